// Stand-in for Minecraft's Box (class_238): an axis-aligned box that expands, stretches, intersects and raycasts a segment.
package net.minecraft;

import java.util.Optional;

public class class_238 {
    final double minX;
    final double minY;
    final double minZ;
    final double maxX;
    final double maxY;
    final double maxZ;

    public class_238(double minX, double minY, double minZ, double maxX, double maxY, double maxZ) {
        this.minX = Math.min(minX, maxX);
        this.minY = Math.min(minY, maxY);
        this.minZ = Math.min(minZ, maxZ);
        this.maxX = Math.max(minX, maxX);
        this.maxY = Math.max(minY, maxY);
        this.maxZ = Math.max(minZ, maxZ);
    }

    public class_238(class_2338 pos) {
        this(pos.method_10263(), pos.method_10264(), pos.method_10260(), pos.method_10263() + 1, pos.method_10264() + 1, pos.method_10260() + 1);
    }

    public class_238 method_1014(double value) {
        return new class_238(minX - value, minY - value, minZ - value, maxX + value, maxY + value, maxZ + value);
    }

    /** Grows the box on the side each component of the vector points to. */
    public class_238 method_18804(class_243 scale) {
        return new class_238(minX + Math.min(scale.x, 0), minY + Math.min(scale.y, 0), minZ + Math.min(scale.z, 0),
                maxX + Math.max(scale.x, 0), maxY + Math.max(scale.y, 0), maxZ + Math.max(scale.z, 0));
    }

    public boolean intersects(class_238 other) {
        return minX < other.maxX && maxX > other.minX && minY < other.maxY && maxY > other.minY && minZ < other.maxZ && maxZ > other.minZ;
    }

    /** The first point of the segment from min to max inside the box, by the slab method. */
    public Optional<class_243> method_992(class_243 min, class_243 max) {
        double[] start = {min.x, min.y, min.z};
        double[] delta = {max.x - min.x, max.y - min.y, max.z - min.z};
        double[] low = {minX, minY, minZ};
        double[] high = {maxX, maxY, maxZ};
        // Starting inside the box yields the start point here, whereas the game's raycast only
        // hits a face the segment enters, so it returns empty.
        double enter = 0.0D;
        double exit = 1.0D;
        for (int axis = 0; axis < 3; axis++) {
            if (delta[axis] == 0.0D) {
                if (start[axis] < low[axis] || start[axis] > high[axis]) {
                    return Optional.empty();
                }
                continue;
            }
            double first = (low[axis] - start[axis]) / delta[axis];
            double second = (high[axis] - start[axis]) / delta[axis];
            enter = Math.max(enter, Math.min(first, second));
            exit = Math.min(exit, Math.max(first, second));
        }
        return enter > exit ? Optional.empty() : Optional.of(min.method_1019(new class_243(delta[0], delta[1], delta[2]).method_1021(enter)));
    }
}
