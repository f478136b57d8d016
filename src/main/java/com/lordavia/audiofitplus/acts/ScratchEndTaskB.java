/*
 * Posted 200 ms after each deck B scratch tick and replaced by the next one. When it runs, it
 * clears its own field, ends the jog and marks deck B not scratching, so the next tick opens a new
 * jog.
 */
package com.lordavia.audiofitplus.acts;

import com.lordavia.common.Logger;

class ScratchEndTaskB implements Runnable{
    final MidiEventHandler handler;

    ScratchEndTaskB(MidiEventHandler midiEventHandler) {
        this.handler = midiEventHandler;
    }

    @Override
    public void run() {
        Logger.debug("jogTick scratchingJogDelayedEndCallBackB end run");
        handler.mainActivity.scratchEndRunnableB = null;
        handler.finishJog((int) handler.mainActivity.trackIdB);
        handler.mainActivity.scratchStates.put(handler.mainActivity.trackIdB, false);
    }
}
