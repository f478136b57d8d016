/*
 * Renders one feedback thread as a list of records, with row 0 acting as the header that also
 * shows the thread's issue type and submission time from the RepairDetail. Every row shows its own
 * text, timestamp, avatar and up to three images. setDetail must have supplied a non-null
 * RepairDetail before row 0 binds, because that row reads its issue type and creation time. Image
 * taps go to the OnImageClickListener given at construction, carrying the full URL that was
 * loaded.
 */
package com.lordavia.commonui.feedback.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lordavia.commonapi.CommonApi;
import com.lordavia.commonapi.entiy.RepairDetail;
import com.lordavia.commonui.ImageUrlConfig;
import com.lordavia.commonui.R;
import com.lordavia.commonui.util.DateTimeUtils;
import com.lordavia.commonui.util.UserHeadUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 反馈的详情页列表项
 */
public class FeedbackDetailAdapter extends RecyclerView.Adapter<FeedbackDetailAdapter.DetailViewHolder> {
    /**
     * Thread-level data, read only when binding row 0; setDetail keeps the previous value when it
     * is passed null.
     */
    private RepairDetail repairDetail;
    /**
     * The adapter's own list; setDetail copies the caller's records into it rather than keeping
     * the caller's list.
     */
    private List<RepairDetail.Record> records = new ArrayList<>();
    private Context context;
    private OnImageClickListener listener;

    public FeedbackDetailAdapter(Context context, OnImageClickListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public static class DetailViewHolder extends RecyclerView.ViewHolder {
        TextView contentText;
        ImageView headImage;
        ViewGroup imageContainer;
        ImageView firstImage;
        ImageView secondImage;
        ImageView thirdImage;
        TextView feedbackTypeText;
        TextView submitTimeText;
        TextView createTimeText;
        View submitTimeLayout;
        View typeLayout;
        View splitView;

        View rootView;

        DetailViewHolder(View itemView) {
            super(itemView);
            this.contentText = (TextView) itemView.findViewById(R.id.content_tv);
            this.headImage = (ImageView) itemView.findViewById(R.id.head_iv);
            this.imageContainer = (ViewGroup) itemView.findViewById(R.id.image_ll);
            this.firstImage = (ImageView) itemView.findViewById(R.id.imageView1);
            this.secondImage = (ImageView) itemView.findViewById(R.id.imageView2);
            this.thirdImage = (ImageView) itemView.findViewById(R.id.imageView3);
            this.feedbackTypeText = (TextView) itemView.findViewById(R.id.feedback_type_tv);
            this.submitTimeText = (TextView) itemView.findViewById(R.id.submit_time);
            this.createTimeText = (TextView) itemView.findViewById(R.id.create_time_tv);
            this.submitTimeLayout = itemView.findViewById(R.id.submit_time_ll);
            this.typeLayout = itemView.findViewById(R.id.type_ll);
            this.splitView = itemView.findViewById(R.id.split_view);

            this.rootView = itemView;
        }
    }

    /**
     * With a null listener, taps on images are ignored.
     */
    private void onImageClicked(String imgUrl, View view) {
        if (listener != null) {
            listener.onImageClick(view, imgUrl);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull final DetailViewHolder holder, int position) {
        RepairDetail.Record item = records.get(holder.getAdapterPosition());
        String content = null;
        // Only the first row gets the header: type label, thread submit time and divider. Other
        // rows hide all three. Both branches set visibility because recycled holders keep the
        // state of their previous row.
        if (position == 0) {
            holder.typeLayout.setVisibility(View.VISIBLE);
            holder.submitTimeLayout.setVisibility(View.VISIBLE);
            // The issue type is used as an index into feedback_type_arrays, so it must lie within
            // that array; e.g. type 2 picks the third label, shown as "[label]".
            String strType = context.getResources().getStringArray(R.array.feedback_type_arrays)[repairDetail.getIssue_type()];
            content = "[" + context.getString(R.string.feedback_detail) + "]" + item.getIssue_content();
            strType = "[" + strType + "]";
            holder.feedbackTypeText.setText(strType);

            // The header's submit time comes from the thread, while each row's own time below
            // comes from its record.
            String createTimeStr = DateTimeUtils.parseZonedDateToDateTime(repairDetail.getCreated_at());
            holder.submitTimeText.setText(createTimeStr);
            holder.splitView.setVisibility(View.VISIBLE);
        } else {
            holder.typeLayout.setVisibility(View.GONE);
            holder.submitTimeLayout.setVisibility(View.GONE);
            content = item.getIssue_content();
            holder.splitView.setVisibility(View.GONE);
        }

        // On row 0 the bracketed prefix means the text is never empty after concatenation, so this
        // only hides text on later rows.
        if (TextUtils.isEmpty(content)) {
            holder.contentText.setVisibility(View.GONE);
        } else {
            holder.contentText.setVisibility(View.VISIBLE);
            holder.contentText.setText(content);
        }


        String createTimeStr = DateTimeUtils.parseZonedDateToDateTime(item.getCreated_at());
        holder.createTimeText.setText(createTimeStr);
        // The record's author is compared by id with the signed-in user: the user's own messages
        // show their avatar, anyone else's show a fixed drawable.
        if (CommonApi.getTokenProvider().getCurrentUser().getId().equals(item.getUser().getId())) {
            UserHeadUtils.loadHeadImage(CommonApi.getTokenProvider().getCurrentUser(), context, holder.headImage);
        } else {
            holder.headImage.setImageResource(R.drawable.feedback_head);
        }

        //显示最多三张图片
        List<String> imgPaths = item.getIssue_images();
        // INVISIBLE rather than GONE keeps the image row's space reserved. It becomes visible only
        // once a non-empty path is placed, so records with no usable paths show no images.
        holder.imageContainer.setVisibility(View.INVISIBLE);
        if (imgPaths != null && imgPaths.size() > 0) {
            List<ImageView> imgViews = new ArrayList<>();
            imgViews.add(holder.firstImage);
            imgViews.add(holder.secondImage);
            imgViews.add(holder.thirdImage);
            // All three slots are reset first so a recycled holder does not keep images from a
            // previous record.
            for (ImageView v : imgViews) {
                v.setVisibility(View.GONE);
            }
            // realIndex counts filled slots separately from i, so blank paths are skipped without
            // leaving gaps; e.g. paths ["", "a", "b", "c", "d"] fill the slots with a, b and c,
            // and the loop stops at d.
            int realIndex = 0;
            for (int i = 0; i < imgPaths.size(); i++) {
                if (!TextUtils.isEmpty(imgPaths.get(i))) {
                    if (realIndex >= imgViews.size()) {
                        break;
                    }
                    holder.imageContainer.setVisibility(View.VISIBLE);
                    ImageView v = imgViews.get(realIndex);
                    realIndex++;
                    v.setVisibility(View.VISIBLE);
                    String subUrl;
                    // Paths starting with "http" are used as full URLs. Other paths are relative
                    // and get the base URL chosen by the record's image type, with "huawei" using
                    // its own base.
                    if (imgPaths.get(i).startsWith("http")) {
                        subUrl = "";
                    } else {
                        ImageUrlConfig.getInstance().getImageBaseUrl();
                        if (!TextUtils.isEmpty(item.getImage_type()) && item.getImage_type().equals("huawei")) {
                            subUrl = ImageUrlConfig.getInstance().getHuaweiImageBaseUrl();
                        } else {
                            subUrl = ImageUrlConfig.getInstance().getImageBaseUrl();
                        }
                    }
                    final String fullUrl = subUrl + imgPaths.get(i);
                    Glide.with(context)
                            .load(fullUrl)
                            .placeholder(R.drawable.feedback_iv_defalut)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(v);
                    // The click captures this row's final URL, so the listener receives the same
                    // address that Glide loaded.
                    v.setOnClickListener(view -> onImageClicked(fullUrl, view));
                }
            }
        }
    }

    @NonNull
    @Override
    public DetailViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new DetailViewHolder(LayoutInflater.from(context).inflate(R.layout.feedback_detail_item, viewGroup, false));
    }

    /**
     * Replaces all records and refreshes the whole list; items must be non-null because addAll
     * reads it.
     */
    public void setDetail(RepairDetail repairDetail, List<RepairDetail.Record> items) {
        records.clear();
        records.addAll(items);
        if (repairDetail != null) {
            this.repairDetail = repairDetail;
        }
        notifyDataSetChanged();
    }


    @Override
    public int getItemCount() {
        return records.size();
    }


    /**
     * 图片点击事件
     */
    public interface OnImageClickListener {
        /**
         * Receives the tapped ImageView and the full URL, base prefix included, that was loaded
         * into it.
         */
        void onImageClick(View view, String imagePath);
    }
}
