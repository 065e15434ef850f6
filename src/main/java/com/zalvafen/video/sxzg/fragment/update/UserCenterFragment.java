/*
 * Shows the user centre screen: a header with avatar, name and unread-message badge, a
 * login/register area or an account-editing area chosen by login state, and a child
 * ViewPagerFragment holding the favourites and watch-history tabs. onCreateView binds the views,
 * opens a ReminderDao, builds the tab list and commits the pager, registers a broadcast receiver,
 * then calls updateLoginState, which onResume calls again. updateLoginState either starts
 * NicknameLoadTask or shows the cached nickname, then refreshes the badge from the stored message
 * count. Clicks go through onClick to other screens, and one path sends an auth request whose
 * success clears the stored login.
 */
package com.zalvafen.video.sxzg.fragment.update;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.zalvafen.http.RequestCallback;
import com.zalvafen.http.user.UserService;
import com.zalvafen.http.user.UserServiceImpl;
import com.zalvafen.video.sxzg.HelpActivity;
import com.zalvafen.video.sxzg.LoginAndRegisterActivity;
import com.zalvafen.video.sxzg.MessageActivity;
import com.zalvafen.video.sxzg.ModifyHeadimgActivity;
import com.zalvafen.video.sxzg.ModifyNicknameActivity;
import com.zalvafen.video.sxzg.ModifyPasswordActivity;
import com.zalvafen.video.sxzg.R;
import com.zalvafen.video.sxzg.SystemSettingActivity;
import com.zalvafen.video.sxzg.api.HttpActions;
import com.zalvafen.video.sxzg.beans.ActionReport;
import com.zalvafen.video.sxzg.beans.LiveInteractTab;
import com.zalvafen.video.sxzg.beans.Response;
import com.zalvafen.video.sxzg.db.DatabaseHelper;
import com.zalvafen.video.sxzg.db.ReminderDao;
import com.zalvafen.video.sxzg.fragment.BaseFragment;
import com.zalvafen.video.sxzg.parser.JsonResponseParser;
import com.zalvafen.video.sxzg.reporter.ActionReporter;
import com.zalvafen.video.sxzg.ui.activity.LoadingActivity;
import com.zalvafen.video.sxzg.util.ApiException;
import com.zalvafen.video.sxzg.util.AppConfig;
import com.zalvafen.video.sxzg.util.BitmapUtils;
import com.zalvafen.video.sxzg.util.CommonUtils;
import com.zalvafen.video.sxzg.util.Logger;
import com.zalvafen.video.sxzg.util.ViewStateHelper;
import com.zalvafen.view.ToastHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Registers itself as the click listener of every control bound in bindViews; onClick tells them
 * apart by view id.
 */
public class UserCenterFragment extends BaseFragment implements View.OnClickListener
{
    /** 日志记录 */
    private static String logTag = "UserCenterFragment";

    private View rootView;
    /**
     * Taken from ViewStateHelper rather than the hosting activity; the receiver is registered and
     * unregistered on this same context, and bindViews, initTabs and the nickname task read
     * strings and resources through it.
     */
    private Context context;

    /** 头像 */
    private ImageView headImage;
    /** 消息提示圆圈 */
    private ImageButton circleButton;
    /** 设置 */
    private Button settingButton;
    /** 帮助 */
    private Button helpButton;
    /** 消息 */
    private FrameLayout msgLayout;
    private Button msgButton;
    /** 消息数量提示 */
    private TextView remindNumText;
    /** 昵称 */
    private TextView nameText;
    /** 点击登录 */
    private TextView loginText;
    /** 点击注册 */
    private TextView registerText;
    /** 点击修改密码 */
    private TextView modifyPwdText;
    /** 点击修改昵称 */
    private TextView modifyNicknameText;
    /** 点击修改手机号 */
    private TextView changePhoneText;
    /** 登录注册布局 */
    private LinearLayout loginLayout;
    /** 登录后修改密码布局 */
    private LinearLayout modifyLayout;
    
    private FragmentTransaction fragmentTransaction;
    private FragmentManager fragmentManager;
    /**
     * Created in showViewPager during onCreateView, so it is non-null from then on;
     * refreshViewPager relies on that.
     */
    public ViewPagerFragment viewPagerFragment;

    private List<LiveInteractTab> tabs = new ArrayList<LiveInteractTab>();

    /** 在onResume时切换到第二个标签页的标志 **/
    private boolean refreshOnResume = false;

    /**
     * Holds the service used for the auth request sent from the change-phone click; a new one
     * replaces it on each accepted click.
     */
    private UserService cancelRequest = null;
    /**
     * Opened in onCreateView before updateLoginState runs, because refreshMessageBadge reads the
     * message count from it.
     */
    private ReminderDao messageDao;
    
    /**
     * Handed to the ViewPagerFragment only when showViewPager creates it, so setLoadingCallback
     * must be called before onCreateView for the pager to receive it.
     */
    private LoadingActivity.OnTabBarVisibilityListener loadingCallback;

    /** 收到刷新广播（或直播提醒增删）时更新消息标记 */
    private BroadcastReceiver refreshReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            // Both actions come from the filter built in onCreateView; any other action is
            // ignored, so this receiver only ever updates the badge.
            if (intent.getAction().equals("com.zalvafen.video.sxzg.user.refresh.user.center")
                    || intent.getAction().equals("com.zalvafen.video.sxzg.order.live"))
            {
                refreshMessageBadge();
            }
        }
    };
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {

    	rootView = inflater.inflate(R.layout.user_center_new_layout, container, false);
        initBaseViews(rootView);
        // context must be set before bindViews and initTabs, since both read resources and strings
        // through it.
        context = ViewStateHelper.getInstance().getContext();

        bindViews(rootView);
        // The DAO is created after bindViews and before updateLoginState, whose logged-in branch
        // calls refreshMessageBadge and needs both the views and the DAO.
        messageDao = new ReminderDao(OpenHelperManager.getHelper(context, DatabaseHelper.class));
        
        initTabs();
        
        // 清除缓存的昵称，使其重新加载
        if (AppConfig.getInstance().getUser() != null) {
            // With the nickname now null, TextUtils.isEmpty is true in updateLoginState, so each
            // newly created view starts a NicknameLoadTask instead of showing the old value.
            AppConfig.getInstance().getUser().setNickName(null);
        }
        IntentFilter refreshFilter = new IntentFilter("com.zalvafen.video.sxzg.user.refresh.user.center");
        refreshFilter.addAction("com.zalvafen.video.sxzg.order.live");
        // Paired with onDestroyView, which unregisters the receiver on this same context.
        context.registerReceiver(refreshReceiver, refreshFilter);
        updateLoginState();

        return rootView;
    }

    @Override
    public void onDestroyView()
    {
        context.unregisterReceiver(refreshReceiver);
        super.onDestroyView();
    }

    @Override
    public void onResume()
    {
        // refreshViewPager dereferences viewPagerFragment, which onCreateView has already created
        // by the time the fragment resumes.
        if (AppConfig.getInstance().isLoggedIn())
            refreshViewPager();
        // 未登录情况下浏览历史等，就不需要更新。
        if (viewPagerFragment != null && refreshOnResume)
        {
            // The flag is passed on and then cleared, so the pager switches to its second tab
            // once, on its own next onResume, not on every resume.
            viewPagerFragment.setSwitchOnResume(refreshOnResume);
            refreshOnResume = false;
        }
        updateLoginState();
        super.onResume();
    }

    public void refreshAfterLogin(boolean refresh)
    {
        // Remembered for onResume to forward; if the pager already exists it also switches tabs at
        // once, and selectSecondTab does nothing while the pager's views are not yet created.
        refreshOnResume = refresh;
        AppConfig.getInstance().setSplashShown(false);

        if (viewPagerFragment != null && refreshOnResume)
        {
        	viewPagerFragment.selectSecondTab();
        }
    }
    
    public void setLoadingCallback(LoadingActivity.OnTabBarVisibilityListener callback) {
		this.loadingCallback = callback;
	}

    // 更新用户的状态
    private void updateLoginState()
    {
        // In the logged-in branch getUser() must be non-null, since its nickname is read straight
        // away. Example: after onCreateView cleared it, the nickname is null, so the task runs and
        // fills nameText later; a cached nickname is shown at once with the account icon.
        if (AppConfig.getInstance().isLoggedIn())// 已经是登陆状态
        {
            remindNumText.setVisibility(View.VISIBLE);
            circleButton.setVisibility(View.VISIBLE);
            modifyLayout.setVisibility(View.VISIBLE);
            loginLayout.setVisibility(View.GONE);
            // 加载昵称
            String nickName = AppConfig.getInstance().getUser().getNickName();
            if (TextUtils.isEmpty(nickName))
            {
                new NicknameLoadTask().execute();
            } else
            {
                setAccountIcon(getResources().getDrawable(R.drawable.icon_tysx_account));
                nameText.setText(nickName);
            }
            // headImage is enabled only here; the logged-out branch leaves its enabled state as it
            // was.
            headImage.setEnabled(true);
            // Called last so the badge can hide the remind count and circle again when there are
            // no messages, overriding the VISIBLE set above.
            refreshMessageBadge();
        } else
        {
            remindNumText.setVisibility(View.GONE);
            circleButton.setVisibility(View.GONE);
            modifyLayout.setVisibility(View.GONE);
            // 未登录状态
            nameText.setText(context.getString(R.string.user_center_not_login));
            loginLayout.setVisibility(View.VISIBLE);
        }
        // The avatar is redrawn on every call, decoded from the raw resource id returned by
        // CommonUtils.getHeadImageResId and cropped round by BitmapUtils.toRoundBitmap.
        headImage.setBackgroundDrawable(new BitmapDrawable(BitmapUtils.toRoundBitmap(BitmapFactory
               .decodeStream(getResources().openRawResource(CommonUtils.getHeadImageResId(context))))));
    }

    private void setAccountIcon(Drawable account)
    {
        if (account != null)
        {
            // setCompoundDrawables draws with the drawable's existing bounds, so they are set to
            // its minimum size first; with empty bounds the icon would not be drawn. A null
            // drawable skips this and clears the left icon.
            account.setBounds(0, 0, account.getMinimumWidth(), account.getMinimumHeight());
        }
        nameText.setCompoundDrawables(account, null, null, null); // 显示图片
    }

    /**
     * 初始化FragmentPagerAdapter的数据
     * */
    private void initTabs()
    {
		LiveInteractTab myCollect = new LiveInteractTab();
		myCollect.setType(82);
		myCollect.setName(context.getString(R.string.user_center_myfavorite));
		
		LiveInteractTab myOrder = new LiveInteractTab();
		myOrder.setType(1);
		myOrder.setName(context.getString(R.string.user_center_myorder));
		
		LiveInteractTab watchHistory = new LiveInteractTab();
		watchHistory.setType(83);
		watchHistory.setName(context.getString(R.string.user_center_watchhistory));

		LiveInteractTab goldZoneVideo = new LiveInteractTab();
		goldZoneVideo.setType(84);
		goldZoneVideo.setName(context.getString(R.string.user_center_gold_zone));
		
		// The list handed on holds myCollect then watchHistory; ViewPagerFragment reads the second
		// entry's type (83 here) to pick its page listener, and selectSecondTab lands on
		// watchHistory.
		tabs = new ArrayList<LiveInteractTab>();
		tabs.add(myCollect);
		tabs.add(watchHistory);
		
		showViewPager();
    	
    }
    
    private void showViewPager()
    {
    	// The pager lives in the child fragment manager, so it follows this fragment's lifecycle.
    	fragmentManager = getChildFragmentManager();
		fragmentTransaction = fragmentManager.beginTransaction();
		viewPagerFragment = new ViewPagerFragment();
		viewPagerFragment.setLoadingCallback(loadingCallback);
		
		// The tabs and the callback must be set before the commit, because ViewPagerFragment reads
		// both in its onCreateView.
		viewPagerFragment.setTabs(tabs);
		fragmentTransaction.replace(R.id.user_center_viewpage,viewPagerFragment);
		// commitAllowingStateLoss does not throw if the host state is already saved; the commit
		// runs later, so the pager's views do not exist yet when this returns.
		fragmentTransaction.commitAllowingStateLoss();
    }
    
    public void refreshViewPager()
    {
    	// Only valid after onCreateView has created viewPagerFragment; reloadTabsIfNeeded decides
    	// what is refreshed.
    	viewPagerFragment.reloadTabsIfNeeded();
    }
    
    void bindViews(View view)
    {
        headImage = (ImageView) view.findViewById(R.id.user_center_headimg);
        // Needs context already set, because the head image resource id is looked up through it.
        headImage.setBackgroundDrawable(new BitmapDrawable(BitmapUtils.toRoundBitmap(BitmapFactory
                .decodeStream(getResources().openRawResource(CommonUtils.getHeadImageResId(context))))));
        circleButton = (ImageButton) view.findViewById(R.id.btn_circle);
        settingButton = (Button) view.findViewById(R.id.btn_setting);
        helpButton = (Button) view.findViewById(R.id.btn_help);
        msgLayout = (FrameLayout) view.findViewById(R.id.fl_msg);
        msgButton = (Button) view.findViewById(R.id.btn_msg);
        remindNumText = (TextView) view.findViewById(R.id.tv_remind_num);
        nameText = (TextView) view.findViewById(R.id.tv_name);
        loginText = (TextView) view.findViewById(R.id.tv_login);
        registerText = (TextView) view.findViewById(R.id.tv_register);
        changePhoneText = (TextView) view.findViewById(R.id.tv_change_phone);
        loginLayout = (LinearLayout) view.findViewById(R.id.ll_login);
        modifyLayout = (LinearLayout) view.findViewById(R.id.ll_modify);
        modifyPwdText = (TextView) view.findViewById(R.id.tv_modify_pwd);
        modifyNicknameText = (TextView) view.findViewById(R.id.tv_modify_nickname);
        
        settingButton.setOnClickListener(this);
        helpButton.setOnClickListener(this);
        msgButton.setOnClickListener(this);
        msgLayout.setOnClickListener(this);
        loginText.setOnClickListener(this);
        registerText.setOnClickListener(this);
        modifyPwdText.setOnClickListener(this);
        modifyNicknameText.setOnClickListener(this);
        headImage.setOnClickListener(this);
        remindNumText.setOnClickListener(this);
        changePhoneText.setOnClickListener(this);
    }

    /**
     * 刷新消息标记
     */
    public void refreshMessageBadge()
    {
        try
        {
            // Any exception from the DAO is printed and leaves the badge as it was.
            int num = messageDao.getMessageCount();
            Logger.verbose(logTag, "---消息总数为：=" + num);
            // A non-zero count shows at most two digits: 5 shows "5", 42 shows "42", and 150 falls
            // to the last branch and shows "99". Zero hides the badge but keeps its space with
            // INVISIBLE.
            if (num != 0)
            {
                remindNumText.setVisibility(View.VISIBLE);
                circleButton.setVisibility(View.VISIBLE);
                if (num > 9 & num < 100)
                {
                    remindNumText.setText(num + "");
                } else if (num <= 9)
                {
                    remindNumText.setText(num + "");
                } else if (num > 99)
                {
                    remindNumText.setText("99");
                }
            } else
            {
                remindNumText.setVisibility(View.INVISIBLE);
                circleButton.setVisibility(View.INVISIBLE);
            }

        } catch (Exception e)
        {
            e.printStackTrace();
        }

    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.btn_setting:
                Intent setting_intent = new Intent(context, SystemSettingActivity.class);
                startActivity(setting_intent);
                break;
            case R.id.btn_msg:
            case R.id.tv_remind_num:
                Bundle b = new Bundle();
                b.putString("fromUserCenter", "fromUserCenter");
                // checkLogin receives a bundle marking the caller as the user centre; the message
                // screen opens and action 35 is queued only when it returns true.
                if (CommonUtils.checkLogin(context, b))
                {
                    Intent msg_intent = new Intent(context, MessageActivity.class);
                    startActivity(msg_intent);
                    ActionReport msg_report = new ActionReport(35, null);
                    ActionReporter.getInstance().getReports().add(msg_report);
                }
                break;
            case R.id.btn_help:
                Intent help_intent = new Intent(context, HelpActivity.class);
                startActivity(help_intent);
                break;
            case R.id.user_center_headimg:
                Intent headimg_intent = new Intent(context, ModifyHeadimgActivity.class);
                // Started for a result with request code 200; the login and nickname screens below
                // use 100 and 300, so each result can be told apart by its code.
                startActivityForResult(headimg_intent, 200);
                break;
            case R.id.tv_login:
                ActionReport login_report = new ActionReport(47, null);
                ActionReporter.getInstance().getReports().add(login_report);
                Intent login_intent = new Intent(context, LoginAndRegisterActivity.class);
                login_intent.putExtra("fromUserCenter", "fromUserCenter");
                startActivityForResult(login_intent, 100);
                break;
            case R.id.tv_register:
                ActionReport register_report = new ActionReport(48, null);
                ActionReporter.getInstance().getReports().add(register_report);
                Intent register_intent = new Intent();
                register_intent.setClass(context, LoginAndRegisterActivity.class);
                register_intent.putExtra("fromUserCenter", "fromUserCenter");
                // Unlike login, registration is started without a result and also sets
                // key_show_page to true on the same activity.
                register_intent.putExtra("key_show_page", true);
                startActivity(register_intent);
                break;
            case R.id.tv_modify_pwd:
                Intent modify_pwd_intent = new Intent(context, ModifyPasswordActivity.class);
                startActivity(modify_pwd_intent);
                break;
            case R.id.tv_modify_nickname:
                Intent modify_nickname_intent = new Intent(context, ModifyNicknameActivity.class);
                startActivityForResult(modify_nickname_intent, 300);
                break;
            case R.id.tv_change_phone:

                // A fast repeat click logs and returns at once, so neither the request nor the
                // screen below is started.
                if (CommonUtils.isFastClick())
                {
                    Logger.error(logTag, "error");
                    return;
                } else
                {
                    cancelRequest = new UserServiceImpl();
                    // The callback runs after the request completes; only code 0 clears the login:
                    // the logged-in flag, the saved login state, the saved username and token and
                    // the session token, then a toast is shown and the account icon removed.
                    cancelRequest.checkAuth(new RequestCallback()
                    {
                        @Override
                        public void onRequestSuccess(int mark, Object result)
                        {
                            handleCancelResult(mark, (Response) result);
                        }

                        public void handleCancelResult(int reqCode, Response res)
                        {
                            if (res == null)
                                return;

                            if (res.getCode() == 0)
                            {
                                AppConfig.getInstance().setLoggedIn(false);
                                CommonUtils.saveLoginState(context, false);
                                // 清空保存的用户信息
                                CommonUtils.saveUsername(ViewStateHelper.getInstance().getContext(), "");
                                CommonUtils.saveUserToken(ViewStateHelper.getInstance().getContext(), "");

                                AppConfig.getInstance().setSessionToken(null);
                                new ToastHelper(context).showToast(getResources().getString(R.string.user_center_cancel_success), 0);
                                setAccountIcon(null);// 去掉帐号图标
                            }
                        }

                        @Override
                        public void onRequestFail(int mark, Response rsp)
                        {
                            if (rsp == null)
                                return;
                            // A failure with code 926 is dropped silently; any other non-null
                            // failure shows an alert with its code and message.
                            if (rsp.getCode() == 926)
                            {
                                return;
                            }
                            new ToastHelper(context).showAlert(context.getString(R.string.dialog_title_error), rsp.getCode() + " : " + rsp.getMsg(),
                                    context.getString(R.string.ok), null);
                        }
                    });
                }

                // This screen is opened right after the request is sent, without waiting for its
                // callback.
                Intent resetIntent = new Intent();
                resetIntent.setClass(context, LoginAndRegisterActivity.class);
                startActivity(resetIntent);

                break;
            default:
                break;
        }
    }

    // 获取用户的昵称
    class NicknameLoadTask extends AsyncTask<Void, Void, String>
    {
        @Override
        protected String doInBackground(Void... params)
        {
            // Starts as an empty string so a failed query still returns a value, which
            // onPostExecute passes to the parser like any response.
            String nickname = "";
            try
            {
                // Runs on a background thread; the returned string is parsed later in
                // onPostExecute.
                nickname = new HttpActions(context).queryUserInfo(context);
            } catch (ApiException e)
            {
                Logger.error(logTag, "getNickname error : " + e.getMessage());
            }
            return nickname;
        }

        @Override
        protected void onPostExecute(String nickname)
        {
            // onPostExecute runs on the main thread, which is why the views are updated here.
            super.onPostExecute(nickname);
            Logger.debug(logTag, "nickname result: " + nickname);
            try
            {
                // parseNickname may throw ApiException, handled below by showing the saved
                // username.
                Map<?, ?> nickMap = JsonResponseParser.getInstance().parseNickname(nickname);
                String nick = (String) nickMap.get("nickname");
                // 如果返回为空
                if (TextUtils.isEmpty(nick.trim()))
                {
                    // Example: a nickname of "  " trims to empty, so nameText shows the saved
                    // username and that name is cached as the user's nickname.
                    nameText.setText(CommonUtils.getSavedUsername(context));
                    AppConfig.getInstance().getUser().setNickName(CommonUtils.getSavedUsername(context));
                } else
                {
                    // A non-empty nickname is shown after the user_center_nickname prefix and
                    // cached untrimmed.
                    nameText.setText(context.getString(R.string.user_center_nickname) + nick);
                    AppConfig.getInstance().getUser().setNickName(nick);
                }
                setAccountIcon(context.getResources().getDrawable(R.drawable.icon_tysx_account));
                // Saved as returned in both branches, including a blank value.
                CommonUtils.saveNickName(context, nick);
            } catch (ApiException e)
            {
                Logger.error(logTag, "getNickname error : " + e.getMessage());
                nameText.setText(CommonUtils.getSavedUsername(context));
                setAccountIcon(context.getResources().getDrawable(R.drawable.icon_tysx_account));
            }

        }

    }
}
