/*
 * Stand-in for Minecraft's integrated server: one level, one player whose data is read from
 * <game dir>/playerdata/player.json when it joins and written there on quit, and a task queue.
 */
package net.minecraft.server;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.thread.BlockableEventLoop;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

public class MinecraftServer extends BlockableEventLoop {
    private final ServerLevel overworld = new ServerLevel(this);
    public final SimpleContainer chest = new SimpleContainer(27);
    private final Path playerFile;
    private ServerPlayer player;

    public MinecraftServer(Path gameDir) {
        this.playerFile = gameDir.resolve("playerdata").resolve("player.json");
    }

    public ServerLevel overworld() { return overworld; }
    public ServerPlayer getPlayer() { return player; }

    public void placeNewPlayer() {
        player = new ServerPlayer(overworld);
        try {
            if (Files.exists(playerFile)) {
                player.readAdditionalSaveData(new ValueInput(JsonParser.parseString(Files.readString(playerFile)).getAsJsonObject()));
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        // Listeners get null for the packet sender, where Fabric passes a real sender, so a join
        // listener that sends packets through it fails here.
        ServerPlayConnectionEvents.JOIN.invoke(listener -> listener.onPlayReady(player.connection, null, this));
    }

    public void respawn() {
        ServerPlayer respawned = new ServerPlayer(overworld);
        // keepEverything is always false, the value the game uses after a death, so the
        // return-from-the-End case is never exercised.
        respawned.restoreFrom(player, false);
        player = respawned;
    }

    public void savePlayer() {
        ValueOutput output = new ValueOutput();
        player.addAdditionalSaveData(output);
        try {
            Files.createDirectories(playerFile.getParent());
            Files.writeString(playerFile, new GsonBuilder().setPrettyPrinting().create().toJson(output.json));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
