/*
 * Mixin accessor: casting a class_465 instance to this interface lets mod code read its field_2787
 * slot through itemnotes$getFocusedSlot.
 */
package com.meldanex.fabric.mixin;

import net.minecraft.class_1735;
import net.minecraft.class_465;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(class_465.class)
public interface HandledScreenAccessor {
    @Accessor("field_2787")
    class_1735 itemnotes$getFocusedSlot();
}
