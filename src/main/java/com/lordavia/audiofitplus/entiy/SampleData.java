/*
 * A serializable bean describing one sample entry: name, title, a float duration, loop,
 * synchronous, bpm and position. It has no logic, and every field keeps its Java default until its
 * setter runs. SampleInfo holds these in a list.
 */
package com.lordavia.audiofitplus.entiy;

import java.io.Serializable;

public class SampleData implements Serializable {
    private String name;
    private String title;
    /**
     * Stored as float, unlike the long duration kept by Sample.
     */
    private float duration;
    private int loop;
    private int synchronous;
    private int bpm;
    private int position;


    public float getDuration() {
        return duration;
    }

    public int getLoop() {
        return loop;
    }

    public String getName() {
        return name;
    }

    public int getPosition() {
        return position;
    }

    public int getSynchronous() {
        return synchronous;
    }

    public String getTitle() {
        return title;
    }

    public void setDuration(float duration) {
        this.duration = duration;
    }

    public void setLoop(int loop) {
        this.loop = loop;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setSynchronous(int synchronous) {
        this.synchronous = synchronous;
    }

    public void setTitle(String title) {
        this.title = title;
    }


    public int getBpm() {
        return bpm;
    }

    public void setBpm(int bpm) {
        this.bpm = bpm;
    }
}
