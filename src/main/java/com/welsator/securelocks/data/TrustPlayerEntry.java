/*
 * Holds one trusted player within a trust record, identified by UUID. The name can be changed,
 * which lets addTrustedPlayer refresh it when the same UUID is added again.
 */
package com.welsator.securelocks.data;

import java.util.UUID;

public final class TrustPlayerEntry {
    private UUID playerUuid;
    private String playerName;

    public TrustPlayerEntry() {
    }

    public TrustPlayerEntry(UUID playerUuid, String playerName) {
        this.playerUuid = playerUuid;
        this.playerName = playerName;
    }

    public UUID playerUuid() {
        return playerUuid;
    }

    public String playerName() {
        return playerName;
    }

    public void setPlayerName(String playerName) {
        this.playerName = playerName;
    }
}
