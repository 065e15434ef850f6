/*
 * Turns a JSON array of recommend rows into list rows, each with its own sticky header. The
 * constructor reads each row's data.areaCode once into areaCodes and sectionLetters.
 * getViewTypeCount gathers the distinct codes into viewTypes, and getItemViewType returns a code's
 * index in that list. getView maps that index back to the code to choose which view to build from
 * the row's JSON. Headers show the areaCode cast to a char, and the section methods answer from
 * the same areaCodes array.
 */
package com.zalvafen.video.sxzg.recommend.listview;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zalvafen.video.sxzg.R;
import com.zalvafen.video.sxzg.adapter.BaseListAdapter;
import com.zalvafen.video.sxzg.beans.RecommendChildren;
import com.zalvafen.video.sxzg.beans.RecommendData;
import com.zalvafen.video.sxzg.beans.staticbean.AreaPath;
import com.zalvafen.video.sxzg.beans.staticbean.DataStaticEntity;
import com.zalvafen.video.sxzg.beans.staticbean.LableDataChildrenStaticEntity;
import com.zalvafen.video.sxzg.beans.staticbean.LableDataStaticEntity;
import com.zalvafen.video.sxzg.beans.staticbean.TabStaticEntity;
import com.zalvafen.video.sxzg.fragment.view.My189View;
import com.zalvafen.video.sxzg.fragment.view.MyASView;
import com.zalvafen.video.sxzg.fragment.view.MyKVView;
import com.zalvafen.video.sxzg.fragment.view.MyLVView;
import com.zalvafen.video.sxzg.fragment.view.MySXKView;
import com.zalvafen.video.sxzg.fragment.view.MyStockView;
import com.zalvafen.video.sxzg.util.CollectionUtils;
import com.zalvafen.video.sxzg.util.Logger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class RecommendAdapter extends BaseListAdapter implements
		SectionIndexer, StickyListHeadersAdapter {
	
    /**
     * Rows as given by the caller; a row may hold a "data" object with an int "areaCode" and, for
     * the fallback layout, a "path" string.
     */
    private JSONArray data;
    // 监控view type
    private List<Integer> viewTypes = new ArrayList<Integer>();
    /**
     * One entry per row: the row's areaCode cast to a char, or null for a row without "data".
     */
    private Character[] sectionLetters;
	private LayoutInflater inflater;
	private final Context context;
	private Gson gson = new Gson();
	/**
	 * Parallel to data: areaCodes[i] is row i's areaCode, or 0 when the row has no "data" or it
	 * fails to parse.
	 */
	private int areaCodes[];
	
	public RecommendAdapter(Context context,JSONArray data) {
		this.context = context;
		inflater = LayoutInflater.from(context);
        this.data = data;
        // Allocated before buildSectionLetters runs, since that method writes each row's code into
        // it.
        areaCodes = new int[this.data.length()];
        sectionLetters = buildSectionLetters();
        
	}

	/**
	 * 收集Item的类型
	 */
	private void collectViewTypes() {
		// Keeps first-seen order and skips codes already present, so repeated calls from
		// getViewTypeCount add nothing; for codes 68, 70, 68, 0 the list becomes 68, 70, 0.
		for (int i = 0; i < areaCodes.length; i++) {
			if (-1 == viewTypes.indexOf(areaCodes[i])) {
				viewTypes.add(areaCodes[i]);
			}
		}
	}

	/**
	 * 分组数组
	 * 
	 * @return
	 */
	private Character[] buildSectionLetters() {
		Character[] letters = new Character[areaCodes.length];
		for (int i = 0; i < data.length(); i++) {
			try {
				if (data.getJSONObject(i).has("data")){
					// A JSONException here leaves areaCodes[i] at 0 and letters[i] null, and the
					// loop goes on with the next row.
					int areaCode = data.getJSONObject(i).getJSONObject("data").getInt("areaCode");
					areaCodes[i] = areaCode;
					letters[i] = (char) areaCode;
				}
			} catch (org.json.JSONException e) {
				e.printStackTrace();
			}
		}
		return letters;
	}

	@Override
	public int getCount() {
		return data.length();
	}

	@Override
	public Object getItem(int i) {
		JSONObject obj = null;
		try {
			obj = data.getJSONObject(i);
		} catch (org.json.JSONException e) {
			e.printStackTrace();
		}
		return obj;
	}

	@Override
	public long getItemId(int i) {
		return i;
	}
	
	@Override
	public int getItemViewType(int position) {
        int type = 1;
		int code = 0;
		try {
			// A row without "data" or areaCode falls back to code 0, as in areaCodes, and a code not in viewTypes
			// falls back to type 1, so two codes can end up sharing a type.
			code = data.getJSONObject(position).getJSONObject("data").getInt("areaCode");
		} catch (org.json.JSONException e) {
			e.printStackTrace();
		}
		Logger.log("getItemViewType %s",code+"");
		// The type is the code's index in viewTypes; with viewTypes 68, 70, 0 a row with code 70
		// gets type 1.
		type = viewTypes.indexOf(code) != -1 ? viewTypes.indexOf(code) : type;
		return type;
	}
	
	@Override
	public int getViewTypeCount() {
		collectViewTypes();
		Logger.log("getViewTypeCount %s",viewTypes.size()+"");
		// Returns at least 1 even for an empty array; ListView needs every value from
		// getItemViewType to be below this count.
		return viewTypes.size() > 1 ? viewTypes.size() : 1;
	}

	// -----------------------------------------行布局-------------------------------------------------------
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Turns the type index back into the areaCode, so viewTypes must already be filled by
		// getViewTypeCount before the first row is drawn.
		int type = viewTypes.get(getItemViewType(position));
		Logger.log("getView  view type ==%s",type+"");
		try {
			// A recycled view is dropped and the row is built again, since the row views take
			// their content only when they are made.
			convertView = null;
			if (convertView == null) {
					// Each listed code parses the row's "data" object with Gson into the bean
					// shape its view takes; any other code, 0 included, falls to the plain text
					// layout.
					switch (type) {
					case 68:
						if (data.getJSONObject(position).has("data")) {
							JSONObject obj = data.getJSONObject(position).getJSONObject("data");
							DataStaticEntity<List<RecommendData>> dataStaticEntity = gson.fromJson(obj.toString(), new TypeToken<DataStaticEntity<List<RecommendData>>>(){}.getType());
							convertView = new MyKVView(context, dataStaticEntity.getData());
						}
						break;
					case 70:
						if (data.getJSONObject(position).has("data")) {
							JSONObject objj = data.getJSONObject(position).getJSONObject("data");
							LableDataStaticEntity<RecommendData, RecommendData, RecommendData, List<RecommendData>, List<RecommendData>> dataStaticEntity = gson.fromJson(objj.toString(), new TypeToken<LableDataStaticEntity<RecommendData, RecommendData, RecommendData, List<RecommendData>, List<RecommendData>>>(){}.getType());
							convertView = new My189View(context, dataStaticEntity);
						}
						break;
					case 71:
						// 股票
						if (data.getJSONObject(position).has("data")) {
							JSONObject objj = data.getJSONObject(position).getJSONObject("data");
							LableDataStaticEntity<RecommendData, RecommendData, RecommendData, List<RecommendData>, List<RecommendData>> dataStaticEntity = gson.fromJson(objj.toString(), new TypeToken<LableDataStaticEntity<RecommendData, RecommendData, RecommendData, List<RecommendData>, List<RecommendData>>>(){}.getType());
							// The stock view is built only when the first entry's aspect is blank
							// after trimming; otherwise, or with no entries, convertView stays
							// null and the placeholder below is used.
							if (dataStaticEntity != null && dataStaticEntity.getData() != null  && !CollectionUtils.isEmpty(dataStaticEntity.getData())) {
							RecommendData recommendData = dataStaticEntity.getData().get(0);
							if ( TextUtils.isEmpty(recommendData.getAspect().trim())) {
								convertView = new MyStockView(context, dataStaticEntity);
							}
							
							}
						}
						break;
					case 73:
						if (data.getJSONObject(position).has("data")) {
							JSONObject objj = data.getJSONObject(position).getJSONObject("data");
							DataStaticEntity<List<RecommendData>> dataStaticEntity = gson.fromJson(objj.toString(), new TypeToken<DataStaticEntity<List<RecommendData>>>(){}.getType());
							convertView = new MyLVView(context, dataStaticEntity.getData());
						}
						break;
					case 74:
						if (data.getJSONObject(position).has("data")) {
							JSONObject objj = data.getJSONObject(position).getJSONObject("data");
							DataStaticEntity<List<RecommendData>> dataStaticEntity = gson.fromJson(objj.toString(), new TypeToken<DataStaticEntity<List<RecommendData>>>(){}.getType());
							convertView = new MyASView(context, dataStaticEntity.getData());
						}
						break;
					case 79:
						if (data.getJSONObject(position).has("data")) {
							JSONObject objj = data.getJSONObject(position).getJSONObject("data");
							TabStaticEntity<List<AreaPath<LableDataChildrenStaticEntity<RecommendData, RecommendData, RecommendData, List<RecommendData>, List<RecommendData>, List<RecommendChildren>>>>> dataStaticEntitys = gson.fromJson(objj.toString(), new TypeToken<TabStaticEntity<List<AreaPath<LableDataChildrenStaticEntity<RecommendData, RecommendData, RecommendData, List<RecommendData>, List<RecommendData>, List<RecommendChildren>>>>>>(){}.getType());
							if (dataStaticEntitys!= null && !CollectionUtils.isEmpty(dataStaticEntitys.getTabs())) {
								List<AreaPath<LableDataChildrenStaticEntity<RecommendData, RecommendData, RecommendData, List<RecommendData>, List<RecommendData>, List<RecommendChildren>>>> tabs = dataStaticEntitys.getTabs();
								// Each tab's view is stacked in one column, as the area's fragments are.
								LinearLayout tabsView = new LinearLayout(context);
								tabsView.setOrientation(LinearLayout.VERTICAL);
								for (int i = 0; i < tabs.size(); i++) {
									AreaPath<LableDataChildrenStaticEntity<RecommendData, RecommendData, RecommendData, List<RecommendData>, List<RecommendData>, List<RecommendChildren>>> areaPath = tabs.get(i);
									tabsView.addView(new MySXKView(context, areaPath.getData()));
								}
								convertView = tabsView;
							}
						}
						break;
					default: 
						// If "path" is missing, getString throws after the inflate, so the row
						// keeps the inflated layout with its text unset.
						convertView = inflater.inflate(R.layout.test_list_item_layout , parent, false);
						((TextView)convertView.findViewById(R.id.text)).setText(data.getJSONObject(position).getString("path"));
						break;
				}
		  }
		} catch (org.json.JSONException e) {
			e.printStackTrace();
		}
		// Any branch that built nothing, or a JSONException before a view was set, ends here with
		// an empty View, so a non-null view is always returned.
		if (convertView == null) {
			convertView = new View(context);
		}
		return convertView;
	}

	// -----------------------------------------头视图-------------------------------------------------------
	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		HeaderViewHolder holder;
		if (convertView == null) {
			holder = new HeaderViewHolder();
			convertView = inflater.inflate(R.layout.recommend_listview_header, parent, false);
			holder.titleView = (TextView) convertView.findViewById(R.id.text1);
			convertView.setTag(holder);
		} else {
			holder = (HeaderViewHolder) convertView.getTag();
		}

		// Header text is the row's areaCode as a char, so code 68 shows "D"; a null letter from a
		// row without data becomes the text "null" through string concatenation.
		holder.titleView.setText(sectionLetters[position] + "");

		return convertView;
	}

	/**
	 * Remember that these have to be static, postion=1 should always return the
	 * same Id that is.
	 */
	@Override
	public long getHeaderId(int position) {
		// Each row has a distinct id, so every row gets its own header rather than rows with the
		// same areaCode sharing one.
		return position;
	}

	@Override
	public int getPositionForSection(int section) {
		if (areaCodes.length == 0)
			return 0;

		// The section is clamped into the array, then the area code at that index is returned as
		// the position; with areaCodes 68, 70 a section of 5 gives 70.
		if (section >= areaCodes.length) {
			section = areaCodes.length - 1;
		} else if (section < 0) {
			section = 0;
		}
		return areaCodes[section];
	}

	@Override
	public int getSectionForPosition(int position) {
		// Returns the index before the first code greater than position: with areaCodes 68, 70, 71
		// a position of 69 gives 0, a position below 68 gives -1, and 71 or more gives the last
		// index; an empty array gives -1.
		for (int i = 0; i < areaCodes.length; i++) {
			if (position < areaCodes[i]) {
				return i - 1;
			}
		}
		return areaCodes.length - 1;
	}

	@Override
	public Object[] getSections() {
		// Returns the same array the headers read from, not a copy.
		return sectionLetters;
	}


	class HeaderViewHolder {
		TextView titleView;
	}

}
