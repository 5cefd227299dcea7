/*
 * Connects the mod's services to server lifecycle, player, block, entity and tick events. On
 * start, stored data is loaded before the lock and villager services reconcile it against the
 * world. On stop, locks and trust data are saved. The use and break handlers look up a lock or
 * claim, let through anything unprotected or permitted, and otherwise message the player and
 * refuse. After a break, any lock, claim or hopper owner at that position is dropped.
 */
package com.welsator.securelocks.event;

import com.welsator.securelocks.SecureLocksMod;
import com.welsator.securelocks.data.LockRecord;
import com.welsator.securelocks.data.VillagerClaimRecord;
import com.welsator.securelocks.util.PlatformCompat;

import java.util.Optional;

import net.fabricmc.fabric.api.entity.event.v1.ServerPlayerEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerEntityEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.event.player.PlayerBlockBreakEvents;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.fabricmc.fabric.api.event.player.UseEntityCallback;
import net.minecraft.class_1269;
import net.minecraft.class_1646;
import net.minecraft.class_1700;
import net.minecraft.class_2246;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

public final class LockEvents {

    private LockEvents() {
    }

    /**
     * Each call adds another full set of listeners, so calling it more than once would run every
     * handler more than once per event.
     */
    public static void register() {
        ServerLifecycleEvents.SERVER_STARTED.register(server -> {
            // Loading must come first because both reconcile passes work on the records it reads
            // in.
            SecureLocksMod.getDataManager().load(server);
            SecureLocksMod.getLockService().reconcileAll(server);
            SecureLocksMod.getVillagerProtectionService().reconcileAll(server);
        });

        ServerLifecycleEvents.SERVER_STOPPING.register(server -> {
            SecureLocksMod.getDataManager().saveLocks();
            SecureLocksMod.getDataManager().saveTrustData();
        });

        // Respawn is the point where the player's current name is written into stored owner
        // entries keyed by method_5667().
        ServerPlayerEvents.AFTER_RESPAWN.register((oldPlayer, newPlayer, alive) -> {
            SecureLocksMod.getDataManager().updateOwnerName(newPlayer.method_5667(), PlatformCompat.playerName(newPlayer));
        });

        UseBlockCallback.EVENT.register((player, world, hand, hitResult) -> {
            // Client-side worlds and players that are not class_3222 get field_5811, so only the
            // server-side path below can ever deny.
            if (world.method_8608() || !(player instanceof class_3222 serverPlayer)) {
                return class_1269.field_5811;
            }

            // Only container locks count for use, looked up by the clicked block position;
            // breaking uses findLock instead.
            Optional<LockRecord> lock = SecureLocksMod.getLockService().findContainerLock(world, hitResult.method_17777());
            if (lock.isEmpty()) {
                return class_1269.field_5811;
            }

            if (SecureLocksMod.getLockService().canAccess(serverPlayer, lock.get())) {
                return class_1269.field_5811;
            }

            // Denial messages the player, then records the attempt with the clicked position
            // before returning field_5814, the only non-pass result here.
            player.method_7353(SecureLocksMod.getLockService().buildDeniedAccessMessage(lock.get()), true);
            SecureLocksMod.getIntrusionTracker().recordDeniedAccess(serverPlayer, lock.get(), hitResult.method_17777());
            return class_1269.field_5814;
        });

        UseEntityCallback.EVENT.register((player, world, hand, entity, hitResult) -> {
            // Anything other than a server-side class_3222 player using a class_1646 falls through
            // unchanged.
            if (world.method_8608() || !(player instanceof class_3222 serverPlayer) || !(entity instanceof class_1646 villager)) {
                return class_1269.field_5811;
            }

            Optional<VillagerClaimRecord> claim = SecureLocksMod.getVillagerProtectionService().findClaim(villager);
            if (claim.isEmpty()) {
                return class_1269.field_5811;
            }

            if (SecureLocksMod.getVillagerProtectionService().canTrade(serverPlayer, claim.get())) {
                return class_1269.field_5811;
            }

            // Unlike denied container access, a denied trade is not passed to the intrusion
            // tracker.
            serverPlayer.method_7353(SecureLocksMod.getVillagerProtectionService().buildDeniedTradeMessage(claim.get()), true);
            return class_1269.field_5814;
        });

        // Returning false stops the break and true lets it go ahead; players that are not
        // class_3222 are never blocked.
        PlayerBlockBreakEvents.BEFORE.register((world, player, pos, state, blockEntity) -> {
            if (!(player instanceof class_3222 serverPlayer)) {
                return true;
            }

            // A lock at the position takes precedence, and the villager sign claim is consulted
            // only when no lock is found.
            Optional<LockRecord> lock = SecureLocksMod.getLockService().findLock(world, pos);
            if (lock.isEmpty()) {
                Optional<VillagerClaimRecord> villagerClaim = SecureLocksMod.getVillagerProtectionService()
                        .findClaimBySign(world, pos);
                if (villagerClaim.isEmpty()) {
                    return true;
                }

                if (SecureLocksMod.getVillagerProtectionService().canBreakSign(serverPlayer, villagerClaim.get())) {
                    return true;
                }

                serverPlayer.method_7353(class_2561.method_43470("You cannot break this protected ownership sign."), true);
                return false;
            }

            if (SecureLocksMod.getLockService().canBreak(serverPlayer, lock.get())) {
                return true;
            }

            serverPlayer.method_7353(class_2561.method_43470("You cannot break this protected lock."), true);
            return false;
        });

        // This runs only for breaks that went ahead, so records at the position are removed
        // without further checks; the hopper owner is removed only when the broken state is block
        // field_10312.
        PlayerBlockBreakEvents.AFTER.register((world, player, pos, state, blockEntity) -> {
            SecureLocksMod.getLockService().removeLockAt(world, pos);
            SecureLocksMod.getVillagerProtectionService().removeClaimAt(world, pos);
            if (state.method_27852(class_2246.field_10312)) {
                SecureLocksMod.getHopperOwnershipService().removeHopperBlockOwner(world, pos);
            }
        });

        ServerEntityEvents.ENTITY_UNLOAD.register((entity, world) -> {
            // Only a cart removed for good loses its owner; one unloaded with its chunk keeps it.
            if (entity instanceof class_1700 && entity.method_35049() != null && entity.method_35049().method_31486()) {
                SecureLocksMod.getHopperOwnershipService().removeMinecartOwner(entity.method_5667());
            }
        });

        // Expired intrusion entries are pruned at the end of every server tick.
        ServerTickEvents.END_SERVER_TICK.register(server -> SecureLocksMod.getIntrusionTracker().cleanupExpired());
    }

}
