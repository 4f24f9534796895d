/*
 * Stand-in for the game itself: boots the loaded mods, starts the integrated server and the
 * client, and plays typed player actions, one a line, each followed by one game tick.
 */
package net.minecraft.client.main;

import com.terraformersmc.modmenu.api.ModMenuApi;
import dev.terminalmc.clientsort.client.inventory.operator.SingleUseOperator;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.gui.screens.inventory.ContainerScreen;
import net.minecraft.client.gui.screens.inventory.CreativeModeInventoryScreen;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.gamerules.GameRules;

public class Main {
    public static final String USAGE = "Actions: give <item> [count] | open inventory|chest|creative | close | click <x> <y> | key <glfw code>"
            + " | scroll <x> <y> <amount> | look | config | sort [creative|alphabet|quantity|rawid|none] | die | gamemode survival|creative | gamerule keepInventory true|false | quit";
    private static boolean booted;
    public final MinecraftServer server;
    public final Minecraft client;
    private int soundsSeen;

    public Main() {
        boot();
        server = new MinecraftServer(FabricLoader.getInstance().getGameDir());
        client = new Minecraft(server);
        server.placeNewPlayer();
        client.player = server.getPlayer();
        tick();
    }

    /** The host's start: every `main` entrypoint, then every `client` one; `modmenu` ones are offered by `config`. */
    private static synchronized void boot() {
        if (booted) return;
        booted = true;
        FabricLoader.getInstance().getEntrypoints("main", ModInitializer.class).forEach(ModInitializer::onInitialize);
        FabricLoader.getInstance().getEntrypoints("client", ClientModInitializer.class).forEach(ClientModInitializer::onInitializeClient);
    }

    public ServerPlayer player() {
        return server.getPlayer();
    }

    public Screen screen() {
        return client.gui.screen;
    }

    public void tick() {
        server.runTasks();
        client.runTasks();
        client.tick();
        server.runTasks();
        client.runTasks();
    }

    public String act(String line) {
        String[] words = line.trim().split("\\s+");
        String result;
        try {
            result = perform(words);
        } catch (UsageException e) {
            return e.getMessage() + "\n" + USAGE;
        }
        tick();
        return words[0].equals("look") ? look() : result;
    }

    private String perform(String[] words) {
        ServerPlayer player = player();
        Screen screen = screen();
        switch (words[0]) {
            case "give" -> {
                Item item = BuiltInRegistries.ITEM.getValue(arg(words, 1));
                if (BuiltInRegistries.ITEM.getId(item) == 0) throw new UsageException("Unknown item " + words[1]);
                ItemEntity entity = new ItemEntity(player.level(), new ItemStack(item, words.length > 2 ? (int) number(words, 2) : 1));
                player.level().addFreshEntity(entity);
                // The item is picked up at once, with no pickup delay and no need to stand next to
                // it, unlike the game, where a player collects a dropped item only during a later
                // tick once their hitbox touches it.
                entity.playerTouch(player);
                return entity.getItem().isEmpty() ? "Picked up " + words[1] : entity + " stays on the ground";
            }
            case "open" -> {
                if (screen != null) screen.onClose();
                switch (arg(words, 1)) {
                    case "inventory" -> client.gui.setScreen(new InventoryScreen(player));
                    case "chest" -> {
                        ChestMenu menu = new ChestMenu(server.chest, player.getInventory());
                        player.containerMenu = menu;
                        client.gui.setScreen(new ContainerScreen(menu));
                    }
                    case "creative" -> client.gui.setScreen(new CreativeModeInventoryScreen(player));
                    default -> throw new UsageException("Unknown screen " + words[1]);
                }
                return "Opened " + words[1];
            }
            case "close" -> {
                if (screen != null) screen.onClose();
                return "Closed";
            }
            case "click" -> {
                requireScreen(screen).mouseClicked(number(words, 1), number(words, 2));
                return "Clicked";
            }
            case "key" -> {
                int key = (int) number(words, 1);
                if (screen != null) screen.keyPressed(new KeyEvent(key));
                else KeyMapping.click(key);
                return "Pressed " + key;
            }
            case "scroll" -> {
                requireScreen(screen).mouseScrolled(number(words, 1), number(words, 2), 0, number(words, 3));
                return "Scrolled";
            }
            case "look" -> {
                return "";
            }
            case "config" -> {
                for (ModMenuApi api : FabricLoader.getInstance().getEntrypoints("modmenu", ModMenuApi.class)) {
                    client.gui.setScreen(api.getModConfigScreenFactory().create(screen));
                }
                return "Opened the config screen";
            }
            case "sort" -> {
                if (!(screen instanceof AbstractContainerScreen<?> containerScreen)) throw new UsageException("Open a container first");
                SingleUseOperator.SortOrder order = SingleUseOperator.SortOrder.CREATIVE;
                try {
                    if (words.length > 1) order = SingleUseOperator.SortOrder.valueOf(words[1].toUpperCase());
                } catch (IllegalArgumentException e) {
                    throw new UsageException("Unknown sort order " + words[1]);
                }
                // ClientSort sorts the container under the pointer: the chest on a chest screen.
                Slot slot = containerScreen.getMenu().slots.get(0);
                boolean sorted = SingleUseOperator.sort(containerScreen, slot, slot.container == player.getInventory(), order);
                return sorted ? "Sorted" : "Not sorted";
            }
            case "die" -> {
                if (screen != null) screen.onClose();
                player.die();
                // Respawning follows the death at once, whereas the game first shows the death
                // screen and waits for the player to choose to respawn.
                server.respawn();
                client.player = server.getPlayer();
                return "You died and respawned";
            }
            case "gamemode" -> {
                if (!arg(words, 1).equals("survival") && !words[1].equals("creative")) throw new UsageException("Unknown game mode " + words[1]);
                player.setCreative(words[1].equals("creative"));
                return "Game mode " + words[1];
            }
            case "gamerule" -> {
                if (!arg(words, 1).equals(GameRules.KEEP_INVENTORY)) throw new UsageException("Unknown game rule " + words[1]);
                if (!arg(words, 2).equals("true") && !words[2].equals("false")) throw new UsageException("Not a boolean: " + words[2]);
                player.level().getGameRules().set(words[1], Boolean.parseBoolean(words[2]));
                return words[1] + " = " + words[2];
            }
            case "quit" -> {
                if (screen != null) screen.onClose();
                // Quitting here saves the player but leaves the server and client running, unlike
                // leaving a world in the game, which also shuts the integrated server down.
                server.savePlayer();
                return "Saved and quit";
            }
            default -> throw new UsageException("Unknown action " + words[0]);
        }
    }

    private static class UsageException extends RuntimeException {
        UsageException(String message) {
            super(message);
        }
    }

    private static String arg(String[] words, int index) {
        if (index >= words.length) throw new UsageException("Missing an argument");
        return words[index];
    }

    private static double number(String[] words, int index) {
        try {
            return Double.parseDouble(arg(words, index));
        } catch (NumberFormatException e) {
            throw new UsageException("Not a number: " + words[index]);
        }
    }

    private static Screen requireScreen(Screen screen) {
        if (screen == null) throw new UsageException("No screen is open");
        return screen;
    }

    /** What the player sees: the screen, its widgets and drawing, the inventory, the ground and the sounds since the last look. */
    public String look() {
        List<String> lines = new ArrayList<>();
        Screen screen = screen();
        if (screen == null) {
            lines.add("No screen open");
        } else {
            lines.add("Screen: " + screen.getClass().getSimpleName() + " \"" + screen.getTitle().getString() + "\"");
            screen.widgets().forEach(widget -> lines.add("  " + widget));
            GuiGraphicsExtractor extractor = new GuiGraphicsExtractor();
            screen.extractRenderState(extractor, 0, 0, 0);
            extractor.drawn.stream().filter(drawn -> drawn.startsWith("text")).forEach(drawn -> lines.add("  drew " + drawn));
            lines.add("  (and " + extractor.drawn.stream().filter(drawn -> drawn.startsWith("fill")).count() + " fills)");
        }
        ServerPlayer player = player();
        StringBuilder inventory = new StringBuilder("Inventory:");
        for (int i = 0; i < 36; i++) {
            ItemStack stack = player.getInventory().getItem(i);
            if (!stack.isEmpty()) inventory.append(" [").append(i).append("] ").append(stack);
        }
        lines.add(inventory.toString());
        lines.add("Carried: " + player.containerMenu.getCarried());
        lines.add("On the ground: " + player.level().entities);
        List<String> sounds = player.level().sounds;
        lines.add("Sounds: " + sounds.subList(Math.min(soundsSeen, sounds.size()), sounds.size()));
        soundsSeen = sounds.size();
        return String.join("\n", lines);
    }

    public static void main(String[] args) throws Exception {
        Main game = new Main();
        System.out.println("GardeNex test world ready. " + USAGE);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            if (line.isBlank()) continue;
            System.out.println(game.act(line));
            if (line.trim().equals("quit")) return;
        }
        game.act("quit");
    }
}
