package com.zalvafen.video.sxzg;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zalvafen.video.sxzg.adapter.InviteFriendsAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Invites contacts by SMS: the phone's contacts sorted by their sort key, the chosen ones sent an
 * invitation and marked as invited.
 */
public class InviteFriendsActivity extends BaseActivity implements View.OnClickListener {

	private InviteFriendsAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.invite_friends_layout);
		((TextView) findViewById(R.id.ty_title_tv)).setText(R.string.invite_friends_title);
		findViewById(R.id.title_back_btn).setOnClickListener(this);
		findViewById(R.id.invite_send).setOnClickListener(this);
		adapter = new InviteFriendsAdapter(this, loadContacts());
		((ListView) findViewById(R.id.invite_list)).setAdapter(adapter);
	}

	private List<ContentValues> loadContacts() {
		List<ContentValues> contacts = new ArrayList<ContentValues>();
		Cursor cursor = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, new String[] {
				ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER, "sort_key" },
				null, null, "sort_key");
		if (cursor != null) {
			while (cursor.moveToNext()) {
				ContentValues contact = new ContentValues();
				contact.put("name", cursor.getString(0));
				contact.put("phone", cursor.getString(1));
				contact.put("srot_key", cursor.getString(2));
				contact.put("isSelected", false);
				contact.put("isSended", false);
				contacts.add(contact);
			}
			cursor.close();
		}
		return contacts;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.invite_send) {
			List<String> phones = adapter.getSelectedPhones();
			String text = getString(R.string.invite_friends_sms, getString(R.string.app_name));
			for (String phone : phones) {
				SmsManager.getDefault().sendTextMessage(phone, null, text, null, null);
			}
			adapter.markAsSent(phones);
		} else {
			finish();
		}
	}
}
