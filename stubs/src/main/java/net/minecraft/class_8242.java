// Stand-in for Minecraft's SignText (class_8242): four lines, a dye colour and a glow flag; each change gives a new text.
package net.minecraft;

public class class_8242 {
    private final class_2561[] messages;
    private final class_1767 color;
    private final boolean glowing;

    public class_8242() {
        this(new class_2561[] {class_2561.method_43473(), class_2561.method_43473(), class_2561.method_43473(), class_2561.method_43473()}, class_1767.BLACK, false);
    }

    private class_8242(class_2561[] messages, class_1767 color, boolean glowing) {
        this.messages = messages;
        this.color = color;
        this.glowing = glowing;
    }

    public class_8242 method_49857(int line, class_2561 message) {
        class_2561[] changed = messages.clone();
        changed[line] = message;
        return new class_8242(changed, color, glowing);
    }

    /**
     * Returns a new text even when the colour or glow is unchanged; the game returns the same text
     * then.
     */
    public class_8242 method_49862(class_1767 color) {
        return new class_8242(messages, color, glowing);
    }

    public class_8242 method_49867(boolean glowing) {
        return new class_8242(messages, color, glowing);
    }

    public class_2561 getMessage(int line) {
        return messages[line];
    }

    public class_1767 getColor() {
        return color;
    }

    public boolean isGlowing() {
        return glowing;
    }
}
