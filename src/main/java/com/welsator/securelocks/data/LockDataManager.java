/*
 * Keeps the mod's locks, villager claims, hopper ownership and trust lists in memory and stores
 * them as two pretty-printed JSON files in a secure_locks folder. load must run first: it sets the
 * file paths, clears every map and reads both files, creating empty files when they are absent.
 * Until load runs, both save methods return without writing. Locks and claims are each held in
 * several maps, keyed by id, sign position, container position or villager UUID. indexLock and
 * indexVillagerClaim fill these maps, so every map points at the same record objects, and each
 * change rewrites a whole file through writeJsonAtomically.
 */
package com.welsator.securelocks.data;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.welsator.securelocks.SecureLocksMod;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.class_5218;
import net.minecraft.server.MinecraftServer;

public final class LockDataManager {
    /**
     * Root types passed to gson.fromJson when reading locks.json and trust_data.json.
     */
    private static final Type LOCKS_TYPE = new TypeToken<LocksFileData>() {
    }.getType();
    private static final Type TRUST_TYPE = new TypeToken<TrustDataFile>() {
    }.getType();

    /**
     * One instance is used for both reading and writing. Disabling HTML escaping leaves characters
     * such as < and = in stored names as they are.
     */
    private final Gson gson = new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create();
    /**
     * Primary lock store, kept in insertion order, which is also the order saveLocks writes.
     * removeLock reads the removed record from here to know which sign and container keys to drop.
     */
    private final Map<String, LockRecord> locksById = new LinkedHashMap<>();
    /**
     * Each container position of a lock maps to that lock, so a lock covering two positions has
     * two entries here. A position indexed again by a later lock now points to the later lock.
     */
    private final Map<BlockRef, LockRecord> locksByContainer = new HashMap<>();
    private final Map<BlockRef, LockRecord> locksBySign = new HashMap<>();
    /**
     * Claims are indexed three ways, like locks: by id in insertion order, by sign position and by
     * villager UUID.
     */
    private final Map<String, VillagerClaimRecord> villagerClaimsById = new LinkedHashMap<>();
    private final Map<BlockRef, VillagerClaimRecord> villagerClaimsBySign = new HashMap<>();
    private final Map<UUID, VillagerClaimRecord> villagerClaimsByUuid = new HashMap<>();
    private final Map<UUID, TrustRecord> trustRecords = new HashMap<>();
    /**
     * Hopper block positions and hopper minecart entity UUIDs, each mapped to its owner's UUID.
     * Both maps are saved in locks.json, not in the trust file.
     */
    private final Map<BlockRef, UUID> hopperBlockOwners = new HashMap<>();
    private final Map<UUID, UUID> hopperMinecartOwners = new HashMap<>();

    /**
     * All four fields are null until load runs. saveLocks and saveTrustData check their path and
     * return early while it is null.
     */
    private MinecraftServer server;
    private Path baseDirectory;
    private Path locksPath;
    private Path trustPath;

    public void load(MinecraftServer server) {
        this.server = server;
        // The folder is resolved under the path the server returns for that constant. It is
        // created before either file is read.
        this.baseDirectory = server.method_27050(class_5218.field_24188).resolve("secure_locks");
        this.locksPath = baseDirectory.resolve("locks.json");
        this.trustPath = baseDirectory.resolve("trust_data.json");

        // Clearing first means a repeat load replaces the earlier data instead of merging with it.
        locksById.clear();
        locksByContainer.clear();
        locksBySign.clear();
        villagerClaimsById.clear();
        villagerClaimsBySign.clear();
        villagerClaimsByUuid.clear();
        trustRecords.clear();
        hopperBlockOwners.clear();
        hopperMinecartOwners.clear();

        // An IOException while creating the folder or reading a file is logged, and loading stops
        // there. If loadLocks throws, loadTrustData never runs and the trust map stays empty.
        try {
            Files.createDirectories(baseDirectory);
            loadLocks();
            loadTrustData();
        } catch (IOException exception) {
            SecureLocksMod.LOGGER.error("Failed to load secure locks data", exception);
        }
    }

    public Optional<LockRecord> findByContainer(BlockRef ref) {
        return Optional.ofNullable(locksByContainer.get(ref));
    }

    public Optional<LockRecord> findBySign(BlockRef ref) {
        return Optional.ofNullable(locksBySign.get(ref));
    }

    public Optional<VillagerClaimRecord> findVillagerClaimBySign(BlockRef ref) {
        return Optional.ofNullable(villagerClaimsBySign.get(ref));
    }

    public Optional<VillagerClaimRecord> findVillagerClaimByUuid(UUID villagerUuid) {
        return Optional.ofNullable(villagerClaimsByUuid.get(villagerUuid));
    }

    public Collection<LockRecord> getAllLocks() {
        // This is a read-only view backed by the live map, so it reflects later adds and removes.
        // Adding or removing a lock while the view is being iterated throws
        // ConcurrentModificationException.
        return Collections.unmodifiableCollection(locksById.values());
    }

    public Collection<VillagerClaimRecord> getAllVillagerClaims() {
        return Collections.unmodifiableCollection(villagerClaimsById.values());
    }

    public Optional<LockRecord> findById(String lockId) {
        return Optional.ofNullable(locksById.get(lockId));
    }

    /**
     * Indexes the record under its id, its sign and each container position, then rewrites
     * locks.json.
     */
    public void addLock(LockRecord record) {
        indexLock(record);
        saveLocks();
    }

    public void addVillagerClaim(VillagerClaimRecord record) {
        indexVillagerClaim(record);
        saveLocks();
    }

    /**
     * An unknown id returns without saving. Otherwise the removed record's sign key and every one
     * of its container keys are dropped, and the file is rewritten.
     */
    public void removeLock(String lockId) {
        LockRecord removed = locksById.remove(lockId);
        if (removed == null) {
            return;
        }
        locksBySign.remove(removed.signPosition());
        for (BlockRef container : removed.containerPositions()) {
            locksByContainer.remove(container);
        }
        saveLocks();
    }

    public void removeVillagerClaim(String claimId) {
        VillagerClaimRecord removed = villagerClaimsById.remove(claimId);
        if (removed == null) {
            return;
        }
        villagerClaimsBySign.remove(removed.signPosition());
        villagerClaimsByUuid.remove(removed.villagerUuid());
        saveLocks();
    }

    /**
     * Sets the new name on every lock and claim owned by this UUID whose stored name differs, and
     * on the owner's trust record if one exists. Nothing is saved here, so the names reach disk
     * with the next saveLocks or saveTrustData call. ownerName must not be null, and every stored
     * lock and claim needs a non-null owner UUID, because equals is called on both.
     */
    public void updateOwnerName(UUID ownerUuid, String ownerName) {
        for (LockRecord lock : locksById.values()) {
            if (lock.ownerUuid().equals(ownerUuid) && !ownerName.equals(lock.ownerName())) {
                lock.setOwnerName(ownerName);
            }
        }
        for (VillagerClaimRecord claim : villagerClaimsById.values()) {
            if (claim.ownerUuid().equals(ownerUuid) && !ownerName.equals(claim.ownerName())) {
                claim.setOwnerName(ownerName);
            }
        }
        TrustRecord trustRecord = trustRecords.get(ownerUuid);
        if (trustRecord != null) {
            trustRecord.setOwnerName(ownerName);
        }
    }

    /**
     * Returns the existing record, ignoring the name given, or stores a new record with an empty
     * trusted list. A new record is written only when saveTrustData next runs.
     */
    public TrustRecord getOrCreateTrustRecord(UUID ownerUuid, String ownerName) {
        return trustRecords.computeIfAbsent(ownerUuid, ignored -> new TrustRecord(ownerUuid, ownerName));
    }

    public Optional<TrustRecord> getTrustRecord(UUID ownerUuid) {
        return Optional.ofNullable(trustRecords.get(ownerUuid));
    }

    /**
     * Rebuilds the whole trust file from the map, keying each record by the owner's UUID string.
     */
    public void saveTrustData() {
        if (trustPath == null) {
            return;
        }
        TrustDataFile dataFile = new TrustDataFile();
        for (Map.Entry<UUID, TrustRecord> entry : trustRecords.entrySet()) {
            dataFile.owners().put(entry.getKey().toString(), entry.getValue());
        }
        writeJsonAtomically(trustPath, dataFile);
    }

    /**
     * Writes locks, claims and both hopper maps into one file. Each hopper map is flattened into a
     * list of key and owner pairs.
     */
    public void saveLocks() {
        if (locksPath == null) {
            return;
        }
        LocksFileData dataFile = new LocksFileData();
        dataFile.locks().addAll(locksById.values());
        dataFile.villagerClaims().addAll(villagerClaimsById.values());
        for (Map.Entry<BlockRef, UUID> entry : hopperBlockOwners.entrySet()) {
            dataFile.hopperBlocks().add(new HopperBlockOwnerRecord(entry.getKey(), entry.getValue()));
        }
        for (Map.Entry<UUID, UUID> entry : hopperMinecartOwners.entrySet()) {
            dataFile.hopperMinecarts().add(new HopperMinecartOwnerRecord(entry.getKey(), entry.getValue()));
        }
        writeJsonAtomically(locksPath, dataFile);
    }

    /**
     * Replaces any earlier owner at that position and saves immediately.
     */
    public void setHopperBlockOwner(BlockRef hopperPos, UUID ownerUuid) {
        hopperBlockOwners.put(hopperPos, ownerUuid);
        saveLocks();
    }

    public void removeHopperBlockOwner(BlockRef hopperPos) {
        // Saves only when an entry was actually removed.
        if (hopperBlockOwners.remove(hopperPos) != null) {
            saveLocks();
        }
    }

    public Optional<UUID> getHopperBlockOwner(BlockRef hopperPos) {
        return Optional.ofNullable(hopperBlockOwners.get(hopperPos));
    }

    public void setHopperMinecartOwner(UUID entityUuid, UUID ownerUuid) {
        hopperMinecartOwners.put(entityUuid, ownerUuid);
        saveLocks();
    }

    public void removeHopperMinecartOwner(UUID entityUuid) {
        if (hopperMinecartOwners.remove(entityUuid) != null) {
            saveLocks();
        }
    }

    public Optional<UUID> getHopperMinecartOwner(UUID entityUuid) {
        return Optional.ofNullable(hopperMinecartOwners.get(entityUuid));
    }

    /**
     * A missing file is created empty and nothing is indexed. A file that parses to null, such as
     * an empty file, also leaves the maps empty. Malformed JSON is logged and not rethrown, and
     * the parse fails before anything is indexed. The unreadable file stays on disk until the next
     * saveLocks rewrites it from the empty maps.
     */
    private void loadLocks() throws IOException {
        if (!Files.exists(locksPath)) {
            writeJsonAtomically(locksPath, new LocksFileData());
            return;
        }
        try (Reader reader = Files.newBufferedReader(locksPath, StandardCharsets.UTF_8)) {
            LocksFileData data = gson.fromJson(reader, LOCKS_TYPE);
            if (data == null) {
                return;
            }
            for (LockRecord lock : data.locks()) {
                indexLock(lock);
            }
            for (VillagerClaimRecord claim : data.villagerClaims()) {
                indexVillagerClaim(claim);
            }
            for (HopperBlockOwnerRecord hopper : data.hopperBlocks()) {
                // A later entry with the same position overwrites an earlier one.
                hopperBlockOwners.put(hopper.hopperPosition(), hopper.ownerUuid());
            }
            for (HopperMinecartOwnerRecord hopperMinecart : data.hopperMinecarts()) {
                hopperMinecartOwners.put(hopperMinecart.entityUuid(), hopperMinecart.ownerUuid());
            }
        } catch (JsonParseException exception) {
            SecureLocksMod.LOGGER.error("Failed to parse locks.json", exception);
        }
    }

    /**
     * Follows the same create-if-missing, null and parse-error handling as loadLocks, applied to
     * the trust file.
     */
    private void loadTrustData() throws IOException {
        if (!Files.exists(trustPath)) {
            writeJsonAtomically(trustPath, new TrustDataFile());
            return;
        }
        try (Reader reader = Files.newBufferedReader(trustPath, StandardCharsets.UTF_8)) {
            TrustDataFile data = gson.fromJson(reader, TRUST_TYPE);
            if (data == null) {
                return;
            }
            for (Map.Entry<String, TrustRecord> entry : data.owners().entrySet()) {
                try {
                    // A key that is not a valid UUID string throws IllegalArgumentException, and
                    // only that owner entry is skipped.
                    UUID ownerUuid = UUID.fromString(entry.getKey());
                    TrustRecord record = entry.getValue();
                    // A record saved without its ownerUuid field is rebuilt using the UUID from
                    // its map key. The rebuilt record keeps the stored name and copies the stored
                    // trusted players.
                    if (record.ownerUuid() == null) {
                        record = new TrustRecord(ownerUuid, record.ownerName());
                        record.trustedPlayers().addAll(entry.getValue().trustedPlayers());
                    }
                    trustRecords.put(ownerUuid, record);
                } catch (IllegalArgumentException exception) {
                    SecureLocksMod.LOGGER.warn("Skipping malformed trust owner uuid {}", entry.getKey());
                }
            }
        } catch (JsonParseException exception) {
            SecureLocksMod.LOGGER.error("Failed to parse trust_data.json", exception);
        }
    }

    /**
     * Writes the value to a sibling file named with a .tmp suffix, so locks.json is first written
     * as locks.json.tmp. The temporary file is then moved over the target: an atomic move is tried
     * first, and a plain replacing move is used if that fails. Any IOException is logged and not
     * thrown, so callers cannot tell whether the save succeeded.
     */
    private void writeJsonAtomically(Path path, Object value) {
        try {
            Files.createDirectories(path.getParent());
            Path tempPath = path.resolveSibling(path.getFileName().toString() + ".tmp");
            try (Writer writer = Files.newBufferedWriter(tempPath, StandardCharsets.UTF_8)) {
                gson.toJson(value, writer);
            }
            try {
                Files.move(tempPath, path, StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
            } catch (IOException ignored) {
                Files.move(tempPath, path, StandardCopyOption.REPLACE_EXISTING);
            }
        } catch (IOException exception) {
            SecureLocksMod.LOGGER.error("Failed to save {}", path, exception);
        }
    }

    /**
     * All three maps receive the same instance, so setOwnerName through one lookup is visible
     * through the others.
     */
    private void indexLock(LockRecord record) {
        locksById.put(record.lockId(), record);
        locksBySign.put(record.signPosition(), record);
        for (BlockRef blockRef : record.containerPositions()) {
            locksByContainer.put(blockRef, record);
        }
    }

    private void indexVillagerClaim(VillagerClaimRecord record) {
        villagerClaimsById.put(record.claimId(), record);
        villagerClaimsBySign.put(record.signPosition(), record);
        villagerClaimsByUuid.put(record.villagerUuid(), record);
    }

    /**
     * Returns a new mutable list of trusted UUIDs in stored order. If the owner has no record, it
     * returns an immutable empty list.
     */
    public List<UUID> getTrustedPlayerUuids(UUID ownerUuid) {
        TrustRecord record = trustRecords.get(ownerUuid);
        if (record == null) {
            return List.of();
        }
        List<UUID> uuids = new ArrayList<>(record.trustedPlayers().size());
        for (TrustPlayerEntry trustedPlayer : record.trustedPlayers()) {
            uuids.add(trustedPlayer.playerUuid());
        }
        return uuids;
    }

    /**
     * The copy is immutable. List.copyOf rejects null elements, so a null entry in the stored list
     * would throw NullPointerException.
     */
    public List<TrustPlayerEntry> getTrustedPlayers(UUID ownerUuid) {
        TrustRecord record = trustRecords.get(ownerUuid);
        if (record == null) {
            return List.of();
        }
        return List.copyOf(record.trustedPlayers());
    }

    /**
     * Creates the owner's record if needed, then returns true when the player is newly added. If
     * the UUID is already trusted, only its stored name is refreshed and false is returned. Both
     * paths save the trust file.
     */
    public boolean addTrustedPlayer(UUID ownerUuid, String ownerName, UUID trustedUuid, String trustedName) {
        TrustRecord record = getOrCreateTrustRecord(ownerUuid, ownerName);
        for (TrustPlayerEntry trustedPlayer : record.trustedPlayers()) {
            if (trustedPlayer.playerUuid().equals(trustedUuid)) {
                trustedPlayer.setPlayerName(trustedName);
                saveTrustData();
                return false;
            }
        }
        record.trustedPlayers().add(new TrustPlayerEntry(trustedUuid, trustedName));
        saveTrustData();
        return true;
    }

    /**
     * Removes every entry with that UUID and saves only if at least one was removed. An owner with
     * no record returns false.
     */
    public boolean removeTrustedPlayer(UUID ownerUuid, UUID trustedUuid) {
        TrustRecord record = trustRecords.get(ownerUuid);
        if (record == null) {
            return false;
        }
        boolean removed = record.trustedPlayers().removeIf(entry -> entry.playerUuid().equals(trustedUuid));
        if (removed) {
            saveTrustData();
        }
        return removed;
    }

    public MinecraftServer getServer() {
        return server;
    }
}
