package com.zalvafen.video.sxzg;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.zalvafen.http.RequestCallback;
import com.zalvafen.net.message.MessageApi;
import com.zalvafen.net.message.MessageApiImpl;
import com.zalvafen.video.sxzg.adapter.MessageAdapter;
import com.zalvafen.video.sxzg.beans.MessageBean;
import com.zalvafen.video.sxzg.beans.ResponseInfo;
import com.zalvafen.video.sxzg.beans.staticbean.StaticClick;
import com.zalvafen.video.sxzg.db.DatabaseHelper;
import com.zalvafen.video.sxzg.db.ReminderDao;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The message centre: the stored messages (live reminders, pushed notices) followed by the
 * server's notices. In edit mode the selected or all messages are deleted; a notice opens its
 * detail.
 */
public class MessageActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

	private ReminderDao messageDao;
	private MessageApi messageApi;
	private MessageAdapter adapter;
	private List<MessageBean> messages = new ArrayList<MessageBean>();
	private List<MessageBean> storedMessages = new ArrayList<MessageBean>();
	private TextView noDataText;
	private Button editButton;
	private View deleteLayout;
	private boolean editMode = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.message_layout);
		((TextView) findViewById(R.id.ty_title_tv)).setText(R.string.message_center);
		noDataText = (TextView) findViewById(R.id.tv_message_nodata);
		editButton = (Button) findViewById(R.id.btn_edit_message);
		deleteLayout = findViewById(R.id.ll_del_message);
		ListView listView = (ListView) findViewById(R.id.lv_message);
		adapter = new MessageAdapter(this, messages);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		findViewById(R.id.title_back_btn).setOnClickListener(this);
		editButton.setOnClickListener(this);
		findViewById(R.id.btn_del_selected_message).setOnClickListener(this);
		findViewById(R.id.btn_del_all_message).setOnClickListener(this);

		messageDao = new ReminderDao(OpenHelperManager.getHelper(this, DatabaseHelper.class));
		storedMessages = messageDao.getMessages();
		messages.addAll(storedMessages);
		showMessages();
		messageApi = new MessageApiImpl();
		messageApi.loadMessages(this, new RequestCallback<ResponseInfo<ArrayList<MessageBean>>>() {
			@Override
			public void onRequestSuccess(int requestCode, ResponseInfo<ArrayList<MessageBean>> result) {
				if (result != null && result.getInfo() != null) {
					messages.addAll(result.getInfo());
				}
				showMessages();
			}
		});
	}

	@Override
	protected void onDestroy() {
		messageApi.cancelRequest(13);
		OpenHelperManager.releaseHelper();
		super.onDestroy();
	}

	private void showMessages() {
		adapter.setMessages(messages);
		noDataText.setVisibility(messages.isEmpty() ? View.VISIBLE : View.GONE);
		editButton.setVisibility(messages.isEmpty() ? View.GONE : View.VISIBLE);
	}

	private void setEditMode(boolean edit) {
		editMode = edit;
		adapter.setEditState(edit ? 1 : 0);
		deleteLayout.setVisibility(edit ? View.VISIBLE : View.GONE);
		editButton.setText(edit ? R.string.cancel : R.string.edit);
	}

	/** Deletes the selected messages, or all of them; stored ones leave the database too. */
	private void delete(boolean all) {
		for (Iterator<MessageBean> it = messages.iterator(); it.hasNext();) {
			MessageBean message = it.next();
			if (all || message.isSelected) {
				if (storedMessages.remove(message)) {
					messageDao.deleteReminder(String.valueOf(message.getId()));
				}
				it.remove();
			}
		}
		setEditMode(false);
		showMessages();
		sendBroadcast(new Intent("com.zalvafen.video.sxzg.user.refresh.user.center").setPackage(getPackageName()));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back_btn:
			finish();
			break;
		case R.id.btn_edit_message:
			setEditMode(!editMode);
			break;
		case R.id.btn_del_selected_message:
			delete(false);
			break;
		case R.id.btn_del_all_message:
			delete(true);
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		MessageBean message = messages.get(position);
		if (editMode) {
			message.isSelected = !message.isSelected;
			adapter.notifyDataSetChanged();
		} else if (message.getType() == 1) {
			message.setClickType(StaticClick.CLICK_TYPE_SYSTEM_MESSAGE);
			message.dealWithClickType(this, null);
		}
	}
}
