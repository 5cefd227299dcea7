// Stand-in for Minecraft's LivingEntity (class_1309).
package net.minecraft;

public abstract class class_1309 extends class_1297 {
    protected class_1309(class_1937 world, String name, double width, double height) {
        super(world, name, width, height);
    }
}
