package com.badlogic.gdx.e.a.a;

/** Stand-in for the engine's check box: a click toggles r before the other listeners run. */
public class d extends com.badlogic.gdx.e.a.c {
    public boolean r;
    private final String text;

    public d(String text, a style) {
        this.text = text;
        a(new com.badlogic.gdx.e.a.b.c() {
            @Override
            public void a() {
                r = !r;
            }
        });
    }

    public void b(boolean checked) {
        r = checked;
    }

    public c p() {
        return new c();
    }

    @Override
    public String toString() {
        return (r ? "[x] " : "[ ] ") + text;
    }

    public static class a {
        public a(com.badlogic.gdx.e.a.b.d off, com.badlogic.gdx.e.a.b.d on,
                 com.badlogic.gdx.graphics.g2d.b font, com.badlogic.gdx.graphics.b color) {
        }
    }
}
