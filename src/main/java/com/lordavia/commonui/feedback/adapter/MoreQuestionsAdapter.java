/*
 * Binds QuestionBean titles into rows inflated from a layout chosen at construction. Each row's
 * click hands the bean's URL and title to WebViewActivity.openWebPage using the adapter's Context.
 * setQuestions replaces the whole list and refreshes it.
 */
package com.lordavia.commonui.feedback.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lordavia.commonapi.entiy.QuestionBean;
import com.lordavia.commonui.R;
import com.lordavia.userdatacollection.core.utils.WebViewActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists question titles; tapping a row opens the question's URL in WebViewActivity.
 */
public class MoreQuestionsAdapter extends RecyclerView.Adapter<MoreQuestionsAdapter.QuestionViewHolder> {
    public static class QuestionViewHolder extends RecyclerView.ViewHolder {
        TextView titleText;
        View rootView;

        QuestionViewHolder(View itemView) {
            super(itemView);
            this.titleText = (TextView) itemView.findViewById(R.id.question_tv);
            this.rootView = itemView;
        }
    }

    /**
     * Row layout; a custom layout must contain a TextView with id question_tv, which the holder
     * looks up.
     */
    @LayoutRes
    private final int layoutResId;
    private Context context;
    private List<QuestionBean> questions = new ArrayList<>();

    /**
     * Uses question_item as the default row layout.
     */
    public MoreQuestionsAdapter(Context context) {
        this.context = context;
        this.layoutResId = R.layout.question_item;
    }

    public MoreQuestionsAdapter(Context context, @LayoutRes int res) {
        this.context = context;
        this.layoutResId = res;
    }

    @Override
    public void onBindViewHolder(@NonNull QuestionViewHolder holder, int position) {
        // The bean is captured as final so the click opens the question that was bound to this
        // row.
        final QuestionBean bean = questions.get(holder.getAdapterPosition());
        holder.titleText.setText(bean.getTitle());
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WebViewActivity.openWebPage(context, bean.getUrl(), bean.getTitle());
            }
        });
    }

    @NonNull
    @Override
    public QuestionViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new QuestionViewHolder(LayoutInflater.from(context).inflate(layoutResId, viewGroup, false));
    }


    /**
     * Copies the items into the adapter's own list and redraws every row.
     */
    public void setQuestions(List<QuestionBean> list) {
        questions.clear();
        questions.addAll(list);
        notifyDataSetChanged();
    }


    @Override
    public int getItemCount() {
        return questions.size();
    }
}
