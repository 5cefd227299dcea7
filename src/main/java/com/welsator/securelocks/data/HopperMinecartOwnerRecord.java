/*
 * Pairs an entity UUID with an owner UUID, with no setters after construction. Both fields stay
 * null when the no-argument constructor is used.
 */
package com.welsator.securelocks.data;

import java.util.UUID;

public final class HopperMinecartOwnerRecord {
    private UUID entityUuid;
    private UUID ownerUuid;

    public HopperMinecartOwnerRecord() {
    }

    public HopperMinecartOwnerRecord(UUID entityUuid, UUID ownerUuid) {
        this.entityUuid = entityUuid;
        this.ownerUuid = ownerUuid;
    }

    public UUID entityUuid() {
        return entityUuid;
    }

    public UUID ownerUuid() {
        return ownerUuid;
    }
}
