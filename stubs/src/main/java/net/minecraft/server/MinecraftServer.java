// Stand-in for Minecraft's MinecraftServer: an overworld in a world directory, its players and commands, and the start,
// tick and stop that fire Fabric's lifecycle events. main runs it from the console.
package net.minecraft.server;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_1937;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3312;
import net.minecraft.class_3324;
import net.minecraft.class_5218;
import net.minecraft.class_5321;
import net.minecraft.class_7157;

public class MinecraftServer {
    private final Path worldDirectory;
    private final class_3218 overworld;
    private final class_3324 playerManager = new class_3324(this);
    private final class_3312 userCache = new class_3312();
    private final List<String> consoleOutput = new ArrayList<>();
    private CommandDispatcher<class_2168> commandDispatcher;

    public MinecraftServer(Path worldDirectory) {
        this.worldDirectory = worldDirectory;
        this.overworld = new class_3218(this, new class_5321<class_1937>(new class_2960("minecraft", "overworld")));
    }

    public class_3324 method_3760() {
        return playerManager;
    }

    /**
     * Only the overworld is listed; the game also has the nether and the end.
     */
    public Iterable<class_3218> method_3738() {
        return List.of(overworld);
    }

    public Path method_27050(class_5218 savePath) {
        return worldDirectory.resolve(savePath.getRelativePath()).normalize();
    }

    public class_3312 getUserCache() {
        return userCache;
    }

    public class_3218 getOverworld() {
        return overworld;
    }

    public void start() {
        commandDispatcher = new CommandDispatcher<>();
        CommandRegistrationCallback.EVENT.invoker().register(commandDispatcher, new class_7157() {
        }, class_2170.class_5364.DEDICATED);
        // Only SERVER_STARTED fires here; in the game Fabric fires SERVER_STARTING before it.
        ServerLifecycleEvents.SERVER_STARTED.invoker().onServerStarted(this);
    }

    public void tick() {
        overworld.tick();
        // Only END_SERVER_TICK fires; the game also fires Fabric's START_SERVER_TICK and the
        // per-world tick events around the world tick.
        ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(this);
    }

    public void stop() {
        // Only SERVER_STOPPING fires; the game follows it with SERVER_STOPPED.
        ServerLifecycleEvents.SERVER_STOPPING.invoker().onServerStopping(this);
    }

    /** A syntax error goes to the source as an error, as the game reports it. */
    public int executeCommand(class_2168 source, String command) {
        try {
            return commandDispatcher.execute(command, source);
        } catch (CommandSyntaxException exception) {
            source.method_9213(class_2561.method_43470(exception.getMessage()));
            return 0;
        }
    }

    public class_2168 getCommandSource() {
        return new class_2168(this, overworld, null);
    }

    public void log(String line) {
        consoleOutput.add(line);
        System.out.println("[Server] " + line);
    }

    public List<String> getConsoleOutput() {
        return consoleOutput;
    }

    /** Runs each line of standard input as a console command, ticking between them, until "stop" or the end of input. */
    public static void main(String[] args) throws InterruptedException {
        MinecraftServer server = new MinecraftServer(Path.of(args[0]));
        BlockingQueue<String> lines = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            try (BufferedReader input = new BufferedReader(new InputStreamReader(System.in))) {
                for (String line = input.readLine(); line != null; line = input.readLine()) {
                    lines.add(line.trim());
                }
            } catch (IOException ignored) {
                // The end of input stops the server like "stop" does.
            }
            lines.add("stop");
        });
        reader.setDaemon(true);
        server.start();
        server.log("Started on " + server.worldDirectory.toAbsolutePath() + "; type stop to stop");
        reader.start();
        for (String line = lines.poll(); !"stop".equals(line); line = lines.poll(50, TimeUnit.MILLISECONDS)) {
            if (line != null && !line.isEmpty()) {
                server.executeCommand(server.getCommandSource(), line);
            }
            server.tick();
        }
        server.stop();
        server.log("Stopped");
    }
}
