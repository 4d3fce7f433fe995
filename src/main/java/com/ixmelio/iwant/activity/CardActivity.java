/*
 * Loads every record from MailDbStore once, in onCreate on the main thread, and lists them through
 * MailAdapter; records added later show only when the screen is created again.
 */
package com.ixmelio.iwant.activity;

import android.os.Bundle;
import android.widget.ListView;

import com.ixmelio.iwant.R;
import com.ixmelio.iwant.mail.MailAdapter;
import com.ixmelio.iwant.mail.MailDbStore;

/**
 * 兑换卡：抽奖赢得的卡券列表
 */
public class CardActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_card);
		((ListView) findViewById(R.id.card_list)).setAdapter(new MailAdapter(new MailDbStore(this).queryAll(), this));
	}
}
