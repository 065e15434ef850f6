package com.zalvafen.video.sxzg;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zalvafen.video.sxzg.asynctasks.GetActivityRuleTask;
import com.zalvafen.video.sxzg.beans.InteractiveEntity;

/**
 * An event's rules: the page at the extra "rulepath", loaded by GetActivityRuleTask.
 */
public class InteractiveRuleActivity extends BaseActivity {

	private TextView ruleText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.interactive_rule_layout);
		((TextView) findViewById(R.id.ty_title_tv)).setText(R.string.gold_activity_rules);
		findViewById(R.id.title_back_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		ruleText = (TextView) findViewById(R.id.ruleTextView);
		new GetActivityRuleTask(this).execute(getIntent().getStringExtra("rulepath"));
	}

	public void showActivityRule(InteractiveEntity entity) {
		if (entity != null) {
			ruleText.setText(entity.getIntroduce());
		}
	}
}
