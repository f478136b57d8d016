/*
 * Builds a custom consent dialog. Up to three HTML message sections sit in a scroll view, two
 * anchor labels scroll to the second and third sections, and there are confirm and cancel buttons.
 * The Builder setters only store strings and listeners. The int overloads skip a resource id of 0
 * and leave the earlier value. create() inflates a new view each time, fills only the parts that
 * are non-null, and wires each button to call its listener and then dismiss. Setters called after
 * create() do not change a dialog that already exists.
 */
package com.lordavia.userdatacollection.core.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lordavia.userdatacollection.core.R;
import com.lordavia.userdatacollection.core.utils.WebViewActivity;

public class ComplianceDialog {
    public static class Builder {
        /**
         * Wrapped so that setCancelable reaches the dialog that create() later builds from this
         * same builder.
         */
        private AlertDialog.Builder builder;
        private Context context;
        private DialogInterface.OnClickListener negativeListener;
        private String negativeText;
        private DialogInterface.OnClickListener positiveListener;
        private String positiveText;
        private String extraMessage;
        private String title;
        private String message1;
        private String message2;
        private String anchor1Text;
        private String message3;
        private String anchor2Text;

        public Builder(Context context) {
            this.context = context;
            builder = new AlertDialog.Builder(context);
        }

        /**
         * Each call inflates a fresh layout and returns a new AlertDialog. Null fields leave the
         * matching views as the layout defines them.
         */
        public AlertDialog create() {
            View view = View.inflate(context, R.layout.udc_compliance_dlg, null);
            final ScrollView scrollView = (ScrollView) view.findViewById(R.id.scrollView);
            final TextView message1View = (TextView) view.findViewById(R.id.message1);
            if (message1 != null) {
                message1View.setVisibility(View.VISIBLE);
                // Messages are parsed as HTML and given LinkMovementMethod so their links respond
                // to taps; the agreement and policy links of the note open in WebViewActivity.
                message1View.setText(WebViewActivity.parseHtmlLinks(context, message1));
                message1View.setMovementMethod(LinkMovementMethod.getInstance());
            }
            //滚动到顶部
            view.findViewById(R.id.topPanel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    scrollView.smoothScrollTo(0, 0);
                }
            });
            if (title != null) {
                TextView textView = (TextView) view.findViewById(R.id.alertTitle);
                textView.setText(title);
            }
            final TextView message2View = (TextView) view.findViewById(R.id.message2);
            if (message2 != null) {
                message2View.setVisibility(View.VISIBLE);
                message2View.setText(Html.fromHtml(message2));
                message2View.setMovementMethod(LinkMovementMethod.getInstance());

            }
            if (message3 != null) {
                TextView message3View = (TextView) view.findViewById(R.id.message3);
                message3View.setVisibility(View.VISIBLE);
                message3View.setText(Html.fromHtml(message3));
                message3View.setMovementMethod(LinkMovementMethod.getInstance());
            }

            // Scrolls to a y offset equal to the height message1 has when the label is tapped,
            // which is where message2 starts when the sections are stacked. For example, if
            // message1 measures 600 px, the scroll target is 600.
            if (anchor1Text != null) {
                final TextView anchor1View = (TextView) view.findViewById(R.id.anchor1);
                anchor1View.setText(anchor1Text);
                anchor1View.setVisibility(View.VISIBLE);
                anchor1View.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int message1Height = message1View.getMeasuredHeight();
                        scrollView.smoothScrollTo(0, message1Height);
                    }
                });
            }
            // Scrolls past message1 and message2 together. With heights of 600 px and 400 px the
            // target is 1000, the top of message3.
            if (anchor2Text != null) {
                final TextView anchor2View = (TextView) view.findViewById(R.id.anchor2);
                anchor2View.setText(anchor2Text);
                anchor2View.setVisibility(View.VISIBLE);
                anchor2View.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int message1Height = message1View.getMeasuredHeight();
                        int message2Height = message2View.getMeasuredHeight();
                        scrollView.smoothScrollTo(0, message1Height + message2Height);
                    }
                });
            }
            // The dialog is created before the buttons are wired so that their click handlers can
            // capture it, pass it to the listeners and dismiss it.
            final AlertDialog dialog = builder.setView(view).create();

            final Button confirmBtn = view.findViewById(R.id.btn_confirm);
            if (positiveText != null) {
                confirmBtn.setText(positiveText);
            }
            // The listener gets the button's view id as its "which" argument, not an AlertDialog
            // button constant. The dialog is dismissed after the listener runs, even when no
            // listener is set.
            confirmBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (positiveListener != null) {
                        positiveListener.onClick(dialog, R.id.btn_confirm);
                    }
                    dialog.dismiss();
                }
            });

            // Mirrors the confirm button: the listener gets R.id.btn_cancel, then the dialog is
            // dismissed.
            Button cancelBtn = view.findViewById(R.id.btn_cancel);
            if (negativeText != null) {
                cancelBtn.setText(negativeText);
            }
            cancelBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (negativeListener != null) {
                        negativeListener.onClick(dialog, R.id.btn_cancel);
                    }
                    dialog.dismiss();
                }
            });
            return dialog;
        }

        public Builder setExtraMessage(int message) {
            extraMessage = context.getString(message);
            return this;
        }

        public Builder setExtraMessage(String message) {
            extraMessage = message;
            return this;
        }

        /**
         * Only has effect if called before create(), because create() builds from this builder's
         * state.
         */
        public Builder setCancelable(boolean cancelable) {
            builder.setCancelable(cancelable);
            return this;
        }

        /**
         * A resource id of 0 leaves message1 as it was. The String overload can set null, which
         * hides the section in create().
         */
        public Builder setMessage1(int msgId) {
            if (msgId != 0) {
                message1 = context.getString(msgId);
            }
            return this;
        }

        public Builder setMessage1(String msgString) {
            message1 = msgString;
            return this;
        }

        /**
         * The message and the anchor are set independently, and a 0 for either leaves that field
         * unchanged. An anchor without message2 still scrolls, to the height of message1.
         */
        public Builder setMessage2AndAnchor1(int msgId, int anchorId) {
            if (msgId != 0) {
                message2 = context.getString(msgId);
            }
            if (anchorId != 0) {
                anchor1Text = context.getString(anchorId);
            }
            return this;
        }

        public Builder setMessage2AndAnchor1(String msgString, String anchorText) {
            message2 = msgString;
            anchor1Text = anchorText;
            return this;
        }


        public Builder setMessage3AndAnchor2(int msgId, int anchorId) {
            if (msgId != 0) {
                message3 = context.getString(msgId);
            }
            if (anchorId != 0) {
                anchor2Text = context.getString(anchorId);
            }
            return this;
        }

        public Builder setMessage3AndAnchor2(String msgString, String anchorText) {
            message3 = msgString;
            anchor2Text = anchorText;
            return this;
        }

        /**
         * The listener is always replaced, even when textId is 0. Passing null removes it, so the
         * button then only dismisses. A text that stays null keeps the layout's button label.
         */
        public Builder setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
            if (textId != 0) {
                this.negativeText = context.getString(textId);
            }
            this.negativeListener = listener;
            return this;
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            this.negativeText = text;
            this.negativeListener = listener;
            return this;
        }

        public Builder setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
            if (textId != 0) {
                this.positiveText = context.getString(textId);
            }
            this.positiveListener = listener;
            return this;
        }

        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            this.positiveText = text;
            this.positiveListener = listener;
            return this;
        }

        public Builder setTitle(int title) {
            if (title != 0) {
                this.title = context.getString(title);
            }
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }


        /**
         * Builds a new dialog through create() and shows it, so calling show twice gives two
         * separate dialogs.
         */
        public AlertDialog show() {
            AlertDialog dialog = create();
            dialog.show();
            return dialog;
        }
    }
}
