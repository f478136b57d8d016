package support;

import android.content.Intent;

import com.lordavia.common.MyApp;
import com.lordavia.commonui.FeedbackHelper;

/**
 * 联系客服: the way the settings screen reaches support. The channel is e-mail, the mail intent of
 * FeedbackHelper (subject and device details filled in).
 */
public class ContactSupport {
    private static ContactSupport instance;

    private final ContactChannel contactChannel = new ContactChannel();

    private ContactSupport() {
    }

    public static synchronized ContactSupport getInstance() {
        if (instance == null) {
            instance = new ContactSupport();
        }
        return instance;
    }

    public ContactChannel getContactChannel() {
        return contactChannel;
    }

    /**
     * 邮件联系
     */
    public static class ContactChannel {

        /**
         * Opens the mail app from the application context, so in a new task. Without a mail app
         * nothing opens.
         */
        public void open() {
            Intent intent = FeedbackHelper.getInstance().getEmailIntent();
            if (intent == null) return;
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            MyApp.getAppContext().startActivity(intent);
        }
    }
}
