/* Stand-in for Minecraft's GameRules: the boolean rules by name. */
package net.minecraft.world.level.gamerules;

import java.util.HashMap;
import java.util.Map;

public class GameRules {
    public static final String KEEP_INVENTORY = "keepInventory";
    /**
     * Only keepInventory exists in this stub, unlike Minecraft, which defines many rules.
     */
    private final Map<String, Boolean> rules = new HashMap<>(Map.of(KEEP_INVENTORY, false));

    public boolean get(String rule) {
        return rules.get(rule);
    }

    public void set(String rule, boolean value) {
        rules.put(rule, value);
    }
}
