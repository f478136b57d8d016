package com.lordavia.blemidi.protocol;

/**
 * Common type for everything in the device manager's listener list. The sub-interfaces choose
 * which events arrive.
 */
public interface MidiEventListener {

    interface ControlListener extends MidiEventListener {
        void onControlBegin(int channel);
        void onControlDelta(int delta);
        void onControlEnd();
    }

    interface ProgramListener extends MidiEventListener {
        void onProgramSelect(int program);
    }

    /**
     * Deck-level controller input, as the protocol decodes it (MidiDispatcher's dispatch helpers).
     * deck is -1 for deck A and -2 for deck B. Knob values are 0..1000 unless noted.
     */
    interface DeckListener extends MidiEventListener {
        void onJogTouchStart(int deck);
        /**
         * Comes once the wheel has been released and still for 100 ms, on the listener thread like
         * every event.
         */
        void onJogTouchEnd(int deck);
        /**
         * Relative jog ticks while the wheel is held; negative turns backward.
         */
        void onJogScratch(int deck, int delta);
        /**
         * Relative jog ticks while the wheel is not held.
         */
        void onJogBend(int deck, int delta);
        void onRewindDown(int deck);
        void onRewindUp(int deck);
        /**
         * index 0 is the deck's start cue, 1 to 4 the hot cues.
         */
        void onCueDown(int deck, int index);
        void onCueUp(int deck, int index);
        void onPlay(int deck);
        /**
         * Not onStop: MidiChannelListener.onStop(channel) is the raw MIDI stop.
         */
        void onDeckStop(int deck);
        void onPlayPause();
        void onResetAll();
        void onStandby(int deck);
        void onMute(int deck);
        /**
         * beats is 1, 2, 4 or 8.
         */
        void onLoop(int deck, int beats);
        void onLevel(int deck, int value);
        void onFader(int deck, int value);
        void onFilter(int deck, int value);
        void onEq(int deck, int value);
        void onChannelMaster(int deck, int value);
        /**
         * No deck: the controller has one speed knob.
         */
        void onSpeed(int value);
        /**
         * -1 backward, 1 forward.
         */
        void onScrub(int direction);
        /**
         * Raw 0..127, not scaled like the other knobs.
         */
        void onCrossfader(int value);
        void onMaster(int value);
    }
}
