package adlogging;

import android.util.Log;

import com.lordavia.ad.AdsConstants;

/**
 * 广告日志, written to logcat in debug builds only.
 */
public class AdLogger {
    public void log(String tag, String msg) {
        if (AdsConstants.IS_DEBUG) {
            Log.d(tag, msg);
        }
    }
}
