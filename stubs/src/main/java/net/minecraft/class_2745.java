// Stand-in for Minecraft's ChestType (class_2745): a lone chest (field_12569), or the left (field_12574) or right
// (field_12571) half of a double chest.
package net.minecraft;

public enum class_2745 {
    field_12569, field_12574, field_12571
}
