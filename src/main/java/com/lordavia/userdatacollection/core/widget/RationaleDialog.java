/*
 * Builds a dialog that cannot be cancelled and explains the permissions an app asks for. The body
 * joins the values of the description map as HTML lines. A tip string from resources goes through
 * parseHtmlLinks so its links open in WebViewActivity. The positive button runs its listener and
 * then opens this app's page in system settings. The negative button only runs its listener.
 */
package com.lordavia.userdatacollection.core.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.lordavia.userdatacollection.core.R;
import com.lordavia.userdatacollection.core.utils.WebViewActivity;

import java.util.Map;

public class RationaleDialog {
    public static class Builder {
        private AlertDialog.Builder builder;
        private Context context;
        private DialogInterface.OnClickListener negativeListener;
        private DialogInterface.OnClickListener positiveListener;
        /**
         * Only the values are shown and the keys are ignored. Lines appear in the map's iteration
         * order, which a HashMap does not fix.
         */
        private Map<String, String> permissionDescriptions;

        public Builder(Context context) {
            this.context = context;
            this.builder = new AlertDialog.Builder(context);
        }

        public AlertDialog create() {
            View view = View.inflate(context, R.layout.udc_rationale_dlg, null);
            final TextView body = (TextView) view.findViewById(R.id.msg_body);
            // A null or empty map leaves the body with the layout's default text.
            if (permissionDescriptions!=null && permissionDescriptions.size()>0) {
                StringBuilder strambuilder = new StringBuilder();
                for (Map.Entry<String, String> entry : permissionDescriptions.entrySet()) {
                    // Every value is followed by a line break, including the last one. Two entries
                    // "A" and "B" become "A<br>B<br>". Markup inside a description is read as HTML
                    // too.
                    strambuilder.append(entry.getValue()).append("<br>");
                }
                body.setText(Html.fromHtml(strambuilder.toString()));
                body.setMovementMethod(LinkMovementMethod.getInstance());
            }
            TextView tipTextView = view.findViewById(R.id.permission_tip);
            String tipString = context.getString(R.string.udc_tip_request_permission);
            // LinkMovementMethod on the next lines is what makes the ClickableSpans from
            // parseHtmlLinks respond to taps.
            SpannableStringBuilder tipSS = WebViewActivity.parseHtmlLinks(context, tipString);
            tipTextView.setText(tipSS);
            tipTextView.setMovementMethod(LinkMovementMethod.getInstance());
            // setCancelable(false) is set here on every create, so back presses and taps outside
            // do not close the dialog. The listeners get the standard button constants as "which".
            return builder.setView(view).setCancelable(false)
                    .setTitle(R.string.udc_label_about_permission)
                    .setPositiveButton(R.string.udc_label_set_permission, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (positiveListener != null) {
                                positiveListener.onClick(dialog, which);
                            }
                            // The listener runs before the settings screen opens.
                            // FLAG_ACTIVITY_NEW_TASK lets the start work when the stored context
                            // is not an Activity.
                            Intent i = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                            i.setData(Uri.parse("package:" + context.getPackageName()));
                            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(i);
                        }
                    }).setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (negativeListener != null) {
                                negativeListener.onClick(dialog, which);
                            }
                        }
                    }).create();
        }

        /**
         * Only has effect if set before create() or show(), because the click handlers read the
         * field when they run inside the dialog that gets built.
         */
        public Builder setNegativeListener(DialogInterface.OnClickListener negativeListener) {
            this.negativeListener = negativeListener;
            return this;
        }

        public Builder setPositiveListener(DialogInterface.OnClickListener positiveListener) {
            this.positiveListener = positiveListener;
            return this;
        }

        public Builder setPermissionDescriptions(Map<String, String> permissionDescriptions) {
            this.permissionDescriptions = permissionDescriptions;
            return this;
        }

        public AlertDialog show() {
            AlertDialog dialog = create();
            dialog.show();
            return dialog;
        }
    }
}
