// Stand-in for Minecraft's MutableText (class_5250): keeps its string, style and siblings; getString joins them.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.function.UnaryOperator;

public class class_5250 implements class_2561 {
    private final String content;
    private final List<class_2561> siblings = new ArrayList<>();
    private class_2583 style = class_2583.field_24360;

    class_5250(String content) {
        this.content = content;
    }

    public class_5250 method_27694(UnaryOperator<class_2583> styleUpdater) {
        style = styleUpdater.apply(style);
        return this;
    }

    public class_5250 method_10852(class_2561 text) {
        siblings.add(text);
        return this;
    }

    public class_5250 method_27692(class_124 formatting) {
        style = style.method_10977(formatting);
        return this;
    }

    /**
     * The game calls withParent on the argument, passing this text's style as the parent; this
     * stub reverses the two.
     */
    public class_5250 method_27696(class_2583 parent) {
        style = style.withParent(parent);
        return this;
    }

    @Override
    public class_2583 getStyle() {
        return style;
    }

    @Override
    public String getString() {
        StringBuilder builder = new StringBuilder(content);
        siblings.forEach(sibling -> builder.append(sibling.getString()));
        return builder.toString();
    }
}
