/*
 * Wraps LockDataManager's per-owner trust lists: an owner's UUID grants trust to another player's
 * UUID, and the owner's name from PlatformCompat is passed along when trust is added. Name lookups
 * for trusting players go through resolveProfile.
 */
package com.welsator.securelocks.service;

import com.welsator.securelocks.data.LockDataManager;
import com.welsator.securelocks.data.TrustPlayerEntry;
import com.welsator.securelocks.util.PlatformCompat;
import com.mojang.authlib.GameProfile;

import java.util.List;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

public final class TrustService {
    private final LockDataManager dataManager;

    public TrustService(LockDataManager dataManager) {
        this.dataManager = dataManager;
    }

    public boolean isTrusted(UUID ownerUuid, UUID playerUuid) {
        return this.dataManager.getTrustedPlayerUuids(ownerUuid).contains(playerUuid);
    }

    /**
     * The boolean is LockDataManager's own result, returned unchanged.
     */
    public boolean addTrustedPlayer(class_3222 owner, UUID trustedUuid, String trustedName) {
        return this.dataManager.addTrustedPlayer(owner.method_5667(), PlatformCompat.playerName(owner), trustedUuid, trustedName);
    }

    public boolean removeTrustedPlayer(class_3222 owner, UUID trustedUuid) {
        return this.dataManager.removeTrustedPlayer(owner.method_5667(), trustedUuid);
    }

    public List<TrustPlayerEntry> getTrustedPlayers(UUID ownerUuid) {
        return this.dataManager.getTrustedPlayers(ownerUuid);
    }

    /**
     * An online player found by name through method_14566 is preferred; otherwise the lookup falls
     * back to PlatformCompat.resolveCachedProfile.
     */
    public Optional<GameProfile> resolveProfile(MinecraftServer server, String name) {
        class_3222 onlinePlayer = server.method_3760().method_14566(name);
        if (onlinePlayer != null) {
            return Optional.of(onlinePlayer.method_7334());
        }

        return PlatformCompat.resolveCachedProfile(server, name);
    }
}
