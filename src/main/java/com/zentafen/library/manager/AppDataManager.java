package com.zentafen.library.manager;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zentafen.library.application.App;
import com.zentafen.library.entity.KeyValue;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;

/**
 * The dictionary of the app's choices, shipped as assets/dictionary.json: by type, then by data
 * id, a title and the list of [name, id, attribution?] choices.
 */
public class AppDataManager {
    private static AppDataManager instance;
    private final JsonObject dictionary;

    private AppDataManager() {
        try (Reader reader = new InputStreamReader(App.mContext.getAssets().open("dictionary.json"), StandardCharsets.UTF_8)) {
            dictionary = new Gson().fromJson(reader, JsonObject.class);
        } catch (IOException e) {
            throw new IllegalStateException("dictionary.json is missing", e);
        }
    }

    public static synchronized AppDataManager Instance() {
        if (instance == null) instance = new AppDataManager();
        return instance;
    }

    /**
     * params: the data id, then the type. Null when the dictionary has no such entry.
     */
    public KeyValue findDataById(int... params) {
        JsonObject byType = dictionary.getAsJsonObject(String.valueOf(params[1]));
        if (byType == null || !byType.has(String.valueOf(params[0]))) return null;
        JsonObject entry = byType.getAsJsonObject(String.valueOf(params[0]));
        JsonArray items = entry.getAsJsonArray("items");
        return new KeyValue(entry.get("title").getAsString(), items.toString());
    }
}
