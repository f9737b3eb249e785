/*
 * Kinds of place a sighting can be in; Gson stores each by constant name.
 */
package com.meldanex.common;

public enum LocationType {
    PLAYER_INVENTORY,
    ENDER_CHEST,
    CONTAINER_BLOCK,
    UNKNOWN_SCREEN
}
