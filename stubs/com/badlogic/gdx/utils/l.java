package com.badlogic.gdx.utils;

import com.fasterxml.jackson.databind.JsonNode;

/** Stand-in for the JSON value that the engine's reader returns. */
public class l extends JsonValue {
    l(JsonNode node) {
        super(node);
    }

    public String b(String name) {
        JsonNode child = node.get(name);
        return child == null || child.isNull() ? null : child.asText();
    }
}
