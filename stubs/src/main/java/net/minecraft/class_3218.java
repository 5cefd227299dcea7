// Stand-in for Minecraft's ServerWorld (class_3218): a world of a server, with its chunk manager and its tick.
package net.minecraft;

import java.util.List;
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

    /** Each tick every hopper block and hopper minecart pulls from the block above it. */
    public void tick() {
        for (class_2586 blockEntity : List.copyOf(blockEntities.values())) {
            if (blockEntity instanceof class_2614 hopper) {
                class_2614.method_11241(this, hopper);
            }
        }
        for (class_1297 entity : List.copyOf(entities.values())) {
            if (entity instanceof class_1700 minecart) {
                class_2614.method_11241(this, minecart);
            }
        }
    }
}
