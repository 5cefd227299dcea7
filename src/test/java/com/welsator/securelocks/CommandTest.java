/*
 * Drives the trust, untrust and lockinfo commands as chat commands from Alice and reads each reply
 * from her last message. Name lookup covers players who are online and players who have left, and
 * the trust list is also checked in the saved trust_data.json. A last test checks that respawning
 * under a new name updates the owner name stored in the lock.
 */
package com.welsator.securelocks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.authlib.GameProfile;

import java.io.IOException;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;

import net.minecraft.class_3222;

class CommandTest extends ServerFixture {
    @Test
    void trustAndUntrustResolveOnlineAndPastPlayersOnly() throws IOException {
        // Carol joins and leaves at once, so she is a past player who is not online.
        server.method_3760().leave(join("Carol"));

        // The lowercase name resolves to Bob, and the reply uses his stored capitalization.
        alice.runCommand("trust bob");
        assertEquals("Added Bob to your trusted list.", lastMessage(alice));
        alice.runCommand("trust Bob");
        assertEquals("Bob is already in your trusted list.", lastMessage(alice));
        alice.runCommand("trust Carol");
        assertEquals("Added Carol to your trusted list.", lastMessage(alice));
        // Nobody never joined, so the lookup fails.
        alice.runCommand("trust Nobody");
        assertEquals("Could not find that player. They must have joined the server at least once.", lastMessage(alice));
        assertTrue(Files.readString(worldDirectory.resolve("secure_locks/trust_data.json")).contains("\"playerName\": \"Carol\""));

        alice.runCommand("untrust Bob");
        assertEquals("Removed Bob from your trusted list.", lastMessage(alice));
        alice.runCommand("untrust Bob");
        assertEquals("Bob is not in your trusted list.", lastMessage(alice));
        alice.runCommand("untrust Nobody");
        assertEquals("Could not find that player.", lastMessage(alice));
        // After adding Bob and Carol and removing Bob, only Carol remains.
        assertEquals(1, data().getTrustedPlayers(alice.method_5667()).size());
    }

    @Test
    void lockinfoNamesOwnerAndTrustedOfWhatThePlayerLooksAt() {
        lockChest(alice, pos(0, 64, 0));
        alice.runCommand("trust Bob");
        // lockinfo reports on what Alice is looking at, so each position is chosen to face the
        // lock or the claim.
        alice.setPos(0.5D, 63, -2.5D);
        alice.runCommand("lockinfo");
        assertEquals("Owner: Alice | Trusted: Bob", lastMessage(alice));

        claimVillager(pos(19, 64, 12));
        alice.setPos(20.5D, 64, 10.5D);
        alice.runCommand("lockinfo");
        assertEquals("Villager owner: Alice | Trusted: Bob", lastMessage(alice));
        // A second position, below the first and beside the villager, still gives the villager
        // report.
        alice.setPos(19.5D, 62.5D, 10.5D);
        alice.runCommand("lockinfo");
        assertEquals("Villager owner: Alice | Trusted: Bob", lastMessage(alice));

        // A pitch of -90 points the view straight up, away from every protection.
        alice.setRotation(0.0F, -90.0F);
        alice.runCommand("lockinfo");
        assertEquals("Look at a protected container, sign, or claimed villager.", lastMessage(alice));
    }

    @Test
    void respawnAfterANameChangeRenamesTheOwner() {
        lockChest(alice, pos(0, 64, 0));
        server.method_3760().leave(alice);
        // Same UUID with a new name; the respawn is what updates the owner name in the lock
        // record.
        class_3222 renamed = server.method_3760().join(new GameProfile(alice.method_5667(), "Alicia"));
        server.method_3760().respawn(renamed);
        assertEquals("Alicia", data().getAllLocks().iterator().next().ownerName());
    }
}
