/*
 * Shows hot search keywords as tappable rows, and a tap runs a search through the hosting
 * SearchActivity. Each row shows a HotWordInfo keyword in a recycled view. Its click handler first
 * saves the keyword to search history through SearchHistoryDao. It then writes the keyword and the
 * activity's current productId into the activity's fields and search box, and passes a paging
 * Bundle to showSearchResult. Every click casts the context to SearchActivity, so the adapter
 * works only inside that activity.
 */
package com.zalvafen.video.sxzg.adapter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.zalvafen.video.sxzg.R;
import com.zalvafen.video.sxzg.SearchActivity;
import com.zalvafen.video.sxzg.beans.HotWordInfo;
import com.zalvafen.video.sxzg.beans.SearchHistory;
import com.zalvafen.video.sxzg.db.DatabaseHelper;
import com.zalvafen.video.sxzg.db.SearchHistoryDao;

import java.util.List;

/**
 * 热门搜索Adapter
 */
public class HotWordAdapter extends BaseAdapter {
    private static String TAG = "SearchGridViewAdapter";
    private List<HotWordInfo> hotWords;
    private LayoutInflater inflater;
    public String selectedProductId = "0";
    //查询页面的上下文
    private Context context;
    private EditText searchInput;
    private SearchHistoryDao historyDao;

    /**
     * The DAO is built once here from the OrmLite helper for this context, and every row's click
     * handler reuses it.
     */
    public HotWordAdapter(Context context, List<HotWordInfo> hotWords, EditText searchInput) {
        inflater = LayoutInflater.from(context);
        this.hotWords = hotWords;
        this.context = context;
        this.searchInput = searchInput;
        historyDao = new SearchHistoryDao(
                OpenHelperManager.getHelper(context, DatabaseHelper.class));
    }

    @Override
    public int getCount() {
        return this.hotWords.size();
    }

    @Override
    public Object getItem(int arg0) {
        return this.hotWords.get(arg0);
    }

    @Override
    public long getItemId(int arg0) {
        return arg0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup arg2) {
        HotWordViewHolder holder;
        // With no recycled view, the layout is inflated and its TextView is cached in a holder
        // stored as the view's tag. Recycled rows read the holder back from the tag instead of
        // searching the layout again.
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.search_hotwords_item, null);
            holder = new HotWordViewHolder();
            holder.titleView = (TextView) convertView.findViewById(R.id.tv_hot_words_item);
            convertView.setTag(holder);
        } else {
            holder = (HotWordViewHolder) convertView.getTag();
        }
        //设置标题
        final String keyword = this.hotWords.get(position).getKeyword();
        holder.titleView.setText(keyword);
        // Each binding of a row gets one Bundle, which every tap on that row reuses; the keys set
        // in onClick overwrite the values from earlier taps.
        final Bundle bundle = new Bundle();
        holder.titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 保存历史记录
                SearchHistory history = new SearchHistory();
                history.setContext(keyword);
                history.setSearchTime(String.valueOf(System.currentTimeMillis()));
                historyDao.saveSearchHistory(history);

                // The request asks for page 1 with 20 results per page.
                bundle.putInt("pno", 1);
                bundle.putInt("psize", 20);
                bundle.putString("keyword", keyword);
                selectedProductId = ((SearchActivity) context).productId;
                // 保存当前关键字
                ((SearchActivity) context).keyword = keyword;
                ((SearchActivity) context).searchInput.setText(keyword);
                // productId goes into the request only when the activity holds a non-empty id; a
                // null or empty id leaves the key unset.
                if (!TextUtils.isEmpty(selectedProductId)) {
                    bundle.putString("productId", selectedProductId);
                }
                ((SearchActivity) context).showSearchResult(bundle);
        	}
        });

        return convertView;
    }
    private class HotWordViewHolder {
        TextView titleView;
    }
}
