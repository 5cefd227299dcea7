/*
 * Identifies a block by a dimension id string and a position packed into a long. equals and
 * hashCode cover both fields, so two references to the same block compare equal and hash alike as
 * map or set keys. The no-argument constructor leaves dimensionId null and packedPos zero.
 */
package com.welsator.securelocks.data;

import java.util.Objects;

import net.minecraft.class_1937;
import net.minecraft.class_2338;

public final class BlockRef {
    private String dimensionId;
    private long packedPos;

    public BlockRef() {
    }

    public BlockRef(String dimensionId, long packedPos) {
        this.dimensionId = dimensionId;
        this.packedPos = packedPos;
    }

    public static BlockRef from(class_1937 world, class_2338 pos) {
        return new BlockRef(
                world.method_27983().method_29177().toString(),
                pos.method_10063()
        );
    }

    public String dimensionId() {
        return dimensionId;
    }

    public long packedPos() {
        return packedPos;
    }

    public class_2338 toBlockPos() {
        return class_2338.method_10092(packedPos);
    }

    /**
     * Compares the way from would build a reference, without creating one. Because it calls
     * dimensionId.equals directly, a null dimensionId throws NullPointerException here, while
     * equals accepts null through Objects.equals.
     */
    public boolean matches(class_1937 world, class_2338 pos) {
        return dimensionId.equals(world.method_27983().method_29177().toString())
                && packedPos == pos.method_10063();
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }

        if (!(object instanceof BlockRef other)) {
            return false;
        }

        return packedPos == other.packedPos && Objects.equals(dimensionId, other.dimensionId);
    }

    @Override
    public int hashCode() {
        return Objects.hash(dimensionId, packedPos);
    }
}
