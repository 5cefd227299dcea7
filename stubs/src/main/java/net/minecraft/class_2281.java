// Stand-in for Minecraft's ChestBlock (class_2281): its chest type (field_10770). Stand-in chests all face north, so the
// halves of a double chest stand east and west of each other.
package net.minecraft;

public class class_2281 extends class_2248 {
    public static final class_2754<class_2745> field_10770 = new class_2754<>("type");

    public class_2281(String id) {
        super(id, class_2591.CHEST);
        defaultState = defaultState.with(field_10770, class_2745.field_12569);
    }

    /** The side the other half stands on: east of a left half, west of a right half. */
    public static class_2350 method_9758(class_2680 state) {
        return state.method_11654(field_10770) == class_2745.field_12574 ? class_2350.EAST : class_2350.WEST;
    }

    /** A chest placed beside a lone chest of its kind, east first, makes a double chest with it. */
    @Override
    void onPlaced(class_1937 world, class_2338 pos) {
        for (class_2745 type : new class_2745[] {class_2745.field_12574, class_2745.field_12571}) {
            class_2680 state = defaultState.with(field_10770, type);
            class_2338 otherPos = pos.method_10093(method_9758(state));
            class_2680 other = world.method_8320(otherPos);
            if (other.method_27852(this) && other.method_11654(field_10770) == class_2745.field_12569) {
                world.states.put(pos, state);
                world.states.put(otherPos, defaultState.with(field_10770, type == class_2745.field_12574 ? class_2745.field_12571 : class_2745.field_12574));
                return;
            }
        }
    }
}
