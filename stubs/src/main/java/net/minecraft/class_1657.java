// Stand-in for Minecraft's PlayerEntity (class_1657): a profile, a permission level, a reach and the messages sent to the player.
package net.minecraft;

import com.mojang.authlib.GameProfile;

import java.util.ArrayList;
import java.util.List;

/**
 * Messages are listed and printed, not sent; reach stays 4.5 instead of following the player's
 * attributes.
 */
public abstract class class_1657 extends class_1309 {
    private final GameProfile profile;
    private final List<class_2561> messages = new ArrayList<>();
    int permissionLevel;

    protected class_1657(class_1937 world, GameProfile profile) {
        super(world, profile.getName(), 0.6D, 1.8D);
        this.profile = profile;
        this.uuid = profile.getId();
    }

    public void method_7353(class_2561 message, boolean overlay) {
        messages.add(message);
        System.out.println("[to " + profile.getName() + "] " + message.getString());
    }

    public List<class_2561> getMessages() {
        return messages;
    }

    public GameProfile method_7334() {
        return profile;
    }

    public double getBlockInteractionRange() {
        return 4.5D;
    }

    public boolean hasPermissionLevel(int level) {
        return permissionLevel >= level;
    }

    public void setPermissionLevel(int permissionLevel) {
        this.permissionLevel = permissionLevel;
    }
}
