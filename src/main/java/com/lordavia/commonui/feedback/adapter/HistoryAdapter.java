/*
 * Lists the user's past feedback tickets. Each row shows "[type]content", a progress label derived
 * from the status code and, while waiting, the latest reply from someone else. Tapping a row opens
 * FeedbackDetailActivity for that ticket via startActivityForResult with request code 2, so the
 * Activity passed in receives the result.
 */
package com.lordavia.commonui.feedback.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lordavia.commonapi.CommonApi;
import com.lordavia.commonapi.entiy.RepairHistoryBean;
import com.lordavia.commonui.R;
import com.lordavia.commonui.feedback.FeedbackDetailActivity;

import java.util.ArrayList;
import java.util.List;

public class HistoryAdapter extends RecyclerView.Adapter<HistoryAdapter.HistoryViewHolder> {
    private List<RepairHistoryBean> histories = new ArrayList<>();
    /**
     * Held as an Activity rather than a plain Context because rows start activities for a result.
     */
    private Activity activity;

    public HistoryAdapter(Activity activity) {
        this.activity = activity;
    }


    public static class HistoryViewHolder extends RecyclerView.ViewHolder {
        TextView titleText;
        TextView progressText;
        TextView resultText;
        View rootView;

        HistoryViewHolder(View itemView) {
            super(itemView);
            this.titleText = (TextView) itemView.findViewById(R.id.title_tv);
            this.progressText = (TextView) itemView.findViewById(R.id.process_progress_tv);
            this.resultText = (TextView) itemView.findViewById(R.id.result_tv);
            this.rootView = itemView.findViewById(R.id.item);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull HistoryViewHolder holder, final int position) {
        final RepairHistoryBean item = histories.get(holder.getAdapterPosition());
        // The issue type indexes feedback_type_arrays and must be in range; e.g. type 0 with
        // content "x" gives "[first label]x".
        String title = activity.getResources().getStringArray(R.array.feedback_type_arrays)[item.getIssue_type()];
        String content = item.getIssue_content();
        title = "[" + title + "]";
        title += content;
        holder.titleText.setText(title);

        // Cleared first because only the waiting branch writes it and holders are recycled.
        holder.resultText.setText("");
        String strProgress = activity.getString(R.string.process_progress_ing);
        // Status 0 means in progress, 1 waiting and 2 ended; any other value keeps the in-progress
        // label set above.
        if (item.getStatus() == 0) {
            strProgress = activity.getString(R.string.process_progress_ing);
        } else if (item.getStatus() == 1) {
            strProgress = activity.getString(R.string.process_progress_wait);
            // The last record's text is shown only when its author differs from the signed-in
            // user, that is, a reply from the other side.
            if (item.getLast_record() != null && !item.getLast_record().getUser().getId().equals(CommonApi.getTokenProvider().getCurrentUser().getId())) {
                holder.resultText.setText(item.getLast_record().getIssue_content());
            }
        } else if (item.getStatus() == 2) {
            strProgress = activity.getString(R.string.process_progress_end);
        }
        holder.progressText.setText(strProgress);
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, FeedbackDetailActivity.class);
                // The whole bean is passed under this key; putExtra accepts it only as a
                // Parcelable or Serializable.
                intent.putExtra("EXTRA_REPAIR_REPAIR_HISTORY_BEAN", item);
                activity.startActivityForResult(intent, 2);
            }
        });
    }

    @NonNull
    @Override
    public HistoryViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new HistoryViewHolder(LayoutInflater.from(activity).inflate(R.layout.feedback_history_item, viewGroup, false));
    }

    /**
     * Copies the items into the adapter's own list and redraws every row.
     */
    public void setHistories(List<RepairHistoryBean> list) {
        histories.clear();
        histories.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return histories.size();
    }
}
