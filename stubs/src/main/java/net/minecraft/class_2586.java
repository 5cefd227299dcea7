// Stand-in for Minecraft's BlockEntity (class_2586): the extra data of a block, kept by the world at its position.
package net.minecraft;

public abstract class class_2586 {
    private final class_2591<?> type;
    class_2338 pos;
    class_1937 world;
    boolean dirty;

    protected class_2586(class_2591<?> type, class_2338 pos) {
        this.type = type;
        this.pos = pos;
    }

    public class_1937 method_10997() {
        return world;
    }

    public class_2338 method_11016() {
        return pos;
    }

    public class_2591<?> method_11017() {
        return type;
    }

    /** Marks the block entity as changed since the world last saved it. */
    public void method_5431() {
        dirty = true;
    }
}
