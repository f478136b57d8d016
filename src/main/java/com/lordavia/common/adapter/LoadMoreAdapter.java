/*
 * Backs a RecyclerView whose one list mixes data items of type T, View rows and TipItem message
 * rows. setItems either shows the items at once or, while paging is on, stages them in
 * pendingItems; the rest are revealed pageSize at a time each time binding reaches the last row.
 * getItemViewType sends TipItem rows to the tip layout and every other row to the container
 * layout, where onBindViewHolder casts the row to a View and moves it into the holder's
 * LinearLayout. The constructors decide whether paging is on, and lockedContent or forceImmediate
 * bypass it.
 */
package com.lordavia.common.adapter;

import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.recyclerview.widget.RecyclerView;

import com.lordavia.audiofitplus.R;
import com.lordavia.audiofitplus.net.NetManager;
import com.lordavia.common.MyApp;

import java.util.ArrayList;
import java.util.List;

public class LoadMoreAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    protected static final int TYPE_EMPTY = 0;  //提示item
    protected static final int TYPE_NORMAL = 1;  //正常item
    protected final LayoutInflater inflater;
    protected int pageSize = 12;  //分页大小
    private Context context;
    private ItemClickListener itemClickListener;
    private ItemFilter itemFilter;
    private List<Object> items = new ArrayList<>();
    /**
     * Items staged by setItems in paging mode that are not yet visible; loadMoreDelayed drains
     * them from the front.
     */
    private List<Object> pendingItems = new ArrayList<>();
    /**
     * Size of the last staged list; it stays above zero after draining, which is what makes
     * loadMoreDelayed stop once pendingItems is empty.
     */
    private int totalSize = 0; //当前数据集大小
    private boolean autoLoadMore = true; //是否分页加载
    protected boolean forceImmediate = false; //加载全部数据
    protected boolean lockedContent = false; //加载全部数据，不分页
    protected LoadMoreAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        autoLoadMore = MyApp.shouldShowAds();
    }

    private void requestLoadMore(int position) {
        loadMoreDelayed(position, null);
    }

    /**
     * Moves the next page from pendingItems to items: with more than pageSize pending it takes
     * exactly pageSize from the front, otherwise all that remain. Example with 30 staged and
     * pageSize 12: calls load 12, 12, then 6, and a fourth call returns early because totalSize is
     * 30 and nothing is pending.
     */
    private void loadMoreDelayed(final int position, final View progressBar) {
        if (totalSize > 0 && pendingItems.size() == 0) {
            return;
        }
        // A non-zero position means rows were appended at that index, so a range insert is enough;
        // position 0 gets a full refresh.
        final boolean isCache = position != 0;
        List<Object> batch = new ArrayList<Object>();
        int loadCount = 0;
        if (pendingItems.size() > pageSize) {
            for (int i = 0; i < pageSize; i++) {
                batch.add(pendingItems.remove(0));
                loadCount++;
            }
        } else {
            loadCount = pendingItems.size();
            batch.addAll(pendingItems);
            pendingItems.clear();
        }
        items.addAll(batch);
        final int finalLoadCount = loadCount;
        // The notification is posted to the calling thread's Looper with a 3 ms delay so it runs
        // after the current bind pass, because RecyclerView rejects data-change notifications
        // while it is laying out.
        new Handler()
                .postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (isCache) {
                            notifyItemRangeInserted(position, finalLoadCount);
                        }else{
                            notifyDataSetChanged();
                        }
                    }
                }, 3);
    }

    /**
     * A banner is appended as the last row; otherwise the views go after the top row and then
     * after every pageSize data rows. Example: 30 rows and pageSize 12 give ceil(2.5) = 3 groups,
     * so up to three views land at 1, 14 and 27; the step is pageSize + 1 because each insert
     * shifts later rows by one.
     */
    private void addExtraViews(boolean isBanner, View... views) {
        if (isBanner) {//如果是banner
            items.add(views[0]);
        } else {
            int loadGroup = (int) Math.ceil((double) items.size() / pageSize);//当前已经加载几次数据 如400/12次
            int nextStart = 1;
            for (int i = 0; (i < views.length) && (i < loadGroup); i++) {//按一组13个，插入广告views
                items.add(nextStart, views[i]);
                nextStart += pageSize + 1;
            }
        }
        notifyDataSetChanged();
    }

    private boolean addViewAt(int position, View view) {
        return insertViewAt(position, view, false);
    }

    /**
     * Position 0 on a non-empty list becomes index 1 unless isBanner keeps it at 0, and an empty
     * list just receives the view. Any other position must be below items.size(), so asking to
     * append at the end returns false and changes nothing.
     */
    private boolean insertViewAt(int position, View view, boolean isBanner) {
        if (position == 0) {
            if (items.size() > 0) {
                if (!isBanner) {
                    //如果不是Banner,就是第二个位置
                    position = 1;
                }
                items.add(position, view);
            } else {
                items.add(view);
            }
            notifyItemInserted(position);
            return true;
        } else if (items.size() > position) {
            items.add(position, view);
            notifyItemInserted(position);
            return true;
        }
        return false;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int viewType = holder.getItemViewType();
        if (viewType == TYPE_NORMAL) {
            AdViewHolder adViewHolder = (AdViewHolder) holder;
            View view = (View) items.get(position);
            // A View can have only one parent, so the LinearLayout of the holder that showed it
            // before is cleared first; addView would throw otherwise.
            if (view.getParent() instanceof LinearLayout) {
                LinearLayout parent = (LinearLayout) view.getParent();
                parent.removeAllViews();
            }
            adViewHolder.rootLayout.removeAllViews();
            adViewHolder.rootLayout.addView(view);
        } else if (viewType == TYPE_EMPTY) {
            TipViewHolder tipViewHolder = (TipViewHolder) holder;
            TipItem item = (TipItem) items.get(position);
            tipViewHolder.tipView.setText(item.getTip());

            Log.d("Data", "holder.rootView.getWidth():" + tipViewHolder.itemView.getWidth());
        }
        // Binding the last row requests the next page at index items.size(); with totalSize at or
        // below pageSize, binding requests no further load.
        if (autoLoadMore && totalSize > pageSize) {
            if (position == (items.size() - 1)) {
                requestLoadMore(position + 1);
            }
        }
    }




    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_EMPTY)
            return new TipViewHolder(inflater.inflate(getEmptyItemLayout(), parent, false));
        else
            return new AdViewHolder(inflater.inflate(getAdItemLayout(), parent, false));
    }

    protected int getAdItemLayout() {
        return R.layout.express_ad_view_item;
    }

    public Context getContext() {
        return context;
    }

    /**
     * Returns null for View and TipItem rows so callers can tell extra rows from data; the cast to
     * T is unchecked.
     */
    @Nullable
    public T getItem(int position) {
        Object object = items.get(position);
        boolean isExtra = object instanceof View || object instanceof TipItem;

        return isExtra ? null : (T) object;
    }

    public int getItemIndex(T item) {
        return items.indexOf(item);
    }

    protected int getEmptyItemLayout() {
        return R.layout.no_data_view_item;
    }

    public ItemFilter getItemFilter() {
        return itemFilter;
    }

    public void setItemFilter(ItemFilter itemFilter) {
        this.itemFilter = itemFilter;
    }

    /**
     * Requires setItemClickListener to have been called, as acceptItem requires setItemFilter;
     * neither field is null-checked.
     */
    protected void notifyItemClicked(T item) {
        itemClickListener.onItemClick(item);
    }

    protected boolean acceptItem(T item) {
        return itemFilter.accept(item);
    }

    public void removeItem(int index) {
        if (index >= 0 && index < items.size()) {
            items.remove(index);
            notifyItemRemoved(index);
        }
    }

    /**
     * Visible rows are cleared first. Without paging, or with lockedContent or forceImmediate, the
     * list is shown at once; otherwise it is only staged and totalSize records its size, leaving
     * items empty until loadMoreDelayed runs. A null list adds nothing.
     */
    public void setItems(List<T> items) {
        if (this.items.size() > 0) {
            this.items.clear();
            notifyDataSetChanged();
        }
        if (!autoLoadMore || lockedContent || forceImmediate) {
            if (items != null)
                this.items.addAll(items);
            notifyDataSetChanged();
        } else {
            pendingItems.clear();
            if (items != null)
                pendingItems.addAll(items);
            totalSize = pendingItems.size();
        }
    }

    public void showTipResource(@StringRes int tip) {
        showTip(getContext().getResources().getString(tip));
    }

    public void showTip(String tip) {
        // Replaces every visible row with one tip row; pendingItems is left as it is.
        items.clear();
        TipItem item = new TipItem();
        item.setTip(tip);
        items.add(item);
        notifyDataSetChanged();
    }

    public void hideTip() {
        // Takes the tip row that showTip put in out again.
        for (int i = items.size() - 1; i >= 0; i--) {
            if (items.get(i) instanceof TipItem) {
                items.remove(i);
                notifyItemRemoved(i);
            }
        }
    }

    public void setItemClickListener(ItemClickListener<T> l) {
        this.itemClickListener = l;
    }

    /**
     * indexOf compares with equals, so a new object equal to the stored one replaces it at the
     * same index; staged items are swapped without a notification because they are not on screen.
     */
    public void updateItem(T item) {
        int index = items.indexOf(item);
        if (index != -1) {
            items.remove(index);
            items.add(index, item);
            notifyItemChanged(index);
        } else {
            int pendingIndex = pendingItems.indexOf(item);
            if (pendingIndex != -1) {
                pendingItems.remove(pendingIndex);
                pendingItems.add(pendingIndex, item);
            }
        }
    }


    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        T item = getItem(position);
        Object object = items.get(position);
        // Only TipItem rows get TYPE_EMPTY; data items and Views both map to TYPE_NORMAL.
        if (item == null && object instanceof TipItem) {
            return TYPE_EMPTY;
        } else {
            return TYPE_NORMAL;
        }
    }

    public interface ItemClickListener<T> {
        void onItemClick(T item);
    }

    public interface ItemFilter<T> {
        boolean accept(T item);
    }

    private class TipViewHolder extends RecyclerView.ViewHolder {
        TextView tipView;

        TipViewHolder(View view) {
            super(view);
            tipView = (TextView) view.findViewById(R.id.tvTip);
        }
    }

    private class AdViewHolder extends RecyclerView.ViewHolder {
        LinearLayout rootLayout;

        AdViewHolder(View view) {
            super(view);
            rootLayout = (LinearLayout) view.findViewById(R.id.root);
        }
    }

    public static class TipItem {
        private String text;

        public TipItem() {
        }

        public String getTip() {
            return text == null ? "" : text;
        }

        public void setTip(String text) {
            this.text = text;
        }
    }

    protected LoadMoreAdapter(Context context, boolean autoLoadMore) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);

        this.autoLoadMore = autoLoadMore;
        // An ad-free account turns paging off whatever value was passed in.
        if(NetManager.getAccountManager().isAdFree()){
            this.autoLoadMore = false;
        }
    }
}
