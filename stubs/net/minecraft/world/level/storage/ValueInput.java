/* Stand-in for Minecraft's ValueInput: reads a player's data from a JSON object. */
package net.minecraft.world.level.storage;

import com.google.gson.JsonObject;
import com.mojang.serialization.Codec;

import java.util.Optional;

public class ValueInput {
    private final JsonObject json;

    public ValueInput(JsonObject json) {
        this.json = json;
    }

    public int getIntOr(String key, int defaultValue) {
        return json.has(key) ? json.get(key).getAsInt() : defaultValue;
    }

    public <T> Optional<T> read(String key, Codec<T> codec) {
        return json.has(key) ? Optional.of(codec.decode(json.get(key))) : Optional.empty();
    }
}
