// Stand-in for Minecraft's WallSignBlock (class_2551): a sign on the side of a block, facing away from it.
package net.minecraft;

public class class_2551 extends class_2248 {
    public static final class_2753 field_11726 = new class_2753("facing");

    public class_2551(String id) {
        super(id, class_2591.SIGN);
        defaultState = defaultState.with(field_11726, class_2350.NORTH);
    }
}
