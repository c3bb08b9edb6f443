package com.badlogic.gdx.graphics;

import com.badlogic.gdx.f;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.i;

/**
 * Stand-in for the engine's camera, as an orthographic one: position a, viewport size b by c in
 * world units, and f_3 the combined matrix that a() makes from them.
 */
public class j {
    public final i a = new i(0, 0, 0);
    public float b;
    public float c;
    public final Matrix4 f_3 = new Matrix4();

    public j(float viewportWidth, float viewportHeight) {
        b = viewportWidth;
        c = viewportHeight;
        a();
    }

    public void a() {
        float[] m = f_3.b;
        m[0] = 2 / b;
        m[3] = -2 * a.a / b;
        m[5] = 2 / c;
        m[7] = -2 * a.b / c;
    }

    /** Turns screen pixels (origin top left) into world coordinates, in place. */
    public i a(i v, float viewportX, float viewportY, float viewportWidth, float viewportHeight) {
        float x = 2 * (v.a - viewportX) / viewportWidth - 1;
        float y = 2 * (f.b.b() - v.b - viewportY) / viewportHeight - 1;
        float[] m = f_3.b;
        v.a = (x - m[3]) / m[0];
        v.b = (y - m[7]) / m[5];
        return v;
    }
}
