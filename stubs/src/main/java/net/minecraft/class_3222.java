// Stand-in for Minecraft's ServerPlayerEntity (class_3222): a player on the server, with the network handler that takes its packets.
package net.minecraft;

import com.mojang.authlib.GameProfile;

public class class_3222 extends class_1657 {
    private final class_3244 networkHandler = new class_3244(this);

    public class_3222(class_3218 world, GameProfile profile) {
        super(world, profile);
    }

    public class_3244 getNetworkHandler() {
        return networkHandler;
    }
}
