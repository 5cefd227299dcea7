package com.welsator.securelocks.mixin;

import com.welsator.securelocks.SecureLocksMod;

import net.minecraft.class_1263;
import net.minecraft.class_2350;
import net.minecraft.class_2614;
import net.minecraft.class_2615;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_2614.class)
public abstract class HopperBlockEntityMixin {

    /**
     * Hopper blocks and hopper minecarts both pull through this method, so a pull from a locked container that the
     * hopper's owner may not empty returns false before any item moves.
     */
    @Inject(method = "extract(Lnet/minecraft/block/entity/Hopper;Lnet/minecraft/inventory/Inventory;ILnet/minecraft/util/math/Direction;)Z", at = @At("HEAD"), cancellable = true)
    private static void securelocks$guardLockedSource(class_2615 hopper, class_1263 inventory, int slot, class_2350 side, CallbackInfoReturnable<Boolean> cir) {
        if (!SecureLocksMod.getHopperOwnershipService().canExtract(hopper, inventory)) {
            cir.setReturnValue(false);
        }
    }
}
