/*
 * Drives drag-to-reorder for the audio list through ItemTouchHelper: once dragging is enabled, a
 * long press lets items move up or down, and swiping is off. Each onMove step reorders the held
 * list in place and tells AudioListAdapter2 of the move. The first source and latest target of one
 * drag are stored, reported once to OnMoveListener when clearView ends the drag, and then reset.
 */
package com.lordavia.audiofitplus.adapter;

import android.content.Context;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.lordavia.audiofitplus.entiy.Audio;
import com.lordavia.common.Logger;

import java.util.Collections;
import java.util.List;

public class AudioMoveCallback extends ItemTouchHelper.Callback  {
    /**
     * List reordered in place on each move; the adapter itself is only notified of the move.
     */
    private List<Audio> audioList;
    private AudioListAdapter2 adapter;
    private boolean dragEnabled = false;
    /**
     * Positions stored plus one, so 0 means no move has been seen yet in the current drag.
     */
    private int dragStartPosition, dragEndPosition;
    private OnMoveListener moveListener;
    Context context;

    public AudioMoveCallback(Context context,List<Audio> audioList, AudioListAdapter2 adapter) {
        this.audioList=audioList;
        this.adapter = adapter;
        this.context = context;
    }



    public List<Audio> getAudioList() {
        return audioList;
    }

    public void setAudioList(List<Audio> audioList) {
        this.audioList = audioList;
    }
    public void setDragEnabled(boolean enabled) {
        dragEnabled = enabled;
    }

    public void setMoveListener(OnMoveListener moveListener) {
        this.moveListener = moveListener;
    }

    /**
     * Long-press drag stays off until setDragEnabled(true) is called.
     */
    @Override
    public boolean isLongPressDragEnabled() {
        return dragEnabled;
    }

    /**
     * Moves the item one adjacent swap at a time so the others keep their order: from 1 to 3,
     * [A,B,C,D] becomes [A,C,B,D] and then [A,C,D,B].
     */
    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
        //拖动时父控件 不拦截事件
        recyclerView.getParent().requestDisallowInterceptTouchEvent(true);
        int fromPosition = viewHolder.getAdapterPosition();
        int toPosition = target.getAdapterPosition();

        // With a single item there is nothing to swap, but the adapter is still told of the move.
        if (audioList.size() > 1) {
            if (fromPosition < toPosition) {
                for (int i = fromPosition; i < toPosition; i++) {
                    Collections.swap(audioList, i, i + 1);
                }
            } else {
                for (int i = fromPosition; i > toPosition; i--) {
                    Collections.swap(audioList, i, i - 1);
                }
            }
        }
        adapter.notifyItemMoved(fromPosition, toPosition);
        Logger.debugWithTag("dddd"," fromPosition = "+fromPosition+" toPosition"+toPosition);
        //拖动时记录位置
        if(dragStartPosition==0) {
            dragStartPosition =fromPosition+1;
        }
        dragEndPosition = toPosition+1;


        return true;
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
        public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
            super.onSelectedChanged(viewHolder, actionState);
        }


    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int i) {

    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        //拖动结束时记录位置回调
        if(moveListener!=null){
            // Subtracting one undoes the stored offset; a drag that never moved reports -1 and -1.
            moveListener.onMove(dragStartPosition -1, dragEndPosition -1);
        }
        //重置变量，以备下次拖动
        dragStartPosition = dragEndPosition = 0;
    }

    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        // Vertical drag only and no swipe flags, so onSwiped is never reached.
        int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
        int swipeFlags = 0;
        return makeMovementFlags(dragFlags, swipeFlags);
    }

    //拖动结束的接口
    public interface OnMoveListener {
        /**
         * 拖动结束后回调
         * @param fromPosition 开始位置
         * @param toPosition 结束位置
         */
        void onMove(int fromPosition, int toPosition);
    }
}
