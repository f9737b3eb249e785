// Stand-in for Minecraft's ClientPlayerEntity (intermediary class_746): inventory, main hand, abilities and chat.
// Not the real game.
package net.minecraft;

import java.util.Arrays;

public final class class_746 {
    private final class_310 client;
    public final class_1799[] inventory = new class_1799[36];
    private final class_1661 playerInventory = new class_1661(inventory);
    public final class_1656 abilities = new class_1656();
    public int selectedSlot;

    class_746(class_310 client) {
        this.client = client;
        Arrays.fill(inventory, class_1799.field_8037);
    }

    // getMainHandStack
    public class_1799 method_6047() {
        return inventory[selectedSlot];
    }

    // getInventory
    public class_1661 method_31548() {
        return playerInventory;
    }

    // sendMessage: chat shows it
    public void method_7353(class_2561 message, boolean overlay) {
        // The overlay flag is ignored here; in the game, true shows the message above the hotbar,
        // not in chat.
        client.output.accept("chat: " + message.getString());
    }

    // getAbilities
    public class_1656 method_31549() {
        return abilities;
    }
}
