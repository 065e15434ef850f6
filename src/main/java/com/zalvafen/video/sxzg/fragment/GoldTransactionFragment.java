package com.zalvafen.video.sxzg.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.zalvafen.d.account.AccountApiImpl;
import com.zalvafen.http.ResponseCallback;
import com.zalvafen.video.sxzg.adapter.AcctBookLogAdapter;
import com.zalvafen.video.sxzg.adapter.TransactionRecordAdapter;
import com.zalvafen.video.sxzg.beans.AcctBookLogBean;
import com.zalvafen.video.sxzg.beans.Response;
import com.zalvafen.video.sxzg.beans.TradRecordBean;
import com.zalvafen.view.ToastHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;

/**
 * 金币记录：类型80为交易记录，81为充值记录（近30天）
 */
public class GoldTransactionFragment extends Fragment {

	private static final long MONTH = 30L * 24 * 60 * 60 * 1000;

	private int type;

	private String title;

	private ListView listView;

	private final AccountApiImpl accountApi = new AccountApiImpl();

	public void setType(int type) {
		this.type = type;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		listView = new ListView(getActivity());
		return listView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		if (type == 80) {
			accountApi.getTradeRecords(1, 20, new ResponseCallback<TradRecordBean>() {
				@Override
				public void onRequestSuccess(int requestCode, TradRecordBean result) {
					listView.setAdapter(new TransactionRecordAdapter(getActivity(), result.getInfo() == null
							? new ArrayList<TradRecordBean.TransactionDetailsBean>() : result.getInfo()));
				}

				@Override
				public void onRequestFail(int requestCode, Response response) {
					showFailure(response);
				}
			});
		} else {
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
			long now = System.currentTimeMillis();
			accountApi.getAcctBookLogs(format.format(new Date(now - MONTH)), format.format(new Date(now)),
					new ResponseCallback<AcctBookLogBean>() {
						@Override
						public void onRequestSuccess(int requestCode, AcctBookLogBean result) {
							listView.setAdapter(new AcctBookLogAdapter(getActivity(), result.getStreamingNo() == null
									? new ArrayList<AcctBookLogBean>() : Collections.singletonList(result)));
						}

						@Override
						public void onRequestFail(int requestCode, Response response) {
							showFailure(response);
						}
					});
		}
	}

	private void showFailure(Response response) {
		if (isAdded() && response != null) {
			new ToastHelper(getActivity()).showToast(title + ":" + response.getMsg(), Toast.LENGTH_SHORT);
		}
	}

	@Override
	public void onDestroyView() {
		accountApi.cancelRequest(type == 80 ? 68 : 69);
		super.onDestroyView();
	}
}
