/*
 * Ties LockDataManager lock records to world blocks. Lookups go by container position first and
 * sign position second, and access checks go admin bypass, then owner, then the owner's trust
 * list. createLock runs findContainerForSign, resolveContainerPositions and the existing-lock
 * checks before it stores a LockRecord and rewrites the sign through applyCanonicalSign.
 * reconcileAll and reconcileDestroyedBlocks drop records that no longer pass isLockValid.
 */
package com.welsator.securelocks.service;

import com.welsator.securelocks.data.BlockRef;
import com.welsator.securelocks.data.LockDataManager;
import com.welsator.securelocks.data.LockRecord;
import com.welsator.securelocks.data.TrustPlayerEntry;
import com.welsator.securelocks.mixin.DoubleInventoryAccessor;
import com.welsator.securelocks.util.PlatformCompat;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

import net.minecraft.class_124;
import net.minecraft.class_1258;
import net.minecraft.class_1263;
import net.minecraft.class_1767;
import net.minecraft.class_1937;
import net.minecraft.class_2281;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2551;
import net.minecraft.class_2561;
import net.minecraft.class_2583;
import net.minecraft.class_2586;
import net.minecraft.class_2595;
import net.minecraft.class_2625;
import net.minecraft.class_2627;
import net.minecraft.class_2680;
import net.minecraft.class_2745;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3719;
import net.minecraft.class_5250;
import net.minecraft.class_7717;
import net.minecraft.class_8242;
import net.minecraft.server.MinecraftServer;

public final class LockService {
    private static final class_2583 LOCK_TOKEN_STYLE = class_2583.field_24360
        .method_10977(class_124.field_1078)
        .method_10982(true);

    private final LockDataManager dataManager;

    public LockService(LockDataManager dataManager) {
        this.dataManager = dataManager;
    }

    /**
     * A container record wins; the sign lookup runs only when no container record matches the
     * position.
     */
    public Optional<LockRecord> findLock(class_1937 world, class_2338 pos) {
        Optional<LockRecord> byContainer = findContainerLock(world, pos);
        return byContainer.isPresent() ? byContainer : findSignLock(world, pos);
    }

    public Optional<LockRecord> findContainerLock(class_1937 world, class_2338 pos) {
        return this.dataManager.findByContainer(BlockRef.from(world, pos));
    }

    public Optional<LockRecord> findSignLock(class_1937 world, class_2338 pos) {
        return this.dataManager.findBySign(BlockRef.from(world, pos));
    }

    /**
     * A class_1258 is split through the mixin accessor and each half is resolved recursively, with
     * the first half's lock winning. A class_2586 with a world maps to a container lookup at its
     * position. Anything else, including one whose method_10997 is null, yields empty.
     */
    public Optional<LockRecord> findLockForInventory(class_1263 inventory) {
        if (inventory instanceof class_1258 doubleInventory) {
            DoubleInventoryAccessor accessor = (DoubleInventoryAccessor) doubleInventory;
            Optional<LockRecord> first = findLockForInventory(accessor.securelocks$getFirst());
            return first.isPresent() ? first : findLockForInventory(accessor.securelocks$getSecond());
        }
        if (inventory instanceof class_2586 blockEntity && blockEntity.method_10997() != null) {
            return findContainerLock(blockEntity.method_10997(), blockEntity.method_11016());
        }
        return Optional.empty();
    }

    /**
     * Permission level 2 or above, as checked by PlatformCompat, skips both the access check and
     * the break check.
     */
    public boolean isAdminBypass(class_3222 player) {
        return PlatformCompat.hasPermissionLevel(player, 2);
    }

    /**
     * Trust is looked up by the lock owner's UUID rather than by lock, so a player trusted by an
     * owner can open every lock that owner holds.
     */
    public boolean canAccess(class_3222 player, LockRecord lock) {
        if (isAdminBypass(player)) {
            return true;
        }
        if (lock.ownerUuid().equals(player.method_5667())) {
            return true;
        }
        return this.dataManager.getTrustedPlayerUuids(lock.ownerUuid()).contains(player.method_5667());
    }

    /**
     * Stricter than canAccess: trusted players may open a locked container but not break it.
     */
    public boolean canBreak(class_3222 player, LockRecord lock) {
        return isAdminBypass(player) || lock.ownerUuid().equals(player.method_5667());
    }

    /**
     * A position also counts as protected when a villager claim is registered on it as a sign.
     */
    public boolean isProtectedForPiston(class_3218 world, class_2338 pos) {
        return findLock(world, pos).isPresent() || this.dataManager.findVillagerClaimBySign(BlockRef.from(world, pos)).isPresent();
    }

    public boolean isLockedChestNeighbor(class_3218 world, class_2338 pos) {
        for (class_2350 direction : class_2350.class_2353.field_11062) {
            class_2338 neighborPos = pos.method_10093(direction);
            Optional<LockRecord> lock = findContainerLock(world, neighborPos);
            // Both a stored container lock and a class_2595 at the neighbour are required. A lock
            // record left on a position that holds some other block entity does not count.
            if (lock.isPresent() && world.method_8321(neighborPos) instanceof class_2595) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns empty unless the sign position holds a class_2625 that is not a class_7717. For a
     * class_2551 block, the candidate is the neighbour on the side opposite its field_11726
     * facing; for any other sign block, it is method_10074 of the sign position. The candidate
     * must then pass isProtectableContainer.
     */
    public Optional<class_2338> findContainerForSign(class_3218 world, class_2338 signPos, class_2680 signState) {
        class_2586 blockEntity = world.method_8321(signPos);
        if (!(blockEntity instanceof class_2625) || blockEntity instanceof class_7717) {
            return Optional.empty();
        }

        class_2338 candidate;
        if (signState.method_26204() instanceof class_2551) {
            class_2350 facing = signState.method_11654(class_2551.field_11726);
            candidate = signPos.method_10093(facing.method_10153());
        } else {
            candidate = signPos.method_10074();
        }

        return isProtectableContainer(world, candidate) ? Optional.of(candidate) : Optional.empty();
    }

    public boolean isProtectableContainer(class_1937 world, class_2338 pos) {
        return isProtectableContainer(world.method_8321(pos));
    }

    /**
     * A null block entity, as at a position without one, fails every instanceof test and gives
     * false.
     */
    public boolean isProtectableContainer(class_2586 blockEntity) {
        return blockEntity instanceof class_2595
            || blockEntity instanceof class_3719
            || blockEntity instanceof class_2627;
    }

    /**
     * A non-class_2595 yields just its own position. A class_2595 also picks up the field_11062
     * neighbour that its field_10770 joins it to, if that is a class_2595 of the same block type.
     * Sorting by packed long gives the same order whichever half the sign points at.
     */
    public List<class_2338> resolveContainerPositions(class_3218 world, class_2338 containerPos) {
        class_2586 blockEntity = world.method_8321(containerPos);
        if (!(blockEntity instanceof class_2595)) {
            return List.of(containerPos.method_10062());
        }

        Set<class_2338> positions = new LinkedHashSet<>();
        positions.add(containerPos.method_10062());
        class_2680 containerState = world.method_8320(containerPos);
        for (class_2350 direction : class_2350.class_2353.field_11062) {
            class_2338 neighborPos = containerPos.method_10093(direction);
            class_2586 neighborEntity = world.method_8321(neighborPos);
            // Only the starting state's field_10770 and method_9758 are read, and method_9758 can
            // equal just one of the looped directions. So at most one neighbour is added, and the
            // list holds one or two positions.
            if (neighborEntity instanceof class_2595 && world.method_8320(neighborPos).method_26204() == containerState.method_26204()
                && containerState.method_11654(class_2281.field_10770) != class_2745.field_12569 && class_2281.method_9758(containerState) == direction) {
                positions.add(neighborPos.method_10062());
            }
        }

        List<class_2338> sorted = new ArrayList<>(positions);
        sorted.sort(Comparator.comparingLong(class_2338::method_10063));
        return sorted;
    }

    /**
     * Returns false and stores nothing when the sign is not attached to a protectable container,
     * when any resolved container position already has a lock, when the sign already carries one,
     * or when the sign position no longer holds a class_2625. Checking every half means a second
     * sign on the other half of a double chest is refused. Only after all checks pass is the
     * record stored, the sign rewritten and method_8396 played at the sign.
     */
    public boolean createLock(class_3222 player, class_3218 world, class_2338 signPos, boolean front, String token) {
        Optional<class_2338> containerPos = findContainerForSign(world, signPos, world.method_8320(signPos));
        if (containerPos.isEmpty()) {
            return false;
        }

        List<class_2338> containerPositions = resolveContainerPositions(world, containerPos.get());
        for (class_2338 pos : containerPositions) {
            if (findContainerLock(world, pos).isPresent()) {
                return false;
            }
        }
        if (findSignLock(world, signPos).isPresent()) {
            return false;
        }

        class_2586 blockEntity = world.method_8321(signPos);
        if (!(blockEntity instanceof class_2625 signBlockEntity)) {
            return false;
        }

        // Each position is stored with the world's dimension through BlockRef.from. The lock id is
        // a random UUID string and the creation time is the current wall-clock milliseconds.
        List<BlockRef> refs = containerPositions.stream().map(pos -> BlockRef.from(world, pos)).toList();
        LockRecord record = new LockRecord(
            UUID.randomUUID().toString(),
            PlatformCompat.playerName(player),
            player.method_5667(),
            BlockRef.from(world, signPos),
            refs,
            System.currentTimeMillis(),
            token
        );
        this.dataManager.addLock(record);
        applyCanonicalSign(world, signBlockEntity, signPos, front, token, PlatformCompat.playerName(player));
        world.method_8396(null, signPos, class_3417.field_14819, class_3419.field_15245, 1.0f, 1.0f);
        return true;
    }

    /**
     * Trims the input, rejects empty input, strips every [ and ] anywhere in the text, and trims
     * again. Known words map to Private; unknown words give null. Example: "  [Lock] " becomes
     * "[Lock]", then "Lock", then lowercase "lock", which maps to Private. "[]" is empty after
     * stripping and returns null. The four escaped strings in the inner switch are compared
     * without lowercasing.
     */
    public String normalizeTriggerToken(String rawToken) {
        if (rawToken == null) {
            return null;
        }

        String normalized = rawToken.trim();
        if (normalized.isEmpty()) {
            return null;
        }

        normalized = normalized.replace("[", "").replace("]", "").trim();
        if (normalized.isEmpty()) {
            return null;
        }

        String lowerCaseToken = normalized.toLowerCase(Locale.ROOT);
        return switch (lowerCaseToken) {
            case "private", "lock", "locked", "claim" -> "Private";
            default -> switch (normalized) {
                case "\u062d\u0645\u0627\u064a\u0629", "\u062e\u0627\u0635", "\u0642\u0641\u0644", "\u0645\u062d\u0645\u064a" -> "Private";
                default -> null;
            };
        };
    }

    /**
     * Rebuilds the sign from the stored token and owner name, so it shows the same text that
     * createLock wrote.
     */
    public void refreshLockSign(class_3218 world, class_2625 signBlockEntity, class_2338 signPos, boolean front, LockRecord lock) {
        applyCanonicalSign(world, signBlockEntity, signPos, front, lock.triggerToken(), lock.ownerName());
    }

    public void applyOwnershipSign(class_3218 world, class_2625 signBlockEntity, class_2338 signPos, boolean front, String token, String ownerName) {
        applyCanonicalSign(world, signBlockEntity, signPos, front, token, ownerName);
    }

    /**
     * Removes at most one record: the container lock stored at pos if there is one, otherwise the
     * sign lock.
     */
    public void removeLockAt(class_1937 world, class_2338 pos) {
        findLock(world, pos).ifPresent(lock -> this.dataManager.removeLock(lock.lockId()));
    }

    /**
     * A lock whose sign dimension id matches no loaded world key is treated as stale, as is any
     * lock that fails isLockValid in its world. Ids are gathered first and removed only after the
     * loop, so the data manager is not changed while the result of getAllLocks is being walked.
     */
    public void reconcileAll(MinecraftServer server) {
        List<String> staleLockIds = new ArrayList<>();
        for (LockRecord lock : this.dataManager.getAllLocks()) {
            class_3218 world = null;
            for (class_3218 candidate : server.method_3738()) {
                if (candidate.method_27983().method_29177().toString().equals(lock.signPosition().dimensionId())) {
                    world = candidate;
                    break;
                }
            }
            if (world == null || !isLockValid(world, lock)) {
                staleLockIds.add(lock.lockId());
            }
        }
        for (String lockId : staleLockIds) {
            this.dataManager.removeLock(lockId);
        }
    }

    /**
     * The affected positions may reach the same lock through its sign and through each container
     * half, so the set keeps each lock id only once. Each record is re-read by id and removed only
     * if isLockValid fails against the world as it stands when this runs.
     */
    public void reconcileDestroyedBlocks(class_3218 world, Collection<class_2338> affectedBlocks) {
        Set<String> candidateLockIds = new LinkedHashSet<>();
        for (class_2338 blockPos : affectedBlocks) {
            findLock(world, blockPos).ifPresent(lock -> candidateLockIds.add(lock.lockId()));
        }

        for (String lockId : candidateLockIds) {
            Optional<LockRecord> lock = this.dataManager.findById(lockId);
            if (lock.isPresent() && !isLockValid(world, lock.get())) {
                this.dataManager.removeLock(lockId);
            }
        }
    }

    public class_2561 buildDeniedAccessMessage(LockRecord lock) {
        class_5250 prefix = class_2561.method_43470("This container is protected by ").method_27694(style -> style.method_10977(class_124.field_1061).method_10982(true));
        class_5250 owner = class_2561.method_43470(lock.ownerName()).method_27694(style -> style.method_10977(class_124.field_1065).method_10982(true));
        return prefix.method_10852(owner);
    }

    /**
     * A trusted entry without a stored name is shown by its UUID string, and an empty list reads
     * "none".
     */
    public class_2561 buildLockInfoMessage(LockRecord lock, List<TrustPlayerEntry> trustedPlayers) {
        String trusted = trustedPlayers.isEmpty()
            ? "none"
            : trustedPlayers.stream().map(entry -> entry.playerName() == null ? entry.playerUuid().toString() : entry.playerName()).collect(Collectors.joining(", "));
        return class_2561.method_43470("Owner: " + lock.ownerName() + " | Trusted: " + trusted);
    }

    /**
     * Every container position must share the world's dimension id and still pass
     * isProtectableContainer. A record with no container positions passes as soon as its sign
     * check does.
     */
    private boolean isLockValid(class_3218 world, LockRecord lock) {
        class_2586 signBlockEntity = world.method_8321(lock.signPosition().toBlockPos());
        if (!(signBlockEntity instanceof class_2625) || signBlockEntity instanceof class_7717) {
            return false;
        }
        for (BlockRef containerRef : lock.containerPositions()) {
            if (!containerRef.dimensionId().equals(world.method_27983().method_29177().toString())) {
                return false;
            }
            if (!isProtectableContainer(world, containerRef.toBlockPos())) {
                return false;
            }
        }
        return true;
    }

    /**
     * Shared by createLock, refreshLockSign and applyOwnershipSign, so all three write the same
     * sign layout for the same token and owner name.
     */
    private void applyCanonicalSign(class_3218 world, class_2625 signBlockEntity, class_2338 signPos, boolean front, String token, String ownerName) {
        signBlockEntity.method_49841(text -> buildCanonicalText(text, token, ownerName), front);
        signBlockEntity.method_5431();
        world.method_14178().method_14128(signPos);
    }

    private class_8242 buildCanonicalText(class_8242 signText, String token, String ownerName) {
        String displayToken = normalizeTriggerToken(token);
        class_2561 tokenText = class_2561.method_43470(displayToken == null ? token : displayToken).method_27696(LOCK_TOKEN_STYLE);
        return signText
            .method_49857(0, tokenText)
            .method_49857(1, class_2561.method_43470(ownerName))
            .method_49857(2, class_2561.method_43473())
            .method_49857(3, class_2561.method_43473())
            .method_49862(class_1767.field_7966)
            .method_49867(true);
    }
}
