/*
 * Builds one pager fragment per tab, choosing the fragment class from the tab's numeric type.
 * getItem creates and configures the fragment for the position. For the history, favourite and
 * download types it also keeps the fragment in a public field, so refreshHistory, refreshFavorite
 * and pauseDownloads can reset its editing state later. The loading listener from
 * setLoadingListener is handed only to the fragments that accept it, so it must be set before
 * pages are created to reach them. Unknown types and missing tabs get an UnSupportFragment with an
 * explanatory tip.
 */
package com.zalvafen.video.sxzg.fragment.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.zalvafen.mediaplayer.fragment.MovieBookNewFragment;
import com.zalvafen.video.sxzg.R;
import com.zalvafen.video.sxzg.beans.BasicLiveInteractTab;
import com.zalvafen.video.sxzg.fragment.GoldTransactionFragment;
import com.zalvafen.video.sxzg.fragment.update.AreaCodeNewLiveListFragment;
import com.zalvafen.video.sxzg.fragment.update.AreaCodeNewRecommendNew;
import com.zalvafen.video.sxzg.fragment.update.DownLoadIngFragment;
import com.zalvafen.video.sxzg.fragment.update.DownLoadedFragment;
import com.zalvafen.video.sxzg.fragment.update.FavoriteNewFragment;
import com.zalvafen.video.sxzg.fragment.update.GoldZoneFrgment;
import com.zalvafen.video.sxzg.fragment.update.HistoryNewFragment;
import com.zalvafen.video.sxzg.fragment.update.LocalVideoFragment;
import com.zalvafen.video.sxzg.fragment.update.UnSupportFragment;
import com.zalvafen.video.sxzg.util.ViewStateHelper;
import com.zalvafen.video.sxzg.ui.activity.LoadingActivity;

import java.util.ArrayList;
import java.util.List;

public class PageTabFragmentAdapter extends FragmentStatePagerAdapter {
	/** 基础类别集合 */
	private List<? extends BasicLiveInteractTab> tabs = new ArrayList<BasicLiveInteractTab>();
	/** 加载页面的回调函数 */
	private  LoadingActivity.OnTabBarVisibilityListener loadingListener;
	/**
	 * 构造函数
	 * 
	 * @param fm
	 *            FragmentManager
	 * @param tbs
	 *            List<? extends BasicLiveInteractTab>
	 */
	public PageTabFragmentAdapter(FragmentManager fm, List<? extends BasicLiveInteractTab> tbs) {
		super(fm);
		this.tabs = tbs;

	}

	/**
	 * Only fragments created after this call receive the listener; those already built keep the
	 * old value.
	 */
	public void setLoadingListener(LoadingActivity.OnTabBarVisibilityListener loadingListener) {
		this.loadingListener = loadingListener;
	}

	@Override
	public Fragment getItem(int arg0) {
		Fragment f = null;
		// A null or empty tab list falls through to the fallback fragment below.
		if (tabs != null && tabs.size() > 0) {
			BasicLiveInteractTab data = tabs.get(arg0);
			if (data != null) {

				switch (data.getType()) {
				case 65:
					AreaCodeNewRecommendNew vf = new AreaCodeNewRecommendNew();
					vf.setPath(data.getPath());
					vf.setPosition(arg0);
					vf.setTitle(data.getName());
					f = vf;
					
					break;

				case 34:// 直播列表
					AreaCodeNewLiveListFragment f1 = new AreaCodeNewLiveListFragment();
					f1.setPath(data.getPath());
					f1.setPosition(arg0);
					f1.setTitle(data.getName());
					f = f1;
					
					break;
				case 84:// 金币专区
					GoldZoneFrgment gf = new GoldZoneFrgment();
					gf.setUserName(tabs.get(arg0).getName());
					f = gf;
					break;
				case 82:// 收藏
					favoriteFragment = new FavoriteNewFragment();
					favoriteFragment.setRequestMode(82);
					favoriteFragment.setPageTitle(tabs.get(arg0).getName());
					if (loadingListener != null) {
						// The listener learns the new favourite page's edit mode and page position
						// before the fragment is returned.
						loadingListener.onVisibilityChanged(favoriteFragment.isEditMode, arg0);
					}
					favoriteFragment.setLoadingCallback(loadingListener);
					f = favoriteFragment;
					break;
				case 83: // 收看历史
					historyFragment = new HistoryNewFragment();
					// History receives its type code, 83, as its position rather than the page
					// index.
					historyFragment.setPosition(83);
					historyFragment.setEmptyTip(tabs.get(arg0).getName());
					historyFragment.setLoadingListener(loadingListener);
					f = historyFragment;
					break;
				case 80:
					GoldTransactionFragment goldFragment = new GoldTransactionFragment();
					goldFragment.setType(80);
					goldFragment.setTitle(tabs.get(arg0).getName());
					f = goldFragment;
					break;
				case 81:
					goldFragment = new GoldTransactionFragment();
					goldFragment.setType(81);
					goldFragment.setTitle(tabs.get(arg0).getName());
					f = goldFragment;
					break;
				// Each download fragment is kept in a field that pauseDownloads reaches later.
				case 100: //远网下载
					downloadingFragment = new DownLoadIngFragment();
					downloadingFragment.setCallback(loadingListener);
					f = downloadingFragment;
					break;
				case 101: //远网已下载
					downloadedFragment = new DownLoadedFragment();
					downloadedFragment.setCallback(loadingListener);		
					f = downloadedFragment;
					break;
				case 102: //本地视频
					f = new LocalVideoFragment();
					break;
				case 66:
					MovieBookNewFragment movieFragment = new MovieBookNewFragment();
					movieFragment.setPosition(arg0);
					movieFragment.setType(66);
					movieFragment.setTitle(tabs.get(arg0).getName());
					f = movieFragment;
					break;
				case 67:
					movieFragment = new MovieBookNewFragment();
					movieFragment.setPosition(arg0);
					movieFragment.setType(67);
					movieFragment.setTitle(tabs.get(arg0).getName());
					f = movieFragment;
					break;
				default: // 此使用硬编码类型未预期到
					// The tip shows the unhandled type, for example "areaCode:99".
					f = new UnSupportFragment();
					((UnSupportFragment) f).setTipText("areaCode:" + data.getType());
				}
			}
		}
		// Reached when the tab list is empty or the tab is null; the tip uses the app's unknown
		// string.
		if (f == null) {
			f = new UnSupportFragment();
			((UnSupportFragment) f).setTipText("areaCode:" + ViewStateHelper.getInstance().getContext().getString(R.string.unknow));
		}
		return f;

	}

	/** 刷新记录 */
	public HistoryNewFragment historyFragment;
	/**
	 * These fields hold the fragment that getItem most recently created for each type, are
	 * replaced whenever the pager asks for that page again, and stay null until then.
	 */
	public FavoriteNewFragment favoriteFragment;
	public DownLoadIngFragment downloadingFragment;
	public DownLoadedFragment downloadedFragment;

	public void refreshHistory() {
		// There is no null check here, so call this only after getItem has built a history page;
		// refreshFavorite has the same rule for the favourite page.
		historyFragment.exitEditMode();

	}

	public void refreshFavorite() {
		favoriteFragment.exitEditMode();
	}

	/**
	 * 重置下载页面的编辑状态
	 */
	public void pauseDownloads(){
		// The download fields are checked for null because either page may not have been created
		// yet.
		if(downloadingFragment!=null){
			downloadingFragment.resetEditState();
		}
		if(downloadedFragment!=null){
			downloadedFragment.resetEditState();
		}
	}
	
	@Override
	public int getCount() {
		// A null list reports no pages.
		return tabs == null ? 0 : tabs.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// A missing or null tab gets an empty title.
		return tabs != null && tabs.size() > 0 && tabs.get(position) != null ? tabs.get(position).getName() : "";
	}

}
