/*
 * Renders one recommendation area into the root LinearLayout of fragment_recommend_channel4. It
 * adds a custom title, then one block per category (a clickable name followed by cover-and-title
 * items), then a bottom row of up to four buttons taken from the area's first child. setData must
 * be called before the view is created, since rendering reads both the area and the listener right
 * away. Every clickable view carries a Bundle in its tag; its click handler reports an event when
 * the area has a label and then forwards that Bundle to the listener.
 */
package com.zalvafen.video.sxzg.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.zalvafen.video.sxzg.R;
import com.zalvafen.video.sxzg.beans.RecommendArea;
import com.zalvafen.video.sxzg.beans.RecommendChildren;
import com.zalvafen.video.sxzg.beans.RecommendData;
import com.zalvafen.video.sxzg.beans.SizeBean;
import com.zalvafen.video.sxzg.listener.OnClickTypeListener;
import com.zalvafen.video.sxzg.util.CommonUtils;
import com.zalvafen.video.sxzg.util.Logger;
import com.zalvafen.view.MyImageView;

import java.util.List;

@Deprecated
public class Areacode7Fragment extends BaseFragment
{
    protected static String TAG = Areacode7Fragment.class.getSimpleName();

    /**
     * 模板数据
     */
    private RecommendArea area;

    /**
     * Receives every click Bundle built below. It is supplied together with the area through
     * setData.
     */
    private OnClickTypeListener clickListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View v = inflater.inflate(R.layout.fragment_recommend_channel4, container, false);
        // Rendering happens once, here. Changing the area afterwards does not redraw the view.
        renderContent(v);
        return v;
    }

    /**
     * 页面渲染函数
     *
     * @param v
     */
    private void renderContent(View v)
    {
        // A single catch covers the whole render, so the first exception (for example a null area
        // or a null data list) stops all further rows. Views already added stay in place, and the
        // failure is only logged.
        try
        {
            // custom area code title
            FragmentRecommendHelper.bindCustomTitle(v, area, clickListener);

            // bind content of area7
            List<RecommendChildren> categorylist = area.getCategorys();
            // A null or empty category list adds no category blocks, but the bottom row below is
            // still built.
            if (categorylist != null && categorylist.size() > 0)
            {
                for (int i = 0; i < categorylist.size(); i++)
                {
                    RecommendChildren category = categorylist.get(i);

                    // Inflated with no parent, so the layout params take effect when the block is
                    // added to the root.
                    View category_item = View.inflate(getActivity(), R.layout.fragment_recommend_channel4_category_item, null);
                    TextView categoryname = (TextView) category_item.findViewById(R.id.tv_categoryname);
                    LinearLayout category_item_container = (LinearLayout) category_item.findViewById(R.id.fragment_recommend_channel4_category_item_content);
                    categoryname.setText(category.getCategoryname());

                    // The category's click data travels in the view tag, so the shared handler can
                    // read clickType, clickParam and cname from the clicked view. cname is read
                    // back from the TextView, so it matches the name just shown.
                    Bundle catergoryBundle = new Bundle();
                    catergoryBundle.putInt("clickType", category.getClickType());
                    catergoryBundle.putString("clickParam", category.getClickParam());
                    catergoryBundle.putString("cname", categoryname.getText().toString());
                    categoryname.setTag(catergoryBundle);
                    categoryname.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            Bundle bundle = (Bundle) v.getTag();
                            // Reporting needs a labelled area, but the click is forwarded to the
                            // listener either way.
                            if (area != null && area.getLabel() != null)
                            {
                                // 点击更多分类上报
                                CommonUtils.reportEvent(10007, area.getLabel().getName(), bundle.getString("cname"));
                            }
                            clickListener.onClickType(bundle);
                        }

                    });

                    // add category child content
                    List<RecommendData> list = category.getData();

                    // The data list is not checked for null here. A null list throws, and the
                    // outer catch then ends rendering.
                    for (int j = 0; j < list.size(); j++)
                    {
                        View category_child_item = View.inflate(getActivity(), R.layout.fragment_recommend_channel4_item, null);
                        MyImageView fragment_recommend_channel4_item_cover = (MyImageView) category_child_item
                                .findViewById(R.id.fragment_recommend_channel4_item_cover);
                        TextView fragment_recommend_channel4_item_title = (TextView) category_child_item
                                .findViewById(R.id.fragment_recommend_channel4_item_title);

                        // The same scaled size is computed again for each item. Both the cover and
                        // its RelativeLayout parent get exactly that width and height, so the
                        // parent wraps the image with no extra space.
                        SizeBean sizeBean = FragmentRecommendHelper.calcScaledSize(getActivity(), 95, 120);
                        RelativeLayout.LayoutParams mImageParams = new RelativeLayout.LayoutParams(sizeBean.getWidth(), sizeBean.getHeight());
                        fragment_recommend_channel4_item_cover.setLayoutParams(mImageParams);

                        RelativeLayout mImageRelativeLayout = (RelativeLayout) fragment_recommend_channel4_item_cover.getParent();
                        // LinearLayout.LayoutParams are used because the cover's RelativeLayout
                        // sits inside a LinearLayout within the item layout.
                        LinearLayout.LayoutParams mRelativeParams = new LinearLayout.LayoutParams(sizeBean.getWidth(), sizeBean.getHeight());
                        mImageRelativeLayout.setLayoutParams(mRelativeParams);

                        fragment_recommend_channel4_item_cover.setImage(list.get(j).getCover());
                        fragment_recommend_channel4_item_title.setText(list.get(j).getTitle());

                        // The handler below reads the "title" key from this Bundle for the report,
                        // so buildClickBundle is expected to put the item title there.
                        category_child_item.setTag(CommonUtils.buildClickBundle(list.get(j)));
                        category_child_item.setOnClickListener(new View.OnClickListener()
                        {
                            @Override
                            public void onClick(View v)
                            {
                                Bundle bundle = (Bundle) v.getTag();
                                if (area != null && area.getLabel() != null)
                                {
                                    // 点击更多分类上报
                                    CommonUtils.reportEvent(10007, area.getLabel().getName(), bundle.getString("title"));
                                }
                                clickListener.onClickType(bundle);
                            }
                        });
                        category_item_container.addView(category_child_item);
                    }
                    // The root view is cast on each pass. Category blocks are appended in list
                    // order after whatever the layout already holds.
                    LinearLayout ll = (LinearLayout) v;
                    ll.addView(category_item);
                }
            }

            // add button
            List<RecommendChildren> children_list = area.getChildren();
            // Only the first child feeds the bottom row, and any further children are ignored.
            if (children_list != null && children_list.size() > 0)
            {
                LinearLayout mContainer = (LinearLayout) View.inflate(getActivity(), R.layout.fragment_recommend_channel4_bottom_layout, null);
                TableRow mTableRow = (TableRow) mContainer.findViewById(R.id.tablerow_bottom);
                TextView mLabel = (TextView) mContainer.findViewById(R.id.tablerow_bottom_tag);
                mLabel.setText(children_list.get(0).getIndexname());
                List<RecommendData> list = children_list.get(0).getData();
                // The TableRow has four fixed button slots. For example, with three items, slots
                // 0–2 get titles with red, gray and red backgrounds, and slot 3 is hidden. Items
                // past the fourth are never shown.
                for (int i = 0; i < 4; i++)
                {
                    if (i < list.size())
                    {
                        Button bt = (Button) mTableRow.getChildAt(i).findViewById(R.id.btn_title);
                        bt.setText(list.get(i).getTitle());
                        // Even slots get the red background and odd slots the gray one, so the
                        // buttons alternate.
                        if (i % 2 == 0)
                        {
                            bt.setBackgroundResource(R.drawable.text_bg_red);
                        }
                        else
                        {
                            bt.setBackgroundResource(R.drawable.text_bg_gray);
                        }

                        bt.setTag(CommonUtils.buildClickBundle(list.get(i)));
                        bt.setOnClickListener(new View.OnClickListener()
                        {
                            @Override
                            public void onClick(View v)
                            {
                                Bundle bundle = (Bundle) v.getTag();
                                if (area != null && area.getLabel() != null)
                                {
                                    // 点击更多分类上报
                                    CommonUtils.reportEvent(10007, area.getLabel().getName(), bundle.getString("title"));
                                }
                                clickListener.onClickType(bundle);
                            }
                        });
                    }
                    else
                    {
                        // INVISIBLE rather than GONE keeps the empty cell's space, so the filled
                        // buttons stay in their columns.
                        mTableRow.getChildAt(i).setVisibility(View.INVISIBLE);
                    }
                }
                LinearLayout ll = (LinearLayout) v;
                ll.addView(mContainer);
            }

        }
        catch (Exception e)
        {
            Logger.d(TAG, "initView exception: " + e.getMessage());
        }
    }

    /**
     * Stores both values for the one render in onCreateView. Call this before the fragment's view
     * is created.
     */
    public void setData(RecommendArea area, OnClickTypeListener listener)
    {
        this.area = area;
        this.clickListener = listener;
    }

}
