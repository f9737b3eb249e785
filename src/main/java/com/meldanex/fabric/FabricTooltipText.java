package com.meldanex.fabric;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_5250;

public final class FabricTooltipText {
    private FabricTooltipText() {
    }

    public static class_5250 noteLine(String note) {
        // The prefix carries field_1080. The note body starts in field_1075 unless codes inside it
        // change that.
        return class_2561.method_43470("ItemNotes: ")
                .method_27692(class_124.field_1080)
                .method_10852(parseLegacyFormatting(note, class_124.field_1075));
    }

    public static class_5250 lastSeenLine(String text) {
        return class_2561.method_43470("Last seen: " + text).method_27692(class_124.field_1063);
    }

    public static class_5250 matchLine(String text) {
        return class_2561.method_43470(text).method_27692(class_124.field_1063);
    }

    private static class_5250 parseLegacyFormatting(String value, class_124 defaultColor) {
        class_5250 result = class_2561.method_43473();
        StringBuilder segment = new StringBuilder();
        class_124 color = defaultColor;
        List<class_124> styles = new ArrayList<>();

        String input = value == null ? "" : value;
        for (int index = 0; index < input.length(); index++) {
            char current = input.charAt(index);
            // A marker in the last position has no code after it, so it falls through and is kept
            // as literal text.
            if ((current == '&' || current == '\u00a7') && index + 1 < input.length()) {
                // Lowercasing lets upper- and lower-case code letters select the same formatting.
                char code = Character.toLowerCase(input.charAt(index + 1));
                // Only "&&" is an escape; for example "ab&&c" yields one segment "ab&c" in the
                // default color.
                if (current == '&' && code == '&') {
                    segment.append('&');
                    index++;
                    continue;
                }

                class_124 formatting = class_124.method_544(code);
                // When method_544 returns null, both the marker and the next character stay in the
                // text as literal characters.
                if (formatting != null) {
                    // The flush happens before the state changes, so text already collected keeps
                    // the formatting that was active while it was read.
                    appendSegment(result, segment, color, styles);
                    if (formatting == class_124.field_1070) {
                        color = defaultColor;
                        // field_1070 restores the default color and drops all styles.
                        styles.clear();
                    } else if (formatting.method_543()) {
                        color = formatting;
                        // A new color clears active styles, so a style code only applies when it
                        // comes after the color code.
                        styles.clear();
                    } else if (formatting.method_542() && !styles.contains(formatting)) {
                        styles.add(formatting);
                    }
                    // Skips the code character the marker consumed.
                    index++;
                    continue;
                }
            }
            segment.append(current);
        }

        // The final flush emits text after the last code, or the whole input when it has no codes.
        appendSegment(result, segment, color, styles);
        return result;
    }

    private static void appendSegment(class_5250 result, StringBuilder segment, class_124 color, List<class_124> styles) {
        // Empty buffers are skipped, so adjacent codes add no empty components.
        if (segment.isEmpty()) {
            return;
        }
        List<class_124> formatting = new ArrayList<>();
        // color is null only if the caller passed a null default.
        if (color != null) {
            formatting.add(color);
        }
        formatting.addAll(styles);
        result.method_10852(class_2561.method_43470(segment.toString()).method_27695(formatting.toArray(class_124[]::new)));
        // Clearing the buffer lets the caller keep reusing it for the next segment.
        segment.setLength(0);
    }

}
