package com.android.volley.toolbox;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.FrameLayout;

import com.android.volley.RequestQueue;
import com.zalvafen.testsupport.StandInServer;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The README's example: a NetworkImageView shows an image the stand-in server serves. */
@RunWith(RobolectricTestRunner.class)
public class NetworkImageViewTest {

	@Test
	public void showsTheImageTheServerServes() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		final Map<String, Bitmap> memory = new HashMap<String, Bitmap>();
		RequestQueue queue = new RequestQueue(new NoCache(), new BasicNetwork(new HurlStack()));
		queue.start();
		ImageLoader loader = new ImageLoader(queue, new ImageLoader.ImageCache() {
			@Override
			public Bitmap getBitmap(String url) {
				return memory.get(url);
			}

			@Override
			public void putBitmap(String url, Bitmap bitmap) {
				memory.put(url, bitmap);
			}
		});
		NetworkImageView view = new NetworkImageView(activity);
		activity.setContentView(view, new FrameLayout.LayoutParams(100, 100));
		shadowOf(Looper.getMainLooper()).idle();
		Bitmap placeholder = drawn(view);

		view.setImageUrl(StandInServer.start() + "/img/poster.png", loader, 0, false);
		long end = System.currentTimeMillis() + 10000;
		while (drawn(view) == placeholder && System.currentTimeMillis() < end) {
			// the loader hands its responses on in batches, 100 ms apart
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(10);
		}
		// the stand-in serves a 16 x 16 image, which fits the 100 x 100 view unscaled
		assertEquals(16, drawn(view).getWidth());
		assertEquals(16, drawn(view).getHeight());
	}

	private static Bitmap drawn(NetworkImageView view) {
		return view.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) view.getDrawable()).getBitmap() : null;
	}
}
