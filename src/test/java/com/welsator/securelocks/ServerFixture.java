package com.welsator.securelocks;

import com.mojang.authlib.GameProfile;
import com.welsator.securelocks.data.LockDataManager;

import java.nio.file.Path;
import java.util.List;
import java.util.UUID;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

import net.minecraft.class_1646;
import net.minecraft.class_1657;
import net.minecraft.class_1802;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_2586;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

/**
 * A stand-in server on a fresh world directory, started the way the game starts it, with Alice and Bob online; the
 * stand-in loader has loaded the mod before any test class.
 */
abstract class ServerFixture {
    @TempDir
    Path worldDirectory;
    MinecraftServer server;
    class_3218 world;
    class_3222 alice;
    class_3222 bob;

    @BeforeEach
    void startServer() {
        server = new MinecraftServer(worldDirectory);
        world = server.getOverworld();
        server.start();
        alice = join("Alice");
        bob = join("Bob");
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

    class_3222 join(String name) {
        return server.method_3760().join(new GameProfile(UUID.randomUUID(), name));
    }

    static String lastMessage(class_1657 player) {
        List<class_2561> messages = player.getMessages();
        return messages.isEmpty() ? null : messages.get(messages.size() - 1).getString();
    }

    /** A chest the owner places at pos, with a sign above it that the owner writes [Private] on. */
    class_2338 lockChest(class_3222 owner, class_2338 pos) {
        owner.useItemOn(class_1802.CHEST, pos);
        place(pos.up(), class_2246.SIGN);
        owner.editSign(pos.up(), true, "[Private]", "", "", "");
        return pos;
    }

    /** A sign at signPos that Alice writes claim on, for a villager standing one block east of it. */
    class_1646 claimVillager(class_2338 signPos) {
        class_1646 villager = new class_1646(world);
        villager.setPos(signPos.method_10263() + 1.5D, signPos.method_10264(), signPos.method_10260() + 0.5D);
        world.spawnEntity(villager);
        place(signPos, class_2246.SIGN);
        alice.editSign(signPos, true, "claim");
        return villager;
    }
}
