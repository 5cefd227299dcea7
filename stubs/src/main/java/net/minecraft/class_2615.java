// Stand-in for Minecraft's Hopper (class_2615): an inventory that pulls from the block above its position.
package net.minecraft;

public interface class_2615 extends class_1263 {
    class_2338 getHopperPos();
}
