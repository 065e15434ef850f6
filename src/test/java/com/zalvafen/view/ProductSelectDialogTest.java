package com.zalvafen.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zalvafen.video.sxzg.R;
import com.zalvafen.video.sxzg.beans.AuthBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The product chooser lists the auth answer's products, monthly first, and hands on the tapped one. */
@RunWith(RobolectricTestRunner.class)
public class ProductSelectDialogTest {

	private static AuthBean.Product product(String id, String name, int type, int fee) {
		AuthBean.Product p = new AuthBean.Product();
		p.setProductId(id);
		p.setProductName(name);
		p.setPurchaseType(type);
		p.setFee(fee);
		return p;
	}

	@Test
	public void tappedProductReachesTheListener() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		AuthBean bean = new AuthBean();
		bean.setProducts(new ArrayList<AuthBean.Product>(Arrays.asList(product("P3", "单片", 3, 300), product("P0", "包月", 0, 1500))));
		final List<AuthBean.Product> chosen = new ArrayList<AuthBean.Product>();
		ProductSelectDialog dialog = new ProductSelectDialog(activity, bean);
		dialog.setOnProductSelectedListener(new ProductSelectDialog.OnProductSelectedListener() {
			@Override
			public void onProductSelected(AuthBean.Product product) {
				chosen.add(product);
			}
		});
		PopupWindow popup = dialog.show();
		ListView list = (ListView) popup.getContentView();
		TextView month = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tv_order_dsp);
		TextView times = (TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.tv_order_dsp);
		assertEquals(activity.getString(R.string.order_order) + "包月  15" + activity.getString(R.string.per_month), month.getText().toString());
		assertEquals(activity.getString(R.string.order_by_times) + "3" + activity.getString(R.string.per_time), times.getText().toString());
		times.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("P3", chosen.get(0).getProductId());
		assertFalse(popup.isShowing());
	}
}
