/*
 * Shows one fragment page per InfoEntity, building each page's fragment from that entity's page
 * type. getItem first checks fragmentCache, which is keyed by position. clearFragments removes the
 * cached fragments through the transaction begun in the constructor, commits it, empties the cache
 * and pops the back stack.
 */
package com.zalvafen.video.sxzg.adapter;

import android.annotation.SuppressLint;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.FragmentTransaction;

import com.zalvafen.video.sxzg.beans.InfoEntity;
import com.zalvafen.video.sxzg.fragment.InfoFragment;
import com.zalvafen.video.sxzg.util.Logger;

import java.util.HashMap;
import java.util.List;

public class InfoFragmentAdapter extends FragmentStatePagerAdapter {
	private List<InfoEntity> mInfos;
	@SuppressLint("UseSparseArrays")
	private HashMap<Integer, Fragment> fragmentCache = new HashMap<Integer, Fragment>();
	private FragmentTransaction transaction;
	private FragmentManager fragmentManager;
	
	public InfoFragmentAdapter(FragmentManager fm,List<InfoEntity> infos) {
		super(fm);
		fragmentManager = fm;
		// The transaction is begun once here and is committed only in clearFragments.
		transaction = fragmentManager.beginTransaction();
		mInfos = infos;
	}

	@Override
	public Fragment getItem(int position) {
		
		Logger.debug("memory", "getItem -- total:" + Runtime.getRuntime().totalMemory() + "freeMomory:"+Runtime.getRuntime().freeMemory());
	
		InfoFragment fragment = null;
		
		// With a null or empty list, getItem returns null.
		if(mInfos !=null && mInfos.size() >0){
			fragment = (InfoFragment) fragmentCache.get(position);
			if(fragment == null){
				int pageType = mInfos.get(position).getPageType();
				fragment = InfoFragment.newInstance(pageType);
				fragment.setInfoEntity(mInfos.get(position));
			}
		}
		
		return fragment;
	}

	@Override
	public int getCount() {
		if(mInfos == null){
			return 0;
		}else{
			return mInfos.size();
		}
	}
	
	public void clearFragments(){
		// This reads keys 0 through size-1, so it relies on the cache keys being consecutive
		// positions starting at 0.
		for (int i=0 ;i<fragmentCache.size();i++) {
			transaction.remove(fragmentCache.get(i));
		}
		transaction.commit();
		fragmentCache.clear();
		fragmentManager.popBackStack();
		// A garbage collection is requested so the memory log below can show the effect of
		// releasing the fragments.
		System.gc();
		Logger.debug("memory", "InfoFragmentAdapter total:" + Runtime.getRuntime().totalMemory() + " freeMomory:"+Runtime.getRuntime().freeMemory());
	}
}
