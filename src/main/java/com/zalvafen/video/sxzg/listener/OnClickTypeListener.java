package com.zalvafen.video.sxzg.listener;

import android.os.Bundle;

/** Told the click type and parameters of a tapped item, in a Bundle. */
public interface OnClickTypeListener {
	void onClickType(Bundle bundle);
}
