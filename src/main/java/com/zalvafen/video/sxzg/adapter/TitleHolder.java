/*
 * Package-private holder with a single title text view field.
 */
package com.zalvafen.video.sxzg.adapter;

import android.widget.TextView;

class TitleHolder {
	TextView title;
}
