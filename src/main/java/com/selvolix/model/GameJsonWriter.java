/*
 * Collects libGDX Json output, in standard JSON form, into an in-memory StringWriter, so that
 * toString returns all the text written so far.
 */
package com.selvolix.model;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonWriter;

import java.io.StringWriter;

public final class GameJsonWriter extends Json {

    public GameJsonWriter() {
        super(JsonWriter.OutputType.json);
        setWriter(new StringWriter());
    }
    
    @Override
    public String toString() {
    	return getWriter().getWriter().toString();
    }
}
