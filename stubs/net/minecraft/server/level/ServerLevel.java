/* Stand-in for Minecraft's ServerLevel: keeps dropped items, the sounds played and the game rules. */
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.gamerules.GameRules;

public class ServerLevel {
    public final List<ItemEntity> entities = new ArrayList<>();
    public final List<String> sounds = new ArrayList<>();
    private final GameRules gameRules = new GameRules();
    private final MinecraftServer server;

    public ServerLevel(MinecraftServer server) {
        this.server = server;
    }

    public MinecraftServer getServer() { return server; }
    public GameRules getGameRules() { return gameRules; }
    public boolean isClientSide() { return false; }

    public boolean addFreshEntity(ItemEntity entity) {
        return entities.add(entity);
    }

    /**
     * The sound is only recorded as text rather than sent to nearby players, and the excluded
     * player and the position are ignored.
     */
    public void playSound(Player except, double x, double y, double z, String sound, SoundSource source, float volume, float pitch) {
        sounds.add(sound + " (volume " + volume + ", pitch " + pitch + ")");
    }
}
