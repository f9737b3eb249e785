// Stand-in for Minecraft's ItemStack (intermediary class_1799): item, count, damage, custom name and custom data.
// Not the real game.
package net.minecraft;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;

import java.util.Arrays;
import java.util.Locale;
import java.util.stream.Collectors;

public final class class_1799 {
    private static final String CUSTOM_NAME = "minecraft:custom_name";
    private static final String CUSTOM_DATA = "minecraft:custom_data";

    public static final class_1799 field_8037 = new class_1799(null, 0);

    // The item stack codec: id, count and components as JSON.
    public static final Codec<class_1799> field_24671 = new Codec<>() {
        @Override
        public <T> DataResult<T> encodeStart(DynamicOps<T> ops, class_1799 stack) {
            JsonObject json = new JsonObject();
            json.addProperty("id", stack.item.id().toString());
            json.addProperty("count", stack.count);
            if (!stack.components.components.isEmpty()) {
                json.add("components", stack.components.toJson());
            }
            return DataResult.success(ops.fromJson(json));
        }
    };

    private final class_1792 item;
    private final int count;
    private int damage;
    private class_9323 components = new class_9323();

    public class_1799(class_1792 item) {
        this(item, 1);
    }

    public class_1799(class_1792 item, int count) {
        this.item = item;
        this.count = count;
    }

    public boolean method_7960() {
        return item == null || count <= 0;
    }

    /**
     * Gives null for an empty stack, where Minecraft gives air.
     */
    public class_1792 method_7909() {
        return item;
    }

    public int method_7947() {
        return count;
    }

    public boolean method_7963() {
        return item != null && item.damageable();
    }

    public int method_7919() {
        return damage;
    }

    public class_9323 method_57353() {
        return components;
    }

    // getName: the custom name, or the item's own name.
    public class_2561 method_7964() {
        JsonElement custom = components.components.get(CUSTOM_NAME);
        if (custom != null) {
            return class_2561.method_43470(custom.getAsString());
        }
        // Built from the id path, so diamond_sword gives Diamond Sword, where Minecraft uses the
        // translated name.
        String path = item == null ? "air" : item.id().path();
        return class_2561.method_43470(Arrays.stream(path.split("_"))
            .map(word -> word.isEmpty() ? word : word.substring(0, 1).toUpperCase(Locale.ROOT) + word.substring(1))
            .collect(Collectors.joining(" ")));
    }

    public class_1799 method_7972() {
        return method_46651(count);
    }

    public class_1799 method_46651(int newCount) {
        class_1799 copy = new class_1799(item, newCount);
        copy.damage = damage;
        copy.components = components.copy();
        return copy;
    }

    // areItemsAndComponentsEqual
    public static boolean method_31577(class_1799 first, class_1799 second) {
        return first.item == second.item && first.damage == second.damage && first.components.equals(second.components);
    }

    /**
     * Not clamped here, whereas Minecraft clamps damage between zero and the item's maximum.
     */
    public void setDamage(int damage) {
        this.damage = damage;
    }

    public void setCustomName(String name) {
        components.components.put(CUSTOM_NAME, new JsonPrimitive(name));
    }

    public void setCustomData(JsonObject data) {
        components.components.put(CUSTOM_DATA, data);
    }
}
