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
    List<Particle> particles = new ArrayList<Particle>();              // An arrayList for all the particles
    float innerRadius = 50;
    float outerRadius = 100;
    float mediumRadius = 40;
    float largeRadius = 45;
    int phaseA = 0;
    int phaseB = 10;
    PImage bg;
    String[] colors = new String[]{"#F0F0F0","#AABFB9","#85B4F2","#F2B90C","#F0F0F0","#F2A81D","#F0F0F0","#F2D1CE","#B3F2EC"};


    @Override
    public void updateSpectrum(float[] spectrum) {
        // Keeps the caller's array itself; draw copies it before reading.
        waveform = spectrum;
    }

    public void drawRing(){
        pd(0, 0);
        O9(1f);
        float speed = map(s2(40,0,0,0),0,width, 0.8f,2);
        float ringA0x = 0+30*Ca(A8(phaseA*speed));
        float ringA0y = -10 - 15*z1(A8(phaseA*speed));
        float ringMx = 0 - 20*Ca(A8(phaseA*speed));
        float ringMy = -110;
        float ringA1x = 90+Ca(A8(phaseA*speed))*2;
        float ringA1y = -90 + 20*z1(A8(phaseA*speed));
        float ringA2x = -90 + Ca(A8(phaseA*speed))*2;
        float ringA2y = -90 + 20*z1(A8(phaseB*speed));
        float ringA3x = 180 + Ca(A8(phaseA*speed))*10;
        float ringA3y = -120 + 45*z1(A8(phaseB*speed));
        float ringA4x = -180 + Ca(A8(phaseB*speed))*10;
        float ringA4y = -120 + 45*z1(A8(phaseA*speed));
        float ringB0x = 70+20*Ca(A8(phaseA*1.5f*speed));
        float ringB0y = 90+15*z1(A8(phaseB*speed));
        float ringB2x = -70+20*Ca(A8(phaseB*1.5f*speed));
        float ringB2y = 90+15*z1(A8(phaseA*speed));
        float ringC0x = 100+20*Ca(A8(phaseA*2*speed));
        float ringC0y = 200+15*z1(A8(phaseB*2*speed));
        float ringC2x = -100+20*Ca(A8(phaseB*2*speed));
        float ringC2y = 200+15*z1(A8(phaseA*2*speed));
        float ringA5x = 0+15*Ca(A8(phaseA*speed));
        float ringA5y = -185+5*z1(A8(phaseA*speed));


        ac(6);
        Wb(255);
        N4(ringA0x,ringA0y,ringMx,ringMy);
        N4(ringMx,ringMy,ringA5x,ringA5y);
        N4(ringMx,ringMy,ringA1x,ringA1y);
        N4(ringMx,ringMy,ringA2x,ringA2y);
        N4(ringA1x,ringA1y,ringA3x,ringA3y);
        N4(ringA2x,ringA2y,ringA4x,ringA4y);

        N4(ringA0x,ringA0y,ringB0x,ringB0y);
        N4(ringA0x,ringA0y,ringB2x,ringB2y);
        N4(ringB0x,ringB0y,ringC0x,ringC0y);
        N4(ringB2x,ringB2y,ringC2x,ringC2y);
        H6();

        // draw big ring
        i3(255);

        X0(ringA0x,ringA0y,innerRadius);
        X0(ringMx,ringMy,mediumRadius);
        X0(ringA5x,ringA5y,outerRadius);
        X0(ringA1x,ringA1y,mediumRadius);
        X0(ringA2x,ringA2y,mediumRadius);
        X0(ringA3x,ringA3y,mediumRadius);
        X0(ringA4x,ringA4y,mediumRadius);

        // draw small ring
        X0(ringB0x,ringB0y,largeRadius);
        X0(ringB2x,ringB2y,largeRadius);
        X0(ringC0x,ringC0y,largeRadius);
        X0(ringC2x,ringC2y,largeRadius);

        // phaseB advances twice as fast as phaseA, so terms using phaseB swing at double the rate.
        phaseA+=4;
        phaseB+=8;
    }
    public void updateFromBytes(byte[] bytes) {

        float[]ft = new float[bytes.length];

        for (int j = 0; j < bytes.length; j++) {
            // Shifts a byte from -128..127 to 0..255, then scales to 0..0.2: -128 gives 0, 0 gives
            // about 0.1004, 127 gives 0.2.
            ft[j] = (float)(bytes[j]+128)/255*0.2f;
        }
        waveform = ft;
    }

    @Override
    public void setup() {
        if(isDestroyed())return;
        I8(3);
        bg = loadImageResource(R.drawable.dance_man_bg);
        q0(255);

        bg.filter(11,8);
        // Drawn 10 px larger than the view in each direction, the same as in draw.
        image(bg,0,0,width+10,height+10);
    }

    @Override
    public void draw() {
        if(isDestroyed())return;

        image(bg,0,0,width+10,height+10);

        pd(width/2,height/2); // center of the screen

        float amp  = C8(0,255);
        // Uses the same amp > 230 test that later makes particles move faster; keep the two
        // thresholds in step.
        if(amp>230){
            i9(A8(C8(-0.5f,0.5f)));
        }
        j3(0,map(amp,0,255,0,100));


        ac(5);
        Ub(C8(100,255),C8(100,255),C8(100,255));
        D6();

        float[] fscale = waveform;

        float[] bufferCopy = Arrays.copyOf(fscale, fscale.length);

            // k is only -1 or 1, so the same half outline is drawn once with x mirrored.
            for (int k = -1; k <= 1; k+=2) {
                w0();
                // The 0.5 step from 0 to 180 inclusive gives 361 vertices per half.
                for (float angle = 0; angle <= 180; angle += 0.5) {
                    // The waveform must be non-empty; an empty array would give an index outside
                    // the array.
                    float val = bufferCopy[n3(map(angle, 0, 180, 0, bufferCopy.length - 1))];
                    // A sample of -1..1 becomes a radius of 150..450, so 0 gives 300.
                    val = map(val, -1, 1, 150, 450);
                    float x = val * k * Ca(A8(angle));
                    float y = val * z1(A8(angle));
                    Gd(x, y);
                }
                E2();
        }

        // One particle is added every frame and removed only after leaving the view, so the list
        // size depends on how fast particles drift out.
        Particle p2 = new Particle();
        particles.add(p2);

        // Walks backwards so removing index j does not shift a particle that has not been visited
        // yet.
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
            this.position = PVector.M().H(300);
            this.velocity = new PVector(0f, 0f);
            this.acceleration = position.h().H(C8(0.0001f, 0.00001f));
            this.radius = C8(4,8);
            color[0] = C8(100,255);
            color[1] = C8(100,255);
            color[2] = C8(100,255);
        }

        private boolean isOffScreen() {
            // Bounds lie half the width and height on either side of zero, matching positions
            // measured from the centre.
            if (position.x < -width / 2 || position.x > width / 2) {
                return true;
            } else if (position.y < -height / 2 || position.y > height / 2) {
                return true;
            }
            return false;
        }

        private void update(boolean emotion) {
            velocity.c(acceleration);
            position.c(velocity);
            if(emotion){
                // With emotion set, the position moves by velocity four times this frame instead
                // of once.
                position.c(velocity);
                position.c(velocity);
                position.c(velocity);
            }
        }

        private void drawParticle() {
            H6();
            g3(color[0], color[1], color[2]);
            w2(position.x, position.y, radius, radius);
        }

    }
}
