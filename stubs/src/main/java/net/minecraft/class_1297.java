// Stand-in for Minecraft's Entity (class_1297): a thing in a world with a UUID, a name, a position, a look direction and a
// box, and the reason it left its world (class_5529).
package net.minecraft;

import java.util.UUID;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerEntityEvents;

public abstract class class_1297 {
    UUID uuid = UUID.randomUUID();
    class_1937 world;
    private final String name;
    private final double width;
    private final double height;
    private double x;
    private double y;
    private double z;
    private float yaw;
    private float pitch;
    boolean removed;
    private class_5529 removalReason;

    protected class_1297(class_1937 world, String name, double width, double height) {
        this.world = world;
        this.name = name;
        this.width = width;
        this.height = height;
    }

    public UUID method_5667() {
        return uuid;
    }

    public class_1937 getWorld() {
        return world;
    }

    public class_2168 method_5671() {
        return new class_2168(((class_3218) world).getServer(), (class_3218) world, this);
    }

    public class_2561 method_5477() {
        return class_2561.method_43470(name);
    }

    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public void setRotation(float yaw, float pitch) {
        this.yaw = yaw;
        this.pitch = pitch;
    }

    public double method_23317() {
        return x;
    }

    public double method_23318() {
        return y;
    }

    public double method_23321() {
        return z;
    }

    public double method_5707(class_243 vector) {
        return method_5649(vector.x, vector.y, vector.z);
    }

    public double method_5649(double x, double y, double z) {
        double dx = this.x - x;
        double dy = this.y - y;
        double dz = this.z - z;
        return dx * dx + dy * dy + dz * dz;
    }

    public boolean method_5805() {
        return !removed;
    }

    /** Yaw 0 looks south (+z), pitch 90 looks down. */
    public class_243 method_5828(float tickDelta) {
        double pitchRadians = Math.toRadians(pitch);
        double yawRadians = Math.toRadians(-yaw);
        return new class_243(Math.sin(yawRadians) * Math.cos(pitchRadians), -Math.sin(pitchRadians), Math.cos(yawRadians) * Math.cos(pitchRadians));
    }

    public class_238 method_5829() {
        return new class_238(x - width / 2, y, z - width / 2, x + width / 2, y + height, z + width / 2);
    }

    public class_243 method_33571() {
        return new class_243(x, y + height * 0.9D, z);
    }

    /** Walks the line of sight to the first block that is not air; a miss gives the block at the end of reach. */
    public class_239 method_5745(double maxDistance, float tickDelta, boolean includeFluids) {
        class_243 eye = method_33571();
        class_243 look = method_5828(tickDelta);
        class_2338 pos = null;
        for (double distance = 0.0D; distance <= maxDistance; distance += 0.05D) {
            class_243 point = eye.method_1019(look.method_1021(distance));
            pos = new class_2338((int) Math.floor(point.x), (int) Math.floor(point.y), (int) Math.floor(point.z));
            if (!world.method_8320(pos).method_27852(class_2246.AIR)) {
                break;
            }
        }
        return new class_3965(pos);
    }

    /** The entity leaves its world; as with Fabric's hook in the game, ENTITY_UNLOAD fires whatever the reason. */
    public void method_5650(class_5529 reason) {
        removed = true;
        removalReason = reason;
        world.entities.remove(uuid);
        ServerEntityEvents.ENTITY_UNLOAD.invoker().onUnload(this, (class_3218) world);
    }

    public class_5529 method_35049() {
        return removalReason;
    }

    /** Why an entity left its world: killed (field_26998), discarded (field_26999) or unloaded with its chunk (field_27000). */
    public enum class_5529 {
        field_26998(true), field_26999(true), field_27000(false);

        private final boolean destroy;

        class_5529(boolean destroy) {
            this.destroy = destroy;
        }

        public boolean method_31486() {
            return destroy;
        }
    }
}
