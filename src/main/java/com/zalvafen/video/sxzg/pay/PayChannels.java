package com.zalvafen.video.sxzg.pay;

import com.zalvafen.video.sxzg.beans.Request;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 第三方支付渠道：支付宝、微信支付<br/>
 * 渠道的请求码即订购流程中选择支付方式后的回调码（5 支付宝，78 微信）<br/>
 */
public class PayChannels {

	public static final List<PayChannel> channels = new ArrayList<PayChannel>(Arrays.asList(
			new PayChannel("支付宝", Request.ALIPAY), new PayChannel("微信支付", Request.WE_CHAT_PAY)));

	public static class PayChannel {

		private final String name;

		private final int requestCode;

		private boolean selected;

		public PayChannel(String name, int requestCode) {
			this.name = name;
			this.requestCode = requestCode;
		}

		public String getName() {
			return name;
		}

		public int getRequestCode() {
			return requestCode;
		}

		public boolean isSelected() {
			return selected;
		}

		public void setSelected(boolean selected) {
			this.selected = selected;
		}
	}
}
