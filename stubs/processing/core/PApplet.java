// Stand-in for processing.core.PApplet from Processing for Android (org.p5android:processing-core),
// which no registry here serves. It is no renderer: the sketch runs (setup once, then draw once a
// frame on the main looper while its view is shown, see PFragment), the math members do the real
// math, and the drawing members draw nothing; background() only colours the sketch's view.
// Members keep the short names the app's sketches call (the app was built against an obfuscated
// copy), with the real name beside each. Two sketch API versions are in use: setup/draw with
// width/height, and ga/u2 with i/j; both are driven.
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
    private static final int HSB = 3;

    public int width;
    public int height;
    public int i; // width
    public int j; // height
    public int S; // frameCount
    public int p; // mouseX
    public int o; // mouseY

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
                width = i = view.getWidth();
                height = j = view.getHeight();
                if (!setupDone) {
                    setupDone = true;
                    setup();
                    ga();
                }
                draw();
                u2();
                S++;
            }
            handler.postDelayed(this, (long) (1000 / frameRate));
        }
    };

    // Sketch API, first version
    public void setup() {
    }

    public void draw() {
    }

    // Sketch API, second version: ga = setup, u2 = draw
    public void ga() {
    }

    public void u2() {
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

    // getActivity
    public Activity B3() {
        return activity;
    }

    // frameRate
    public void r3(float fps) {
        if (fps > 0) {
            frameRate = fps;
        }
    }

    // createGraphics: there is no off-screen renderer here.
    public void G1(int w, int h, String renderer) {
    }

    // loadTable: an asset, or a file for an absolute path; null when it cannot be read.
    public Table p5(String filename, String options) {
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

    // radians
    public float A8(float degrees) {
        return (float) Math.toRadians(degrees);
    }

    // cos
    public float z1(float angle) {
        return (float) Math.cos(angle);
    }

    // sin
    public float Ca(float angle) {
        return (float) Math.sin(angle);
    }

    // tan
    public float zc(float angle) {
        return (float) Math.tan(angle);
    }

    // abs
    public float m(float n) {
        return Math.abs(n);
    }

    // floor
    public int n3(float n) {
        return (int) Math.floor(n);
    }

    // dist
    public float s2(float x1, float y1, float x2, float y2) {
        return (float) Math.hypot(x2 - x1, y2 - y1);
    }

    public float map(float value, float start1, float stop1, float start2, float stop2) {
        return start2 + (stop2 - start2) * (value - start1) / (stop1 - start1);
    }

    // random(high): from 0 up to high
    public float B8(float high) {
        return C8(0, high);
    }

    // random(low, high): from low up to high; low when the range is empty
    public float C8(float low, float high) {
        if (low >= high) {
            return low;
        }
        return low + random.nextFloat() * (high - low);
    }

    // randomGaussian
    public float D8() {
        return (float) random.nextGaussian();
    }

    // ---- colour ----

    // background(gray)
    public void q0(int gray) {
        if (view != null) {
            view.setBackgroundColor(Color.rgb(gray, gray, gray));
        }
    }

    // colorMode
    public void j1(int mode) {
        colorMode = mode;
    }

    // color(v1, v2, v3), each 0..255; in HSB mode hue, saturation, brightness
    public int d1(float v1, float v2, float v3) {
        if (colorMode == HSB) {
            return Color.HSVToColor(new float[]{v1 / 255f * 360f, v2 / 255f, v3 / 255f});
        }
        return Color.rgb(clamp(v1), clamp(v2), clamp(v3));
    }

    private static int clamp(float v) {
        return (int) Math.max(0, Math.min(255, v));
    }

    // red
    public float J8(int c) {
        return Color.red(c);
    }

    // green
    public float O3(int c) {
        return Color.green(c);
    }

    // blue
    public float N0(int c) {
        return Color.blue(c);
    }

    // ---- drawing: nothing is drawn ----

    // fill(v1, v2, v3)
    public void g3(float v1, float v2, float v3) {
    }

    // fill(v1, v2, v3, alpha)
    public void h3(float v1, float v2, float v3, float alpha) {
    }

    // fill(gray)
    public void i3(int gray) {
    }

    // fill(gray, alpha)
    public void j3(int gray, float alpha) {
    }

    // stroke(v1, v2, v3)
    public void Ub(float v1, float v2, float v3) {
    }

    // stroke(v1, v2, v3, alpha)
    public void Vb(float v1, float v2, float v3, float alpha) {
    }

    // stroke(gray)
    public void Wb(int gray) {
    }

    // stroke(gray, alpha)
    public void Xb(int gray, float alpha) {
    }

    // strokeWeight
    public void ac(float weight) {
    }

    // noFill
    public void D6() {
    }

    // noStroke
    public void H6() {
    }

    // rectMode
    public void I8(int mode) {
    }

    // beginShape
    public void w0() {
    }

    // endShape()
    public void E2() {
    }

    // endShape(mode)
    public void F2(int mode) {
    }

    // vertex(x, y)
    public void Gd(float x, float y) {
    }

    // vertex(x, y, z)
    public void Hd(float x, float y, float z) {
    }

    // line
    public void N4(float x1, float y1, float x2, float y2) {
    }

    // circle
    public void X0(float x, float y, float extent) {
    }

    // ellipse
    public void w2(float x, float y, float w, float h) {
    }

    // rect
    public void F8(float x, float y, float w, float h) {
    }

    // box
    public void O0(float size) {
    }

    // sphere
    public void ib(float r) {
    }

    public void image(PImage img, float x, float y, float w, float h) {
    }

    // translate(x, y)
    public void pd(float x, float y) {
    }

    // translate(x, y, z)
    public void qd(float x, float y, float z) {
    }

    // rotate
    public void i9(float angle) {
    }

    // rotateX
    public void k9(float angle) {
    }

    // rotateY
    public void l9(float angle) {
    }

    // scale
    public void O9(float s) {
    }

    // pushMatrix
    public void u8() {
    }

    // popMatrix
    public void U7() {
    }
}
