// Stand-in for Minecraft's ServerCommandSource (class_2168): who runs a command, in which world of which server, and where its output goes.
package net.minecraft;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.function.Supplier;

import net.minecraft.server.MinecraftServer;

public class class_2168 {
    private final MinecraftServer server;
    private final class_3218 world;
    private final class_1297 entity;

    public class_2168(MinecraftServer server, class_3218 world, class_1297 entity) {
        this.server = server;
        this.world = world;
        this.entity = entity;
    }

    public class_3222 method_9207() throws CommandSyntaxException {
        if (entity instanceof class_3222 player) {
            return player;
        }
        throw new CommandSyntaxException("A player is required to run this command here");
    }

    public MinecraftServer method_9211() {
        return server;
    }

    public class_3218 method_9225() {
        return world;
    }

    public void method_9213(class_2561 message) {
        output(class_2561.method_43473().method_10852(message).method_27692(class_124.field_1061));
    }

    /**
     * The broadcastToOps flag is ignored here, where the game also passes such feedback on to the
     * server's operators.
     */
    public void method_9226(Supplier<class_2561> feedbackSupplier, boolean broadcastToOps) {
        output(feedbackSupplier.get());
    }

    private void output(class_2561 message) {
        if (entity instanceof class_1657 player) {
            player.method_7353(message, false);
        } else {
            server.log(message.getString());
        }
    }
}
