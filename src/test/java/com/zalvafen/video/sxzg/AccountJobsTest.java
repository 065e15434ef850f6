package com.zalvafen.video.sxzg;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.telephony.SmsManager;
import android.widget.EditText;
import android.widget.TextView;

import com.zalvafen.testsupport.Accounts;
import com.zalvafen.testsupport.StandInServer;
import com.zalvafen.video.sxzg.ui.activity.LoadingActivity;
import com.zalvafen.video.sxzg.util.AppConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSmsManager;

import java.util.concurrent.Callable;

/** Account jobs as a user runs them from the user tab: log in, register, passwords, the user centre. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

	private LoadingActivity home;
	private org.robolectric.android.controller.ActivityController<LoadingActivity> homeScreen;

	@Before
	public void setUp() throws Exception {
		StandInServer.start();
		AppConfig.getInstance().reset();
		com.zalvafen.video.sxzg.util.CommonUtils.loginFlag = false;
		com.zalvafen.video.sxzg.util.ActivityStack.getInstance().exitApp(false);
		releaseDatabase();
		com.zalvafen.video.sxzg.util.CommonUtils.setFirstStart(org.robolectric.RuntimeEnvironment.getApplication(), false);
		homeScreen = Robolectric.buildActivity(LoadingActivity.class).setup();
		home = homeScreen.get();
		ShadowLooper.idleMainLooper();
		android.app.AlertDialog warning = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
		if (warning != null && warning.isShowing()) {
			warning.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		}
		idleUntil(() -> AppConfig.getInstance().getDeviceToken() != null && !AppConfig.getInstance().isInitialized());
		home.findViewById(R.id.tab_user).performClick();
		idle(10);
	}

	/** Lets the next screen open its own database (the launcher leaves when the file is gone). */
	@org.junit.After
	public void releaseDatabase() throws Exception {
		java.lang.reflect.Field count = com.j256.ormlite.android.apptools.OpenHelperManager.class.getDeclaredField("instanceCount");
		count.setAccessible(true);
		count.setInt(null, 1);
		com.j256.ormlite.android.apptools.OpenHelperManager.releaseHelper();
		com.j256.ormlite.dao.DaoManager.clearCache();
		java.lang.reflect.Field downloads = com.zalvafen.video.download.DownloadTaskManager.class.getDeclaredField("instance");
		downloads.setAccessible(true);
		downloads.set(null, null);
	}

	static void idleUntil(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 1000 && !condition.call(); i++) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(20);
		}
	}

	static void idle(int times) throws Exception {
		for (int i = 0; i < times; i++) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(20);
		}
	}

	/** Starts the activity that the given one asked for last, as Android would. */
	static <T extends Activity> T follow(Activity from, Class<T> type) {
		Intent next = shadowOf(from).getNextStartedActivity();
		assertNotNull("nothing started from " + from, next);
		assertEquals(type.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(type, next).setup().get();
	}

	@Test
	public void userTabLogsInWithTheServersPassword() throws Exception {
		home.findViewById(R.id.tv_login).performClick();
		LoginAndRegisterActivity login = follow(home, LoginAndRegisterActivity.class);
		((EditText) login.findViewById(R.id.login_username)).setText("13800000001");
		((EditText) login.findViewById(R.id.password)).setText("wrong99");
		login.findViewById(R.id.btn_login).performClick();
		idle(50);
		assertFalse(AppConfig.getInstance().isLoggedIn());
		assertFalse(login.isFinishing());
		login.findViewById(R.id.login_button_default).performClick();
		idle(5);
		assertFalse(AppConfig.getInstance().isLoggedIn());
		assertFalse(login.isFinishing());
		((EditText) login.findViewById(R.id.password)).setText("pass1234");
		login.findViewById(R.id.btn_login).performClick();
		idleUntil(login::isFinishing);
		assertTrue(AppConfig.getInstance().isLoggedIn());
		assertEquals("10001", AppConfig.getInstance().getUser().getUid());
	}

	@Test
	public void theMailSuggestionsStayOpenWhileTheDomainIsTyped() throws Exception {
		home.findViewById(R.id.tv_login).performClick();
		LoginAndRegisterActivity login = follow(home, LoginAndRegisterActivity.class);
		login.onWindowFocusChanged(true);
		EditText name = login.findViewById(R.id.login_username);
		name.setText("tester@");
		android.widget.PopupWindow suggestions = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(suggestions.isShowing());
		name.setText("tester@1");
		assertTrue(suggestions.isShowing());
		assertEquals(3, ((android.widget.ListView) suggestions.getContentView().findViewById(R.id.register_list)).getAdapter().getCount());
	}

	/** The code that the stand-in answers to a GET (the carrier gateway's upstream SMS, a password check). */
	static int serverCode(String path) throws Exception {
		return new org.json.JSONObject(StandInServer.read(StandInServer.start() + path)).getInt("code");
	}

	/** Whether the stand-in takes this account and password. */
	static boolean passwordWorks(String account, String password) throws Exception {
		return serverCode("/v2/Internet?ac=login&f=userlogin&uname=" + account + "&upass=" + password) == 0;
	}

	@Test
	public void oneKeyRegistrationSendsTheSmsThenTheNewAccountSetsPasswordAndNickname() throws Exception {
		home.findViewById(R.id.tv_register).performClick();
		LoginAndRegisterActivity login = follow(home, LoginAndRegisterActivity.class);
		AKeyRegisterActivity register = follow(login, AKeyRegisterActivity.class);
		register.findViewById(R.id.register_button).performClick();
		ShadowSmsManager sms = shadowOf(SmsManager.getDefault());
		idleUntil(() -> sms.getLastSentTextMessageParams() != null);
		ShadowSmsManager.TextSmsParams sent = sms.getLastSentTextMessageParams();
		assertEquals("10659000", sent.getDestinationAddress());
		assertTrue(sent.getText(), sent.getText().startsWith("ZC,107020410016,3,"));
		String phone = "139" + (System.nanoTime() % 100000000L + 100000000L);
		assertEquals(0, serverCode("/_sms/upstream?from=" + phone));
		sent.getSentIntent().send(register, Activity.RESULT_OK, null);
		idleUntil(() -> shadowOf(register).peekNextStartedActivity() != null);
		OneKeyRegisterSuccessByPhoneNumberActivity done = follow(register, OneKeyRegisterSuccessByPhoneNumberActivity.class);
		assertTrue(AppConfig.getInstance().isLoggedIn());
		done.findViewById(R.id.btn_fetch_Authcode).performClick();
		idle(20);
		((EditText) done.findViewById(R.id.edt_certified_authcode)).setText(Accounts.sentCode(phone));
		((EditText) done.findViewById(R.id.edt_register_password)).setText("new12345");
		done.findViewById(R.id.btn_register_finish).performClick();
		idleUntil(() -> AppConfig.getInstance().getTabIndex() == 1);
		assertEquals(1, AppConfig.getInstance().getTabIndex());
		done.findViewById(R.id.btn_alter_nickName).performClick();
		ModifyNicknameActivity nick = follow(done, ModifyNicknameActivity.class);
		((EditText) nick.findViewById(R.id.edt_nickname)).setText("新昵称");
		nick.findViewById(R.id.btn_modify_nickname).performClick();
		idleUntil(nick::isFinishing);
		assertEquals("新昵称", ((TextView) done.findViewById(R.id.tv_register_phoneNumber)).getText().toString());
		assertTrue(passwordWorks(phone, "new12345"));
	}

	private static int accounts;

	/** A fresh phone account on the stand-in, registered as another device would. */
	static String newPhoneAccount(String password) throws Exception {
		String phone = "135" + (System.currentTimeMillis() % 10000000L + 10000000L * (1 + accounts++ % 9));
		String register = "/v2/Internet?ac=user&f=userRegister&accountNo=" + phone + "&upass=" + password;
		assertEquals(0, serverCode("/v2/Internet?ac=sendMessage&f=sendMsg&phone=" + phone));
		assertEquals(1003, serverCode(register));                           // no code: refused
		assertEquals(1003, serverCode(register + "&checkNo=x" + Accounts.sentCode(phone)));  // not the code sent: refused
		assertEquals(0, serverCode(register + "&checkNo=" + Accounts.sentCode(phone)));
		return phone;
	}

	/** Logs in through the user tab's login screen. */
	private void logIn(String account, String password) throws Exception {
		home.findViewById(R.id.tv_login).performClick();
		LoginAndRegisterActivity login = follow(home, LoginAndRegisterActivity.class);
		((EditText) login.findViewById(R.id.login_username)).setText(account);
		((EditText) login.findViewById(R.id.password)).setText(password);
		login.findViewById(R.id.btn_login).performClick();
		idleUntil(login::isFinishing);
		assertTrue(AppConfig.getInstance().isLoggedIn());
		homeScreen.pause().resume();
		idle(20);
	}

	/** The user centre's page of the given type, once its list has loaded. */
	private <T extends android.support.v4.app.Fragment> T page(Class<T> type) throws Exception {
		com.zalvafen.video.sxzg.fragment.update.UserCenterFragment centre = null;
		for (android.support.v4.app.Fragment f : home.getSupportFragmentManager().getFragments()) {
			if (f instanceof com.zalvafen.video.sxzg.fragment.update.UserCenterFragment) {
				centre = (com.zalvafen.video.sxzg.fragment.update.UserCenterFragment) f;
			}
		}
		for (android.support.v4.app.Fragment f : centre.viewPagerFragment.getChildFragmentManager().getFragments()) {
			if (type.isInstance(f)) {
				return type.cast(f);
			}
		}
		throw new AssertionError("no " + type.getSimpleName());
	}

	static android.widget.ListView list(android.support.v4.app.Fragment page, int id) throws Exception {
		android.widget.ListView list = (android.widget.ListView) page.getView().findViewById(id);
		idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
		return list;
	}

	@Test
	public void forgottenPasswordIsResetWithTheSmsCodeAndLogsIn() throws Exception {
		String phone = newPhoneAccount("old12345");
		home.findViewById(R.id.tv_login).performClick();
		LoginAndRegisterActivity login = follow(home, LoginAndRegisterActivity.class);
		login.findViewById(R.id.tv_forgetpwd).performClick();
		ViewGroup menu = (ViewGroup) shadowOf(login.getApplication()).getLatestPopupWindow().getContentView();
		menu.getChildAt(0).performClick();
		FindPasswordByPhoneNumberActivity reset = follow(login, FindPasswordByPhoneNumberActivity.class);
		((EditText) reset.findViewById(R.id.edt_phone_number)).setText(phone);
		reset.findViewById(R.id.btn_fetch_Authcode).performClick();
		idle(20);
		((EditText) reset.findViewById(R.id.edt_new_password)).setText("reset123");
		((EditText) reset.findViewById(R.id.edt_certified_authcode)).setText("x" + Accounts.sentCode(phone));
		reset.findViewById(R.id.btn_find_confirm).performClick();     // not the code sent: refused
		idleUntil(() -> alert().startsWith("1003"));
		assertTrue(alert(), alert().startsWith("1003"));
		assertFalse(AppConfig.getInstance().isLoggedIn());
		assertTrue(passwordWorks(phone, "old12345"));
		((EditText) reset.findViewById(R.id.edt_certified_authcode)).setText(Accounts.sentCode(phone));
		reset.findViewById(R.id.btn_find_confirm).performClick();
		idleUntil(() -> AppConfig.getInstance().isLoggedIn());
		assertTrue(AppConfig.getInstance().isLoggedIn());
		assertTrue(passwordWorks(phone, "reset123"));
		assertFalse(passwordWorks(phone, "old12345"));

		login.findViewById(R.id.tv_forgetpwd).performClick();
		menu = (ViewGroup) shadowOf(login.getApplication()).getLatestPopupWindow().getContentView();
		menu.getChildAt(1).performClick();
		FindPasswordByEmailActivity mail = follow(login, FindPasswordByEmailActivity.class);
		assertEquals(android.view.View.INVISIBLE, mail.findViewById(R.id.second_send_time_llyt).getVisibility());
		((EditText) mail.findViewById(R.id.email_address)).setText("tester@example.com");
		mail.findViewById(R.id.btn_send_email).performClick();
		idleUntil(() -> mail.findViewById(R.id.second_send_time_llyt).getVisibility() == android.view.View.VISIBLE);
		assertEquals(android.view.View.VISIBLE, mail.findViewById(R.id.second_send_time_llyt).getVisibility());
	}

	/** The message of the latest alert dialog, or "". */
	private static String alert() {
		android.app.AlertDialog d = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
		return d == null ? "" : String.valueOf(shadowOf(d).getMessage());
	}

	@Test
	public void userCentreChangesThePasswordThatTheServerChecks() throws Exception {
		String phone = newPhoneAccount("first123");
		logIn(phone, "first123");
		home.findViewById(R.id.tv_modify_pwd).performClick();
		ModifyPasswordActivity modify = follow(home, ModifyPasswordActivity.class);
		((EditText) modify.findViewById(R.id.modify_passwd_old_passwd)).setText("wrong123");
		((EditText) modify.findViewById(R.id.modify_passwd_new_passwd)).setText("second12");
		modify.findViewById(R.id.submit_modify_passwd).performClick();
		idle(50);
		assertFalse(modify.isFinishing());
		assertTrue(passwordWorks(phone, "first123"));
		((EditText) modify.findViewById(R.id.modify_passwd_old_passwd)).setText("first123");
		((EditText) modify.findViewById(R.id.modify_passwd_new_passwd)).setText("second12");
		modify.findViewById(R.id.submit_modify_passwd).performClick();
		idleUntil(modify::isFinishing);
		assertTrue(modify.isFinishing());
		assertTrue(passwordWorks(phone, "second12"));
		assertFalse(passwordWorks(phone, "first123"));
	}

	@Test
	public void userCentreShowsProfileMessagesFavouritesAndHistoryAndDeletes() throws Exception {
		home.findViewById(R.id.btn_msg).performClick();
		follow(home, LoginAndRegisterActivity.class);
		String phone = newPhoneAccount("centre12");
		logIn(phone, "centre12");
		String token = "&token=" + AppConfig.getInstance().getDeviceToken();
		assertEquals(0, serverCode("/v2/Internet?ac=user&f=addfavourite_v2&contentid=100001" + token));
		assertEquals(0, serverCode("/v2/Internet?ac=user&f=addfavourite_v2&contentid=100002" + token));
		assertEquals(0, serverCode("/v2/Internet?ac=user&f=addplayed_v2&contentid=100001" + token));
		assertEquals(0, serverCode("/v2/Internet?ac=user&f=addplayed_v2&contentid=L001" + token));
		TextView name = (TextView) home.findViewById(R.id.tv_name);
		idleUntil(() -> name.getText().toString().contains("user"));
		assertTrue(name.getText().toString().endsWith(AppConfig.getInstance().getUser().getNickName()));

		home.findViewById(R.id.btn_msg).performClick();
		MessageActivity messages = follow(home, MessageActivity.class);
		android.widget.ListView rows = (android.widget.ListView) messages.findViewById(R.id.lv_message);
		idleUntil(() -> rows.getAdapter().getCount() > 0);
		rows.performItemClick(null, 0, 0);
		MessageDetailActivity detail = follow(messages, MessageDetailActivity.class);
		assertFalse(((TextView) detail.findViewById(R.id.tv_message_content)).getText().toString().isEmpty());

		homeScreen.pause().resume();
		com.zalvafen.video.sxzg.fragment.update.FavoriteNewFragment favourites = page(com.zalvafen.video.sxzg.fragment.update.FavoriteNewFragment.class);
		android.widget.ListView favList = list(favourites, R.id.listview_favorite);
		assertEquals(2, favList.getAdapter().getCount());
		favourites.getView().findViewById(R.id.btn_del_favorite).performClick();
		tick(favList, 0);
		favourites.getView().findViewById(R.id.btn_del_seleted_favorite).performClick();
		idleUntil(() -> favList.getAdapter().getCount() == 1);
		assertEquals(1, favList.getAdapter().getCount());

		com.zalvafen.video.sxzg.fragment.update.HistoryNewFragment history = page(com.zalvafen.video.sxzg.fragment.update.HistoryNewFragment.class);
		android.widget.ListView historyList = list(history, R.id.listview_history);
		assertEquals(2, historyList.getAdapter().getCount());
		history.getView().findViewById(R.id.btn_del_history).performClick();
		for (int row = 0; row < 2; row++) {
			if ("L001".equals(((com.zalvafen.video.sxzg.beans.HistoryBean) historyList.getAdapter().getItem(row)).getContentId())) {
				tick(historyList, row);
			}
		}
		history.getView().findViewById(R.id.btn_del_seleted_favorite).performClick();
		idleUntil(() -> historyList.getAdapter().getCount() == 1);
		assertEquals("100001", ((com.zalvafen.video.sxzg.beans.HistoryBean) historyList.getAdapter().getItem(0)).getContentId());
	}

	@Test
	public void userCentreShowsTheFavouritesListOnceLoaded() throws Exception {
		String phone = newPhoneAccount("favour12");
		logIn(phone, "favour12");
		assertEquals(0, serverCode("/v2/Internet?ac=user&f=addfavourite_v2&contentid=100001&token=" + AppConfig.getInstance().getDeviceToken()));
		homeScreen.pause().resume();
		com.zalvafen.video.sxzg.fragment.update.FavoriteNewFragment favourites = page(com.zalvafen.video.sxzg.fragment.update.FavoriteNewFragment.class);
		list(favourites, R.id.listview_favorite);
		idle(10);
		assertEquals(android.view.View.VISIBLE, favourites.getView().findViewById(R.id.pull_toRefresh).getVisibility());
	}

	/** Ticks a row's box in a list's edit mode. */
	static void tick(android.widget.ListView list, int row) {
		list.getAdapter().getView(row, null, list).findViewById(R.id.checkBox).performClick();
	}

	@Test
	public void mailRegistrationCreatesTheAccountShowsTheMailAndSetsTheHeadImage() throws Exception {
		home.findViewById(R.id.tv_login).performClick();
		LoginAndRegisterActivity login = follow(home, LoginAndRegisterActivity.class);
		login.findViewById(R.id.tv_email_register).performClick();
		EmailRegisterActivity register = follow(login, EmailRegisterActivity.class);
		String mail = "new" + System.nanoTime() + "@example.com";
		((EditText) register.findViewById(R.id.email_address)).setText(mail);
		((EditText) register.findViewById(R.id.edt_register_password)).setText("mail1234");
		register.findViewById(R.id.btn_register).performClick();
		idleUntil(register::isFinishing);
		OneKeyRegisterSuccessByMailActivity done = follow(register, OneKeyRegisterSuccessByMailActivity.class);
		assertEquals(mail, ((TextView) done.findViewById(R.id.tv_register_mailNumber)).getText().toString());
		assertTrue(AppConfig.getInstance().isLoggedIn());
		assertTrue(passwordWorks(mail, "mail1234"));
		done.findViewById(R.id.img_user_head).performClick();
		ModifyHeadimgActivity pick = follow(done, ModifyHeadimgActivity.class);
		((android.widget.GridView) pick.findViewById(R.id.gv_headimg)).performItemClick(null, 2, 2);
		assertTrue(pick.isFinishing());
		assertEquals(R.drawable.user_headimg_2, com.zalvafen.video.sxzg.util.CommonUtils.getHeadImageResId(done));
	}
}
