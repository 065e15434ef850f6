/*
 * Lists past search keywords, and a tap reruns that search through the hosting SearchActivity.
 * Each click copies the keyword into the activity's keyword field and search box. It then saves
 * the keyword again as a history entry stamped with the current time. Last, it passes a paging
 * Bundle carrying the activity's productId to showSearchResult. The context must be a
 * SearchActivity, since every click casts it.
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
import com.zalvafen.video.sxzg.beans.SearchHistory;
import com.zalvafen.video.sxzg.db.DatabaseHelper;
import com.zalvafen.video.sxzg.db.SearchHistoryDao;

import java.util.LinkedList;

/**
 * 历史搜索适配器
 */
public class SearchHistoryAdapter extends BaseAdapter {
    public static final String TAG = SearchHistoryAdapter.class.getSimpleName();

    /**
     * getCount and getView read this list directly, so a caller that changes it must call
     * notifyDataSetChanged to keep the list view in step.
     */
    private LinkedList<String> keywords;
    private LayoutInflater inflater;
    private Context context;
    private EditText searchInput;
    private SearchHistoryDao historyDao;
    public String selectedProductId = "0";

    public SearchHistoryAdapter(Context context, LinkedList<String> keywords, EditText searchInput) {
        inflater = LayoutInflater.from(context);
        this.keywords = keywords;
        this.context = context;
        this.searchInput = searchInput;
        // The DAO is built once from the OrmLite helper for this context and shared by every row's
        // click handler.
        historyDao = new SearchHistoryDao(OpenHelperManager.getHelper(this.context, DatabaseHelper.class));
    }

    @Override
    public int getCount() {
        return this.keywords.size();
    }

    @Override
    public Object getItem(int arg0) {
        return this.keywords.get(arg0);
    }

    @Override
    public long getItemId(int arg0) {
        return arg0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup arg2) {
        SearchHistoryViewHolder holder;
        // With no recycled view, the row layout is inflated and its title view cached in a holder
        // on the view's tag; recycled rows reuse that holder.
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.search_history_item, null);
            holder = new SearchHistoryViewHolder();
            holder.titleView = (TextView) convertView.findViewById(R.id.tv_search_history_title);
            convertView.setTag(holder);
        } else {
            holder = (SearchHistoryViewHolder) convertView.getTag();
        }
        //设置标题
        final String keyword = this.keywords.get(position);
        holder.titleView.setText(keyword);
        // Each row binding gets one Bundle, which every tap on that row reuses; each put
        // overwrites the value from the previous tap.
        final Bundle bundle = new Bundle();
        holder.titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bundle.putInt("pno", 1);
                bundle.putInt("psize", 20);
                bundle.putString("keyword", keyword);
                // productId starts as "0" and is replaced below only when the activity holds a
                // non-empty id, so an empty or null id keeps the request at "0".
                bundle.putString("productId", "0");
                selectedProductId = ((SearchActivity) context).productId;
                // 保存当前关键字
                ((SearchActivity) context).keyword = keyword;
                ((SearchActivity) context).searchInput.setText(keyword);
                // 保存历史记录
                SearchHistory history = new SearchHistory();
                // Each tap saves a new SearchHistory with the current time in milliseconds as a
                // string, including for a keyword already in the list.
                history.setContext(keyword);
                history.setSearchTime(String.valueOf(System.currentTimeMillis()));
                historyDao.saveSearchHistory(history);

                // The activity's productId wins over the "0" default whenever it is non-empty.
                if (!TextUtils.isEmpty(selectedProductId)) {
                    bundle.putString("productId", selectedProductId);
                }
                ((SearchActivity) context).showSearchResult(bundle);
        	}
        });

        return convertView;
    }
    private class SearchHistoryViewHolder {
        TextView titleView;
    }
}
