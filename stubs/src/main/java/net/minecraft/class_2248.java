// Stand-in for Minecraft's Block (class_2248): a block kind with its default state and, where it has one, its block entity type.
package net.minecraft;

import java.util.Map;

public class class_2248 {
    private final String id;
    final class_2591<?> entityType;
    class_2680 defaultState = new class_2680(this, Map.of());

    public class_2248(String id, class_2591<?> entityType) {
        this.id = id;
        this.entityType = entityType;
    }

    public class_2680 getDefaultState() {
        return defaultState;
    }

    /** Runs once an item has placed the block. */
    void onPlaced(class_1937 world, class_2338 pos) {
    }

    @Override
    public String toString() {
        return "minecraft:" + id;
    }
}
