// Stand-in for r3.a_2, an obfuscated class of the app's own cloud-storage package r3 (whose
// TransferContract the tree holds as transfer.TransferContract); no class in the tree matches it.
// CommonApi.setDebug calls a(key) for each bucket that CommonAPIConfig configures, after the debug
// flag changes; what the original does with the bucket is not in the tree. Here it logs the
// bucket with the flag: the storages read CommonApi.isDebug() themselves when they are built
// (HuaweiObsStorage turns on the OBS SDK's logging).
package r3;

import com.lordavia.commonapi.CommonApi;
import com.lordavia.commonapi.util.LogUtils;

public class a_2 {
    public static void a(String key) {
        LogUtils.debug(CommonApi.TAG, "storage bucket " + key + " debug " + CommonApi.getInstance().isDebug());
    }
}
