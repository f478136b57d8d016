/*
 * Lets the user pick a visual effect from a spinner, switch between two targets, A and B, and
 * reports choices through VjControllerListener. Effects are maps from EffectRegistry with "icon",
 * "title" and "effect" keys, and a non-null icon marks a locked entry. Picking a locked entry
 * snaps the spinner back and opens the unlock dialog instead. updateEffects sets the current
 * target id, rebuilds the list and selects a named effect, while refresh reapplies lock state in
 * place. A selection is reported only for a non-zero target id and a non-empty effect name.
 */
package com.lordavia.common.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.SimpleAdapter;
import android.widget.Spinner;

import androidx.fragment.app.FragmentActivity;

import com.lordavia.audiofitplus.R;
import com.lordavia.audiofitplus.utils.UnlockManager;
import com.lordavia.audiofitplus.visualizer.VJPlayer;
import com.lordavia.audiofitplus.visualizer.EffectRegistry;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import annotations.EffectName;

public class VjControllerDialog extends Dialog implements View.OnClickListener {
    private Context context;
    private Spinner effectSpinner;
    /**
     * Shared with the adapter, so it is changed in place with clear and addAll rather than
     * replaced.
     */
    List<Map<String, Object>> effects = new ArrayList<>();
    private VjControllerListener listener;
    private View closeButton;
    private View optionAButton;
    private View optionBButton;
    private SimpleAdapter adapter;
    /**
     * 0 means no target and suppresses onEffectSelected; the constructor's updateEffects call sets
     * it to -1.
     */
    private long currentId = 0;
    /**
     * The last unlocked position, restored when a locked entry is picked.
     */
    private int selectedIndex;

    public VjControllerDialog(Context context, int selectedIndex, VjControllerListener listener) {
        super(context, R.style.default_dialog);
        this.context = context;
        this.listener = listener;
        this.selectedIndex = selectedIndex;
        setContentView(R.layout.vj_controller_dialog);
        closeButton = findViewById(R.id.close);
        optionAButton = findViewById(R.id.btnA);
        optionBButton = findViewById(R.id.btnB);

        effects.addAll(EffectRegistry.getInstance().buildEffectList(-1L, null));

        adapter = new SimpleAdapter(context, effects,
                R.layout.spinner_lock_item,
                new String[]{"icon", "title"},
                new int[]{R.id.lock_img, R.id.fx_text});
        effectSpinner = (Spinner) findViewById(R.id.fxType);
        effectSpinner.setAdapter(adapter);
        effectSpinner.setSelection(selectedIndex);

        effectSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Map<String, Object> kind = effects.get(position);
                if (kind.get("icon") != null) {
                    // locked effect: restore the previous selection and offer the unlock
                    effectSpinner.setSelection(VjControllerDialog.this.selectedIndex);
                    final String effectName = effects.get(position).get("effect").toString();
                    final String effectBaseName = effects.get(position).get("title").toString();
                    // Casts the context to FragmentActivity, so the dialog must be built with one
                    // for locked picks to work.
                    UnlockManager.getInstance().showVjUnlockDialog((FragmentActivity) context,
                            effectName,
                            effectBaseName);
                    return;
                }
                VjControllerDialog.this.selectedIndex = position;
                // Records the position before checking the target, so an unlocked pick is
                // remembered even when nothing is reported.
                if (currentId == 0) return;
                final String effect = (String) effects.get(position).get("effect");
                if (TextUtils.isEmpty(effect)) return;
                listener.onEffectSelected(currentId, effect);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        closeButton.setOnClickListener(this);
        optionAButton.setOnClickListener(this);
        optionBButton.setOnClickListener(this);
        // updateEffects ends with selectEffect(null), which moves the spinner to index 0, so the
        // caller's index is applied again afterwards.
        updateEffects(-1L, null, null);
        effectSpinner.setSelection(this.selectedIndex);
    }

    private void selectEffect(String effect) {
        if (TextUtils.isEmpty(effect)) {
            // An empty name selects the first entry; a name that matches no entry leaves the
            // selection unchanged.
            effectSpinner.setSelection(0);
        } else {
            for (int i = 0; i < effects.size(); i++) {
                if (effect.equals(effects.get(i).get("effect"))) {
                    effectSpinner.setSelection(i);
                    return;
                }
            }
        }
    }

    public void refresh() {
        // Updates lock state on the existing maps and redraws, without rebuilding the list or
        // changing currentId.
        EffectRegistry.getInstance().applyLocks(effects);
        adapter.notifyDataSetChanged();
    }

    public void updateEffects(long id, String select, String mediaPath) {
        currentId = id;
        // An id of -2 highlights B and every other id highlights A, matching the ids that btnA
        // (-1) and btnB (-2) report.
        if (id == -2L) {
            optionAButton.setSelected(false);
            optionBButton.setSelected(true);
        } else {
            optionAButton.setSelected(true);
            optionBButton.setSelected(false);
        }

        // The media path goes to the registry only when VJPlayer.isValidSource accepts it;
        // otherwise the list is built as if there were no media.
        boolean isBmp = VJPlayer.isValidSource(mediaPath);
        effects.clear();
        if (isBmp) {
            effects.addAll(EffectRegistry.getInstance().buildEffectList(id, mediaPath));
        } else {
            effects.addAll(EffectRegistry.getInstance().buildEffectList(id, null));
        }
        adapter.notifyDataSetChanged();
        selectEffect(select);
    }

    @Override
    public void onClick(View v) {
        // Only close dismisses the dialog; A and B report their ids and leave it open.
        if (v.getId() == R.id.close) {
            listener.onClose();
            this.dismiss();
        } else if (v.getId() == R.id.btnA) {
            listener.onOptionSelected(-1L);
        } else if (v.getId() == R.id.btnB) {
            listener.onOptionSelected(-2L);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    public interface VjControllerListener {
        void onEffectSelected(long id, @EffectName String filter);

        void onOptionSelected(long id);

        void onClose();
    }
}
