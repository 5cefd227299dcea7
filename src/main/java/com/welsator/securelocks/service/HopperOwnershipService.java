/*
 * Keeps owner UUIDs for hopper blocks, keyed by BlockRef, and for hopper minecarts, keyed by
 * entity UUID, in LockDataManager, and uses them to decide whether a class_2615 may extract from
 * an inventory. canExtract asks LockService for a lock on the source inventory and allows the
 * extraction only when the hopper's recorded owner is that lock's owner. So the record calls must
 * have run before a hopper can draw from a locked container.
 */
package com.welsator.securelocks.service;

import com.welsator.securelocks.data.BlockRef;
import com.welsator.securelocks.data.LockDataManager;
import com.welsator.securelocks.data.LockRecord;

import java.util.Optional;
import java.util.UUID;

import net.minecraft.class_1263;
import net.minecraft.class_1297;
import net.minecraft.class_1700;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2586;
import net.minecraft.class_2615;
import net.minecraft.class_3222;

public final class HopperOwnershipService {
    private final LockDataManager dataManager;
    private final LockService lockService;

    public HopperOwnershipService(LockDataManager dataManager, LockService lockService) {
        this.dataManager = dataManager;
        this.lockService = lockService;
    }

    public void recordHopperBlockOwner(class_3222 player, class_1937 world, class_2338 pos) {
        this.dataManager.setHopperBlockOwner(BlockRef.from(world, pos), player.method_5667());
    }

    public void removeHopperBlockOwner(class_1937 world, class_2338 pos) {
        this.dataManager.removeHopperBlockOwner(BlockRef.from(world, pos));
    }

    public void recordMinecartOwner(class_3222 player, UUID entityUuid) {
        this.dataManager.setHopperMinecartOwner(entityUuid, player.method_5667());
    }

    public void removeMinecartOwner(UUID entityUuid) {
        this.dataManager.removeHopperMinecartOwner(entityUuid);
    }

    /**
     * Unlocked sources always allow extraction. For a locked source, a hopper with no recorded
     * owner is refused. Only exact equality with the lock owner counts: LockService's trust list
     * and admin bypass are not consulted here.
     */
    public boolean canExtract(class_2615 hopper, class_1263 sourceInventory) {
        Optional<LockRecord> lock = this.lockService.findLockForInventory(sourceInventory);
        if (lock.isEmpty()) {
            return true;
        }

        Optional<UUID> actorOwner = resolveActorOwner(hopper);
        return actorOwner.isPresent() && actorOwner.get().equals(lock.get().ownerUuid());
    }

    /**
     * The checks run in order: class_1700 first, then a class_2586 that has a world, then any
     * class_1297. A class_2586 whose method_10997 is null falls through to the later checks, and a
     * hopper that matches none of them gives empty.
     */
    private Optional<UUID> resolveActorOwner(class_2615 hopper) {
        if (hopper instanceof class_1700 minecart) {
            return this.dataManager.getHopperMinecartOwner(minecart.method_5667());
        }

        if (hopper instanceof class_2586 blockEntity && blockEntity.method_10997() != null) {
            return this.dataManager.getHopperBlockOwner(BlockRef.from(blockEntity.method_10997(), blockEntity.method_11016()));
        }

        if (hopper instanceof class_1297 entity) {
            return this.dataManager.getHopperMinecartOwner(entity.method_5667());
        }

        return Optional.empty();
    }
}
