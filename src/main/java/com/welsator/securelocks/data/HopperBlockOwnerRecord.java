/*
 * Pairs a block position with an owner UUID, with no setters after construction. It does not
 * override equals, so two records compare by identity.
 */
package com.welsator.securelocks.data;

import java.util.UUID;

public final class HopperBlockOwnerRecord {
    private BlockRef hopperPosition;
    private UUID ownerUuid;

    public HopperBlockOwnerRecord() {
    }

    public HopperBlockOwnerRecord(BlockRef hopperPosition, UUID ownerUuid) {
        this.hopperPosition = hopperPosition;
        this.ownerUuid = ownerUuid;
    }

    public BlockRef hopperPosition() {
        return hopperPosition;
    }

    public UUID ownerUuid() {
        return ownerUuid;
    }
}
