// Stand-in for Minecraft's SoundEvents (class_3417): field_14819 is the iron door closing.
package net.minecraft;

public class class_3417 {
    public static final class_3414 field_14819 = new class_3414(new class_2960("minecraft", "block.iron_door.close"));
}
