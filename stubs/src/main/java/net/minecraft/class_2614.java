// Stand-in for Minecraft's HopperBlockEntity (class_2614): a hopper block's five slots, and the pull of one item from
// the inventory above a hopper block or hopper minecart.
package net.minecraft;

public class class_2614 extends class_2624 implements class_2615 {
    public class_2614(class_2338 pos) {
        super(class_2591.field_11888, pos, 5);
    }

    @Override
    public class_2338 getHopperPos() {
        return method_11016();
    }

    public static boolean method_11241(class_1937 world, class_2615 hopper) {
        class_1263 source = getInventoryAt(world, hopper.getHopperPos().up());
        if (source == null) {
            return false;
        }
        for (int slot = 0; slot < source.size(); slot++) {
            if (method_11261(hopper, source, slot, class_2350.DOWN)) {
                return true;
            }
        }
        return false;
    }

    /** Moves one item of the slot into the first hopper slot that is empty or holds a short stack of the same item. */
    private static boolean method_11261(class_2615 hopper, class_1263 inventory, int slot, class_2350 side) {
        class_1799 stack = inventory.getStack(slot);
        if (stack == null || stack.isEmpty()) {
            return false;
        }
        for (int target = 0; target < hopper.size(); target++) {
            class_1799 held = hopper.getStack(target);
            boolean empty = held == null || held.isEmpty();
            if (empty || held.getItem() == stack.getItem() && held.getCount() < 64) {
                stack.split(1);
                hopper.setStack(target, new class_1799(stack.getItem(), empty ? 1 : held.getCount() + 1));
                inventory.setStack(slot, stack.isEmpty() ? null : stack);
                return true;
            }
        }
        return false;
    }

    /** The two halves of a double chest are one inventory. */
    public static class_1263 getInventoryAt(class_1937 world, class_2338 pos) {
        class_2586 blockEntity = world.method_8321(pos);
        class_2680 state = world.method_8320(pos);
        if (blockEntity instanceof class_2595 chest && state.method_11654(class_2281.field_10770) != class_2745.field_12569
                && world.method_8321(pos.method_10093(class_2281.method_9758(state))) instanceof class_2595 other) {
            return new class_1258(chest, other);
        }
        return blockEntity instanceof class_1263 inventory ? inventory : null;
    }
}
