package com.badlogic.gdx.utils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;

/** Stand-in for the engine's object map: a hash map with two reusable key iterators. */
public class b_2<K, V> {
    private final LinkedHashMap<K, V> map = new LinkedHashMap<>();
    public int c;
    public b<K> e;
    public b<K> f;

    public b_2(byte unused) {
    }

    public void a(K key, V value) {
        map.put(key, value);
        c = map.size();
    }

    public V a(K key) {
        return map.get(key);
    }

    /** The map's keys, from position a on; b tells whether the iterator is in use. */
    public static class b<K> implements Iterable<K>, Iterator<K> {
        private final b_2<K, ?> map;
        public int a;
        public boolean b;

        public b(b_2<K, ?> map) {
            this.map = map;
        }

        @Override
        public boolean hasNext() {
            return a < map.map.size();
        }

        @Override
        public K next() {
            return new ArrayList<>(map.map.keySet()).get(a++);
        }

        @Override
        public Iterator<K> iterator() {
            return this;
        }
    }
}
