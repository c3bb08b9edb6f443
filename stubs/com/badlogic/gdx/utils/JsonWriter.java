package com.badlogic.gdx.utils;

import com.fasterxml.jackson.core.JsonGenerator;

import java.io.IOException;
import java.io.Writer;

/** Stand-in for the engine's JSON writer: a jackson generator that writes through to a at once. */
public class JsonWriter {
    public enum OutputType { json }

    public final Writer a;
    final JsonGenerator generator;

    JsonWriter(Writer writer) {
        a = writer;
        try {
            generator = k.MAPPER.createGenerator(writer);
        } catch (IOException e) {
            throw new SerializationException(e);
        }
    }

    public JsonWriter a(String name) throws IOException {
        generator.writeFieldName(name);
        generator.flush();
        return this;
    }
}
