// Stand-in for processing.core.PImage from Processing for Android (org.p5android:processing-core),
// which no registry here serves. It keeps the bitmap it is made from; filters change nothing.
package processing.core;

import android.graphics.Bitmap;

public class PImage {
    final Bitmap bitmap;

    public PImage(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    // kind is one of Processing's filter constants (11 = blur), param its strength.
    public void filter(int kind, float param) {
    }
}
