/*
 * Base class for a controller protocol. The manager installs it as the input listener on the
 * attached device, and it turns decoded events into listener callbacks. Every MIDI-style callback
 * and every protected dispatch helper ends in BleMidiDeviceManager.dispatchToListeners, so
 * delivery happens later on the manager's handler thread. It reaches each listener that implements
 * the matching interface and is registered when the post runs. The library's raw input callbacks
 * and the HoldListener status methods are not implemented here, so a concrete subclass such as
 * PS068Protocol supplies them. The output device arrives through setDevice once the output side
 * attaches.
 */
package com.lordavia.blemidi.protocol;

import jp.kshoji.blemidi.listener.OnMidiInputEventListener;

/**
 * Its MidiChannelListener, ControlListener and ProgramListener methods do not handle events
 * themselves: each reposts the call, with the same arguments, to the registered listeners.
 */
public abstract class MidiDispatcher implements OnMidiInputEventListener, MidiChannelListener, MidiEventListener.ControlListener, MidiEventListener.ProgramListener,HoldListener {
    public static final int NO_VALUE = -1;
    public static final int ANY_VALUE = -2;

    /**
     * The static notify helpers share one shape. They run on the handler thread once per
     * registered listener and call the method only if that listener implements the interface
     * declaring it, so other listeners are skipped without error.
     */
    private static void notifyPolyAftertouch(int tag, int value, MidiEventListener listener) {
        if (listener instanceof MidiChannelListener) {
            ((MidiChannelListener) listener).onPolyAftertouch(tag, value);
        }
    }

    private static void notifySongPositionPointer(int tag, int value, MidiEventListener listener) {
        if (listener instanceof MidiChannelListener) {
            ((MidiChannelListener) listener).onSongPositionPointer(tag, value);
        }
    }

    private static void notifyNoteOff(int tag, int value, MidiEventListener listener) {
        if (listener instanceof MidiChannelListener) {
            ((MidiChannelListener) listener).onNoteOff(tag, value);
        }
    }

    private static void notifyChannelAftertouch(int tag, int value, MidiEventListener listener) {
        if (listener instanceof MidiChannelListener) {
            ((MidiChannelListener) listener).onChannelAftertouch(tag, value);
        }
    }

    private static void notifyNrpnMessage(int tag, int value, MidiEventListener listener) {
        if (listener instanceof MidiChannelListener) {
            ((MidiChannelListener) listener).onNrpnMessage(tag, value);
        }
    }

    private static void notifyRpnMessage(int tag, int value, MidiEventListener listener) {
        if (listener instanceof MidiChannelListener) {
            ((MidiChannelListener) listener).onRpnMessage(tag, value);
        }
    }

    private static void notifyStop(int tag, MidiEventListener listener) {
        if (listener instanceof MidiChannelListener) {
            ((MidiChannelListener) listener).onStop(tag);
        }
    }

    private static void notifyActiveSensing(int tag, MidiEventListener listener) {
        if (listener instanceof MidiChannelListener) {
            ((MidiChannelListener) listener).onActiveSensing(tag);
        }
    }

    /**
     * A listener implementing both MidiChannelListener and ControlListener passes both checks. The
     * two interfaces declare the same onControlBegin(int), so it runs once per check, twice in
     * all.
     */
    private static void notifyControlBegin(int tag, MidiEventListener listener) {
        if (listener instanceof MidiChannelListener)
            ((MidiChannelListener) listener).onControlBegin(tag);
        if (listener instanceof MidiEventListener.ControlListener) {
            ((MidiEventListener.ControlListener) listener).onControlBegin(tag);
        }
    }

    private static void notifyProgramChange(int tag, int value, MidiEventListener listener) {
        if (listener instanceof MidiChannelListener) {
            ((MidiChannelListener) listener).onProgramChange(tag, value);
        }
    }

    /**
     * Program select goes only to ProgramListener implementers, unlike program change, which goes
     * to MidiChannelListener ones.
     */
    private static void notifyProgramSelect(int tag, MidiEventListener listener) {
        if (listener instanceof MidiEventListener.ProgramListener) {
            ((MidiEventListener.ProgramListener) listener).onProgramSelect(tag);
        }
    }

    private static void notifySongSelect(int tag, MidiEventListener listener) {
        if (listener instanceof MidiChannelListener) {
            ((MidiChannelListener) listener).onSongSelect(tag);
        }
    }

    private static void notifySystemExclusive(int tag, MidiEventListener listener) {
        if (listener instanceof MidiChannelListener) {
            ((MidiChannelListener) listener).onSystemExclusive(tag);
        }
    }

    private static void notifyChannelPressure(int tag, MidiEventListener listener) {
        if (listener instanceof MidiChannelListener) {
            ((MidiChannelListener) listener).onChannelPressure(tag);
        }
    }

    private static void notifyReset(MidiEventListener listener) {
        if (listener instanceof MidiChannelListener) {
            ((MidiChannelListener) listener).onReset();
        }
    }

    private static void notifyPitchBend(int tag, int value, MidiEventListener listener) {
        if (listener instanceof MidiChannelListener) {
            ((MidiChannelListener) listener).onPitchBend(tag, value);
        }
    }

    /**
     * Delta and end go only to ControlListener implementers; ThrottleManager is one, registered
     * through addControlListener.
     */
    private static void notifyControlDelta(int tag, MidiEventListener listener) {
        if (listener instanceof MidiEventListener.ControlListener) {
            ((MidiEventListener.ControlListener) listener).onControlDelta(tag);
        }
    }

    private static void notifyControlEnd(MidiEventListener listener) {
        if (listener instanceof MidiEventListener.ControlListener) {
            ((MidiEventListener.ControlListener) listener).onControlEnd();
        }
    }

    private static void notifyStart(int tag, MidiEventListener listener) {
        if (listener instanceof MidiChannelListener) {
            ((MidiChannelListener) listener).onStart(tag);
        }
    }

    private static void notifyControlChange(int tag, int value, MidiEventListener listener) {
        if (listener instanceof MidiChannelListener) {
            ((MidiChannelListener) listener).onControlChange(tag, value);
        }
    }

    private static void notifyNoteOn(int tag, int value, MidiEventListener listener) {
        if (listener instanceof MidiChannelListener) {
            ((MidiChannelListener) listener).onNoteOn(tag, value);
        }
    }

    private static void notifyContinue(int tag, MidiEventListener listener) {
        if (listener instanceof MidiChannelListener) {
            ((MidiChannelListener) listener).onContinue(tag);
        }
    }

    private static void notifyTimeCodeQuarterFrame(int tag, MidiEventListener listener) {
        if (listener instanceof MidiChannelListener) {
            ((MidiChannelListener) listener).onTimeCodeQuarterFrame(tag);
        }
    }

    private static void notifySystemReset(int tag, MidiEventListener listener) {
        if (listener instanceof MidiChannelListener) {
            ((MidiChannelListener) listener).onSystemReset(tag);
        }
    }

    /**
     * Each public callback captures its arguments in a lambda and returns at once. The matching
     * notify helper runs later on the handler thread, so listeners never run inside this call.
     */
    @Override
    public void onChannelPressure(int tag) {
        BleMidiDeviceManager.getInstance().dispatchToListeners(listener -> notifyChannelPressure(tag, listener));
    }

    @Override
    public void onSongSelect(int tag) {
        BleMidiDeviceManager.getInstance().dispatchToListeners(listener -> notifySongSelect(tag, listener));
    }

    @Override
    public void onNoteOff(int tag, int value) {
        BleMidiDeviceManager.getInstance().dispatchToListeners(listener -> notifyNoteOff(tag, value, listener));
    }

    @Override
    public void onNoteOn(int tag, int value) {
        BleMidiDeviceManager.getInstance().dispatchToListeners(listener -> notifyNoteOn(tag, value, listener));
    }

    @Override
    public void onPolyAftertouch(int tag, int value) {
        BleMidiDeviceManager.getInstance().dispatchToListeners(listener -> notifyPolyAftertouch(tag, value, listener));
    }

    @Override
    public void onControlChange(int tag, int value) {
        BleMidiDeviceManager.getInstance().dispatchToListeners(listener -> notifyControlChange(tag, value, listener));
    }

    @Override
    public void onProgramChange(int tag, int value) {
        BleMidiDeviceManager.getInstance().dispatchToListeners(listener -> notifyProgramChange(tag, value, listener));
    }

    @Override
    public void onReset() {
        BleMidiDeviceManager.getInstance().dispatchToListeners(listener -> notifyReset(listener));
    }

    @Override
    public void onTimeCodeQuarterFrame(int tag) {
        BleMidiDeviceManager.getInstance().dispatchToListeners(listener -> notifyTimeCodeQuarterFrame(tag, listener));
    }

    @Override
    public void onSystemExclusive(int tag) {
        BleMidiDeviceManager.getInstance().dispatchToListeners(listener -> notifySystemExclusive(tag, listener));
    }

    @Override
    public void onProgramSelect(int tag) {
        BleMidiDeviceManager.getInstance().dispatchToListeners(listener -> notifyProgramSelect(tag, listener));
    }

    /**
     * Null until the manager's output-attach callback calls setDevice. The manager never resets
     * it; on detach or disconnect it drops the whole dispatcher instead.
     */
    protected jp.kshoji.blemidi.device.MidiOutputDevice device;

    /**
     * Protected also grants package access, which lets BleMidiDeviceManager call it from the same
     * package.
     */
    protected void setDevice(jp.kshoji.blemidi.device.MidiOutputDevice device) {
        this.device = device;
    }

    @Override
    public void onControlBegin(int tag) {
        // Begin, deltas and end are each posted in call order, and a Handler runs posts from one
        // thread in that order. A ControlListener such as ThrottleManager therefore sees them in
        // the sequence the dispatcher produced.
        BleMidiDeviceManager.getInstance().dispatchToListeners(listener -> notifyControlBegin(tag, listener));
    }

    @Override
    public void onPitchBend(int tag, int value) {
        BleMidiDeviceManager.getInstance().dispatchToListeners(listener -> notifyPitchBend(tag, value, listener));
    }

    @Override
    public void onSongPositionPointer(int tag, int value) {
        BleMidiDeviceManager.getInstance().dispatchToListeners(listener -> notifySongPositionPointer(tag, value, listener));
    }

    @Override
    public void onControlDelta(int tag) {
        BleMidiDeviceManager.getInstance().dispatchToListeners(listener -> notifyControlDelta(tag, listener));
    }

    @Override
    public void onActiveSensing(int tag) {
        BleMidiDeviceManager.getInstance().dispatchToListeners(listener -> notifyActiveSensing(tag, listener));
    }

    @Override
    public void onSystemReset(int tag) {
        BleMidiDeviceManager.getInstance().dispatchToListeners(listener -> notifySystemReset(tag, listener));
    }

    @Override
    public void onRpnMessage(int tag, int value) {
        BleMidiDeviceManager.getInstance().dispatchToListeners(listener -> notifyRpnMessage(tag, value, listener));
    }

    @Override
    public void onNrpnMessage(int tag, int value) {
        BleMidiDeviceManager.getInstance().dispatchToListeners(listener -> notifyNrpnMessage(tag, value, listener));
    }

    @Override
    public void onStart(int tag) {
        BleMidiDeviceManager.getInstance().dispatchToListeners(listener -> notifyStart(tag, listener));
    }

    @Override
    public void onChannelAftertouch(int tag, int value) {
        BleMidiDeviceManager.getInstance().dispatchToListeners(listener -> notifyChannelAftertouch(tag, value, listener));
    }

    @Override
    public void onContinue(int tag) {
        BleMidiDeviceManager.getInstance().dispatchToListeners(listener -> notifyContinue(tag, listener));
    }

    @Override
    public void onStop(int tag) {
        BleMidiDeviceManager.getInstance().dispatchToListeners(listener -> notifyStop(tag, listener));
    }

    @Override
    public void onControlEnd() {
        BleMidiDeviceManager.getInstance().dispatchToListeners(listener -> notifyControlEnd(listener));
    }

    /**
     * Deck events from the protocol subclasses. Like the MIDI callbacks above, each is reposted
     * through dispatchToListeners and reaches only listeners that implement DeckListener.
     */
    private static void dispatchToDecks(DeckAction action) {
        BleMidiDeviceManager.getInstance().dispatchToListeners(listener -> {
            // How a listener was registered does not matter, because addDeckListener and the other
            // add methods fill one list. Only the interfaces a listener implements decide what it
            // receives.
            if (listener instanceof MidiEventListener.DeckListener) {
                action.apply((MidiEventListener.DeckListener) listener);
            }
        });
    }

    protected void dispatchJogTouchStart(int deck) {
        // Each helper wraps one DeckListener call in a lambda that captures deck and any value.
        // The arguments are fixed when the helper is called, even though the call runs later.
        dispatchToDecks(listener -> listener.onJogTouchStart(deck));
    }

    protected void dispatchJogTouchEnd(int deck) {
        dispatchToDecks(listener -> listener.onJogTouchEnd(deck));
    }

    protected void dispatchJogScratch(int deck, int delta) {
        dispatchToDecks(listener -> listener.onJogScratch(deck, delta));
    }

    protected void dispatchJogBend(int deck, int delta) {
        dispatchToDecks(listener -> listener.onJogBend(deck, delta));
    }

    protected void dispatchRewindDown(int deck) {
        dispatchToDecks(listener -> listener.onRewindDown(deck));
    }

    protected void dispatchRewindUp(int deck) {
        dispatchToDecks(listener -> listener.onRewindUp(deck));
    }

    protected void dispatchCueDown(int deck, int index) {
        dispatchToDecks(listener -> listener.onCueDown(deck, index));
    }

    protected void dispatchCueUp(int deck, int index) {
        dispatchToDecks(listener -> listener.onCueUp(deck, index));
    }

    protected void dispatchPlay(int deck) {
        dispatchToDecks(listener -> listener.onPlay(deck));
    }

    protected void dispatchStop(int deck) {
        dispatchToDecks(listener -> listener.onDeckStop(deck));
    }

    protected void dispatchPlayPause() {
        dispatchToDecks(listener -> listener.onPlayPause());
    }

    protected void dispatchResetAll() {
        dispatchToDecks(listener -> listener.onResetAll());
    }

    protected void dispatchStandby(int deck) {
        dispatchToDecks(listener -> listener.onStandby(deck));
    }

    protected void dispatchMute(int deck) {
        dispatchToDecks(listener -> listener.onMute(deck));
    }

    protected void dispatchLoop(int deck, int beats) {
        dispatchToDecks(listener -> listener.onLoop(deck, beats));
    }

    protected void dispatchLevel(int deck, int value) {
        dispatchToDecks(listener -> listener.onLevel(deck, value));
    }

    protected void dispatchFader(int deck, int value) {
        dispatchToDecks(listener -> listener.onFader(deck, value));
    }

    protected void dispatchFilter(int deck, int value) {
        dispatchToDecks(listener -> listener.onFilter(deck, value));
    }

    protected void dispatchEq(int deck, int value) {
        dispatchToDecks(listener -> listener.onEq(deck, value));
    }

    protected void dispatchChannelMaster(int deck, int value) {
        dispatchToDecks(listener -> listener.onChannelMaster(deck, value));
    }

    protected void dispatchSpeed(int value) {
        dispatchToDecks(listener -> listener.onSpeed(value));
    }

    protected void dispatchScrub(int direction) {
        dispatchToDecks(listener -> listener.onScrub(direction));
    }

    protected void dispatchCrossfader(int value) {
        dispatchToDecks(listener -> listener.onCrossfader(value));
    }

    protected void dispatchMaster(int value) {
        dispatchToDecks(listener -> listener.onMaster(value));
    }

    /**
     * Public because dispatchToListeners is public and takes it. Each apply gets one registered
     * listener and must check that listener's type itself, as every notify helper here does.
     */
    public interface ListenerAction {
        void apply(MidiEventListener listener);
    }

    /**
     * Receives an already-cast DeckListener; dispatchToDecks builds the type-checking wrapper
     * around it.
     */
    private interface DeckAction {
        void apply(MidiEventListener.DeckListener listener);
    }
}
