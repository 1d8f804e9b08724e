package com.quanoren.app.utils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.quanoren.app.UP72Application;
import com.quanoren.library.utils.PrefsUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Typed values and Gson-stored lists on top of PrefsUtils, with the application as context.
 */
public class SPUtils {
    private static final SPUtils INSTANCE = new SPUtils();
    private final Gson gson = new Gson();

    public static SPUtils getInstance() {
        return INSTANCE;
    }

    public void setInt(String key, int value) {
        PrefsUtils.write(UP72Application.getInstance(), key, value);
    }

    public int getInt(String key, int def) {
        return PrefsUtils.read(UP72Application.getInstance(), key, def);
    }

    public void setString(String key, String value) {
        PrefsUtils.write(UP72Application.getInstance(), key, value);
    }

    public String getString(String key) {
        return PrefsUtils.read(UP72Application.getInstance(), key, (String) null);
    }

    public <T> void setDataList(String key, List<T> list) {
        setString(key, gson.toJson(list));
    }

    /**
     * The stored list with its items read as cls, or null when nothing is stored under key.
     */
    public <T> List<T> getDataList(String key, Class<T> cls) {
        String json = getString(key);
        if (json == null) {
            return null;
        }
        List<T> list = new ArrayList<>();
        for (JsonElement item : JsonParser.parseString(json).getAsJsonArray()) {
            list.add(gson.fromJson(item, cls));
        }
        return list;
    }
}
