/*
 * Checks that world actions do not get around a lock: placing a chest that would join a locked
 * chest, pistons pushing protected blocks, and explosions. Each test builds its protection through
 * the fixture, then checks block states with holds and the record counts.
 */
package com.welsator.securelocks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.minecraft.class_1269;
import net.minecraft.class_1541;
import net.minecraft.class_1802;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2595;
import net.minecraft.class_2674;

class WorldGuardTest extends ServerFixture {
    /**
     * True when the block at pos is of the given block type.
     */
    private boolean holds(class_2338 pos, class_2248 block) {
        return world.method_8320(pos).method_27852(block);
    }

    @Test
    void newChestBesideLockedChestIsNotPlaced() {
        lockChest(alice, pos(0, 64, 0));
        // Placing at x=1 beside the locked chest is refused with field_5814, and the spot stays
        // air.
        assertEquals(class_1269.field_5814, bob.useItemOn(class_1802.CHEST, pos(1, 64, 0)));
        assertEquals("You cannot merge a new chest into a protected chest.", lastMessage(bob));
        assertTrue(holds(pos(1, 64, 0), class_2246.AIR));

        // A chest below the locked chest and a chest beside a locked barrel are both placed, with
        // field_5812.
        assertEquals(class_1269.field_5812, bob.useItemOn(class_1802.CHEST, pos(0, 63, 0)));
        place(pos(10, 64, 0), class_2246.BARREL);
        place(pos(10, 65, 0), class_2246.SIGN);
        alice.editSign(pos(10, 65, 0), true, "lock");
        assertEquals(class_1269.field_5812, bob.useItemOn(class_1802.CHEST, pos(11, 64, 0)));
    }

    @Test
    void pistonCannotMoveOrBreakLockedBlocksOrClaimSigns() {
        lockChest(alice, pos(0, 64, 0));
        claimVillager(pos(10, 64, 0));
        // Pushes south toward the chest from one and two blocks away, with either flag, toward the
        // lock sign and toward the claim sign all return false.
        assertFalse(class_2674.move(world, pos(0, 64, -1), class_2350.SOUTH, true));
        assertFalse(class_2674.move(world, pos(0, 64, -2), class_2350.SOUTH, false));
        assertFalse(class_2674.move(world, pos(0, 65, -1), class_2350.SOUTH, true));
        assertFalse(class_2674.move(world, pos(10, 64, -1), class_2350.SOUTH, true));
        assertTrue(world.method_8321(pos(0, 64, 0)) instanceof class_2595 && holds(pos(0, 65, 0), class_2246.SIGN) && holds(pos(10, 64, 0), class_2246.SIGN));

        // With stone in the way, the piston at z=-3 moves it to z=-1, so pushing works when
        // nothing protected moves.
        place(pos(0, 64, -2), class_2246.STONE);
        assertTrue(class_2674.move(world, pos(0, 64, -3), class_2350.SOUTH, true));
        assertTrue(holds(pos(0, 64, -2), class_2246.AIR) && holds(pos(0, 64, -1), class_2246.STONE));
    }

    @Test
    void explosionsTntIncludedLeaveProtectedBlocksAndTheirRecordsStanding() {
        lockChest(alice, pos(0, 64, 0));
        claimVillager(pos(0, 64, 3));
        place(pos(0, 64, 1), class_2246.STONE);

        // A TNT-sourced blast of power 3 beside the stone clears the stone but leaves the chest,
        // both signs and both records in place.
        world.createExplosion(new class_1541(world), 0.5D, 64.5D, 1.5D, 3.0F);
        assertTrue(holds(pos(0, 64, 0), class_2246.CHEST) && holds(pos(0, 65, 0), class_2246.SIGN) && holds(pos(0, 64, 3), class_2246.SIGN));
        assertTrue(holds(pos(0, 64, 1), class_2246.AIR));
        assertEquals(1, data().getAllLocks().size());
        assertEquals(1, data().getAllVillagerClaims().size());
    }
}
