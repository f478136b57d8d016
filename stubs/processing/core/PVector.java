// Stand-in for processing.core.PVector from Processing for Android (org.p5android:processing-core),
// which no registry here serves.
package processing.core;

public class PVector {
    public float x;
    public float y;
    public float z;

    public PVector(float x, float y) {
        this(x, y, 0);
    }

    private PVector(float x, float y, float z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    // A unit vector at a random angle
    public static PVector random2D() {
        double angle = Math.random() * Math.PI * 2;
        return new PVector((float) Math.cos(angle), (float) Math.sin(angle));
    }

    public PVector mult(float n) {
        x *= n;
        y *= n;
        z *= n;
        return this;
    }

    public PVector copy() {
        return new PVector(x, y, z);
    }

    public PVector add(PVector v) {
        x += v.x;
        y += v.y;
        z += v.z;
        return this;
    }
}
