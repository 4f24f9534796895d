/*
 * Stand-in for Minecraft's Component: literal or translatable text. Keys resolve from every
 * loaded mod's assets/<id>/lang/en_us.json, beside the game's own few.
 */
package net.minecraft.network.chat;

import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import net.fabricmc.loader.api.FabricLoader;

public class Component {
    private static Map<String, String> language;
    private final String key;
    private final String literal;
    private final Object[] args;

    private Component(String key, String literal, Object[] args) {
        this.key = key;
        this.literal = literal;
        this.args = args;
    }

    public static Component literal(String text) {
        return new Component(null, text, new Object[0]);
    }

    public static Component empty() {
        return literal("");
    }

    public static Component translatable(String key, Object... args) {
        return new Component(key, null, args);
    }

    public String getString() {
        if (literal != null) return literal;
        String format = language().get(key);
        if (format == null) return key;
        // String.format throws when the format asks for more arguments than were given, while the
        // game's own translation formatting falls back to the raw text instead of throwing.
        Object[] resolved = Arrays.stream(args).map(arg -> arg instanceof Component c ? c.getString() : String.valueOf(arg)).toArray();
        return String.format(format, resolved);
    }

    private static synchronized Map<String, String> language() {
        if (language == null) {
            language = new HashMap<>(Map.of("gui.done", "Done", "options.on", "ON", "options.off", "OFF",
                    "options.generic_value", "%s: %s"));
            for (String id : FabricLoader.getInstance().getModIds()) {
                // Only English files are read, whatever language the game would have selected.
                try (InputStream in = ClassLoader.getSystemResourceAsStream("assets/" + id + "/lang/en_us.json")) {
                    if (in == null) continue;
                    JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject()
                            .entrySet().forEach(entry -> language.put(entry.getKey(), entry.getValue().getAsString()));
                } catch (Exception e) {
                    throw new IllegalStateException("Cannot read the language file of " + id, e);
                }
            }
        }
        return language;
    }
}
