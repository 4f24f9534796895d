/*
 * Stand-in for Minecraft's client: the player (the integrated server's own, so both sides share
 * one inventory while payloads still cross the loopback), the GUI, a task queue and the tick.
 */
package net.minecraft.client;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.minecraft.client.gui.Gui;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.thread.BlockableEventLoop;
import net.minecraft.world.entity.player.Player;

public class Minecraft extends BlockableEventLoop {
    private static Minecraft instance;
    private final MinecraftServer server;
    public final Gui gui = new Gui();
    public Player player;

    public Minecraft(MinecraftServer server) {
        this.server = server;
        instance = this;
    }

    public static Minecraft getInstance() { return instance; }
    public MinecraftServer getSingleplayerServer() { return server; }

    public void tick() {
        if (gui.screen != null) gui.screen.tick();
        ClientTickEvents.END_CLIENT_TICK.invoke(listener -> listener.onEndTick(this));
    }
}
