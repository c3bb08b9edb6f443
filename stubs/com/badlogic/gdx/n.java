package com.badlogic.gdx;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.util.Properties;

/** Stand-in for the engine's preferences: a properties file that a flush writes out. */
public class n {
    private final Properties values = new Properties();
    private final File file;

    n(File file) {
        this.file = file;
        if (file.exists()) {
            try (Reader reader = new FileReader(file)) {
                values.load(reader);
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }
    }

    public String b(String key) {
        return values.getProperty(key, "");
    }

    public long a(String key) {
        return Long.parseLong(values.getProperty(key, "0"));
    }

    public n a(String key, String value) {
        values.setProperty(key, value);
        return this;
    }

    public n a(String key, long value) {
        return a(key, String.valueOf(value));
    }

    public void a() {
        file.getParentFile().mkdirs();
        try (Writer writer = new FileWriter(file)) {
            values.store(writer, null);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }
}
