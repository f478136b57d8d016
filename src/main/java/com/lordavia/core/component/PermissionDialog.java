/*
 * Builds a non-cancelable dialog that lists plain-text descriptions of the permissions the app may
 * ask for, under a tips text whose HTML links open in a viewer app. The constructor inflates the
 * layout and picks the list entries from RemoteConfig's restricted flag and the ad types AdManager
 * reports as enabled. show() adds the two buttons, creates the dialog and keeps it only through a
 * weak reference. Each button forwards to the hosting context when it implements ActionListener
 * and then dismisses the dialog.
 */
package com.lordavia.core.component;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lordavia.ad.AdManager;
import com.lordavia.core.R;

import config.RemoteConfig;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PermissionDialog {

    /**
     * Set only when the constructor's context implements ActionListener; otherwise the buttons
     * just dismiss the dialog.
     */
    private ActionListener listener;
    private WeakReference<AlertDialog> dialogRef;
    /**
     * Kept so that show() can add buttons later. Each show() call creates a new dialog from the
     * same builder.
     */
    private AlertDialog.Builder builder;

    public PermissionDialog(Context context) {
        if(context instanceof ActionListener) {
            this.listener = (ActionListener) context;
        }

        builder = new AlertDialog.Builder(context);
        View dialogView = LayoutInflater.from(context).inflate(R.layout.permission_request_dialog, null);
        builder.setView(dialogView);

        TextView tvTips = (TextView) dialogView.findViewById(R.id.tv_tips);
        setLinkedText(tvTips, context.getString(R.string.tip_request_permission));

        RecyclerView list = (RecyclerView)dialogView.findViewById(R.id.list1);
        PermissionAdapter adapter1 = new PermissionAdapter(context);
        List<String> reqList = new ArrayList<>();

        // The three phone and storage descriptions appear only when RemoteConfig is not
        // restricted.
        if(!RemoteConfig.getInstance().isRestricted()) {
            // fromHtml(...).toString() strips the markup, because the adapter sets plain strings.
            String textReadPhoneState = Html.fromHtml(context.getString(R.string.desc_read_phone_state)).toString();
            String textReadExternalStorage = Html.fromHtml(context.getString(R.string.desc_read_external_storage)).toString();
            String textWriteExternalStorage = Html.fromHtml(context.getString(R.string.desc_write_external_storage)).toString();
            String[] defaultPermissions = new String[]{textReadPhoneState, textReadExternalStorage, textWriteExternalStorage};
            reqList.addAll(Arrays.asList(defaultPermissions));
        }

        // At most one location line is added: when either checked ad type is enabled, or else when
        // restricted. For example, restricted with neither ad type gives a one-item list, while
        // unrestricted with neither gives three items.
        if (AdManager.getInstance().isAdTypeEnabled("gdt")) {
            String textCoarseLocation = Html.fromHtml(context.getString(R.string.desc_access_fine_location)).toString();
            reqList.add(textCoarseLocation);

        } else if (AdManager.getInstance().isAdTypeEnabled("oppo")) {
            String textCoarseLocation = Html.fromHtml(context.getString(R.string.desc_access_fine_location)).toString();
            reqList.add(textCoarseLocation);
        }
        else if(RemoteConfig.getInstance().isRestricted()) {
            String textCoarseLocation = Html.fromHtml(context.getString(R.string.desc_access_fine_location)).toString();
            reqList.add(textCoarseLocation);
        }

        adapter1.setItems(reqList);
        list.setItemAnimator(null);
        list.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        list.setAdapter(adapter1);

        adapter1.notifyDataSetChanged();
    }

    /**
     * Replaces the URLSpan with a ClickableSpan over the same range and flags, so clicks go to
     * openLink() instead of the default handler.
     */
    private void replaceLinkSpan(SpannableStringBuilder strBuilder, final URLSpan span) {
        int start = strBuilder.getSpanStart(span);
        int end = strBuilder.getSpanEnd(span);
        final int flags = strBuilder.getSpanFlags(span);
        ClickableSpan clickable = new ClickableSpan() {
            public void onClick(View view) {
                openLink(view.getContext(), span.getURL());
            }
        };
        strBuilder.setSpan(clickable, start, end, flags);
        strBuilder.removeSpan(span);
    }

    /**
     * Uses an ACTION_VIEW intent for the span's URL. startActivity throws
     * ActivityNotFoundException if no app can handle it.
     */
    private void openLink(Context ctx, String link) {
        Uri uri = Uri.parse(link);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        ctx.startActivity(intent);
    }

    /**
     * Every URLSpan in the parsed HTML is replaced. LinkMovementMethod is required for the spans
     * to receive taps.
     */
    private void setLinkedText(TextView view, String fullText) {
        Spanned richText = Html.fromHtml(fullText);
        SpannableStringBuilder strBuilder = new SpannableStringBuilder(richText);
        URLSpan[] spans = strBuilder.getSpans(0, richText.length(), URLSpan.class);
        for (URLSpan span : spans) {
            replaceLinkSpan(strBuilder, span);
        }
        view.setText(strBuilder);
        view.setMovementMethod(LinkMovementMethod.getInstance());
    }

    public void show() {
        this.dialogRef = new WeakReference<>(builder
                .setCancelable(false)
                .setPositiveButton(R.string.label_set_permission, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            listener.onConfirm();
                        }
                        // Checked after notifying the listener because the weakly held dialog may
                        // already be gone.
                        if (dialogRef == null || dialogRef.get() == null) {
                            return;
                        }

                        dialogRef.get().dismiss();
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            listener.onCancel();
                        }

                        if (dialogRef == null || dialogRef.get() == null) {
                            return;
                        }

                        dialogRef.get().dismiss();
                    }
                })
                .create());

        this.dialogRef.get().show();
    }

    /**
     * setItems() must run before the adapter is attached, because getItemCount() reads the list
     * directly. setItems() stores a copy of the given list.
     */
    private final class PermissionAdapter extends RecyclerView.Adapter<PermissionViewHolder> {
        private List<String> items;
        private LayoutInflater inflater;

        public void setItems(List<String> items) {
            this.items = new ArrayList<>(items);
        }

        public PermissionAdapter(Context ctx) {
            this.inflater = LayoutInflater.from(ctx);
        }

        @Override
        public int getItemCount() {
            return this.items.size();
        }

        @Override
        public void onBindViewHolder(PermissionViewHolder holder, int position) {
            View view = holder.itemView;

            // If the row layout's root is not a TextView, the row is left unbound.
            if (!(view instanceof TextView)) {
                return;
            }

            TextView text = (TextView) view;
            String item = this.items.get(position);
            text.setText(item);
        }

        @NonNull
        @Override
        public PermissionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = this.inflater.inflate(R.layout.item_permission, parent, false);
            return new PermissionViewHolder(view);
        }
    }

    private final class PermissionViewHolder extends RecyclerView.ViewHolder {
        public PermissionViewHolder(View itemView) {
            super(itemView);
        }
    }
}
