package com.zalvafen.video.sxzg.fragment.update;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalvafen.http.ResponseCallback;
import com.zalvafen.net.update.UpdateChecker;
import com.zalvafen.video.sxzg.R;
import com.zalvafen.video.sxzg.adapter.PayChannelAdapter;
import com.zalvafen.video.sxzg.beans.AuthBean;
import com.zalvafen.video.sxzg.beans.BaseUpdateBean;
import com.zalvafen.video.sxzg.beans.Request;
import com.zalvafen.video.sxzg.beans.Response;
import com.zalvafen.video.sxzg.pay.PayChannels;

/**
 * 第三方支付方式选择<br/>
 * 选择支付宝时先检查支付宝插件（请求码4，无需更新时 onAfterRequest(5)），选择微信时直接 onAfterRequest(78)；
 * 关闭时支付回调收到 onRequestCancel(3)<br/>
 */
public class ThirdPartPayChoiceDialogFragment extends DialogFragment implements View.OnClickListener {

	private static final String ALIPAY_PACKAGE = "com.alipay.android.app";

	private AuthBean.Product product;

	/** 支付方式选择及支付宝插件检查的回调 */
	private ResponseCallback<BaseUpdateBean> choiceCallback;

	/** 支付回调 */
	private ResponseCallback<Response> payCallback;

	private PayChannelAdapter adapter;

	public static ThirdPartPayChoiceDialogFragment newInstance(AuthBean.Product product, String contentId,
			ResponseCallback<BaseUpdateBean> choiceCallback, ResponseCallback<Response> payCallback) {
		ThirdPartPayChoiceDialogFragment fragment = new ThirdPartPayChoiceDialogFragment();
		Bundle bundle = new Bundle();
		bundle.putParcelable("product", product);
		bundle.putString("contentId", contentId);
		fragment.setArguments(bundle);
		fragment.choiceCallback = choiceCallback;
		fragment.payCallback = payCallback;
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		product = getArguments().getParcelable("product");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.fragment_thirdpart_pay_choice_layout, container, false);
		((TextView) root.findViewById(R.id.tv_title)).setText(getString(R.string.order_by_zhifufangshi)
				+ (product == null ? "" : product.getProductName()));
		ListView listView = (ListView) root.findViewById(R.id.lv_thirdpart_pay);
		adapter = new PayChannelAdapter();
		// 渠道列表是共用的：上次的选择不带到新的选择框
		for (PayChannels.PayChannel item : PayChannels.channels) {
			item.setSelected(false);
		}
		adapter.selectItem(0);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				adapter.selectItem(position);
			}
		});
		root.findViewById(R.id.btn_close).setOnClickListener(this);
		root.findViewById(R.id.btn_order).setOnClickListener(this);
		return root;
	}

	@Override
	public void onClick(View v) {
		dismissAllowingStateLoss();
		if (v.getId() == R.id.btn_close) {
			if (payCallback != null) {
				payCallback.onRequestCancel(3);
			}
			return;
		}
		PayChannels.PayChannel channel = null;
		for (PayChannels.PayChannel item : PayChannels.channels) {
			if (item.isSelected()) {
				channel = item;
			}
		}
		if (channel == null || choiceCallback == null) {
			return;
		}
		if (channel.getRequestCode() == Request.ALIPAY) {
			new UpdateChecker().checkUpdate(ALIPAY_PACKAGE, alipayVersion(), (ResponseCallback) choiceCallback);
		} else {
			choiceCallback.onAfterRequest(channel.getRequestCode(), null);
		}
	}

	/** 已安装的支付宝版本，未安装时为空 */
	private String alipayVersion() {
		try {
			return getActivity().getPackageManager().getPackageInfo(ALIPAY_PACKAGE, 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}
}
