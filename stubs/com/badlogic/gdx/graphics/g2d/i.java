package com.badlogic.gdx.graphics.g2d;

import com.badlogic.gdx.graphics.k;
import com.badlogic.gdx.graphics.m;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the engine's texture atlas: reads the atlas text file (pages, then region names
 * with their xy, size and split lines). The page images are not read.
 */
public class i {
    private final Map<String, a> regions = new HashMap<>();

    public i(com.badlogic.gdx.d file) {
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(file.a(), StandardCharsets.UTF_8))) {
            m page = null;
            a region = null;
            boolean newPage = true;
            for (String line; (line = reader.readLine()) != null; ) {
                String text = line.trim();
                int colon = text.indexOf(':');
                if (text.isEmpty()) {
                    newPage = true;
                } else if (colon < 0 && newPage) {
                    region = null;
                    newPage = false;
                } else if (colon < 0) {
                    region = new a(page);
                    regions.put(text, region);
                } else if (text.matches("(xy|size|split):[ 0-9,]+")) {
                    int[] values = Arrays.stream(text.substring(colon + 1).split(","))
                            .mapToInt(value -> Integer.parseInt(value.trim())).toArray();
                    String key = text.substring(0, colon);
                    if (region == null) {
                        page = key.equals("size") ? new m(new k(values[0], values[1], k.b.RGBA8888)) : page;
                    } else if (key.equals("xy")) {
                        region.n = values[0];
                        region.o = values[1];
                    } else if (key.equals("size")) {
                        region.q = region.e = values[0];
                        region.r = region.f = values[1];
                    } else {
                        region.j = values;
                    }
                }
            }
        } catch (IOException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public a a(String name) {
        return regions.get(name);
    }

    /** An atlas region: size e by f and the nine-patch splits j (left, right, top, bottom). */
    public static class a extends j {
        public int e;
        public int f;
        public int[] j;

        a(m page) {
            super(page);
        }
    }
}
