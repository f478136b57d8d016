package events;

import com.lordavia.commonapi.util.LogUtils;

/**
 * 首次登录事件: UserManager triggers it when the server marks a login as the account's first.
 * Nothing in the app listens for it, so triggering only records it in the log.
 */
public class FirstLoginEvent {
    private static FirstLoginEvent instance;

    private FirstLoginEvent() {
    }

    public static synchronized FirstLoginEvent getInstance() {
        if (instance == null) {
            instance = new FirstLoginEvent();
        }
        return instance;
    }

    public void trigger() {
        LogUtils.debug("FirstLoginEvent triggered");
    }
}
