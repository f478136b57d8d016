/*
 * Base Processing sketch for the visualizers. Subclasses receive spectra through updateSpectrum
 * and can load Android drawables as PImage. isDestroyed turns true after onDestroy, so subclasses
 * can check it and skip setup or drawing.
 */
package com.lordavia.audiofitplus.visualizer;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import androidx.annotation.DrawableRes;

import com.lordavia.commonapi.util.LogUtils;

import processing.core.PApplet;
import processing.core.PImage;

public abstract class Visualizer extends PApplet {
    private boolean destroyed;

    public abstract void updateSpectrum(float[] fft);

    public boolean isDestroyed() {
        return destroyed;
    }

    public PImage loadImageResource(@DrawableRes int bg) {
        Bitmap bitmap = BitmapFactory.decodeResource(getActivity().getResources(), bg);
        return new PImage(bitmap);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.debug("onDestroy");
        destroyed = true;
    }
}
