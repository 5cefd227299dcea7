/*
 * Checks which hoppers and hopper minecarts may pull from locked chests, and that hopper and cart
 * ownership records follow the hopper's life. A hopper or cart that a player places under a chest
 * belongs to that player. After one server tick, each puller has taken one item from the stack of
 * ten that fill put in slot 0, or none when it may not pull. The last tests check the ownership
 * records after a break or a removal, and what reaches locks.json.
 */
package com.welsator.securelocks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.welsator.securelocks.data.BlockRef;

import java.io.IOException;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;

import net.minecraft.class_1263;
import net.minecraft.class_1297;
import net.minecraft.class_1700;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_2614;
import net.minecraft.class_2624;
import net.minecraft.class_3222;

class HopperTest extends ServerFixture {
    /** Puts a stack of ten in the chest at pos. */
    private class_2338 fill(class_2338 pos) {
        ((class_2624) world.method_8321(pos)).setStack(0, new class_1799(class_1802.SIGN, 10));
        return pos;
    }

    /**
     * Using the hopper item on the block below the container places the hopper there with the
     * player as its placer; its block entity is then read back from that position.
     */
    private class_2614 hopperBelow(class_3222 owner, class_2338 container) {
        owner.useItemOn(class_1802.HOPPER, container.method_10074());
        return (class_2614) world.method_8321(container.method_10074());
    }

    /**
     * The cart is placed the same way, then taken as the first class_1700 found in the box of the
     * block below the container.
     */
    private class_1700 minecartBelow(class_3222 owner, class_2338 container) {
        owner.useItemOn(class_1802.field_8836, container.method_10074());
        return world.method_8390(class_1700.class, new class_238(container.method_10074()), entity -> true).get(0);
    }

    /**
     * An empty slot may come back as null, which counts as zero items.
     */
    private static int items(class_1263 inventory) {
        class_1799 stack = inventory.getStack(0);
        return stack == null ? 0 : stack.getCount();
    }

    @Test
    void lockedChestGivesOnlyToTheLockOwnersHoppersAndCarts() {
        class_2338 locked = fill(lockChest(alice, pos(0, 65, 0)));
        place(pos(10, 65, 0), class_2246.CHEST);
        class_2338 unlocked = fill(pos(10, 65, 0));
        class_2614 ownersHopper = hopperBelow(alice, locked);
        // Bob's hopper under the unlocked chest takes its one item, so an unlocked chest has no
        // restriction.
        class_2614 othersHopper = hopperBelow(bob, unlocked);
        class_1700 ownersCart = minecartBelow(alice, fill(lockChest(alice, pos(20, 65, 0))));
        // Only Bob's cart under Alice's locked chest is expected to get nothing.
        class_1700 othersCart = minecartBelow(bob, fill(lockChest(alice, pos(30, 65, 0))));

        // One tick is enough for each puller to move one item.
        server.tick();

        assertEquals(1, items(ownersHopper));
        assertEquals(1, items(othersHopper));
        assertEquals(1, items(ownersCart));
        assertEquals(0, items(othersCart));
    }

    @Test
    void othersTrustedAndUnownedHoppersGetNothingFromEitherHalfOfALockedDoubleChest() {
        place(pos(1, 65, 0), class_2246.CHEST);
        fill(lockChest(alice, pos(0, 65, 0)));
        fill(pos(1, 65, 0));
        alice.runCommand("trust Bob");
        // Even trusted Bob's hopper gets nothing, so trust lets Bob open the chest but not pull
        // from it.
        class_2614 trustedHopper = hopperBelow(bob, pos(0, 65, 0));
        // This hopper is set directly rather than by a player, so it has no owner.
        place(pos(1, 64, 0), class_2246.field_10312);

        server.tick();

        assertEquals(0, items(trustedHopper));
        // The unowned hopper under the other half also stays empty, so the lock guards both halves
        // against pulling.
        assertEquals(0, items((class_2614) world.method_8321(pos(1, 64, 0))));
    }

    @Test
    void brokenHopperLosesItsOwner() {
        // No chest is needed; the hopper at (0, 64, 0) is still recorded with Alice as its owner.
        hopperBelow(alice, pos(0, 65, 0));
        BlockRef hopper = BlockRef.from(world, pos(0, 64, 0));
        assertEquals(alice.method_5667(), data().getHopperBlockOwner(hopper).orElseThrow());
        assertTrue(alice.breakBlock(pos(0, 64, 0)));
        // After the break, the lookup gives an empty Optional.
        assertNull(data().getHopperBlockOwner(hopper).orElse(null));
    }

    @Test
    void destroyedCartLosesItsOwnerWhileAnUnloadedOneKeepsIt() throws IOException {
        class_1700 destroyed = minecartBelow(alice, pos(0, 65, 0));
        class_1700 unloaded = minecartBelow(alice, pos(10, 65, 0));
        // The two removal reasons differ: field_26998 drops the owner record, and field_27000
        // keeps it.
        destroyed.method_5650(class_1297.class_5529.field_26998);
        unloaded.method_5650(class_1297.class_5529.field_27000);

        assertTrue(data().getHopperMinecartOwner(destroyed.method_5667()).isEmpty());
        assertEquals(alice.method_5667(), data().getHopperMinecartOwner(unloaded.method_5667()).orElseThrow());
        String locks = Files.readString(worldDirectory.resolve("secure_locks/locks.json"));
        // The saved file holds the kept cart's UUID and not the removed one's, so the removal is
        // also written to disk.
        assertTrue(locks.contains(unloaded.method_5667().toString()) && !locks.contains(destroyed.method_5667().toString()));
    }
}
