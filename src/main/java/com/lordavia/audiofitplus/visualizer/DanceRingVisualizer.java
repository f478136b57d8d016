/*
 * Draws an animated scene over a background image: a mirrored waveform outline, outward-drifting
 * particles, and a stick figure of joints and circles whose positions swing with two phase
 * counters. updateSpectrum and updateFromBytes only swap the waveform array, and draw reads a copy
 * of that array each frame. setup must run before draw, because setup loads and filters the
 * background image that draw repaints every frame. draw moves the origin to the screen centre
 * before anything else is drawn, so every figure and particle coordinate is measured from that
 * centre.
 */
package com.lordavia.audiofitplus.visualizer;

import com.lordavia.audiofitplus.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import processing.core.PImage;
import processing.core.PVector;

public class DanceRingVisualizer extends Visualizer {

    private int bufferSize = 1024;
    private float[] waveform = new float[1024];
    /**
     * Grows by one particle each frame and shrinks as particles leave the screen.
     */
    List<Particle> particles = new ArrayList<Particle>();              // An arrayList for all the particles
    float innerRadius = 50;
    float outerRadius = 100;
    float mediumRadius = 40;
    float largeRadius = 45;
    /**
     * Phase counters in degrees that drawRing advances each frame; phaseB starts 10 ahead and
     * moves twice as fast, so joints driven by it swing out of step with the rest.
     */
    int phaseA = 0;
    int phaseB = 10;
    PImage bg;
    String[] colors = new String[]{"#F0F0F0","#AABFB9","#85B4F2","#F2B90C","#F0F0F0","#F2A81D","#F0F0F0","#F2D1CE","#B3F2EC"};


    @Override
    public void updateSpectrum(float[] spectrum) {
        // Stores the caller's array itself, not a copy.
        waveform = spectrum;
    }

    public void drawRing(){
        translate(0, 0);
        scale(1f);
        // dist(40,0,0,0) is always 40, so speed depends only on width: for a width of 1080 it is
        // 0.8 + 40/1080 × 1.2 ≈ 0.844, and wider screens give a smaller multiplier.
        float speed = map(dist(40,0,0,0),0,width, 0.8f,2);
        // Each joint oscillates around a fixed point by the sine and cosine of a phase in degrees;
        // negative y is above the centre, so the A joints sit above it and the B and C joints
        // below it.
        float ringA0x = 0+30*sin(radians(phaseA*speed));
        float ringA0y = -10 - 15*cos(radians(phaseA*speed));
        float ringMx = 0 - 20*sin(radians(phaseA*speed));
        float ringMy = -110;
        float ringA1x = 90+sin(radians(phaseA*speed))*2;
        float ringA1y = -90 + 20*cos(radians(phaseA*speed));
        float ringA2x = -90 + sin(radians(phaseA*speed))*2;
        float ringA2y = -90 + 20*cos(radians(phaseB*speed));
        float ringA3x = 180 + sin(radians(phaseA*speed))*10;
        float ringA3y = -120 + 45*cos(radians(phaseB*speed));
        float ringA4x = -180 + sin(radians(phaseB*speed))*10;
        float ringA4y = -120 + 45*cos(radians(phaseA*speed));
        float ringB0x = 70+20*sin(radians(phaseA*1.5f*speed));
        float ringB0y = 90+15*cos(radians(phaseB*speed));
        float ringB2x = -70+20*sin(radians(phaseB*1.5f*speed));
        float ringB2y = 90+15*cos(radians(phaseA*speed));
        float ringC0x = 100+20*sin(radians(phaseA*2*speed));
        float ringC0y = 200+15*cos(radians(phaseB*2*speed));
        float ringC2x = -100+20*sin(radians(phaseB*2*speed));
        float ringC2y = 200+15*cos(radians(phaseA*2*speed));
        float ringA5x = 0+15*sin(radians(phaseA*speed));
        float ringA5y = -185+5*cos(radians(phaseA*speed));


        // Lines are drawn first so that the filled circles drawn afterwards cover the line ends at
        // each joint.
        strokeWeight(6);
        stroke(255);
        line(ringA0x,ringA0y,ringMx,ringMy);
        line(ringMx,ringMy,ringA5x,ringA5y);
        line(ringMx,ringMy,ringA1x,ringA1y);
        line(ringMx,ringMy,ringA2x,ringA2y);
        line(ringA1x,ringA1y,ringA3x,ringA3y);
        line(ringA2x,ringA2y,ringA4x,ringA4y);

        line(ringA0x,ringA0y,ringB0x,ringB0y);
        line(ringA0x,ringA0y,ringB2x,ringB2y);
        line(ringB0x,ringB0y,ringC0x,ringC0y);
        line(ringB2x,ringB2y,ringC2x,ringC2y);
        noStroke();

        // draw big ring
        fill(255);

        circle(ringA0x,ringA0y,innerRadius);
        circle(ringMx,ringMy,mediumRadius);
        circle(ringA5x,ringA5y,outerRadius);
        circle(ringA1x,ringA1y,mediumRadius);
        circle(ringA2x,ringA2y,mediumRadius);
        circle(ringA3x,ringA3y,mediumRadius);
        circle(ringA4x,ringA4y,mediumRadius);

        // draw small ring
        circle(ringB0x,ringB0y,largeRadius);
        circle(ringB2x,ringB2y,largeRadius);
        circle(ringC0x,ringC0y,largeRadius);
        circle(ringC2x,ringC2y,largeRadius);

        // Advancing after drawing moves the next frame's positions on; both counters are ints that
        // only ever grow.
        phaseA+=4;
        phaseB+=8;
    }
    public void updateFromBytes(byte[] bytes) {

        float[]ft = new float[bytes.length];

        for (int j = 0; j < bytes.length; j++) {
            // Maps a signed byte from -128..127 into 0..0.2: byte 127 gives 255/255 × 0.2 = 0.2,
            // byte -128 gives 0, and byte 0 gives about 0.1.
            ft[j] = (float)(bytes[j]+128)/255*0.2f;
        }
        waveform = ft;
    }

    @Override
    public void setup() {
        if(isDestroyed())return;
        rectMode(3);
        bg = loadImageResource(R.drawable.dance_man_bg);
        background(255);

        bg.filter(11,8);
        // Drawn 10 pixels larger than the canvas, running past the right and bottom edges.
        image(bg,0,0,width+10,height+10);
    }

    @Override
    public void draw() {
        if(isDestroyed())return;

        // Repainting the background every frame clears the previous frame's drawing.
        image(bg,0,0,width+10,height+10);

        translate(width/2,height/2); // center of the screen

        // amp is random each frame rather than taken from the audio; values above 230 come up
        // about one frame in ten (25 of 255) and tilt the view by up to half a degree and make
        // particles move four times as far in that frame.
        float amp  = random(0,255);
        if(amp>230){
            rotate(radians(random(-0.5f,0.5f)));
        }
        fill(0,map(amp,0,255,0,100));


        strokeWeight(5);
        stroke(random(100,255),random(100,255),random(100,255));
        noFill();

        float[] fscale = waveform;

        // The outline is drawn from this copy, so later writes into the stored array cannot change
        // it mid-frame; the array must not be empty, or the index at angle 0 falls outside it.
        float[] bufferCopy = Arrays.copyOf(fscale, fscale.length);

            // k is -1 and then 1, which mirrors the same half-circle of samples to the left and
            // the right of the centre.
            for (int k = -1; k <= 1; k+=2) {
                beginShape();
                // 361 vertices from angle 0 to 180; the sample index is the angle scaled onto the
                // array, so with 1024 samples angle 90 reads index floor(511.5) = 511.
                for (float angle = 0; angle <= 180; angle += 0.5) {
                    float val = bufferCopy[floor(map(angle, 0, 180, 0, bufferCopy.length - 1))];
                    // A sample in -1..1 becomes a radius in 150..450; a byte-derived value of 0.1
                    // gives 150 + 1.1/2 × 300 = 315.
                    val = map(val, -1, 1, 150, 450);
                    float x = val * k * sin(radians(angle));
                    float y = val * cos(radians(angle));
                    vertex(x, y);
                }
                endShape();
        }

        Particle p2 = new Particle();
        particles.add(p2);

        // Walking backwards lets remove(j) drop an entry without skipping the one that slides into
        // its slot.
        for (int j = particles.size()-1; j >= 0; j--){
            // Displaying each particle
            if(!particles.get(j).isOffScreen()) {
                particles.get(j).update(amp>230);
                particles.get(j).drawParticle();
            }else{
                particles.remove(j);
            }
        }
        drawRing();
    }

    private class Particle {

        private PVector position;
        private PVector velocity;
        private PVector acceleration;
        float[] color = new float [3];
        private float radius;

        Particle(){
            // Starts on a circle of radius 300 around the centre, at a random angle.
            this.position = PVector.random2D().mult(300);
            this.velocity = new PVector(0f, 0f);
            // Acceleration points along the start position, outward from the centre, scaled to a
            // tiny fraction so the particle speeds up gradually.
            this.acceleration = position.copy().mult(random(0.0001f, 0.00001f));
            this.radius = random(4,8);
            color[0] = random(100,255);
            color[1] = random(100,255);
            color[2] = random(100,255);
        }

        /**
         * The bounds are half the canvas in each direction because coordinates are measured from
         * the centre.
         */
        private boolean isOffScreen() {
            if (position.x < -width / 2 || position.x > width / 2) {
                return true;
            } else if (position.y < -height / 2 || position.y > height / 2) {
                return true;
            }
            return false;
        }

        /**
         * When emotion is true the position advances by the velocity four times in total, so the
         * particle jumps ahead for that frame without gaining speed.
         */
        private void update(boolean emotion) {
            velocity.add(acceleration);
            position.add(velocity);
            if(emotion){
                position.add(velocity);
                position.add(velocity);
                position.add(velocity);
            }
        }

        private void drawParticle() {
            noStroke();
            fill(color[0], color[1], color[2]);
            ellipse(position.x, position.y, radius, radius);
        }

    }
}
