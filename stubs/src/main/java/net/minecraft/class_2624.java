// Stand-in for Minecraft's LockableContainerBlockEntity (class_2624): a block entity with item slots.
package net.minecraft;

public abstract class class_2624 extends class_2586 implements class_1263 {
    private final class_1799[] stacks;

    protected class_2624(class_2591<?> type, class_2338 pos, int size) {
        super(type, pos);
        // Slots start as null here, while the game's containers start every slot as the empty
        // stack.
        this.stacks = new class_1799[size];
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
        method_5431();
    }
}
