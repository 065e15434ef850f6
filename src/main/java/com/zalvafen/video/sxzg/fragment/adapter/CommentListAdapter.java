/*
 * Shows a live event's comments in a list, each comment followed by a row for its reply. The
 * constructor flattens the incoming list through insertReplies, which drops placeholder entries
 * and inserts a child entry after each comment that has reply text. getView then chooses a parent
 * or child layout for each row from the entry's sort value, and picks a rounded background by
 * looking at the next row. Parent rows show a truncated name, content and a relative time built by
 * parseTime and formatTime. Their reply button sends a Bundle describing the comment to the click
 * listener.
 */
package com.zalvafen.video.sxzg.fragment.adapter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvafen.video.sxzg.R;
import com.zalvafen.video.sxzg.beans.CommentNew;
import com.zalvafen.video.sxzg.beans.LiveInteractTab;
import com.zalvafen.video.sxzg.listener.OnClickTypeListener;
import com.zalvafen.video.sxzg.util.CommonUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * Comment List Adapter
 * 
 */
public class CommentListAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Holds the flattened list, where each reply entry sits directly after the comment it answers;
	 * it is the same list object the constructor received.
	 */
	public List<CommentNew> comments;

	private LayoutInflater inflater;
	private  LiveInteractTab tab;

	private  OnClickTypeListener clickListener;

	/** For comments. */
	public CommentListAdapter( LiveInteractTab tab, Context c, List<CommentNew> comments, OnClickTypeListener cl) {
		this.tab = tab;
		this.context = c;
		// insertReplies changes the caller's list in place, so the caller's list also gains the
		// reply entries.
		this.comments = insertReplies(comments);
		inflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		clickListener = cl;
	}

	/**
	 * For replies. </br>
	 * 插入回复顺序处理
	 */
	private List<CommentNew> insertReplies(List<CommentNew> allComments) {
		// An entry with level -99009 is removed only when other entries exist; a lone one is kept
		// so getView can show the no-data layout for it.
		if (allComments.size() > 1) {
			Iterator<CommentNew> iterator = allComments.iterator();
			while (iterator.hasNext()) {
				if (iterator.next().getLevel() == -99009) {
					iterator.remove();
				}
			}
		}

		// The size is read on each pass because inserting at i + 1 lengthens the list; the next
		// pass reaches the new child entry, whose reply was never set.
		for (int i = 0; i < allComments.size(); i++) {
			if (!TextUtils.isEmpty(allComments.get(i).getReply())) {
				CommentNew child = new CommentNew();
				child.setComment(allComments.get(i).getReply());
				child.setUserName(allComments.get(i).getReplyer());
				// Sort 1 marks the entry as a child row; getView treats any sort other than 9999
				// that way.
				child.setSort(1);
				allComments.add(i + 1, child);
			}

		}
		return allComments;
	}

	@Override
	public int getCount() {
		return comments.size();
	}

	@Override
	public Object getItem(int position) {

		return comments.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View codeView, ViewGroup parent) {

		// The single placeholder entry left by insertReplies is shown with the no-data layout
		// instead of a comment row.
		if (comments != null && comments.size() == 1 && comments.get(0).getLevel() == -99009) {
			codeView = inflater.inflate(R.layout.listview_nodata_remain, null);
		} else {

			CommentFatherHolder fatherHolder;
			final CommentNew c = comments.get(position);

			if (c.getSort() == 9999) {// 父评论
				// A recycled view tagged with the other holder type is discarded, so the parent
				// layout is inflated fresh.
				if (codeView == null || !(codeView.getTag() instanceof CommentFatherHolder)) {
					codeView = null;
				}
				if (codeView == null) {

					codeView = inflater.inflate(R.layout.comment_father_item, null);

					fatherHolder = new CommentFatherHolder();

					fatherHolder.container = (RelativeLayout) codeView.findViewById(R.id.comment_relative);
					fatherHolder.contentView = (TextView) codeView.findViewById(R.id.tv_comment_content);
					fatherHolder.nameView = (TextView) codeView.findViewById(R.id.tv_userName);
					fatherHolder.programView = (TextView) codeView.findViewById(R.id.tv_programa);
					fatherHolder.timeView = (TextView) codeView.findViewById(R.id.tv_time);
					fatherHolder.discussView = (TextView) codeView.findViewById(R.id.iv_discuss);

					codeView.setTag(fatherHolder);
				} else {
					fatherHolder = (CommentFatherHolder) codeView.getTag();
				}

				// The last row, or a parent followed by another parent, gets the bottom-rounded
				// background; a parent followed by a reply gets the plain one, so the reply rows
				// continue its card.
				if (position == comments.size() - 1) {
					fatherHolder.container.setBackgroundResource(R.drawable.bl_comment_white_bottom_bg);
				} else if (comments.get(position + 1).getSort() != 9999) {
					fatherHolder.container.setBackgroundResource(R.drawable.bl_comment_white);
				} else if (comments.get(position + 1).getSort() == 9999) {
					fatherHolder.container.setBackgroundResource(R.drawable.bl_comment_white_bottom_bg);
				}

				// The limits are 300 characters of content, 11 of name and 5 of programme name,
				// and each cut text ends in two dots.
				fatherHolder.contentView.setText(truncate(c.getComment(), 300));
				fatherHolder.nameView.setText(truncate(c.getUserName(), 11));
				fatherHolder.programView.setText(truncate(c.getRName(), 5));
				String time = formatTime(parseTime(c.getCreateTime()));
				fatherHolder.timeView.setText(time);
				fatherHolder.discussView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (!CommonUtils.canComment(context)) {
							return;
						}

						Bundle bundle = new Bundle();
						// The position is the one bound when the row was drawn, so it indexes the
						// flattened list, reply rows included.
						bundle.putInt("commentPositon", position);
						bundle.putString("liveid", tab.getLiveId());
						bundle.putString("title", tab.getLiveTitle());
						bundle.putString("rid", tab.getId());
						// A reply names the comment it answers.
						bundle.putString("parentId", comments.get(position).getId());
						clickListener.onClickType(bundle);
					}
				});
			} else if (c.getSort() != 9999) {// 子评论

				CommentChildHolder childHolder;
				if (codeView == null || !(codeView.getTag() instanceof CommentChildHolder)) {
					codeView = null;
				}
				if (codeView == null) {
					codeView = inflater.inflate(R.layout.comment_child_item, null);
					childHolder = new CommentChildHolder();
					childHolder.container = (LinearLayout) codeView.findViewById(R.id.ll_child_content);
					childHolder.contentView = (TextView) codeView.findViewById(R.id.tv_content);
					childHolder.nameView = (TextView) codeView.findViewById(R.id.tv_name);

					codeView.setTag(childHolder);
				} else {
					childHolder = (CommentChildHolder) codeView.getTag();
				}

				// A reply followed by another reply uses the middle background; the last row, or a
				// reply followed by a parent, closes the card with the bottom background.
				if (position == comments.size() - 1) {
					childHolder.container.setBackgroundResource(R.drawable.white_corners_child_bottom_bg);
				} else if (comments.get(position + 1).getSort() != 9999) {
					childHolder.container.setBackgroundResource(R.drawable.white_corners_child_middle_bg);
				} else {
					childHolder.container.setBackgroundResource(R.drawable.white_corners_child_bottom_bg);
				}

				childHolder.contentView.setText(c.getComment());
				childHolder.nameView.setText(c.getUserName() + ":");
			}

		}
		return codeView;

	}

	private class CommentChildHolder {
		LinearLayout container;
		TextView contentView;
		TextView nameView;
	}

	private class CommentFatherHolder {
		RelativeLayout container;
		TextView nameView;
		TextView contentView;
		TextView programView;
		TextView timeView;
		TextView discussView;

	}

	/**
	 * 格式化文字，多出两个点
	 * 
	 * @param value
	 *            文字内容
	 * @param length
	 *            长度
	 */
	private String truncate(String value, int length) {

		// For example, truncate("abcdefg", 5) returns "abcde..".
		if (value.length() > length) {
			return new StringBuilder(value.substring(0, length)).append("..").toString();
		}
		return value;
	}

	/**
	 * 时间格式化
	 * 
	 * @param commentTime
	 */
	private String formatTime(long commentTime) {
		// Returned unchanged only when the parsing below throws.
		String time = "";
		String nowText = "";
		String parmText = "";
		// A time later than now gets the same text as a difference under one minute.
		if (commentTime > System.currentTimeMillis()) {
			return "刚刚";
		} else {

			// Formatting both times and parsing them back drops the milliseconds, so the
			// difference is in whole seconds.
			nowText = DateFormat.format("yyyy-MM-dd kk:mm:ss", System.currentTimeMillis()).toString();
			parmText = DateFormat.format("yyyy-MM-dd kk:mm:ss", commentTime).toString();
		}
		Date d1 = null;
		Date d2 = null;
		java.text.DateFormat df = new SimpleDateFormat("yyyy-MM-dd kk:mm:ss");
		try {

			d1 = df.parse(nowText);
			d2 = df.parse(parmText);
			long diff = d1.getTime() - d2.getTime();// 这样得到的差值是毫秒级别
			// For example, a difference of 9,000,000 ms gives 0 days, 2 hours and 30 minutes, so
			// the hours branch returns "2小时前".
			long days = diff / (1000 * 60 * 60 * 24);
			long hours = (diff - days * (1000 * 60 * 60 * 24)) / (1000 * 60 * 60);
			long minutes = (diff - days * (1000 * 60 * 60 * 24) - hours * (1000 * 60 * 60)) / (1000 * 60);
			long seconds = (diff - days * (1000 * 60 * 60 * 24) - hours * (1000 * 60 * 60) - minutes * (1000 * 60)) / (1000);

			if (days == 0 && hours == 0 && minutes == 0) {
				return "刚刚";
			} else if (days == 0 && hours == 0 && minutes != 0) {
				return minutes + "分钟前";
			} else if (days == 0 && hours != 0) {
				return hours + "小时前";
			} else {
				// For anything a day or older, the five characters after the first hyphen of
				// "yyyy-MM-dd kk:mm" are the month and day, "MM-dd".
				String parmTexts = DateFormat.format("yyyy-MM-dd kk:mm", commentTime).toString();
				int index = parmTexts.indexOf("-") + 1;
				return parmTexts.substring(index, index + 5);
			}
		} catch (Exception ee) {
			ee.printStackTrace();
		}
		return time;
	}

	private long parseTime(String commentTime) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

		// An unparsable time yields 0, which formatTime treats as more than a day old and shows as
		// a month and day.
		long parse = 0;
		try {
			parse = sdf.parse(commentTime).getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return parse;
	}

}
