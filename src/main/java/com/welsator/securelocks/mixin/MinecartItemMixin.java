/*
 * After the field_8836 item is used on a block on the server, finds the nearest class_1700 around
 * the clicked position and records the player as its owner. The cart is matched by distance, not
 * by a reference to the entity the use spawned.
 */
package com.welsator.securelocks.mixin;

import com.welsator.securelocks.SecureLocksMod;

import java.util.Comparator;

import net.minecraft.class_1269;
import net.minecraft.class_1700;
import net.minecraft.class_1802;
import net.minecraft.class_1808;
import net.minecraft.class_1838;
import net.minecraft.class_238;
import net.minecraft.class_243;
import net.minecraft.class_3222;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_1808.class)
public abstract class MinecartItemMixin {

    @Inject(method = "useOnBlock", at = @At("RETURN"))
    private void securelocks$trackPlacedMinecart(class_1838 context, CallbackInfoReturnable<class_1269> cir) {
        if (context.method_8045().method_8608()) {
            return;
        }

        // Other items sharing this item class return early.
        if ((Object) this != class_1802.field_8836) {
            return;
        }

        // Only uses whose result gives true from method_23665() go on to record an owner.
        if (!cir.getReturnValue().method_23665()) {
            return;
        }

        if (!(context.method_8036() instanceof class_3222 serverPlayer)) {
            return;
        }

        // Searches a box around the clicked block, grown by 2 on each side, and keeps the cart
        // with the smallest method_5707 value from this anchor; with values of 0.5 and 1.8, the
        // 0.5 cart is chosen.
        class_243 anchor = context.method_8037().method_46558();
        class_1700 minecart = context.method_8045().method_8390(
                        class_1700.class,
                        new class_238(context.method_8037()).method_1014(2.0),
                        entity -> true)
                .stream()
                .min(Comparator.comparingDouble(entity -> entity.method_5707(anchor)))
                .orElse(null);

        // An empty search records nothing.
        if (minecart == null) {
            return;
        }

        SecureLocksMod.getHopperOwnershipService().recordMinecartOwner(serverPlayer, minecart.method_5667());
    }
}
