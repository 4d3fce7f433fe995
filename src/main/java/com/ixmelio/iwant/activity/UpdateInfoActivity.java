/*
 * Shows release notes as a list: one map holding a title, a date and the notes under keys "1", "2"
 * and "3" is added to updateItems and handed to UpdateListAdapter. Item clicks go to
 * UpdateInfoItemClickListener.
 */
package com.ixmelio.iwant.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;

import com.ixmelio.iwant.R;
import com.ixmelio.iwant.view.adapter.UpdateListAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UpdateInfoActivity extends Activity {

	ListView updateListView ;
	private UpdateListAdapter updateAdapter;
	List updateItems = new ArrayList();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.updateinfo_activity);
		updateListView = (ListView)findViewById(R.id.listView1);
		// Each map in updateItems is one list row; only one row is built here.
		Map map = new HashMap();
		map.put("1", "移动卫士3.5主要更新");
		map.put("2", "4月13日");
		map.put("3", "1.新增了客户端版本说明\n2.优化了部分bug，提升整体稳定性");
		updateItems.add(map);
		updateAdapter = new UpdateListAdapter(updateItems,getApplicationContext());
		updateListView.setAdapter(updateAdapter);
		updateListView.setOnItemClickListener(new UpdateInfoItemClickListener(this));
	}
}
