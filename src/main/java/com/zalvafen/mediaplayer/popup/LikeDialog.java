package com.zalvafen.mediaplayer.popup;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;

import com.zalvafen.mediaplayer.state.VideoPlayerState;

/**
 * 横屏播放器顶部：喜欢/不喜欢（消息 38/39）和清晰度切换（消息 0 原画、1 超清、2 高清、3 标清）
 */
public class LikeDialog extends PlayerPopup {

	private static final String[] NAMES = {"originalpicture", "superDefinition", "", "standardDefinition"};
	private static final String[] LABELS = {"原画", "超清", "高清", "标清"};
	private final Button likeButton;
	private final Button dislikeButton;
	private final Button[] definitionButtons = new Button[4];

	public LikeDialog(Context context) {
		super(context, Gravity.TOP | Gravity.RIGHT, LinearLayout.HORIZONTAL);
		likeButton = addButton("喜欢", 38);
		dislikeButton = addButton("不喜欢", 39);
		for (int i = 0; i < 4; i++) {
			definitionButtons[i] = addButton(LABELS[i], i);
		}
		refresh();
	}

	private String urlOf(int code) {
		switch (code) {
		case 0:
			return settings.hasOriginalPicture() ? settings.getOriginalPictureUrl() : null;
		case 1:
			return settings.hasSuperDefinition() ? settings.getSuperDefinitionUrl() : null;
		case 2:
			return settings.hasHighDefinition() ? settings.getHighDefinitionUrl() : null;
		default:
			return settings.hasStandardDefinition() ? settings.getStandardDefinitionUrl() : null;
		}
	}

	/** 切换到消息号对应的清晰度，从当前位置重新打开 */
	public void onAction(int code) {
		String url = urlOf(code);
		if (TextUtils.isEmpty(url) || NAMES[code].equals(settings.getCurrentDefinition())) {
			return;
		}
		settings.setPlayTime(player.getCurrentPosition());
		settings.setPlayUrl(url);
		settings.setCurrentDefinition(NAMES[code]);
		player.openVideo();
		refresh();
	}

	@Override
	public void showAt(int x, int y) {
		if (!settings.isMuted()) { // 锁屏时只显示解锁按钮
			refresh();
			super.showAt(x, y);
		}
	}

	public void setLikeEnabled(boolean enabled) {
		likeButton.setEnabled(enabled);
	}

	public void setDislikeEnabled(boolean enabled) {
		dislikeButton.setEnabled(enabled);
	}

	/** 已喜欢（true）或已不喜欢（false） */
	public void setSupported(boolean like) {
		(like ? likeButton : dislikeButton).setSelected(true);
	}

	public void refresh() {
		likeButton.setSelected(settings.getSupportState() == VideoPlayerState.SupportStatus.SUPPORT);
		dislikeButton.setSelected(settings.getSupportState() == VideoPlayerState.SupportStatus.UNSUPPORT);
		for (int i = 0; i < 4; i++) {
			definitionButtons[i].setEnabled(urlOf(i) != null);
			definitionButtons[i].setSelected(NAMES[i].equals(settings.getCurrentDefinition()));
		}
	}

	public void close() {
		dismiss();
	}
}
