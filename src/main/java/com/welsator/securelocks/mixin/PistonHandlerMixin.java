/*
 * Vetoes a piston push when any position in either of the two lists the handler returns from
 * method_11541 and method_11536 is protected according to the lock service.
 */
package com.welsator.securelocks.mixin;

import com.welsator.securelocks.SecureLocksMod;

import java.util.List;

import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2674;
import net.minecraft.class_3218;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_2674.class)
public abstract class PistonHandlerMixin {

    @Shadow
    @Final
    private class_1937 field_12249;

    @Shadow
    public abstract List<class_2338> method_11541();

    @Shadow
    public abstract List<class_2338> method_11536();

    /**
     * Only a push that calculatePush already allowed is checked, and setting the result to false
     * makes the handler report it as impossible.
     */
    @Inject(method = "calculatePush", at = @At("RETURN"), cancellable = true)
    private void securelocks$blockProtectedPistonMoves(CallbackInfoReturnable<Boolean> cir) {
        if (!cir.getReturnValue()) {
            return;
        }

        if (!(this.field_12249 instanceof class_3218 serverWorld)) {
            return;
        }

        // The first protected position in either list ends the scan; the second list is checked
        // only if the first has none.
        for (class_2338 pos : this.method_11541()) {
            if (SecureLocksMod.getLockService().isProtectedForPiston(serverWorld, pos)) {
                cir.setReturnValue(false);
                return;
            }
        }

        for (class_2338 pos : this.method_11536()) {
            if (SecureLocksMod.getLockService().isProtectedForPiston(serverWorld, pos)) {
                cir.setReturnValue(false);
                return;
            }
        }
    }
}
