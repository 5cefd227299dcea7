/*
 * Root object of locks.json, with one list each for locks, villager claims, hopper block owners
 * and hopper minecart owners. Every list starts empty, so a newly created file holds four empty
 * arrays. LockDataManager fills the lists through the live references the getters return.
 */
package com.welsator.securelocks.data;

import java.util.ArrayList;
import java.util.List;

public final class LocksFileData {
    private List<LockRecord> locks = new ArrayList<>();
    private List<VillagerClaimRecord> villagerClaims = new ArrayList<>();
    private List<HopperBlockOwnerRecord> hopperBlocks = new ArrayList<>();
    private List<HopperMinecartOwnerRecord> hopperMinecarts = new ArrayList<>();

    public List<LockRecord> locks() {
        return locks;
    }

    public List<VillagerClaimRecord> villagerClaims() {
        return villagerClaims;
    }

    public List<HopperBlockOwnerRecord> hopperBlocks() {
        return hopperBlocks;
    }

    public List<HopperMinecartOwnerRecord> hopperMinecarts() {
        return hopperMinecarts;
    }
}
