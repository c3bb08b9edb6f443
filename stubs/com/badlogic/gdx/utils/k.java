package com.badlogic.gdx.utils;

import com.fasterxml.jackson.databind.ObjectMapper;

/** Stand-in for the engine's JSON reader; jackson does the parsing. */
public class k {
    static final ObjectMapper MAPPER = new ObjectMapper();

    public l a(String json) {
        if (json == null || json.isBlank()) {
            return null;
        }
        try {
            return new l(MAPPER.readTree(json));
        } catch (Exception e) {
            throw new SerializationException(e);
        }
    }
}
