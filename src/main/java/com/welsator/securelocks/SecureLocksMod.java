/*
 * Serves as the Fabric entry point. onInitialize builds one LockDataManager, hands it to every
 * service but IntrusionTracker, and then registers the event and command handlers. The services
 * live in static fields and are reached through the static getters, so any caller that uses a
 * getter before onInitialize has run gets null. LockService is built before HopperOwnershipService
 * and VillagerProtectionService because both take it in their constructors.
 */
package com.welsator.securelocks;

import com.welsator.securelocks.command.LockCommands;
import com.welsator.securelocks.data.LockDataManager;
import com.welsator.securelocks.event.LockEvents;
import com.welsator.securelocks.service.HopperOwnershipService;
import com.welsator.securelocks.service.IntrusionTracker;
import com.welsator.securelocks.service.LockService;
import com.welsator.securelocks.service.TrustService;
import com.welsator.securelocks.service.VillagerProtectionService;

import net.fabricmc.api.ModInitializer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class SecureLocksMod implements ModInitializer {
    public static final String MOD_ID = "securelocks";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    private static LockDataManager dataManager;
    private static LockService lockService;
    private static TrustService trustService;
    private static HopperOwnershipService hopperOwnershipService;
    private static IntrusionTracker intrusionTracker;
    private static VillagerProtectionService villagerProtectionService;

    @Override
    public void onInitialize() {
        dataManager = new LockDataManager();
        lockService = new LockService(dataManager);
        trustService = new TrustService(dataManager);
        hopperOwnershipService = new HopperOwnershipService(dataManager, lockService);
        intrusionTracker = new IntrusionTracker();
        villagerProtectionService = new VillagerProtectionService(dataManager, lockService);

        // Handlers are registered only after every service field is set, so command callbacks that
        // fetch services through these getters find them filled in.
        LockEvents.register();
        LockCommands.register();
    }

    public static LockDataManager getDataManager() {
        return dataManager;
    }

    public static LockService getLockService() {
        return lockService;
    }

    public static TrustService getTrustService() {
        return trustService;
    }

    public static HopperOwnershipService getHopperOwnershipService() {
        return hopperOwnershipService;
    }

    public static IntrusionTracker getIntrusionTracker() {
        return intrusionTracker;
    }

    public static VillagerProtectionService getVillagerProtectionService() {
        return villagerProtectionService;
    }
}
