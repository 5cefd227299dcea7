/*
 * Registers three commands through Fabric's CommandRegistrationCallback: trust and untrust, which
 * each take one word as a player name, and lockinfo, which takes no argument. Trust and untrust
 * resolve that name to a profile with TrustService.resolveProfile and then change the sender's own
 * trusted list by profile id. Lockinfo checks what the sender is facing and reports, in this order
 * of priority, a lock on the hit block, a villager claim found for that block by findClaimBySign,
 * or a claim on the closest entity found by findLookedAtVillagerClaim. A failed name lookup, or
 * lockinfo finding nothing, sends a message through method_9213 and returns 0.
 */
package com.welsator.securelocks.command;

import com.welsator.securelocks.SecureLocksMod;
import com.welsator.securelocks.data.LockRecord;
import com.welsator.securelocks.data.VillagerClaimRecord;
import com.welsator.securelocks.service.TrustService;
import com.welsator.securelocks.util.PlatformCompat;
import com.mojang.authlib.GameProfile;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.Comparator;
import java.util.Optional;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.minecraft.class_1309;
import net.minecraft.class_1646;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_238;
import net.minecraft.class_239;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_3965;
import net.minecraft.class_7157;

public final class LockCommands {
    private LockCommands() {
    }

    public static void register() {
        // The command tree is built in registerCommands when Fabric fires this event, not at the
        // time register is called.
        CommandRegistrationCallback.EVENT.register(LockCommands::registerCommands);
    }

    private static void registerCommands(
            CommandDispatcher<class_2168> dispatcher,
            class_7157 registryAccess,
            class_2170.class_5364 environment
    ) {
        // StringArgumentType.word() takes a single unquoted token, so the player name ends at the
        // first space.
        dispatcher.register(class_2170.method_9247("trust")
                .then(class_2170.method_9244("player", StringArgumentType.word())
                        .executes(LockCommands::executeTrust)));

        dispatcher.register(class_2170.method_9247("untrust")
                .then(class_2170.method_9244("player", StringArgumentType.word())
                        .executes(LockCommands::executeUntrust)));

        dispatcher.register(class_2170.method_9247("lockinfo")
                .executes(LockCommands::executeLockInfo));
    }

    /**
     * Returns 1 both when the player is newly added and when they were already trusted, so only a
     * failed name lookup yields 0. Replies use PlatformCompat.profileName of the resolved profile
     * rather than the argument as typed.
     */
    private static int executeTrust(CommandContext<class_2168> context) throws CommandSyntaxException {
        class_3222 owner = context.getSource().method_9207();
        String targetName = StringArgumentType.getString(context, "player");
        TrustService trustService = SecureLocksMod.getTrustService();
        Optional<GameProfile> profile = trustService.resolveProfile(context.getSource().method_9211(), targetName);
        if (profile.isEmpty()) {
            context.getSource().method_9213(class_2561.method_43470("Could not find that player. They must have joined the server at least once."));
            return 0;
        }

        boolean added = trustService.addTrustedPlayer(owner, PlatformCompat.profileId(profile.get()), PlatformCompat.profileName(profile.get()));
        // method_9226 is given a lambda, so the reply text is built inside it, and it can read
        // added and profile because both are effectively final.
        context.getSource().method_9226(() -> class_2561.method_43470(added
                ? "Added " + PlatformCompat.profileName(profile.get()) + " to your trusted list."
                : PlatformCompat.profileName(profile.get()) + " is already in your trusted list."), false);
        return 1;
    }

    /**
     * Unlike executeTrust, this returns 0 when the player was not in the list, though that case is
     * reported through method_9226 rather than method_9213.
     */
    private static int executeUntrust(CommandContext<class_2168> context) throws CommandSyntaxException {
        class_3222 owner = context.getSource().method_9207();
        String targetName = StringArgumentType.getString(context, "player");
        Optional<GameProfile> profile = SecureLocksMod.getTrustService().resolveProfile(context.getSource().method_9211(), targetName);
        if (profile.isEmpty()) {
            context.getSource().method_9213(class_2561.method_43470("Could not find that player."));
            return 0;
        }

        boolean removed = SecureLocksMod.getTrustService().removeTrustedPlayer(owner, PlatformCompat.profileId(profile.get()));
        context.getSource().method_9226(() -> class_2561.method_43470(removed
                ? "Removed " + PlatformCompat.profileName(profile.get()) + " from your trusted list."
                : PlatformCompat.profileName(profile.get()) + " is not in your trusted list."), false);
        return removed ? 1 : 0;
    }

    private static int executeLockInfo(CommandContext<class_2168> context) throws CommandSyntaxException {
        class_3222 player = context.getSource().method_9207();
        // Uses the same range that findLookedAtVillagerClaim uses. Only a class_3965 result leads
        // to the lock and sign lookups; any other result skips straight to the entity search.
        class_239 hitResult = player.method_5745(PlatformCompat.blockInteractionRange(player), 0.0F, false);
        if (hitResult instanceof class_3965 blockHitResult) {
            // A lock wins over a villager claim at the same position. The trusted list shown
            // belongs to the record's owner, not to the player running the command.
            Optional<LockRecord> lock = SecureLocksMod.getLockService().findLock(PlatformCompat.playerWorld(player), blockHitResult.method_17777());
            if (lock.isPresent()) {
                context.getSource().method_9226(() -> SecureLocksMod.getLockService().buildLockInfoMessage(
                        lock.get(),
                        SecureLocksMod.getTrustService().getTrustedPlayers(lock.get().ownerUuid())
                ), false);
                return 1;
            }

            // Reached only when the hit position has no lock. A miss here does not fail the
            // command but falls through to the entity search below.
            Optional<VillagerClaimRecord> villagerClaim = SecureLocksMod.getVillagerProtectionService()
                    .findClaimBySign(PlatformCompat.playerWorld(player), blockHitResult.method_17777());
            if (villagerClaim.isPresent()) {
                context.getSource().method_9226(() -> SecureLocksMod.getVillagerProtectionService().buildClaimInfoMessage(
                        villagerClaim.get(),
                        SecureLocksMod.getTrustService().getTrustedPlayers(villagerClaim.get().ownerUuid())
                ), false);
                return 1;
            }
        }

        Optional<VillagerClaimRecord> lookedVillagerClaim = findLookedAtVillagerClaim(player);
        if (lookedVillagerClaim.isPresent()) {
            context.getSource().method_9226(() -> SecureLocksMod.getVillagerProtectionService().buildClaimInfoMessage(
                    lookedVillagerClaim.get(),
                    SecureLocksMod.getTrustService().getTrustedPlayers(lookedVillagerClaim.get().ownerUuid())
            ), false);
            return 1;
        }

        context.getSource().method_9213(class_2561.method_43470("Look at a protected container, sign, or claimed villager."));
        return 0;
    }

    /**
     * Builds a segment from start to end along method_5828(1.0F) scaled by reach. With a reach of
     * 4.5, for example, end lies 4.5 times that vector past start. The search box is the player's
     * box stretched along the same vector with method_18804 and then widened with
     * method_1014(1.0D), and method_8390 collects the class_1646 entities inside it that pass
     * method_5805.
     */
    private static Optional<VillagerClaimRecord> findLookedAtVillagerClaim(class_3222 player) {
        double reach = PlatformCompat.blockInteractionRange(player);
        class_243 start = player.method_33571();
        class_243 end = start.method_1019(player.method_5828(1.0F).method_1021(reach));
        class_238 searchBox = player.method_5829()
                .method_18804(player.method_5828(1.0F).method_1021(reach))
                .method_1014(1.0D);
        return PlatformCompat.playerWorld(player).method_8390(class_1646.class, searchBox, class_1309::method_5805)
                .stream()
                .filter(villager -> villager.method_5829().method_1014(0.25D).method_992(start, end).isPresent())
                .min(Comparator.comparingDouble(villager -> villager.method_5649(player.method_23317(), player.method_23318(), player.method_23321())))
                .flatMap(SecureLocksMod.getVillagerProtectionService()::findClaim);
    }
}
