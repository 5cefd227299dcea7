/*
 * Holds one mutable lock: its id, owner, sign position, the container positions it covers, a
 * creation time and a trigger token. Gson fills the fields from locks.json through the no-argument
 * constructor.
 */
package com.welsator.securelocks.data;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public final class LockRecord {
    private String lockId;
    private String ownerName;
    private UUID ownerUuid;
    private BlockRef signPosition;
    /**
     * Starts as an empty list, so a record whose JSON lacks this field can still be iterated in
     * indexLock and removeLock.
     */
    private List<BlockRef> containerPositions = new ArrayList<>();
    private long createdAt;
    private String triggerToken;

    public LockRecord() {
    }

    public LockRecord(String lockId, String ownerName, UUID ownerUuid, BlockRef signPosition, List<BlockRef> containerPositions, long createdAt, String triggerToken) {
        this.lockId = lockId;
        this.ownerName = ownerName;
        this.ownerUuid = ownerUuid;
        this.signPosition = signPosition;
        // The list is copied, so later changes to the caller's list do not alter the lock.
        // containerPositions() still returns this internal list itself.
        this.containerPositions = new ArrayList<>(containerPositions);
        this.createdAt = createdAt;
        this.triggerToken = triggerToken;
    }

    public String lockId() {
        return lockId;
    }

    public String ownerName() {
        return ownerName;
    }

    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }

    public UUID ownerUuid() {
        return ownerUuid;
    }

    public BlockRef signPosition() {
        return signPosition;
    }

    public List<BlockRef> containerPositions() {
        return containerPositions;
    }

    public long createdAt() {
        return createdAt;
    }

    public String triggerToken() {
        return triggerToken;
    }
}
