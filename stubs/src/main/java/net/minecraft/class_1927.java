// Stand-in for Minecraft's Explosion (class_1927): collects the blocks within its power of the centre, then destroys those still listed.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_1927 {
    private final class_1937 field_9187;
    private final class_1297 entity;
    private final class_243 center;
    private final float power;
    private final List<class_2338> affectedBlocks = new ArrayList<>();

    public class_1927(class_1937 world, class_1297 entity, double x, double y, double z, float power) {
        this.field_9187 = world;
        this.entity = entity;
        this.center = new class_243(x, y, z);
        this.power = power;
    }

    /**
     * Takes every non-air block whose centre is within power, where the game casts randomized rays
     * weakened by blast resistance; no entity is damaged.
     */
    public void method_8348() {
        int radius = (int) Math.ceil(power);
        class_2338 origin = new class_2338((int) Math.floor(center.x), (int) Math.floor(center.y), (int) Math.floor(center.z));
        for (int dx = -radius; dx <= radius; dx++) {
            for (int dy = -radius; dy <= radius; dy++) {
                for (int dz = -radius; dz <= radius; dz++) {
                    class_2338 pos = new class_2338(origin.method_10263() + dx, origin.method_10264() + dy, origin.method_10260() + dz);
                    class_243 blockCenter = pos.method_46558();
                    double distance = Math.sqrt(Math.pow(blockCenter.x - center.x, 2) + Math.pow(blockCenter.y - center.y, 2) + Math.pow(blockCenter.z - center.z, 2));
                    if (distance <= power && !field_9187.method_8320(pos).method_27852(class_2246.AIR)) {
                        affectedBlocks.add(pos);
                    }
                }
            }
        }
    }

    /**
     * Drops no items, unlike the game.
     */
    public void method_8350(boolean particles) {
        for (class_2338 pos : affectedBlocks) {
            field_9187.setBlockState(pos, class_2246.AIR.getDefaultState());
        }
    }

    public class_1297 method_46406() {
        return entity;
    }

    public List<class_2338> method_8346() {
        return affectedBlocks;
    }
}
