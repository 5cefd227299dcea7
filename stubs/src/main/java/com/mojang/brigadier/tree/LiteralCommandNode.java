// Stand-in for brigadier's LiteralCommandNode: a node matched by its own name.
package com.mojang.brigadier.tree;

import com.mojang.brigadier.Command;

public class LiteralCommandNode<S> extends CommandNode<S> {
    public LiteralCommandNode(String literal, Command<S> command) {
        super(literal, command);
    }

    @Override
    public Object parse(String word) {
        return word.equals(getName()) ? word : null;
    }
}
