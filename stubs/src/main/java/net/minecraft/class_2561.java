// Stand-in for Minecraft's Text (class_2561): a chat component with a string, a style and siblings.
package net.minecraft;

import com.mojang.brigadier.Message;

public interface class_2561 extends Message {
    static class_5250 method_43470(String string) {
        return new class_5250(string);
    }

    static class_5250 method_43473() {
        return new class_5250("");
    }

    class_2583 getStyle();
}
