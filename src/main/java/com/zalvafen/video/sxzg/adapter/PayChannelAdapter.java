/*
 * Shows the payment channels from the static PayChannels.channels list as rows with a name and a
 * check box, and stores selection as a flag on each channel object. Tapping a row's check box
 * calls selectItem, which clears the flag on the last recorded selection, flags the tapped channel
 * and refreshes the list. getView then records the flagged channel it binds as selectedItem, so
 * getSelectedItem reports the new choice only after rows have been rebound.
 */
package com.zalvafen.video.sxzg.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.zalvafen.video.sxzg.R;
import com.zalvafen.video.sxzg.pay.PayChannels;
import com.zalvafen.video.sxzg.pay.PayChannels.PayChannel;
import com.zalvafen.video.sxzg.utils.StringHelper;
import com.zalvafen.video.sxzg.util.ViewStateHelper;

import java.util.List;

public class PayChannelAdapter extends BaseListAdapter {

	/**
	 * Points at the static channel list itself, so the selection flags set here live on those
	 * shared channel objects.
	 */
	private List<PayChannel> items = PayChannels.channels;
	
	private PayChannel selectedItem;

	/**
	 * 选中某项
	 */
	public void selectItem(final int position) {
		// A null list, or a position at or past the end, is ignored with no refresh.
		if(items != null && position < items.size()) {
			if(selectedItem != null) {
				selectedItem.setSelected(false);
			}
			PayChannel si = items.get(position);
			si.setSelected(true);
			// The refresh makes getView rebind rows, and that is where selectedItem moves to the
			// newly flagged channel.
			notifyDataSetChanged();
		}
	}

	/**
	 * @return the selectedItem
	 */
	public PayChannel getSelectedItem() {
		return selectedItem;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Object getItem(int position) {
		return items == null ? null : items.get(position);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final PayChannel si = items.get(position);

		PayChannelHolder holder = null;
		if (null == convertView) {
			holder = new PayChannelHolder();
			convertView = LayoutInflater.from(ViewStateHelper.getInstance().getContext()).inflate(R.layout.listview_thirdpart_choice_item_layout, null);
			holder.name = (TextView) convertView.findViewById(R.id.tv_thirdpart_pay_name);
			holder.checkBox = (CheckBox) convertView.findViewById(R.id.cb_thirdpart_pay_select);
			convertView.setTag(holder);
		} else {
			holder = (PayChannelHolder) convertView.getTag();
		}
		holder.name.setText(StringHelper.isBlank(si.getName()) ? "" : si.getName());
		// A new listener is attached on every bind so a recycled row's check box selects its
		// current position, not the one it was inflated for.
		holder.checkBox.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				selectItem(position);
			}
		});
		
		// The check state is set both ways because a recycled check box may still be checked from
		// another row.
		if(si.isSelected()) {
			selectedItem = si;
			holder.checkBox.setChecked(true);
		}else {
			holder.checkBox.setChecked(false);
		}
		
		return convertView;
	}

	class PayChannelHolder {
		TextView name;

		CheckBox checkBox;
	}

}
