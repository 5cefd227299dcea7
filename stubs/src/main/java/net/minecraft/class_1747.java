// Stand-in for Minecraft's BlockItem (class_1747): places its block, with the block's block entity, where it is used.
package net.minecraft;

public class class_1747 extends class_1792 {
    private final class_2248 block;

    public class_1747(class_2248 block) {
        this.block = block;
    }

    public class_2248 method_7711() {
        return block;
    }

    @Override
    public class_1269 method_7884(class_1838 context) {
        return method_7708(new class_1750(context), block.getDefaultState()) ? class_1269.field_5812 : class_1269.field_5814;
    }

    /** False when the position is taken. */
    protected boolean method_7708(class_1750 context, class_2680 state) {
        if (!context.method_8045().method_8320(context.method_8037()).method_27852(class_2246.AIR)) {
            return false;
        }
        context.method_8045().setBlockState(context.method_8037(), state);
        state.method_26204().onPlaced(context.method_8045(), context.method_8037());
        return true;
    }
}
