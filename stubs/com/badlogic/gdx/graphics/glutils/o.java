package com.badlogic.gdx.graphics.glutils;

import com.badlogic.gdx.math.Matrix4;

/** Stand-in for the engine's shape renderer: draws nothing. */
public class o {
    public enum a { Filled }

    public boolean e;

    public void a() {
    }

    public void c() {
    }

    public void b() {
    }

    public void a(a type) {
    }

    public void a(com.badlogic.gdx.graphics.b color) {
    }

    public void a(float x, float y, float width, float height) {
    }

    public void a(float x, float y, float radius, int segments) {
    }

    public void b(float x1, float y1, float x2, float y2) {
    }

    public void a(Matrix4 projection) {
    }
}
