// Stand-in for Mojang's JsonOps: codecs reading and writing gson JSON trees.
package com.mojang.serialization;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class JsonOps implements DynamicOps<JsonElement> {
    /**
     * Only INSTANCE exists here; Mojang's JsonOps also has a COMPRESSED instance.
     */
    public static final JsonOps INSTANCE = new JsonOps();

    private JsonOps() {
    }

    public JsonElement createString(String value) { return new JsonPrimitive(value); }

    public JsonElement createInt(int value) { return new JsonPrimitive(value); }

    public JsonElement createLong(long value) { return new JsonPrimitive(value); }

    public JsonElement createFloat(float value) { return new JsonPrimitive(value); }

    public JsonElement createDouble(double value) { return new JsonPrimitive(value); }

    public JsonElement createBoolean(boolean value) { return new JsonPrimitive(value); }

    public JsonElement createList(List<JsonElement> values) {
        JsonArray array = new JsonArray();
        values.forEach(array::add);
        return array;
    }

    public JsonElement createMap(Map<String, JsonElement> values) {
        JsonObject object = new JsonObject();
        values.forEach(object::add);
        return object;
    }

    private static JsonPrimitive primitive(JsonElement input) {
        if (input != null && input.isJsonPrimitive()) return input.getAsJsonPrimitive();
        throw new IllegalArgumentException("Not a primitive: " + input);
    }

    public String getStringValue(JsonElement input) {
        JsonPrimitive p = primitive(input);
        if (!p.isString()) throw new IllegalArgumentException("Not a string: " + input);
        return p.getAsString();
    }

    public Number getNumberValue(JsonElement input) {
        JsonPrimitive p = primitive(input);
        if (p.isNumber()) return p.getAsNumber();
        if (p.isBoolean()) return p.getAsBoolean() ? 1 : 0;
        throw new IllegalArgumentException("Not a number: " + input);
    }

    public boolean getBooleanValue(JsonElement input) {
        JsonPrimitive p = primitive(input);
        return p.isBoolean() ? p.getAsBoolean() : getNumberValue(input).intValue() != 0;
    }

    public List<JsonElement> getList(JsonElement input) {
        if (input == null || !input.isJsonArray()) throw new IllegalArgumentException("Not a list: " + input);
        List<JsonElement> out = new ArrayList<>();
        input.getAsJsonArray().forEach(out::add);
        return out;
    }

    public Map<String, JsonElement> getMap(JsonElement input) {
        if (input == null || !input.isJsonObject()) throw new IllegalArgumentException("Not an object: " + input);
        Map<String, JsonElement> out = new LinkedHashMap<>();
        for (Map.Entry<String, JsonElement> e : input.getAsJsonObject().entrySet()) out.put(e.getKey(), e.getValue());
        return out;
    }
}
