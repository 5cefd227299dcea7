/*
 * Holds one mutable villager claim: its id, owner, sign position, the claimed villager's UUID, a
 * creation time and a trigger token. LockDataManager indexes each claim by id, sign position and
 * villager UUID, so a villager maps to at most one claim in the UUID lookup, and a later claim for
 * that villager replaces the earlier one there.
 */
package com.welsator.securelocks.data;

import java.util.UUID;

public final class VillagerClaimRecord {
    private String claimId;
    private String ownerName;
    private UUID ownerUuid;
    private BlockRef signPosition;
    private UUID villagerUuid;
    private long createdAt;
    private String triggerToken;

    public VillagerClaimRecord() {
    }

    public VillagerClaimRecord(String claimId, String ownerName, UUID ownerUuid, BlockRef signPosition,
                               UUID villagerUuid, long createdAt, String triggerToken) {
        this.claimId = claimId;
        this.ownerName = ownerName;
        this.ownerUuid = ownerUuid;
        this.signPosition = signPosition;
        this.villagerUuid = villagerUuid;
        this.createdAt = createdAt;
        this.triggerToken = triggerToken;
    }

    public String claimId() {
        return claimId;
    }

    public String ownerName() {
        return ownerName;
    }

    /**
     * Only the owner name has a setter; updateOwnerName uses it, and the change is saved only by a
     * later saveLocks call.
     */
    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }

    public UUID ownerUuid() {
        return ownerUuid;
    }

    public BlockRef signPosition() {
        return signPosition;
    }

    public UUID villagerUuid() {
        return villagerUuid;
    }

    public long createdAt() {
        return createdAt;
    }

    public String triggerToken() {
        return triggerToken;
    }
}
