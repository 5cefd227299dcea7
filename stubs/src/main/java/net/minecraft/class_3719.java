// Stand-in for Minecraft's BarrelBlockEntity (class_3719).
package net.minecraft;

public class class_3719 extends class_2624 {
    public class_3719(class_2338 pos) {
        super(class_2591.BARREL, pos, 27);
    }
}
