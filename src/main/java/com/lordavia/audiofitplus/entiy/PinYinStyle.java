/*
 * Holds a brief and a full pinyin spelling. Both start as empty strings, so the getters return
 * null only after a setter is given null. Audio.setPinYinStyle copies the brief one into Audio's
 * pinyin.
 */
package com.lordavia.audiofitplus.entiy;

public class PinYinStyle {
    private String briefnessSpell = "" ; //简拼
    private String completeSpell = "" ; //全拼

    public PinYinStyle() {
    }

    public String getBriefnessSpell() {
        return briefnessSpell;
    }

    public String getCompleteSpell() {
        return completeSpell;
    }

    public void setBriefnessSpell(String briefnessSpell) {
        this.briefnessSpell = briefnessSpell;
    }

    public void setCompleteSpell(String completeSpell) {
        this.completeSpell = completeSpell;
    }
}
