// Stand-in for Minecraft's HopperMinecartEntity (class_1700): a minecart with five hopper slots.
package net.minecraft;

public class class_1700 extends class_1297 implements class_2615 {
    /**
     * Empty slots are null here, where the game uses the empty stack.
     */
    private final class_1799[] stacks = new class_1799[5];

    public class_1700(class_1937 world) {
        super(world, "Minecart with Hopper", 0.98D, 0.7D);
    }

    @Override
    public class_2338 getHopperPos() {
        return new class_2338((int) Math.floor(method_23317()), (int) Math.floor(method_23318()), (int) Math.floor(method_23321()));
    }

    @Override
    public int size() {
        return stacks.length;
    }

    @Override
    public class_1799 getStack(int slot) {
        return stacks[slot];
    }

    @Override
    public void setStack(int slot, class_1799 stack) {
        stacks[slot] = stack;
    }
}
