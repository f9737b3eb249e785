// Stand-in for Minecraft's Util (intermediary class_156): opening a URL prints it. Not the real game: no browser.
package net.minecraft;

import java.net.URI;

public final class class_156 {
    private class_156() {
    }

    // getOperatingSystem
    public static class_158 method_668() {
        return new class_158();
    }

    public static final class class_158 {
        // open
        public void method_673(URI uri) {
            class_310.method_1551().output.accept("open url: " + uri);
        }
    }
}
