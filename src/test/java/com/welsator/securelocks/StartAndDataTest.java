/*
 * Covers server start and stop: the mod loads, its mixins apply, commands register, and the two
 * data files under secure_locks are created, read, cleaned and written. Tests that seed the files
 * write them after the fixture's first start and then call server.start again, so the seeded data
 * is what the second start loads.
 */
package com.welsator.securelocks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.Gson;
import com.welsator.securelocks.data.BlockRef;
import com.welsator.securelocks.data.LockRecord;
import com.welsator.securelocks.data.LocksFileData;
import com.welsator.securelocks.data.VillagerClaimRecord;
import com.welsator.securelocks.mixin.DoubleInventoryAccessor;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.UUID;

import org.junit.jupiter.api.Test;

import net.minecraft.class_1258;
import net.minecraft.class_1646;
import net.minecraft.class_2246;
import net.minecraft.class_2338;

class StartAndDataTest extends ServerFixture {
    /**
     * One random owner shared by every record in a run.
     */
    private static final UUID OWNER = UUID.randomUUID();

    private Path file(String name) {
        return worldDirectory.resolve("secure_locks").resolve(name);
    }

    /**
     * Builds a lock record whose sign and single container are BlockRefs made from the dimension
     * and the long that method_10063 returns.
     */
    private LockRecord lock(String id, String dimension, class_2338 sign, class_2338 container) {
        return new LockRecord(id, "Owner", OWNER, new BlockRef(dimension, sign.method_10063()),
                List.of(new BlockRef(dimension, container.method_10063())), 0L, "Private");
    }

    @Test
    void startInitializesModAppliesMixinsAndRegistersCommands() {
        // class_1258 implements the accessor interface, which shows the mixins were applied.
        assertTrue(DoubleInventoryAccessor.class.isAssignableFrom(class_1258.class));
        assertTrue(SecureLocksMod.getLockService() != null && SecureLocksMod.getHopperOwnershipService() != null);
        // lockinfo from the console has no player, so the first console line is the
        // player-required error.
        server.executeCommand(server.getCommandSource(), "lockinfo");
        assertEquals("A player is required to run this command here", server.getConsoleOutput().get(0));
    }

    @Test
    void startCreatesMissingFilesEmpty() throws IOException {
        // Files missing at start are written with an empty lock list and an empty owners map.
        assertTrue(Files.readString(file("locks.json")).contains("\"locks\": []"));
        assertEquals("{\n  \"owners\": {}\n}", Files.readString(file("trust_data.json")));
    }

    @Test
    void startDropsStaleLocksAndClaimsAndKeepsValidOnes() throws IOException {
        String overworld = "minecraft:overworld";
        // Blocks exist only for some records: valid has both its sign and chest, containerGone
        // lacks its chest at (5, 64, 0), signGone lacks its sign at (9, 65, 0), and
        // unknownDimension names the nether.
        place(pos(0, 65, 0), class_2246.SIGN);
        place(pos(0, 64, 0), class_2246.CHEST);
        place(pos(5, 65, 0), class_2246.SIGN);
        place(pos(9, 64, 0), class_2246.CHEST);
        // Claim signs stand at (20, 64, 0) and (30, 64, 0) but not at (31, 64, 0), and one
        // villager is spawned.
        place(pos(20, 64, 0), class_2246.SIGN);
        place(pos(30, 64, 0), class_2246.SIGN);
        class_1646 villager = new class_1646(world);
        world.spawnEntity(villager);
        LocksFileData file = new LocksFileData();
        file.locks().add(lock("valid", overworld, pos(0, 65, 0), pos(0, 64, 0)));
        file.locks().add(lock("containerGone", overworld, pos(5, 65, 0), pos(5, 64, 0)));
        file.locks().add(lock("signGone", overworld, pos(9, 65, 0), pos(9, 64, 0)));
        file.locks().add(lock("unknownDimension", "minecraft:the_nether", pos(0, 65, 0), pos(0, 64, 0)));
        file.villagerClaims().add(new VillagerClaimRecord("claimed", "Owner", OWNER, new BlockRef(overworld, pos(20, 64, 0).method_10063()), villager.method_5667(), 0L, "Private"));
        file.villagerClaims().add(new VillagerClaimRecord("villagerNotLoaded", "Owner", OWNER, new BlockRef(overworld, pos(30, 64, 0).method_10063()), UUID.randomUUID(), 0L, "Private"));
        file.villagerClaims().add(new VillagerClaimRecord("claimSignGone", "Owner", OWNER, new BlockRef(overworld, pos(31, 64, 0).method_10063()), villager.method_5667(), 0L, "Private"));
        Files.writeString(file("locks.json"), new Gson().toJson(file));

        // This second start reads the seeded file.
        server.start();

        // Only valid survives, so a missing sign, container or dimension drops a lock.
        assertEquals(List.of("valid"), data().getAllLocks().stream().map(LockRecord::lockId).toList());
        // A claim whose villager is not loaded is kept, while claimSignGone is dropped for its
        // missing sign.
        assertEquals(List.of("claimed", "villagerNotLoaded"), data().getAllVillagerClaims().stream().map(VillagerClaimRecord::claimId).toList());
        // The cleaned list is written back to locks.json.
        assertTrue(Files.readString(file("locks.json")).contains("\"valid\"") && !Files.readString(file("locks.json")).contains("signGone"));
    }

    @Test
    void unreadableLocksFileLeavesDataEmptyWhileTrustStillLoads() throws IOException {
        String trusted = UUID.randomUUID().toString();
        // Broken JSON in locks.json leaves the locks empty but does not stop trust_data.json from
        // loading.
        Files.writeString(file("locks.json"), "{ not json");
        // The trust file holds one valid owner with one trusted player, plus a not-a-uuid key; the
        // valid owner still loads.
        Files.writeString(file("trust_data.json"), "{\"owners\": {\"" + OWNER + "\": {\"ownerName\": \"Owner\", \"trustedPlayers\": "
                + "[{\"playerUuid\": \"" + trusted + "\", \"playerName\": \"Friend\"}]}, \"not-a-uuid\": {}}}");

        server.start();

        assertTrue(data().getAllLocks().isEmpty());
        assertEquals(OWNER, data().getTrustRecord(OWNER).orElseThrow().ownerUuid());
        assertEquals(List.of(UUID.fromString(trusted)), data().getTrustedPlayerUuids(OWNER));
    }

    @Test
    void stopSavesWhatOnlyMemoryHeldAndTheNextStartReadsIt() {
        place(pos(0, 65, 0), class_2246.SIGN);
        place(pos(0, 64, 0), class_2246.CHEST);
        // These records exist only in memory, followed by a rename of the owner.
        data().addLock(lock("kept", "minecraft:overworld", pos(0, 65, 0), pos(0, 64, 0)));
        data().addTrustedPlayer(OWNER, "Owner", UUID.randomUUID(), "Friend");
        data().updateOwnerName(OWNER, "Renamed");

        // stop writes them out and the restart reads them back, with the new name in both the lock
        // and the trust record.
        server.stop();
        server.start();

        assertEquals("Renamed", data().findById("kept").orElseThrow().ownerName());
        assertEquals("Renamed", data().getTrustRecord(OWNER).orElseThrow().ownerName());
    }
}
