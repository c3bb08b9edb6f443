package com.badlogic.gdx.utils;

import com.fasterxml.jackson.databind.JsonNode;

/** Stand-in for the engine's parsed JSON node, over a node that jackson parsed. */
public class JsonValue {
    final JsonNode node;

    JsonValue(JsonNode node) {
        this.node = node;
    }

    public JsonValue a(String name) {
        return wrap(node.get(name));
    }

    public JsonValue a(int index) {
        return wrap(node.get(index));
    }

    public long c(String name) {
        return node.get(name).asLong();
    }

    public int d(String name) {
        return node.get(name).asInt();
    }

    public boolean e(String name) {
        return node.get(name).asBoolean();
    }

    public String[] f() {
        String[] values = new String[node.size()];
        for (int i = 0; i < values.length; i++) {
            values[i] = node.get(i).asText();
        }
        return values;
    }

    public long[] g() {
        long[] values = new long[node.size()];
        for (int i = 0; i < values.length; i++) {
            values[i] = node.get(i).asLong();
        }
        return values;
    }

    private static JsonValue wrap(JsonNode child) {
        return child == null ? null : new JsonValue(child);
    }
}
