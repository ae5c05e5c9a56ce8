// Stand-in for the host class net.minecraft.server.ServerAdvancementManager: written from this mod's calls.
package net.minecraft.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import net.minecraft.advancements.Advancement;
import net.minecraft.resources.ResourceLocation;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

// Advancements read on first look-up from data/<ns>/advancements/<path>.json on the class path.
public class ServerAdvancementManager {
    /**
     * Advancements are read lazily on first look-up and cached, a missing file included, while the
     * game loads them all at data reload.
     */
    private final Map<ResourceLocation, Optional<Advancement>> loaded = new HashMap<>();

    public Advancement m_136041_(ResourceLocation id) {
        return loaded.computeIfAbsent(id, ServerAdvancementManager::read).orElse(null);
    }

    private static Optional<Advancement> read(ResourceLocation id) {
        String path = "data/" + id.getNamespace() + "/advancements/" + id.getPath() + ".json";
        try (InputStream in = ServerAdvancementManager.class.getClassLoader().getResourceAsStream(path)) {
            if (in == null) {
                return Optional.empty();
            }
            JsonObject json = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            JsonObject criteria = json.has("criteria") ? json.getAsJsonObject("criteria") : new JsonObject();
            JsonObject display = json.has("display") ? json.getAsJsonObject("display") : null;
            String title = null;
            if (display != null && (!display.has("announce_to_chat") || display.get("announce_to_chat").getAsBoolean())) {
                JsonElement t = display.get("title");
                // The title is kept as raw text or a translation key, never translated.
                // Requirements, rewards and parent are not read, unlike the game's loader.
                title = t.isJsonObject() ? t.getAsJsonObject().get(t.getAsJsonObject().has("text") ? "text" : "translate").getAsString() : t.getAsString();
            }
            return Optional.of(new Advancement(id, new ArrayList<>(criteria.keySet()), title));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
