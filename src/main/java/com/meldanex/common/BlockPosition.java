/*
 * A block coordinate; shortText() gives "1 2 3" for (1, 2, 3).
 */
package com.meldanex.common;

public record BlockPosition(int x, int y, int z) {
    public String shortText() {
        return x + " " + y + " " + z;
    }
}
