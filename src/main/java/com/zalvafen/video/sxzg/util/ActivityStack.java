/*
 * Keeps one shared stack of the app's BaseActivity screens in push order, so code outside an
 * activity can finish the newest detail screen, unwind to a given screen class or finish all
 * screens. Screens enter only through push. finishActivity both finishes an activity and removes
 * it from the stack, and that removal is what lets the unwinding loops end.
 */
package com.zalvafen.video.sxzg.util;

import android.app.Activity;

import com.zalvafen.video.sxzg.BaseActivity;
import com.zalvafen.video.sxzg.LiveInteractActivity;
import com.zalvafen.video.sxzg.VideoDetailNewActivity;
import com.zalvafen.video.sxzg.ZiXunDetailActivity;

import java.util.Stack;

/**
 * Activity栈管理
 *
 */
public class ActivityStack {

	private Stack<BaseActivity> activities = new Stack<BaseActivity>();

	private static ActivityStack instance;

	private ActivityStack() {
		
	}
	
	public static ActivityStack getInstance() {
        if (instance == null) {
            instance = new ActivityStack();
        }
       
        return instance;
    }
	
	public void finishActivity(Activity activity) {
		if(activity != null){
			activity.finish();
			if(activities.contains(activity)){
				activities.remove(activity);
			}
		}
	}
	
	/**
	 * Scans from the top down and stops after the first exact class match among the three detail
	 * screens. It releases that screen's play fragment before finishing it, and lower detail
	 * screens stay open.
	 */
	public void finishDetailActivity(){
		for(int i = activities.size() -1 ; i >=0 ; i--){
			BaseActivity activity = activities.elementAt(i);
			if(activity != null){
				if(activity.getClass().equals(VideoDetailNewActivity.class) || activity.getClass().equals(LiveInteractActivity.class)|| activity.getClass().equals(ZiXunDetailActivity.class)){
					activity.releasePlayFragment();
					finishActivity(activity);
					break;
				}
			}
		}
	}

	public Activity getTopActivity() {
		return activities.lastElement();
	}

	public void push(BaseActivity activity) {
		activities.add(activity);
	}
	
	public void exitApp(boolean killprocess){
		while(activities.size() > 0){
			finishActivity(getTopActivity());
		}
		if(killprocess) {
			int pid =android.os.Process.myPid(); 
			android.os.Process.killProcess(pid);
		}
	}
	
	/**
	 * Class equality is exact, so subclasses don't match; if no activity of the target class is on
	 * the stack, every activity is finished.
	 */
	public void popToActivity(Class<?> target){
		while(activities.size() > 0){
			if(getTopActivity().getClass() == target){
				break;
			}else{
				finishActivity(getTopActivity());
			}
		}
	}
}
