/* Stand-in for Minecraft's ServerPlayer: closing containers, death and the copy onto a respawned entity. */
package net.minecraft.server.level;

import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.gamerules.GameRules;

public class ServerPlayer extends Player {
    public final ServerGamePacketListenerImpl connection = new ServerGamePacketListenerImpl(this);

    public ServerPlayer(ServerLevel level) {
        super(level);
    }

    @Override
    public void closeContainer() {
        doCloseContainer();
    }

    public void doCloseContainer() {
        containerMenu.removed(this);
        containerMenu = inventoryMenu;
    }

    public void die() {
        // Only the inventory drop is done, while the game's death also handles the death message,
        // statistics and more.
        dropEquipment(level());
    }

    public void restoreFrom(ServerPlayer that, boolean keepEverything) {
        if (keepEverything || level().getGameRules().get(GameRules.KEEP_INVENTORY)) {
            getInventory().replaceWith(that.getInventory());
        }
        setCreative(that.isCreative());
    }
}
