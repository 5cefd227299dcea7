// Stand-in for Minecraft's Items (class_1802): the items the jobs use; field_8836 is the hopper minecart.
package net.minecraft;

public class class_1802 {
    public static final class_1792 CHEST = new class_1747(class_2246.CHEST);
    public static final class_1792 HOPPER = new class_1747(class_2246.field_10312);
    public static final class_1792 SIGN = new class_1747(class_2246.SIGN);
    public static final class_1792 field_8836 = new class_1808(class_1700::new);
}
