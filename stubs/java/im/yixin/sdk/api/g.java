// Stand-in for the Yixin SDK's API factory (outside share service, not served by any registry),
// under the name the app's code gives it: a(Activity, appId) gives the API object (d). Every
// share that reaches it is kept in SHARED, one Bundle each (scene, url, title, description).
package im.yixin.sdk.api;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class g {

	public static final List<Bundle> SHARED = Collections.synchronizedList(new ArrayList<Bundle>());

	public static d a(Context context, String appId) {
		return new d(appId);
	}
}
