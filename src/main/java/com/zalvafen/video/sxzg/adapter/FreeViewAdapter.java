/*
 * Feeds a list with one header row built from topList and one row per dataList entry, laid out by
 * layout code 76, 77 or 78, or by a message row for any other code. getView inflates or reuses a
 * row with its ViewHolder, sizes the images from a third of the screen width, and binds covers and
 * texts. While no shared row height is known, each holder listens for layout and tracks the
 * tallest row in maxHeight. When the last visible child reports, finalHeight is stored and the
 * list refreshes, and after that every row is forced to that height. Header images send clicks to
 * onClick, which maps the view id to a topList index.
 */
package com.zalvafen.video.sxzg.adapter;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvafen.video.sxzg.R;
import com.zalvafen.video.sxzg.beans.RecommendData;
import com.zalvafen.video.sxzg.util.CollectionUtils;
import com.zalvafen.video.sxzg.util.CommonUtils;
import com.zalvafen.video.sxzg.util.Logger;
import com.zalvafen.video.sxzg.util.StringUtils;
import com.zalvafen.video.sxzg.util.ViewStateHelper;
import com.zalvafen.view.MyImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * The adapter is its own click listener for the header images, so onClick can resolve which
 * topList entry was tapped from the view id alone.
 */
public class FreeViewAdapter extends BaseListAdapter implements
		View.OnClickListener {
	/**
	 * Rows below the header: entry i is shown at list position i + 1. The constructor replaces
	 * this empty list with its argument.
	 */
	private List<RecommendData> dataList = new ArrayList<RecommendData>();
	/**
	 * Entries for the header images, read by index 0, 1 and 2. When layoutType is 77, the size of
	 * this list also decides between the three-image and the two-image header.
	 */
	private List<RecommendData> topList = new ArrayList<RecommendData>();
	private Context context;
	/**
	 * Pixel width of one item: a third of the screen width after subtracting dipToPx(24). For
	 * example, a 1080px screen where 24dp is 72px gives (1080 - 72) / 3 = 336.
	 */
	private int itemWidth;
	/**
	 * Shared row height in pixels, 0 until a ViewHolder layout listener sets it. Every header
	 * sizing branch in getView uses a fixed aspect ratio while this is 0 and splits this height
	 * once it is above 0.
	 */
	private int finalHeight;
	/**
	 * Tallest row height seen so far by the layout listeners. It is only ever raised.
	 */
	private int maxHeight;
	/**
	 * Layout code that picks the inflated layouts and the sizes. Codes 76, 77 and 78 have layouts;
	 * any other value shows the unsupported message.
	 */
	private int layoutType;
	
	public FreeViewAdapter(Context context,List<RecommendData>  dataList, List<RecommendData>  topList,int layoutType) {
		this.context = context;
		this.dataList=dataList;
		this.layoutType=layoutType;
		this.topList = topList;
		// Computed once here, so this adapter keeps the screen width it saw at construction.
		itemWidth = (ViewStateHelper.getInstance().getScreenWidth() - CommonUtils.dipToPx(
				ViewStateHelper.getInstance().getContext(), 24)) / 3;

	}

	@Override
	public int getCount() {
		// With no data the list shows nothing at all, not even the header. Otherwise one extra
		// slot is counted for the header row.
		int count = (CollectionUtils.isEmpty(dataList) ? 0 : dataList.size());
		return count == 0 ? 0 : count+1;
	}

	@Override
	public Object getItem(int position) {
		// Returns null when dataList is empty or null.
		return CollectionUtils.isEmpty(dataList) ? null : dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// Two view types keep a recycled header view from being handed to a data row and the
		// reverse. Type 0 is position 0 and type 1 is every other position.
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		return position == 0 ? 0 : 1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Below API 14 a new row is inflated on every call and convertView is ignored. From API 14
		// on, convertView is reused and its holder is read back from the tag.
		if (Build.VERSION.SDK_INT < 14) {
			holder = new ViewHolder();
			if (position == 0) {
				switch (layoutType ) {
				case 76:
					convertView = LayoutInflater.from(context).inflate(
							R.layout.freeview_model12_item1, null);
					holder.topImage = (MyImageView) convertView.findViewById(R.id.freeviewmodel12_item1above);
					holder.bottomImage = (MyImageView) convertView.findViewById(R.id.freeviewmodel12_item1bottom);
					holder.titleView = (TextView) convertView.findViewById(R.id.tv_hide);
					break;
				case 78:
					convertView = LayoutInflater.from(context).inflate(
							R.layout.freeview_model3_item1, null);
					holder.topImage = (MyImageView) convertView.findViewById(R.id.freeviewmodel3_item1above);
					holder.bottomImage = (MyImageView) convertView.findViewById(R.id.freeviewmodel3_item1bottom);
					holder.titleView = (TextView) convertView.findViewById(R.id.tv_hide);
					break;
				// With layoutType 77, the header has three images when topList holds at least
				// three entries, otherwise two. Nothing is inflated when dataList is empty, but
				// getCount returns 0 in that case.
				case 77:
					if(!CollectionUtils.isEmpty(dataList)){
						if(topList.size() >= 3){
							convertView = LayoutInflater.from(context).inflate(
									R.layout.freeview_model4_item1, null);
							holder.topImage = (MyImageView) convertView.findViewById(R.id.freeviewmodel4_item1above);
							holder.centerImage = (MyImageView) convertView.findViewById(R.id.freeviewmodel4_item1center);
							holder.bottomImage = (MyImageView) convertView.findViewById(R.id.freeviewmodel4_item1bottom);
							holder.titleView = (TextView) convertView.findViewById(R.id.tv_hide);
						} else {
							convertView = LayoutInflater.from(context).inflate(
									R.layout.freeview_model5_item1, null);
							holder.topImage = (MyImageView) convertView.findViewById(R.id.freeviewmodel5_item1above);
							holder.bottomImage = (MyImageView) convertView.findViewById(R.id.freeviewmodel5_item1bottom);
							holder.titleView = (TextView) convertView.findViewById(R.id.tv_hide);
						}
					}
					break;
				// Any other layout code gets a message row that names the code, such as
				// AreaCode=80, formatted into the unsupport string.
				default:
					convertView = LayoutInflater.from(context).inflate(
							R.layout.fragment_unsupport_layout, null);
					holder.titleView = (TextView) convertView.findViewById(R.id.unsupport_message);

					// This local shadows the context field and takes the context from
					// ViewStateHelper instead.
					Context context = ViewStateHelper.getInstance().getContext();
					String message = context.getString(R.string.unsupport);
					holder.titleView.setText(StringUtils.format(message, "AreaCode=" + layoutType));
					break;
				}
			} else {
				// Data rows: layout 76 has a picture and one text view, while 77 and 78 share a
				// layout with a title and a description.
				switch (layoutType ) {
				case 76:
					convertView = LayoutInflater.from(context).inflate(
							R.layout.freeviewmodel12_items, null);
					holder.topImage = (MyImageView) convertView.findViewById(R.id.freeview_item_picture);
					holder.titleView = (TextView) convertView.findViewById(R.id.freeview_item_text);
					break;
				case 77:
				case 78:
					convertView = LayoutInflater.from(context).inflate(
							R.layout.freeviewmodel345_items, null);
					holder.topImage = (MyImageView) convertView.findViewById(R.id.freeview_item345_picture);
					holder.titleView = (TextView) convertView.findViewById(R.id.freeview_item345_title);
					holder.textView = (TextView) convertView.findViewById(R.id.freeview_item345_text);
					break;
				default:
					convertView = LayoutInflater.from(context).inflate(
							R.layout.fragment_unsupport_layout, null);
					holder.titleView = (TextView) convertView.findViewById(R.id.unsupport_message);

					Context context = ViewStateHelper.getInstance().getContext();
					String message = context.getString(R.string.unsupport);
					holder.titleView.setText(StringUtils.format(message, "AreaCode=" + layoutType));
					break;
				}
			}
			// The position tag lets the layout listener find this row's neighbour. It is set only
			// when a holder is created.
			if (holder.topImage != null) {
				holder.topImage.setTag(position);
			}
			if (holder.titleView != null) {
				// The title view carries the row root so the listener can read the height of the
				// whole row, not just the image.
				holder.titleView.setTag(convertView);
			}
			convertView.setTag(holder);
		} else {
			if (convertView == null) {
				holder = new ViewHolder();
				if (position == 0) {
					switch (layoutType ) {
					case 76:
						convertView = LayoutInflater.from(context).inflate(
								R.layout.freeview_model12_item1, null);
						holder.topImage = (MyImageView) convertView.findViewById(R.id.freeviewmodel12_item1above);
						holder.bottomImage = (MyImageView) convertView.findViewById(R.id.freeviewmodel12_item1bottom);
						holder.titleView = (TextView) convertView.findViewById(R.id.tv_hide);
						break;
					case 78:
						convertView = LayoutInflater.from(context).inflate(
								R.layout.freeview_model3_item1, null);
						holder.topImage = (MyImageView) convertView.findViewById(R.id.freeviewmodel3_item1above);
						holder.bottomImage = (MyImageView) convertView.findViewById(R.id.freeviewmodel3_item1bottom);
						holder.titleView = (TextView) convertView.findViewById(R.id.tv_hide);
						break;
					case 77:
						if(!CollectionUtils.isEmpty(dataList)){
							if(topList.size() >= 3){
								convertView = LayoutInflater.from(context).inflate(
										R.layout.freeview_model4_item1, null);
								holder.topImage = (MyImageView) convertView.findViewById(R.id.freeviewmodel4_item1above);
								holder.centerImage = (MyImageView) convertView.findViewById(R.id.freeviewmodel4_item1center);
								holder.bottomImage = (MyImageView) convertView.findViewById(R.id.freeviewmodel4_item1bottom);
								holder.titleView = (TextView) convertView.findViewById(R.id.tv_hide);
							} else {
								convertView = LayoutInflater.from(context).inflate(
										R.layout.freeview_model5_item1, null);
								holder.topImage = (MyImageView) convertView.findViewById(R.id.freeviewmodel5_item1above);
								holder.bottomImage = (MyImageView) convertView.findViewById(R.id.freeviewmodel5_item1bottom);
								holder.titleView = (TextView) convertView.findViewById(R.id.tv_hide);
							}
						}
						break;
					default:
						convertView = LayoutInflater.from(context).inflate(
								R.layout.fragment_unsupport_layout, null);
						holder.titleView = (TextView) convertView.findViewById(R.id.unsupport_message);

						Context context = ViewStateHelper.getInstance().getContext();
						String message = context.getString(R.string.unsupport);
						holder.titleView.setText(StringUtils.format(message, "AreaCode=" + layoutType));
						break;
					}
				} else {
					switch (layoutType ) {
					case 76:
						convertView = LayoutInflater.from(context).inflate(
								R.layout.freeviewmodel12_items, null);
						holder.topImage = (MyImageView) convertView.findViewById(R.id.freeview_item_picture);
						holder.titleView = (TextView) convertView.findViewById(R.id.freeview_item_text);
						break;
					case 77:
					case 78:
						convertView = LayoutInflater.from(context).inflate(
								R.layout.freeviewmodel345_items, null);
						holder.topImage = (MyImageView) convertView.findViewById(R.id.freeview_item345_picture);
						holder.titleView = (TextView) convertView.findViewById(R.id.freeview_item345_title);
						holder.textView = (TextView) convertView.findViewById(R.id.freeview_item345_text);
						break;
					default:
						convertView = LayoutInflater.from(context).inflate(
								R.layout.fragment_unsupport_layout, null);
						holder.titleView = (TextView) convertView.findViewById(R.id.unsupport_message);

						Context context = ViewStateHelper.getInstance().getContext();
						String message = context.getString(R.string.unsupport);
						holder.titleView.setText(StringUtils.format(message, "AreaCode=" + layoutType));
						break;
					}
				}
				if (holder.topImage != null) {
					holder.topImage.setTag(position);
				}
				if (holder.titleView != null) {
					holder.titleView.setTag(convertView);
				}
				convertView.setTag(holder);
			} else {
				// A reused row gets its holder from the tag, together with the position tag set
				// when that holder was built.
				holder = (ViewHolder) convertView.getTag();
			}
		}

		// 设置 图片的大小
		if (position == 0) {
			// Header image sizes: while finalHeight is 0 each image uses a ratio of itemWidth.
			// Once it is known, each image is 6px narrower than the item and takes a share of
			// finalHeight after the gaps are subtracted.
			switch (layoutType ) {
			case 76:
				if (holder.topImage != null) {
					RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.topImage
							.getLayoutParams();
					if (finalHeight > 0) {
						params.width = itemWidth - 6;
						// The two stacked images share the height left after a 1dp gap and 6px.
						// For example, finalHeight 600 with 1dp = 3px gives (600 - 3 - 6) / 2 =
						// 295.
						params.height = (finalHeight - CommonUtils.dipToPx(
								ViewStateHelper.getInstance().getContext(), 1) - 6) / 2;
					} else {
						params.width = itemWidth;
						// Before a row height is known, a 336px item gives 336 * 80 / 143 = 187.
						params.height = itemWidth * 80 / 143;
					}
					holder.topImage.setLayoutParams(params);
				}
				if (holder.bottomImage != null) {
					RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.bottomImage
							.getLayoutParams();
					if (finalHeight > 0) {
						params.width = itemWidth - 6;
						params.height = (finalHeight - CommonUtils.dipToPx(
								ViewStateHelper.getInstance().getContext(), 1) - 6) / 2;
					} else {
						params.width = itemWidth;
						params.height = itemWidth * 80 / 143;
					}
					holder.bottomImage.setLayoutParams(params);
				}
				break;
			case 77:
			
			case 78:
				// Layout 77 is sized inside this block and leaves the switch through one of its
				// inner breaks. Only layout 78 reaches the 80:150 split below.
				if(layoutType == 77){
					if(!CollectionUtils.isEmpty(topList) && topList.size() >= 3){
						if (holder.topImage != null) {
							RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.topImage
									.getLayoutParams();
							if (finalHeight > 0) {
								params.width = itemWidth - 6;
								// The three images share the height left after a 2dp gap and 6px.
								// For example, 600 with 2dp = 6px gives (600 - 6 - 6) / 3 = 196.
								params.height = (finalHeight - CommonUtils.dipToPx(context, 2) - 6) / 3;
							} else {
								params.width = itemWidth;
								// Without a row height, a 336px item gives 336 * 76 / 143 = 178.
								params.height = itemWidth * 76 / 143;
							}
							holder.topImage.setLayoutParams(params);
						}
						if (holder.centerImage != null) {
							RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.centerImage
									.getLayoutParams();
							if (finalHeight > 0) {
								params.width = itemWidth - 6;
								params.height = (finalHeight - CommonUtils.dipToPx(context, 2) - 6) / 3;
							} else {
								params.width = itemWidth;
								params.height = itemWidth * 76 / 143;
							}
							holder.centerImage.setLayoutParams(params);
						}
						if (holder.bottomImage != null) {
							RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.bottomImage
									.getLayoutParams();
							if (finalHeight > 0) {
								params.width = itemWidth - 6;
								params.height = (finalHeight - CommonUtils.dipToPx(context, 2) - 6) / 3;
							} else {
								params.width = itemWidth;
								params.height = itemWidth * 76 / 143;
							}
							holder.bottomImage.setLayoutParams(params);
						}
						break;
					} else {
						// With fewer than three top entries, the two-image header halves the
						// height. Without a height it uses 115/143 of the width, which is 270 for
						// 336.
						if (holder.topImage != null) {
							RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.topImage
									.getLayoutParams();
							if (finalHeight > 0) {
								params.width = itemWidth - 6;
								params.height = (finalHeight - CommonUtils.dipToPx(context, 1) - 6) / 2;
							} else {
								params.width = itemWidth;
								params.height = itemWidth * 115 / 143;
							}
							holder.topImage.setLayoutParams(params);
						}
						if (holder.bottomImage != null) {
							RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.bottomImage
									.getLayoutParams();
							if (finalHeight > 0) {
								params.width = itemWidth - 6;
								params.height = (finalHeight - CommonUtils.dipToPx(context, 1) - 6) / 2;
							} else {
								params.width = itemWidth;
								params.height = itemWidth * 115 / 143;
							}
							holder.bottomImage.setLayoutParams(params);
						}
						break;
					}
				}
				// Layout 78 splits the height unevenly: of 230 parts, 80 go to the top image and
				// 150 to the bottom. For example, 591px left after the gaps gives 205 and 385.
				if (holder.topImage != null) {
					RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.topImage
							.getLayoutParams();
					if (finalHeight > 0) {
						params.width = itemWidth - 6;
						params.height = (finalHeight - CommonUtils.dipToPx(context, 1)
								- 6) * 80 / 230;
					} else {
						params.width = itemWidth;
						params.height = itemWidth * 80 / 143;
					}
					holder.topImage.setLayoutParams(params);
				}
				if (holder.bottomImage != null) {
					RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.bottomImage
							.getLayoutParams();
					if (finalHeight > 0) {
						params.width = itemWidth - 6;
						params.height = (finalHeight - CommonUtils.dipToPx(context, 1)
								- 6) * 150 / 230;
					} else {
						params.width = itemWidth;
						params.height = itemWidth * 150 / 143;
					}
					holder.bottomImage.setLayoutParams(params);
				}
				break;
			default:
				break;
			}
		} else {
			// Data row pictures keep a fixed ratio whatever finalHeight is. Layout 76 uses 110/140
			// of itemWidth (264 for 336), and 77 and 78 use 180/140 (432).
			switch (layoutType ) {
			case 76:
				if (holder.topImage != null) {
					RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.topImage
							.getLayoutParams();
					params.width = itemWidth;
					params.height = itemWidth * 110 / 140;
					holder.topImage.setLayoutParams(params);
				}
				break;
			case 77:
				
			case 78:
				if (holder.topImage != null) {
					RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.topImage
							.getLayoutParams();
					params.width = itemWidth;
					params.height = itemWidth * 180 / 140;
					holder.topImage.setLayoutParams(params);
				}
				break;
			default:
				break;
			}
		}

		/**
		 * 设定高度
		 */
		if (finalHeight > 0) {
			// Once finalHeight is known, every returned row, header included, is given itemWidth
			// by finalHeight so all rows line up.
			convertView.setLayoutParams(new AbsListView.LayoutParams(
					itemWidth, finalHeight));
		} else {
			// Until then, each row's holder adds a layout listener that helps find that height.
			holder.observeHeight(parent);
		}

		if(position == 0){
			// Header covers come from topList by index. Index 0 goes to the top image. With layout
			// 77 and three or more entries, index 1 goes to the center and index 2 to the bottom;
			// otherwise index 1 goes to the bottom image when it exists.
			if (!CollectionUtils.isEmpty(topList)) {
				switch (layoutType ) {
				case 76:
				case 77:
				
				case 78:
					RecommendData info = topList.get(0);
					if (info != null) {
						if (holder.topImage != null) {
							// The click listener is set when the row is bound, and onClick picks
							// the topList entry from the view's id.
							holder.topImage.setOnClickListener(this);
							holder.topImage.setImage(info.getCover());
						}
					}
					if(layoutType == 77 && topList.size() >= 3){
						info=topList.get(1);
						if (info != null) {
							if (holder.centerImage != null) {
								holder.centerImage.setOnClickListener(this);
								holder.centerImage.setImage(info.getCover());
							}
						}
					} else {
						if(topList.size() > 1){
							info = topList.get(1);
							if (info != null) {
								if (holder.bottomImage != null) {
									holder.bottomImage.setOnClickListener(this);
									holder.bottomImage.setImage(info.getCover());
								}
							}
						}
					}
					if(layoutType == 77 && topList.size() >= 3){
						info = topList.get(2);
						if (info != null) {
							if (holder.bottomImage != null) {
								holder.bottomImage.setOnClickListener(this);
								holder.bottomImage.setImage(info.getCover());
							}
						}
					}
					break;
				default:
					break;
				}
			}
		} else {
			// Data rows are shifted by one because position 0 is the header.
			RecommendData info = dataList.get(position - 1);
			if (info != null) {
				switch (layoutType ) {
				case 76:
				case 77:
				
				case 78:
					if (holder.topImage != null) {
						holder.topImage.setImage(info.getCover());
					}
					if (holder.titleView != null) {
						// A blank title is shown as an empty string, which also clears any text
						// left over from a recycled row.
						holder.titleView.setText(StringUtils.isBlank(info
								.getTitle()) ? "" : info.getTitle());
					}
					// Descriptions are shown only for layouts 77 and 78; a layout 76 holder has no
					// textView in any case.
					if (holder.textView != null && layoutType != 76) {
						holder.textView.setText(StringUtils.isBlank(info
								.getDescription()) ? "" : info.getDescription());
					}
					break;
				default:
					break;
				}
			}
		}
		return convertView;
	}

	@Override
	public void onClick(View v) {
		RecommendData data;
		// Each header image id maps to a fixed topList index, so the same ids serve all three
		// header layouts. Ids that are not listed do nothing.
		switch (v.getId()) {
			case R.id.freeviewmodel12_item1above:
				//ColumnType = 76
			case R.id.freeviewmodel3_item1above:
				//ColumnType = 78
			case R.id.freeviewmodel4_item1above:
				//ColumnType = 77
			case R.id.freeviewmodel5_item1above:
				//ColumnType = 77
				if(!CollectionUtils.isEmpty(topList) && topList.size() > 0){
					data = topList.get(0);
					if(data != null){
						data.dealWithClickType(ViewStateHelper.getInstance().getContext(), null);
					}
				}
				break;
			// The second entry belongs to the bottom image of the two-image headers and to the
			// center image of the three-image header.
			case R.id.freeviewmodel12_item1bottom:
				//ColumnType = 76
			case R.id.freeviewmodel3_item1bottom:
				//ColumnType = 78
			case R.id.freeviewmodel4_item1center:
				//ColumnType = 77
			case R.id.freeviewmodel5_item1bottom:
				//ColumnType = 77
				if(!CollectionUtils.isEmpty(topList) && topList.size() > 1){
					data = topList.get(1);
					if(data != null){
						data.dealWithClickType(ViewStateHelper.getInstance().getContext(), null);
					}
				}
				break;
			// Only the three-image header has a third target.
			case R.id.freeviewmodel4_item1bottom:
				//ColumnType = 77
				if(!CollectionUtils.isEmpty(topList) && topList.size() > 2){
					data = topList.get(2);
					if(data != null){
						data.dealWithClickType(ViewStateHelper.getInstance().getContext(), null);
					}
				}
				break;
		}
	}

	/**
	 * Non-static, so its listener can read and write the adapter's maxHeight and finalHeight and
	 * call notifyDataSetChanged.
	 */
	public class ViewHolder {

		// 测量各行高度，取最大值作为统一的行高后刷新列表
		public void observeHeight(final ViewGroup parent) {
			// Nothing is observed without a top image, so rows of the unsupported layout never
			// contribute a height.
			if (topImage != null && parent != null) {
				topImage.getViewTreeObserver().addOnGlobalLayoutListener(
						new ViewTreeObserver.OnGlobalLayoutListener() {

							@Override
							public void onGlobalLayout() {
								// Position 0 is the header and is left out of the measurement.
								int position = (Integer) topImage.getTag();
								if (position > 0) {
									int ctHeight = ((View) titleView.getTag()).getHeight();
									// The neighbour is found by child index position - 1.
									// getChildAt returns null for an index the parent does not
									// have, and that ends this pass.
									View lastView = parent.getChildAt(position - 1);
									if (lastView == null) {
										return;
									}
									int lastHeight = lastView.getHeight();
									// When this row and its neighbour differ, maxHeight is raised
									// to the larger of the two; equal heights leave it unchanged.
									// For example, heights 420 and 450 with maxHeight 0 set it to
									// 450.
									if (ctHeight > lastHeight) {
										if (ctHeight > maxHeight) {
											maxHeight = ctHeight;
										}
									} else if (ctHeight < lastHeight) {
										if (lastHeight > maxHeight) {
											maxHeight = lastHeight;
										}
									}
									// Runs once per adapter. The first time the last visible child
									// reports in while finalHeight is still 0, the tallest height
									// seen becomes the shared row height, and the refresh redraws
									// every cell at that height. After that, getView stops adding
									// observers. Cells not laid out yet (height 0) wait, or the
									// refresh would run again on every layout.
									if (position == parent.getChildCount() - 1
											&& finalHeight == 0 && maxHeight > 0) {
										Logger.print("DivideEqualAdapter", "the final  height is %s", maxHeight);
										finalHeight = maxHeight;
										notifyDataSetChanged();
									}
								}
							}
						});
			}
		}
		/**
		 * Views found at inflation. Any of them can stay null depending on the layout, which is
		 * why getView checks each one before use.
		 */
		MyImageView topImage;
		MyImageView bottomImage;
		MyImageView centerImage;
		TextView titleView;
		TextView textView;
	}
}
