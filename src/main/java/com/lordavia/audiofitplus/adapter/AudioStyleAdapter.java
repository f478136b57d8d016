/*
 * Shows a list of audio style names, marks the selected row by making its album_v view visible,
 * and reports choices to a StyleSelectListener. setStyles replaces the list. The first time row 0
 * is bound it becomes selected and the listener is told once, guarded by firstLoad. A click stores
 * the row, rebinds every row so only the chosen one shows the marker, then notifies the listener.
 * selectStyle changes the selection and notifies without rebinding, and setFocusedPosition hands
 * focus to a row.
 */
package com.lordavia.audiofitplus.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lordavia.audiofitplus.R;
import com.lordavia.audiofitplus.acts.AudiosAct;
import com.lordavia.audiofitplus.entiy.AudioStyle;

import java.util.ArrayList;
import java.util.List;

public class AudioStyleAdapter extends RecyclerView.Adapter<AudioStyleAdapter.StyleViewHolder> {

    private List<StyleItem> styles = new ArrayList<>();
    /**
     * Cleared after the first bind of row 0, so later setStyles calls do not auto-select again.
     */
    private boolean firstLoad = true;
    private AudiosAct activity;
    private int focusedPosition = -1;
    private StyleSelectListener listener;
    /**
     * Row whose album_v marker is visible; -1 means none.
     */
    private int selectedPosition = -1;


    public AudioStyleAdapter(AudiosAct activity) {
        this.activity = activity;

        setup();

    }
    private void setup()
    {

    }


    @NonNull
    @Override
    public StyleViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.audio_hotlist_item, parent, false);
        return new StyleViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull StyleViewHolder holder, int position) {
        // The binding position at bind time; it is captured by the click lambda and becomes the
        // new selection on click.
        int i = holder.getBindingAdapterPosition();
        if (styles != null) {
            // styles is assigned once at declaration and only ever cleared, so the null check
            // always passes.
            holder.name.setText(styles.get(position).name);
            if (i != selectedPosition) {
                holder.albumView.setVisibility(View.INVISIBLE);
            } else {
                holder.albumView.setVisibility(View.VISIBLE);
            }

            // The first bind of row 0 selects style 0 and notifies the listener once.
            // selectedPosition is set to 0 as well.
            if (holder.getBindingAdapterPosition() == 0 && firstLoad) {
                selectedPosition = 0;
                holder.albumView.setVisibility(View.VISIBLE);
                if (listener != null) {
                    listener.onStyleSelected(0, styles.get(0).id,styles.get(0).name);
                }
                firstLoad = false;


            }
        }


        // 点击事件
        holder.itemView.setOnClickListener(v -> onItemClick(i, holder, position, v));

        // Focus is granted during bind because the row's view only exists once it is bound.
        if (position == focusedPosition) {
            holder.itemView.setFocusableInTouchMode(true);
            holder.itemView.requestFocus();
        }
    }


    /**
     * notifyDataSetChanged rebinds every row, so the old marker hides and the new one shows.
     */
    private void onItemClick(int selectedPosition, StyleViewHolder holder, int position, View v) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
        if (listener != null) {
            listener.onStyleSelected(position, (Long) styles.get(position).id, styles.get(position).name);
        }
    }

    /**
     * Copies each AudioStyle's id and style name. An empty list leaves zero rows. selectedPosition
     * is not reset.
     */
    public void setStyles(List<AudioStyle> list) {
        styles.clear();
        setup();
        for (AudioStyle item : list) {
            styles.add(new StyleItem(item.getId(), item.getStyle()));
        }
        notifyDataSetChanged();
    }

    public void setFocusedPosition(int position) {
        focusedPosition = position;
        notifyItemChanged(position);
    }


    public void setOnStyleSelectListener(StyleSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Rows are not rebound, so the marker moves only on the next bind. index must be within the
     * list, or styles.get throws.
     */
    public void selectStyle(int index) {
        selectedPosition = index;
        if (listener != null) {
            listener.onStyleSelected(index, (Long) styles.get(index).id ,styles.get(selectedPosition).name);
        }
    }


    @Override
    public int getItemCount() {
        return (styles == null) ? 0 : styles.size();
    }

    public static class StyleViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        ImageView musicLock;
        TextView name;
        TextView albumOrSinger;
        View albumView;
        TextView artist;

        public StyleViewHolder(@NonNull View view) {
            super(view);
            icon = view.findViewById(R.id.icon);
            musicLock = view.findViewById(R.id.music_lock);
            name = view.findViewById(R.id.fileName);
            albumOrSinger = view.findViewById(R.id.albumOrSinger);
            artist = view.findViewById(R.id.artist);
            albumView = view.findViewById(R.id.album_v);
        }
    }

    public static class StyleItem {
        public long id;
        public String name;


        public StyleItem(long id, String name) {
            this.id = id;
            this.name = name;
        }
    }

    public interface StyleSelectListener {
        void onStyleSelected(int position, Long id, String name);
    }
}
