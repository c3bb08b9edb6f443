package com.badlogic.gdx.math;

/** Stand-in for the engine's 3D vector: a x, b y, c z. */
public class i {
    public static final Matrix4 h = new Matrix4();
    public float a;
    public float b;
    public float c;

    public i(float x, float y, float z) {
        a = x;
        b = y;
        c = z;
    }

    public i(i other) {
        this(other.a, other.b, other.c);
    }

    public i b(float x, float y, float z) {
        a += x;
        b += y;
        c += z;
        return this;
    }

    /** Multiplies the point by the matrix. */
    public i a(Matrix4 matrix) {
        float[] m = matrix.b;
        float x = m[0] * a + m[1] * b + m[2] * c + m[3];
        float y = m[4] * a + m[5] * b + m[6] * c + m[7];
        c = m[8] * a + m[9] * b + m[10] * c + m[11];
        a = x;
        b = y;
        return this;
    }
}
