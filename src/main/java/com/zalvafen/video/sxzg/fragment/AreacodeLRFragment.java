/*
 * Shows recommended items in two grids. The main grid holds the area's items cut down to one per
 * index and sorted by index. A two-column child grid holds the items of the first child group
 * whose index is 1. Data comes in through setData before the view is created; each grid is built
 * only when its list is non-empty, and tapping a cell opens that item through its own click
 * handling.
 */
package com.zalvafen.video.sxzg.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.zalvafen.video.sxzg.R;
import com.zalvafen.video.sxzg.adapter.RecommendGridAdapter2;
import com.zalvafen.video.sxzg.beans.RecommendChildren;
import com.zalvafen.video.sxzg.beans.RecommendData;
import com.zalvafen.video.sxzg.fragment.adapter.HomeGridAdapter;
import com.zalvafen.video.sxzg.util.CommonUtils;
import com.zalvafen.view.MyGridView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class AreacodeLRFragment extends BaseFragment {
    protected static String TAG = AreacodeLRFragment.class.getSimpleName();

    private List<RecommendData> recommendList;
    private List<RecommendChildren> childrenList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_recomement_live_gridview, container, false);
        // The main grid goes first; initGrid swaps recommendList for the deduplicated list that
        // its click listener indexes.
        initGrid(view, inflater);
        initChildGrid(view, inflater);
        return view;
    }

    private void initChildGrid(View convertView, LayoutInflater inflater) {
        if (childrenList != null && childrenList.size() > 0) {
            ArrayList<RecommendData> mlist = new ArrayList<RecommendData>();
            for (RecommendChildren _child : childrenList) {
                // Only the first child with index 1 and non-null data counts; if none matches, the
                // child grid is still shown, but empty.
                if (_child.getIndex() == 1 && _child.getData() != null) {
                    mlist.addAll(_child.getData());
                    break;
                }
            }
            MyGridView gridView = (MyGridView) convertView.findViewById(R.id.home_gridview_child);
            gridView.setVisibility(View.VISIBLE);
            gridView.setNumColumns(2);
            RecommendGridAdapter2 gridAdapter = new RecommendGridAdapter2(getActivity(), mlist);
            gridAdapter.setIndex(getIndex());
            gridAdapter.setLazyLoadImage(isLazyLoadImage());
            gridView.setAdapter(gridAdapter);

            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Object data = parent.getItemAtPosition(position);
                    // The instanceof test also rules out null.
                    if (data != null && data instanceof RecommendData) {
                        ((RecommendData) data).dealWithClickType(getActivity(), null);
                    }
                }
            });
        }
    }

    /**
     * Call before onCreateView; both lists are stored as given, and the item list is replaced when
     * the grid is built.
     */
    public void setData(List<RecommendData> recommendList, List<RecommendChildren> childrenList) {
        this.recommendList = recommendList;
        this.childrenList = childrenList;
    }


    private void initGrid(View convertView, LayoutInflater inflater) {
        if (recommendList != null && recommendList.size() > 0) {
            MyGridView gridView = (MyGridView) convertView.findViewById(R.id.home_gridview);
            recommendList = deduplicateAndSort(recommendList);

            HomeGridAdapter gridAdapter = new HomeGridAdapter(getActivity(), recommendList);

            gridAdapter.setLazyLoadImage(isLazyLoadImage());
            gridAdapter.setIndex(getIndex());
            gridView.setAdapter(gridAdapter);
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Position indexes the same deduplicated list the adapter shows, so the tapped
                    // cell and the opened item match.
                    recommendList.get(position).dealWithClickType(getActivity(), null);
                }
            });
        }
    }

    /**
     * Keeps one item per index. A later duplicate replaces the kept one only when its liveType
     * field ranks above the kept item's status from getLiveStatus, in the order 1, 2, 0, 5, then
     * anything else. E.g. kept status 0 and new liveType 2 replace it, a kept status 1 is never
     * replaced, and a tie keeps the earlier item.
     */
    private List<RecommendData> deduplicateAndSort(List<RecommendData> data) {
        Map<Integer, RecommendData> map = new HashMap<Integer, RecommendData>();
        for (int i = 0; i < data.size(); i++) {
            RecommendData _data = data.get(i);
            int lType = _data.getLiveType();
            if (!map.containsKey(_data.getIndex())) {
                map.put(_data.getIndex(), _data);
            } else {
                RecommendData existing = map.get(_data.getIndex());
                int ttype = CommonUtils.getLiveStatus(existing.getStartTime(), existing.getEndTime());
                if (lType == 1 && ttype != 1) {
                    // The key equals _data.getIndex(), so this swaps the entry in place.
                    map.remove(existing.getIndex());
                    map.put(existing.getIndex(), _data);
                } else if (lType == 2 && ttype != 1 && ttype != 2) {
                    map.remove(existing.getIndex());
                    map.put(existing.getIndex(), _data);
                } else if (lType == 0 && ttype != 1 && ttype != 2 && ttype != 0) {
                    map.remove(existing.getIndex());
                    map.put(existing.getIndex(), _data);
                } else if (lType == 5 && ttype != 1 && ttype != 2 && ttype != 0 && ttype != 5) {
                    map.remove(existing.getIndex());
                    map.put(existing.getIndex(), _data);
                }
            }
        }

        // Writes the field as a side effect as well as returning the list.
        recommendList = new ArrayList<RecommendData>();

        Iterator<Integer> iter = map.keySet().iterator();
        while (iter.hasNext()) {
            Integer key = iter.next();
            recommendList.add(map.get(key));
        }

        // 用来实现升序排列的比较器（Comparator）
        Comparator<RecommendData> mycompare = new Comparator<RecommendData>() {
            @Override
            public int compare(RecommendData data1, RecommendData data2) {
                return compareIndex(data1, data2);
            }

            public int compareIndex(RecommendData data1, RecommendData data2) {
                int index1 = data1.getIndex();
                int index2 = data2.getIndex();
                // 升序排列，这里采用的是比较index的大小
                return index1 - index2;
            }
        };
        // HashMap order is arbitrary, so this sort fixes the display order; indexes are unique
        // here, so no two items compare equal.
        Collections.sort(recommendList, mycompare);
        return recommendList;
    }


}
