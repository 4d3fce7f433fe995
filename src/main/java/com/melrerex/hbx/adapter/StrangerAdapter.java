/*
 * Binds stranger rows showing a name, an optional scene name and an add button tagged with the
 * stranger's mobile. Tapping add calls addFriend, which sends an addFriend request with the
 * logged-in user's mobile and the tagged mobile. AddFriendCallback shows a loading dialog, then
 * either sends the row position to the StrangerHandler or shows an error. Holders and itemView
 * follow the same tag-and-field pattern as the other row adapters here.
 */
package com.melrerex.hbx.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.melrerex.hbx.application.AppApplication;
import com.melrerex.hbx.entity.game.FriendStranger.Person;
import com.melrerex.hbx.fragment.game.StrangerListFragment.StrangerHandler;
import com.melrerex.hbx.net.ApiClient;
import com.melrerex.hbx.url.GameUrls;
import com.ixmelio.iwant.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class StrangerAdapter extends BaseAdapter implements View.OnClickListener {

	/**
	 * Package-private so AddFriendCallback can show its dialogs on it.
	 */
	Context context = null;

	private List<Person> strangers = new ArrayList<Person>();

	private StrangerHolder holder = null;

	/**
	 * Receives the message that AddFriendCallback sends after a successful add.
	 */
	StrangerHandler handler = null;

	View itemView = null;

	public StrangerAdapter(Context context, List<Person> strangers, StrangerHandler handler) {
		super();
		this.context = context;
		this.strangers = strangers;
		this.handler = handler;
	}

	/**
	 * view must be the add button, whose tag getView set to the stranger's mobile; toString of
	 * that tag becomes fidMobile.
	 */
	final void addFriend(View view, int position) {
		JSONObject params = new JSONObject();

		// A JSONException is only printed, and the request is still sent with the fields put
		// before it.
		try {
			params.put("mobile", AppApplication.getInstance().getLoginUser().getHbx().getMobile());
			params.put("fidMobile", view.getTag().toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// The callback keeps position, so a successful reply reports which row was added.
		ApiClient.getInstance().request(GameUrls.gameBaseDataUrl, params.toString(), "addFriend", new AddFriendCallback(this, position));
	}

	@Override
	public int getCount() {
		return this.strangers.size();
	}

	@Override
	public Object getItem(int position) {
		return this.strangers.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {

			convertView = View.inflate(this.context, R.layout.item_stranger_list, null);

			// Set before the holder is built, because StrangerHolder finds its views through
			// itemView.
			this.itemView = convertView;

			this.holder = new StrangerHolder(this);

			convertView.setTag(this.holder);

		} else {

			this.holder = (StrangerHolder) convertView.getTag();
		}

		// 为item各个控件赋值

		if (!TextUtils.isEmpty(this.strangers.get(position).getUserName())) {
			// Names are trimmed before display; when the user name is null or empty, the trimmed
			// mobile is shown instead.
			this.holder.nameText.setText(this.strangers.get(position).getUserName().trim());
		} else {
			this.holder.nameText.setText(this.strangers.get(position).getMobile().trim());
		}

		// With no scene name the destination view is set INVISIBLE, not GONE, so it still takes up
		// its space in the row.
		if (!TextUtils.isEmpty(this.strangers.get(position).getSceneName())) {
			this.holder.destinationText.setVisibility(View.VISIBLE);

			this.holder.destinationText.setText(this.strangers.get(position).getSceneName().trim());
		} else {
			this.holder.destinationText.setVisibility(View.INVISIBLE);
		}

		// Set again on every bind, so a reused row's add button carries the current stranger's
		// mobile for addFriend.
		this.holder.addImage.setTag(this.strangers.get(position).getMobile());

		this.holder.iconImage.setOnClickListener(this);

		this.holder.nameText.setOnClickListener(this);

		this.holder.destinationText.setOnClickListener(this);

		// A new listener per bind captures this row's position for the callback.
		this.holder.addImage.setOnClickListener(new StrangerAddClickListener(this, position));

		return convertView;
	}

	@Override
	public void onClick(View view) {

		if (view.equals(this.holder.iconImage) || view.equals(this.holder.nameText)) {

		} else if (view.equals(this.holder.destinationText)) {

		}

	}

}
