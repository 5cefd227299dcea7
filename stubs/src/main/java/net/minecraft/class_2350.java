// Stand-in for Minecraft's Direction (class_2350) and its Type (class_2353), whose HORIZONTAL constant iterates the four sides.
package net.minecraft;

import java.util.Iterator;
import java.util.List;

public enum class_2350 {
    DOWN(0, -1, 0), UP(0, 1, 0), NORTH(0, 0, -1), SOUTH(0, 0, 1), WEST(-1, 0, 0), EAST(1, 0, 0);

    final int x;
    final int y;
    final int z;

    class_2350(int x, int y, int z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /** Opposites stand side by side in the declaration order. */
    public class_2350 method_10153() {
        return values()[ordinal() ^ 1];
    }

    public enum class_2353 implements Iterable<class_2350> {
        field_11062(NORTH, EAST, SOUTH, WEST);

        private final List<class_2350> directions;

        class_2353(class_2350... directions) {
            this.directions = List.of(directions);
        }

        @Override
        public Iterator<class_2350> iterator() {
            return directions.iterator();
        }
    }
}
