/*
 * After a sign update has been handled, turns the edit into a new lock or villager claim, or
 * rewrites signs already bound to one. A bound sign is refreshed from its record, and the player
 * is told it can't be edited. Otherwise, the first line must normalize to a trigger token. A
 * container found for the sign then decides whether a lock or a claim is created, and failure is
 * reported to the player.
 */
package com.welsator.securelocks.mixin;

import com.welsator.securelocks.SecureLocksMod;
import com.welsator.securelocks.data.LockRecord;
import com.welsator.securelocks.data.VillagerClaimRecord;
import com.welsator.securelocks.util.PlatformCompat;

import java.util.List;
import java.util.Optional;

import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_2625;
import net.minecraft.class_2877;
import net.minecraft.class_3222;
import net.minecraft.class_3244;
import net.minecraft.class_7717;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_3244.class)
public abstract class ServerPlayNetworkHandlerMixin {

    @Shadow
    @Final
    public class_3222 field_14140;

    @Inject(method = "onSignUpdate(Lnet/minecraft/network/packet/c2s/play/UpdateSignC2SPacket;Ljava/util/List;)V", at = @At("TAIL"))
    private void securelocks$handleSignUpdate(class_2877 packet, List<?> filteredMessages, CallbackInfo ci) {
        class_2338 signPos = packet.method_12510();
        // Returns early unless the block entity at the packet's position is a class_2625;
        // class_7717 instances are skipped as well.
        if (!(PlatformCompat.playerWorld(this.field_14140).method_8321(signPos) instanceof class_2625 signBlockEntity)) {
            return;
        }

        if (signBlockEntity instanceof class_7717) {
            return;
        }

        // Lock records are checked before claim records, so a sign bound to both is treated as a
        // lock sign.
        Optional<LockRecord> existingLock = SecureLocksMod.getLockService().findSignLock(PlatformCompat.playerWorld(this.field_14140), signPos);
        if (existingLock.isPresent()) {
            // This hook runs at the tail of the handler, so refreshLockSign gets the record and
            // the packet's line data to rewrite the sign after the player's edit.
            SecureLocksMod.getLockService().refreshLockSign(PlatformCompat.playerWorld(this.field_14140), signBlockEntity, signPos, packet.method_49751(), existingLock.get());
            this.field_14140.method_7353(class_2561.method_43470("You cannot edit a lock sign. Break it to remove the protection."), true);
            return;
        }

        Optional<VillagerClaimRecord> existingClaim = SecureLocksMod.getVillagerProtectionService().findClaimBySign(PlatformCompat.playerWorld(this.field_14140), signPos);
        if (existingClaim.isPresent()) {
            SecureLocksMod.getVillagerProtectionService().refreshClaimSign(PlatformCompat.playerWorld(this.field_14140), signBlockEntity, signPos, packet.method_49751(), existingClaim.get());
            this.field_14140.method_7353(class_2561.method_43470("You cannot edit an ownership sign. Break it to remove the protection."), true);
            return;
        }

        // Without a recognized token, the edit is left as an ordinary sign.
        String triggerToken = normalizeTrigger(packet.method_12508());
        if (triggerToken == null) {
            return;
        }

        boolean created;
        // A container found for the sign makes this a lock; otherwise the same token is tried as a
        // villager claim.
        if (SecureLocksMod.getLockService().findContainerForSign(PlatformCompat.playerWorld(this.field_14140), signPos, PlatformCompat.playerWorld(this.field_14140).method_8320(signPos)).isPresent()) {
            created = SecureLocksMod.getLockService().createLock(this.field_14140, PlatformCompat.playerWorld(this.field_14140), signPos, packet.method_49751(), triggerToken);
        } else {
            created = SecureLocksMod.getVillagerProtectionService().createClaim(this.field_14140, PlatformCompat.playerWorld(this.field_14140), signPos, packet.method_49751(), triggerToken);
        }
        if (!created) {
            this.field_14140.method_7353(class_2561.method_43470("Could not create protection for this target."), true);
        }
    }

    /**
     * An empty line array yields null; otherwise only the first line is normalized, and a null
     * result also means no trigger.
     */
    private String normalizeTrigger(String[] lines) {
        if (lines.length == 0) {
            return null;
        }

        return SecureLocksMod.getLockService().normalizeTriggerToken(lines[0]);
    }
}
