package com.zalvafen.video.sxzg;

/**
 * The gold zone as the gold-zone click type and the user centre's gold button name it: the same
 * screen as GoldZoneActivity.
 */
public class InteractiveGoldAreaActivity extends GoldZoneActivity {
}
