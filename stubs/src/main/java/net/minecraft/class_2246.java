// Stand-in for Minecraft's Blocks (class_2246): the blocks the jobs use; field_10312 is the hopper.
package net.minecraft;

public class class_2246 {
    public static final class_2248 AIR = new class_2248("air", null);
    public static final class_2248 STONE = new class_2248("stone", null);
    public static final class_2248 CHEST = new class_2281("chest");
    public static final class_2248 BARREL = new class_2248("barrel", class_2591.BARREL);
    public static final class_2248 SHULKER_BOX = new class_2248("shulker_box", class_2591.SHULKER_BOX);
    public static final class_2248 SIGN = new class_2248("oak_sign", class_2591.SIGN);
    public static final class_2248 WALL_SIGN = new class_2551("oak_wall_sign");
    public static final class_2248 HANGING_SIGN = new class_2248("oak_hanging_sign", class_2591.HANGING_SIGN);
    /**
     * A plain block here, without the facing and enabled properties the game's hopper has.
     */
    public static final class_2248 field_10312 = new class_2248("hopper", class_2591.field_11888);
}
