// Stand-in for Minecraft's ActionResult (class_1269): field_5812 success, field_5811 pass, field_5814 fail.
package net.minecraft;

public enum class_1269 {
    field_5812, field_5811, field_5814;

    public boolean method_23665() {
        return this == field_5812;
    }
}
