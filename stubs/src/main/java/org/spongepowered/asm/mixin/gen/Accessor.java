// Stand-in for Mixin's @Accessor: a getter of the named field of the mixin's target. Not the real library.
package org.spongepowered.asm.mixin.gen;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.METHOD)
public @interface Accessor {
    /**
     * Required here; the library lets it be left out and takes the field from the getter's name.
     */
    String value();
}
