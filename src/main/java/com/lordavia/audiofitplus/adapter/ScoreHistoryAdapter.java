/*
 * Lists score history entries with AdListAdapter, which may mix ad rows in. Each non-null
 * ScoreHistory gets VIEW_TYPE_SCORE and an integral_item row showing its comment, the first ten
 * characters of its creation date, and its score. Positive scores are green with a plus sign; all
 * others are red. Ads are on by default only when neither the score rules nor the account disable
 * them.
 */
package com.lordavia.audiofitplus.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lordavia.audiofitplus.R;
import com.lordavia.audiofitplus.net.NetManager;
import com.lordavia.audiofitplus.utils.ScoreRuleManager;
import com.lordavia.commonapi.entiy.ScoreHistory;
import com.lordavia.core.component.AdListAdapter;

public class ScoreHistoryAdapter extends AdListAdapter<ScoreHistory> {
    /**
     * The bind and create branches key on this value, so it must differ from AdListAdapter's own
     * view types.
     */
    private final static int VIEW_TYPE_SCORE = 2;
    /**
     * The constructor's context is kept to resolve the score colours.
     */
    private Context context2;

    public ScoreHistoryAdapter(Context context, ViewGroup adContainer) {
        super(context, adContainer);
        context2=context;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int viewType = holder.getItemViewType();
        if (viewType == VIEW_TYPE_SCORE) {
            final ScoreViewHolder contactNoteHolder = (ScoreViewHolder) holder;
            final ScoreHistory bean = getItem(position);

            contactNoteHolder.typeText.setText(bean.getComment());
            // Keeps the first ten characters of the date string, so a shorter string makes
            // substring throw.
            contactNoteHolder.timeText.setText(bean.getCreate_date().substring(0,10));
            // Zero counts as non-positive, so it shows "0" in red with no sign, and -5 shows "-5".
            if(bean.getScore()>0){
                contactNoteHolder.scoreText.setTextColor(context2.getResources().getColor(R.color.green));
                contactNoteHolder.scoreText.setText("+"+bean.getScore());
            }else {
                contactNoteHolder.scoreText.setTextColor(context2.getResources().getColor(R.color.red));
                contactNoteHolder.scoreText.setText(""+bean.getScore());
            }
        }
        super.onBindViewHolder(holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_SCORE) {
            View itemView = inflater.inflate(R.layout.integral_item, parent, false);
            return new ScoreViewHolder(itemView);
        } else {
            return super.onCreateViewHolder(parent, viewType);
        }
    }

    @Override
    protected int getItemLayoutId() {
        // Layout that AdListAdapter uses for its ad rows.
        return R.layout.express_ad_view_item;
    }

    @Override
    protected boolean isAdEnabledByDefault() {
        // Both the score rules and the account manager can switch ads off; either one is enough.
        return !ScoreRuleManager.getInstance().hasNoAd() && !NetManager.getAccountManager().isAdDisabled();
    }

    @Override
    public int getItemViewType(int position) {
        ScoreHistory bean = getItem(position);
        if (bean != null) {
            return VIEW_TYPE_SCORE;
        }
        return super.getItemViewType(position);
    }

    private static class ScoreViewHolder extends RecyclerView.ViewHolder {
        TextView typeText;
        TextView timeText;
        TextView scoreText;

        ScoreViewHolder(View itemView) {
            super(itemView);
            typeText = (TextView) itemView.findViewById(R.id.type);
            timeText = (TextView) itemView.findViewById(R.id.time);
            scoreText =  itemView.findViewById(R.id.num);
        }
    }
}
