/*
 * Builds a small custom dialog with one message and confirm and cancel buttons. The setters store
 * the text and listeners. create() inflates the layout, sets the message, and wires each button to
 * call its listener with the button's view id and then dismiss.
 */
package com.lordavia.userdatacollection.core.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lordavia.userdatacollection.core.R;

public class TipDialog {

    public static class Builder {
        private AlertDialog.Builder builder;
        private Context context;
        private DialogInterface.OnClickListener negativeListener;
        private String negativeText;
        private DialogInterface.OnClickListener positiveListener;
        private String positiveText;
        private String message;

        public Builder(Context context) {
            this.context = context;
            builder = new AlertDialog.Builder(context);
        }

        /**
         * Every call inflates a new view and builds a new dialog from the shared
         * AlertDialog.Builder.
         */
        public AlertDialog create() {
            View view = View.inflate(context, R.layout.tip_dlg, null);
            TextView tv =view.findViewById(R.id.alertMessage);
            // If the layout has no view with this id, the message is skipped. A null message gives
            // an empty text view, because TextView shows null as empty text.
            if(tv!=null){
                tv.setVisibility(View.VISIBLE);
                tv.setText(message);
            }
           // The dialog is built first so that the button handlers below can pass it to the
           // listeners and dismiss it.
           final AlertDialog dialog = builder.setView(view).create();

            final Button confirmBtn = view.findViewById(R.id.btn_confirm);
            if (positiveText != null) {
                confirmBtn.setText(positiveText);
            }
            // Listeners get R.id.btn_confirm or R.id.btn_cancel as "which", not AlertDialog button
            // constants. Either button closes the dialog after its listener runs, even with no
            // listener set.
            confirmBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (positiveListener != null){
                        positiveListener.onClick(dialog, R.id.btn_confirm);
                    }
                    dialog.dismiss();
                }
            });

            Button cancelBtn = view.findViewById(R.id.btn_cancel);
            if (negativeText != null){
                cancelBtn.setText(negativeText);
            }
            cancelBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                  if (negativeListener != null){
                        negativeListener.onClick(dialog, R.id.btn_cancel);
                    }
                    dialog.dismiss();
                }
            });
            return dialog;
        }

        /**
         * Only has effect if called before create(), because create() builds from the wrapped
         * builder's state at that moment.
         */
        public Builder setCancelable(boolean cancelable) {
            builder.setCancelable(cancelable);
            return this;
        }

        /**
         * A resource id of 0 leaves the previous message unchanged. The String overload can set
         * null, which gives empty text.
         */
        public Builder setMessage(int message) {
            if (message != 0) {
                this.message  = context.getString(message);
            }
            return this;
        }

        public Builder setMessage(String message) {
            this.message  = message;
            return this;
        }

        /**
         * The listener is replaced even when textId is 0. Null leaves the button able only to
         * dismiss.
         */
        public Builder setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
            if(textId != 0){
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

        /**
         * Builds a new dialog through create() and shows it at once.
         */
        public AlertDialog show() {
            AlertDialog dialog = create();
            dialog.show();
            return dialog;
        }
    }
}
