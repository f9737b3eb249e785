// Stand-in for Minecraft's item registry type (intermediary class_2378): ids to items. Not the real game.
// The game's own items (namespace minecraft) count as registered from the start; another namespace's once named.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Pattern;

public final class class_2378 {
    private static final Pattern DAMAGEABLE = Pattern.compile(".*(_sword|_pickaxe|_axe|_shovel|_hoe|_helmet|_chestplate|_leggings|_boots|bow|shield|trident|elytra)");

    private final Map<class_2960, class_1792> items = new LinkedHashMap<>();

    // getId
    public class_2960 method_10221(class_1792 item) {
        return item.id();
    }

    // containsId
    public boolean method_10250(class_2960 id) {
        return items.containsKey(id) || id.toString().startsWith("minecraft:");
    }

    // get
    public class_1792 method_63535(class_2960 id) {
        // An unknown id gives null here; the game's item registry gives air instead.
        return method_10250(id) ? getOrCreate(id) : null;
    }

    // Makes the item when first named; tools and armour take damage.
    public class_1792 getOrCreate(class_2960 id) {
        return items.computeIfAbsent(id, key -> new class_1792(key, DAMAGEABLE.matcher(key.path()).matches()));
    }
}
