// Stand-in for Minecraft's ServerPlayerEntity (class_3222): a player on the server, and what a player does there, each
// reaching the hook the game reaches.
package net.minecraft;

import com.mojang.authlib.GameProfile;

import net.fabricmc.fabric.api.event.player.PlayerBlockBreakEvents;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.fabricmc.fabric.api.event.player.UseEntityCallback;

public class class_3222 extends class_1657 {
    private final class_3244 networkHandler = new class_3244(this);

    public class_3222(class_3218 world, GameProfile profile) {
        super(world, profile);
    }

    /** A FAIL stops the use; on PASS the game would go on to open the container. */
    public class_1269 useBlock(class_2338 pos) {
        return UseBlockCallback.EVENT.invoker().interact(this, world, class_1268.MAIN_HAND, new class_3965(pos));
    }

    public class_1269 useEntity(class_1297 entity) {
        return UseEntityCallback.EVENT.invoker().interact(this, world, class_1268.MAIN_HAND, entity, null);
    }

    /** Places a block item or puts a minecart where the player uses it. */
    public class_1269 useItemOn(class_1792 item, class_2338 pos) {
        return item.method_7884(new class_1838(world, this, pos));
    }

    public boolean breakBlock(class_2338 pos) {
        class_2680 state = world.method_8320(pos);
        class_2586 blockEntity = world.method_8321(pos);
        if (!PlayerBlockBreakEvents.BEFORE.invoker().beforeBlockBreak(world, this, pos, state, blockEntity)) {
            return false;
        }
        world.setBlockState(pos, class_2246.AIR.getDefaultState());
        PlayerBlockBreakEvents.AFTER.invoker().afterBlockBreak(world, this, pos, state, blockEntity);
        return true;
    }

    /** Sends the sign editor's packet, as the client does when the player is done editing. */
    public void editSign(class_2338 pos, boolean front, String... lines) {
        networkHandler.method_12071(new class_2877(pos, front, lines));
    }

    public int runCommand(String command) {
        return ((class_3218) world).getServer().executeCommand(method_5671(), command);
    }
}
