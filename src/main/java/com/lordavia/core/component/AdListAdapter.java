package com.lordavia.core.component;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.StringRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.lordavia.ad.base.AdSlotListener;
import com.lordavia.ad.base.NativeAd;
import com.lordavia.ad.AdManager;
import com.lordavia.ad.StrategyAd;
import com.lordavia.ad.AdStrategyFactory;
import com.lordavia.ad.strategy.AdStrategy;
import com.lordavia.core.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for displaying a list with native ads inserted between its items.
 * Ads are used when isAdEnabledByDefault returns true; otherwise the data is displayed directly.
 * Ads are requested when the data is set with setInitialData.
 */
public class AdListAdapter<T> extends RecyclerView.Adapter {
    /**
     * Type 0 is only used for TextItem rows; AdItem rows and content items both map to type 1 and
     * share the container layout.
     */
    protected final static int viewTypeText = 0;
    protected final static int viewTypeAd = 1;
    protected final LayoutInflater inflater;
    /**
     * Index of the first ad that insertAds places; ads after it are spaced using pageSize.
     */
    protected int adStart = 1;
    /**
     * Number of pending items that loadMore moves into view at a time. It is also the spacing
     * between ads.
     */
    protected int pageSize = 12;
    private android.content.Context context;
    /**
     * Holds a mix of T, AdItem and TextItem. Every adapter position indexes this list.
     */
    private List<Object> displayItems = new ArrayList<>();
    /**
     * Items that have been received but not shown yet. loadMore takes them one page at a time.
     */
    private List<Object> pendingItems = new ArrayList<>();
    private ItemFilter itemFilter;
    private final ViewGroup parent;
    /**
     * Size of the pending list when the last setData or setInitialData call queued data. Paging
     * only runs while this is above pageSize.
     */
    private int totalCount = 0;
    private ItemConsumer itemCallback;
    private boolean adEnabled = true;
    /**
     * While true, setData appends straight to the displayed list instead of queuing.
     */
    protected boolean loadingMore = false;
    private int adCount = 0;

    /**
     * 构造函数
     */
    protected AdListAdapter(Context context, ViewGroup parent) {
        this.context = context;
        this.parent = parent;
        inflater = LayoutInflater.from(context);
        // This overridable method runs during construction, so an override must not read subclass
        // fields; they are not assigned yet.
        adEnabled = isAdEnabledByDefault();
    }

    /**
     * Creates the holder for a tip or for an ad or content item
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        if (viewType == viewTypeText) {
            View view = inflater.inflate(getEmptyLayoutId(), viewGroup, false);
            return new TipViewHolder(view);
        } else {
            View view = inflater.inflate(getItemLayoutId(), viewGroup, false);
            return new ContainerViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int viewType = holder.getItemViewType();

        if (viewType == viewTypeAd && displayItems.get(position) instanceof AdItem) {
            ContainerViewHolder containerViewHolder = (ContainerViewHolder) holder;
            AdItem adItem = (AdItem) displayItems.get(position);
            // Holders are recycled, so the previous ad view is removed before the new one is
            // shown.
            containerViewHolder.rootLayout.removeAllViews();
            AdSlotListener slotListener = adItem.getAd();
            if (slotListener != null) {
                slotListener.showAd(containerViewHolder.rootLayout, adItem.getPosition());
            }
        } else if (viewType == viewTypeText) {
            TipViewHolder tipViewHolder = (TipViewHolder) holder;
            tipViewHolder.tipView.setText(((TextItem) displayItems.get(position)).getText());
        }

        //If position is the last, then load next page
        if (adEnabled && totalCount > pageSize && position == (displayItems.size() - 1)) {
            loadMore(position + 1);
        }
    }

    @Override
    public int getItemViewType(int position) {
        T item = getItem(position);
        Object display = displayItems.get(position);
        if (item == null && display instanceof TextItem) {
            return viewTypeText;
        } else if (item == null && display instanceof AdItem) {
            return viewTypeAd;
        } else {
            return viewTypeAd;
        }
    }

    public void setItemCallback(ItemConsumer<T> itemCallback) {
        this.itemCallback = itemCallback;
    }

    public void setItemFilter(ItemFilter itemFilter) {
        this.itemFilter = itemFilter;
    }

    /**
     * 加载更多
     * Moves up to one page of pending items into the displayed list.
     * When position is greater than 0, an ad is requested for that position.
     */
    private void loadMore(int position) {
        // Data was queued, but nothing is left to move, so there is nothing to do.
        if (totalCount > 0 && pendingItems.size() == 0) return;

        boolean showAdAtPosition = position != 0;
        int diff = 0;
        if (position > 0) {
            // The ad is requested for the first slot after the current rows, where the new page
            // begins.
            loadAdAt(position);
        }
        // Example: with 30 pending and pageSize 12, 12 move now and 18 stay. With 12 or fewer, all
        // of them move.
        if (pendingItems.size() > pageSize) {
            for (int i = 0; i < pageSize; i++) {
                displayItems.add(pendingItems.remove(0));
                diff++;
            }
        } else {
            diff = pendingItems.size();
            displayItems.addAll(pendingItems);
            pendingItems.clear();
        }
        int count = diff;
        boolean finalShowAdAtPosition = showAdAtPosition;
        // This can run from onBindViewHolder. Posting moves the notify call out of the current
        // bind pass, because RecyclerView rejects changes made during layout.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Position 0 is the first page, so the whole list is refreshed. Later pages are
                // reported as a range inserted at position.
                if (finalShowAdAtPosition) {
                    notifyItemRangeInserted(position, count);
                } else {
                    notifyDataSetChanged();
                }
            }
        }, 3);
    }


    /**
     * Set data source to prepare data
     */
    public void setData(List<T> data) {
        //When ads are turned on, the set up data is stored directly,
        //When updating data, apply to ads, and then add
        if (adEnabled && !loadingMore) {
            pendingItems.clear();
            if (data != null) pendingItems.addAll(data);
            totalCount = pendingItems.size();
            // The first page is shown now; binding its last row pages in the rest.
            loadMore(0);
        } else {
            // The position is taken before appending. Example: with 10 rows shown, the ad is
            // requested for index 8.
            int adPosition = displayItems.size() - 2;
            if (data != null) displayItems.addAll(data);
            notifyDataSetChanged();
            if (adPosition >= 0) loadAdAt(adPosition);
        }
    }

    /**
     * Number of ads inserted into the list
     */
    public int getAdCount() {
        return adCount;
    }

    /**
     * Name of the ad slot used to look up the ad strategy of this list
     */
    protected String getListTag() {
        return "item_list";
    }

    /**
     * Get the layout resource ID of the ViewHolder that displays the content items and ads
     */
    protected int getItemLayoutId() {
        return R.layout.express_ad_view_item;
    }

    /**
     * 要嵌入的广告所在的 广告槽或广告组
     */
    @Nullable
    private StrategyAd createAd() {
        // getListTag selects the strategy. No ad is created when there is no strategy or its
        // isShow is false.
        AdStrategy adStrategy = AdManager.getInstance().getStrategy(getListTag());
        return (adStrategy != null && adStrategy.isShow()) ? AdStrategyFactory.create(adStrategy) : null;
    }

    /**
     * Requests one ad and inserts it at position once it is loaded
     */
    private void loadAdAt(final int position) {
        StrategyAd strategyAd = createAd();
        if (strategyAd == null) return;
        com.lordavia.ad.base.NativeAd nad = strategyAd.getFlowAd(parent);

        if (nad != null) {
            nad.setListener(new com.lordavia.ad.base.NativeAd.NativeAdListener() {
                @Override
                public void onError(int code, String message) {

                }

                @Override
                public void onLoaded(com.lordavia.ad.base.NativeAd slotAd, int newCount) {
                    if (newCount > 0) {
                        // position was fixed when the request was made; the list may have changed
                        // before this runs.
                        insertAdAt(position, slotAd);
                    }
                }

                @Override
                public void onProgress(int progress) {

                }
            });
            // NativeAd loads its ads in hideAd(container, count), the name AdSlotListener gives it.
            nad.hideAd(parent, 1);
        }
    }

    /**
     * 在 position插入广告
     */
    private void insertAdAt(int position, com.lordavia.ad.base.NativeAd slotAd) {
        // An empty list takes the ad at index 0 whatever position says.
        if (displayItems.size() > 0) {
            displayItems.add(position, new AdItem(0, slotAd));
            this.adCount += 1;
        } else {
            displayItems.add(new AdItem(0, slotAd));
            this.adCount += 1;
        }
        notifyItemInserted(position);
    }


    /**
     * 替换全局刷新广告
     * General ad refresh
     *
     * @param isTip    As a hint, insert from the beginning
     * @param newCount number of loaded ads
     * @param slotAd   the loaded ad
     */
    private void insertAds(boolean isTip, int newCount, com.lordavia.ad.base.NativeAd slotAd) {
        if (isTip) {
            displayItems.add(0, new AdItem(0, slotAd));
            this.adCount += 1;
        } else {

            // Example: adStart 1, adCount 0, pageSize 12, 30 rows and 2 ads. The first ad goes to
            // index 1 and the second to 1 + 1·12 = 13. Positions past the end are appended.
            int firstStart = Math.min(displayItems.size(), adStart);
            for (int i = 0; i < newCount; i++) {
                int nextStart = firstStart + adCount++ * pageSize;
                if (nextStart >= displayItems.size()) {
                    displayItems.add(new AdItem(i, slotAd));
                } else {
                    displayItems.add(nextStart, new AdItem(i, slotAd));
                }
            }
        }
        notifyDataSetChanged();
    }


    /**
     * Returns the content item at position, or null for tips and ads
     */
    @Nullable
    public T getItem(int position) {
        if (position < 0 || position >= displayItems.size()) return null;
        Object item = displayItems.get(position);
        // Only rows that are not ads, tips or views are returned as T. The cast is unchecked.
        if (item instanceof View) {
            return null;
        } else if (item instanceof TextItem) {
            return null;
        } else if (item instanceof AdItem) {
            return null;
        }
        return (T) item;
    }

    /**
     * itemFilter must be set before this is called.
     */
    protected boolean passesFilter(T obj) {
        return itemFilter.matches(obj);
    }

    /**
     * itemCallback must be set before this is called.
     */
    protected void consumeItem(T item) {
        itemCallback.accept(item);
    }

    public Context getContext() {
        return context;
    }

    @Override
    public int getItemCount() {
        return displayItems == null ? 0 : displayItems.size();
    }

    protected int getEmptyLayoutId() {
        return R.layout.no_data_view_item;
    }

    /**
     * Inserts the item at the specified position; past the displayed items it goes to the pending items
     */
    public void addItemAt(int position, T item) {
        // A position past the shown rows goes into the pending list at the offset. Example: with
        // 12 shown, position 15 becomes pending index 3.
        if (position >= displayItems.size() && pendingItems.size() != 0) {
            pendingItems.add(position - displayItems.size(), item);
        } else {
            displayItems.add(position, item);
            notifyDataSetChanged();
        }
    }

    /**
     * Add data to the end of the list
     */
    public void addItem(T o) {
        // While items are pending, new items go to the end of the queue, so they appear after the
        // remaining pages.
        if (pendingItems.size() == 0) {
            displayItems.add(o);
            notifyItemInserted(displayItems.size() - 1);
        } else {
            pendingItems.add(o);
        }
    }

    /**
     * Set up data for the first time, set up ads during display
     * Preparing data for the first time is also the first page
     */
    public void setInitialData(List<T> data) {
        // A reset clears the shown rows and the ad count. Pending items are cleared in both ad
        // branches and refilled in the paging branch.
        if (displayItems.size() > 0) {
            this.displayItems.clear();
            adCount = 0;
        }
        //If an ad is available and not loaded yet, the data is stored first and shown page by page,
        //otherwise the data is shown directly;
        //the ads are then inserted when they are loaded
        if (adEnabled) {
            StrategyAd strategyAd = createAd();
            NativeAd nad = strategyAd != null ? strategyAd.getFlowAd(parent) : null;
            int page;
            // Everything is shown at once when there is no ad, its ads are already loaded, or more
            // data is loading. Otherwise the data is queued and the first page is shown.
            if (nad == null || nad.isLoaded() || loadingMore) {
                pendingItems.clear();
                totalCount = 0;
                if (data != null) displayItems.addAll(data);
                // Example: 30 items with pageSize 12 give 3. This value is passed to hideAd, which loads.
                page = (int) Math.ceil(displayItems.size() / (double) pageSize);
                notifyDataSetChanged();
            } else {
                pendingItems.clear();
                if (data != null) pendingItems.addAll(data);
                totalCount = pendingItems.size();
                loadMore(0);
                page = 1;
            }
            if (nad != null) {
                nad.setListener(new com.lordavia.ad.base.NativeAd.NativeAdListener() {
                    @Override
                    public void onError(int code, String message) {

                    }

                    @Override
                    public void onLoaded(com.lordavia.ad.base.NativeAd slotAd, int newCount) {
                        if (newCount > 0) {
                            insertAds(false, newCount, slotAd);
                        }
                    }

                    @Override
                    public void onProgress(int progress) {

                    }
                });
                nad.hideAd(parent, page);
            }
        } else {
            if (data != null) this.displayItems.addAll(data);
            notifyDataSetChanged();
        }
    }

    /**
     * Whether ads are shown in this list
     */
    protected boolean isAdEnabledByDefault() {
        return true;
    }

    public void setTipRes(@StringRes int tipRes) {
        setTip(getContext().getResources().getString(tipRes));
    }

    public void setTip(String tip) {
        TextItem item = new TextItem();
        item.setText(tip);
        //如果可以有广告，则插入广告
        if (adEnabled) {
            StrategyAd strategyAd = createAd();
            NativeAd nad = strategyAd != null ? strategyAd.getFlowAd(parent) : null;
            if (nad != null) {
                nad.setListener(new com.lordavia.ad.base.NativeAd.NativeAdListener() {
                    @Override
                    public void onError(int code, String message) {

                    }

                    @Override
                    public void onLoaded(com.lordavia.ad.base.NativeAd slotAd, int newCount) {
                        if (newCount > 0) {
                            insertAds(true, newCount, slotAd);
                        }
                    }

                    @Override
                    public void onProgress(int progress) {

                    }
                });
                nad.hideAd(parent, 1);
            }
        }

        // The tip replaces every shown row; pending items are kept.
        displayItems.clear();
        displayItems.add(item);
        notifyDataSetChanged();
    }

    public void setItemAt(int i, T item) {
        displayItems.set(i, item);
        // The non-null payload lets RecyclerView rebind the same holder instead of animating a
        // swap.
        notifyItemChanged(i, "null");
    }

    public ItemFilter getItemFilter() {
        return itemFilter;
    }

    public List<Object> getDisplayItems() {
        // This is the adapter's own list. Changes made through it send no notifications.
        return displayItems;
    }

    public void removeItemAt(int position) {
        if (position < 0 || position >= displayItems.size()) return;
        displayItems.remove(position);
        notifyItemRemoved(position);
    }

    public void replaceItem(T task) {
        // Matching uses equals. The equal element is swapped for the new instance at the same
        // index.
        int i = displayItems.indexOf(task);
        if (i != -1) {
            displayItems.remove(i);
            displayItems.add(i, task);
            notifyItemChanged(i, "null");
        } else {
            i = pendingItems.indexOf(task);
            if (i != -1) {
                pendingItems.remove(i);
                pendingItems.add(i, task);
            }
        }
    }

    public interface ItemFilter<T> {
        boolean matches(T obj);
    }

    public interface ItemConsumer<T> {
        void accept(T el);
    }

    public static class AdItem {
        private int position;
        private com.lordavia.ad.base.NativeAd ad;

        public AdItem(int position, com.lordavia.ad.base.NativeAd slotAd) {
            this.position = position;
            ad = slotAd;
        }

        public int getPosition() {
            return position;
        }

        public com.lordavia.ad.base.NativeAd getAd() {
            return ad;
        }
    }

    public static class TextItem {
        private String text;

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }
    }

    private class TipViewHolder extends RecyclerView.ViewHolder {
        TextView tipView;

        TipViewHolder(View v) {
            super(v);
            tipView = v.findViewById(R.id.tvTip);
        }
    }

    private class ContainerViewHolder extends RecyclerView.ViewHolder {
        LinearLayout rootLayout;

        ContainerViewHolder(View v) {
            super(v);
            rootLayout = (LinearLayout) v.findViewById(R.id.root);
        }
    }
}
