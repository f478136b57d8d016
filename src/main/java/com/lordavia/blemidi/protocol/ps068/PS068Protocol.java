/*
 * Translates between a two-deck MIDI controller and the app's dispatcher, with decks identified as
 * -1 (deck A) and -2 (deck B). Outbound status callbacks turn deck state into note-on messages
 * sent back to the controller on channel 0. Inbound note and control-change callbacks become
 * dispatch calls. Cue and rewind buttons dispatch down on note-on and up on note-off, while the
 * other buttons act on note-off only; knob values 0–127 are rescaled to 0–1000 by toScaled. Jog
 * wheels share state across callbacks: a touch note-on starts a gesture, rotation becomes scratch
 * while held or bend otherwise, and a touch note-off only schedules the end 100 ms later on a
 * Timer, guarded by the instance monitor because the task runs on a timer thread.
 */
package com.lordavia.blemidi.protocol.ps068;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lordavia.blemidi.protocol.MidiDispatcher;

import java.util.Arrays;
import java.util.Timer;
import java.util.TimerTask;

import jp.kshoji.blemidi.device.MidiInputDevice;
import jp.kshoji.blemidi.device.MidiOutputDevice;

/**
 * Outbound methods test the deck id only against -1, so any other id is treated as deck B.
 */
public class PS068Protocol extends MidiDispatcher {
    private static final String TAG = "PS068Protocol";

    // Channel / velocity constants
    public static final int MIN_CHANNEL = 0;
    /**
     * Top of the 7-bit MIDI data range, used as the on velocity for outbound notes, as the divisor
     * in toScaled and to invert the speed knob.
     */
    public static final int MAX_VELOCITY = 127;
    public static final int MIN_VELOCITY = 0;

    // Angle constants
    public static final double ANGLE_SCALE = 1.0;

    // NOTE constants
    public static final int CUE_A_1 = 24;
    public static final int CUE_A_2 = 25;
    public static final int CUE_A_3 = 26;
    public static final int CUE_A_4 = 27;
    /**
     * CUE_B_0 sits outside the 28–31 run of the other deck-B cues; deck A has no cue-0 constant
     * and uses LOOP_TOGGLE_A for that slot.
     */
    public static final int CUE_B_0 = 66;
    public static final int CUE_B_1 = 28;
    public static final int CUE_B_2 = 29;
    public static final int CUE_B_3 = 30;
    public static final int CUE_B_4 = 31;

    public static final int PLAY_A = 74;
    public static final int PAUSE_A = 75;
    public static final int PLAY_B = 76;
    public static final int STOP_B = 52;
    public static final int PLAY_PAUSE = 13;
    public static final int SYNC_A = 64;
    public static final int JOG_B_TOUCH = 71;

    public static final int JOG_A = 77;
    public static final int JOG_B = 78;
    public static final int ZOOM = 72;

    public static final int TRACK_A = 60;
    public static final int TRACK_B = 51;
    public static final int TOGGLE_B = 53;

    public static final int LOOP_TOGGLE_A = 59;
    public static final int LOOP_A_1 = 88;
    public static final int LOOP_A_2 = 89;
    public static final int LOOP_A_4 = 90;
    public static final int LOOP_A_8 = 91;
    public static final int LOOP_B_1 = 92;
    public static final int LOOP_B_2 = 93;
    public static final int LOOP_B_4 = 94;
    public static final int LOOP_B_8 = 95;
    public static final int RESET_ALL = 79;

    /**
     * Control numbers are matched only in onControlChange, apart from note numbers, so CTRL_JOG_A
     * = 25 and CTRL_JOG_B = 24 do not clash with CUE_A_2 and CUE_A_1.
     */
    public static final int CTRL_JOG_A = 25;
    public static final int CTRL_JOG_B = 24;
    public static final int CTRL_FADER_A = 0x10;
    public static final int CTRL_LEVEL_A = 0x08;
    public static final int CTRL_FILTER_A = 0x27;
    public static final int CTRL_EQ_A = 0x14;
    public static final int CTRL_MASTER_A = 0x21;
    public static final int CTRL_FADER_B = 0x11;
    public static final int CTRL_LEVEL_B = 0x09;
    public static final int CTRL_FILTER_B = 0x2d;
    public static final int CTRL_EQ_B = 0x15;
    public static final int CTRL_MASTER_B = 0x23;
    public static final int CTRL_MASTER = 12;
    public static final int CTRL_SCRUB = 0x1A;
    public static final int CTRL_SPEED = 0x0A;
    public static final int CTRL_CROSSFADER = 0x17;

    /**
     * Unscaled delta of the most recent rotation message from either wheel, written by
     * onControlChange.
     */
    private int lastJogDelta = 0;

    /**
     * Running sum of scratch deltas since the last touch start; one counter serves both wheels, is
     * reset by either wheel's touch note-on and is only read for logging.
     */
    private long jogTotalAngle = 0;
    /**
     * Volatile because the timer thread clears these flags while onControlChange reads them
     * outside the monitor to choose scratch or bend.
     */
    private volatile boolean jogAHeld = false;
    private volatile boolean jogBHeld = false;
    /**
     * Stays non-null from the first jog release until the delayed end fires or the wheel is touched
     * again, either of which sets it back to null. cancel() alone does not clear it, so the null
     * check means "an end is already pending".
     */
    private Timer jogATimer;
    /**
     * Deck B counterpart of jogATimer, following the same rule that non-null means an end is
     * pending.
     */
    @Nullable
    private Timer jogBTimer;
    /**
     * The task currently scheduled; a firing task compares itself with this field so that one
     * replaced or cleared after it had already started does nothing.
     */
    private TimerTask jogATask = null;
    private TimerTask jogBTask = null;

    /**
     * Maps 0–127 linearly onto 0–1000 with truncating integer division, e.g. 100 gives 100000 /
     * 127 = 787 and 127 gives 1000.
     */
    private int toScaled(int velocity) {
        // 63 and 64 straddle the centre; the formula would give 496 and 503, so both are forced to
        // exactly 500.
        if (velocity == MAX_VELOCITY / 2 || velocity == MAX_VELOCITY / 2 + 1) {
            // 当调音钮正好处于中点时发送 500
            return 500;
        }

        return velocity * 1000 / MAX_VELOCITY;
    }

    /**
     * Called with isEnd true on touch release and false on each rotation while held. The old timer
     * is cancelled first, and a new 100 ms end is scheduled only for a release or when an end was
     * already pending, so rotation after release pushes the end back another 100 ms while rotation
     * during a touch schedules nothing.
     */
    private synchronized void refreshJogAEndTask(boolean isEnd) {
        Log.d(TAG, "NOTE_JOG_A end refreshDelayJogEndTaskA : " + isEnd);
        if (jogATimer != null) {
            jogATimer.cancel();
        }
        if (isEnd||jogATimer != null) {
            // A cancelled Timer rejects further schedule calls, so every reschedule builds a fresh
            // Timer with its own background thread.
            jogATimer = new Timer();
            jogATask = new TimerTask() {
                @Override
                public void run() {
                    synchronized (PS068Protocol.this) {
                        // Cancelling a timer cannot stop a run that has already begun and is
                        // waiting on the monitor; this identity check makes such a stale task
                        // return without ending a newer gesture.
                        if (jogATask != this) {
                            return;
                        }
                        jogAHeld = false;
                        jogATimer = null;
                        jogATask = null;
                        Log.d(TAG, "NOTE_JOG_A end totalAngle delay After : " + jogTotalAngle);
                        // Runs on the timer thread while holding the instance monitor, so dispatch
                        // for the end of deck A's touch happens under the lock.
                        dispatchJogTouchEnd(-1);
                    }

                }
            };
            jogATimer.schedule(jogATask, 100);
        }
    }
    /**
     * Deck B mirror of refreshJogAEndTask, ending with dispatchJogTouchEnd(-2).
     */
    private synchronized void refreshJogBEndTask(boolean isEnd) {
        Log.d(TAG, "NOTE_JOG_B end refreshDelayJogEndTaskB : " + isEnd);
        if (jogBTimer != null) {
            jogBTimer.cancel();
        }
        if (isEnd||jogBTimer != null) {
            jogBTimer = new Timer();
            jogBTask = new TimerTask() {
                @Override
                public void run() {
                    synchronized (PS068Protocol.this) {
                        if (jogBTask != this) {
                            return;
                        }
                        jogBHeld = false;
                        jogBTimer = null;
                        jogBTask = null;
                        Log.d(TAG, "NOTE_JOG_B end totalAngle delay After : " + jogTotalAngle);
                        dispatchJogTouchEnd(-2);
                    }

                }
            };
            jogBTimer.schedule(jogBTask, 100);
        }
    }


    // ====================== Outbound: App → PS068 ======================

    @Override
    public void onCueStatus(long deckId, int cueIndex, int status) {
        // Only status 2 sends full velocity; every other status value sends velocity 0.
        int velocity = (status == 2) ? MAX_VELOCITY : MIN_VELOCITY;
        int note;
        boolean isDeckA = (deckId == -1L);
        switch (cueIndex) {
            // Deck A's cue 0 is reported on LOOP_TOGGLE_A, the same note that onNoteOn and
            // onNoteOff read as deck A cue 0.
            case 0: note = isDeckA ? LOOP_TOGGLE_A : CUE_B_0; break;
            case 1: note = isDeckA ? CUE_A_1 : CUE_B_1; break;
            case 2: note = isDeckA ? CUE_A_2 : CUE_B_2; break;
            case 3: note = isDeckA ? CUE_A_3 : CUE_B_3; break;
            case 4: note = isDeckA ? CUE_A_4 : CUE_B_4; break;
            // Cue indexes outside 0–4 fall back to LOOP_TOGGLE_A for either deck.
            default: note = LOOP_TOGGLE_A; break;
        }
        // device comes from MidiDispatcher; copying it to a local keeps the null check and the
        // send on one reference even if the field changes meanwhile, and nothing is sent while it
        // is null.
        MidiOutputDevice dev = device;
        if (dev != null) {
            dev.sendMidiNoteOn(MIN_CHANNEL, note, velocity);
            Log.d(TAG, "sendCueStatue- channel:"+MIN_CHANNEL+" , note:" + note + " , velocity:" + velocity);
        }
    }

    @Override
    public void onPlayStatus(long deckId, int status) {
        int velocity = (status == 2) ? MAX_VELOCITY : MIN_VELOCITY;
        // Only PLAY_A and PLAY_B are driven; PAUSE_A and STOP_B are read as input only.
        int note = (deckId == -1L) ? PLAY_A : PLAY_B;
        MidiOutputDevice dev = device;
        if (dev != null) {
            dev.sendMidiNoteOn(MIN_CHANNEL, note, velocity);
            Log.d(TAG, "sendPlayPauseStatue- channel:"+MIN_CHANNEL+" , note:" + note + " , velocity:" + velocity);
        }
    }

    @Override
    public void onPlayPauseStatus(int status) {
        int velocity = (status == 2) ? MAX_VELOCITY : MIN_VELOCITY;
        MidiOutputDevice dev = device;
        if (dev != null) {
            dev.sendMidiNoteOn(MIN_CHANNEL, PLAY_PAUSE, velocity);
            Log.d(TAG, "sendPlayPauseStatue- channel:"+MIN_CHANNEL+" , note:" + PLAY_PAUSE + " , velocity:" + velocity);
        }
    }

    @Override
    public void onRewindStatus(long deckId, boolean isRewinde) {
        // Deck A reports rewind on ZOOM and deck B on TOGGLE_B, the notes that inbound callbacks
        // turn into rewind down and up.
        int note = (deckId == -1L) ? ZOOM : TOGGLE_B;
        MidiOutputDevice dev = device;
        if (dev != null) {
            if (isRewinde) {
                dev.sendMidiNoteOn(MIN_CHANNEL, note, 127);
            } else {
                dev.sendMidiNoteOn(MIN_CHANNEL, note, 0);
            }
        }
    }

    @Override
    public void onStandbyStatus(long deckId, boolean isStandby) {
        int velocity = isStandby ? MAX_VELOCITY : MIN_VELOCITY;
        // Deck A standby goes out on SYNC_A and deck B on JOG_B_TOUCH, matching the note-off cases
        // that dispatch standby.
        int note = (deckId == -1L) ? SYNC_A : JOG_B_TOUCH;
        MidiOutputDevice dev = device;
        if (dev != null) {
            dev.sendMidiNoteOn(MIN_CHANNEL, note, velocity);
            Log.d(TAG, "sendPlayPauseStatue- channel:"+MIN_CHANNEL+" , note:" + PLAY_PAUSE + " , velocity:" + velocity);
        }
    }

    @Override
    public void onMuteStatus(long deckId, boolean isMute) {
        // Decks and notes are crossed: deck A reports on TRACK_B and deck B on TRACK_A, mirroring
        // onNoteOff, where TRACK_B mutes -1 and TRACK_A mutes -2.
        int note = (deckId == -1L) ? TRACK_B : TRACK_A;
        MidiOutputDevice dev = device;
        if (dev != null) {
            dev.sendMidiNoteOn(MIN_CHANNEL, note, isMute ? MAX_VELOCITY : MIN_VELOCITY);
        }
    }

    @Override
    public void onLoopStatus(long deckId, int size, boolean isLooping) {
        int note;
        // Each loop size has its own note; any size other than 1, 2, 4 or 8 falls back to
        // LOOP_TOGGLE_A on either deck, e.g. size 16 on deck B sends note 59.
        if (deckId == -1) { // Deck A
            switch (size) {
                case 1: note = LOOP_A_1; break;
                case 2: note = LOOP_A_2; break;
                case 4: note = LOOP_A_4; break;
                case 8: note = LOOP_A_8; break;
                default: note = LOOP_TOGGLE_A; break;
            }
        } else { // Deck B
            switch (size) {
                case 1: note = LOOP_B_1; break;
                case 2: note = LOOP_B_2; break;
                case 4: note = LOOP_B_4; break;
                case 8: note = LOOP_B_8; break;
                default: note = LOOP_TOGGLE_A; break;
            }
        }

        int velocity = isLooping ? MAX_VELOCITY : MIN_VELOCITY;
        MidiOutputDevice dev = device;
        if (dev != null) {
            dev.sendMidiNoteOn(MIN_CHANNEL, note, velocity);
            Log.d(TAG, "sendLoopStatus- channel:"+MIN_CHANNEL+" , note:" + note + " , velocity:" + velocity);
        }
    }


    // MIDI input callbacks
    @Override
    public void onNoteOn(@NonNull MidiInputDevice sender, int channel, int note, int velocity) {
        Log.d(TAG, "NoteOn from: " + sender.getDeviceName() + " channel: " + channel + ", note: " + note + ", velocity: " + velocity);
        // Note-on carries only presses: jog touch, rewind down and cue down; all other notes are
        // ignored here and handled on release.
        switch (note) {
            case JOG_A:
                // Cancels any pending delayed end and nulls both fields under the monitor, so
                // rotation during this touch schedules nothing and a task already running finds it
                // is no longer current and returns.
                synchronized (this) {
                    if (jogATimer != null) {
                        jogATimer.cancel();
                        jogATimer = null;
                    }
                    jogATask = null;
                }
                jogAHeld = true;
                // The shared total restarts whenever either wheel is touched.
                jogTotalAngle = 0;
                dispatchJogTouchStart(-1);
                break;
            case JOG_B:
                // Same cancel-and-clear as for deck A, applied to the B wheel's timer.
                synchronized (this) {
                    if (jogBTimer != null) {
                        jogBTimer.cancel();
                        jogBTimer = null;
                    }
                    jogBTask = null;
                }
                jogBHeld = true;
                jogTotalAngle = 0;
                dispatchJogTouchStart(-2);
                break;
            case ZOOM:
                dispatchRewindDown(-1);
                break;
            case TOGGLE_B:
                dispatchRewindDown(-2);
                break;
            case LOOP_TOGGLE_A:
                dispatchCueDown(-1, 0);
                break;
            case CUE_A_1:
                dispatchCueDown(-1, 1);
                break;
            case CUE_A_2:
                dispatchCueDown(-1, 2);
                break;
            case CUE_A_3:
                dispatchCueDown(-1, 3);
                break;
            case CUE_A_4:
                dispatchCueDown(-1, 4);
                break;
            case CUE_B_0:
                dispatchCueDown(-2, 0);
                break;
            case CUE_B_1:
                dispatchCueDown(-2, 1);
                break;
            case CUE_B_2:
                dispatchCueDown(-2, 2);
                break;
            case CUE_B_3:
                dispatchCueDown(-2, 3);
                break;
            case CUE_B_4:
                dispatchCueDown(-2, 4);
                break;
            default:
                break;
        }
    }

    @Override
    public void onNoteOff(@NonNull MidiInputDevice sender, int channel, int note, int velocity) {
        Log.d(TAG, "NoteOff from: " + sender.getDeviceName() + " channel: " + channel + ", note: " + note + ", velocity: " + velocity);
        // Transport, loop, mute, standby and reset buttons act only on release; the cue and rewind
        // cases here pair with the presses seen in onNoteOn.
        switch (note) {
            case PLAY_A:
                dispatchPlay(-1);
                break;
            case PLAY_B:
                dispatchPlay(-2);
                break;
            case PAUSE_A:
                dispatchStop(-1);
                break;
            case STOP_B:
                dispatchStop(-2);
                break;
            case PLAY_PAUSE:
                dispatchPlayPause();
                break;
            case JOG_A:
                Log.d(TAG, "NOTE_JOG_A end totalAngle  : " + jogTotalAngle);
                // Release does not end the gesture at once: it schedules dispatchJogTouchEnd(-1)
                // 100 ms later, which further rotation can postpone and a new touch cancels.
                refreshJogAEndTask(true);

                break;
            case JOG_B:
                Log.d(TAG, "NOTE_JOG_B end totalAngle  : " + jogTotalAngle);
                refreshJogBEndTask(true);

                break;
            case ZOOM:
                dispatchRewindUp(-1);
                break;
            case TOGGLE_B:
                dispatchRewindUp(-2);
                break;
            case RESET_ALL:
                dispatchResetAll();
                break;
            // JOG_B_TOUCH acts as deck B's standby button; deck B touch arrives on JOG_B.
            case JOG_B_TOUCH:
                dispatchStandby(-2);
                break;
            case TRACK_A:
                dispatchMute(-2);
                break;
            case TRACK_B:
                dispatchMute(-1);
                break;
            case SYNC_A:
                dispatchStandby(-1);
                break;
            case LOOP_TOGGLE_A:
                // Note 59 is released as deck A cue 0 (cue up), not as a loop toggle.
                dispatchCueUp(-1, 0);
                break;
            case LOOP_A_1:
                dispatchLoop(-1, 1);
                break;
            case LOOP_A_2:
                dispatchLoop(-1, 2);
                break;
            case LOOP_A_4:
                dispatchLoop(-1, 4);
                break;
            case LOOP_A_8:
                dispatchLoop(-1, 8);
                break;
            case LOOP_B_1:
                dispatchLoop(-2, 1);
                break;
            case LOOP_B_2:
                dispatchLoop(-2, 2);
                break;
            case LOOP_B_4:
                dispatchLoop(-2, 4);
                break;
            case LOOP_B_8:
                dispatchLoop(-2, 8);
                break;
            case CUE_A_1:
                dispatchCueUp(-1, 1);
                break;
            case CUE_A_2:
                dispatchCueUp(-1, 2);
                break;
            case CUE_A_3:
                dispatchCueUp(-1, 3);
                break;
            case CUE_A_4:
                dispatchCueUp(-1, 4);
                break;
            case CUE_B_0:
                dispatchCueUp(-2, 0);
                break;
            case CUE_B_1:
                dispatchCueUp(-2, 1);
                break;
            case CUE_B_2:
                dispatchCueUp(-2, 2);
                break;
            case CUE_B_3:
                dispatchCueUp(-2, 3);
                break;
            case CUE_B_4:
                dispatchCueUp(-2, 4);
                break;
            default:
                break;
        }
    }


    /**
     * Callback to Midi Clock
     *
     * @param sender the sender
     */
    @Override
    public void onTimingClock(@NonNull MidiInputDevice sender) {
        // From here through onStop, every message is only logged; none of them reaches a dispatch
        // call.
        Log.d(TAG, "TimingClock from: " + sender.getDeviceName());
    }

    /**
     * Callback to Song Select
     *
     * @param sender the sender
     * @param song   Song ID (0-127)
     */
    @Override
    public void onSongSelect(@NonNull MidiInputDevice sender, int song) {
        Log.d(TAG, "SongSelect from: " + sender.getDeviceName() + ", song: " + song);
    }

    /**
     * Callback to Reset
     *
     * @param sender the sender
     */
    @Override
    public void onReset(@NonNull MidiInputDevice sender) {
        Log.d(TAG, "Reset from: " + sender.getDeviceName());
    }

    /**
     * Callback to Tune Request
     *
     * @param sender the sender
     */
    @Override
    public void onTuneRequest(@NonNull MidiInputDevice sender) {
        Log.d(TAG, "TuneRequest from: " + sender.getDeviceName());
    }

    /**
     * Callback to Active Sensing
     *
     * @param sender the sender
     */
    @Override
    public void onActiveSensing(@NonNull MidiInputDevice sender) {
        Log.d(TAG, "ActiveSensing from: " + sender.getDeviceName());
    }

    /**
     * Callback to Polyphonic Aftertouch
     *
     * @param sender   the sender
     * @param channel  0-15
     * @param note     0-127
     * @param pressure 0-127
     */
    @Override
    public void onPolyphonicAftertouch(@NonNull MidiInputDevice sender, int channel, int note, int pressure) {
        Log.d(TAG, "PolyphonicAftertouch  from: " + sender.getDeviceName() + " channel: " + channel + ", note: " + note + ", pressure: " + pressure);
    }

    /**
     * Callback to Channel Aftertouch
     *
     * @param sender   the sender
     * @param channel  0-15
     * @param pressure 0-127
     */
    @Override
    public void onChannelAftertouch(@NonNull MidiInputDevice sender, int channel, int pressure) {
        Log.d(TAG, "ChannelAftertouch from: " + sender.getDeviceName() + ", channel: " + channel + ", pressure: " + pressure);
    }


    /**
     * Callback to System Exclusive
     *
     * @param sender the sender
     * @param data   raw data
     */
    @Override
    public void onSystemExclusive(@NonNull MidiInputDevice sender, @NonNull byte[] data) {
        // Arrays.toString prints the bytes as signed decimal values.
        Log.d(TAG, "SystemExclusive from: " + sender.getDeviceName() + ", data:" + Arrays.toString(data));
    }


    /**
     * Callback to Program Change
     *
     * @param sender  the sender
     * @param channel 0-15
     * @param program Program ID (0-127)
     */
    @Override
    public void onProgramChange(@NonNull MidiInputDevice sender, int channel, int program) {
        Log.d(TAG, "ProgramChange from: " + sender.getDeviceName() + ", channel: " + channel + ", program: " + program);
    }


    /**
     * Callback to Pitch Wheel
     *
     * @param sender  the sender
     * @param channel 0-15
     * @param amount  0-16383
     */
    @Override
    public void onPitchWheel(@NonNull MidiInputDevice sender, int channel, int amount) {
        Log.d(TAG, "PitchWheel from: " + sender.getDeviceName() + ", channel: " + channel + ", amount: " + amount);
    }

    /**
     * Callback to MIDI Time Code
     *
     * @param sender the sender
     * @param timing MIDI Time Code
     */
    @Override
    public void onTimeCodeQuarterFrame(@NonNull MidiInputDevice sender, int timing) {
        Log.d(TAG, "TimeCodeQuarterFrame from: " + sender.getDeviceName() + ", timing: " + timing);
    }

    /**
     * Callback to MIDI Song Position Pointer
     *
     * @param sender   the sender
     * @param position MIDI song position pointer(position in MIDI beats(1 beat = 6 timing clocks).
     */
    @Override
    public void onSongPositionPointer(@NonNull MidiInputDevice sender, int position) {
        Log.d(TAG, "SongPositionPointer from: " + sender.getDeviceName() + ", position: " + position);
    }

    /**
     * Callback to RPN (Registered Parameter Number) message
     *
     * @param sender   the sender
     * @param channel  0-15
     * @param function RPN LSB/MSB (14bits)
     * @param value    0-16383
     */
    @Override
    public void onRpnMessage(@NonNull MidiInputDevice sender, int channel, int function, int value) {
        Log.d(TAG, "RPN message from: " + sender.getDeviceName() + ", channel: " + channel + ", function: " + function + ", value: " + value);
    }

    /**
     * Callback to NRPN (Non-Registered Parameter Number) message
     *
     * @param sender   the sender
     * @param channel  0-15
     * @param function NRPN LSB/MSB (14bits)
     * @param value    0-16383
     */
    @Override
    public void onNrpnMessage(@NonNull MidiInputDevice sender, int channel, int function, int value) {
        Log.d(TAG, "NRPN message from: " + sender.getDeviceName() + ", channel: " + channel + ", function: " + function + ", value: " + value);
    }

    /**
     * Callback to Start
     *
     * @param sender the sender
     */
    @Override
    public void onStart(@NonNull MidiInputDevice sender) {
        Log.d(TAG, "Start from: " + sender.getDeviceName());
    }

    /**
     * Callback to Continue
     *
     * @param sender the sender
     */
    @Override
    public void onContinue(@NonNull MidiInputDevice sender) {
        Log.d(TAG, "Continue from: " + sender.getDeviceName());
    }

    /**
     * Callback to Stop
     *
     * @param sender the sender
     */
    @Override
    public void onStop(@NonNull MidiInputDevice sender) {
        Log.d(TAG, "Stop from: " + sender.getDeviceName());
    }

    /**
     * Callback to Control Change
     *
     * @param sender   the sender
     * @param channel  0-15
     * @param function 0-119
     * @param value    0-127
     */
    @Override
    public void onControlChange(@NonNull MidiInputDevice sender, int channel, int function, int value) {
        Log.d(TAG, "ControlChange from: " + sender.getDeviceName() + ", channel: " + channel + ", function: " + function + ", value: " + value);

        if (function == CTRL_JOG_A) {
            // Relative value: below 64 turns backward, otherwise 128 - value forward
            int delta;
            // E.g. value 3 gives -3 and 125 gives +3; 0 gives no movement and 64 gives +64, while
            // the largest backward step is -63.
            if (value < 64) {
                delta = -value;
            } else {
                delta = 128 - value;
            }

            lastJogDelta = delta;
            // ANGLE_SCALE is 1.0, so the cast leaves delta unchanged; a fractional scale would
            // truncate toward zero.
            delta = (int) (ANGLE_SCALE * delta);
            // While the wheel is touched, rotation is dispatched as scratch and, through
            // refreshJogAEndTask(false), postpones an end already pending from a release;
            // untouched rotation is dispatched as bend.
            if (jogAHeld) {
                jogTotalAngle += delta;
                Log.d(TAG, "ControlChange CTRL_JOG_A totalAngle : " + jogTotalAngle);
                dispatchJogScratch(-1, delta);
                refreshJogAEndTask(false);
            } else {
                dispatchJogBend(-1, delta);
            }

        } else if (function == CTRL_JOG_B) {
            // Relative value: below 64 turns backward, otherwise 128 - value forward
            int delta;
            if (value < 64) {
                delta = -value;
            } else {
                delta = 128 - value;
            }

            lastJogDelta = delta;
            delta = (int) (ANGLE_SCALE * delta);
            // Deck B follows the same rule, but here the pending end is refreshed before the
            // scratch is dispatched.
            if (jogBHeld) {
                jogTotalAngle += delta;
                Log.d(TAG, "ControlChange CTRL_JOG_A totalAngle : " + jogTotalAngle);
                refreshJogBEndTask(false);

                dispatchJogScratch(-2, delta);
            } else {
                dispatchJogBend(-2, delta);
            }

        } else if (function == CTRL_LEVEL_A) {
            // Level, fader, filter, EQ, per-deck master, speed and master values pass through
            // toScaled; the speed knob is inverted first, so 0 dispatches 1000 and 127 dispatches
            // 0.
            dispatchLevel(-1, toScaled(value));
        } else if (function == CTRL_FADER_A) {
            dispatchFader(-1, toScaled(value));
        } else if (function == CTRL_FILTER_A) {
            dispatchFilter(-1, toScaled(value));
        } else if (function == CTRL_EQ_A) {
            dispatchEq(-1, toScaled(value));
        } else if (function == CTRL_LEVEL_B) {
            dispatchLevel(-2, toScaled(value));
        } else if (function == CTRL_FADER_B) {
            dispatchFader(-2, toScaled(value));
        } else if (function == CTRL_FILTER_B) {
            dispatchFilter(-2, toScaled(value));
        } else if (function == CTRL_EQ_B) {
            dispatchEq(-2, toScaled(value));
        } else if (function == CTRL_MASTER_A) {
            dispatchChannelMaster(-1, toScaled(value));
        } else if (function == CTRL_MASTER_B) {
            dispatchChannelMaster(-2, toScaled(value));
        } else if (function == CTRL_SPEED) {
            // Speed knob is inverted
            dispatchSpeed(toScaled(MAX_VELOCITY - value));
        } else if (function == CTRL_SCRUB) {
            // 127 scrubs backward, any other value forward
            dispatchScrub((value == MAX_VELOCITY) ? -1 : 1);
        } else if (function == CTRL_CROSSFADER) {
            // The crossfader alone is passed on unscaled, as raw 0–127.
            dispatchCrossfader(value);
        } else if (function == CTRL_MASTER) {
            // Checked last; any control number not listed in this chain is ignored.
            dispatchMaster(toScaled(value));
        }
    }

}
