/*
 * Keeps explosions from destroying locked blocks or claim signs, then lets both services reconcile
 * their records. The first hook strips protected positions from the explosion's position list once
 * it has been gathered. The later hook passes that filtered list to both services.
 */
package com.welsator.securelocks.mixin;

import com.welsator.securelocks.SecureLocksMod;

import java.util.List;

import net.minecraft.class_1927;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_3218;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_1927.class)
public abstract class ExplosionMixin {

    @Shadow
    @Final
    private class_1937 field_9187;

    @Inject(method = "collectBlocksAndDamageEntities", at = @At("TAIL"))
    private void securelocks$filterProtectedBlocks(CallbackInfo ci) {
        if (!(this.field_9187 instanceof class_3218 serverWorld)) {
            return;
        }

        class_1927 explosion = (class_1927) (Object) this;
        // removeIf changes the explosion's own list in place, so later destruction never reaches
        // these positions.
        explosion.method_8346().removeIf(pos ->
            SecureLocksMod.getLockService().findLock(serverWorld, pos).isPresent()
                || SecureLocksMod.getVillagerProtectionService().findClaimBySign(serverWorld, pos).isPresent());
    }

    @Inject(method = "affectWorld", at = @At("TAIL"))
    private void securelocks$reconcileAfterExplosion(boolean particles, CallbackInfo ci) {
        if (!(this.field_9187 instanceof class_3218 serverWorld)) {
            return;
        }

        // The copy gives both services the same fixed list, even if the explosion's list changes
        // afterwards.
        List<class_2338> snapshot = List.copyOf(((class_1927) (Object) this).method_8346());
        SecureLocksMod.getLockService().reconcileDestroyedBlocks(serverWorld, snapshot);
        SecureLocksMod.getVillagerProtectionService().reconcileDestroyedSigns(serverWorld, snapshot);
    }
}
