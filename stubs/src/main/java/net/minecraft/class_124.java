// Stand-in for Minecraft's Formatting (intermediary class_124): the legacy codes 0-9, a-f, k-o and r. Not the real game.
package net.minecraft;

public enum class_124 {
    field_1074('0', true), field_1058('1', true), field_1077('2', true), field_1062('3', true),
    field_1079('4', true), field_1064('5', true), field_1065('6', true), field_1080('7', true),
    field_1063('8', true), field_1078('9', true), field_1060('a', true), field_1075('b', true),
    field_1061('c', true), field_1076('d', true), field_1054('e', true), field_1068('f', true),
    field_1051('k', false), field_1067('l', false), field_1055('m', false), field_1073('n', false),
    field_1056('o', false), field_1070('r', false);

    private final char code;
    private final boolean color;

    class_124(char code, boolean color) {
        this.code = code;
        this.color = color;
    }

    // byCode: null for a character that is no code
    public static class_124 method_544(char code) {
        for (class_124 formatting : values()) {
            if (formatting.code == Character.toLowerCase(code)) {
                return formatting;
            }
        }
        return null;
    }

    public boolean method_543() {
        return color;
    }

    // isModifier: k-o
    public boolean method_542() {
        return !color && this != field_1070;
    }
}
