// Stand-in for Minecraft's BlockEntityType (class_2591): makes the block entity of a block; field_11888 is the hopper's.
package net.minecraft;

import java.util.function.Function;

public class class_2591<T extends class_2586> {
    public static final class_2591<class_2595> CHEST = new class_2591<>(class_2595::new);
    public static final class_2591<class_3719> BARREL = new class_2591<>(class_3719::new);
    public static final class_2591<class_2627> SHULKER_BOX = new class_2591<>(class_2627::new);
    public static final class_2591<class_2625> SIGN = new class_2591<>(class_2625::new);
    public static final class_2591<class_7717> HANGING_SIGN = new class_2591<>(class_7717::new);
    public static final class_2591<class_2614> field_11888 = new class_2591<>(class_2614::new);

    private final Function<class_2338, T> factory;

    private class_2591(Function<class_2338, T> factory) {
        this.factory = factory;
    }

    /**
     * Takes only the position, where the game's instantiate also takes the block state.
     */
    public T instantiate(class_2338 pos) {
        return factory.apply(pos);
    }
}
