/*
 * Builds a page by stacking fragments in one container, one area at a time: addFragment takes an
 * area code and its JSON, parses the JSON with Gson into the entity shape that code expects,
 * creates the matching fragment and adds it in its own transaction. Codes that addFragment does
 * not list are wrapped in a Bundle and handed to addFragmentsFromBundles, which parses a
 * RecommendArea and switches on the area code found inside the JSON. The shared fragmentIndex
 * counter rises for every area, split line and extra fragment across calls, and each added
 * fragment is also appended to the fragments list. Transactions are committed with state loss
 * allowed and run later unless commit is called; setActivity and commentListener must be set
 * before the areas that use them arrive.
 */
package com.zalvafen.video.sxzg.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.zalvafen.video.sxzg.BaseActivity;
import com.zalvafen.video.sxzg.R;
import com.zalvafen.video.sxzg.beans.NewLiveInteractNavigation;
import com.zalvafen.video.sxzg.beans.RecommendArea;
import com.zalvafen.video.sxzg.beans.RecommendChildren;
import com.zalvafen.video.sxzg.beans.RecommendData;
import com.zalvafen.video.sxzg.beans.staticbean.AreaPath;
import com.zalvafen.video.sxzg.beans.staticbean.DataChildStaticEntity;
import com.zalvafen.video.sxzg.beans.staticbean.DataStaticCategorysEntity;
import com.zalvafen.video.sxzg.beans.staticbean.DataStaticChildrenEntity;
import com.zalvafen.video.sxzg.beans.staticbean.DataStaticColumnsEntity;
import com.zalvafen.video.sxzg.beans.staticbean.DataStaticEntity;
import com.zalvafen.video.sxzg.beans.staticbean.LableCategoryChildrenStaticEntity;
import com.zalvafen.video.sxzg.beans.staticbean.LableCategoryColumnStaticEntity;
import com.zalvafen.video.sxzg.beans.staticbean.LableDataChannelstaticEntity;
import com.zalvafen.video.sxzg.beans.staticbean.LableDataChildrenStaticEntity;
import com.zalvafen.video.sxzg.beans.staticbean.LableDataStaticEntity;
import com.zalvafen.video.sxzg.beans.staticbean.TabLableStaticEntity;
import com.zalvafen.video.sxzg.beans.staticbean.TabStaticEntity;
import com.zalvafen.video.sxzg.listener.AreaCallback;
import com.zalvafen.video.sxzg.listener.FooterListener;
import com.zalvafen.video.sxzg.listener.OnClickTypeListener;
import com.zalvafen.video.sxzg.fragment.update.Areacode10NewFragment;
import com.zalvafen.video.sxzg.fragment.update.Areacode189NewFragment;
import com.zalvafen.video.sxzg.fragment.update.Areacode20NewFragment;
import com.zalvafen.video.sxzg.fragment.update.Areacode2NewFragment;
import com.zalvafen.video.sxzg.fragment.update.Areacode3NewFragment;
import com.zalvafen.video.sxzg.fragment.update.Areacode4NewFragment;
import com.zalvafen.video.sxzg.fragment.update.Areacode5NewFragment;
import com.zalvafen.video.sxzg.fragment.update.Areacode6NewFragment;
import com.zalvafen.video.sxzg.fragment.update.Areacode7NewFragment;
import com.zalvafen.video.sxzg.fragment.update.Areacode8NewFragment;
import com.zalvafen.video.sxzg.fragment.update.AreacodeASNewFragment;
import com.zalvafen.video.sxzg.fragment.update.AreacodeComplexGuideNewFragment;
import com.zalvafen.video.sxzg.fragment.update.AreacodeFreeNewFragment;
import com.zalvafen.video.sxzg.fragment.update.AreacodeLVNewFragment;
import com.zalvafen.video.sxzg.fragment.update.AreacodeStockNewFragment;
import com.zalvafen.video.sxzg.fragment.update.FreeViewNewFragment;
import com.zalvafen.video.sxzg.fragment.update.NewVisionLiveHorizontalListNewFragment;
import com.zalvafen.video.sxzg.fragment.update.NewVisionViewFlowNewFragment;
import com.zalvafen.video.sxzg.fragment.update.SplitLineFragment;
import com.zalvafen.video.sxzg.fragment.update.UnSupportFragment;
import com.zalvafen.video.sxzg.util.CollectionUtils;
import com.zalvafen.video.sxzg.util.CommonUtils;
import com.zalvafen.video.sxzg.util.Logger;
import com.zalvafen.video.sxzg.util.ViewStateHelper;

import java.util.ArrayList;
import java.util.List;

public class AreacodeFragmentManager {
    /**
     * Tag passed to every Logger.d call in this class.
     */
    public final String logTag = "AreacodeFragmentManager";
    /**
     * Null until setActivity is called; read at click time by the shared click listener and at
     * build time for areas 32, 37 and 47.
     */
    private BaseActivity activity;
    private FragmentManager fragmentManager;
    /**
     * Every fragment goes into this same container, so on screen they appear in the order they
     * were added to their transactions.
     */
    private int containerId = R.id.container;
    private FooterListener helper = null;
    /**
     * Receives each created fragment in the same order the transactions add them, including split
     * lines and the bottom fragment; removeAllFragments works from the FragmentManager's own list
     * instead of this one.
     */
    private List<Fragment> fragments = new ArrayList<Fragment>();
    private boolean initialized = false;
    /**
     * Starts at -1 so that the first increment in either add method gives the first area index 0.
     */
    private int fragmentIndex = -1;
    private int pendingCount = 0;
    private int loadedCount = 0;
    /**
     * Must be set before an area 81 with a type 2 entry is added, because its input view, send
     * button and layout are handed to each comment fragment.
     */
    public AreacodeCommentFragment.CommentInputViews commentListener;
    /**
     * Shared parser for addFragment; addFragmentsFromBundles builds a new Gson for each parse
     * instead.
     */
    private Gson gson = new Gson();

    /**
     * All transactions, the commit and the removal go through this manager, so it must be the one
     * that owns the container view.
     */
    public AreacodeFragmentManager(FragmentManager manager) {
        fragmentManager = manager;
    }

    /**
     * The host screen: click types open their pages from it, and areas 32/37 and 47 are sized and
     * bound with it.
     */
    public void setActivity(BaseActivity activity) {
        this.activity = activity;
    }

    /**
     * Runs the transactions that addFragment has committed, so the areas are in the container
     * when this returns.
     */
    public void commit() {
        // addFragment only schedules its transaction; calling this forces all of them to run at
        // once on the calling thread.
        fragmentManager.executePendingTransactions();
    }

    /**
     * 删除所有fragment
     */
    public void removeAllFragments() {
        // Takes every fragment the manager currently knows, not only the ones this class created,
        // so the bottom fragment and split lines go too.
        List<Fragment> listfragments = fragmentManager.getFragments();

        if (!CollectionUtils.isEmpty(listfragments)) {
            listfragments = fragmentManager.getFragments();
            // 移除所有子fragment
            FragmentTransaction mFragmentTransaction = fragmentManager
                    .beginTransaction();
            // Queues a remove for each one in a single transaction, so they disappear together.
            for (int i = 0; i < listfragments.size(); i++) {
                mFragmentTransaction.remove(listfragments.get(i));
            }

            // Allowing state loss keeps this from throwing after the host's state is saved; the
            // removal runs later unless commit is called.
            mFragmentTransaction.commitAllowingStateLoss();
        }
    }

    /**
     * Adds to the caller's transaction and never commits it. fragmentIndex rises once per bundle
     * before anything is parsed, so an empty or broken bundle still uses up an index. Each bundle
     * is parsed inside its own try, so a failing bundle is logged and skipped while later bundles
     * are still handled; fragments it added before failing stay in the transaction.
     */
    public void addFragmentsFromBundles(FragmentTransaction transaction, List<Bundle> bundles) {
        // One listener serves all fragments built in this call; it reads the activity field when a
        // click arrives, so a later setActivity is what clicks see.
        final OnClickTypeListener clickTypeListener = new OnClickTypeListener() {
            @Override
            public void onClickType(Bundle bundle) {
                FragmentRecommendHelper.dealWithClickType2(activity, bundle);
            }
        };

        String json;
        RecommendArea recommendArea;
        Bundle bundle;
        for (int i = 0; i < bundles.size(); i++) {
            bundle = bundles.get(i);
            // The "path" key is read only by areas 32, 37 and 43.
            json = bundle.getString("json");
            fragmentIndex++;
            try {
                if (json != null && json.length() > 0) {
                    // A malformed string throws JsonSyntaxException, caught below, so nothing is
                    // added for this bundle.
                    recommendArea = new Gson().fromJson(json, RecommendArea.class);

                    if (recommendArea != null) {
                        NewLiveInteractNavigation navigation;
                        AreacodeSwitchTabFragment switchFragment;
                        // This code comes from the JSON itself, not from the caller, so it can
                        // differ from the areaCode given to addFragment.
                        switch (recommendArea.getAreaCode()) {
                            // Area 7 here builds Areacode7Fragment with a click listener, unlike
                            // the entity-based fragment addFragment uses for code 7.
                            case 7:
                                Areacode7Fragment areacode7Fragment = new Areacode7Fragment();
                                areacode7Fragment.setData(recommendArea,
                                        clickTypeListener);
                                areacode7Fragment.setFragmentIndex(fragmentIndex);
                                transaction.add(containerId, areacode7Fragment);
                                fragments.add(areacode7Fragment);
                                break;
                            case 10:
                                Areacode10Fragment aA = new Areacode10Fragment();
                                aA.setData(recommendArea, clickTypeListener);
                                aA.setFragmentIndex(fragmentIndex);
                                transaction.add(containerId, aA);
                                fragments.add(aA);
                                break;
                            // No index is passed to this fragment, although fragmentIndex was
                            // still raised for it.
                            case 30:
                                AreacodeNew0Fragment areacode30Fragment = new AreacodeNew0Fragment();
                                areacode30Fragment.setData(recommendArea, clickTypeListener);
                                transaction.add(containerId, areacode30Fragment);
                                fragments.add(areacode30Fragment);
                                break;
                            // The same JSON is parsed a second time as a navigation object, and
                            // the bundle's path goes along with it; no index is passed.
                            case 32:
                            case 37:
                                switchFragment = new AreacodeSwitchTabFragment();
                                navigation = new Gson().fromJson(json,
                                        NewLiveInteractNavigation.class);

                                switchFragment.setPath(bundles.get(i).getString("path"));
                                switchFragment.setNavigation(navigation);
                                // 事件--尊享
                                if (navigation != null) {
                                    // Switches on the navigation's own code. Both known codes set
                                    // width -1 and a height of 480 scaled by the activity's ratio,
                                    // for example ratio 1.5 gives 720 and 0.75 gives 360 after the
                                    // int cast; any other code leaves the size unset.
                                    switch (navigation.getAreaCode()) {
                                        case 32:
                                            // 别墅背景
                                            switchFragment.setLayoutSize(
                                                    -1,
                                                    (int) (CommonUtils
                                                            .getScaleRatio(activity) * 480.0f));
                                            break;
                                        case 37:
                                            // 尊享背景
                                            switchFragment.setLayoutSize(-1, (int) (CommonUtils
                                                    .getScaleRatio(activity) * 480.0f));
                                            break;
                                        default:
                                            break;
                                    }
                                }

                                transaction.add(containerId, switchFragment);
                                fragments.add(switchFragment);
                                break;
                            case 41:
                                Areacode41Fragment af = new Areacode41Fragment();
                                af.setData(recommendArea, clickTypeListener);
                                af.setFragmentIndex(fragmentIndex);
                                transaction.add(containerId, af);
                                fragments.add(af);
                                break;
                            // Area 43 gets only the path and the index, with no parsed data.
                            case 43:
                                switchFragment = new AreacodeSwitchTabFragment();
                                switchFragment.setPath(bundles.get(i).getString("path"));
                                switchFragment.setFragmentIndex(fragmentIndex);
                                transaction.add(containerId, switchFragment);
                                fragments.add(switchFragment);
                                break;
                            // With null or empty tabs nothing is added for this bundle, but its
                            // index was already used.
                            case 47:
                                List<RecommendChildren> tabs = recommendArea.getTabs();
                                if (tabs != null && tabs.size() > 0) {
                                    NewVisionLiveInfoFragment newVisionLiveInfoFragment = new NewVisionLiveInfoFragment();
                                    newVisionLiveInfoFragment.setData(activity, tabs, clickTypeListener);
                                    transaction.add(containerId, newVisionLiveInfoFragment);
                                    fragments.add(newVisionLiveInfoFragment);
                                }
                                break;
                            case 51:
                                // 事件
                                EventDetails1Fragment fmt = new EventDetails1Fragment();
                                fmt.setRecommendArea(recommendArea);
                                fmt.setFragmentIndex(fragmentIndex);
                                transaction.add(containerId, fmt);
                                fragments.add(fmt);
                                break;
                            // Area 59 reuses Areacode40Fragment and passes a callback that does
                            // nothing.
                            case 59:
                                Areacode40Fragment areacode59Fragment = new Areacode40Fragment();
                                areacode59Fragment.setFragmentIndex(fragmentIndex);
                                areacode59Fragment.setData(recommendArea,
                                        clickTypeListener, new AreaCallback() {

                                            @Override
                                            public void onCallback() {
                                            }
                                        });
                                transaction.add(containerId, areacode59Fragment);
                                fragments.add(areacode59Fragment);
                                break;
                            // Entries whose getIndex() is 1 go to the KV list, all others to the
                            // LR list; for indexes [1, 2, 1] KV gets entries 0 and 2 and LR gets
                            // entry 1. Both lists are created just above, so both fragments are
                            // added even when one list is empty, and both share the same index. A
                            // null data list throws here and the bundle is skipped.
                            case 68:
                                List<RecommendData> recommendListKV = new ArrayList<RecommendData>();
                                List<RecommendData> recommendListLR = new ArrayList<RecommendData>();
                                for (int j = 0; j < recommendArea.getData().size(); j++) {
                                    if (recommendArea.getData().get(j).getIndex() == 1) {
                                        recommendListKV.add(recommendArea.getData()
                                                .get(j));
                                    } else {
                                        recommendListLR.add(recommendArea.getData()
                                                .get(j));
                                    }
                                }

                                // kv
                                if (recommendListKV != null) {
                                    AreacodeKVFragment kvFragment = new AreacodeKVFragment();
                                    kvFragment.setFragmentIndex(fragmentIndex);
                                    kvFragment.setRecommendList(recommendListKV);
                                    transaction.add(containerId, kvFragment);
                                    fragments.add(kvFragment);
                                }

                                // lr
                                if (recommendListLR != null) {
                                    AreacodeLRFragment lrFragment = new AreacodeLRFragment();
                                    lrFragment.setFragmentIndex(fragmentIndex);
                                    // LR receives no children in this path, unlike addFragment's
                                    // area 68.
                                    lrFragment.setData(recommendListLR, null);
                                    transaction.add(containerId, lrFragment);
                                    fragments.add(lrFragment);
                                }
                                break;
                            case 72:
                                AreacodeNewClientFragment aSix = new AreacodeNewClientFragment();
                                aSix.setFragmentIndex(fragmentIndex);
                                aSix.setData(recommendArea, clickTypeListener);
                                transaction.add(containerId, aSix);
                                fragments.add(aSix);
                                break;
                            // Area 76 and areas 77/78 use two different free-view fragment classes
                            // with the same data and listener.
                            case 76:
                                FreeViewFragment_model12 modelFragment_model12 = new FreeViewFragment_model12();
                                modelFragment_model12.setFragmentIndex(fragmentIndex);
                                modelFragment_model12.setData(recommendArea, clickTypeListener);
                                transaction.add(containerId, modelFragment_model12);
                                fragments.add(modelFragment_model12);
                                break;
                            case 77:
                            case 78:
                                FreeViewFragment_model345 modelFragment_model345 = new FreeViewFragment_model345();
                                modelFragment_model345.setData(recommendArea, clickTypeListener);
                                modelFragment_model345.setFragmentIndex(fragmentIndex);
                                transaction.add(containerId, modelFragment_model345);
                                fragments.add(modelFragment_model345);
                                break;
                            // One fragment per data entry: type 3 makes a vote fragment, type 2 a
                            // comment fragment, any other type adds nothing. A split line follows
                            // every entry but the last; for types [3, 2, 3] the order is vote,
                            // line, comment, line, vote, and fragmentIndex rises by two beyond the
                            // per-bundle step.
                            case 81:
                                // 投票
                                if (recommendArea.getData() != null && recommendArea.getData().size() != 0) {
                                    for (int l = 0; l < recommendArea.getData().size(); l++) {
                                        int type = recommendArea.getData().get(l).getType();
                                        if (type == 3) {
                                            VoteFragmentManger voteFragmentManger = new VoteFragmentManger();
                                            // Each vote fragment takes the index current at its
                                            // turn; the comment fragment receives no index.
                                            voteFragmentManger.setFragmentIndex(fragmentIndex);
                                            voteFragmentManger.setData(recommendArea);
                                            transaction.add(containerId, voteFragmentManger);
                                            fragments.add(voteFragmentManger);
                                        } else if (type == 2) {
                                            AreacodeCommentFragment areacode81Fragment = new AreacodeCommentFragment();
                                            areacode81Fragment.setArea(recommendArea);
                                            // A null commentListener throws here; the catch below
                                            // logs it and fragments already added for earlier
                                            // entries of this area stay in the transaction.
                                            areacode81Fragment.setInputEditText(commentListener.getInputEditText());
                                            areacode81Fragment.setSendButton(commentListener.getSendButton());
                                            areacode81Fragment.setInputLayout(commentListener.getInputLayout());
                                            transaction.add(containerId, areacode81Fragment);
                                            fragments.add(areacode81Fragment);
                                        }
                                        // Compares with the last position, so no line trails the
                                        // final entry.
                                        if (l != recommendArea.getData().size() - 1) {
                                            fragmentIndex++;
                                            SplitLineFragment splitLine = new SplitLineFragment();
                                            transaction.add(containerId, splitLine);
                                            fragments.add(splitLine);
                                        }
                                    }
                                }
                                break;
                            default:
                                // Unknown codes still take a slot, showing the code as text, for
                                // example "areaCode:99".
                                UnSupportFragment unSurportfragment = new UnSupportFragment();
                                unSurportfragment.setTipText("areaCode:"
                                        + recommendArea.getAreaCode());
                                unSurportfragment.setFragmentIndex(fragmentIndex);
                                transaction.add(containerId, unSurportfragment);
                                fragments.add(unSurportfragment);
                                break;
                        }// switch end
                    }// if end
                }
            } catch (Exception e) {
                // Only the message is logged; the loop goes on with the next bundle.
                Logger.d(logTag, "setContent add fragmentTransaction exception: " + e.getMessage());
            }
        }

    }


    /**
     * Builds one area per call in a fresh transaction. With isBottomEndLessLoading true the bottom
     * fragment is appended and no split line; with false a split line follows unless
     * shouldAddSplitLine excludes the code. Any exception skips the commit, so nothing from this
     * call shows, yet fragmentIndex stays raised and fragments created before the failure stay in
     * the list.
     */
    public void addFragment(boolean isBottomEndLessLoading, int areaCode, String json, String path) {
        try {
            // Each call has its own transaction, so a failed area does not undo areas added by
            // earlier calls.
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            // One step per area; cases 68, 79, 121, 122 and the split-line logic raise it further.
            fragmentIndex++;
            switch (areaCode) {
                case 1: {
                    List<RecommendData> dataListKV = new ArrayList<RecommendData>();
                    // The TypeToken subclass carries the full generic type, so Gson builds
                    // RecommendData items instead of plain maps. An empty json string makes Gson
                    // return null, and the getData call below then throws and is caught.
                    DataStaticEntity<List<RecommendData>> kvJson = gson.fromJson(json, new com.google.gson.reflect.TypeToken<DataStaticEntity<List<RecommendData>>>() {
                    }.getType());
                    // Items are copied one by one into a new list before the KV fragment gets it;
                    // a null data list adds nothing.
                    if (kvJson.getData() != null) {
                        for (int dataNum = 0; dataNum < kvJson.getData().size(); dataNum++) {
                            dataListKV.add(kvJson.getData().get(dataNum));
                        }
                        //KV
                        if (dataListKV != null) {
                            AreacodeKVFragment kvFragment = new AreacodeKVFragment();
                            kvFragment.setFragmentIndex(fragmentIndex);
                            kvFragment.setRecommendList(dataListKV);
                            transaction.add(containerId, kvFragment);
                            fragments.add(kvFragment);
                        }
                    }
                    break;
                }
                case 2: {
                    TabLableStaticEntity<List<RecommendChildren>, RecommendData, RecommendData, RecommendData, List<RecommendData>> tabEntity2 = gson.fromJson(json, new com.google.gson.reflect.TypeToken<TabLableStaticEntity<List<RecommendChildren>, RecommendData, RecommendData, RecommendData, List<RecommendData>>>() {
                    }.getType());
                    if (tabEntity2 != null) {
                        Areacode2NewFragment tabFragment2 = new Areacode2NewFragment();
                        // Area 2 passes a callback that does nothing.
                        tabFragment2.setData(tabEntity2, new AreaCallback() {

                            @Override
                            public void onCallback() {
                            }
                        });
                        tabFragment2.setFragmentIndex(fragmentIndex);
                        transaction.add(containerId, tabFragment2);
                        fragments.add(tabFragment2);
                    }
                    break;
                }
                case 3: {
                    LableDataChannelstaticEntity<RecommendData, RecommendData, RecommendData, List<RecommendData>, List<RecommendData>, List<RecommendData>> tabEntity = gson.fromJson(json, new com.google.gson.reflect.TypeToken<LableDataChannelstaticEntity<RecommendData, RecommendData, RecommendData, List<RecommendData>, List<RecommendData>, List<RecommendData>>>() {
                    }.getType());
                    if (tabEntity != null) {
                        Areacode3NewFragment tabFragment3 = new Areacode3NewFragment();
                        tabFragment3.setData(tabEntity);
                        tabFragment3.setFragmentIndex(fragmentIndex);
                        transaction.add(containerId, tabFragment3);
                        fragments.add(tabFragment3);
                    }
                    break;
                }
                case 4: {
                    LableDataStaticEntity<RecommendData, RecommendData, RecommendData, List<RecommendData>, List<RecommendData>> tabEntity = gson.fromJson(json, new com.google.gson.reflect.TypeToken<LableDataStaticEntity<RecommendData, RecommendData, RecommendData, List<RecommendData>, List<RecommendData>>>() {
                    }.getType());

                    // Only area 4 checks for non-empty data; with no data nothing is added, but a
                    // split line is still added afterwards because 4 is not excluded.
                    if (tabEntity != null) {
                        if (!CollectionUtils.isEmpty(tabEntity.getData())) {
                            Areacode4NewFragment tabFragment4 = new Areacode4NewFragment();
                            tabFragment4.setData(tabEntity);
                            tabFragment4.setFragmentIndex(fragmentIndex);
                            transaction.add(containerId, tabFragment4);
                            fragments.add(tabFragment4);
                        }
                    }
                    break;
                }
                case 5: {
                    LableDataChildrenStaticEntity<RecommendData, RecommendData, RecommendData, List<RecommendData>, List<RecommendData>, List<RecommendChildren>> tabEntity = gson.fromJson(json, new com.google.gson.reflect.TypeToken<LableDataChildrenStaticEntity<RecommendData, RecommendData, RecommendData, List<RecommendData>, List<RecommendData>, List<RecommendChildren>>>() {
                    }.getType());
                    if (tabEntity != null) {
                        Areacode5NewFragment tabFragment5 = new Areacode5NewFragment();
                        tabFragment5.setData(tabEntity);
                        tabFragment5.setFragmentIndex(fragmentIndex);
                        transaction.add(containerId, tabFragment5);
                        fragments.add(tabFragment5);
                    }
                    break;
                }
                case 6: {
                    // Uses the same entity shape as area 4 but adds the fragment even when its
                    // data is empty.
                    LableDataStaticEntity<RecommendData, RecommendData, RecommendData, List<RecommendData>, List<RecommendData>> tabEntity = gson.fromJson(json, new com.google.gson.reflect.TypeToken<LableDataStaticEntity<RecommendData, RecommendData, RecommendData, List<RecommendData>, List<RecommendData>>>() {
                    }.getType());
                    if (tabEntity != null) {
                        Areacode6NewFragment tabFragment6 = new Areacode6NewFragment();
                        tabFragment6.setData(tabEntity);
                        tabFragment6.setFragmentIndex(fragmentIndex);
                        transaction.add(containerId, tabFragment6);
                        fragments.add(tabFragment6);
                    }
                    break;
                }

                case 7: {
                    // Categories and children lists get their own entity types here, unlike the
                    // plain RecommendData lists in other areas.
                    LableCategoryChildrenStaticEntity<RecommendData, RecommendData, RecommendData, List<RecommendData>, List<DataStaticCategorysEntity>, List<DataStaticChildrenEntity>> catName = gson.fromJson(json, new com.google.gson.reflect.TypeToken<LableCategoryChildrenStaticEntity<RecommendData, RecommendData, RecommendData,
                            List<RecommendData>, List<DataStaticCategorysEntity>, List<DataStaticChildrenEntity>>>() {
                    }.getType());
                    if (catName != null) {
                        Areacode7NewFragment preferentialLeft = new Areacode7NewFragment();
                        preferentialLeft.setData(catName);
                        preferentialLeft.setFragmentIndex(fragmentIndex);
                        transaction.add(containerId, preferentialLeft);
                        fragments.add(preferentialLeft);
                    }

                    break;
                }
                case 8: {
                    // Area 8 has the same shape as area 7 except that columns replace children.
                    LableCategoryColumnStaticEntity<RecommendData, RecommendData, RecommendData, List<RecommendData>, List<DataStaticCategorysEntity>, List<DataStaticColumnsEntity>> columnName = gson.fromJson(json, new com.google.gson.reflect.TypeToken<LableCategoryColumnStaticEntity<RecommendData, RecommendData, RecommendData,
                            List<RecommendData>, List<DataStaticCategorysEntity>, List<DataStaticColumnsEntity>>>() {
                    }.getType());
                    if (columnName != null) {
                        Areacode8NewFragment preferentialManager = new Areacode8NewFragment();
                        preferentialManager.setCategoryColumnEntity(columnName);
                        preferentialManager.setFragmentIndex(fragmentIndex);
                        transaction.add(containerId, preferentialManager);
                        fragments.add(preferentialManager);
                    }

                    break;
                }
                //资讯 单一频道
                case 10: {
                    // Same entity shape as area 5, read into a different fragment.
                    LableDataChildrenStaticEntity<RecommendData, RecommendData, RecommendData, List<RecommendData>, List<RecommendData>, List<RecommendChildren>> childrenData = gson.fromJson(json, new com.google.gson.reflect.TypeToken<LableDataChildrenStaticEntity<RecommendData, RecommendData, RecommendData, List<RecommendData>, List<RecommendData>, List<RecommendChildren>>>() {
                    }.getType());
                    if (childrenData != null) {
                        Areacode10NewFragment areacode10NewFragment = new Areacode10NewFragment();
                        areacode10NewFragment.setData(childrenData);
                        areacode10NewFragment.setFragmentIndex(fragmentIndex);
                        transaction.add(containerId, areacode10NewFragment);
                        fragments.add(areacode10NewFragment);
                    }
                    break;
                }
                //综合预览
                case 12: {
                    // Parsed into the raw type, so the data is cast to a list; the fragment is
                    // added only for a non-empty list and receives no index.
                    DataStaticEntity dataEntity = gson.fromJson(json, new com.google.gson.reflect.TypeToken<DataStaticEntity<List<RecommendData>>>() {
                    }.getType());
                    if (dataEntity != null && !CollectionUtils.isEmpty((List<?>) dataEntity.getData())) {
                        AreacodeComplexGuideNewFragment fragment = new AreacodeComplexGuideNewFragment();
                        fragment.setRecommendList((List<RecommendData>) dataEntity.getData());
                        transaction.add(containerId, fragment);
                        fragments.add(fragment);
                    }
                    break;
                }
                //看看
                case 20:
                    // Same entity shape as area 4 with no emptiness check.
                    LableDataStaticEntity<RecommendData, RecommendData, RecommendData, List<RecommendData>, List<RecommendData>> videoEntity = gson.fromJson(json, new com.google.gson.reflect.TypeToken<LableDataStaticEntity<RecommendData, RecommendData, RecommendData, List<RecommendData>, List<RecommendData>>>() {
                    }.getType());
                    if (videoEntity != null) {
                        Areacode20NewFragment vediocListFragment = new Areacode20NewFragment();
                        vediocListFragment.setData(videoEntity);
                        vediocListFragment.setFragmentIndex(fragmentIndex);
                        transaction.add(containerId, vediocListFragment);
                        fragments.add(vediocListFragment);
                    }
                    break;
                //新版直播横版列表
                case 45:
                    // Areas 45 and 46 both read a plain list entity and differ only in the
                    // fragment they build.
                    DataStaticEntity<List<RecommendData>> visionLiveHorizontalListEntity = gson.fromJson(json, new com.google.gson.reflect.TypeToken<DataStaticEntity<List<RecommendData>>>() {
                    }.getType());
                    if (visionLiveHorizontalListEntity != null) {
                        NewVisionLiveHorizontalListNewFragment newVisionLiveHorizontalListNewFragment = new NewVisionLiveHorizontalListNewFragment();
                        newVisionLiveHorizontalListNewFragment.setData(visionLiveHorizontalListEntity);
                        newVisionLiveHorizontalListNewFragment.setFragmentIndex(fragmentIndex);
                        transaction.add(containerId, newVisionLiveHorizontalListNewFragment);
                        fragments.add(newVisionLiveHorizontalListNewFragment);
                    }
                    break;
                //新版viewFlow
                case 46:
                    DataStaticEntity<List<RecommendData>> visionViewFlowListEntity = gson.fromJson(json, new com.google.gson.reflect.TypeToken<DataStaticEntity<List<RecommendData>>>() {
                    }.getType());
                    if (visionViewFlowListEntity != null) {
                        NewVisionViewFlowNewFragment newVisionViewFlowNewFragmentFragment = new NewVisionViewFlowNewFragment();
                        newVisionViewFlowNewFragmentFragment.setData(visionViewFlowListEntity);
                        newVisionViewFlowNewFragmentFragment.setFragmentIndex(fragmentIndex);
                        transaction.add(containerId, newVisionViewFlowNewFragmentFragment);
                        fragments.add(newVisionViewFlowNewFragmentFragment);
                    }
                    break;
                //4G切换
                case 82:
                    // The 4G fragment is added even with no data; the list is set only when
                    // non-empty. A null entity from empty json throws at the next check and the
                    // whole area is dropped.
                    DataStaticEntity<List<RecommendData>> userRecommendEntity = gson.fromJson(json, new com.google.gson.reflect.TypeToken<DataStaticEntity<List<RecommendData>>>() {
                    }.getType());
                    Areacode4GFragment user4GFragment = new Areacode4GFragment();
                    if (!CollectionUtils.isEmpty(userRecommendEntity.getData())) {
                        user4GFragment.setDataList(userRecommendEntity.getData());
                    }
                    user4GFragment.setFragmentIndex(fragmentIndex);
                    transaction.add(containerId, user4GFragment);
                    fragments.add(user4GFragment);
                    break;
                //品牌强化
                case 68:
                    // Splits entries by getIndex() as in addFragmentsFromBundles, but skips null
                    // entries and gives the LR fragment the children list. With fragmentIndex 4
                    // before the call and indexes [1, 3], KV gets index 5 with entry 0 and LR gets
                    // index 6 with entry 1. Both fragments are added even when their lists are
                    // empty.
                    DataChildStaticEntity<List<RecommendData>, List<RecommendChildren>> brandEnForce = gson.fromJson(json, new com.google.gson.reflect.TypeToken<DataChildStaticEntity<List<RecommendData>, List<RecommendChildren>>>() {
                    }.getType());
                    List<RecommendData> recommendDataKV = new ArrayList<RecommendData>();
                    List<RecommendData> recommendDataLR = new ArrayList<RecommendData>();
                    if (brandEnForce != null && !CollectionUtils.isEmpty(brandEnForce.getData())) {
                        List<RecommendData> brandEnForceDataList = brandEnForce.getData();
                        for (int brandDataNum = 0; brandDataNum < brandEnForceDataList.size(); brandDataNum++) {
                            RecommendData brandDataList = brandEnForceDataList.get(brandDataNum);
                            if (brandDataList != null) {
                                if (brandDataList.getIndex() == 1) {
                                    recommendDataKV.add(brandDataList);
                                } else {
                                    recommendDataLR.add(brandDataList);
                                }
                            }
                        }
                    }
                    //KV
                    AreacodeKVFragment kvFragment = new AreacodeKVFragment();
                    kvFragment.setFragmentIndex(fragmentIndex);
                    kvFragment.setRecommendList(recommendDataKV);
                    transaction.add(containerId, kvFragment);
                    fragments.add(kvFragment);
                    fragmentIndex++;

                    //LR
                    AreacodeLRFragment lrFragment = new AreacodeLRFragment();
                    lrFragment.setFragmentIndex(fragmentIndex);
                    // A null brandEnForce throws here, so the whole area including the KV fragment
                    // is dropped.
                    lrFragment.setData(recommendDataLR, brandEnForce.getChildren());
                    transaction.add(containerId, lrFragment);
                    fragments.add(lrFragment);
                    break;
                //双频组合
                case 70:
                    // Area 70 reads the same shape as area 4 but builds Areacode189NewFragment.
                    LableDataStaticEntity<RecommendData, RecommendData, RecommendData, List<RecommendData>, List<RecommendData>> dulbleFrequencyEntity = gson.fromJson(json, new com.google.gson.reflect.TypeToken<LableDataStaticEntity<RecommendData, RecommendData, RecommendData, List<RecommendData>, List<RecommendData>>>() {
                    }.getType());

                    if (dulbleFrequencyEntity != null) {
                        Areacode189NewFragment dulbleFrequencyFragment = new Areacode189NewFragment();
                        dulbleFrequencyFragment.setFragmentIndex(fragmentIndex);
                        dulbleFrequencyFragment.setData(dulbleFrequencyEntity);
                        transaction.add(containerId, dulbleFrequencyFragment);
                        fragments.add(dulbleFrequencyFragment);
                    }
                    break;
                case 71:
                    LableDataStaticEntity<RecommendData, RecommendData, RecommendData, List<RecommendData>, List<RecommendData>> freeDulbleFrequencyEntity = gson.fromJson(json, new com.google.gson.reflect.TypeToken<LableDataStaticEntity<RecommendData, RecommendData, RecommendData, List<RecommendData>, List<RecommendData>>>() {
                    }.getType());
                    if (freeDulbleFrequencyEntity != null && freeDulbleFrequencyEntity.getData() != null) {
                        List<RecommendData> dataArreaCode = freeDulbleFrequencyEntity.getData();
                        // The stock fragment is chosen only when data is non-empty and the first
                        // entry's aspect is blank after trimming; an aspect of "  " picks stock,
                        // "abc" picks free, and an empty list also picks free. A null aspect on
                        // the first entry throws and the area is dropped.
                        if (!(!CollectionUtils.isEmpty(freeDulbleFrequencyEntity.getData()) && TextUtils.isEmpty(dataArreaCode.get(0).getAspect().trim()))) {
                            AreacodeFreeNewFragment freeDulbleFrequencyFragment = new AreacodeFreeNewFragment();
                            freeDulbleFrequencyFragment.setFragmentIndex(fragmentIndex);
                            freeDulbleFrequencyFragment.setData(freeDulbleFrequencyEntity);
                            transaction.add(containerId, freeDulbleFrequencyFragment);
                            fragments.add(freeDulbleFrequencyFragment);
                        } else {
                            AreacodeStockNewFragment freeDulbleFrequencyFragment = new AreacodeStockNewFragment();
                            freeDulbleFrequencyFragment.setFragmentIndex(fragmentIndex);
                            freeDulbleFrequencyFragment.setData(freeDulbleFrequencyEntity);
                            transaction.add(containerId, freeDulbleFrequencyFragment);
                            fragments.add(freeDulbleFrequencyFragment);
                        }
                    }
                    break;
                case 73: {
                    DataStaticEntity dulbleFrequencyEntity1 = gson.fromJson(json, new com.google.gson.reflect.TypeToken<DataStaticEntity<List<RecommendData>>>() {
                    }.getType());
                    // Areas 73 and 74 add their fragment only when the parsed list is non-empty.
                    if (dulbleFrequencyEntity1 != null && !CollectionUtils.isEmpty((List<?>) dulbleFrequencyEntity1.getData())) {
                        AreacodeLVNewFragment lvFragment = new AreacodeLVNewFragment();
                        lvFragment.setFragmentIndex(fragmentIndex);
                        lvFragment.setData(dulbleFrequencyEntity1);
                        transaction.add(containerId, lvFragment);
                        fragments.add(lvFragment);// 必须添加数据
                    }
                    break;
                }
                case 74: {
                    DataStaticEntity faEntity = gson.fromJson(json, new com.google.gson.reflect.TypeToken<DataStaticEntity<List<RecommendData>>>() {
                    }.getType());
                    if (faEntity != null && !CollectionUtils.isEmpty((List<?>) faEntity.getData())) {
                        AreacodeASNewFragment asFragment = new AreacodeASNewFragment();
                        asFragment.setFragmentIndex(fragmentIndex);
                        asFragment.setDataEntity(faEntity);
                        transaction.add(containerId, asFragment);
                        fragments.add(asFragment);// 必须添加数据
                    }
                    break;
                }
                case 79: {
                    // 需要两个页面布局的
                    TabStaticEntity<List<AreaPath<LableDataChildrenStaticEntity<RecommendData, RecommendData, RecommendData, List<RecommendData>, List<RecommendData>, List<RecommendChildren>>>>> freeviewEntity = gson.fromJson(json, new com.google.gson.reflect.TypeToken<TabStaticEntity<List<AreaPath<LableDataChildrenStaticEntity<RecommendData, RecommendData, RecommendData, List<RecommendData>, List<RecommendData>, List<RecommendChildren>>>>>>() {
                    }.getType());
                    // One FreeViewNewFragment per tab with a split line between tabs. The first
                    // tab keeps the current index, each later tab raises it once more, and each
                    // line raises it too; with fragmentIndex 3 on entry, tab 0 gets 3, the line
                    // takes it to 4, and tab 1 gets 5.
                    if (freeviewEntity != null && !CollectionUtils.isEmpty(freeviewEntity.getTabs())) {
                        List<AreaPath<LableDataChildrenStaticEntity<RecommendData, RecommendData, RecommendData, List<RecommendData>, List<RecommendData>, List<RecommendChildren>>>> freeviewEntityList = freeviewEntity.getTabs();
                        for (int freeviewNum = 0; freeviewNum < freeviewEntityList.size(); freeviewNum++) {
                            AreaPath<LableDataChildrenStaticEntity<RecommendData, RecommendData, RecommendData, List<RecommendData>, List<RecommendData>, List<RecommendChildren>>> freeview = freeviewEntityList.get(freeviewNum);
                            // A null tab adds no fragment but the split line after it is still
                            // added unless it is the last tab.
                            if (freeview != null) {
                                if (freeviewNum > 0) {
                                    fragmentIndex++;
                                }
                                FreeViewNewFragment freeViewFragment = new FreeViewNewFragment();
                                // Data embedded in the tab wins; only when it is missing does the
                                // fragment get the tab's path instead.
                                if (freeview.getData() != null) {
                                    freeViewFragment.setLabelData((LableDataChildrenStaticEntity) freeview.getData());
                                } else {
                                    freeViewFragment.setPath(freeview.getPath());
                                }
                                // Every tab gets the same title from the app's string resources
                                // through the ViewStateHelper context.
                                freeViewFragment.setTitle(ViewStateHelper.getInstance().getContext().getResources().getString(R.string.freeview));
                                freeViewFragment.setFragmentIndex(fragmentIndex);
                                // Only the final tab turns on lazy image loading.
                                if (freeviewNum == freeviewEntityList.size() - 1) {
                                    freeViewFragment.setLazyLoadImage(true);
                                } else {
                                    freeViewFragment.setLazyLoadImage(false);
                                }
                                transaction.add(containerId, freeViewFragment);
                                fragments.add(freeViewFragment);
                            }
                            if (freeviewNum != freeviewEntity.getTabs().size() - 1) {
                                fragmentIndex++;
                                SplitLineFragment splitLine = new SplitLineFragment();
                                transaction.add(containerId, splitLine);
                                fragments.add(splitLine);
                            }
                        }
                    }
                    break;
                }
                case 80: {
                    DataStaticEntity demandEntity = gson.fromJson(json, new com.google.gson.reflect.TypeToken<DataStaticEntity<List<RecommendData>>>() {
                    }.getType());
                    // Added even when the list is empty; a null entity from empty json throws and
                    // the area is dropped.
                    AreacodeSearchFragment searchFragment = new AreacodeSearchFragment();
                    searchFragment.setData((List<RecommendData>) demandEntity.getData());
                    searchFragment.setFragmentIndex(fragmentIndex);
                    transaction.add(containerId, searchFragment);
                    fragments.add(searchFragment);
                    break;
                }
                //自营模块
                case 121: {
                    LableDataChildrenStaticEntity<RecommendData, RecommendData, RecommendData, List<RecommendData>, List<RecommendData>, List<RecommendChildren>> clothesEntity = gson.fromJson(json, new com.google.gson.reflect.TypeToken<LableDataChildrenStaticEntity<RecommendData, RecommendData, RecommendData, List<RecommendData>, List<RecommendData>, List<RecommendChildren>>>() {
                    }.getType());
                    if (clothesEntity != null) {
                        // Areas 121 and 122 raise the index a second time before use, so with 5
                        // before the call the fragment gets 7.
                        fragmentIndex++;
                        Areacode121Fragment clothesFragment = new Areacode121Fragment();
                        clothesFragment.setFragmentIndex(fragmentIndex);
                        clothesFragment.setData(clothesEntity);
                        transaction.add(containerId, clothesFragment);
                        fragments.add(clothesFragment);
                    }
                    break;
                }
                //自营搜索
                case 122:
                    LableDataStaticEntity<RecommendData, RecommendData, RecommendData, List<RecommendData>, List<RecommendData>> clothesSearchEntity = gson.fromJson(json, new com.google.gson.reflect.TypeToken<LableDataStaticEntity<RecommendData, RecommendData, RecommendData, List<RecommendData>, List<RecommendData>>>() {
                    }.getType());
                    if (clothesSearchEntity != null) {
                        fragmentIndex++;
                        AreaCode122Fragment areaCode122Fragment = new AreaCode122Fragment();
                        areaCode122Fragment.setFragmentIndex(fragmentIndex);
                        areaCode122Fragment.setData(clothesSearchEntity);
                        transaction.add(containerId, areaCode122Fragment);
                        fragments.add(areaCode122Fragment);
                    }
                    break;
                default:
                    // Delegates codes not listed here to the bundle path, inside this same
                    // transaction. That path raises fragmentIndex again, so with 2 before the call
                    // the area gets 4, and it catches its own errors, so this transaction still
                    // commits.
                    Bundle bundle = new Bundle();
                    bundle.putString("json", json);
                    bundle.putString("path", path);
                    List<Bundle> bundles = new ArrayList<Bundle>();
                    bundles.add(bundle);
                    addFragmentsFromBundles(transaction, bundles);
                    break;
            }

            // The bottom fragment goes last in this area's transaction and receives no index.
            if (isBottomEndLessLoading) {
                HomeBottemFragment bottomFragment = new HomeBottemFragment();
                transaction.add(containerId, bottomFragment);
                fragments.add(bottomFragment);
            }
            if (!isBottomEndLessLoading) {
                boolean isSplitLine = false;
                // A split line is skipped only for the codes shouldAddSplitLine excludes; every
                // other code, including unknown ones, gets one.
                isSplitLine = shouldAddSplitLine(areaCode);

                if (isSplitLine) {
                    fragmentIndex++;
                    SplitLineFragment splitLine = new SplitLineFragment();
                    transaction.add(containerId, splitLine);
                    fragments.add(splitLine);
                }
            }
            // Each area call becomes its own back stack entry.
            transaction.addToBackStack(null);
            // Allowing state loss keeps a late call from throwing; the transaction runs later
            // unless commit is called.
            transaction.commitAllowingStateLoss();
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            // Gson parse failures are logged with the code and the full JSON; the transaction was
            // not committed.
            Logger.d(logTag, "addFragment fail. areaCode=%d,areaJson=%s", areaCode,
                    json);
        } catch (Exception e) {
            e.printStackTrace();
            // Any other failure, such as a null entity, a null aspect or a missing
            // commentListener, is logged the same way and also leaves this area uncommitted.
            Logger.d(logTag, "uncatch exception areaCode=" + areaCode + "areaJson=" + json);
        }
    }

    // 这些区域后面不加分割线
    private boolean shouldAddSplitLine(int areaCode) {
        // Returns false for 1, 68, 80, 73 and 12 and true for anything else; for example 4 gives
        // true and 73 gives false.
        int[] ignoreLines = new int[]{1, 68, 80, 73, 12};
        for (int i = 0; i < ignoreLines.length; i++) {
            if (areaCode == ignoreLines[i]) {
                return false;
            }
        }
        return true;
    }

}
