package com.meldanex.common;

/**
 * The tooltip's last-seen line, built from one stored location entry.
 */
public final class TooltipAppender {
    private static final String OVERWORLD = "minecraft:overworld";

    // One short line naming the place, with the dimension when it is not the overworld.
    public String shortLocation(LocationEntry entry) {
        // A blank description falls back to the type's name, e.g. "CONTAINER_BLOCK".
        String place = entry.description == null || entry.description.isBlank()
            ? String.valueOf(entry.type)
            : entry.description;
        // A null dimension also shows no suffix; e.g. "Chest at 1 2 3, slot 4
        // (minecraft:the_nether)".
        if (entry.dimension != null && !OVERWORLD.equals(entry.dimension)) {
            return place + " (" + entry.dimension + ")";
        }
        return place;
    }
}
