/*
 * Holds one owner's trust list as stored in trust_data.json. If the file lacks ownerUuid,
 * LockDataManager rebuilds the record from its map key. trustedPlayers() returns the live list,
 * which the manager adds to and removes from directly.
 */
package com.welsator.securelocks.data;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public final class TrustRecord {
    private UUID ownerUuid;
    private String ownerName;
    private List<TrustPlayerEntry> trustedPlayers = new ArrayList<>();

    public TrustRecord() {
    }

    public TrustRecord(UUID ownerUuid, String ownerName) {
        this.ownerUuid = ownerUuid;
        this.ownerName = ownerName;
    }

    public UUID ownerUuid() {
        return ownerUuid;
    }

    public String ownerName() {
        return ownerName;
    }

    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }

    public List<TrustPlayerEntry> trustedPlayers() {
        return trustedPlayers;
    }
}
