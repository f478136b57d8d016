/*
 * Keeps the catalogue of visual effects as maps with icon, title and effect keys, and turns an
 * effect id into a visualizer object. The built-in entries are filled once when the class loads,
 * using the app context for localized titles, and four of them start with a lock icon.
 * buildEffectList records up to two user video paths and puts entries for them ahead of the
 * built-ins. It then clears the icon on each entry that UnlockManager reports as unlocked under
 * key 3. createEffect returns a visualizer only for five listed sketch ids and returns null for
 * every other id.
 */
package com.lordavia.audiofitplus.visualizer;

import android.text.TextUtils;

import com.lordavia.audiofitplus.R;
import com.lordavia.audiofitplus.entiy.FuncLock;
import com.lordavia.audiofitplus.utils.UnlockManager;
import com.lordavia.common.MyApp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EffectRegistry {
    /**
     * A video id is the prefix "vjvideo-" followed by an asset file URI; createEffect returns null
     * for these ids.
     */
    public static final String EFFECT_VISUAL2_VIDEO = "vjvideo-file:///android_asset/visual2.mp4";
    public static final String EFFECT_GIRL_VIDEO = "vjvideo-file:///android_asset/girl-final.mp4";
    public static final String EFFECT_VISUAL1_VIDEO = "vjvideo-file:///android_asset/visual1.mp4";

    private static EffectRegistry instance;
    /**
     * Shared by every call: buildEffectList puts these same map objects into its result, so
     * clearing an icon there changes these entries for all later callers too.
     */
    static List<Map<String, Object>> effectList = new ArrayList<>();

    /**
     * 原始视频
     */
    private String userVideoA;
    /**
     * Paths for user videos A and B; each keeps its last non-empty value between calls.
     */
    private String userVideoB;

    static {
        HashMap<String, Object> temp;

        temp = new HashMap<>();
        temp.put("icon", null);
        // Resolving titles here requires MyApp's context to exist before this class is first used.
        temp.put("title", MyApp.getAppContext().getString(R.string.vj_star_twinkle));
        temp.put("effect", EFFECT_VISUAL2_VIDEO);
        effectList.add(temp);

        temp = new HashMap<>();
        temp.put("icon", null);
        temp.put("title", MyApp.getAppContext().getString(R.string.vj_particle_visulization));
        temp.put("effect", "vjsketch-particle_visulization");
        effectList.add(temp);

        temp = new HashMap<>();
        temp.put("icon", R.drawable.fx_lock);
        temp.put("title", MyApp.getAppContext().getString(R.string.vj_dance_ring));
        temp.put("effect", "vjsketch-dance_ring");
        effectList.add(temp);

        temp = new HashMap<>();
        temp.put("icon", R.drawable.fx_lock);
        temp.put("title", MyApp.getAppContext().getString(R.string.vj_columnar_wave));
        temp.put("effect", "vjsketch-columnar_waveform");
        effectList.add(temp);

        temp = new HashMap<>();
        temp.put("icon", R.drawable.fx_lock);
        temp.put("title", MyApp.getAppContext().getString(R.string.vj_dance));
        temp.put("effect", "vjsketch-dance");
        effectList.add(temp);

        temp = new HashMap<>();
        temp.put("icon", R.drawable.fx_lock);
        temp.put("title", MyApp.getAppContext().getString(R.string.vj_music_ring));
        temp.put("effect", "vjsketch-music_ring");
        effectList.add(temp);
    }

    private EffectRegistry() {
    }

    /**
     * Synchronized so that concurrent first calls cannot create two instances.
     */
    public static synchronized EffectRegistry getInstance() {
        if (instance == null) {
            instance = new EffectRegistry();
        }
        return instance;
    }

    public List<Map<String, Object>> buildEffectList(long id, String vpath) {
        List<Map<String, Object>> tempList = new ArrayList<>();

        // An empty or null vpath leaves both stored paths unchanged; id -1 selects slot A and any
        // other id selects slot B.
        if (!TextUtils.isEmpty(vpath)) {
            if (id == -1) {
                userVideoA = vpath;
            } else {
                userVideoB = vpath;
            }
        }
        // Example: buildEffectList(-1, "a.mp4") followed by buildEffectList(7, "b.mp4") returns A,
        // B and the six built-ins, eight entries in that order.
        if (!TextUtils.isEmpty(userVideoA)) {
            Map<String, Object> temp = new HashMap<>();
            temp.put("icon", null);
            temp.put("title", "原始视频A");
            temp.put("effect", userVideoA);
            tempList.add(temp);
        }
        if (!TextUtils.isEmpty(userVideoB)) {
            Map<String, Object> temp = new HashMap<>();
            temp.put("icon", null);
            temp.put("title", "原始视频B");
            temp.put("effect", userVideoB);
            tempList.add(temp);
        }
        tempList.addAll(effectList);

        // The locks are fetched once and reused for every entry's check.
        List<FuncLock> fl = UnlockManager.getInstance().getLocks(3);
        for (Map<String, Object> temp : tempList) {
            String effect = (String) temp.get("effect");
            boolean isLocked = UnlockManager.getInstance().isLocked(fl, 3, effect);
            if (!isLocked) {
                // Only unlocked entries lose their icon; locked ones keep the icon they had, which
                // for user videos is already null.
                temp.put("icon", null);
            }
        }
        return tempList;
    }
    /**
     * effect must be non-null, since startsWith is called on it directly.
     */
    @org.jetbrains.annotations.Nullable
    public Visualizer createEffect (String effect){
        if (effect.startsWith("vjsketch-")) {
            if (effect.equals("vjsketch-dance")){
                return new TableVisualizer();
            }else if(effect.equals("vjsketch-dance_ring")){
                return new DanceRingVisualizer();
            }else if(effect.equals("vjsketch-music_ring")){
                return  new RingWaveVisualizer();
            } else if (effect.equals("vjsketch-particle_visulization")) {
                return  new ParticleVisualizer();
            }else if(effect.equals("vjsketch-columnar_waveform")){
                return  new SpectrumHistoryVisualizer();
            }
        }
        return null;
    }

    /**
     * Runs the same unlock pass as the end of buildEffectList, but in place on a list the caller
     * already holds.
     */
    public void applyLocks(List<Map<String, Object>> vjList) {
        List<FuncLock> fl = UnlockManager.getInstance().getLocks(3);
        for (Map<String, Object> temp : vjList) {
            String effect = (String) temp.get("effect");
            boolean isLocked = UnlockManager.getInstance().isLocked(fl, 3, effect);
            if (!isLocked) {
                temp.put("icon", null);
            }
        }
    }

}
