// Stand-in for Brigadier's LiteralArgumentBuilder: a node matched by a fixed word. Not the real library.
package com.mojang.brigadier.builder;

import com.mojang.brigadier.StringReader;

import java.util.Map;

public final class LiteralArgumentBuilder<S> extends ArgumentBuilder<S, LiteralArgumentBuilder<S>> {
    private final String literal;

    private LiteralArgumentBuilder(String literal) {
        this.literal = literal;
    }

    public static <S> LiteralArgumentBuilder<S> literal(String name) {
        return new LiteralArgumentBuilder<>(name);
    }

    @Override
    public boolean parse(StringReader reader, Map<String, Object> arguments) {
        return literal.equals(reader.readWord());
    }

    @Override
    protected LiteralArgumentBuilder<S> getThis() {
        return this;
    }
}
