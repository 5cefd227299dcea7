package com.welsator.securelocks;

import com.welsator.securelocks.data.LockDataManager;

import java.nio.file.Path;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

import net.minecraft.class_2338;
import net.minecraft.class_2586;
import net.minecraft.class_2248;
import net.minecraft.class_3218;
import net.minecraft.server.MinecraftServer;

/**
 * A stand-in server on a fresh world directory, started the way the game starts it, with the mod loaded by the
 * stand-in loader before any test class.
 */
abstract class ServerFixture {
    @TempDir
    Path worldDirectory;
    MinecraftServer server;
    class_3218 world;

    @BeforeEach
    void startServer() {
        server = new MinecraftServer(worldDirectory);
        world = server.getOverworld();
        server.start();
    }

    static LockDataManager data() {
        return SecureLocksMod.getDataManager();
    }

    static class_2338 pos(int x, int y, int z) {
        return new class_2338(x, y, z);
    }

    <T extends class_2586> T place(class_2338 pos, class_2248 block) {
        world.setBlockState(pos, block.getDefaultState());
        @SuppressWarnings("unchecked")
        T blockEntity = (T) world.method_8321(pos);
        return blockEntity;
    }
}
