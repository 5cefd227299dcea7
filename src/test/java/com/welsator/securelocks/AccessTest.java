/*
 * Checks, through player actions on a fresh server, who may open a locked chest, trade with a
 * claimed villager or break a protected block, and when repeated denials make the owner get an
 * alert. Each test builds its protection with the fixture's lockChest or claimVillager, then
 * compares what useBlock, useEntity or breakBlock return and reads each player's last chat
 * message. Trust is granted only through the trust command, so these tests also go through command
 * handling.
 */
package com.welsator.securelocks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.minecraft.class_1269;
import net.minecraft.class_1646;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_3222;

class AccessTest extends ServerFixture {
    @Test
    void lockedContainerOpensForOwnerTrustedAndAdminOnly() {
        // The lock is made at x=0, and the denial at x=1 expects it to cover this adjoining chest
        // as well.
        place(pos(1, 64, 0), class_2246.CHEST);
        lockChest(alice, pos(0, 64, 0));
        class_3222 admin = join("Admin");
        // Level 2 is the admin level used for containers here; the villager test uses level 3.
        admin.setPermissionLevel(2);

        assertEquals(class_1269.field_5814, bob.useBlock(pos(1, 64, 0)));
        assertEquals("This container is protected by Alice", lastMessage(bob));
        assertEquals(class_1269.field_5811, alice.useBlock(pos(0, 64, 0)));
        assertEquals(class_1269.field_5811, admin.useBlock(pos(0, 64, 0)));
        // The position above the chest is the lock sign itself, and using it gives Bob field_5811,
        // so the sign is not guarded the way the container is.
        assertEquals(class_1269.field_5811, bob.useBlock(pos(0, 64, 0).up()));
        alice.runCommand("trust Bob");
        // After trust, the same adjoining chest that refused Bob now gives field_5811.
        assertEquals(class_1269.field_5811, bob.useBlock(pos(1, 64, 0)));
    }

    @Test
    void thirdDenialWithinWindowAlertsTheOnlineOwnerOncePerCooldown() {
        class_2338 chest = lockChest(alice, pos(0, 64, 0));
        // Two denials stay below the alert threshold, so Alice has no message yet.
        bob.useBlock(chest);
        bob.useBlock(chest);
        assertNull(lastMessage(alice));
        bob.useBlock(chest);
        assertEquals("[Alert] Player Bob is trying to access your protected container at [0, 64, 0].", lastMessage(alice));
        // The fourth denial, and another after one server tick, fall inside the cooldown, so
        // Alice's message list holds exactly one alert.
        bob.useBlock(chest);
        server.tick();
        bob.useBlock(chest);
        assertEquals(1, alice.getMessages().size());
    }

    @Test
    void alertWaitsWhileTheOwnerIsOffline() {
        class_2338 chest = lockChest(alice, pos(0, 64, 0));
        // Alice leaves before the three denials, so no alert can reach her while she is offline.
        server.method_3760().leave(alice);
        for (int attempt = 0; attempt < 3; attempt++) {
            bob.useBlock(chest);
        }
        assertNull(lastMessage(alice));
        // Rejoining gives a new player object, so the alert is read from back after Bob's next
        // attempt.
        class_3222 back = server.method_3760().join(alice.method_7334());
        bob.useBlock(chest);
        assertTrue(lastMessage(back).startsWith("[Alert] Player Bob"));
    }

    @Test
    void claimedVillagerTradesWithOwnerTrustedAndAdminOnly() {
        class_1646 villager = claimVillager(pos(0, 64, 0));
        class_3222 admin = join("Admin");
        // Level 3 is used for the villager admin, against level 2 for containers.
        admin.setPermissionLevel(3);

        assertEquals(class_1269.field_5814, bob.useEntity(villager));
        assertEquals("This villager is protected by Alice", lastMessage(bob));
        assertEquals(class_1269.field_5811, alice.useEntity(villager));
        assertEquals(class_1269.field_5811, admin.useEntity(villager));
        alice.runCommand("trust Bob");
        assertEquals(class_1269.field_5811, bob.useEntity(villager));
    }

    @Test
    void onlyOwnerOrAdminBreaksAndABreakDropsTheProtection() {
        class_2338 chest = lockChest(alice, pos(0, 64, 0));
        claimVillager(pos(5, 64, 5));
        alice.runCommand("trust Bob");

        // Even after trust, Bob can break neither the chest nor the claim sign, and each refusal
        // has its own message.
        assertFalse(bob.breakBlock(chest));
        assertEquals("You cannot break this protected lock.", lastMessage(bob));
        assertFalse(bob.breakBlock(pos(5, 64, 5)));
        assertEquals("You cannot break this protected ownership sign.", lastMessage(bob));
        // The refused break leaves the chest block in place.
        assertTrue(world.method_8320(chest).method_27852(class_2246.CHEST));

        // Alice breaks the lock sign above the chest, which removes the lock.
        assertTrue(alice.breakBlock(chest.up()));
        // With level 2, Bob may now break the claim sign at (5, 64, 5).
        bob.setPermissionLevel(2);
        assertTrue(bob.breakBlock(pos(5, 64, 5)));
        // Both breaks removed their records, so no lock or claim is left.
        assertTrue(data().getAllLocks().isEmpty() && data().getAllVillagerClaims().isEmpty());
        // Carol has just joined and was never trusted, yet she opens the chest, which shows the
        // lock is gone.
        assertEquals(class_1269.field_5811, join("Carol").useBlock(chest));
    }
}
