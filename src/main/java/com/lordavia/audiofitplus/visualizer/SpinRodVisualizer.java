/*
 * Draws rising 3D boxes and spheres, then a tilted stack of 17 small closed outlines whose spread
 * follows the waveform and whose rotation follows a smoothed mouse position. Each frame adds one
 * rod at the bottom edge, but only rods in a middle range of the list are moved, drawn and
 * removed. updateSpectrum and updateFromBytes swap the waveform array that draw copies each frame.
 */
package com.lordavia.audiofitplus.visualizer;

import com.lordavia.common.Logger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@Deprecated
public class SpinRodVisualizer extends Visualizer {
    private int bufferSize = 1024;
    private float[] waveform = new float[1024];
    float targetX;
    float targetY;
    float smoothX= 0;
    float smoothY = 0;
    int fillAlpha = 10;
    int strokeAlpha = 10;
    int rodSpacing = 100;
    int rodCount = 10;
    int startFrame = 0;
    /**
     * One rod is added per frame; a rod leaves the list only when it rises above y 0 while it is
     * in the active range of draw's loop.
     */
    List<Rod> rods = new ArrayList<Rod>();

    @Override
    public void updateSpectrum(float[] spectrum) {
            waveform = spectrum;
    }
    public void updateFromBytes(byte[] bytes) {

        float[]ft = new float[bytes.length];

        for (int j = 0; j < bytes.length; j++) {
            ft[j] = (float)(bytes[j]+128)/255*0.2f;
        }
        waveform = ft;
    }
    @Override
    public void setup() {
        background(0);
        createGraphics(width,height,"processing.opengl.PGraphics2D");
    }

    @Override
    public void draw() {
        strokeAlpha = 255;
        fillAlpha = 255;
        rodCount = 25;
        rodSpacing = 70;
            if(startFrame<5) {
                startFrame = frameCount % 60;
            }

        colorMode(HSB);

        targetX = mouseX;
        targetY = mouseY;
        // Eases toward the mouse by 4% of the remaining distance each frame: moving from 0 toward
        // 500, the value reaches 20 and then 39.2.
        smoothX += (targetX - smoothX) * 0.04;
        smoothY += (targetY - smoothY) * 0.04;
        // Each new rod starts 40 pixels below the bottom edge at a random x and depth.
        rods.add(new Rod(random(width),height+40, random(-1000,1000),random(5,0), random(0.1f, 5)));

        List<Rod> tempRods = new ArrayList<Rod>();
        // Only indexes 30 up to size - 91 move and draw, so the first 30 rods and the 90 newest
        // stay still, unseen and never removed; a new rod starts moving once 90 more have been
        // added after it.
        for (int j = 30; j < rods.size() - 90; j++) {
            rods.get(j).moveUp();
            rods.get(j).drawRod();
            if(rods.get(j).y<0){
                tempRods.add(rods.get(j));
            }
        }
        // Rods are collected and then removed after the loop, so the indexes stay valid while
        // iterating.
        rods.removeAll(tempRods);

        // The tilt is applied after the rods are drawn, so it affects only the outlines drawn
        // below.
        rotateX(radians(60));
        float[] fscale = waveform;


        float[] bufferCopy = Arrays.copyOf(fscale, fscale.length);

        strokeWeight(1f);

            for (int j = 0; j < 20; j++) {

                stroke(map(sin(radians(frameCount)), -1, 1, 0, 255),map(j, 0, 20, 0, 255),map(cos(radians(frameCount)), -1, 1, 255, 0));
                // frameCount/100 is integer division, so the angle is 0 for the first 100 frames
                // and then steps by one degree per 100 frames; the 20 passes compound it
                // twentyfold.
                rotate(radians(frameCount/100));
            }

        for (int j = 0; j < 17; j++) {
            float red = map(sin(radians(frameCount)), -1, 1, 0, 255);
            float green = map(j, 0, 20, 0, 255);
            float blue = map(cos(radians(frameCount)), -1, 1, 255, 0);
            // These rotations accumulate, so outline j is turned j + 1 times by the mouse-based
            // angle.
            rotateX(radians(smoothX*0.01f));
            rotateY(radians(smoothY*0.01f));
            stroke(red,green,blue);
            beginShape();
            // Six vertices at 0, 60, ..., 300 degrees; tan of 0 and 180 degrees is 0, so those two
            // vertices lie on the x axis.
            for(int k = 0 ;k<360;k+=60){

                // Outline j reads sample floor(j / 180 × (length - 1)), so with 1024 samples the
                // outlines use indexes 0 to 90; the 0.08 × j factor collapses outline 0 to a
                // point.
                float x = 0.08f*j * sin(radians(k)) * map(bufferCopy[floor(map(j, 0, 180, 0, bufferCopy.length - 1))],-1,1,15,350);
                float y = 0.08f*j * -tan(radians(k)) * map(bufferCopy[floor(map(j, 0, 180, 0, bufferCopy.length - 1))],-1,1,15,350);
                // Depth bobs between -60 and 60 with the frame count, with a phase shifted per
                // outline.
                float z = sin(radians(frameCount*4+j*2))*60;
                noFill();
                vertex(x,y,z);
                // Logs once per vertex, 102 lines per frame.
                Logger.debug("rod:"+map(bufferCopy[floor(map(j, 0, 180, 0, bufferCopy.length - 1))],-1,1,15,350));
            }
            endShape(2);
        }


    }

    private class Rod {
        private float x;
        private float y;
        private float size;
        private float depth;
        private float speed;
        private float hue;
        private float brightness;

        private float alpha;

        /**
         * The colour fields are derived from the frame count at the moment the rod is created.
         */
        Rod(float tempX, float tempY, float tempZ, float tempSize, float tempSpeed) {

            speed = tempSpeed;

            x = tempX;
            y = tempY;
            size = tempSize;
            depth = tempZ;

            float red = map(sin(radians(frameCount)), -1, 1, 0, 255);
            brightness = map(40, 0, 20, 0, 255);
            hue = map(cos(radians(frameCount)), -1, 1, 255, 0);
        }

        private void drawRod() {
            pushMatrix();
            strokeWeight(0.5f);

            translate(x-width/2f,
                    y-height/2f,
                    depth);
            box(size*3.4f);

            // Translations add up, so the sphere sits at the box's offset plus a further offset of
            // x - width/3, y - height/3 and depth; popMatrix undoes both.
            translate(x-width/3f,
                    y-height/3f,
                    depth);
            sphere(size*3.4f);

            popMatrix();

        }

        private void moveUp() {
            // y decreases, so rods rise toward the top; draw removes them once y drops below 0.
            y = y - speed;
        }
    }
    }
