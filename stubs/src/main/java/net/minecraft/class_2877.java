// Stand-in for Minecraft's UpdateSignC2SPacket (class_2877): a player's new lines for one side of a sign.
package net.minecraft;

public class class_2877 {
    private final class_2338 pos;
    private final boolean front;
    private final String[] lines;

    public class_2877(class_2338 pos, boolean front, String... lines) {
        this.pos = pos;
        this.front = front;
        this.lines = lines;
    }

    public class_2338 method_12510() {
        return pos;
    }

    public String[] method_12508() {
        return lines;
    }

    public boolean method_49751() {
        return front;
    }
}
