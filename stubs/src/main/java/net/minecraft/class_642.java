// Stand-in for Minecraft's ServerInfo (intermediary class_642): the server's name and address. Not the real game.
package net.minecraft;

public final class class_642 {
    public final String field_3752;
    public final String field_3761;

    public class_642(String name, String address) {
        this.field_3752 = name;
        this.field_3761 = address;
    }
}
