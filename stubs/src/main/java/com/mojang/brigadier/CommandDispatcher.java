// Stand-in for Brigadier's CommandDispatcher: registers command trees, parses a typed line and runs its command.
// Not the real library.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommandDispatcher<S> {
    private final List<ArgumentBuilder<S, ?>> roots = new ArrayList<>();

    /**
     * Real Brigadier builds a command node and returns it. This stub stores and returns the
     * builder itself.
     */
    public LiteralArgumentBuilder<S> register(LiteralArgumentBuilder<S> command) {
        roots.add(command);
        return command;
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        StringReader reader = new StringReader(input);
        Map<String, Object> arguments = new HashMap<>();
        List<ArgumentBuilder<S, ?>> candidates = roots;
        ArgumentBuilder<S, ?> node = null;
        while (node == null || reader.canRead()) {
            if (node != null) {
                reader.setCursor(reader.getCursor() + 1);
            }
            int start = reader.getCursor();
            node = null;
            // The first matching candidate is kept even if its children then fail. Real Brigadier
            // tries every matching child and keeps the best parse.
            for (ArgumentBuilder<S, ?> candidate : candidates) {
                reader.setCursor(start);
                if (candidate.parse(reader, arguments) && (!reader.canRead() || input.charAt(reader.getCursor()) == ' ')) {
                    node = candidate;
                    break;
                }
            }
            if (node == null) {
                throw new CommandSyntaxException("Unknown or incomplete command: " + input);
            }
            candidates = node.getChildren();
        }
        if (node.getCommand() == null) {
            throw new CommandSyntaxException("Unknown or incomplete command: " + input);
        }
        return node.getCommand().run(new CommandContext<>(source, arguments));
    }
}
