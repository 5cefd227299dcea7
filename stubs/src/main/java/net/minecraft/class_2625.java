// Stand-in for Minecraft's SignBlockEntity (class_2625): a sign's front and back text.
package net.minecraft;

import java.util.function.UnaryOperator;

public class class_2625 extends class_2586 {
    private class_8242 frontText = new class_8242();
    private class_8242 backText = new class_8242();

    public class_2625(class_2338 pos) {
        this(class_2591.SIGN, pos);
    }

    protected class_2625(class_2591<?> type, class_2338 pos) {
        super(type, pos);
    }

    public boolean method_49841(UnaryOperator<class_8242> textChanger, boolean front) {
        return setText(textChanger.apply(getText(front)), front);
    }

    public boolean setText(class_8242 text, boolean front) {
        if (front) {
            frontText = text;
        } else {
            backText = text;
        }
        method_5431();
        // Always true here; the game returns false, without updating, when given the text it
        // already holds.
        return true;
    }

    public class_8242 getText(boolean front) {
        return front ? frontText : backText;
    }
}
