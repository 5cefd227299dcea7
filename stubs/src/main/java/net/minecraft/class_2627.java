// Stand-in for Minecraft's ShulkerBoxBlockEntity (class_2627).
package net.minecraft;

public class class_2627 extends class_2624 {
    public class_2627(class_2338 pos) {
        super(class_2591.SHULKER_BOX, pos, 27);
    }
}
