// Stand-in for the Yixin SDK's API object (outside share service, not served by any registry),
// under the name the app's code gives it: a() registers the app; share(...) records a share in
// g.SHARED.
package im.yixin.sdk.api;

import android.os.Bundle;

public class d {
	private final String appId;

	d(String appId) {
		this.appId = appId;
	}

	public boolean a() {
		return appId != null;
	}

	/** scene: 0 a chat, 1 the timeline. */
	public boolean share(int scene, String url, String title, String description) {
		Bundle b = new Bundle();
		b.putInt("scene", scene);
		b.putString("url", url);
		b.putString("title", title);
		b.putString("description", description);
		g.SHARED.add(b);
		return true;
	}
}
