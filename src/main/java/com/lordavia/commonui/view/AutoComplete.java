/*
 * Suggests complete email addresses while the user types. A text watcher rebuilds the adapter's
 * item list after every edit, using the typed text and a fixed table of domain suffixes, and then
 * notifies the adapter. The adapter's filter does no filtering of its own: it hands back whatever
 * list the watcher last built, so the dropdown shows exactly those suggestions. The watcher and
 * the adapter share that items list, which the watcher clears and refills in place.
 */
package com.lordavia.commonui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatAutoCompleteTextView;

import java.util.ArrayList;
import java.util.List;

// 自动补全
public class AutoComplete extends AppCompatAutoCompleteTextView {

    /**
     * Each suffix begins with its only '@'. That makes the contains() check in afterTextChanged
     * act as a prefix match on the part typed after '@'.
     */
    private static final String[] emailSuffixes = {"@qq.com","@163.com","@126.com","@gmail.com","@sina.com", "@vendor.example","@hotmail.com","@icloud.com","@yahoo.cn","@sohu.com","@foxmail.com","@139.com","@yeah.net","@vip.qq.com","@vip.sina.com"};

    public static boolean enabled=true;
    private int atIndex;
    private String candidate;

    public AutoComplete(Context context) {
        super(context);
        init(context);
    }

    public AutoComplete(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(final Context context) {
        final MyAdatper adapter = new MyAdatper(context);

        setAdapter(adapter);

        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String content = s.toString();
                // Clearing on every edit means an emptied field leaves no suggestions.
                adapter.items.clear();
                //这里把对应的后缀加进入
                if (content.length() > 0) {
                    for (String em : emailSuffixes) {
                        candidate = content + em;
                        // Only the first '@' counts. With no '@', every suffix is appended as is,
                        // so "abc" yields one suggestion per table entry.
                        atIndex = content.indexOf('@');
                        // 等同于 if (atIndex == -1)
                        if (atIndex < 0) {
                            adapter.items.add(candidate);
                        }
                        else if (em.contains(content.substring(atIndex))){
                            // This branch runs when the text ends at its first '@'. Every suffix
                            // contains "@" and the candidate then holds "@@", so the suffix is
                            // appended without its '@'.
                            if(candidate.contains("@@")){
                                adapter.items.add(content + em.replace("@",""));
                            }else {
                                // Otherwise the typed tail from '@' onward is replaced by the
                                // whole suffix. For "abc@x", each suffix starting with "@x" gives
                                // "abc" followed by that suffix. Nothing before the first '@'
                                // contains '@', so replace() removes only that tail.
                                adapter.items.add(content.replace(content.substring(atIndex),"") + em);
                            }
                        }
                    }
                }

                adapter.notifyDataSetChanged();
            }
        });
        // A threshold of one lets the dropdown open after a single typed character.
        setThreshold(1);
    }

    static class MyAdatper extends BaseAdapter implements Filterable {
        private AdapterFilter filter;
        List<String> items;
        private Context context;

        public MyAdatper(Context context) {
            this.context = context;
            items = new ArrayList<String>();
        }

        @Override
        public int getCount() {
            return items == null ? 0 : items.size();
        }

        @Override
        public Filter getFilter() {
            if (filter == null) {
                filter = new AdapterFilter();
            }

            return filter;
        }

        @Override
        @Nullable
        public Object getItem(int position) {
            return items == null ? null : items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView textView;

            // New rows are plain TextViews sized in pixels and coloured from the theme's
            // textColorPrimary, with black as the fallback. Recycled rows keep that styling and
            // only get new text.
            if (convertView == null) {
                textView = new TextView(context);

                textView.setHeight(100);//高
                int[] textColorAttr = new int[]{android.R.attr.textColorPrimary};
                TypedArray typedArray = context.obtainStyledAttributes(textColorAttr);
                int textColor = typedArray.getColor(0, Color.BLACK);
                typedArray.recycle();
                textView.setTextColor(textColor);
                textView.setTextSize(15);//字体大小
                textView.setPadding(20, 10, 20, 10);//置填充的距离
            } else {
                textView = (TextView) convertView;
            }

            textView.setText(items.get(position));

            return textView;
        }

        private class AdapterFilter extends Filter {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // The constraint is ignored: the results are the watcher's current list and its
                // size. A null list is first replaced by an empty one, so count is never read from
                // null.
                FilterResults filterResult = new FilterResults();

                if (items == null) {
                    items = new ArrayList<String>();
                }

                filterResult.values = items;
                filterResult.count = items.size();

                return filterResult;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // An empty result marks the data invalid rather than just changed.
                if (results.count > 0) {
                    notifyDataSetChanged();
                } else {
                    notifyDataSetInvalidated();
                }
            }
        }
    }
}
