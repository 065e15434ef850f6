/*
 * Builds one LiveFragment per inner list of scheduleLists, handing each fragment that day's
 * schedule, the shared scheduleInfo and scheduleDate. setPrimaryItem records which page is
 * showing. Each fragment reads that page through a callback, so fragments query the adapter
 * instead of holding a position themselves.
 */
package com.zalvafen.video.sxzg.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.zalvafen.video.sxzg.beans.LiveScheduleInfo;
import com.zalvafen.video.sxzg.fragment.LiveFragment;
import com.zalvafen.video.sxzg.util.Logger;

import java.util.ArrayList;
import java.util.LinkedList;

/**
 * 直播详情页的Fragment
 */
public class LiveDetailFragmentAdapter extends FragmentPagerAdapter{
    
    private String tag;
    /**
     * This holds the fragments built by getItem, in the order the position rules below place them.
     */
    private LinkedList<LiveFragment> fragments;
    private LiveScheduleInfo scheduleInfo;
    private ArrayList<ArrayList<LiveScheduleInfo>> scheduleLists;
    /**
     * This is the fragment most recently built by getItem, which is not necessarily the page on
     * screen.
     */
    private LiveFragment currentFragment;
    private int currentPosition;
    private String scheduleDate;
    
    /** One page per day list of scheduleLists, each built with scheduleInfo and scheduleDate. */
    protected LiveDetailFragmentAdapter(FragmentManager fm, String tag, ArrayList<ArrayList<LiveScheduleInfo>> scheduleLists,
            LiveScheduleInfo scheduleInfo, String scheduleDate) {
        super(fm);
        this.tag = tag;
        this.scheduleLists = scheduleLists;
        this.scheduleInfo = scheduleInfo;
        this.scheduleDate = scheduleDate;
        this.fragments = new LinkedList<LiveFragment>();
    }

    @Override
    public Fragment getItem(int position) 
    {
        Logger.info(tag, "getItem position =  " + position);
        
        // FragmentPagerAdapter calls this only when it has no fragment for the position, so every
        // call builds a new LiveFragment.
        ArrayList<LiveScheduleInfo> scheduleList = scheduleLists.get(position);
        
        currentFragment = new LiveFragment();
        currentFragment.setScheduleData(scheduleList, scheduleInfo);
        currentFragment.setScheduleDate(scheduleDate);
        
        // A position beyond the end is appended; otherwise the fragment is inserted and later ones
        // shift. With a size of 2, position 3 appends at index 2, while position 1 inserts at
        // index 1 and the size becomes 3.
        if (fragments.size() < position + 1) 
        {
            fragments.add(currentFragment);
        } 
        else 
        {
            fragments.add(position, currentFragment);
        }
        
        // The callback reads the adapter's current position when asked, so it tracks page changes
        // made after this fragment was built.
        currentFragment.setPositionCallback(new LiveFragment.PositionCallback()
        {
            @Override
            public int getCurrentPosition()
            {
               return LiveDetailFragmentAdapter.this.getCurrentPosition();
            }
        });
        
        return currentFragment;
    }

    @Override
    public int getCount()
    {
        return scheduleLists.size();
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object)
    {
        super.setPrimaryItem(container, position, object);
        // The pager calls this with the page on screen, and this position is what
        // getCurrentPosition and every fragment callback report.
        currentPosition = position;
    }
    
    public int getCurrentPosition()
    {
        return currentPosition;
    }
}
