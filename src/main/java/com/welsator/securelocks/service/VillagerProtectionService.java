/*
 * Records a sign as an ownership claim on the nearest villager, stores it through LockDataManager,
 * and answers who may trade with that villager or break its sign. createClaim runs a chain of
 * checks and stops without side effects at the first one that fails; only then does it store the
 * record, write the owner onto the sign through LockService and play a sound. The data manager can
 * look a claim up both by sign position and by villager UUID. Claims are dropped in three ways:
 * one sign at a time through removeClaimAt, a batch of affected blocks through
 * reconcileDestroyedSigns, or a sweep of every stored claim against the server's levels through
 * reconcileAll.
 */
package com.welsator.securelocks.service;

import com.welsator.securelocks.data.BlockRef;
import com.welsator.securelocks.data.LockDataManager;
import com.welsator.securelocks.data.TrustPlayerEntry;
import com.welsator.securelocks.data.VillagerClaimRecord;
import com.welsator.securelocks.util.PlatformCompat;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

import net.minecraft.class_124;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1646;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_2561;
import net.minecraft.class_2625;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_7717;
import net.minecraft.server.MinecraftServer;

public final class VillagerProtectionService {
	/**
	 * Amount the sign's block box is grown by in findNearestVillager, so the search reaches a
	 * little past the sign itself.
	 */
	private static final double CLAIM_RADIUS = 2.25D;

	private final LockDataManager dataManager;
	private final LockService lockService;

	public VillagerProtectionService(LockDataManager dataManager, LockService lockService) {
		this.dataManager = dataManager;
		this.lockService = lockService;
	}

	public Optional<VillagerClaimRecord> findClaimBySign(class_1937 world, class_2338 pos) {
		return this.dataManager.findVillagerClaimBySign(BlockRef.from(world, pos));
	}

	public Optional<VillagerClaimRecord> findClaim(class_1646 villager) {
		return this.dataManager.findVillagerClaimByUuid(villager.method_5667());
	}

	/**
	 * Checks run in this order: admin bypass, then owner, then the owner's trust list. Trust
	 * belongs to the owner rather than to the claim, so trusting a player covers every villager
	 * that owner has claimed.
	 */
	public boolean canTrade(class_3222 player, VillagerClaimRecord claim) {
		if (this.lockService.isAdminBypass(player)) {
			return true;
		}

		if (claim.ownerUuid().equals(player.method_5667())) {
			return true;
		}

		return this.dataManager.getTrustedPlayerUuids(claim.ownerUuid()).contains(player.method_5667());
	}

	/**
	 * Trust does not reach this far: a trusted player may trade with the villager but may not
	 * break the claim sign.
	 */
	public boolean canBreakSign(class_3222 player, VillagerClaimRecord claim) {
		return this.lockService.isAdminBypass(player) || claim.ownerUuid().equals(player.method_5667());
	}

	/**
	 * Returns false with nothing changed when the sign is already claimed, is missing or hanging,
	 * has no villager nearby, or that villager is already claimed. The token is kept in the record
	 * so refreshClaimSign can later write the same text back.
	 */
	public boolean createClaim(class_3222 player, class_3218 level, class_2338 signPos, boolean front, String token) {
		if (findClaimBySign(level, signPos).isPresent()) {
			return false;
		}

		// Only standing or wall signs qualify; hanging signs are rejected.
		if (!(level.method_8321(signPos) instanceof class_2625 signBlockEntity)
				|| signBlockEntity instanceof class_7717) {
			return false;
		}

		// When several villagers are in range, the one nearest the sign gets the claim, so a sign
		// placed between two villagers goes to the closer one.
		class_1646 villager = findNearestVillager(level, signPos).orElse(null);
		if (villager == null) {
			return false;
		}

		if (findClaim(villager).isPresent()) {
			return false;
		}

		VillagerClaimRecord claim = new VillagerClaimRecord(
				UUID.randomUUID().toString(),
				PlatformCompat.playerName(player),
				player.method_5667(),
				BlockRef.from(level, signPos),
				villager.method_5667(),
				System.currentTimeMillis(),
				token
		);
		// The record is stored before the sign text is written, so the claim exists even if
		// writing the sign has no visible effect.
		this.dataManager.addVillagerClaim(claim);
		this.lockService.applyOwnershipSign(level, signBlockEntity, signPos, front, token, PlatformCompat.playerName(player));
		level.method_8396(null, signPos, class_3417.field_14819, class_3419.field_15245, 1.0F, 1.0F);
		return true;
	}

	/**
	 * Writes the owner name saved in the record, not the current name of any player.
	 */
	public void refreshClaimSign(class_3218 level, class_2625 signBlockEntity, class_2338 pos, boolean front, VillagerClaimRecord claim) {
		this.lockService.applyOwnershipSign(level, signBlockEntity, pos, front, claim.triggerToken(), claim.ownerName());
	}

	public void removeClaimAt(class_1937 level, class_2338 pos) {
		findClaimBySign(level, pos).ifPresent(claim -> this.dataManager.removeVillagerClaim(claim.claimId()));
	}

	/**
	 * The ids go into a set first, so a claim matched more than once is removed only once. Removal
	 * waits until every affected position has been checked.
	 */
	public void reconcileDestroyedSigns(class_1937 level, Collection<class_2338> affectedBlocks) {
		Set<String> destroyedClaimIds = new LinkedHashSet<>();
		for (class_2338 affectedBlock : affectedBlocks) {
			findClaimBySign(level, affectedBlock).ifPresent(claim -> destroyedClaimIds.add(claim.claimId()));
		}
		for (String claimId : destroyedClaimIds) {
			this.dataManager.removeVillagerClaim(claimId);
		}
	}

	/**
	 * A claim's level is found by comparing each level's key id, as a string, with the dimension
	 * id stored in its BlockRef. The ids of stale claims are collected and removed only after the
	 * loop ends.
	 */
	public void reconcileAll(MinecraftServer server) {
		List<String> staleClaimIds = new ArrayList<>();
		for (VillagerClaimRecord claim : this.dataManager.getAllVillagerClaims()) {
			class_3218 level = null;
			for (class_3218 candidate : server.method_3738()) {
				if (candidate.method_27983().method_29177().toString().equals(claim.signPosition().dimensionId())) {
					level = candidate;
					break;
				}
			}

			// A claim whose dimension matches none of the server's levels counts as stale.
			if (level == null || !isClaimValid(level, claim)) {
				staleClaimIds.add(claim.claimId());
			}
		}

		for (String claimId : staleClaimIds) {
			this.dataManager.removeVillagerClaim(claimId);
		}
	}

	/**
	 * Two bold parts, each with its own colour: a fixed prefix followed by the owner name.
	 */
	public class_2561 buildDeniedTradeMessage(VillagerClaimRecord claim) {
		return class_2561.method_43470("This villager is protected by ")
				.method_27694(style -> style.method_10977(class_124.field_1061).method_10982(true))
				.method_10852(class_2561.method_43470(claim.ownerName()).method_27694(style -> style.method_10977(class_124.field_1065).method_10982(true)));
	}

	/**
	 * An empty list gives "none". An entry with a null name falls back to its UUID, so the names
	 * "A" and null with UUID u give "Trusted: A, u".
	 */
	public class_2561 buildClaimInfoMessage(VillagerClaimRecord claim, List<TrustPlayerEntry> trustedPlayers) {
		String trusted = trustedPlayers.isEmpty()
				? "none"
				: trustedPlayers.stream()
						.map(entry -> entry.playerName() == null ? entry.playerUuid().toString() : entry.playerName())
						.collect(Collectors.joining(", "));
		return class_2561.method_43470("Villager owner: " + claim.ownerName() + " | Trusted: " + trusted);
	}

	/**
	 * Empty when no entity in the box passes the filter. Otherwise the entity with the smallest
	 * distance from the sign position's centre point is chosen.
	 */
	private Optional<class_1646> findNearestVillager(class_3218 level, class_2338 signPos) {
		class_238 searchBox = new class_238(signPos).method_1014(CLAIM_RADIUS);
		return level.method_8390(class_1646.class, searchBox, class_1309::method_5805).stream()
				.min(Comparator.comparingDouble(villager -> villager.method_5707(signPos.method_46558())));
	}

	/**
	 * Valid only while a non-hanging sign block entity sits at the stored position and the stored
	 * UUID, when an entity of this same level is loaded under it, resolves to a villager. A villager
	 * that is not loaded cannot be told from a gone one, so its claim stays.
	 */
	private boolean isClaimValid(class_3218 level, VillagerClaimRecord claim) {
		if (!(level.method_8321(claim.signPosition().toBlockPos()) instanceof class_2625 signBlockEntity)
				|| signBlockEntity instanceof class_7717) {
			return false;
		}

		// A null result means nothing with that UUID is loaded in this level, and the claim is
		// kept.
		class_1297 villager = level.method_14190(claim.villagerUuid());
		return villager == null || villager instanceof class_1646;
	}
}
