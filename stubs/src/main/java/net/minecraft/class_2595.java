// Stand-in for Minecraft's ChestBlockEntity (class_2595).
package net.minecraft;

public class class_2595 extends class_2624 {
    public class_2595(class_2338 pos) {
        super(class_2591.CHEST, pos, 27);
    }
}
