/*
 * Builds the consent dialog and the link handling inside it. buildClickableText turns an HTML
 * string into styled text whose links either open an in-app web page or, for the special
 * callClick() link, invoke a ClickCallback. ConsentDialogBuilder inflates one dialog and swaps its
 * text and buttons in place between three stages: the consent text, a more-information page
 * reached from its callClick() link, and a provider list reached from that page's link. The stage
 * field decides what the buttons do, and only the consent stage closes the dialog.
 */
package com.lordavia.userdatacollection.core.consent;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lordavia.userdatacollection.core.R;
import com.lordavia.userdatacollection.core.utils.WebViewActivity;

import java.util.List;

public class ConsentDialogs {
    /**
     * Returns the HTML parsed with Html.fromHtml, with every URLSpan replaced by a ClickableSpan
     * over the same range; parsed text without links comes back unchanged, while an empty string,
     * or a parse result that is not a SpannableStringBuilder, comes back as the raw unparsed
     * string.
     */
    public static SpannableStringBuilder buildClickableText(final Context context, String html, final ClickCallback callback) {
        int i;
        if (!TextUtils.isEmpty(html)) {
            Spanned htmlSpan = Html.fromHtml(html);
            if (htmlSpan instanceof SpannableStringBuilder) {
                SpannableStringBuilder stringBuilder = (SpannableStringBuilder) htmlSpan;
                int length = stringBuilder.length();
                // Collects link spans across the whole text; for example "<a href='x'>Hi</a>"
                // parses to "Hi" with one span covering those two characters.
                Object[] spans = stringBuilder.getSpans(0, length, URLSpan.class);
                if (spans == null || spans.length == 0) {
                    return stringBuilder;
                }
                int length2 = spans.length;
                for (i = 0; i < length2; i = i + 1) {
                    Object span = spans[i];
                    int spanStart = stringBuilder.getSpanStart(span);
                    int spanEnd = stringBuilder.getSpanEnd(span);
                    if (span instanceof URLSpan) {
                        final String url = ((URLSpan) span).getURL();
                        // The URLSpan is removed first so a tap fires only the replacement span
                        // and not the default URLSpan action.
                        stringBuilder.removeSpan(span);
                        // A link to "callClick()" triggers the callback; any other link opens in the web view
                        stringBuilder.setSpan(new ClickableSpan() {
                            @Override // android.text.style.ClickableSpan
                            public void onClick(View view) {
                                if (url.equalsIgnoreCase("callClick()")) {
                                    callback.onCallClick();
                                } else {
                                    WebViewActivity.openWebPage(context, url, null);
                                }
                            }
                        }, spanStart, spanEnd, 17);
                    }
                }
                return stringBuilder;
            }
            return new SpannableStringBuilder(html);
        }
        return new SpannableStringBuilder(html);
    }

    /**
     * Lets each dialog stage decide where its callClick() link leads.
     */
    public interface ClickCallback {
        void onCallClick();
    }

    public static class ConsentDialogBuilder {
        /**
         * Values held in stage; only in the consent stage do the buttons report a choice and close
         * the dialog.
         */
        private static final int STAGE_CONSENT = 1;
        private static final int STAGE_MORE = 2;
        private static final int STAGE_PROVIDERS = 3;
        private Button cancelButton;
        private Context context;
        private DialogInterface.OnClickListener negativeListener;
        private DialogInterface.OnClickListener positiveListener;
        private List<AdProvider> providers;
        private TextView providersText;
        /**
         * These views start null and are assigned in create(), so the stage methods below must
         * only run after create().
         */
        private Button confirmButton = null;
        private TextView contentText = null;
        private int stage = STAGE_CONSENT;
        /**
         * When false, the skip button stays hidden in the consent stage.
         */
        private boolean skipAllowed = true;
        private AlertDialog.Builder dialogBuilder = null;

        public ConsentDialogBuilder(Context context, List<AdProvider> providers) {
            this.context = context;
            this.dialogBuilder = new AlertDialog.Builder(context);
            this.providers = providers;
        }

        /**
         * Builds a new dialog from consent_dlg in the consent stage; skipAllowed must be set
         * before this call since it is read here, while the listeners are read only when a button
         * is tapped.
         */
        public AlertDialog create() {
            View view = View.inflate(this.context, R.layout.consent_dlg, null);
            final View topPanel = view.findViewById(R.id.topPanel);
            final ScrollView scrollView = (ScrollView) view.findViewById(R.id.scrollView);
            TextView textView = (TextView) view.findViewById(R.id.message1);
            this.contentText = textView;
            textView.setVisibility(View.VISIBLE);
            // The consent text's callClick() link moves the dialog to the more-information stage.
            this.contentText.setText(ConsentDialogs.buildClickableText(this.context, this.context.getString(R.string.udc_consent_content), new ClickCallback() {
                @Override // com.lordavia.userdatacollection.core.consent.ConsentDialogs.ClickCallback
                public void onCallClick() {
                    ConsentDialogBuilder.this.showMoreInfo();
                }
            }));
            // LinkMovementMethod is needed for taps to reach the ClickableSpans' onClick.
            this.contentText.setMovementMethod(LinkMovementMethod.getInstance());
            TextView textView2 = (TextView) view.findViewById(R.id.message2);
            this.providersText = textView2;
            textView2.setMovementMethod(LinkMovementMethod.getInstance());
            // Tapping the title area scrolls the content back to the top.
            topPanel.setOnClickListener(new View.OnClickListener() {
                @Override // android.view.View.OnClickListener
                public void onClick(View view2) {
                    scrollView.smoothScrollTo(0, 0);
                }
            });
            ((TextView) view.findViewById(R.id.alertTitle)).setText(this.context.getString(R.string.udc_consent_title));
            // Not cancelable, so back presses and outside taps cannot close it; only the
            // consent-stage buttons dismiss it.
            final AlertDialog dialog = this.dialogBuilder.setCancelable(false).setView(view).create();
            this.confirmButton = (Button) view.findViewById(R.id.btn_confirm);
            this.confirmButton.setOnClickListener(new View.OnClickListener() {
                @Override // android.view.View.OnClickListener
                public void onClick(View view2) {
                    // Confirm reports agreement only in the consent stage; in the other two it
                    // acts as back, going from more-information to consent and from providers to
                    // more-information.
                    if (ConsentDialogBuilder.this.stage == ConsentDialogBuilder.STAGE_CONSENT) {
                        if (ConsentDialogBuilder.this.positiveListener != null) {
                            ConsentDialogBuilder.this.positiveListener.onClick(dialog, R.id.btn_confirm);
                        }
                        dialog.dismiss();
                    } else if (ConsentDialogBuilder.this.stage == ConsentDialogBuilder.STAGE_MORE) {
                        ConsentDialogBuilder.this.showConsentContent();
                    } else if (ConsentDialogBuilder.this.stage == ConsentDialogBuilder.STAGE_PROVIDERS) {
                        ConsentDialogBuilder.this.showMoreInfo();
                    }
                }
            });
            this.confirmButton.setText(R.string.udc_consent_label_agree);
            this.cancelButton = (Button) view.findViewById(R.id.btn_cancel);
            this.cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override // android.view.View.OnClickListener
                public void onClick(View view2) {
                    // Cancel is shown only in the consent stage, and this check keeps it inert in
                    // the others.
                    if (ConsentDialogBuilder.this.stage == ConsentDialogBuilder.STAGE_CONSENT) {
                        if (ConsentDialogBuilder.this.negativeListener != null) {
                            ConsentDialogBuilder.this.negativeListener.onClick(dialog, R.id.btn_cancel);
                        }
                        dialog.dismiss();
                    }
                }
            });
            this.cancelButton.setText(R.string.udc_consent_label_skip);
            if (!this.skipAllowed) {
                this.cancelButton.setVisibility(View.GONE);
            }
            return dialog;
        }

        public ConsentDialogBuilder setPositiveListener(DialogInterface.OnClickListener positiveListener) {
            this.positiveListener = positiveListener;
            return this;
        }

        public ConsentDialogBuilder setNegativeListener(DialogInterface.OnClickListener negativeListener) {
            this.negativeListener = negativeListener;
            return this;
        }

        public ConsentDialogBuilder setSkipAllowed(boolean skipAllowed) {
            this.skipAllowed = skipAllowed;
            return this;
        }

        /**
         * Creates and shows a new dialog on each call; create() overwrites this builder's view
         * fields, so the stage methods act on the most recently created dialog.
         */
        public AlertDialog show() {
            AlertDialog dialog = create();
            dialog.show();
            return dialog;
        }

        /**
         * Provider stage: the content shows the provider list heading, and the second text view
         * lists each provider as a link named after it.
         */
        public void showProviders() {
            this.stage = STAGE_PROVIDERS;
            StringBuilder builder = new StringBuilder();
            if (this.providers != null) {
                for (AdProvider provider : this.providers) {
                    // Links are joined with no separator; providers A and B with link URLs a and b
                    // give <a href='a'>A</a><a href='b'>B</a>.
                    builder.append("<a href='").append(provider.getLinkUrl()).append("'>").append(provider.getName()).append("</a>");
                }
            } else {
                // A null list shows the default no-provider text; an empty list leaves the link
                // line empty.
                builder.append(this.context.getString(R.string.default_link_no_ad_provider));
            }
            // The heading is parsed without buildClickableText, so its links keep the default
            // URLSpan behaviour.
            this.contentText.setText(Html.fromHtml(this.context.getString(R.string.consent_Provider_list)));
            this.providersText.setText(ConsentDialogs.buildClickableText(this.context, builder.toString(), null));
            this.providersText.setVisibility(View.VISIBLE);
            this.confirmButton.setVisibility(View.VISIBLE);
            this.cancelButton.setVisibility(View.GONE);
            this.confirmButton.setText(R.string.consent_label_back);
        }

        /**
         * Returns to the consent stage, rebuilding the same text and callClick() route as
         * create().
         */
        public void showConsentContent() {
            this.stage = STAGE_CONSENT;
            this.contentText.setText(ConsentDialogs.buildClickableText(this.context, this.context.getString(R.string.udc_consent_content), new ClickCallback() {
                @Override // com.lordavia.userdatacollection.core.consent.ConsentDialogs.ClickCallback
                public void onCallClick() {
                    ConsentDialogBuilder.this.showMoreInfo();
                }
            }));
            this.providersText.setVisibility(View.GONE);
            this.confirmButton.setVisibility(View.VISIBLE);
            // Skip reappears only when allowed, matching create(), which hid it when skipAllowed
            // was false.
            if (this.skipAllowed) {
                this.cancelButton.setVisibility(View.VISIBLE);
            }
            this.confirmButton.setText(R.string.udc_consent_label_agree);
        }

        /**
         * More-information stage: its callClick() link leads to the provider list, skip is hidden
         * and confirm reads as back.
         */
        public void showMoreInfo() {
            this.stage = STAGE_MORE;
            this.contentText.setText(ConsentDialogs.buildClickableText(this.context, this.context.getString(R.string.consent_more), new ClickCallback() {
                @Override // com.lordavia.userdatacollection.core.consent.ConsentDialogs.ClickCallback
                public void onCallClick() {
                    ConsentDialogBuilder.this.showProviders();
                }
            }));
            this.providersText.setVisibility(View.GONE);
            this.confirmButton.setVisibility(View.VISIBLE);
            this.cancelButton.setVisibility(View.GONE);
            this.confirmButton.setText(R.string.consent_label_back);
        }
    }
}
