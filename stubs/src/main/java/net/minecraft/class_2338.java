// Stand-in for Minecraft's BlockPos (class_2338): a block position with value equality, packed to a long as the game packs it.
package net.minecraft;

public class class_2338 {
    private final int x;
    private final int y;
    private final int z;

    public class_2338(int x, int y, int z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public int method_10263() {
        return x;
    }

    public int method_10264() {
        return y;
    }

    public int method_10260() {
        return z;
    }

    public class_2338 method_10062() {
        return this;
    }

    /** 26 bits of x, 26 bits of z, 12 bits of y. */
    public long method_10063() {
        return ((long) x & 0x3FFFFFFL) << 38 | ((long) z & 0x3FFFFFFL) << 12 | (long) y & 0xFFFL;
    }

    public static class_2338 method_10092(long packed) {
        return new class_2338((int) (packed >> 38), (int) (packed << 52 >> 52), (int) (packed << 26 >> 38));
    }

    public class_2338 method_10093(class_2350 direction) {
        return new class_2338(x + direction.x, y + direction.y, z + direction.z);
    }

    public class_2338 method_10074() {
        return method_10093(class_2350.DOWN);
    }

    public class_2338 up() {
        return method_10093(class_2350.UP);
    }

    public class_243 method_46558() {
        return new class_243(x + 0.5D, y + 0.5D, z + 0.5D);
    }

    @Override
    public boolean equals(Object object) {
        return object instanceof class_2338 other && other.x == x && other.y == y && other.z == z;
    }

    @Override
    public int hashCode() {
        // Hashes the packed long, where the game hashes (y + 31z) * 31 + x, so map iteration order
        // may differ.
        return Long.hashCode(method_10063());
    }

    @Override
    public String toString() {
        // The game's form is BlockPos{x=1, y=2, z=3}.
        return "[" + x + ", " + y + ", " + z + "]";
    }
}
