package com.badlogic.gdx.utils;

import com.fasterxml.jackson.core.JsonGenerator;

import java.io.IOException;
import java.io.Writer;

/** Stand-in for the engine's JSON front: objects, arrays and values go to its writer a_4. */
public class Json {
    public JsonWriter a_4;

    public Json(JsonWriter.OutputType outputType) {
    }

    public void a(Writer writer) {
        a_4 = new JsonWriter(writer);
    }

    public void a() {
        write(JsonGenerator::writeStartObject);
    }

    public void b() {
        write(JsonGenerator::writeEndObject);
    }

    public void a(String name) {
        write(generator -> generator.writeArrayFieldStart(name));
    }

    public void c() {
        write(JsonGenerator::writeEndArray);
    }

    public void a(String name, Object value) {
        write(generator -> generator.writeObjectField(name, value));
    }

    public void a(Object value) {
        write(generator -> generator.writeObject(value));
    }

    private interface Step {
        void run(JsonGenerator generator) throws IOException;
    }

    private void write(Step step) {
        try {
            step.run(a_4.generator);
            a_4.generator.flush();
        } catch (IOException e) {
            throw new SerializationException(e);
        }
    }
}
