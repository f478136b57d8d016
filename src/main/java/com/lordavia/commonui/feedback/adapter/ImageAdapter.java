/*
 * Manages the attachment grid for a feedback form. The list holds the chosen images followed,
 * while there is room, by one trailing add-button item. addImage and removeImage keep that layout
 * and the imageCount counter in step, and getImagePaths reads the first imageCount entries. Taps
 * on the add button, delete button and image are forwarded to the ImageActionListener.
 */
package com.lordavia.commonui.feedback.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lordavia.commonui.R;

import java.util.ArrayList;
import java.util.List;

import model.ImageItem;

/**
 * 反馈的图片列表项
 */
public class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.ImageViewHolder> {
    /**
     * Cap on list items after addImage, add slot included: two images plus the add slot, or three
     * images with no add slot.
     */
    private static final int MAX_IMAGES = 3;

    private List<ImageItem> images = new ArrayList<>(); //图片数据集

    private final ImageActionListener listener; //图片事件监听器
    private Context context;
    /**
     * Number of real images at the head of the list; the add slot, when present, sits after them.
     */
    private int imageCount = 0;

    public ImageAdapter(Context context, ImageActionListener listener) {
        this.context = context;
        this.listener = listener;
        //添加图片按钮
        images.add(new ImageItem());


    }

    public static class ImageViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        ImageView addButton;
        View deleteButton;
        View rootView;

        ImageViewHolder(View itemView) {
            super(itemView);

            imageView = (ImageView) itemView.findViewById(R.id.imageView);
            addButton = (ImageView) itemView.findViewById(R.id.add);
            deleteButton = itemView.findViewById(R.id.del);
            rootView = itemView;
        }
    }

    private void onDeleteClicked(ImageItem image, View view) {
        // The add slot, recognised by the path "add", never reports a delete.
        if (listener != null && !image.getPath().equals("add")) {
            listener.onDeleteClick(image);
        }
    }

    private void onImageClicked(ImageItem image, View view) {
        if (listener != null) {
            listener.onImageClick(view, image);
        }
    }

    private void onAddClicked(View view) {
        if (listener != null) {
            listener.onAddClick();
        }
    }

    /**
     * 添加图片
     */
    public void addImage(Uri uri) {
        // Inserts before the last item, which is the add slot while it exists; e.g. [a, b, add]
        // becomes [a, b, c, add], size 4 exceeds 3, so the add slot is dropped, leaving [a, b, c].
        images.add(images.size() - 1, new ImageItem(uri.toString()));
        imageCount++;
        if (images.size() > MAX_IMAGES) {
            images.remove(images.size() - 1);
        }
        notifyDataSetChanged();
    }

    /**
     * 获取图片列表
     */
    @Nullable
    public List<String> getImagePaths() {
        // Returns null rather than an empty list when nothing is chosen; the paths are the Uri
        // strings stored by addImage.
        if (imageCount == 0) {
            return null;
        } else {
            List<String> paths = new ArrayList<>();
            for (int i = 0; i < imageCount; i++) {
                paths.add(images.get(i).getPath());
            }
            return paths;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ImageViewHolder holder, int position) {
        final ImageItem image = images.get(holder.getAdapterPosition());
        // Both branches set all three views because a holder can move between the add slot and an
        // image row.
        if (image.getPath().equals("add")) {
            holder.imageView.setVisibility(View.GONE);
            holder.addButton.setVisibility(View.VISIBLE);
            holder.deleteButton.setVisibility(View.GONE);
        } else {
            holder.imageView.setVisibility(View.VISIBLE);
            holder.addButton.setVisibility(View.GONE);
            holder.deleteButton.setVisibility(View.VISIBLE);

            // The stored path is parsed back into a Uri, since addImage stored uri.toString().
            Glide.with(context)
                    .load(Uri.parse(image.getPath()))
                    .placeholder(R.drawable.feedback_iv_defalut)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(holder.imageView);
        }
        holder.deleteButton.setOnClickListener(view -> onDeleteClicked(image, view));
        holder.imageView.setOnClickListener(view -> onImageClicked(image, view));
        holder.addButton.setOnClickListener(view -> onAddClicked(view));
    }

    @NonNull
    @Override
    public ImageViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new ImageViewHolder(LayoutInflater.from(context).inflate(R.layout.feedback_image_item, viewGroup, false));
    }


    /**
     * 移除图片
     */
    public void removeImage(ImageItem image) {
        // A full list has no add slot, because its size equals imageCount, so one is appended
        // before removing; e.g. removing b from [a, b, c] gives [a, c, add].
        if (images.size() == imageCount) {
            images.add(new ImageItem());
        }
        images.remove(image);
        imageCount--;
        notifyDataSetChanged();
    }

    /**
     * Replaces the list as given; an add button appears only if the data holds an item whose path
     * is "add".
     */
    public void setImages(List<ImageItem> data) {
        images.clear();
        images.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return images.size();
    }


    /**
     * 图片事件监听器
     */
    public interface ImageActionListener {
        void onDeleteClick(ImageItem image);

        void onAddClick();

        void onImageClick(View view, ImageItem image);
    }
}
