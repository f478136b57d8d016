/*
 * Shows feedback type names as a single-choice list. Tapping a row stores its position, and
 * rebinding marks that row through the view's selected state while clearing the rest. Callers read
 * the choice with getSelectedPosition, which stays -1 until the first tap.
 */
package com.lordavia.commonui.feedback.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lordavia.commonui.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 反馈的选择类型列表项
 */
public class FeedbackTypeAdapter extends RecyclerView.Adapter<FeedbackTypeAdapter.TypeViewHolder> {
    private List<String> items = new ArrayList<>();
    /**
     * -1 means nothing is chosen; otherwise this is an index into items.
     */
    private int selectedPosition = -1;
    private Context context;


    public static class TypeViewHolder extends RecyclerView.ViewHolder {
        TextView textView;
        View rootView;

        TypeViewHolder(View itemView) {
            super(itemView);
            // rootView and textView refer to the same view, the type_tv TextView.
            this.rootView = textView = (TextView) itemView.findViewById(R.id.type_tv);
        }
    }

    public FeedbackTypeAdapter(Context context) {
        this.context = context;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    @Override
    public void onBindViewHolder(@NonNull final TypeViewHolder holder, int position) {
        String typeName = items.get(holder.getAdapterPosition());
        holder.textView.setText(typeName);
        // Both branches set the flag because recycled holders keep it from their previous row.
        if (selectedPosition == holder.getAdapterPosition()) {
            holder.textView.setSelected(true);
        } else {
            holder.textView.setSelected(false);
        }

        holder.textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedPosition = holder.getAdapterPosition();
                // Refreshing every row is what clears the previously selected row's state.
                notifyDataSetChanged();
            }
        });
    }

    @NonNull
    @Override
    public TypeViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new TypeViewHolder(LayoutInflater.from(context).inflate(R.layout.feedback_type_item, viewGroup, false));
    }

    public void setData(List<String> names) {
        items.clear();
        items.addAll(names);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
