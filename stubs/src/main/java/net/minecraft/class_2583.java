// Stand-in for Minecraft's Style (class_2583): an immutable colour and bold flag, each unset until given.
package net.minecraft;

public class class_2583 {
    public static final class_2583 field_24360 = new class_2583(null, null);

    private final class_124 color;
    private final Boolean bold;

    private class_2583(class_124 color, Boolean bold) {
        this.color = color;
        this.bold = bold;
    }

    public class_2583 method_10977(class_124 color) {
        return new class_2583(color, bold);
    }

    public class_2583 method_10982(Boolean bold) {
        return new class_2583(color, bold);
    }

    /** What this style leaves unset is taken from the parent. */
    public class_2583 withParent(class_2583 parent) {
        return new class_2583(color != null ? color : parent.color, bold != null ? bold : parent.bold);
    }

    public class_124 getColor() {
        return color;
    }

    public boolean isBold() {
        return bold == Boolean.TRUE;
    }
}
