/*
 * Keeps a process-wide context and screen size, and switches a page between loading, error and
 * empty states. Each show or hide method first looks for a ViewStub by id and inflates it. An
 * inflated stub leaves the view tree, so later lookups of that id return null and fall through to
 * finding the inner view by its own id. The first call of a pair therefore inflates the layout,
 * even when that call is a hide, and later calls only toggle visibility. The Activity and View
 * overloads run the same lookup against a window or a subtree.
 */
package com.zalvafen.video.sxzg.util;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zalvafen.video.sxzg.R;

/**
 * 视图状态助手，用于更改视图的状态(如显示、隐藏等)
 */
public class ViewStateHelper {

	/** 当前实例 */
	private static ViewStateHelper instance;
	/** 上下文 */
	private Context context;
	/** 屏幕尺寸 */
	private int screenHeight, screenWidth, statusBarHeight;

	private ViewStateHelper() {}

	/**
	 * 获取视图状态助手的当前实例
	 * 
	 * @return 视图状态助手实例
	 */
	public static synchronized ViewStateHelper getInstance() {
		// Lazy singleton guarded by the class lock; the context and sizes stay empty until a
		// caller sets them.
		if (instance == null) {
			instance = new ViewStateHelper();
		}
		return instance;
	}

	/**
	 * 获取上下文
	 * 
	 * @return 上下文
	 */
	public Context getContext() {
		return context;
	}

	/**
	 * 设置上下文
	 * 
	 * @param context
	 *            上下文
	 */
	public void setContext(Context context) {
		// Holds whatever is passed, an Activity included, for as long as the singleton lives;
		// createEmptyView reads it.
		this.context = context;
	}

	/**
	 * 获取屏幕高度
	 * 
	 * @return 屏幕高度
	 */
	public int getScreenHeight() {
		return screenHeight;
	}

	/**
	 * 设置屏幕高度
	 * 
	 * @param screenHeight
	 *            屏幕高度
	 */
	public void setScreenHeight(int screenHeight) {
		this.screenHeight = screenHeight;
	}

	/**
	 * 获取屏幕宽度
	 * 
	 * @return 屏幕宽度
	 */
	public int getScreenWidth() {
		// Read by ShareHelper for the landscape popup offset; 0 until set or after
		// resetDimensions.
		return screenWidth;
	}

	/**
	 * 设置屏幕宽度
	 * 
	 * @param screenWidth
	 *            屏幕宽度
	 */
	public void setScreenWidth(int screenWidth) {
		this.screenWidth = screenWidth;
	}

	/**
	 * 设置状态栏高度
	 * 
	 * @param statusBarHeight
	 *            状态栏高度
	 */
	public void setStatusBarHeight(int statusBarHeight) {
		this.statusBarHeight = statusBarHeight;
	}

	/**
	 * 显示加载进度条
	 * 
	 * @param activity
	 *            Activity上下文
	 */
	public void showLoading(Activity activity) {
		if (activity != null) {
			ViewStub viewStub = (ViewStub) activity.findViewById(R.id.viewsub_loading);
			if (viewStub != null) {
				// Inflating the stub is what shows the loading layout; no visibility call is made
				// on it.
				viewStub.inflate();
			} else {
				ProgressBar progressBar = (ProgressBar) activity.findViewById(R.id.loading_progressbar);
				if (progressBar != null) {
					progressBar.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	/**
	 * 隐藏加载进度条
	 * 
	 * @param activity
	 *            Activity上下文
	 */
	public void hideLoading(Activity activity) {
		if (activity != null) {
			ViewStub viewStub = (ViewStub) activity.findViewById(R.id.viewsub_loading);
			if (viewStub != null) {
				// The stub is inflated even to hide it, so its layout exists from then on and the
				// next show or hide takes the ProgressBar branch.
				viewStub.inflate().setVisibility(View.GONE);
			} else {
				ProgressBar progressBar = (ProgressBar) activity.findViewById(R.id.loading_progressbar);
				if (progressBar != null) {
					progressBar.setVisibility(View.GONE);
				}
			}
		}
	}

	/**
	 * 显示加载进度条
	 * 
	 * @param view
	 *            视图
	 */
	public void showLoading(View view) {
		if (view != null) {
			ViewStub viewStub = (ViewStub) view.findViewById(R.id.viewsub_loading);
			if (viewStub != null) {
				viewStub.inflate();
			} else {
				ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.loading_progressbar);
				if (progressBar != null) {
					progressBar.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	/**
	 * 隐藏加载进度条
	 * 
	 * @param view
	 *            视图
	 */
	public void hideLoading(View view) {
		if (view != null) {
			ViewStub viewStub = (ViewStub) view.findViewById(R.id.viewsub_loading);
			if (viewStub != null) {
				viewStub.inflate().setVisibility(View.GONE);
			} else {
				ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.loading_progressbar);
				if (progressBar != null) {
					progressBar.setVisibility(View.GONE);
				}
			}
		}
	}

	/**
	 * Sets the error message.
	 * 
	 * @param message
	 *            Error message to be set.
	 */
	public View showError(Activity activity, String message) {
		View view=null;
		if (activity != null) {
			ViewStub viewStub = (ViewStub) activity.findViewById(R.id.viewsub_error);
			if (viewStub != null) {
				// Returns the inflated root on first use, the error_message TextView afterwards,
				// or null when the activity is null or neither id is found.
				view = viewStub.inflate();
				((TextView) view.findViewById(R.id.error_message)).setText(message);
			} else {
				view = activity.findViewById(R.id.error_message);
				if (view != null) {
					TextView errorView = (TextView) view;
					errorView.setText(message);
					errorView.setVisibility(View.VISIBLE);
				}
			}
		}
		return view;
	}

	/**
	 * Hides the error view.
	 */
	public View hideError(Activity activity) {
		View view=null;
		if (activity != null) {
			ViewStub viewStub = (ViewStub) activity.findViewById(R.id.viewsub_error);
			if (viewStub != null) {
				 view=viewStub.inflate();
				view.setVisibility(View.GONE);
			} else {
				view = activity.findViewById(R.id.error_message);
				if (view != null) {
					TextView errorView = (TextView) view;
					errorView.setVisibility(View.GONE);
				}
			}
		}
		return view;
	}

	/**
	 * Sets the error message.
	 * 
	 * @param message
	 *            Error message to be set.
	 */
	public View showError(View view, String message) {
		// The parameter is reused for the result, so null comes back when the subtree has neither
		// id, and otherwise the inflated root or the TextView.
		if (view != null) {
			ViewStub viewStub = (ViewStub) view.findViewById(R.id.viewsub_error);
			if (viewStub != null) {
				view=viewStub.inflate();
				((TextView) view.findViewById(R.id.error_message)).setText(message);
			} else {
				view = view.findViewById(R.id.error_message);
				if (view != null) {
					TextView errorView = (TextView) view;
					errorView.setText(message);
					errorView.setVisibility(View.VISIBLE);
				}
			}
		}
		return view;
	}

	/**
	 * Hides the error view.
	 */
	public View hideError(View view) {
		if (view != null) {
			ViewStub viewStub = (ViewStub) view.findViewById(R.id.viewsub_error);
			if (viewStub != null) {
				view=viewStub.inflate();
				view.setVisibility(View.GONE);
			} else {
				view = view.findViewById(R.id.error_message);
				if (view != null) {
					TextView errorView = (TextView) view;
					errorView.setVisibility(View.GONE);
				}
			}
		}
		return view;
	}

	/**
	 * 新建缺省视图
	 * 
	 * @param message
	 *            缺省提示信息
	 * @return 缺省视图
	 */
	public View createEmptyView(String message) {
		// Inflates against the stored context, so setContext must have run first; with a null
		// parent the root's layout attributes are not applied until the view is added to a
		// container.
		View view = LayoutInflater.from(getInstance().getContext()).inflate(R.layout.empty_layout, null);
		((TextView) view.findViewById(R.id.empty_message)).setText(message);
		return view;
	}

	/**
	 * 显示缺省视图
	 * 
	 * @param activity
	 *            父视图
	 * @param message
	 *            缺省提示信息
	 */
	public View showEmpty(Activity activity, String message) {
		View view=null;
		if (activity != null) {
			ViewStub viewStub = (ViewStub) activity.findViewById(R.id.viewsub_empty);
			if (viewStub != null) {
				view=viewStub.inflate();
				((TextView) view.findViewById(R.id.empty_message)).setText(message);
			} else {
				view = activity.findViewById(R.id.empty_message);
				if (view != null) {
					TextView errorView = (TextView) view;
					errorView.setText(message);
					errorView.setVisibility(View.VISIBLE);
				}
			}
		}
		return view;
	}

	/**
	 * 显示缺省视图
	 * 
	 * @param view
	 *            父视图
	 * @param message
	 *            缺省提示信息
	 */
	public View showEmpty(View view, String message) {
		if (view != null) {
			ViewStub viewStub = (ViewStub) view.findViewById(R.id.viewsub_empty);
			if (viewStub != null) {
				view=viewStub.inflate();
				((TextView) view.findViewById(R.id.empty_message)).setText(message);
			} else {
				view = view.findViewById(R.id.empty_message);
				if (view != null) {
					TextView errorView = (TextView) view;
					errorView.setText(message);
					errorView.setVisibility(View.VISIBLE);
				}
			}
		}
		return view;
	}

	/**
	 * 隐藏缺省视图
	 */
	public View hideEmpty(Activity activity) {
		View view=null;
		if (activity != null) {
			ViewStub viewStub = (ViewStub) activity.findViewById(R.id.viewsub_empty);
			if (viewStub != null) {
				view=viewStub.inflate();
				view.setVisibility(View.GONE);
			} else {
				TextView errorView = (TextView) activity.findViewById(R.id.empty_message);
				// If neither id is present this returns null, unlike the View overload, which
				// hands back its own argument.
				if (errorView != null) {
					errorView.setVisibility(View.GONE);
					view=errorView;
				}
			}
		}
		return view;
	}

	/**
	 * 隐藏缺省视图
	 */
	public View hideEmpty(View view) {
		if (view != null) {
			ViewStub viewStub = (ViewStub) view.findViewById(R.id.viewsub_empty);
			if (viewStub != null) {
				view=viewStub.inflate();
				view.setVisibility(View.GONE);
			} else {
				// When this TextView is missing too, view still holds the argument, so the parent
				// passed in is returned unchanged.
				TextView errorView = (TextView) view.findViewById(R.id.empty_message);
				if (errorView != null) {
					errorView.setVisibility(View.GONE);
					view=errorView;
				}
			}
		}
		return view;
	}

	/**
	 * 重置基础数据
	 */
	public void resetDimensions() {
		// Zeroes the three sizes; getScreenWidth and getScreenHeight return 0 until they are set
		// again.
		setScreenHeight(0);
		setScreenWidth(0);
		setStatusBarHeight(0);
	}
}
