/*
 * Forwards each controller callback to the shared MainActivity and reads and writes its deck
 * fields directly: disc angles, jog and scratch flags, pending scratch end tasks, and the loop and
 * scratch state maps. These calls set views, so they belong on the main thread. Jog input takes
 * two paths. A controller touch start and end go through beginJogTouch and finishJog. Scratch
 * angles that arrive without a touch open a jog themselves and rely on a 200 ms end task,
 * rescheduled on every tick, to close it. Knobs, faders and buttons go to the matching deck's EQ
 * panel, cue panel, seek bar or the audio engine.
 */
package com.lordavia.audiofitplus.acts;

import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import com.lordavia.audiofitplus.widget.EqualizerPanel;
import com.lordavia.blemidi.protocol.BleMidiDeviceManager;
import com.lordavia.blemidi.protocol.MidiEventListener;
import com.lordavia.blemidi.protocol.ThrottleManager;
import com.lordavia.common.Logger;

/**
 * Receives MIDI controller events and applies them to the decks of {@link MainActivity}. The
 * protocol's deck ids are the decks' track ids: -1 deck A, -2 deck B.
 */
class MidiEventHandler implements MidiEventListener.DeckListener {

    /**
     * The scratch end tasks reach the activity through this field, so they share the same deck
     * state as the handler.
     */
    final MainActivity mainActivity;

    MidiEventHandler(MainActivity activity) {
        this.mainActivity = activity;
    }

    /**
     * Deck A's id gives cueA; any other id, including one that matches neither deck, gives
     * blueMidi.
     */
    @Nullable
    private View viewForPlayer(int playerId, int deckIndex) {
        if (mainActivity.trackIdA == playerId) {
            return mainActivity.binding.cueA;
        }
        return mainActivity.binding.blueMidi;
    }

    /**
     * Turns the disc midiJog degrees from its current angle and reports the step against the
     * stored angle (volumeA for A, discAngleB for B), scaled by 6000 and truncated. For example,
     * disc 10, midiJog 2 and stored 9 give a new angle of 12 and an offset of (12 - 9) * 6000 =
     * 18000. The stored angle then becomes 12, so the next tick's offset counts from here. An id
     * that matches neither deck does nothing.
     */
    private void applyMidiJog(int playerId, int midiJog) {
        if (!mainActivity.isTrackPlaying(playerId)) {
            return;
        }
        long id = playerId;
        if (id == mainActivity.trackIdA) {
            Logger.debug("jogTick midiJog:" + midiJog + " lastDegreeA:" + mainActivity.volumeA);
            float realDateDegree = mainActivity.discViewA.getDisc().getDegree();
            float newDateDegree = realDateDegree + midiJog;
            int offsetDegree = (int) ((newDateDegree - mainActivity.volumeA) * 6000);
            // This check runs after the offset is computed but before any write, so a step past
            // the disc's limits leaves the disc, the stored angle and the engine untouched.
            if (newDateDegree > mainActivity.discViewA.getDisc().getMaxDateDegree() || newDateDegree < mainActivity.discViewA.getDisc().getMinDateDegree()) {
                return;
            }
            mainActivity.discViewA.getDisc().setDegree(newDateDegree);
            mainActivity.volumeA = newDateDegree;
            mainActivity.onJogTick(offsetDegree, newDateDegree, id);
        } else if (id == mainActivity.trackIdB) {
            Logger.debug("jogTick midiJog:" + midiJog + " lastDegreeB:" + mainActivity.discAngleB);
            float realDateDegree = mainActivity.discViewB.getDisc().getDegree();
            float newDateDegree = realDateDegree + midiJog;
            int offsetDegree = (int) ((newDateDegree - mainActivity.discAngleB) * 6000);
            if (newDateDegree > mainActivity.discViewB.getDisc().getMaxDateDegree() || newDateDegree < mainActivity.discViewB.getDisc().getMinDateDegree()) {
                return;
            }
            mainActivity.discViewB.getDisc().setDegree(newDateDegree);
            mainActivity.discAngleB = newDateDegree;
            mainActivity.onJogTick(offsetDegree, newDateDegree, id);

        }
    }

    /**
     * Starts a jog on the deck. It resets both jog offsets and copies the engine's current
     * position into jogPos, jogPosA and jogPosC, before the check below, so these refresh even on
     * an early return. If the deck's touch flag (isJogTouchingA for A, isJogBoundA for B) is
     * already set, it only cancels the pending scratch end task. A scratch that goes on before its
     * timer fires therefore keeps its first base angle.
     */
    private void beginJogTouch(int playerId) {
        if (!mainActivity.isTrackPlaying(playerId)) {
            return;
        }
        // This is deck A's angle; the deck B branch reads it again from disc B.
        float rotateDegree = mainActivity.discViewA.getDisc().getDegree();
        mainActivity.jogOffsetA = 0;
        mainActivity.jogOffsetB = 0;
        mainActivity.jogPosC = mainActivity.jogPosA = mainActivity.jogPos = mainActivity.audioEngine.getCurrentPosition(playerId);
        long id = playerId;
        if (id == mainActivity.trackIdA) {
            if (mainActivity.isJogTouchingA) {
                if (null != mainActivity.scratchEndRunnableA) {
                    mainActivity.uiHandler.removeCallbacks(mainActivity.scratchEndRunnableA);
                }
                return;
            }
            mainActivity.isJogTouchingA = true;
            mainActivity.volumeA = rotateDegree;
        } else if (id == mainActivity.trackIdB) {
            rotateDegree = mainActivity.discViewB.getDisc().getDegree();
            if (mainActivity.isJogBoundA) {
                if (null != mainActivity.scratchEndRunnableB) {
                    mainActivity.uiHandler.removeCallbacks(mainActivity.scratchEndRunnableB);
                }
                return;
            }
            mainActivity.isJogBoundA = true;
            mainActivity.discAngleB = rotateDegree;
        }
        // Reached only on a fresh touch, or with an id that matches neither deck. The engine call,
        // the wave view and the VJ hide are skipped on a repeated start.
        mainActivity.audioEngine.jogTouchBegin(id, 60 * 36 * 1000, 1, 0);
        mainActivity.updateWaveVisibility(id, true);
        mainActivity.vjController.scheduleHide();
    }

    /**
     * Hands the disc angle times 7.2222223 to onJogEnd; for example, 9 degrees becomes about 65.
     * Deck B's id reads disc B; any other id reads disc A.
     */
    final void finishJog(int playerId) {
        if (!mainActivity.isTrackPlaying(playerId)) {
            return;
        }
        double degree = mainActivity.discViewA.getDisc().getDegree() * 7.2222223F;
        if (mainActivity.trackIdB == playerId) {
            degree = mainActivity.discViewB.getDisc().getDegree() * 7.2222223F;
        }
        mainActivity.onJogEnd(degree,playerId);
    }

    @Override
    public void onPlay(int playerId) {
        if (!mainActivity.isTrackPlaying(playerId)) {
            return;
        }
        // Any id other than trackIdA toggles deck B's cue state.
        if (playerId == mainActivity.trackIdA) {
            mainActivity.setCueRunningA(!mainActivity.cueRunningA);
        } else {
            mainActivity.setCueRunningB(!mainActivity.cueRunningB);
        }
    }

    @Override
    public void onDeckStop(int playerId) {
        mainActivity.toggleMonitor(playerId);
    }

    /**
     * The deck's three EQ knobs are the controller's level, EQ and channel master knobs. In the
     * EQ and effect handlers, any id other than trackIdA is routed to deck B.
     */
    @Override
    public void onLevel(int playerId, int value) {
        onHighEqChanged(playerId, value);
    }

    @Override
    public void onEq(int playerId, int value) {
        onMidRangeChanged(playerId, value);
    }

    @Override
    public void onChannelMaster(int playerId, int value) {
        onLowEqChanged(playerId, value);
    }

    public void onHighEqChanged(int playerId, int progress) {
        (mainActivity.trackIdA == playerId ? mainActivity.eqPanelA : mainActivity.eqPanelB).setBandProgress(EqualizerPanel.EqBand.HIGH, progress);
    }

    /**
     * The deck's fader. The slider takes the raw volume, but the EQ VOL band takes volume / 10
     * with integer division: 95 becomes 9.
     */
    @Override
    public void onFader(int playerId, int volume) {
        (mainActivity.trackIdA == playerId ? mainActivity.binding.volA : mainActivity.binding.volB).setProgress(volume);
        (mainActivity.trackIdA == playerId ? mainActivity.eqPanelA : mainActivity.eqPanelB).setBandProgress(EqualizerPanel.EqBand.VOL, volume / 10);
    }

    public void onPitchChanged(int midiPlayerId, int tempo) {
        mainActivity.applyPitch(midiPlayerId, tempo);
    }

    /**
     * The controller's one speed knob moves both decks' tempo sliders.
     */
    @Override
    public void onSpeed(int value) {
        onBpmChanged((int) mainActivity.trackIdA, value);
        onBpmChanged((int) mainActivity.trackIdB, value);
    }

    /**
     * Applies the percent to the engine, then moves that deck's tempo slider. With sync selected,
     * it copies this deck's BPM to the other deck. An id that matches neither deck still reaches
     * applyBpmPercent but moves no slider and syncs nothing.
     */
    public void onBpmChanged(int playerId, int bpmPercent) {
        mainActivity.applyBpmPercent(playerId, bpmPercent, true);
        if (mainActivity.trackIdA == playerId) {
            mainActivity.binding.tempoASeekBar.setProgress(bpmPercent);
            if (mainActivity.isSyncSelected()) {
                // The BPM is read after applyBpmPercent, so the other deck follows the new tempo
                // and not the old one.
                mainActivity.audioEngine.syncBpm(mainActivity.trackIdB, mainActivity.audioEngine.getCurrentBpm(mainActivity.trackIdA));
            }
        } else if (mainActivity.trackIdB == playerId) {
            mainActivity.binding.tempoBSeekBar.setProgress(bpmPercent);
            if (mainActivity.isSyncSelected()) {
                mainActivity.audioEngine.syncBpm(mainActivity.trackIdA, mainActivity.audioEngine.getCurrentBpm(mainActivity.trackIdB));
            }
        }
    }

    /**
     * The filter knob: the EQ panel's filter.
     */
    @Override
    public void onFilter(int playerId, int progress) {
        if (mainActivity.trackIdA == playerId) {
            mainActivity.eqPanelA.setEffectProgress(progress);
        } else {
            mainActivity.eqPanelB.setEffectProgress(progress);
        }
    }

    /**
     * The record button.
     */
    @Override
    public void onPlayPause() {
        mainActivity.toggleRecording(true);
    }

    /**
     * The screen has no control that resets everything, so this does nothing.
     */
    @Override
    public void onResetAll() {
    }

    /**
     * Holding rewind puts the deck's hot cues in delete mode (the Clear button's mode) until it is
     * let go. Ids matching neither deck are ignored here and in onRewindUp.
     */
    @Override
    public void onRewindDown(int playerId) {
        if (mainActivity.trackIdA == playerId) {
            mainActivity.cuePanelA.setLoopEnabled(false);
        } else if (mainActivity.trackIdB == playerId) {
            mainActivity.cuePanelB.setLoopEnabled(false);
        }
    }

    /**
     * The master knob sets the monitor volume.
     */
    @Override
    public void onMaster(int volume) {
        // Integer division: 127 gives 12 and 9 gives 0. The engine and the monitor view get the
        // same scaled value.
        int mappedVolume = volume / 10;
        mainActivity.audioEngine.onMonitorVol(mappedVolume);
        mainActivity.binding.volMonitor.setVolProgress(mappedVolume);
    }

    /**
     * Opens the deck's audio picker only when the activity isn't paused and that deck isn't
     * playing. Any id other than trackIdA means deck B. While the picker is open (the activity is
     * paused), the button picks the row the browse knob has focused.
     */
    @Override
    public void onStandby(int playerId) {
        if (mainActivity.paused) {
            ThrottleManager.getInstance().onControlEnd();
            return;
        }
        if (playerId == mainActivity.trackIdA) {
            // A playing deck ignores the press, so its loaded track is not replaced during
            // playback.
            if (mainActivity.audioEngine.isPlaying(mainActivity.trackIdA)) {
                return;
            }
            mainActivity.openAudioPickerAWithMidi(true);
        } else {
            if (mainActivity.audioEngine.isPlaying(mainActivity.trackIdB)) {
                return;
            }
            mainActivity.openAudioPickerBWithMidi(true);
        }
    }

    /**
     * The browse knob moves the focus in the audio picker's list (ThrottleManager's target).
     */
    @Override
    public void onScrub(int direction) {
        ThrottleManager.getInstance().onControlDelta(direction);
    }

    /**
     * A loop pad starts a beat loop of that many beats, as the loop panel's pad does; with a beat
     * loop running, it ends it.
     */
    @Override
    public void onLoop(int playerId, int beats) {
        // loopStates is keyed by long, so the id is widened first. A lookup with the int would box
        // to Integer and never match a Long key.
        long id = playerId;
        // Boolean.TRUE.equals treats a missing entry as no loop running.
        if (Boolean.TRUE.equals(mainActivity.loopStates.get(id))) {
            mainActivity.audioEngine.exitLoop(id, false);
            mainActivity.resetLoop(id);
            // The device is told the new loop state in both branches. When canStartLoop refuses,
            // nothing is sent.
            BleMidiDeviceManager.getInstance().onLoopStatus(id, beats, false);
        } else if (mainActivity.canStartLoop(id)) {
            mainActivity.setLoopBeat(id, beats, true);
            BleMidiDeviceManager.getInstance().onLoopStatus(id, beats, true);
        }
    }

    /**
     * While the engine plays, each angle becomes a direct jogTick bend scaled by 6000, so 2
     * becomes 12000. Otherwise the first tick opens a jog and marks the deck as scratching, each
     * tick turns the disc through applyMidiJog, and finishJog runs only once the ticks stop.
     */
    @Override
    public void onJogScratch(int playerId, int angle) {
        Logger.debug("jogTick onScratchingJog angle:" + angle + ",playerId:" + playerId);
        if (!mainActivity.isTrackPlaying(playerId)) {
            return;
        }
        long id = playerId;
        if (mainActivity.audioEngine.isPlaying(id)) {
            mainActivity.audioEngine.jogTick(id, (int) (angle * 6000.0F), false, 0.3f, 950, false);
            return;
        }

        Boolean isScratching = mainActivity.scratchStates.get(id);
        // A missing entry counts as not scratching, so the deck's first scratch opens the jog.
        if (null == isScratching || !isScratching) {
            this.beginJogTouch(playerId);
            mainActivity.scratchStates.put(id, true);
        }
        applyMidiJog(playerId, angle);
        // Restart the delayed end-of-scratch task for the deck on every tick
        if (id == mainActivity.trackIdA) {
            // The old task is saved before the field is replaced and is then removed, so only the
            // newest task can fire. With ticks at 0, 100 and 250 ms, the scratch ends at 450 ms.
            Runnable jogRunnable = mainActivity.scratchEndRunnableA;
            mainActivity.scratchEndRunnableA = new ScratchEndTaskA(this);
            if (null != jogRunnable) {
                mainActivity.uiHandler.removeCallbacks(jogRunnable);
            }
            mainActivity.uiHandler.postDelayed(mainActivity.scratchEndRunnableA, 200);
        } else if (id == mainActivity.trackIdB) {
            Runnable jogRunnableB = mainActivity.scratchEndRunnableB;
            mainActivity.scratchEndRunnableB = new ScratchEndTaskB(this);
            if (null != jogRunnableB) {
                mainActivity.uiHandler.removeCallbacks(jogRunnableB);
            }
            mainActivity.uiHandler.postDelayed(mainActivity.scratchEndRunnableB, 200);
        }
    }

    /**
     * Cue 0 is the deck's CUE button, 1 to 4 its hot cues.
     */
    @Override
    public void onCueDown(int playerId, int index) {
        // The CUE button sends MotionEvent down and up codes to onCueAction, so it gets a press
        // and a matching release. Hot cue ids other than trackIdA go to cue panel B.
        if (index == 0) {
            onPitchBend(playerId, MotionEvent.ACTION_DOWN);
        } else {
            (mainActivity.trackIdA == playerId ? mainActivity.cuePanelA : mainActivity.cuePanelB).triggerCue(index);
        }
    }

    @Override
    public void onCueUp(int playerId, int index) {
        if (index == 0) {
            onPitchBend(playerId, MotionEvent.ACTION_UP);
        } else {
            (mainActivity.trackIdA == playerId ? mainActivity.cuePanelA : mainActivity.cuePanelB).releaseCue(index);
        }
    }

    public void onPitchBend(int playerId, int control) {
        mainActivity.onCueAction(playerId, control);
    }

    @Override
    public void onJogTouchEnd(int playerId) {
        Logger.debug("jogTick onJogTouchEnd:" + playerId);
        finishJog(playerId);
    }

    /**
     * The controller sends 0..127; the handler works in the engine's 0..1000.
     */
    @Override
    public void onCrossfader(int value) {
        // For example, 127 gives 1000 and a deckVolume of 100. 64 gives 503, then 50, and the
        // engine gets 500, because dividing by 10 drops the last digit.
        int crossFaderVol = value * 1000 / 127;
        final int deckVolume = crossFaderVol / 10;
        Logger.debug("onCrossFader vol ;" + crossFaderVol);
        mainActivity.binding.volABSeekBarTwo.setProgress(deckVolume);
        mainActivity.binding.volABSeekBarThree.setVolProgress(deckVolume);
        // Above 70, the VJ view follows deck B if it has a cue set; below 30, it follows deck A if
        // A has one. In between, the last id stays.
        if (deckVolume > 70) {
            if (mainActivity.cueSetB) {
                mainActivity.vjController.setLastId(mainActivity.trackIdB);
            }
        } else if (deckVolume < 30 && mainActivity.cueSetA) {
            mainActivity.vjController.setLastId(mainActivity.trackIdA);
        }
        mainActivity.audioEngine.onCrossfader(deckVolume * 10);
    }

    /**
     * Only turns the disc. Unlike onJogScratch, it opens no jog and schedules no end task, so the
     * offset counts from whatever angle the last jog start or tick stored.
     */
    @Override
    public void onJogBend(int playerId, int angle) {
        applyMidiJog(playerId, angle);
    }

    public void onMidRangeChanged(int playerId, int midValue) {
        (mainActivity.trackIdA == playerId ? mainActivity.eqPanelA : mainActivity.eqPanelB).setBandProgress(EqualizerPanel.EqBand.MID, midValue);
    }

    /**
     * The track button syncs the deck, as its SYNC button does.
     */
    @Override
    public void onMute(int playerId) {
        mainActivity.applySyncTempo(playerId);
    }

    public void onLowEqChanged(int playerId, int lowValue) {
        (mainActivity.trackIdA == playerId ? mainActivity.eqPanelA : mainActivity.eqPanelB).setBandProgress(EqualizerPanel.EqBand.LOW, lowValue);
    }

    @Override
    public void onRewindUp(int playerId) {
        if (mainActivity.trackIdA == playerId) {
            mainActivity.cuePanelA.setLoopEnabled(true);
        } else if (mainActivity.trackIdB == playerId) {
            mainActivity.cuePanelB.setLoopEnabled(true);
        }
    }

    @Override
    public void onJogTouchStart(int playerId) {
        Logger.debug("jogTick onJogTouchBegin:" + playerId);
        this.beginJogTouch(playerId);
    }
}
