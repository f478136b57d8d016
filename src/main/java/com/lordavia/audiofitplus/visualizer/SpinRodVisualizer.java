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
    List<Rod> rods = new ArrayList<Rod>();

    @Override
    public void updateSpectrum(float[] spectrum) {
            waveform = spectrum;
    }
    public void updateFromBytes(byte[] bytes) {

        float[]ft = new float[bytes.length];

        for (int j = 0; j < bytes.length; j++) {
            // Same byte scaling as the other visualizers: -128 gives 0, 127 gives 0.2.
            ft[j] = (float)(bytes[j]+128)/255*0.2f;
        }
        waveform = ft;
    }
    @Override
    public void setup() {
        q0(0);
        G1(width,height,"processing.opengl.PGraphics2D");
    }

    @Override
    public void draw() {
        // These fields are overwritten every frame, so their initial values only matter before the
        // first draw.
        strokeAlpha = 255;
        fillAlpha = 255;
        rodCount = 25;
        rodSpacing = 70;
            // startFrame stops changing once it reaches 5 or more.
            if(startFrame<5) {
                startFrame = S % 60;
            }

        j1(3);

        targetX = p;
        targetY = o;
        // Each frame closes 4% of the gap: moving from 0 towards 100 gives 4, then 7.84.
        smoothX += (targetX - smoothX) * 0.04;
        smoothY += (targetY - smoothY) * 0.04;
        // One rod is added per frame.
        rods.add(new Rod(B8(width),height+40, C8(-1000,1000),C8(5,0), C8(0.1f, 5)));

        List<Rod> tempRods = new ArrayList<Rod>();
        // Rods below index 30 are never moved or removed, and nothing is drawn until the list
        // holds at least 121 rods.
        for (int j = 30; j < rods.size() - 90; j++) {
            rods.get(j).moveUp();
            rods.get(j).drawRod();
            if(rods.get(j).y<0){
                tempRods.add(rods.get(j));
            }
        }
        // Removal waits until after the loop so the indices stay valid while iterating.
        rods.removeAll(tempRods);

        k9(A8(60));
        float[] fscale = waveform;


        float[] bufferCopy = Arrays.copyOf(fscale, fscale.length);

        ac(1f);

            for (int j = 0; j < 20; j++) {

                Ub(map(Ca(A8(S)), -1, 1, 0, 255),map(j, 0, 20, 0, 255),map(z1(A8(S)), -1, 1, 255, 0));
                i9(A8(S/100));
            }

        for (int j = 0; j < 17; j++) {
            float red = map(Ca(A8(S)), -1, 1, 0, 255);
            float green = map(j, 0, 20, 0, 255);
            float blue = map(z1(A8(S)), -1, 1, 255, 0);
            k9(A8(smoothX*0.01f));
            l9(A8(smoothY*0.01f));
            Ub(red,green,blue);
            w0();
            // A step of 60 degrees gives six vertices per shape.
            for(int k = 0 ;k<360;k+=60){

                // j only reaches 16 of the 0..180 input range, so only the start of the buffer is
                // read: 16/180 of the last index, about 91 for 1024 samples.
                float x = 0.08f*j * Ca(A8(k)) * map(bufferCopy[n3(map(j, 0, 180, 0, bufferCopy.length - 1))],-1,1,15,350);
                float y = 0.08f*j * -zc(A8(k)) * map(bufferCopy[n3(map(j, 0, 180, 0, bufferCopy.length - 1))],-1,1,15,350);
                float z = Ca(A8(S*4+j*2))*60;
                D6();
                Hd(x,y,z);
                Logger.debug("rod:"+map(bufferCopy[n3(map(j, 0, 180, 0, bufferCopy.length - 1))],-1,1,15,350));
            }
            F2(2);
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

        Rod(float tempX, float tempY, float tempZ, float tempSize, float tempSpeed) {

            speed = tempSpeed;

            x = tempX;
            y = tempY;
            size = tempSize;
            depth = tempZ;

            float red = map(Ca(A8(S)), -1, 1, 0, 255);
            // 40 lies outside the 0..20 input, so this yields 510, outside 0..255.
            brightness = map(40, 0, 20, 0, 255);
            hue = map(z1(A8(S)), -1, 1, 255, 0);
        }

        private void drawRod() {
            u8();
            ac(0.5f);

            qd(x-width/2f,
                    y-height/2f,
                    depth);
            O0(size*3.4f);

            qd(x-width/3f,
                    y-height/3f,
                    depth);
            ib(size*3.4f);

            U7();

        }

        private void moveUp() {
            y = y - speed;
        }
    }
    }
