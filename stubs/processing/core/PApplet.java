// Stand-in for processing.core.PApplet from Processing for Android (org.p5android:processing-core),
// which no registry here serves. It is no renderer: the sketch runs (setup once, then draw once a
// frame on the main looper while its view is shown, see PFragment), the math members do the real
// math, and the drawing members draw nothing; background() only colours the sketch's view.
package processing.core;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

import processing.data.Table;

public class PApplet {
    private static final int RGB = 1;
    public static final int HSB = 3;

    public int width;
    public int height;
    public int frameCount;
    public int mouseX;
    public int mouseY;

    private final Random random = new Random();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Activity activity;
    private View view;
    private boolean setupDone;
    private boolean running;
    private float frameRate = 60;
    private int colorMode = RGB;

    private final Runnable frame = new Runnable() {
        @Override
        public void run() {
            if (!running || view == null) {
                return;
            }
            if (view.isShown() && view.getWidth() > 0 && view.getHeight() > 0) {
                width = view.getWidth();
                height = view.getHeight();
                if (!setupDone) {
                    setupDone = true;
                    setup();
                }
                draw();
                frameCount++;
            }
            handler.postDelayed(this, (long) (1000 / frameRate));
        }
    };

    // Sketch API
    public void setup() {
    }

    public void draw() {
    }

    // Stand-in glue, called by PFragment: the activity and the view the sketch is shown in.
    public void attach(Activity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    // Starts the frame loop (PFragment.onResume).
    public void onResume() {
        if (!running) {
            running = true;
            handler.post(frame);
        }
    }

    // Stops the frame loop (PFragment.onPause).
    public void onPause() {
        running = false;
        handler.removeCallbacks(frame);
    }

    public void onDestroy() {
        onPause();
        view = null;
    }

    public Activity getActivity() {
        return activity;
    }

    public void frameRate(float fps) {
        if (fps > 0) {
            frameRate = fps;
        }
    }

    // There is no off-screen renderer here.
    public void createGraphics(int w, int h, String renderer) {
    }

    // An asset, or a file for an absolute path; null when it cannot be read.
    public Table loadTable(String filename, String options) {
        InputStream in = null;
        try {
            in = filename.startsWith("/") ? new FileInputStream(new File(filename))
                    : activity.getAssets().open(filename);
            return new Table(in, options);
        } catch (IOException | RuntimeException e) {
            Log.w("PApplet", "cannot load table " + filename, e);
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    // ---- math ----

    public float radians(float degrees) {
        return (float) Math.toRadians(degrees);
    }

    public float cos(float angle) {
        return (float) Math.cos(angle);
    }

    public float sin(float angle) {
        return (float) Math.sin(angle);
    }

    public float tan(float angle) {
        return (float) Math.tan(angle);
    }

    public float abs(float n) {
        return Math.abs(n);
    }

    public int floor(float n) {
        return (int) Math.floor(n);
    }

    public float dist(float x1, float y1, float x2, float y2) {
        return (float) Math.hypot(x2 - x1, y2 - y1);
    }

    public float map(float value, float start1, float stop1, float start2, float stop2) {
        return start2 + (stop2 - start2) * (value - start1) / (stop1 - start1);
    }

    // From 0 up to high
    public float random(float high) {
        return random(0, high);
    }

    // From low up to high; low when the range is empty
    public float random(float low, float high) {
        if (low >= high) {
            return low;
        }
        return low + random.nextFloat() * (high - low);
    }

    public float randomGaussian() {
        return (float) random.nextGaussian();
    }

    // ---- colour ----

    public void background(int gray) {
        if (view != null) {
            view.setBackgroundColor(Color.rgb(gray, gray, gray));
        }
    }

    public void colorMode(int mode) {
        colorMode = mode;
    }

    // v1, v2, v3 each 0..255; in HSB mode hue, saturation, brightness
    public int color(float v1, float v2, float v3) {
        if (colorMode == HSB) {
            return Color.HSVToColor(new float[]{v1 / 255f * 360f, v2 / 255f, v3 / 255f});
        }
        return Color.rgb(clamp(v1), clamp(v2), clamp(v3));
    }

    private static int clamp(float v) {
        return (int) Math.max(0, Math.min(255, v));
    }

    public float red(int c) {
        return Color.red(c);
    }

    public float green(int c) {
        return Color.green(c);
    }

    public float blue(int c) {
        return Color.blue(c);
    }

    // ---- drawing: nothing is drawn ----

    public void fill(float v1, float v2, float v3) {
    }

    public void fill(float v1, float v2, float v3, float alpha) {
    }

    public void fill(int gray) {
    }

    public void fill(int gray, float alpha) {
    }

    public void stroke(float v1, float v2, float v3) {
    }

    public void stroke(float v1, float v2, float v3, float alpha) {
    }

    public void stroke(int gray) {
    }

    public void stroke(int gray, float alpha) {
    }

    public void strokeWeight(float weight) {
    }

    public void noFill() {
    }

    public void noStroke() {
    }

    public void rectMode(int mode) {
    }

    public void beginShape() {
    }

    public void endShape() {
    }

    public void endShape(int mode) {
    }

    public void vertex(float x, float y) {
    }

    public void vertex(float x, float y, float z) {
    }

    public void line(float x1, float y1, float x2, float y2) {
    }

    public void circle(float x, float y, float extent) {
    }

    public void ellipse(float x, float y, float w, float h) {
    }

    public void rect(float x, float y, float w, float h) {
    }

    public void box(float size) {
    }

    public void sphere(float r) {
    }

    public void image(PImage img, float x, float y, float w, float h) {
    }

    public void translate(float x, float y) {
    }

    public void translate(float x, float y, float z) {
    }

    public void rotate(float angle) {
    }

    public void rotateX(float angle) {
    }

    public void rotateY(float angle) {
    }

    public void scale(float s) {
    }

    public void pushMatrix() {
    }

    public void popMatrix() {
    }
}
