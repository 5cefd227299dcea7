/*
 * Checks how writing on a sign creates a lock or a villager claim: which words trigger it, which
 * block a standing or wall sign locks, how the sign is rewritten, and which signs are refused.
 * Each test writes through the player's editSign, then reads the lock records, the sign's front
 * text, the sounds played and the player's last message. Refused attempts show up as the FAILED
 * message, while signs that do not trigger leave no record and no message.
 */
package com.welsator.securelocks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.welsator.securelocks.data.BlockRef;
import com.welsator.securelocks.data.LockRecord;
import com.welsator.securelocks.service.LockService;

import java.util.List;
import java.util.Optional;

import org.junit.jupiter.api.Test;

import net.minecraft.class_124;
import net.minecraft.class_1646;
import net.minecraft.class_1767;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2551;
import net.minecraft.class_2561;
import net.minecraft.class_2625;
import net.minecraft.class_3417;
import net.minecraft.class_8242;

class SignLockTest extends ServerFixture {
    /**
     * The reply to every refused lock or claim in these tests.
     */
    private static final String FAILED = "Could not create protection for this target.";
    /**
     * Looks up the lock record that covers the container at pos, keyed by world and position.
     */
    private Optional<LockRecord> lockAt(class_2338 pos) {
        return data().findByContainer(BlockRef.from(world, pos));
    }

    private class_8242 front(class_2338 signPos) {
        return ((class_2625) world.method_8321(signPos)).getText(true);
    }

    @Test
    void privateSignAboveDoubleChestLocksBothHalvesAndRewritesTheSign() {
        // There are chests on both sides of the centre chest, and the test expects the lock to
        // cover x=1 as the other half while leaving x=-1 unlocked.
        place(pos(-1, 64, 0), class_2246.CHEST);
        place(pos(1, 64, 0), class_2246.CHEST);
        class_2338 sign = lockChest(alice, pos(0, 64, 0)).up();

        LockRecord lock = lockAt(pos(0, 64, 0)).orElseThrow();
        assertEquals(lock, lockAt(pos(1, 64, 0)).orElseThrow());
        assertTrue(lockAt(pos(-1, 64, 0)).isEmpty());
        assertEquals(alice.method_5667(), lock.ownerUuid());
        class_8242 text = front(sign);
        class_2561 token = text.getMessage(0);
        // The sign is rewritten with the trigger word without brackets, the owner's name on the
        // second line and the last two lines cleared.
        assertEquals(List.of("Private", "Alice", "", ""), List.of(token.getString(), text.getMessage(1).getString(), text.getMessage(2).getString(), text.getMessage(3).getString()));
        // The token line is bold in field_1078 and the whole text glows in field_7966; a success
        // plays one sound, field_14819, and sends no chat message.
        assertTrue(token.getStyle().isBold() && token.getStyle().getColor() == class_124.field_1078);
        assertTrue(text.getColor() == class_1767.field_7966 && text.isGlowing());
        assertEquals(List.of(class_3417.field_14819), world.getPlayedSounds());
        assertNull(lastMessage(alice));
    }

    @Test
    void wallSignLocksTheBlockBehindIt() {
        place(pos(0, 64, 0), class_2246.BARREL);
        // The SOUTH-facing wall sign at z=1 has the barrel at z=0 behind it, so the barrel is
        // locked.
        world.setBlockState(pos(0, 64, 1), class_2246.WALL_SIGN.getDefaultState().with(class_2551.field_11726, class_2350.SOUTH));
        alice.editSign(pos(0, 64, 1), true, "lock");
        assertTrue(lockAt(pos(0, 64, 0)).isPresent());

        place(pos(5, 64, 0), class_2246.SHULKER_BOX);
        // Facing NORTH, the sign does not have the shulker box at z=0 behind it, so nothing is
        // locked and Alice gets FAILED.
        world.setBlockState(pos(5, 64, 1), class_2246.WALL_SIGN.getDefaultState().with(class_2551.field_11726, class_2350.NORTH));
        alice.editSign(pos(5, 64, 1), true, "lock");
        assertTrue(lockAt(pos(5, 64, 0)).isEmpty());
        assertEquals(FAILED, lastMessage(alice));
    }

    @Test
    void triggerWordsIgnoreBracketsAndCase() {
        LockService service = SecureLocksMod.getLockService();
        // Brackets, case and surrounding spaces are ignored; every word here, including the two
        // written as Unicode escapes, normalizes to Private.
        for (String word : List.of("[Private]", "LOCK", " [locked] ", "Claim", "\u0642\u0641\u0644", "[\u062e\u0627\u0635]")) {
            assertEquals("Private", service.normalizeTriggerToken(word), word);
        }
        // Null, blanks, empty brackets, an unrelated word and a trigger with extra letters all
        // give null.
        for (String word : new String[] {null, "  ", "[]", "hello", "[lockme]"}) {
            assertNull(service.normalizeTriggerToken(word), word);
        }
    }

    @Test
    void signsThatMustNotLockLeaveEverythingAsItWas() {
        // A plain word on a standing sign and a trigger on a hanging sign both create nothing,
        // change no text and send no message.
        place(pos(0, 64, 0), class_2246.CHEST);
        place(pos(0, 65, 0), class_2246.SIGN);
        alice.editSign(pos(0, 65, 0), true, "hello");
        place(pos(3, 64, 0), class_2246.CHEST);
        place(pos(3, 65, 0), class_2246.HANGING_SIGN);
        alice.editSign(pos(3, 65, 0), true, "[Private]");

        assertTrue(data().getAllLocks().isEmpty());
        assertEquals("hello", front(pos(0, 65, 0)).getMessage(0).getString());
        assertNull(lastMessage(alice));
    }

    @Test
    void secondSignOnLockedChestIsRefused() {
        lockChest(alice, pos(0, 64, 0));
        // Bob's wall sign on the already locked chest is refused, and the original lock keeps
        // Alice as its owner.
        world.setBlockState(pos(0, 64, 1), class_2246.WALL_SIGN.getDefaultState().with(class_2551.field_11726, class_2350.SOUTH));
        bob.editSign(pos(0, 64, 1), true, "[Private]");
        assertEquals(FAILED, lastMessage(bob));
        assertEquals(1, data().getAllLocks().size());
        assertEquals(alice.method_5667(), lockAt(pos(0, 64, 0)).orElseThrow().ownerUuid());
    }

    @Test
    void signNearVillagerClaimsItOnce() {
        // claimVillager puts the villager one block east of the sign at (10, 64, 10).
        class_1646 villager = claimVillager(pos(10, 64, 10));

        assertEquals(alice.method_5667(), SecureLocksMod.getVillagerProtectionService().findClaim(villager).orElseThrow().ownerUuid());
        assertEquals("Alice", front(pos(10, 64, 10)).getMessage(1).getString());
        // A second sign two blocks east, near the same villager, is refused because the villager
        // is already claimed.
        place(pos(12, 64, 10), class_2246.SIGN);
        alice.editSign(pos(12, 64, 10), true, "claim");
        assertEquals(FAILED, lastMessage(alice));
        // A sign at (40, 64, 40) has no villager near it, and the claim count stays at one.
        place(pos(40, 64, 40), class_2246.SIGN);
        alice.editSign(pos(40, 64, 40), true, "claim");
        assertEquals(1, data().getAllVillagerClaims().size());
    }

    @Test
    void editingLockOrClaimSignRestoresIt() {
        class_2338 sign = lockChest(alice, pos(0, 64, 0)).up();
        // Even the owner's own edit is undone: the old text returns and she is told to break the
        // sign instead.
        alice.editSign(sign, true, "mine now", "Bob");
        assertEquals("Private", front(sign).getMessage(0).getString());
        assertEquals("Alice", front(sign).getMessage(1).getString());
        assertEquals("You cannot edit a lock sign. Break it to remove the protection.", lastMessage(alice));

        claimVillager(pos(20, 64, 21));
        // A claim sign is restored the same way, with its own message.
        alice.editSign(pos(20, 64, 21), true, "free villager");
        assertEquals("Private", front(pos(20, 64, 21)).getMessage(0).getString());
        assertEquals("You cannot edit an ownership sign. Break it to remove the protection.", lastMessage(alice));
    }
}
