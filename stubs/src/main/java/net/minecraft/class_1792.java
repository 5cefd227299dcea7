// Stand-in for Minecraft's Item (class_1792): an item does nothing when used on a block unless a kind of item says so.
package net.minecraft;

public class class_1792 {
    public class_1269 method_7884(class_1838 context) {
        return class_1269.field_5811;
    }
}
