// Stand-in for Minecraft's ItemPlacementContext (class_1750): an item use that places a block at the used position.
package net.minecraft;

public class class_1750 extends class_1838 {
    public class_1750(class_1838 context) {
        super(context.method_8045(), context.method_8036(), context.method_8037());
    }
}
