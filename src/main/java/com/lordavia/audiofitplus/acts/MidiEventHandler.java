package com.lordavia.audiofitplus.acts;

import android.view.View;

import androidx.annotation.Nullable;

import com.lordavia.audiofitplus.widget.EqualizerPanel;
import com.lordavia.blemidi.protocol.MidiChannelListener;
import com.lordavia.common.Logger;

/**
 * Receives MIDI controller events and applies them to the decks of {@link MainActivity}.
 */
class MidiEventHandler implements MidiChannelListener {

    final MainActivity mainActivity;

    MidiEventHandler(MainActivity activity) {
        this.mainActivity = activity;
    }

    @Nullable
    private View viewForPlayer(int playerId, int deckIndex) {
        if (mainActivity.trackIdA == playerId) {
            return mainActivity.cueAButton;
        }
        return mainActivity.btnMidi;
    }

    /**
     * Adds midiJog degrees to the disc angle of the matching deck. volumeA (deck A) and discAngleB
     * (deck B) hold the last applied angle. The offset sent is the change times 6000: 10.0 to 10.5
     * gives 3000. Nothing happens if the deck isn't playing, the id matches neither deck, or the
     * new angle leaves the disc's min/max range.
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
     * Both jog offsets are reset and the jog positions are reseeded from the engine on every call,
     * even one that returns early. A repeated touch on a deck already touching (isJogTouchingA for
     * A, isJogBoundA for B) only cancels the pending scratch-end task, so the jog carries on.
     */
    private void beginJogTouch(int playerId) {
        if (!mainActivity.isTrackPlaying(playerId)) {
            return;
        }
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
        // Reached for a first touch, and also for an id that matches neither deck. 60 * 36 * 1000
        // = 2,160,000.
        mainActivity.audioEngine.jogTouchBegin(id, 60 * 36 * 1000, 1, 0);
        mainActivity.updateWaveVisibility(id, true);
        mainActivity.vjController.notifyJogTouchBegin();
    }

    /**
     * Package-private because ScratchEndTaskA and ScratchEndTaskB call it. Any id other than
     * trackIdB reads deck A's disc. The angle is scaled by 7.2222223, so 90 degrees becomes 650.0.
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

    /**
     * Any id other than trackIdA toggles deck B.
     */
    @Override
    public void toggleTrackState(int playerId) {
        if (!mainActivity.isTrackPlaying(playerId)) {
            return;
        }
        if (playerId == mainActivity.trackIdA) {
            mainActivity.setCueRunningA(!mainActivity.cueRunningA);
        } else {
            mainActivity.setCueRunningB(!mainActivity.cueRunningB);
        }
    }

    @Override
    public void onPlaybackStopped(int playerId) {
        mainActivity.toggleMonitor(playerId);
    }

    /**
     * In the EQ and effect handlers, any id other than trackIdA is routed to deck B.
     */
    @Override
    public void onHighEqChanged(int playerId, int progress) {
        (mainActivity.trackIdA == playerId ? mainActivity.cueControllerA : mainActivity.cueControllerB).setEqValue(EqualizerPanel.EqBand.HIGH, progress);
    }

    /**
     * The slider takes the raw volume, but the EQ VOL band takes volume / 10 with integer
     * division: 95 becomes 9.
     */
    @Override
    public void onVolumeChanged(int playerId, int volume) {
        (mainActivity.trackIdA == playerId ? mainActivity.sampleVolB : mainActivity.sampleVolMonitor).setProgress(volume);
        (mainActivity.trackIdA == playerId ? mainActivity.cueControllerA : mainActivity.cueControllerB).setEqValue(EqualizerPanel.EqBand.VOL, volume / 10);
    }

    @Override
    public void onPitchChanged(int midiPlayerId, int tempo) {
        mainActivity.applyPitch(midiPlayerId, tempo);
    }

    @Override
    public void onBpmChanged(int playerId, int bpmPercent) {
        // applyBpmPercent runs first, so with sync selected the other deck follows the BPM that
        // results from it.
        mainActivity.applyBpmPercent(playerId, bpmPercent, true);
        if (mainActivity.trackIdA == playerId) {
            mainActivity.sampleVolA.setProgress(bpmPercent);
            if (mainActivity.isSyncSelected()) {
                mainActivity.audioEngine.syncBpm(mainActivity.trackIdB, mainActivity.audioEngine.getCurrentBpm(mainActivity.trackIdA));
            }
        } else if (mainActivity.trackIdB == playerId) {
            mainActivity.sampleVolB2.setProgress(bpmPercent);
            if (mainActivity.isSyncSelected()) {
                mainActivity.audioEngine.syncBpm(mainActivity.trackIdA, mainActivity.audioEngine.getCurrentBpm(mainActivity.trackIdB));
            }
        }
    }

    @Override
    public void onEffectChanged(int playerId, int progress) {
        if (mainActivity.trackIdA == playerId) {
            mainActivity.deckCtrlA.setEffectProgress(progress);
        } else {
            mainActivity.deckCtrlB.setEffectProgress(progress);
        }
    }

    @Override
    public void onJogModeChanged() {
        mainActivity.toggleRecording(true);
    }

    /**
     * Ids matching neither deck are ignored here and in onCueDisabled.
     */
    @Override
    public void onCueEnabled(int playerId) {
        if (mainActivity.trackIdA == playerId) {
            mainActivity.cueTimerA.setCueEnabled(true);
        } else if (mainActivity.trackIdB == playerId) {
            mainActivity.cueTimerB.setCueEnabled(true);
        }
    }

    @Override
    public void onMonitorVolume(int volume) {
        // Integer division: 127 becomes 12. The engine and the view both get the divided value.
        int mappedVolume = volume / 10;
        mainActivity.audioEngine.onMonitorVol(mappedVolume);
        mainActivity.sampleVolTempo.setVolProgress(mappedVolume);
    }

    /**
     * Opens the deck's audio picker only when the activity isn't paused and that deck isn't
     * playing. Any id other than trackIdA means deck B.
     */
    @Override
    public void onSyncRequested(int playerId) {
        if (mainActivity.paused) {
            return;
        }
        if (playerId == mainActivity.trackIdA) {
            if (mainActivity.isPlayingA) {
                return;
            }
            mainActivity.openAudioPickerAWithMidi(true);
        } else {
            if (mainActivity.isPlayingB) {
                return;
            }
            mainActivity.openAudioPickerBWithMidi(true);
        }
    }

    @Override
    public void onScratchingJog(int playerId, int angle) {
        Logger.debug("jogTick onScratchingJog angle:" + angle + ",playerId:" + playerId);
        if (!mainActivity.isTrackPlaying(playerId)) {
            return;
        }
        long id = playerId;
        // While the engine reports playback, the tick goes straight to the engine (angle 2 gives
        // 12000). Disc angle and scratch state are left alone.
        if (mainActivity.audioEngine.isPlaying(id)) {
            mainActivity.audioEngine.jogTick(id, (int) (angle * 6000.0F), false, 0.3f, 950, false);
            return;
        }

        Boolean isScratching = (Boolean) mainActivity.loopStates.get(id);
        // The first tick of a scratch (no entry yet, or false) begins a jog touch and marks the
        // deck as scratching.
        if (null == isScratching || !isScratching) {
            this.beginJogTouch(playerId);
            mainActivity.loopStates.put(id, true);
        }
        applyMidiJog(playerId, angle);
        // Restart the delayed end-of-scratch task for the deck on every tick
        if (id == mainActivity.trackIdA) {
            Runnable jogRunnable = mainActivity.scratchEndRunnableA;
            mainActivity.scratchEndRunnableA = new ScratchEndTaskA(this);
            if (null != jogRunnable) {
                mainActivity.uiHandler.removeCallbacks(jogRunnable);
            }
            // The scratch therefore ends 200 ms after the last tick. Ticks arriving closer
            // together than that keep it going.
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

    @Override
    public void onPitchBend(int playerId, int control) {
        mainActivity.onCueAction(playerId, control);
    }

    @Override
    public void onJogTouchEnd(int playerId) {
        Logger.debug("jogTick onJogTouchEnd:" + playerId);
        finishJog(playerId);
    }

    @Override
    public void onCrossFader(int crossFaderVol) {
        // 755 becomes 75. Above 70 selects deck B for the VJ view if cueSetB is set. Below 30
        // selects deck A if cueSetA is set. 30 to 70 changes no selection.
        final int deckVolume = crossFaderVol / 10;
        Logger.debug("onCrossFader vol ;" + crossFaderVol);
        mainActivity.volABSeekBar.setProgress(deckVolume);
        mainActivity.volABSeekBarTwo.setProgress(deckVolume);
        mainActivity.crossfaderView.setVolProgress(deckVolume);
        if (deckVolume > 70) {
            if (mainActivity.cueSetB) {
                mainActivity.vjController.selectTrack(mainActivity.trackIdB);
            }
        } else if (deckVolume < 30 && mainActivity.cueSetA) {
            mainActivity.vjController.selectTrack(mainActivity.trackIdA);
        }
        // The engine gets the value back times 10, so the last digit is lost: 755 becomes 750.
        mainActivity.audioEngine.onCrossfader(deckVolume * 10);
    }

    @Override
    public void onMidiJog(int playerId, int angle) {
        applyMidiJog(playerId, angle);
    }

    @Override
    public void onMidRangeChanged(int playerId, int midValue) {
        (mainActivity.trackIdA == playerId ? mainActivity.cueControllerA : mainActivity.cueControllerB).setEqValue(EqualizerPanel.EqBand.MID, midValue);
    }

    @Override
    public void onTrackSelected(int playerId) {
        mainActivity.applySyncTempo(playerId);
    }

    @Override
    public void onLowEqChanged(int playerId, int lowValue) {
        (mainActivity.trackIdA == playerId ? mainActivity.cueControllerA : mainActivity.cueControllerB).setEqValue(EqualizerPanel.EqBand.LOW, lowValue);
    }

    @Override
    public void onCueDisabled(int playerId) {
        if (mainActivity.trackIdA == playerId) {
            mainActivity.cueTimerA.setCueEnabled(false);
        } else if (mainActivity.trackIdB == playerId) {
            mainActivity.cueTimerB.setCueEnabled(false);
        }
    }

    @Override
    public void onJogTouchBegin(int playerId) {
        Logger.debug("jogTick onJogTouchBegin:" + playerId);
        this.beginJogTouch(playerId);
    }
}
