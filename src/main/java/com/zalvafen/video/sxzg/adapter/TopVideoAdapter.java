/*
 * Fills ranking rows from RecommendData with a 1-based rank, the title, and the cast, director,
 * nation and aspect, each prefixed with a resource label. resolveText builds each string and puts
 * a loading text in place of any missing value. getView reuses convertView but creates a new
 * TopVideoHolder on each bind. The holder's getters look up each child view the first time they
 * are called.
 */
package com.zalvafen.video.sxzg.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.zalvafen.video.sxzg.R;
import com.zalvafen.video.sxzg.beans.RecommendData;
import com.zalvafen.view.MyImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 排行榜adapter
 */
public class TopVideoAdapter extends ArrayAdapter<RecommendData> {

	private List<RecommendData> recommendations = new ArrayList<RecommendData>();
	/**
	 * Overwritten by each getView call, so it only refers to the row currently being bound.
	 */
	private TopVideoHolder holder = null;
	private Context context;

	public TopVideoAdapter(Context context, List<RecommendData> listDate) {
		// Resource id 0 is passed because getView inflates its own layout. Passing the same list
		// to super means ArrayAdapter's count covers exactly the list this adapter indexes.
		super(context, 0, listDate);
		this.context = context;
		this.recommendations = listDate;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {

		if (view == null) {
			view = LayoutInflater.from(getContext()).inflate(
					R.layout.fragment_topvideo_item, null);
		}
		RecommendData data = recommendations.get(position);

		// A new holder is created on every bind and the tag is not used, so child lookups repeat
		// on recycled views.
		holder = new TopVideoHolder(view);

		// 名字
		holder.getNameView().setText(resolveText(-1, data.getTitle()));
		// 主演
		holder.getActorView().setText(resolveText(R.string.cast, data.getCast()));
		// 导演
		holder.getDirectorView().setText(
				resolveText(R.string.director, data.getDirector()));
		// 地区
		holder.getAreaView().setText(resolveText(R.string.nation, data.getNation()));
		// 类型
		holder.getTypeView().setText(resolveText(R.string.hotword, data.getAspect()));

		// 序号
		holder.getNumberView().setText(String.valueOf(position + 1));
		// 封面
		if (!TextUtils.isEmpty(data.getCover())) {
			// With no cover, the image is hidden so a recycled view shows no previous row's image.
			holder.getPicView().setVisibility(View.VISIBLE);
			holder.getPicView().setImage(data.getCover());
		} else {
			// INVISIBLE rather than GONE keeps the image's space, so rows with and without a cover
			// stay aligned.
			holder.getPicView().setVisibility(View.INVISIBLE);
		}
		return view;
	}

	/**
	 * 拼装文字
	 * @param resID  从res取出
	 * @param text 网络数据
	 * @return 组装好的字串
	 */
	public String resolveText(int resID, String text) {
		StringBuffer buffer = new StringBuffer();
		// -1 means no label, as used for the title. For example, a director "X" gives the director
		// label followed by "X", and an empty director gives the label followed by the loadtxt
		// string.
		if(resID != -1){
			buffer.append(context.getResources().getString(resID));
		}
		if (TextUtils.isEmpty(text)) {
			buffer.append(context.getResources().getString(R.string.loadtxt));
		} else {
			buffer.append(text);
		}
		return buffer.toString();
	}

	public class TopVideoHolder {

		private View itemView;
		private TextView numberView;
		private TextView nameView;
		private TextView directorView;
		private TextView actorView;
		private TextView areaView;
		private TextView typeView;
		private MyImageView picView;

		/**
		 * Lookups are lazy and cached in fields, so each child view is found at most once per
		 * holder.
		 */
		public TopVideoHolder(View itemView) {
			this.itemView = itemView;
		}

		public TextView getNameView() {
			if (nameView == null) {
				nameView = (TextView) itemView.findViewById(R.id.vd_name);
			}
			return nameView;
		}

		public TextView getDirectorView() {
			if (directorView == null) {
				directorView = (TextView) itemView
						.findViewById(R.id.vd_director);
			}
			return directorView;
		}

		public TextView getActorView() {
			if (actorView == null) {
				actorView = (TextView) itemView.findViewById(R.id.vd_actor);
			}
			return actorView;
		}

		public TextView getAreaView() {
			if (areaView == null) {
				areaView = (TextView) itemView.findViewById(R.id.vd_area);
			}
			return areaView;
		}

		public TextView getTypeView() {
			if (typeView == null) {
				typeView = (TextView) itemView.findViewById(R.id.vd_type);
			}
			return typeView;
		}

		public MyImageView getPicView() {
			if (picView == null) {
				picView = (MyImageView) itemView.findViewById(R.id.vd_pic);
			}
			return picView;
		}

		public TextView getNumberView() {
			if (numberView == null) {
				numberView = (TextView) itemView.findViewById(R.id.vd_number);
			}
			return numberView;
		}

	}

}
