package playback;

/**
 * State of an audio player, handed to AudioPlayer.PreparedListener as a copy taken at the moment
 * of the change.
 * <p>
 * States: 0 idle, 1 preparing, 2 prepared, 3 playing, 4 paused, 5 completed, 6 error, 7 stopped.
 */
public class PlaybackState {
    public static final int STATE_IDLE = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PREPARED = 2;
    public static final int STATE_PLAYING = 3;
    public static final int STATE_PAUSED = 4;
    public static final int STATE_COMPLETED = 5;
    public static final int STATE_ERROR = 6;
    public static final int STATE_STOPPED = 7;

    private int state = STATE_IDLE;

    public PlaybackState() {
    }

    /**
     * A copy, so later changes to other do not show through it.
     */
    public PlaybackState(PlaybackState other) {
        this.state = other.state;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
