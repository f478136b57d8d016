/*
 * Posted 200 ms after each deck A scratch tick and replaced by the next one. When it runs, it
 * clears its own field, ends the jog and marks deck A not scratching, so the next tick opens a new
 * jog.
 */
package com.lordavia.audiofitplus.acts;

import com.lordavia.common.Logger;

class ScratchEndTaskA implements Runnable{
    final MidiEventHandler handler;

    ScratchEndTaskA(MidiEventHandler midiEventHandler) {
        this.handler = midiEventHandler;
    }

    @Override
    public void run() {
        Logger.debug("jogTick scratchingJogDelayedEndCallBackA end run");
        handler.mainActivity.scratchEndRunnableA = null;
        handler.finishJog((int) handler.mainActivity.trackIdA);
        handler.mainActivity.scratchStates.put(handler.mainActivity.trackIdA, false);
    }
}
