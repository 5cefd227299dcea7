// Stand-in for Minecraft's TntEntity (class_1541), primed TNT.
package net.minecraft;

public class class_1541 extends class_1297 {
    public class_1541(class_1937 world) {
        super(world, "Primed TNT", 0.98D, 0.98D);
    }
}
