/*
 * Hooks the block item's place method at its start and at its return. The start hook refuses a new
 * class_2281 block at a position the lock service flags as a locked chest neighbour. The return
 * hook records the placing player as owner when a successful placement leaves a block entity of
 * type field_11888. Both hooks act only on server worlds.
 */
package com.welsator.securelocks.mixin;

import com.welsator.securelocks.SecureLocksMod;

import net.minecraft.class_1747;
import net.minecraft.class_1750;
import net.minecraft.class_2248;
import net.minecraft.class_2281;
import net.minecraft.class_2561;
import net.minecraft.class_2586;
import net.minecraft.class_2591;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_3222;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_1747.class)
public abstract class BlockPlacementMixin {

    @Shadow
    public abstract class_2248 method_7711();

    /**
     * Forcing the return value to false ends placement before anything is placed.
     */
    @Inject(method = "place(Lnet/minecraft/item/ItemPlacementContext;Lnet/minecraft/block/BlockState;)Z", at = @At("HEAD"), cancellable = true)
    private void securelocks$preventChestMerge(class_1750 context, class_2680 state, CallbackInfoReturnable<Boolean> cir) {
        if (!(context.method_8045() instanceof class_3218 serverWorld)) {
            return;
        }

        if (!(state.method_26204() instanceof class_2281)) {
            return;
        }

        if (!SecureLocksMod.getLockService().isLockedChestNeighbor(serverWorld, context.method_8037())) {
            return;
        }

        // The placer can be null, so the message is guarded, but the placement is refused either
        // way.
        if (context.method_8036() != null) {
            context.method_8036().method_7353(class_2561.method_43470("You cannot merge a new chest into a protected chest."), true);
        }

        cir.setReturnValue(false);
    }

    @Inject(method = "place(Lnet/minecraft/item/ItemPlacementContext;Lnet/minecraft/block/BlockState;)Z", at = @At("RETURN"))
    private void securelocks$trackHopperPlacement(class_1750 context, class_2680 state, CallbackInfoReturnable<Boolean> cir) {
        if (!(context.method_8045() instanceof class_3218 serverWorld)) {
            return;
        }

        // A failed placement leaves nothing to own, so no owner is recorded.
        if (!cir.getReturnValue()) {
            return;
        }

        if (!(context.method_8036() instanceof class_3222 player)) {
            return;
        }

        // The type is checked on the block entity that exists after placement, so a null or
        // different block entity records nothing.
        class_2586 blockEntity = serverWorld.method_8321(context.method_8037());
        if (blockEntity == null || blockEntity.method_11017() != class_2591.field_11888) {
            return;
        }

        SecureLocksMod.getHopperOwnershipService().recordHopperBlockOwner(player, serverWorld, context.method_8037());
    }
}
