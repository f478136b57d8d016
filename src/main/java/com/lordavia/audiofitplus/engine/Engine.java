/*
 * Wraps a native audio engine behind a Java API for two main decks, a sample pool, effects,
 * looping and recording. The constructor reads the device output sample rate and buffer size,
 * initialises the native side, starts a polling thread and publishes itself to the static volume
 * helpers. Native code calls the private callback methods. Their events and load progress are
 * posted through a Handler to the PlayerCallBack registered for that id, while wave data goes
 * straight to the EngineWaveCallBack. Beat math combines the native current BPM with a per-player
 * start offset taken from analyzer results. The record fields track one recording session across
 * start, resume, save and cancel.
 */
package com.lordavia.audiofitplus.engine;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.util.LongSparseArray;

import androidx.annotation.Nullable;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Engine {

	/**
	 * Ids of the two main decks; syncBpm checks the opposite deck of the pair, and the wave
	 * callback computes peaks for these two ids.
	 */
	public static final long MainPlayerAID = -1;
	public static final long MainPlayerBID = -2;
	/**
	 * 麦克风输入的播放器 ID。
	 */
	public static final int PLAYER_ID_MICROPHONE = -101;
	/**
	 * Error codes count down from the base, so ERRORCODE_UN_OPEN_FILE is -1000 - 1 = -1001.
	 */
	public static final int ERRORCODE_BASE_ERROR = -1000;
	public static final int ERRORCODE_UN_OPEN_FILE = ERRORCODE_BASE_ERROR - 1;

	private Context context;
	/**
	 * Created with no Looper argument, so it posts callbacks to the thread that constructed the
	 * Engine, which must have a Looper.
	 */
	private Handler handler;

	//record
	private String recordName;
	/**
	 * The base path given to startRecord; recordFilePath is that path plus ".wav" and is the file
	 * that saveRecord renames and cancelRecord deletes.
	 */
	private String recordBasePath;
	private String recordFilePath;

	private EngineWaveCallBack waveCallBack;
	/**
	 * Maps player id to PlayerCallBack; it is read inside posted runnables, so the callback
	 * present when a runnable runs is the one that gets the event.
	 */
	private LongSparseArray playerCallBacks = new LongSparseArray();
	//只有注册了播放器监听的播放器才检查是否有播放器事件
	private List registeredPlayerIds = new ArrayList();
	/**
	 * playerIdsLock guards the contents of registeredPlayerIds; playerEventLock is used only for
	 * the wait/notify that parks the polling thread.
	 */
	private final Object playerIdsLock = new Object();
	private final Object playerEventLock = new Object();
	/**
	 * The polling loop checks this flag once per pass, so after releaseEngine sets it the thread
	 * finishes its current pass before exiting.
	 */
	private boolean engineReleased = false;
	private Thread playerEventThread;
	/**
	 * Maps player id to the Float start ms from the last analyzer data callback; getNearestBeatPos
	 * and isPeak use it as the beat origin and fall back to 0 when absent.
	 */
	private Map playerStartOffsets = new HashMap();

	private RawResourceCache rawResourceCache;

	static {
		// Runs at class initialisation, so every native method below is bound before any Engine is
		// constructed.
		System.loadLibrary("LordaViaAudioEngine");
	}

	/**
	 * The most recently constructed Engine; setMainVol and getMainVolume go through it.
	 */
	private static Engine instance;
	private static ExecutorService executorService = Executors.newFixedThreadPool(4);
	private static final ExecutorService deckExecutor = Executors.newSingleThreadExecutor(runnable -> createThread(runnable));
	private float gainA = 0f;
	private float gainB = 0f;

	public Engine(Context context) {
		this.context = context;
		// Initialize raw resource cache and register with AnalyzerEngine
		rawResourceCache = new RawResourceCache(context);
		// Installs the cache as the AnalyzerEngine singleton's listener, replacing whatever
		// listener was set before.
		AnalyzerEngine.getAnalyzerEngine().setListener(rawResourceCache);

		this.handler = new Handler();
		// Defaults apply only when AudioManager returns null for a property; a non-numeric
		// property string makes Integer.parseInt throw and the constructor fail.
		String sampleRate = "44100";
		String bufferSize = "512";
		AudioManager manager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		String samplerateString = manager.getProperty(AudioManager.PROPERTY_OUTPUT_SAMPLE_RATE);
		String buffersizeString = manager.getProperty(AudioManager.PROPERTY_OUTPUT_FRAMES_PER_BUFFER);
		if (samplerateString != null) sampleRate = samplerateString;
		if (buffersizeString != null) bufferSize = buffersizeString;
		// Native setup runs before the polling thread starts calling getPlayerEvent.
		SuperpoweredExample(Integer.parseInt(sampleRate), Integer.parseInt(bufferSize));
		startCheckPlayerEvent();
		// Published last, so the static volume helpers only reach an engine whose native side is
		// already set up.
		instance = this;
	}

	public static void setMainVol(float vol) {
		if (instance != null) {
			instance.onMainVol(vol);
		}
	}

	public static float getMainVolume() {
		if (instance != null) {
			return instance.getMainVol();
		}
		// With no engine constructed, full volume 1 is reported.
		return 1f;
	}

	/**
	 * Native codes 0 to 6 map to None through ProgressiveDownloadFinished in order, and codes 101
	 * and 102 map to the analyzer events; the mapping is done by the switch in
	 * dispatchPlayerEvent, not by ordinal.
	 */
	public enum PlayerEvent {
		None, Opening, OpenFailed, Opened, EOF, ConnectionLost, ProgressiveDownloadFinished, AnalyzerCompleted, AnalyzerFailed,
	}

	/**
	 * Called from native code with a player event and its analyzer data.
	 */
	private void onPlayerDataEventCallback(long playerId, int event, float startMs, int beatGridEvery256thBeat, char[] beatgridMarkers, char[] beatgridPositionsMs) {
		Log.d("Engine", "onPlayerDataEventCallback playerId:" + playerId + ",event:" + event+",startMs:"+startMs);
		// The offset is stored before dispatch, so callbacks reacting to the analyzer result
		// already see the new beat origin.
		playerStartOffsets.put(playerId, startMs);
		dispatchPlayerEvent(playerId, event, startMs,beatGridEvery256thBeat,beatgridMarkers,beatgridPositionsMs);
	}

	private void onPlayerEventCallback(long playerId, int event) {
		Log.d("Engine", " onPlayerEventCallback playerId:" + playerId + ",event:" + event);
		// Zero and null analyzer arguments make a code 101 from here arrive as a plain
		// AnalyzerCompleted event.
		dispatchPlayerEvent(playerId, event, 0, 0, null, null);
	}

	private void onPlayerLoadProgress(final long playerId, final int progress) {
		Log.d("Engine", "onPlayerLoadProgress playerId:" + playerId + ",progress:" + progress);
		handler.post(new Runnable() {
			@Override
			public void run() {
				// Progress for ids with no registered callback is dropped.
				PlayerCallBack playerCallBack = (PlayerCallBack) playerCallBacks.get(playerId);
				if (playerCallBack == null) {
					return;
				}
				playerCallBack.onLoadProgress(playerId, progress);
			}
		});
	}

	private void onPlayingWaveDataEventCallback(float[] playingWaveData, float[] aWaveData, float[] bWaveData) {

		// Peak flags are computed only for decks whose array is present; each non-null array then
		// goes to its own callback method on the calling thread, not through the handler.
		boolean isAPeak =false;
		boolean isBPeak =false;

		if(aWaveData!=null){
			isAPeak=isPeak(MainPlayerAID);
		}

		if(bWaveData!=null){
			isBPeak=isPeak(MainPlayerBID);
		}

		if (this.waveCallBack == null) {
			return;
		}

		if(playingWaveData!=null){
			this.waveCallBack.onPlayingWaveData(playingWaveData);
		}

		if(aWaveData!=null){
			this.waveCallBack.onPlayingAWaveData(aWaveData,isAPeak);
		}

		if(bWaveData!=null){
			this.waveCallBack.onPlayingBWaveData(bWaveData,isBPeak);
		}

	}

	/**
	 * Thread factory for deckExecutor: each thread is named and runs one step below normal
	 * priority.
	 */
	private static Thread createThread(Runnable runnable) {
		Thread trd = new Thread(runnable, "JuceEngine-Deck");
		trd.setPriority(Thread.NORM_PRIORITY - 1);
		return trd;
	}

	private void startCheckPlayerEvent() {

		// Polls native event state every 100 ms for each registered id and dispatches it. An id
		// stays polled until its state is 2 or 3, so states such as 0 or 1 are dispatched again on
		// every pass.
		playerEventThread = new Thread(new Runnable() {
			@Override
			public void run() {
				while (!engineReleased) {
					List playerIds = new ArrayList();
					// With no ids registered, block until registerPlayerEvent notifies. The size
					// is checked under playerEventLock, so a registration between the check and
					// the wait still wakes it; the working copy below is taken under
					// playerIdsLock.
					synchronized (playerEventLock) {
						if (registeredPlayerIds.size() == 0) {
							try {
								playerEventLock.wait();
							} catch (InterruptedException e) {
								Log.e("Engine", "startCheckPlayerEvent  mPlayerEventSycnObject.wait error.", e);
								//wait 休眠时会清除interrupt 标签位状态，需要手动恢复
								Thread.currentThread().interrupt();
							}
						}
					}
					synchronized (playerIdsLock) {
						playerIds.addAll(registeredPlayerIds);
					}

					// The list holds boxed Long values, because registerPlayerEvent boxes each
					// long id.
					for (Long plId : (List<Long>) playerIds) {
                        long playerId = plId;
						int state = getPlayerEvent(playerId);
						// Codes 3 (Opened) and 2 (OpenFailed) end the open, so the id leaves the
						// polling list; the final state is still dispatched below.
						if (state == 3 || state == 2) {
                            synchronized (playerIdsLock) {
                                // plId is a Long, so this is List.remove(Object) and removes by
                                // value, not by index.
                                registeredPlayerIds.remove(plId);
                            }
                        }
						dispatchPlayerEvent(playerId, state, 0, 0, null, null);
                    }

					try {
						// Sets the polling interval: a state change is seen at most about 100 ms
						// after it happens.
						Thread.sleep(100);
					} catch (InterruptedException e) {
						e.printStackTrace();
						Log.e("Engine", "startCheckPlayerEvent Thread.sleep error.", e);
						Thread.currentThread().interrupt();
					}
				}
			}
		});
		playerEventThread.start();
	}

	/**
	 * Runs the callback on the handler thread and looks it up there, so a player unregistered or
	 * destroyed before the runnable runs gets no event.
	 */
	private void dispatchPlayerEvent(final long playerId, final int event, final float startMs, final int beatGridEvery256thBeat, final char[] beatgridMarkers, final char[] beatgridPositionsMs) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				PlayerCallBack playerCallBack = (PlayerCallBack) playerCallBacks.get(playerId);
				if (playerCallBack == null) {
					return;
				}
				switch (event) {
					case 0:
						playerCallBack.onPlayerEvent(playerId, PlayerEvent.None);
						break;
					case 1:
						playerCallBack.onPlayerEvent(playerId, PlayerEvent.Opening);
						break;
					case 2:
						playerCallBack.onPlayerEvent(playerId, PlayerEvent.OpenFailed);
						break;
					case 3:
						playerCallBack.onPlayerEvent(playerId, PlayerEvent.Opened);
						break;
					case 4:
						playerCallBack.onPlayerEvent(playerId, PlayerEvent.EOF);
						break;
					case 5:
						playerCallBack.onPlayerEvent(playerId, PlayerEvent.ConnectionLost);
						break;
					case 6:
						playerCallBack.onPlayerEvent(playerId, PlayerEvent.ProgressiveDownloadFinished);
						break;
					case 101://分析完成
						// Only the data callback supplies grid positions; polling and plain
						// callbacks pass null, which turns code 101 into the plain
						// AnalyzerCompleted event.
						if (beatgridPositionsMs != null) {
							playerCallBack.onAnalyzerCompleted(
									playerId,startMs,
									beatGridEvery256thBeat,
									beatgridMarkers,
									beatgridPositionsMs
							);
						} else {
							playerCallBack.onPlayerEvent(playerId, PlayerEvent.AnalyzerCompleted);
						}
						break;
					case 102://分析器不能分析
						playerCallBack.onPlayerEvent(playerId, PlayerEvent.AnalyzerFailed);
						break;
					// Codes outside the table, such as 7 or 100, are dropped silently.
					default:
						break;
				}
			}
		});
	}

	/**
	 * The raw resource descriptor is opened only to read its offset and length inside the APK. The
	 * native loader then gets the APK path with that slice instead of a separate file.
	 */
	public long addToMain(long id, int resource) {
		AssetFileDescriptor fd = context.getResources().openRawResourceFd(resource);
		int offset = (int) fd.getStartOffset();
		int length = (int) fd.getLength();

		try {
			fd.getParcelFileDescriptor().close();
			fd.getParcelFileDescriptor().close();
		} catch (IOException e) {
			Log.d("Engine", "Close error.");
		}

		String apkPath = context.getPackageResourcePath();

		return addToMain(id, apkPath, offset, length);

	}


	public long addToMain(long id, String assetFileName) {
		return addToMain(id, assetFileName,0, 0);
	}

	public void addToMainAsync(long id, int resource) {
		this.addToMain(id, resource);
	}

	public void addToMainAsync(long id, String assetFileName) {
		this.addToMain(id, assetFileName);
	}

	/**
	 * Loads a raw resource into the native pool the same way as addToMain, passing the APK path
	 * plus offset and length, and returns the native id.
	 */
	public long addToPool(int resource, boolean fillBuffer) {
		AssetFileDescriptor fd = context.getResources().openRawResourceFd(resource);
		int offset = (int) fd.getStartOffset();
		int length = (int) fd.getLength();

		try {
			fd.getParcelFileDescriptor().close();
			fd.getParcelFileDescriptor().close();
		} catch (IOException e) {
			Log.w("Engine", "Close error.");
		}

		String apkPath = context.getPackageResourcePath();

		return addToPool(apkPath, offset, length, fillBuffer);

	}

	/**
	 * The callback is stored before the id is queued, so the first poll already has a target.
	 * Registering the same id twice queues it twice, and each stop condition removes one copy.
	 */
	public void registerPlayerEvent(long playerId, PlayerCallBack playerCallBack) {
		playerCallBacks.put(playerId, playerCallBack);
		synchronized (playerIdsLock) {
			registeredPlayerIds.add(playerId);
		}
		// wake the event thread if it is waiting for players
		synchronized (playerEventLock) {
			// Wakes the polling thread if it is parked because the list was empty.
			playerEventLock.notifyAll();
		}
	}

	public void unRegisterPlayerEvent(long playerId, PlayerCallBack playerCallBack) {
		playerCallBacks.remove(playerId);
		synchronized (playerIdsLock) {
			// The long is boxed to Long, so remove(Object) takes out the first matching id rather
			// than an index.
			registeredPlayerIds.remove(playerId);
		}
	}

	/**
	 * Java-side state is cleared before the native release, so events already queued for this id
	 * find no callback and are dropped.
	 */
	public void destroyPlayer(long audioToProcessId) {
		playerCallBacks.remove(audioToProcessId);
		synchronized (playerIdsLock) {
			registeredPlayerIds.remove(audioToProcessId);
		}
		playerStartOffsets.remove(audioToProcessId);
		releasePlayer(audioToProcessId);
	}

	/**
	 * Snaps the display position to the nearest beat of a grid that starts at the analyzer offset.
	 * Example: bpm 120 gives 500 ms beats; with origin 100 and position 1320, (1220 / 500 + 0.5) =
	 * 2.94 truncates to 2, giving 1100.
	 */
	public double getNearestBeatPos(long mainPlayerId) {

		double position = instance.getDisplayPositionMs(mainPlayerId);

		double bpm = getCurrentBpm(mainPlayerId);

		// Without a beat grid (bpm 0) there is no beat to snap to, so the position is kept.
		if (bpm <= 0) {
			return position;
		}

		double beatMS = ((double) 60000) / bpm;

		Float startMs = (Float) playerStartOffsets.get(mainPlayerId);

		if (startMs == null) {
			startMs = 0f;
		}

		double offset = startMs;

		int index = (int) ((position - offset) / beatMS + 0.5);

		// Positions before the origin clamp to beat 0 and return the origin itself.
		index = Math.max(index, 0);

		offset += index * beatMS;

		return offset;

	}

	public interface RecordSaveListener {
		void onSaved(@Nullable String recordName);
	}

	/**
	 * Returns the recording file's name without its ".wav" part, for example "take1" for
	 * ".../take1.wav", or null when no recording path is held.
	 */
	@Nullable
	public String getRecordFileName() {
		if (TextUtils.isEmpty(recordFilePath)) {
			return null;
		}
		File recordFile = new File(recordFilePath);
		String recordName = recordFile.getName();
		int lastIndex = recordName.indexOf(".wav");
		recordName = recordName.substring(0, lastIndex);
		return recordName;
	}

	/**
	 * Uses the same snapping as getNearestBeatPos, but on getCurrentPosition, and reports whether
	 * that position lies within 30 ms of the nearest beat. Example: bpm 128 gives 468.75 ms beats;
	 * position 950 with origin 0 snaps to 937.5, a difference of 12.5, so it returns true.
	 */
	public boolean isPeak(long playerId) {
		double bpm = getCurrentBpm(playerId);

		double beatMS = ((double) 60000) / bpm;

		double position = getCurrentPosition(playerId);

		Float startOffset = (Float) playerStartOffsets.get(playerId);

		if (startOffset == null) {
			startOffset = 0f;
		}

		double beatOrigin = startOffset;

		int beatsFromOffset = (int) ((position - beatOrigin) / beatMS + 0.5);

		beatsFromOffset = Math.max(beatsFromOffset, 0);

		double nearestBeatPos = beatOrigin + beatsFromOffset * beatMS;
		double diff = Math.abs(nearestBeatPos - position);
		return diff < 30;
	}

	public boolean record(String recordName, String path) {
		boolean result = startRecord(recordName,path);
		if (result) {
			this.recordName = recordName;
			this.recordBasePath = path;
			this.recordFilePath = path + ".wav";
		}
		return result;
	}

	/**
	 * Always calls the listener once, with the saved path or with null, and always clears the
	 * session fields. It works because stopRecord leaves recordFilePath set.
	 */
	public void saveRecord(RecordSaveListener listener, String recordSaveFilePath) {
		stopRecord();
		boolean result = false;
		if (this.recordFilePath != null) {
			// When the target is the recording file itself, no rename is needed and the save
			// counts as successful.
			if (this.recordFilePath.equals(recordSaveFilePath)) {
				result = true;
			} else {
				File recordSaveFile = new File(this.recordFilePath);
				result = recordSaveFile.renameTo(new File(recordSaveFilePath));
			}

			if (result) {
				listener.onSaved(recordSaveFilePath);
			} else {
				File recordSaveFile = new File(this.recordFilePath);
				// deleteOnExit only schedules deletion for when the JVM exits; the file stays on
				// disk until then.
				recordSaveFile.deleteOnExit();
				this.recordFilePath = null;
				listener.onSaved(null);
			}
		} else {
			listener.onSaved(null);
		}
		this.recordName = null;
		this.recordBasePath = null;
		this.recordFilePath = null;
	}

	/**
	 * Stops recording and clears the session; the recording file is only marked for deletion at
	 * JVM exit.
	 */
	public void cancelRecord() {
		stopRecord();
		if (this.recordFilePath != null) {
			File file = new File(recordFilePath);
			file.deleteOnExit();
		}
		this.recordName = null;
		this.recordBasePath = null;
		this.recordFilePath = null;
	}

	public void setTempo(long playerId, double tempo, boolean resetBeatOrigin) {
		onTempo(playerId, tempo);
		PlayerCallBack playerCallBack = (PlayerCallBack) playerCallBacks.get(playerId);
		if (playerCallBack == null) {
			return;
		}
		// Reports the BPM read back from native after the tempo change, not the tempo factor
		// passed in.
		playerCallBack.onBpmChanged(playerId, getCurrentBpm(playerId));
	}

	/**
	 * 同步BPM
	 */
	public void syncBpm(long playerId, double targetBpm) {

		// bpm 同步
		double thasBpm = getBpm(playerId);
		// The tempo factor is the target over the base BPM, clamped to 0.2 to 2. Example: 128 /
		// 100 gives 1.28, while 150 / 60 = 2.5 is clamped to 2.
		double bpmTempo = targetBpm / thasBpm;

		if (bpmTempo > 2) {
			bpmTempo = 2;
		}
		if (bpmTempo < 0.2) {
			bpmTempo = 0.2;
		}

		Log.d("Engine", "tempo:" + bpmTempo + "   getBpm(playerId):" + getBpm(playerId));
		onTempo(playerId, bpmTempo);
		Log.d("Engine", playerId + "**** bpm:" + getCurrentBpm(playerId));

		boolean isPlaying = false;

		// Only the two main decks are paired; for any other id isPlaying stays false and playback
		// is not restarted.
		if (playerId == MainPlayerAID) {
			isPlaying = isPlaying(MainPlayerBID);
		} else if (playerId == MainPlayerBID) {
			isPlaying = isPlaying(MainPlayerAID);
		}

		if (isPlaying) {//另一台播放器正在播放时，按拍子开始播放
			onPlayPause(playerId, true, true);
		}
		PlayerCallBack playerCallBack = (PlayerCallBack) playerCallBacks.get(playerId);
		if (playerCallBack == null) {
			return;
		}
		// Reports the clamped tempo factor; like onBpmChanged, this runs on the caller's thread,
		// not through the handler.
		playerCallBack.onTempoChanged(playerId, bpmTempo);

	}

	public void releaseEngine() {
		// The flag is set before the native release.
		engineReleased = true;
		release();
	}

	public void setEngineWaveCallBack(EngineWaveCallBack waveCallBack, boolean playingWave, boolean aWaveData, boolean bWaveData) {
		// Native wave flags change before the callback is swapped, so the first data after the
		// call may still reach the previous callback.
		this.setEngineGetWave( playingWave,  aWaveData,  bWaveData);
		this.waveCallBack = waveCallBack;
	}

	/**
	 * Session fields change only when the native start succeeds, so a failed start keeps any
	 * earlier session.
	 */
	public boolean startRecord(String recordName, String path) {
		boolean result = nativeStartRecord(recordName, path);
		if (result) {
			this.recordName = recordName;
			this.recordBasePath = path;
			this.recordFilePath = path + ".wav";
		}
		return result;
	}

	public void resumeRecord() {
		// Needs both name and base path, and stopRecord clears them, so resume works only after a
		// pause, never after a stop.
		if (recordName != null && recordBasePath != null) {
			startRecord(recordName, recordBasePath);
		} else {
			android.util.Log.w("Engine", "resumeRecord: no active recording session to resume");
		}
	}

	/**
	 * recordFilePath is kept, because saveRecord and cancelRecord still need the file after
	 * recording stops.
	 */
	public void stopRecord() {
		nativeStopRecord();
		this.recordName = null;
		this.recordBasePath = null;
	}

	/**
	 * Load, event and analyzer callbacks arrive on the handler thread; onBpmChanged and
	 * onTempoChanged are called on the thread that called setTempo or syncBpm.
	 */
	public interface PlayerCallBack {
		void onPlayerEvent(long playerId, PlayerEvent event);

		void onLoadProgress(long playerId, int progress);

		void onBpmChanged(long playerId, double bpm);

		void onTempoChanged(long playerId, double tempo);

		void onAnalyzerCompleted(long playerId, float startMs, int beatGridEvery256thBeat, char[] beatGridEveryBeat,char[] gridBeatOriginsMs);
	}

	public interface EngineWaveCallBack {
		void onPlayingWaveData(float[] waveDatas);
		void onPlayingAWaveData(float[] waveDatas, boolean peak);
		void onPlayingBWaveData(float[] waveDatas,boolean peak);
	}

	public native void initAudioIO(boolean inputEnabled);

	public native void monitor(long playerId, boolean channel);

	public native void openInputMIC(boolean recordAudio, boolean mixWithMonitor);

	public native void onPitch(long id,int pitch);

	public native void setLoop(long id, boolean loop);

	public native void pauseRecord();

	private native void loop(long id, double startMS, double lengthMs, boolean smooth, boolean isAbsolute);

	public native void loopBetween(long id, double startMS, double endMs, boolean smooth, boolean isAbsolute);

	public native void releasePool();

	public native void cancelSync();

	public native void exitLoopEof(long id);

	public native void exitLoop(long id, boolean smooth);

	public native void analyzerPlayer(long id, String asserFileName, int offSet, int length);

	public native void release();

	/**
	 * @param playerId
	 * @param changeForward true:快进，false:快退
	 * @param touching      true:touch，false:untouch;
	 * @param sumMs         快进/快退多久
	 * @param speed         快进/快退速度
	 * @param scratching    true:Scratching,false:Jogging;
	 */
	public native void jogTick(long playerId, int changeForward, boolean touching, float sumMs, int speed, boolean scratching);

	public native void jogTouchBegin(long playerId, int x, int y, int value);

	public native void jogTouchEnd(long playerId, float value, boolean scratching);

	public native void setEngineGetWave(boolean playingWave, boolean aWaveData, boolean bWaveData);

	/**
	 * Returns the integer code that dispatchPlayerEvent maps to PlayerEvent; the polling thread
	 * calls it.
	 */
	public native int getPlayerEvent(long playerId);

	public native void seek(long playerId, double ms);

	public native void loopEof(long playerId);

	/**
	 * Used by isPeak and the beat-count loop, while getNearestBeatPos uses getDisplayPositionMs.
	 */
	public native double getCurrentPosition(long playerId);

	//Get the duration of the loaded audio in ms
	public native long getDurationMs(long playerId);

	//Get the current position
	public native double getDisplayPositionMs(long playerId);

	public native boolean isPlaying(long playerId);

	public native void onPlayPause(long playerId, boolean play, boolean startAtBeat);

	public native void onEQBand(long playerId, int band, float value);

	public native void onCrossfader(int xfaderValue);

	public native void onVol(long id,int vol);

	public native void onMonitorVol(int monitorVol);

	public native void onMainVol(float vol);

	public native float getMainVol();

	public native void onFilterValue(long id,float value, int knobIndex);

	public native void onFilterOff(long id);

	public native void onFxSelect(long id,int fx);

	public native void onFxValue(long id,int fx, int value);

	public native void onFxOff(long id);

	private native boolean nativeStartRecord(String recordName, String path);

	private native void nativeStopRecord();

	private native void releasePlayer(long audioToProcessId);

	private native void onTempo(long audioToProcessId, double tempo);

	public native long addToMain(long audioToProcessId, String assetFileName, int offSet, int length);

	public native long addToPool(String assetFileName, int offSet, int length, boolean fillBuffer);

	public native double getCurrentBpm(long mainPlayerId);
	public native double getBpm(long mainPlayerId);

	public native void SuperpoweredExample(int samplerate, int buffersize);

	/**
	 * Beat counts in the form loop(long, int, ...) takes: positive values loop whole beats, and a
	 * negative value -n loops 1/n of a beat.
	 */
	public static final int[] LOOPBEATS = {-32, -16, -8, -4, -2, 1, 2, 4, 8, 16, 32};

	public void onPlayPause(long mainPlayerId,boolean play ){
		onPlayPause(mainPlayerId, play,false);
	}

	/**
	 * Converts a beat count to milliseconds, with 120 BPM when no BPM is known. Example: at 120
	 * BPM a beat is 500 ms, so 4 gives 2000 ms and -2 gives 250 ms; the loop starts at the current
	 * position.
	 */
	public void loop(long mainPlayerId,int beats, boolean smooth, boolean isAbsolute){
		double bpm=this.getCurrentBpm(mainPlayerId);
		if(bpm <= 0){
			bpm = 120;
		}
		double msPerBeat= (((double)60000) / bpm);
		// negative beat counts loop a fraction of a beat
		double msToLoop = beats>0 ? msPerBeat * beats : msPerBeat / (-beats);
		loop(mainPlayerId, this.getCurrentPosition(mainPlayerId), msToLoop,smooth,isAbsolute);
	}

}
