// Stand-in for processing.core.PVector from Processing for Android (org.p5android:processing-core),
// which no registry here serves. Members keep the short names the app's sketches call, with the
// real name beside each.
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

    // random2D: a unit vector at a random angle
    public static PVector M() {
        double angle = Math.random() * Math.PI * 2;
        return new PVector((float) Math.cos(angle), (float) Math.sin(angle));
    }

    // mult
    public PVector H(float n) {
        x *= n;
        y *= n;
        z *= n;
        return this;
    }

    // copy
    public PVector h() {
        return new PVector(x, y, z);
    }

    // add
    public PVector c(PVector v) {
        x += v.x;
        y += v.y;
        z += v.z;
        return this;
    }
}
