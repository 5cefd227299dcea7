// Stand-in for Minecraft's HopperBlockEntity (class_2614): a hopper block's five slots.
package net.minecraft;

public class class_2614 extends class_2624 implements class_2615 {
    public class_2614(class_2338 pos) {
        super(class_2591.field_11888, pos, 5);
    }

    @Override
    public class_2338 getHopperPos() {
        return method_11016();
    }
}
