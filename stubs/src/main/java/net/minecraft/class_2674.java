// Stand-in for Minecraft's PistonHandler (class_2674): works out which blocks a piston push or pull moves and which it breaks.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_2674 {
    private static final int MAX_MOVED_BLOCKS = 12;

    private final class_1937 field_12249;
    private final class_2338 start;
    private final class_2350 motion;
    private final boolean extend;
    private final List<class_2338> movedBlocks = new ArrayList<>();
    private final List<class_2338> brokenBlocks = new ArrayList<>();

    /** Extending pushes the line of blocks in front; retracting pulls the one block two steps in front. */
    public class_2674(class_1937 world, class_2338 pistonPos, class_2350 facing, boolean extend) {
        this.field_12249 = world;
        this.extend = extend;
        this.motion = extend ? facing : facing.method_10153();
        this.start = extend ? pistonPos.method_10093(facing) : pistonPos.method_10093(facing).method_10093(facing);
    }

    /** Signs break, other blocks move; more than twelve moved blocks make the move impossible. */
    public boolean method_11537() {
        movedBlocks.clear();
        brokenBlocks.clear();
        class_2338 pos = start;
        while (!field_12249.method_8320(pos).method_27852(class_2246.AIR)) {
            if (field_12249.method_8321(pos) instanceof class_2625) {
                brokenBlocks.add(pos);
                break;
            }
            movedBlocks.add(pos);
            if (movedBlocks.size() > MAX_MOVED_BLOCKS) {
                return false;
            }
            if (!extend) {
                break;
            }
            pos = pos.method_10093(motion);
        }
        return true;
    }

    /** A piston's move: nothing happens unless method_11537 allows it; then the broken blocks go and the moved ones shift. */
    public static boolean move(class_1937 world, class_2338 pistonPos, class_2350 facing, boolean extend) {
        class_2674 handler = new class_2674(world, pistonPos, facing, extend);
        if (!handler.method_11537()) {
            return false;
        }
        handler.brokenBlocks.forEach(pos -> world.setBlockState(pos, class_2246.AIR.getDefaultState()));
        for (int index = handler.movedBlocks.size() - 1; index >= 0; index--) {
            class_2338 from = handler.movedBlocks.get(index);
            class_2338 to = from.method_10093(handler.motion);
            world.states.put(to, world.states.remove(from));
            class_2586 blockEntity = world.blockEntities.remove(from);
            if (blockEntity != null) {
                blockEntity.pos = to;
                world.blockEntities.put(to, blockEntity);
            }
        }
        return true;
    }

    public List<class_2338> method_11541() {
        return movedBlocks;
    }

    public List<class_2338> method_11536() {
        return brokenBlocks;
    }
}
