// Stand-in for Minecraft's DyeColor (class_1767): BLACK, a sign's default, and field_7966, blue.
package net.minecraft;

public enum class_1767 {
    BLACK, field_7966
}
