/*
 * Binds the title bar of a recommend module and turns taps on recommend items into screens,
 * playback checks, downloads or calls. The two title binders fill the same child views, but they
 * route clicks differently. bindCustomTitle hands a Bundle built by CommonUtils.toBundle to an
 * OnClickTypeListener. bindCustomTitleData calls dealWithClickType on the tapped RecommendData,
 * using the context held by ViewStateHelper. dealWithClickType2 reads a Bundle's clickType, mostly
 * picks an Activity and rewrites keys in that same Bundle before starting it, with free-live and
 * play-auth checks in front of playback screens. The remaining static helpers map type codes, warn
 * when the network is down, scale a size to the screen width and split text over two TextViews.
 */
package com.zalvafen.video.sxzg.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.zalvafen.moviebook.MovieBookDetailActivity;
import com.zalvafen.moviebook.MovieBookListActivity;
import com.zalvafen.moviebook.SquareActivity;
import com.zalvafen.video.sxzg.ChannelListActivity;
import com.zalvafen.video.sxzg.ComplexActivity;
import com.zalvafen.video.sxzg.ComplexListActivity;
import com.zalvafen.video.sxzg.InfoHomeActivity;
import com.zalvafen.video.sxzg.InteractiveDetailActivity;
import com.zalvafen.video.sxzg.InteractiveGoldAreaActivity;
import com.zalvafen.video.sxzg.LiveInteractActivity;
import com.zalvafen.video.sxzg.MessageActivity;
import com.zalvafen.video.sxzg.MovieListActivity;
import com.zalvafen.video.sxzg.PosterTVActivity;
import com.zalvafen.video.sxzg.R;
import com.zalvafen.video.sxzg.VideoDetailNewActivity;
import com.zalvafen.video.sxzg.ZiXunDetailActivity;
import com.zalvafen.video.sxzg.beans.ActionReport;
import com.zalvafen.video.sxzg.beans.RecommendArea;
import com.zalvafen.video.sxzg.beans.RecommendData;
import com.zalvafen.video.sxzg.beans.SizeBean;
import com.zalvafen.video.sxzg.beans.staticbean.LableStaticArea;
import com.zalvafen.video.sxzg.db.DatabaseHelper;
import com.zalvafen.video.sxzg.db.FreeLiveDao;
import com.zalvafen.video.sxzg.db.ProductDao;
import com.zalvafen.video.download.Download;
import com.zalvafen.video.download.DownloadTaskManager;
import com.zalvafen.video.sxzg.listener.OnClickTypeListener;
import com.zalvafen.video.sxzg.reporter.ActionReporter;
import com.zalvafen.video.sxzg.download.AreaCodeTask;
import com.zalvafen.video.sxzg.download.DownloadHelper;
import com.zalvafen.video.sxzg.util.CommonUtils;
import com.zalvafen.video.sxzg.util.Logger;
import com.zalvafen.video.sxzg.util.ViewStateHelper;
import com.zalvafen.view.ToastHelper;

import java.util.List;

/**
 * 推荐页标题栏绑定与点击跳转的辅助方法
 */
public class FragmentRecommendHelper {

    private static int lastPosition = -1;

    /**
     * Log tag for the info and error lines written by the methods below; it is the class's simple
     * name.
     */
    protected static String logTag = FragmentRecommendHelper.class.getSimpleName();

    /**
     * 自定义标题栏
     */
    public static void bindCustomTitle(final View v, final RecommendArea area,
                                       final OnClickTypeListener listener) {
        // The whole binding runs inside one try. A missing child id (findViewById returns null) or
        // a null area throws, is logged as "setTitle exception", and leaves the title bound only
        // up to the failing step.
        try {
            // Every optional child is set to GONE first. A view that was bound before for another
            // area therefore keeps none of that area's tip, action, tags or link; each one is
            // shown again only when the new area supplies it.
            View titleLayout = v.findViewById(R.id.fragment_recommend_custom_title_layout);
            titleLayout.setVisibility(View.GONE);
            ImageView icon = (ImageView) v.findViewById(R.id.fragment_recommend_custom_title_icon);
            TextView name = (TextView) v.findViewById(R.id.fragment_recommend_custom_title_name);
            TextView price = (TextView) v.findViewById(R.id.fragment_recommend_custom_title_price);
            price.setVisibility(View.GONE);
            TextView action = (TextView) v.findViewById(R.id.fragment_recommend_custom_title_action);
            action.setVisibility(View.GONE);
            TextView tag1 = (TextView) v.findViewById(R.id.fragment_recommend_custom_title_tag1);
            tag1.setVisibility(View.GONE);
            TextView tagSep = (TextView) v.findViewById(R.id.fragment_recommend_custom_title_tag_sep);
            tagSep.setVisibility(View.GONE);
            TextView tag2 = (TextView) v.findViewById(R.id.fragment_recommend_custom_title_tag2);
            tag2.setVisibility(View.GONE);
            TextView moreTv = (TextView) v.findViewById(R.id.fragment_recommend_custom_title_more);
            Button link = (Button) v.findViewById(R.id.fragment_recommend_custom_title_link);
            link.setVisibility(View.GONE);
            // With a label, the layout, name and icon are shown and the label's tip fills the
            // price view. When the tip is null or empty, the price view stays hidden.
            if (area.getLabel() != null) {
                titleLayout.setVisibility(View.VISIBLE);
                name.setVisibility(View.VISIBLE);
                icon.setVisibility(View.VISIBLE);
                // icon_00 is set before the index lookup, so it stays in place whenever the lookup
                // below finds no drawable.
                icon.setImageResource(R.drawable.icon_00);
                name.setText(area.getLabel().getName());
                String tip = area.getLabel().getTip();
                if (TextUtils.isEmpty(tip)) {
                    price.setVisibility(View.GONE);
                } else {
                    price.setText(tip);
                    price.setVisibility(View.VISIBLE);
                }
                // The null checks are repeated inside the listener because it runs at tap time. It
                // reports code 10511 with the label name as both name arguments, then passes the
                // label's bundle to the listener.
                titleLayout.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (area != null && area.getLabel() != null) {
                            CommonUtils.reportRecommendClick(10511, area.getAreaCode(), area.getLabel().getName(), area.getLabel().getName());
                            listener.onClickType(CommonUtils.toBundle(area.getLabel()));
                        }

                    }
                });
                // Index mapping: 1 to 16 and 26 to 32 pick the drawable with the same number. For
                // example, 27 gives icon_27. A value such as 20 or 40 leaves id at -1, and 0 or a
                // negative value skips the switch, so icon_00 stays.
                if (area.getLabel().getIconindex() > 0) {
                    int id = -1;
                    switch (area.getLabel().getIconindex()) {
                        case 1:
                            id = R.drawable.icon_01;
                            break;
                        case 2:
                            id = R.drawable.icon_02;
                            break;
                        case 3:
                            id = R.drawable.icon_03;
                            break;
                        case 4:
                            id = R.drawable.icon_04;
                            break;
                        case 5:
                            id = R.drawable.icon_05;
                            break;
                        case 6:
                            id = R.drawable.icon_06;
                            break;
                        case 7:
                            id = R.drawable.icon_07;
                            break;
                        case 8:
                            id = R.drawable.icon_08;
                            break;
                        case 9:
                            id = R.drawable.icon_09;
                            break;
                        case 10:
                            id = R.drawable.icon_10;
                            break;
                        case 11:
                            id = R.drawable.icon_11;
                            break;
                        case 12:
                            id = R.drawable.icon_12;
                            break;
                        case 13:
                            id = R.drawable.icon_13;
                            break;
                        case 14:
                            id = R.drawable.icon_14;
                            break;
                        case 15:
                            id = R.drawable.icon_15;
                            break;
                        case 16:
                            id = R.drawable.icon_16;
                            break;
                        case 26:
                            id = R.drawable.icon_26;
                            break;
                        case 27:
                            id = R.drawable.icon_27;
                            break;
                        case 28:
                            id = R.drawable.icon_28;
                            break;
                        case 29:
                            id = R.drawable.icon_29;
                            break;
                        case 30:
                            id = R.drawable.icon_30;
                            break;
                        case 31:
                            id = R.drawable.icon_31;
                            break;
                        case 32:
                            id = R.drawable.icon_32;
                            break;
                    }
                    // -1 is the no-match marker, so the image is replaced only when a case above
                    // matched.
                    if (id > 0) {
                        icon.setImageResource(id);
                    }
                }
            } else {
                // Without a label the layout is still made visible. No name text, tip or layout
                // click listener is set in this branch.
                titleLayout.setVisibility(View.VISIBLE);
            }
            // A link with a null or empty name keeps the action view hidden. Otherwise the name is
            // shown padded with one space on each side; for example "Go" is displayed as " Go ".
            if (area.getLink() != null) {
                String clickParam = area.getLink().getName();
                if (TextUtils.isEmpty(clickParam)) {
                    action.setVisibility(View.GONE);
                } else {
                    action.setVisibility(View.VISIBLE);
                    action.setText(" " + clickParam + " ");
                    action.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // The click report needs both link and label, but the listener below
                            // is called even when the label is null, so the link still opens
                            // without a report.
                            if (area != null && area.getLink() != null && area.getLabel() != null) {
                                CommonUtils.reportRecommendClick(10512, area.getAreaCode(), area.getLabel().getName(), area.getLink().getName());
                            }
                            listener.onClickType(CommonUtils.toBundle(area.getLink()));

                        }
                    });
                    action.setVisibility(View.VISIBLE);
                }
            }
            // Tag rules: an empty or null list hides both tags and the separator. Exactly one
            // non-null tag fills tag1 only. Two or more fill tag1, the separator and tag2, and any
            // tag beyond the second is ignored. Each tag shows its name, falling back to its title
            // when the name is null or empty.
            final List<RecommendData> tags = area.getTags();
            if (tags != null && tags.size() > 0) {
                // When the single tag is null, this branch is skipped and, because the size check
                // below also fails, all tag views stay hidden.
                if (tags.size() == 1 && tags.get(0) != null) {
                    tag1.setVisibility(View.VISIBLE);
                    tag2.setVisibility(View.GONE);
                    // Example: a tag with name "" and title "News" displays "News"; a tag with
                    // name "Sports" displays "Sports" whatever its title.
                    String tagName = tags.get(0).getName() == null || tags.get(0).getName().length() <= 0 ? tags
                            .get(0).getTitle() : tags.get(0).getName();
                    tag1.setText(tagName);
                    tag1.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            if (area != null && area.getLabel() != null && tags != null && tags.get(0) != null) {
                                // The report carries the tag's name, not the title shown as a
                                // fallback, so a tag displayed by its title reports an empty or
                                // null name.
                                CommonUtils.reportRecommendClick(10513, area.getAreaCode(), area.getLabel().getName(), tags.get(0).getName());
                            }
                            listener.onClickType(CommonUtils.toBundle(tags.get(0)));
                        }
                    });
                }
                // Each of the first two tags is checked on its own. With a null first tag and a
                // non-null second one, tag2 and the separator are shown while tag1 stays hidden.
                if (tags.size() >= 2) {
                    if (tags.get(0) != null) {
                        tag1.setVisibility(View.VISIBLE);
                        String tagName = tags.get(0).getName() == null || tags.get(0).getName().length() <= 0 ? tags
                                .get(0).getTitle() : tags.get(0).getName();
                        tag1.setText(tagName);
                        tag1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (area != null && area.getLabel() != null && tags != null && tags.get(0) != null) {
                                    CommonUtils.reportRecommendClick(10513, area.getAreaCode(), area.getLabel().getName(), tags.get(0).getName());
                                }
                                listener.onClickType(CommonUtils.toBundle(tags.get(0)));
                            }
                        });
                    }
                    if (tags.get(1) != null) {
                        tag2.setVisibility(View.VISIBLE);
                        // The separator is tied to the second tag; it becomes visible only here,
                        // never in the single-tag case.
                        tagSep.setVisibility(View.VISIBLE);
                        String tagName = tags.get(1).getName() == null || tags.get(1).getName().length() <= 0 ? tags
                                .get(1).getTitle() : tags.get(1).getName();
                        tag2.setText(tagName);
                        tag2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (area != null && area.getLabel() != null && tags != null && tags.get(1) != null) {
                                    CommonUtils.reportRecommendClick(10513, area.getAreaCode(), area.getLabel().getName(), tags.get(1).getName());
                                }
                                listener.onClickType(CommonUtils.toBundle(tags.get(1)));
                            }
                        });
                    }
                }
            } else {
                tag1.setVisibility(View.GONE);
                tagSep.setVisibility(View.GONE);
                tag2.setVisibility(View.GONE);
            }
            // The "more" view is shown only when the area has a more item, and its text is that
            // item's name.
            if (area.getMore() != null) {
                moreTv.setVisibility(View.VISIBLE);
                moreTv.setText(area.getMore().getName());
                moreTv.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        // A fresh bundle is built at tap time. When a label exists, it also
                        // carries the label's name under "name"; dealWithClickType2 uses "name" as
                        // the title whenever "title" is empty.
                        Bundle b = CommonUtils.toBundle(area.getMore());
                        if (area.getLabel() != null) {
                            CommonUtils.reportRecommendClick(10514, area.getAreaCode(), area.getLabel().getName(), area.getMore().getName());
                            b.putString("name", area.getLabel().getName());

                        }
                        listener.onClickType(b);
                    }
                });
            } else {
                moreTv.setVisibility(View.GONE);
            }
            // The link button gets the same target as the action text above, and both report code
            // 10512. Here the report needs only the label, and the click still goes to the
            // listener when the label is null.
            if (area.getLink() != null) {
                link.setText(area.getLink().getName());
                link.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (area.getLabel() != null) {
                            CommonUtils.reportRecommendClick(10512, area.getAreaCode(), area.getLabel().getName(), area.getLink().getName());
                        }
                        listener.onClickType(CommonUtils.toBundle(area.getLink()));
                    }
                });
            } else {
                link.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            // Exceptions are logged with their message only; the stack trace is not written.
            Logger.error(logTag, "setTitle exception: " + e.getMessage());
        }
    }

    /**
     * 自定义标题栏
     */
    public static void bindCustomTitleData(final View v, final List<RecommendData> tags, final RecommendData more, final RecommendData link, final RecommendData label,
                                           final int areaCode) {

        // Same layout and reset rules as bindCustomTitle, but the parts are passed separately and
        // clicks are handled by each RecommendData itself. This method has no try block, so a
        // missing view or a null argument throws to the caller.
        View titleLayout = v.findViewById(R.id.fragment_recommend_custom_title_layout);
        titleLayout.setVisibility(View.GONE);
        ImageView icon = (ImageView) v.findViewById(R.id.fragment_recommend_custom_title_icon);
        TextView name = (TextView) v.findViewById(R.id.fragment_recommend_custom_title_name);
        TextView price = (TextView) v.findViewById(R.id.fragment_recommend_custom_title_price);
        price.setVisibility(View.GONE);
        TextView action = (TextView) v.findViewById(R.id.fragment_recommend_custom_title_action);
        action.setVisibility(View.GONE);
        TextView tag1 = (TextView) v.findViewById(R.id.fragment_recommend_custom_title_tag1);
        tag1.setVisibility(View.GONE);
        TextView tagSep = (TextView) v.findViewById(R.id.fragment_recommend_custom_title_tag_sep);
        tagSep.setVisibility(View.GONE);
        TextView tag2 = (TextView) v.findViewById(R.id.fragment_recommend_custom_title_tag2);
        tag2.setVisibility(View.GONE);
        TextView moreTv = (TextView) v.findViewById(R.id.fragment_recommend_custom_title_more);
        Button linkBtn = (Button) v.findViewById(R.id.fragment_recommend_custom_title_link);
        linkBtn.setVisibility(View.GONE);
        // Label handling mirrors bindCustomTitle: the name is shown, the tip goes into the price
        // view when non-empty, and icon_00 is set before the index lookup.
        if (label != null) {
            titleLayout.setVisibility(View.VISIBLE);
            name.setVisibility(View.VISIBLE);
            icon.setVisibility(View.VISIBLE);
            icon.setImageResource(R.drawable.icon_00);
            name.setText(label.getName());
            String tip = label.getTip();
            if (TextUtils.isEmpty(tip)) {
                price.setVisibility(View.GONE);
            } else {
                price.setText(tip);
                price.setVisibility(View.VISIBLE);
            }
            // Tapping the title reports code 10511 and then opens the more item, not the label.
            // When more is null, the tap only reports.
            titleLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (label != null) {
                        CommonUtils.reportRecommendClick(10511, areaCode, label.getName(), label.getName());
                        if (more != null) {
                            // The context comes from ViewStateHelper's singleton rather than from
                            // the bound view. That singleton must already hold a context when the
                            // tap happens.
                            more.dealWithClickType(ViewStateHelper.getInstance().getContext());
                        }
                    }

                }
            });
            // Same index-to-drawable mapping as in bindCustomTitle: 1 to 16 and 26 to 32 are
            // matched, and every other positive value keeps icon_00.
            if (label.getIconindex() > 0) {
                int id = -1;
                switch (label.getIconindex()) {
                    case 1:
                        id = R.drawable.icon_01;
                        break;
                    case 2:
                        id = R.drawable.icon_02;
                        break;
                    case 3:
                        id = R.drawable.icon_03;
                        break;
                    case 4:
                        id = R.drawable.icon_04;
                        break;
                    case 5:
                        id = R.drawable.icon_05;
                        break;
                    case 6:
                        id = R.drawable.icon_06;
                        break;
                    case 7:
                        id = R.drawable.icon_07;
                        break;
                    case 8:
                        id = R.drawable.icon_08;
                        break;
                    case 9:
                        id = R.drawable.icon_09;
                        break;
                    case 10:
                        id = R.drawable.icon_10;
                        break;
                    case 11:
                        id = R.drawable.icon_11;
                        break;
                    case 12:
                        id = R.drawable.icon_12;
                        break;
                    case 13:
                        id = R.drawable.icon_13;
                        break;
                    case 14:
                        id = R.drawable.icon_14;
                        break;
                    case 15:
                        id = R.drawable.icon_15;
                        break;
                    case 16:
                        id = R.drawable.icon_16;
                        break;
                    case 26:
                        id = R.drawable.icon_26;
                        break;
                    case 27:
                        id = R.drawable.icon_27;
                        break;
                    case 28:
                        id = R.drawable.icon_28;
                        break;
                    case 29:
                        id = R.drawable.icon_29;
                        break;
                    case 30:
                        id = R.drawable.icon_30;
                        break;
                    case 31:
                        id = R.drawable.icon_31;
                        break;
                    case 32:
                        id = R.drawable.icon_32;
                        break;
                }
                if (id > 0) {
                    icon.setImageResource(id);
                }
            }
        } else {
            // A missing label still shows the layout, but no name text, tip or title listener is
            // set.
            titleLayout.setVisibility(View.VISIBLE);
        }
        // A link whose name is null or empty keeps the action view hidden. Otherwise the action
        // view shows the padded name.
        if (link != null) {
            String clickParam = link.getName();
            if (TextUtils.isEmpty(clickParam)) {
                action.setVisibility(View.GONE);
            } else {
                action.setVisibility(View.VISIBLE);
                action.setText(" " + clickParam + " ");
                action.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The report needs the label; the link opens through its own click
                        // handling whether or not the label is present.
                        if (link != null && label != null) {
                            CommonUtils.reportRecommendClick(10512, areaCode, label.getName(), link.getName());

                        }
                        link.dealWithClickType(ViewStateHelper.getInstance().getContext());

                    }
                });
                action.setVisibility(View.VISIBLE);
            }
        }

        // Tag visibility and text follow the same one-tag and two-tag rules as bindCustomTitle. A
        // tap reports code 10513 when the label exists, then calls dealWithClickType on the tapped
        // tag.
        if (tags != null && tags.size() > 0) {
            if (tags.size() == 1 && tags.get(0) != null) {
                tag1.setVisibility(View.VISIBLE);
                tag2.setVisibility(View.GONE);
                String tagName = tags.get(0).getName() == null || tags.get(0).getName().length() <= 0 ? tags
                        .get(0).getTitle() : tags.get(0).getName();
                tag1.setText(tagName);
                tag1.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (label != null && tags != null && tags.get(0) != null) {
                            CommonUtils.reportRecommendClick(10513, areaCode, label.getName(), tags.get(0).getName());
                        }
                        tags.get(0).dealWithClickType(ViewStateHelper.getInstance().getContext());
                    }
                });
            }
            // With two or more tags, a null first tag still lets the second tag and the separator
            // show.
            if (tags.size() >= 2) {
                if (tags.get(0) != null) {
                    tag1.setVisibility(View.VISIBLE);
                    String tagName = tags.get(0).getName() == null || tags.get(0).getName().length() <= 0 ? tags
                            .get(0).getTitle() : tags.get(0).getName();
                    tag1.setText(tagName);
                    tag1.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            if (label != null && tags != null && tags.get(0) != null) {
                                CommonUtils.reportRecommendClick(10513, areaCode, label.getName(), tags.get(0).getName());
                            }
                            tags.get(0).dealWithClickType(ViewStateHelper.getInstance().getContext());

                        }
                    });
                }
                if (tags.get(1) != null) {
                    tag2.setVisibility(View.VISIBLE);
                    tagSep.setVisibility(View.VISIBLE);
                    String tagName = tags.get(1).getName() == null || tags.get(1).getName().length() <= 0 ? tags
                            .get(1).getTitle() : tags.get(1).getName();
                    tag2.setText(tagName);
                    tag2.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            if (label != null && tags != null && tags.get(1) != null) {
                                CommonUtils.reportRecommendClick(10513, areaCode, label.getName(), tags.get(1).getName());
                            }
                            tags.get(1).dealWithClickType(ViewStateHelper.getInstance().getContext());
                        }
                    });
                }
            }
        } else {
            tag1.setVisibility(View.GONE);
            tagSep.setVisibility(View.GONE);
            tag2.setVisibility(View.GONE);
        }

        // The more view shows the more item's name. A tap reports code 10514 when the label
        // exists, then runs the more item's own click handling.
        if (more != null) {
            moreTv.setVisibility(View.VISIBLE);
            moreTv.setText(more.getName());
            moreTv.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    Bundle b = CommonUtils.toBundle(more);
                    if (label != null) {
                        CommonUtils.reportRecommendClick(10514, areaCode, label.getName(), more.getName());
                        b.putString("name", label.getName());
                    }
                    if (more != null) {
                        more.dealWithClickType(ViewStateHelper.getInstance().getContext());
                    }
                }
            });
        } else {
            moreTv.setVisibility(View.GONE);
        }

        // The link button opens the same item as the action text. Both report code 10512, and here
        // the report depends only on the label being present.
        if (link != null) {
            linkBtn.setText(link.getName());
            linkBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (label != null) {
                        CommonUtils.reportRecommendClick(10512, areaCode, label.getName(), link.getName());
                    }
                    link.dealWithClickType(ViewStateHelper.getInstance().getContext());
                }
            });
        } else {
            linkBtn.setVisibility(View.GONE);
        }
    }

    /**
     * 对点击行为进行处理
     */
    @Deprecated
    public static void dealWithClickType2(final Context con, Bundle data) {
        // Any exception inside the dispatch is logged as "dealWithClickType exception" and ends
        // the call, so nothing is opened. Examples are a non-numeric clickParam where an int is
        // parsed, or a null name where its hash is taken.
        try {
            // Bundle.getInt returns 0 for a missing key and getString returns null, so a bundle
            // without clickType takes case 0. A missing liveType or imgtype also reads as 0.
            int clickType = data.getInt("clickType");
            String clickParam = data.getString("clickParam");
            // These locals keep the values read at entry. Later putString calls that rewrite
            // "contentId" or "title" in the bundle do not change them, so every free-live lookup
            // below uses the original ids.
            String contentId = data.getString("contentId");
            String pId = data.getString("productId");
            String liveId = data.getString("liveId");
            String title = data.getString("title");
            String name = data.getString("name");
            String liveName = data.getString("liveName");
            int liveType = data.getInt("liveType");
            String livestartTime = data.getString("startTime");
            String liveendTime = data.getString("endTime");
            String titlePath = data.getString("path");
            String cover = data.getString("cover");
            String version = data.getString("ver");
            String freeflag = data.getString("freeflag");
            String parentContentid = data.getString("parentContentid");
            int imgtype = data.getInt("imgtype");
            // Both DAOs are created on every call from the ORMLite helper for ViewStateHelper's
            // context, not from con.
            ProductDao productDao = new ProductDao(OpenHelperManager.getHelper(ViewStateHelper.getInstance()
                    .getContext(), DatabaseHelper.class));
            FreeLiveDao freeLiveDao = new FreeLiveDao(OpenHelperManager.getHelper(
                    ViewStateHelper.getInstance().getContext(), DatabaseHelper.class));
            // The network check only shows a toast; dispatch continues even when no network is
            // available.
            checkNetwork(con);
            Logger.info(logTag, "bundle-->" + data.toString());
            Intent intent = null;
            switch (clickType) {
                // Case 11: "title" falls back to "name" when it is null or empty, and "path" is
                // set to clickParam before the whole bundle is handed to InfoHomeActivity.
                case 11:
                    intent = new Intent(con, InfoHomeActivity.class);
                    data.putString("title", title != null && title.length() > 0 ? title : name);
                    data.putString("path", clickParam);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtras(data);
                    con.startActivity(intent);
                    break;
                // Case 0: clickParam is a numeric subtype that picks the target. For example, "0"
                // opens a VOD detail, "1" and "2" open live playback, and "3" to "6" open detail
                // screens. A null or non-numeric clickParam makes parseInt throw, and the catch
                // ends the call.
                case 0:
                    int clickPr = Integer.parseInt(clickParam);
                    switch (clickPr) {
                        case 0:// 跳转到vod详情页
                            // A contentType of 2 opens MovieBookDetailActivity with video_from 2
                            // and skips both the product and the auth check.
                            if (data.containsKey("contentType") && data.getInt("contentType") == 2) {
                                intent = new Intent(con, MovieBookDetailActivity.class);
                                data.putInt("video_from", 2);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.putExtras(data);
                                con.startActivity(intent);
                            } else {
                                // 如过freeflag不为空,放入bundle
                                if (!TextUtils.isEmpty(freeflag)) {
                                    data.putString("freeflag", freeflag);
                                }
                                // Because of the short-circuit, checkPlayAuth runs only when the
                                // local product table has no row for productId. Opening needs one
                                // of the two to succeed; otherwise nothing happens.
                                if (productDao.hasProduct(pId) || CommonUtils.checkPlayAuth(con, data)) {
                                    intent = new Intent(con, VideoDetailNewActivity.class);
                                    data.putString("auth_action", "play_video");
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    intent.putExtras(data);
                                    // putExtra after putExtras replaces the bundle's String
                                    // "clickParam" with the parsed int. For example, "0" arrives
                                    // in the detail screen as int 0.
                                    intent.putExtra("clickParam", clickPr);
                                    con.startActivity(intent);
                                }
                            }
                            break;
                        // Any free-live id passed in is dropped first, so for subtype 1 only the
                        // free-live lookup of liveType 1, 2 and other values can add one. liveType
                        // 0 never adds one.
                        case 1:
                            // 清除免费直播标识
                            data.remove("freeliveId");
                            switch (liveType) {
                                case 0:
                                    // Live ids fill each other in: with liveId empty and contentId
                                    // "c", both "liveid" and "contentId" become "c". "title" falls
                                    // back to liveName.
                                    data.putString("liveid", TextUtils.isEmpty(liveId) ? contentId : liveId);
                                    data.putString("contentId", TextUtils.isEmpty(contentId) ? liveId : contentId);
                                    data.putString("title", TextUtils.isEmpty(title) ? liveName : title);
                                    data.putString("auth_action", "comment_play_video");
                                    data.putString("ptype", "2");
                                    data.putBoolean("recommend", false);
                                    // The "pId" range is stored as the two formatted times joined
                                    // by "-", and only when both start and end times are present.
                                    if (livestartTime != null && liveendTime != null) {
                                        data.putString("pId", CommonUtils.formatTime(livestartTime) + "-"
                                                + CommonUtils.formatTime(liveendTime));
                                    }
                                    if (CommonUtils.checkPlayAuth(con, data)) {
                                        intent = new Intent(con, LiveInteractActivity.class);
                                        intent.putExtras(data);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        con.startActivity(intent);
                                    }
                                    break;
                                case 1:
                                case 2:
                                    // For liveType 1 and 2, "contentId" prefers liveId. The
                                    // free-live lookup below keys on the original contentId and
                                    // falls back to liveId only when contentId is empty.
                                    data.putString("contentId", TextUtils.isEmpty(liveId) ? contentId : liveId);
                                    data.putString("title", TextUtils.isEmpty(liveName) ? title : liveName);
                                    data.putString("auth_action", "comment_play_video");
                                    data.putString("ptype", "3");
                                    data.putBoolean("recommend", false);
                                    data.putString("liveName",
                                            TextUtils.isEmpty(liveName) ? title : liveName);
                                    // queryById runs twice for the same key. A record's free-live
                                    // id is kept only when it is non-empty and contains no "null"
                                    // substring, so both "null" and "12null" are rejected.
                                    String freeliveId = null;
                                    // 判断是不是免费直播
                                    if (freeLiveDao != null
                                            && freeLiveDao.queryById(TextUtils.isEmpty(contentId) ? liveId
                                            : contentId) != null) {
                                        freeliveId = freeLiveDao.queryById(
                                                TextUtils.isEmpty(contentId) ? liveId : contentId)
                                                .getFreeLiveId();
                                    }
                                    if (!TextUtils.isEmpty(freeliveId) && !freeliveId.contains("null")) {
                                        data.putString("freeliveId", freeliveId);
                                    }
                                    // 判断是否能播放
                                    if (data.containsKey("freeliveId")
                                            || CommonUtils.checkPlayAuth(con, data)) {
                                        intent = new Intent(con, LiveInteractActivity.class);
                                        // "clickParam" is overwritten in the bundle with the int
                                        // subtype before the extras are copied into the intent.
                                        data.putInt("clickParam", clickPr);
                                        data.putString("auth_action", "play_video");
                                        intent.putExtras(data);
                                        con.startActivity(intent);
                                    }
                                    break;
                                // Any other liveType follows the live path of 1 and 2, but does
                                // not store clickParam as an int.
                                default:
                                    data.putString("contentId", TextUtils.isEmpty(liveId) ? contentId
                                            : liveId);
                                    data.putString("title", TextUtils.isEmpty(liveName) ? title
                                            : liveName);
                                    data.putString("auth_action", "comment_play_video");
                                    data.putString("ptype", "3");
                                    data.putBoolean("recommend", false);
                                    data.putString("liveName",
                                            TextUtils.isEmpty(liveName) ? title : liveName);
                                    String freeid = null;
                                    // 判断是不是免费直播
                                    if (freeLiveDao != null
                                            && freeLiveDao.queryById(TextUtils.isEmpty(contentId) ? liveId
                                            : contentId) != null) {
                                        freeid = freeLiveDao.queryById(
                                                TextUtils.isEmpty(contentId) ? liveId : contentId)
                                                .getFreeLiveId();
                                    }
                                    if (!TextUtils.isEmpty(freeid) && !freeid.contains("null")) {
                                        data.putString("freeliveId", freeid);
                                    }
                                    // 判断是否能播放
                                    if (data.containsKey("freeliveId")
                                            || CommonUtils.checkPlayAuth(con, data)) {
                                        intent = new Intent(con, LiveInteractActivity.class);
                                        data.putString("auth_action", "play_video");
                                        intent.putExtras(data);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        con.startActivity(intent);
                                    }
                                    break;
                            }
                            break;
                        // Subtype 2 runs the live path without first removing "freeliveId". An id
                        // already in the bundle therefore also bypasses checkPlayAuth, in addition
                        // to one found by the lookup.
                        case 2:
                            data.putString("contentId", TextUtils.isEmpty(liveId) ? contentId : liveId);
                            data.putString("title", TextUtils.isEmpty(liveName) ? title : liveName);
                            data.putString("auth_action", "comment_play_video");
                            data.putString("ptype", "3");
                            data.putBoolean("recommend", false);
                            data.putString("liveName", TextUtils.isEmpty(liveName) ? title : liveName);
                            String freeliveid = null;
                            // 判断是不是免费直播
                            if (freeLiveDao != null
                                    && freeLiveDao.queryById(TextUtils.isEmpty(contentId) ? liveId
                                    : contentId) != null) {
                                freeliveid = freeLiveDao.queryById(
                                        TextUtils.isEmpty(contentId) ? liveId : contentId)
                                        .getFreeLiveId();
                            }
                            if (!TextUtils.isEmpty(freeliveid) && !freeliveid.contains("null")) {
                                data.putString("freeliveId", freeliveid);
                            }
                            // 判断是否能播放
                            if (data.containsKey("freeliveId") || CommonUtils.checkPlayAuth(con, data)) {
                                intent = new Intent(con, LiveInteractActivity.class);
                                data.putInt("clickParam", clickPr);
                                data.putString("auth_action", "play_video");
                                intent.putExtras(data);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                con.startActivity(intent);
                            }
                            break;

                        // Subtypes 3 and 4 open the VOD detail under the same product-or-auth
                        // rule. Subtype 3 also passes parentContentid.
                        case 3:
                            if (productDao.hasProduct(pId) || CommonUtils.checkPlayAuth(con, data)) {
                                intent = new Intent(con, VideoDetailNewActivity.class);
                                data.putString("auth_action", "play_video");
                                intent.putExtra("parentContentid", parentContentid);
                                intent.putExtras(data);
                                intent.putExtra("clickParam", clickPr);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                con.startActivity(intent);
                            }
                            break;
                        case 4:
                            if (productDao.hasProduct(pId) || CommonUtils.checkPlayAuth(con, data)) {
                                intent = new Intent(con, VideoDetailNewActivity.class);
                                data.putString("auth_action", "play_video");
                                intent.putExtras(data);
                                intent.putExtra("clickParam", clickPr);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                con.startActivity(intent);
                            }
                            break;
                        // In subtypes 5 and 6, auth_action is set before checkPlayAuth reads the
                        // bundle. In subtypes 0, 3 and 4, it is set only after the check has
                        // passed.
                        case 5:
                            data.putString("auth_action", "play_video");
                            if (productDao.hasProduct(pId) || CommonUtils.checkPlayAuth(con, data)) {
                                intent = new Intent(con, ZiXunDetailActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.putExtras(data);
                                con.startActivity(intent);
                            }
                            break;
                        case 6:
                            data.putString("auth_action", "play_video");
                            if (productDao.hasProduct(pId) || CommonUtils.checkPlayAuth(con, data)) {
                                intent = new Intent(con, VideoDetailNewActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.putExtras(data);
                                intent.putExtra("clickParam", clickPr);
                                con.startActivity(intent);
                            }
                            break;
                        // Subtypes above 6, or negative ones, do nothing.
                        default:
                            break;
                    }
                    break;
                // Case 1: imgtype 1 opens ComplexListActivity and imgtype 2 opens
                // MovieListActivity. For any other imgtype, intent stays null, addFlags throws,
                // and the catch ends the call.
                case 1:
                    switch (imgtype) {
                        case 1:
                            intent = new Intent(con, ComplexListActivity.class);
                            break;
                        case 2:
                            intent = new Intent().setClass(con, MovieListActivity.class);
                            break;

                        default:
                            break;
                    }
                    data.putString("title", title != null && title.length() > 0 ? title : name);
                    // clickParam is written back unchanged as a String, so the list screen
                    // receives the raw value.
                    data.putString("clickParam", clickParam);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtras(data);
                    con.startActivity(intent);
                    break;
                // Cases 3 and 21 open the same screen and differ only in "contentType": 2 for 21
                // and 1 for 3. Other keys keep the caller's values.
                case 3:// 跳转到综合列表页
                case 21:
                    intent = new Intent(con, ComplexActivity.class);
                    data.putInt("contentType", clickType == 21 ? 2 : 1);
                    data.putString("title", title != null && title.length() > 0 ? title : name);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtras(data);
                    con.startActivity(intent);
                    break;
                // Case 4 sets the same title fallback from "name" and passes the whole bundle to
                // the channel list.
                case 4:// 跳转到频道列表页
                    intent = new Intent(con, ChannelListActivity.class);
                    data.putString("title", title != null && title.length() > 0 ? title : name);
                    intent.putExtras(data);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    con.startActivity(intent);
                    break;
                // Case 5 is recommended live playback. "contentId" prefers liveId and "recommend"
                // is true. A "freeliveId" already in the bundle is kept and also bypasses
                // checkPlayAuth.
                case 5:
                    data.putString("contentId", TextUtils.isEmpty(liveId) ? contentId : liveId);
                    data.putString("auth_action", "comment_play_video");
                    data.putString("ptype", "3");
                    data.putBoolean("recommend", true);
                    String recommendFreeLiveId = null;
                    // 判断是不是免费直播
                    if (freeLiveDao != null
                            && freeLiveDao.queryById(TextUtils.isEmpty(contentId) ? liveId
                            : contentId) != null) {
                        recommendFreeLiveId = freeLiveDao.queryById(
                                TextUtils.isEmpty(contentId) ? liveId : contentId)
                                .getFreeLiveId();
                    }
                    if (!TextUtils.isEmpty(recommendFreeLiveId) && !recommendFreeLiveId.contains("null")) {
                        data.putString("freeliveId", recommendFreeLiveId);
                    }
                    // 判断是否能播放
                    if (data.containsKey("freeliveId") || CommonUtils.checkPlayAuth(con, data)) {
                        intent = new Intent(con, LiveInteractActivity.class);
                        data.putString("auth_action", "play_video");
                        intent.putExtras(data);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        con.startActivity(intent);
                    }
                    break;
                // Case 2 opens the URL built from clickParam in whatever app handles ACTION_VIEW.
                // A URL without "://" gets the http scheme put in front.
                case 2:// 跳转到外部
                    intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    String url = CommonUtils.buildUrl(con, clickParam);
                    intent.setData(Uri.parse(url.contains("://") ? url : "http://" + url));
                    con.startActivity(intent);
                    break;
                // Case 6 synthesises an id from the name's hashCode, so equal names always give
                // equal ids, and a null name throws. The bundle then goes to an AreaCodeTask run
                // by DownloadHelper.
                case 6:
                    data.putString("contentId", String.valueOf(name.hashCode()));
                    data.putInt("contentType", -1);
                    data.putString("contentName", name);
                    data.putString("contentUrl", clickParam);
                    DownloadHelper.execute(con, new AreaCodeTask(con, data),
                            null, "AreacodeFragmentUtil");
                    break;
                // Case 7 repeats the live and VOD routing keyed on liveType, with "recommend" set
                // to true. It also removes any free-live id passed in, so only the lookups below
                // can add one.
                case 7:
                    // 清除免费直播标识
                    if (data.containsKey("freeliveId")) {
                        data.remove("freeliveId");
                    }
                    switch (liveType) {
                        // liveType 0: "contentId" prefers contentId and falls back to liveId, the
                        // opposite order from liveType 1 and 2. Only checkPlayAuth gates this
                        // path.
                        case 0:
                            data.putString("contentId", TextUtils.isEmpty(contentId) ? liveId : contentId);
                            data.putString("auth_action", "comment_play_video");
                            data.putString("ptype", "2");
                            data.putBoolean("recommend", true);
                            if (livestartTime != null && liveendTime != null) {
                                data.putString("pId", CommonUtils.formatTime(livestartTime) + "-" + CommonUtils.formatTime(liveendTime));
                            }
                            if (CommonUtils.checkPlayAuth(con, data)) {
                                intent = new Intent(con, LiveInteractActivity.class);
                                data.putString("auth_action", "play_video");
                                intent.putExtras(data);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                con.startActivity(intent);
                            }
                            break;
                        case 1:
                        case 2:
                            data.putString("contentId", TextUtils.isEmpty(liveId) ? contentId : liveId);
                            data.putString("auth_action", "comment_play_video");
                            data.putString("ptype", "3");
                            data.putBoolean("recommend", true);
                            String freeid = null;

                            // 判断是不是免费直播
                            if (freeLiveDao != null
                                    && freeLiveDao.queryById(TextUtils.isEmpty(contentId) ? liveId
                                    : contentId) != null) {
                                freeid = freeLiveDao.queryById(
                                        TextUtils.isEmpty(contentId) ? liveId : contentId)
                                        .getFreeLiveId();
                            }
                            if (!TextUtils.isEmpty(freeid) && !freeid.contains("null")) {
                                data.putString("freeliveId", freeid);
                            }
                            // 判断是否能播放
                            if (data.containsKey("freeliveId") || CommonUtils.checkPlayAuth(con, data)) {
                                intent = new Intent(con, LiveInteractActivity.class);
                                data.putString("auth_action", "play_video");
                                intent.putExtras(data);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                con.startActivity(intent);
                            }
                            break;
                        // liveType 5 opens a VOD detail: a movie-book detail for contentType 2,
                        // otherwise VideoDetailNewActivity under the product-or-auth rule.
                        case 5:
                            if (data.containsKey("contentType") && data.getInt("contentType") == 2) {
                                intent = new Intent(con, MovieBookDetailActivity.class);
                                data.putInt("video_from", 2);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.putExtras(data);
                                con.startActivity(intent);
                            } else {
                                data.putString("auth_action", "play_video");
                                if (productDao.hasProduct(pId) || CommonUtils.checkPlayAuth(con, data)) {
                                    intent = new Intent(con, VideoDetailNewActivity.class);
                                    intent.putExtra("contentId", contentId);
                                    intent.putExtras(data);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    con.startActivity(intent);
                                }
                            }
                            break;
                        // For other liveType values, "contentId" and "ptype" keep the caller's
                        // values. Only auth_action and recommend are set before the free-live
                        // check.
                        default:
                            data.putString("auth_action", "comment_play_video");
                            data.putBoolean("recommend", true);
                            String freeid1 = null;
                            // 判断是不是免费直播
                            if (freeLiveDao != null
                                    && freeLiveDao.queryById(TextUtils.isEmpty(contentId) ? liveId
                                    : contentId) != null) {
                                freeid1 = freeLiveDao.queryById(
                                        TextUtils.isEmpty(contentId) ? liveId : contentId)
                                        .getFreeLiveId();
                            }
                            if (!TextUtils.isEmpty(freeid1) && !freeid1.contains("null")) {
                                data.putString("freeliveId", freeid1);
                            }
                            // 判断是否能播放
                            if (data.containsKey("freeliveId") || CommonUtils.checkPlayAuth(con, data)) {
                                intent = new Intent(con, LiveInteractActivity.class);
                                data.putString("auth_action", "play_video");
                                intent.putExtras(data);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                con.startActivity(intent);
                            }
                            break;
                    }
                    break;
                // Case 8 starts an APK download. It uses the "data" parcelable when present;
                // otherwise it builds a RecommendData from the bundle's clickParam, title, path,
                // ver and cover. The package name comes from clickParam and the URL from path.
                case 8:
                    RecommendData d = (RecommendData) data.getParcelable("data");
                    // 为空时用bundle中的字段补全
                    if (d == null) {
                        d = new RecommendData();
                        d.setClickParam(clickParam);
                        d.setTitle(title);
                        d.setPath(titlePath);
                        d.setVer(version);
                        d.setCover(cover);
                    }
                    Download download = new Download();
                    download.setPackageName(d.getClickParam());
                    download.setType(Download.DownloadType.APK);
                    download.setThumbnail(d.getCover());
                    download.setTitle(d.getTitle());
                    download.setUrl(d.getPath());
                    download.setVersion(d.getVer());
                    DownloadTaskManager.getInstance().startDownload(null, download, true, true, true);
                    break;
                // Cases 9 and 10 open ComplexActivity with the title fallback. Unlike 3 and 21,
                // they do not set contentType, so whatever the caller put there is passed on.
                case 10:
                    intent = new Intent(con, ComplexActivity.class);
                    data.putString("title", title != null && title.length() > 0 ? title : name);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtras(data);
                    con.startActivity(intent);
                    break;
                case 9:
                    intent = new Intent(con, ComplexActivity.class);
                    data.putString("title", title != null && title.length() > 0 ? title : name);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtras(data);
                    con.startActivity(intent);
                    break;
                // Case 12: CommonUtils.getLiveType derives a numeric string from the bundle. 2
                // takes the replay path, with a time range and ptype "2". 3 and 5 take the live
                // path, with ptype "3" and the free-live check. Any other value opens nothing.
                case 12:
                    data.putString("auth_action", "comment_play_video");
                    data.putBoolean("recommend", false);
                    data.putString("liveName", liveName != null ? liveName : title);
                    int type = Integer.parseInt(CommonUtils.getLiveType(data));
                    switch (type) {
                        case 2:
                            Logger.info(logTag, "回看");
                            data.putString("pId", CommonUtils.formatTime(livestartTime) + "-"
                                    + CommonUtils.formatTime(liveendTime));
                            data.putString("ptype", "2");
                            if (CommonUtils.checkPlayAuth(con, data)) {
                                intent = new Intent(con, LiveInteractActivity.class);
                                data.putString("auth_action", "play_video");
                                intent.putExtras(data);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                con.startActivity(intent);
                            }
                            break;
                        case 3:// 直播
                        case 5:
                            Logger.info(logTag, "直播");
                            data.putString("ptype", "3");
                            String freeliveId = null;
                            if (freeLiveDao != null
                                    && freeLiveDao.queryById(TextUtils.isEmpty(contentId) ? liveId
                                    : contentId) != null) {
                                freeliveId = freeLiveDao.queryById(
                                        TextUtils.isEmpty(contentId) ? liveId : contentId)
                                        .getFreeLiveId();
                            }
                            if (!TextUtils.isEmpty(freeliveId) && !freeliveId.contains("null")) {
                                data.putString("freeliveId", freeliveId);
                            }
                            // 判断是否能播放
                            if (data.containsKey("freeliveId") || CommonUtils.checkPlayAuth(con, data)) {
                                intent = new Intent(con, LiveInteractActivity.class);
                                data.putString("auth_action", "play_video");
                                intent.putExtras(data);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                con.startActivity(intent);
                            }
                            break;
                    }

                    break;
                // Case 22 queues an ActionReport with code 72 on the reporter's list before
                // opening the gold-area screen.
                case 22:
                    ActionReport report = new ActionReport(72, null);
                    ActionReporter.getInstance().getReportList().add(report);
                    Intent shakeIntent = new Intent(con, InteractiveGoldAreaActivity.class);
                    con.startActivity(shakeIntent);
                    break;
                // Case 13: ACTION_DIAL opens the dialer with "tel:" plus clickParam filled in. It
                // does not place the call.
                case 13:// 呼叫地址
                    intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + clickParam));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    con.startActivity(intent);
                    break;
                case 14:
                    intent = new Intent(con, PosterTVActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtras(data);
                    con.startActivity(intent);
                    break;
                case 19:
                    intent = new Intent(con, SquareActivity.class);
                    con.startActivity(intent);
                    break;
                // Case 20: setFlags replaces any existing flags. A missing title is passed as an
                // empty string rather than null.
                case 20:
                    intent = new Intent(con, MovieBookListActivity.class);
                    data.putString("title", TextUtils.isEmpty(title) ? "" : title);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtras(data);
                    con.startActivity(intent);
                    break;
                case 23:// 消息中心
                    intent = new Intent(con, MessageActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    con.startActivity(intent);
                    break;
                // Case 24 passes clickParam as "url" and a fixed clickType of 2 to the interactive
                // detail screen. It does not forward the bundle.
                case 24:
                    intent = new Intent(con, InteractiveDetailActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("url", clickParam);
                    intent.putExtra("clickType", 2);
                    con.startActivity(intent);
                    break;
                // Any clickType not listed, such as 15 to 18, shows the toast_new_client_function
                // string.
                default:
                    new ToastHelper(con).show(con.getString(R.string.toast_new_client_function), 0);
                    break;
            }
        } catch (Exception e) {
            Logger.error(logTag, "dealWithClickType exception: " + e.getMessage());
        }
    }

    /**
     * A tap on an item of a module's grid or list opens that item through its click type.
     */
    public static final AdapterView.OnItemClickListener OPEN_ITEM = new AdapterView.OnItemClickListener() {
        // Items that are not RecommendData, including nulls, are ignored. Otherwise the item
        // handles its own click, with the adapter view's context and a null second argument.
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Object item = parent.getItemAtPosition(position);
            if (item instanceof RecommendData) {
                ((RecommendData) item).dealWithClickType(parent.getContext(), null);
            }
        }
    };

    /**
     * Inflates the module layout's title stub (viewsub_title) and binds the module's label, tags,
     * link and more into it; a module without a label shows no title.
     */
    public static void bindEntityTitle(View layout, LableStaticArea<RecommendData, RecommendData, RecommendData, List<RecommendData>> entity) {
        // The title is bound only when the stub is found and the entity and its label exist.
        // Inflating replaces the stub in the hierarchy, so a layout's title can be inflated only
        // once.
        ViewStub stub = (ViewStub) layout.findViewById(R.id.viewsub_title);
        if (stub != null && entity != null && entity.getLabel() != null) {
            bindCustomTitleData(stub.inflate(), entity.getTags(), entity.getMore(), entity.getLink(),
                    entity.getLabel(), entity.getAreaCode());
        }
    }

    /**
     * 按推荐位类型码返回对应编号，未匹配时返回6
     */
    public static int mapCodeToType(int type, int imgtype) {
        // The result depends mainly on imgtype. Examples: (type 1, imgtype 100) gives 0, (type 2,
        // imgtype 100) gives 6, imgtype 102 gives 5, 103 gives 3, 104 gives 4, and any other
        // imgtype gives 6.
        switch (imgtype) {
            case 100:
                if (type == 1) {
                    return 0;
                } else {
                    return 6;
                }
            case 102:
                return 5;
            case 103:
                return 3;
            case 104:
                return 4;
            default:
                return 6;
        }
    }

    // 检测网络
    public static void checkNetwork(Context context) {
        // Only warns; callers such as dealWithClickType2 go on with their work after the toast.
        if (!CommonUtils.isNetworkAvailable(context)) {
            new ToastHelper(context).show(context.getString(R.string.net_error_warning), 0);
        }
    }

    /**
     * 按屏幕宽度计算缩放后的尺寸
     */
    public static SizeBean calcScaledSize(Context context, int originalWidth, int originalHeight) {
        // Sizes are designed against a 320-unit-wide screen and scaled by screen width, keeping
        // the aspect ratio. With integer division, screen 1080 and size 160 by 90 give width
        // 1080*160/320 = 540 and height 90*540/160 = 303.
        final int max_width = 320;
        int width = ViewStateHelper.getInstance().getScreenWidth();
        int newWidth = width * originalWidth / max_width;
        // An originalWidth of 0 divides by zero here and throws ArithmeticException to the caller,
        // since this method has no try block.
        int newHeight = originalHeight * newWidth / originalWidth;
        return new SizeBean(newWidth, newHeight);
    }

    /**
     * 把一段文字分到两个TextView中显示
     */
    public static void splitTextToViews(Context context, TextView ss,
                                        TextView ds, String label) {
        // Splits text over two TextViews measured with the first view's Paint. The first view gets
        // the longest prefix narrower than labW, and the second view gets the rest, cut to fit
        // lastW. Any exception is logged and leaves both views unchanged.
        try {
            final float DENSITY = CommonUtils.getDensity(context);
            String firstText = "";// 第一个TextView的文字
            String lastText = "";// 第二个TextView的文字
            Paint paint = ss.getPaint();
            final int paddingRightLeft = 108;// 左右内边距之和
            final int firstViewPaddingLeft = 45; // 第二个view左边距
            // Example: with density 2 and screen width 720, labW = 720 - 216 = 504 px and lastW =
            // 504 - 90 = 414 px.
            int labW = ViewStateHelper.getInstance().getScreenWidth()
                    - (int) (paddingRightLeft * DENSITY);

            ViewGroup.LayoutParams params = ds.getLayoutParams();
            int lastW = (int) (labW - firstViewPaddingLeft * DENSITY);
            // The second view's width is fixed to lastW before any text is set, whatever the label
            // is.
            params.width = lastW;
            ds.setLayoutParams(params);
            if (label != null && label.length() > 0) {
                // Prefixes are measured from 1 character up to length-1 characters, so the full
                // label is never measured. A one-character label skips the loop and goes entirely
                // to the first view.
                for (int i = 1; i < label.length(); i++) {

                    String text = label.substring(0, i);

                    int textlen = 0;
                    textlen = (int) paint.measureText(text);
                    // The first prefix whose width reaches labW marks the split. The first view
                    // keeps one character less, and the second view takes everything from that
                    // character on.
                    if (textlen >= labW) {
                        firstText = label.substring(0, i - 1);// 第一个TextView的文字
                        lastText = label.substring(i - 1);// 第二个TextView的文字

                        int ll = (int) paint.measureText(lastText);
                        // When the remainder is also too wide, it is cut just before the first
                        // prefix of it that reaches lastW. The remaining characters are dropped.
                        if (ll >= lastW) {

                            for (int j = 1; j < lastText.length(); j++) {

                                String lasttext = lastText.substring(0, j);
                                int lastlen = 0;
                                lastlen = (int) paint.measureText(lasttext);
                                if (lastlen >= lastW) {
                                    lastText = lastText.substring(0, j - 1);
                                    break;
                                }
                            }
                        }
                        // label is replaced by the first part, so the assignment after the loop
                        // puts that part into the first view.
                        label = firstText;
                        break;
                    }
                    if (i == label.length() - 1) {
                        break;
                    }
                }
                // When no prefix overflowed, the whole label goes to the first view and the second
                // view is set to an empty string. A null or empty label sets both views to "".
                firstText = label;

            }

            ss.setText(firstText);
            ds.setText(lastText);
        } catch (Exception e) {
            Logger.error(logTag, "setTextViewWithTag exception: " + e.getMessage());
        }
    }

}
