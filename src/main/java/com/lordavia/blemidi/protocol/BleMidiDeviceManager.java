/*
 * Holds the one BLE MIDI central connection and the app's event listeners. startScan builds a
 * BleMidiCentralProvider whose input-attach callback creates a PS068Protocol dispatcher and makes
 * it the device's input listener. The dispatcher's callbacks come back through
 * dispatchToListeners, which reposts each event to every registered listener on the handler
 * thread. Status calls from the app travel the other way, through the HoldListener methods here to
 * the current dispatcher. For play, cue method 0 and play-pause, status 1 starts a Timer that
 * alternates the sent status every 600 ms. It runs until a stopping status arrives or the
 * dispatcher is dropped.
 */
package com.lordavia.blemidi.protocol;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Handler;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lordavia.blemidi.protocol.ps068.PS068Protocol;

import jp.kshoji.blemidi.listener.OnMidiScanStatusListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import jp.kshoji.blemidi.central.BleMidiCentralProvider;
import jp.kshoji.blemidi.device.MidiInputDevice;

public class BleMidiDeviceManager implements HoldListener {
    private static final String TAG="BleMidiDeviceManager";

    private static BleMidiDeviceManager instance;
    /**
     * Every add method and removeListener share this one list. ArrayList keeps duplicates, so a
     * listener added twice is notified twice, and removeListener drops only one copy.
     */
    private List<MidiEventListener> listeners = new ArrayList<>();
    private boolean connected = false;

    private BleMidiCentralProvider centralProvider;
    /**
     * Volatile because Timer threads read it while Bluetooth callbacks and disconnectDevice write
     * it. Each timer tick copies it to a local once, so a clear in between cannot land between the
     * null check and the call.
     */
    private volatile MidiDispatcher currentDispatcher;
    /**
     * Set true when startScan starts a scan, then kept in step by the library's scan status
     * callback. While it is true, startScan returns at once.
     */
    private boolean scanning;
    @Nullable
    private MidiInputDevice currentInputDevice;
    /**
     * The 1 fields serve key -1, and any key other than -2 when starting; the 2 fields serve key
     * -2. A non-null timer means a blink is running and blocks a second start, and each tick flips
     * the matching state flag.
     */
    private Timer holdTimer1;
    private Timer holdTimer2;
    private boolean holdState1 = false;
    private boolean holdState2 = false;
    /**
     * Built with the no-argument constructor during the first getInstance call, so it posts to
     * that thread's Looper, and that thread must have one.
     */
    private Handler handler = new Handler();
    /**
     * Same per-key layout as the hold timers, used by onCueStatus for method 0.
     */
    private Timer blinkTimer1;
    private Timer blinkTimer2;
    private boolean blinkState1 = false;
    private boolean blinkState2 = false;
    /**
     * Single timer with no key, for the one play-pause control.
     */
    private Timer playPauseTimer;
    private boolean playPauseState;

    private BleMidiDeviceManager() {
    }

    /**
     * Synchronized so two threads racing on first use cannot build two managers, each with its own
     * listener list and handler.
     */
    public static synchronized BleMidiDeviceManager getInstance() {
        if (instance == null) {
            instance = new BleMidiDeviceManager();
        }
        return instance;
    }

    // Listeners are notified on the handler's thread.
    public void dispatchToListeners(MidiDispatcher.ListenerAction action) {
        // The loop runs when the post executes, not now, so it reaches the listeners registered at
        // that moment. Action is applied once per listener, in insertion order.
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (MidiEventListener listener : listeners) {
                    action.apply(listener);
                }
            }
        });
    }

    public void removeListener(MidiEventListener listener) {
        listeners.remove(listener);
    }

    /**
     * Each input attach gets a new PS068Protocol, so nothing from an earlier connection's
     * dispatcher, including its output device, is reused.
     */
    private MidiDispatcher createDispatcher(String name) {
        return new PS068Protocol();
    }

    public void addChannelListener(MidiChannelListener listener) {
        listeners.add(listener);
    }

    public void addControlListener(MidiEventListener.ControlListener l) {
        listeners.add(l);
    }

    public void addProgramListener(MidiEventListener.ProgramListener listener) {
        listeners.add(listener);
    }

    public void addDeckListener(MidiEventListener.DeckListener listener) {
        listeners.add(listener);
    }

    /**
     * Terminates the provider but keeps the reference. A later startScan terminates it again
     * before replacing it.
     */
    public void stopCentral() {
        if (centralProvider != null) {
            centralProvider.terminate();
        }
    }

    public void startCentral() {
        if (centralProvider != null) {
            centralProvider.stopScanDevice();
        }
    }

    /**
     * Clearing currentDispatcher also ends any running hold, blink or play-pause timer at its next
     * tick, because each tick cancels itself when it finds no dispatcher.
     */
    public void disconnectDevice() {
        centralProvider.disconnectDevice(currentInputDevice);
        connected = false;
        currentDispatcher = null;
        currentInputDevice = null;
    }

    /**
     * Does nothing until startScan has created a provider. The resulting attach is reported
     * through the listeners wired in startScan.
     */
    public void connectDevice(BluetoothDevice bluetoothDevice) {
        if (centralProvider != null) {
            centralProvider.connectDevice(bluetoothDevice);
        }
    }

    public void startScan(Context context, ScanCallback callback) {
        Log.d(TAG, "setupCentralProvider blueMidiScaning:" + scanning);
        if (scanning) return;
        // A provider from an earlier scan is terminated before a new one is built. The new one
        // gets all three listeners before its scan starts.
        if (centralProvider != null) {
            centralProvider.terminate();
        }
        centralProvider = new BleMidiCentralProvider(context);
        centralProvider.setOnMidiDeviceAttachedListener(new jp.kshoji.blemidi.listener.OnMidiDeviceAttachedListener() {
            @Override
            public void onMidiInputDeviceAttached(@NonNull MidiInputDevice device) {
                Log.d(TAG, "onMidiInputDeviceAttached device name :" + "+" + device.getDeviceName());
                connected = true;
                // The dispatcher must exist before it is set as the input listener on the next
                // lines, and before the output attach stores the output device in it.
                currentDispatcher = createDispatcher(device.getDeviceName());
                currentInputDevice = device;
                currentInputDevice.setOnMidiInputEventListener(currentDispatcher);
                // Scanning stops as soon as an input device attaches. The flag is cleared here as
                // well as by the status callback.
                centralProvider.stopScanDevice();
                scanning = false;
                callback.onInputAttached();
            }

            @Override
            public void onMidiOutputDeviceAttached(@NonNull jp.kshoji.blemidi.device.MidiOutputDevice device) {
                Log.d(TAG, "onMidiOutputDeviceAttached");
                // Relies on an input attach having set currentDispatcher already. The output
                // device is kept in the dispatcher's device field.
                currentDispatcher.setDevice(device);
                callback.onOutputAttached();
            }
        });
        centralProvider.setOnMidiDeviceDetachedListener(new jp.kshoji.blemidi.listener.OnMidiDeviceDetachedListener() {
            @Override
            public void onMidiInputDeviceDetached(@NonNull MidiInputDevice device) {
                Log.d(TAG, "onMidiInputDeviceDetached");
                // The callback runs before the fields are cleared. Once currentDispatcher is null,
                // running timers cancel themselves on their next tick, and the detached device's
                // input listener is unset.
                callback.onInputDetached();
                currentDispatcher = null;
                currentInputDevice = null;
                device.setOnMidiInputEventListener(null);
            }

            @Override
            public void onMidiOutputDeviceDetached(@NonNull jp.kshoji.blemidi.device.MidiOutputDevice device) {
                Log.d(TAG, "onMidiOutputDeviceDetached");
                callback.onOutputDetached();
            }
        });
        centralProvider.setOnMidiScanStatusListener(new OnMidiScanStatusListener() {
            @Override
            public void onMidiScanStatusChanged(boolean status) {
                Log.d(TAG, "onMidiScanStatusChanged isScanning:" + status);
                // hasDevice is true while an input device is attached. The callback sees the old
                // scanning value because the field is updated after it.
                callback.onScanStatusChanged(status, currentInputDevice != null);
                scanning = status;
            }

            @Override
            public void onScanResult(BluetoothDevice device) {
                callback.onDeviceFound(device);
            }
        });
        centralProvider.startScanDevice(-1);
        scanning = true;
    }

    @Override
    public void onPlayStatus(long key, int status) {
        // Without a dispatcher nothing is forwarded and no timer starts, but the mute reset at the
        // end still runs, and it does nothing either.
        if (currentDispatcher != null) {
            currentDispatcher.onPlayStatus(key, status);
            // Example for key -1 with the dispatcher unchanged: it receives (-1,1) now, then
            // (-1,HOLD_STOP) at 600 ms, (-1,HOLD_NONE) at 1200 ms, and so on, until another status
            // for the key cancels the timer.
            if (status == 1) {
                Timer holdTimer;
                if (key == -2) {
                    // A second start while this key's timer runs returns here, which also skips
                    // the mute reset at the end of the method.
                    if (holdTimer2 != null) return;
                    holdTimer2 = new Timer();
                    holdTimer = holdTimer2;
                    holdState2 = false;
                } else {
                    if (holdTimer1 != null) return;
                    holdTimer1 = new Timer();
                    holdTimer = holdTimer1;
                    holdState1 = false;
                }
                // The task uses the captured holdTimer local, not the field, so its cancel hits
                // its own timer even after the field has been cleared or replaced.
                holdTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        if (key == -1) {
                            MidiDispatcher dispatcher = currentDispatcher;
                            if (dispatcher == null) {
                                holdTimer.cancel();
                                holdTimer1 = null;
                                return;
                            }
                            holdState1 = !holdState1;
                            dispatcher.onPlayStatus(-1, holdState1 ? HOLD_STOP : HOLD_NONE);
                        } else if (key == -2) {
                            MidiDispatcher dispatcher = currentDispatcher;
                            if (dispatcher == null) {
                                holdTimer.cancel();
                                holdTimer2 = null;
                                return;
                            }
                            holdState2 = !holdState2;
                            dispatcher.onPlayStatus(-2, holdState2 ? 2 : 0);
                        }
                    }
                }, 600, 600);
            } else {
                // Any status other than 1 stops the key's timer. The new status has already been
                // forwarded above.
                if (key == -1) {
                    if (holdTimer1 != null)
                        holdTimer1.cancel();
                    holdTimer1 = null;
                } else if (key == -2) {
                    if (holdTimer2 != null)
                        holdTimer2.cancel();
                    holdTimer2 = null;
                }
            }
        }
        // Every status except 2 also sends mute false for the key. Status 2 leaves mute as it is.
        if (status != 2)
            onMuteStatus(key, false);
    }

    @Override
    public void onRewindStatus(long key, boolean status) {
        if (currentDispatcher != null) {
            currentDispatcher.onRewindStatus(key, status);
        }
    }

    @Override
    public void onMuteStatus(long key, boolean status) {
        if (currentDispatcher != null) {
            currentDispatcher.onMuteStatus(key, status);
        }
    }

    @Override
    public void onLoopStatus(long key, int type, boolean status) {
        if (currentDispatcher != null) {
            // Loop types are the single bits 0x01, 0x02, 0x04 and 0x08, and at most one is on at a
            // time. Turning on 0x04 sends (key,0x01,false), (key,0x02,false) and (key,0x08,false),
            // then (key,0x04,true). A type outside these four is never forwarded itself, but with
            // status true it still clears all four.
            if (status) {
                if (type != 0x01) {
                    currentDispatcher.onLoopStatus(key, 0x01, false);
                }
                if (type != 0x02) {
                    currentDispatcher.onLoopStatus(key, 0x02, false);
                }
                if (type != 0x04) {
                    currentDispatcher.onLoopStatus(key, 0x04, false);
                }
                if (type != 0x08) {
                    currentDispatcher.onLoopStatus(key, 0x08, false);
                }
            }
            if(type==0x01 || type==0x02||type==0x04||type==0x08)
            currentDispatcher.onLoopStatus(key, type, status);
        }
    }

    @Override
    public void onCueStatus(long key, int method, int status) {
        if (currentDispatcher != null) {
            currentDispatcher.onCueStatus(key, method, status);
        }
        // Only method 0 blinks: status 1 starts a per-key timer that sends 2 and 0 alternately
        // every 600 ms, status 2 stops it, and any other status leaves a running blink alone. The
        // timer starts even with no dispatcher, and in that case cancels itself on its first tick.
        if (method == 0) {
            if (status == 1) {
                Timer blinkTimer;
                if (key == -2) {
                    if (blinkTimer2 != null) return;
                    blinkTimer2 = new Timer();
                    blinkTimer = blinkTimer2;
                    blinkState2 = false;
                } else {
                    if (blinkTimer1 != null) return;
                    blinkTimer1 = new Timer();
                    blinkTimer = blinkTimer1;
                    blinkState1 = false;
                }
                blinkTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        if (key == -1) {
                            MidiDispatcher dispatcher = currentDispatcher;
                            if (dispatcher == null) {
                                blinkTimer.cancel();
                                blinkTimer1 = null;
                                return;
                            }
                            blinkState1 = !blinkState1;
                            dispatcher.onCueStatus(-1, 0, blinkState1 ? 2 : 0);
                        } else if (key == -2) {
                            MidiDispatcher dispatcher = currentDispatcher;
                            if (dispatcher == null) {
                                blinkTimer.cancel();
                                blinkTimer2 = null;
                                return;
                            }
                            blinkState2 = !blinkState2;
                            dispatcher.onCueStatus(-2, 0, blinkState2 ? 2 : 0);
                        }
                    }
                }, 600, 600);
            } else if (status == 2) {
                if (key == -1) {
                    if (blinkTimer1 != null)
                        blinkTimer1.cancel();
                    blinkTimer1 = null;
                } else if (key == -2) {
                    if (blinkTimer2 != null)
                        blinkTimer2.cancel();
                    blinkTimer2 = null;
                }
            }
        }
    }

    @Override
    public void onPlayPauseStatus(int status) {
        if(currentDispatcher != null) {
            currentDispatcher.onPlayPauseStatus(status);
        }
        // Same pattern as the per-key timers: status 1 starts toggling 2 and 0 every 600 ms,
        // status 2 stops it, and other statuses change nothing here.
        if (status == 1) {
            if(playPauseTimer!=null)return;
            playPauseTimer = new Timer();
            // The final local lets the task cancel its own timer even after playPauseTimer has
            // been cleared or replaced.
            final Timer timer = playPauseTimer;
            playPauseState = false;
            playPauseTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    MidiDispatcher dispatcher = currentDispatcher;
                    if (dispatcher == null) {
                        timer.cancel();
                        playPauseTimer = null;
                        return;
                    }
                    playPauseState = !playPauseState;
                    dispatcher.onPlayPauseStatus(playPauseState?2:0);
                }
            },600,600);
        } else if(status==2){
            if(playPauseTimer!=null)
                playPauseTimer.cancel();
            playPauseTimer=null;
        }
    }

    @Override
    public void onStandbyStatus(long key, boolean status) {
        if(currentDispatcher != null) {
            currentDispatcher.onStandbyStatus(key, status);
        }
    }
}
