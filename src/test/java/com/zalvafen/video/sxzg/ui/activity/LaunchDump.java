package com.zalvafen.video.sxzg.ui.activity;
public class LaunchDump {
	public static void dump(android.view.View v, int d) {
		if (v.getVisibility() != android.view.View.VISIBLE) return;
		String t = v instanceof android.widget.TextView ? " '" + ((android.widget.TextView) v).getText() + "'" : "";
		String id = "";
		try { id = v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : ""; } catch (Exception e) {}
		System.out.println("  ".repeat(d) + v.getClass().getSimpleName() + " " + id + t);
		if (v instanceof android.view.ViewGroup) for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) dump(((android.view.ViewGroup) v).getChildAt(i), d + 1);
	}
}
