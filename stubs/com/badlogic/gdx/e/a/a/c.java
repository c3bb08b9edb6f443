package com.badlogic.gdx.e.a.a;

/** Stand-in for the engine's table cell: its setters keep nothing and chain. */
public class c {
    public j c;
    public j d;
    public j e;
    public j f_3;
    public j g;
    public j h;

    public c a(float value) {
        return this;
    }

    public c a(int value) {
        return this;
    }

    public c b(float value) {
        return this;
    }

    public c b() {
        return this;
    }

    public c c(float value) {
        return this;
    }

    public c c() {
        return this;
    }

    public c d(float value) {
        return this;
    }

    public c d() {
        return this;
    }

    public c e(float value) {
        return this;
    }

    public c e() {
        return this;
    }

    public c f(float value) {
        return this;
    }

    public c f() {
        return this;
    }

    public c h() {
        return this;
    }

    public c i() {
        return this;
    }

    public c j() {
        return this;
    }
}
