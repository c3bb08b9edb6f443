package com.badlogic.gdx.math;

/** Stand-in for the engine's 4x4 matrix, its values b row by row. */
public class Matrix4 {
    public static final Matrix4 c = new Matrix4();
    public final float[] b = {1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1};

    /** Sets a rotation by the degrees about the axis. */
    public Matrix4 a(float axisX, float axisY, float axisZ, float degrees) {
        double length = Math.sqrt(axisX * axisX + axisY * axisY + axisZ * axisZ);
        double x = axisX / length, y = axisY / length, z = axisZ / length;
        double angle = Math.toRadians(degrees);
        double cos = Math.cos(angle), sin = Math.sin(angle), t = 1 - cos;
        double[] m = {
                t * x * x + cos, t * x * y - sin * z, t * x * z + sin * y, 0,
                t * x * y + sin * z, t * y * y + cos, t * y * z - sin * x, 0,
                t * x * z - sin * y, t * y * z + sin * x, t * z * z + cos, 0,
                0, 0, 0, 1};
        for (int i = 0; i < 16; i++) {
            b[i] = (float) m[i];
        }
        return this;
    }

    public Matrix4 a(Matrix4 other) {
        System.arraycopy(other.b, 0, b, 0, 16);
        return this;
    }
}
