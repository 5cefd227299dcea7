// Stand-in for Minecraft's MinecartItem (class_1808): puts its kind of minecart at the block it is used on.
package net.minecraft;

import java.util.function.Function;

public class class_1808 extends class_1792 {
    private final Function<class_1937, ? extends class_1297> minecartFactory;

    public class_1808(Function<class_1937, ? extends class_1297> minecartFactory) {
        this.minecartFactory = minecartFactory;
    }

    @Override
    public class_1269 method_7884(class_1838 context) {
        class_1297 minecart = minecartFactory.apply(context.method_8045());
        class_243 center = context.method_8037().method_46558();
        minecart.setPos(center.x, context.method_8037().method_10264(), center.z);
        context.method_8045().spawnEntity(minecart);
        return class_1269.field_5812;
    }
}
