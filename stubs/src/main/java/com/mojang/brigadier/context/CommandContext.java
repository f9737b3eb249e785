// Stand-in for Brigadier's CommandContext: the source and the parsed arguments. Not the real library.
package com.mojang.brigadier.context;

import java.util.Map;

public final class CommandContext<S> {
    private final S source;
    private final Map<String, Object> arguments;

    public CommandContext(S source, Map<String, Object> arguments) {
        this.source = source;
        this.arguments = arguments;
    }

    public <V> V getArgument(String name, Class<V> type) {
        // Unknown names give null; Brigadier throws.
        return type.cast(arguments.get(name));
    }
}
