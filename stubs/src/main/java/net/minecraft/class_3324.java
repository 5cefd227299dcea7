// Stand-in for Minecraft's PlayerManager (class_3324): the players online, found by UUID and by name; joining, leaving and respawning.
package net.minecraft;

import com.mojang.authlib.GameProfile;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.fabricmc.fabric.api.entity.event.v1.ServerPlayerEvents;
import net.minecraft.server.MinecraftServer;

public class class_3324 {
    private final MinecraftServer server;
    final List<class_3222> players = new ArrayList<>();

    public class_3324(MinecraftServer server) {
        this.server = server;
    }

    public class_3222 method_14602(UUID uuid) {
        return players.stream().filter(player -> player.method_5667().equals(uuid)).findFirst().orElse(null);
    }

    public class_3222 method_14566(String name) {
        return players.stream().filter(player -> player.method_7334().getName().equalsIgnoreCase(name)).findFirst().orElse(null);
    }

    /** The user cache remembers the profile for good. */
    public class_3222 join(GameProfile profile) {
        server.getUserCache().add(profile);
        class_3222 player = new class_3222(server.getOverworld(), profile);
        players.add(player);
        return player;
    }

    public void leave(class_3222 player) {
        players.remove(player);
    }

    /** As in the game, a respawn after death makes a new player object; then Fabric fires AFTER_RESPAWN. */
    public class_3222 respawn(class_3222 oldPlayer) {
        class_3222 newPlayer = new class_3222((class_3218) oldPlayer.getWorld(), oldPlayer.method_7334());
        newPlayer.setPermissionLevel(oldPlayer.permissionLevel);
        players.set(players.indexOf(oldPlayer), newPlayer);
        ServerPlayerEvents.AFTER_RESPAWN.invoker().afterRespawn(oldPlayer, newPlayer, false);
        return newPlayer;
    }
}
