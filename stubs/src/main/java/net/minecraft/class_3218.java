// Stand-in for Minecraft's ServerWorld (class_3218): a world of a server, with its chunk manager.
package net.minecraft;

import java.util.UUID;

import net.minecraft.server.MinecraftServer;

public class class_3218 extends class_1937 {
    private final MinecraftServer server;
    private final class_3215 chunkManager = new class_3215();

    public class_3218(MinecraftServer server, class_5321<class_1937> registryKey) {
        super(registryKey);
        this.server = server;
    }

    public MinecraftServer getServer() {
        return server;
    }

    public class_3215 method_14178() {
        return chunkManager;
    }

    public class_1297 method_14190(UUID uuid) {
        return entities.get(uuid);
    }
}
