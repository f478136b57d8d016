package com.lordavia.audiofitplus.widget;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lordavia.audiofitplus.engine.Engine;
import com.lordavia.common.act.BaseActivity;

/**
 * 效果面板基类
 * <p>
 * One deck's panel on the main screen (EQ, FX, loop, cue): the panel's root view, the engine it
 * drives and the deck's player id (-1 deck A, -2 deck B).
 */
public abstract class EffectPanel {
    @NonNull
    private final View panelView;
    protected final Engine engine;
    protected final long deckId;

    public EffectPanel(@NonNull View panelView, Engine engine, long deckId) {
        this.panelView = panelView;
        this.engine = engine;
        this.deckId = deckId;
    }

    /**
     * The activity showing the panel, or null when the panel's context is not a BaseActivity.
     */
    @Nullable
    public BaseActivity getActivity() {
        Context context = panelView.getContext();
        // Views inflated with a themed context wrap the activity; unwrap down to it.
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (context instanceof BaseActivity) {
            return (BaseActivity) context;
        }
        return null;
    }

    /**
     * The app's default preferences ("PRE_DEFAULT"), shared with the disc and the BPM knob.
     */
    public SharedPreferences getPreferences() {
        return panelView.getContext().getSharedPreferences("PRE_DEFAULT", Context.MODE_PRIVATE);
    }

    /**
     * 重置效果: puts the panel's controls back to their starting state.
     */
    public abstract void reset();

    /**
     * Called when the panel is let go of. Nothing to free here; subclasses add their own work.
     */
    public void onRelease() {
    }
}
