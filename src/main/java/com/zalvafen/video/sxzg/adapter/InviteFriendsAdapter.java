/*
 * Backs a contact invitation list in which each ContentValues row holds a name, phone, sort key
 * and the Boolean flags isSelected and isSended. getView shows a letter header only when a row's
 * sort letter differs from the row before it, so contacts must arrive ordered by sort key for the
 * headers to group. Checkbox toggles write isSelected straight into the shared row maps.
 * getSelectedPhones reads those flags, and markAsSent sets matching rows to sent and unselected
 * before redrawing.
 */
package com.zalvafen.video.sxzg.adapter;

import android.content.ContentValues;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.TextView;

import com.zalvafen.video.sxzg.R;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class InviteFriendsAdapter extends BaseAdapter{

	private Context context;
	private List<ContentValues> contacts;

	public InviteFriendsAdapter(Context context, List<ContentValues> contacts) {
		this.context = context;
		this.contacts = contacts;
	}
	
	public List<String> getSelectedPhones(){
		List<String> phones = new ArrayList<String>();
		for (int i = 0; i < contacts.size(); i++) {
			// Every row must hold a Boolean isSelected value, which the checkbox listener in
			// getView keeps up to date.
			if(contacts.get(i).getAsBoolean("isSelected")){
				phones.add(contacts.get(i).getAsString("phone"));
			}
		}
		return phones;
	}
	
	public void markAsSent(List<String> phones){
		for (int i = 0; i < phones.size(); i++) {
			String phone = phones.get(i);
			// Each phone is checked against every row, so contacts that share a number are all
			// marked.
			for (int j = 0; j < contacts.size(); j++) {
				ContentValues vauels = contacts.get(j);
				if(vauels.getAsString("phone").equals(phone)){
					vauels.remove("isSended");
					vauels.put("isSended", true);
					vauels.remove("isSelected");
					vauels.put("isSelected", false);
				}
			}
		}
		// Redraws so that sent rows swap their checkbox for the sent label.
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return contacts.size();
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup arg2) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.invite_friends_item, null);
			holder = new ViewHolder();
			holder.preView = (TextView) convertView.findViewById(R.id.invite_item_pre);
			holder.nameView = (TextView) convertView.findViewById(R.id.invite_item_name);
			holder.sendedView = (TextView) convertView.findViewById(R.id.invite_item_sended);
			holder.checkBox = (CheckBox) convertView.findViewById(R.id.invite_item_ck);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		final ContentValues contact = contacts.get(position);
		holder.nameView.setText(contact.getAsString("name"));
		String currentPre = getSortLetter(contact.getAsString("srot_key"));
		// The first row is compared with " ", which getSortLetter never returns, so it always gets
		// a header. For keys "alice", "ann", "Bob" the headers read A, none, B.
		String lastPre = position - 1 >= 0 ? getSortLetter(contacts.get(position - 1).getAsString("srot_key"))
				: " ";
		if (currentPre.equals(lastPre)) {
			holder.preView.setVisibility(View.GONE);
		} else {
			holder.preView.setVisibility(View.VISIBLE);
			holder.preView.setText(currentPre);
		}
		
		// The new listener is attached before setChecked runs further down. On a recycled view,
		// setChecked then fires this row's listener with this row's own value and does not change
		// the contact the view showed before.
		holder.checkBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean isSelected) {
				contact.remove("isSelected");
				contact.put("isSelected", isSelected);
			}
		});
		
		// Sent rows hide the checkbox, so they can only be selected again if isSelected is set
		// elsewhere.
		if(contact.getAsBoolean("isSended")){
			holder.checkBox.setVisibility(View.GONE);
			holder.sendedView.setVisibility(View.VISIBLE);
		}else{
			holder.sendedView.setVisibility(View.GONE);
			holder.checkBox.setVisibility(View.VISIBLE);
			holder.checkBox.setChecked(contact.getAsBoolean("isSelected"));
		}
		
		return convertView;
	}

	// Upper-case first letter of the sort key, or "#" when it is empty or not a Latin letter
	private String getSortLetter(String srotKey) {
		String sortLetter = null;
		if (srotKey == null) {
			sortLetter = "#";
		} else {
			if (srotKey.trim().length() == 0) {
				sortLetter = "#";
			} else {
				// Only the first character of the trimmed key is tested. Digits, symbols and
				// letters outside A–Z, such as accented ones, all fall to "#".
				char firstChar = srotKey.trim().substring(0, 1).charAt(0);
				Pattern pattern = Pattern.compile("^[A-Za-z]+$");
				if (pattern.matcher(firstChar + "").matches()) {
					sortLetter = (firstChar + "").toUpperCase();
				} else {
					sortLetter = "#";
				}
			}

		}
		return sortLetter;
	}

	class ViewHolder {
		TextView preView;
		TextView nameView;
		TextView sendedView;
		CheckBox checkBox;
	}
}
