/*
 * Binds pick-friend rows that each show a name, a power number taken from hp, and a background,
 * visibility and name color chosen by status. Views are cached in a PickFriendHolder stored as the
 * row tag, and getView sets itemView to a new row before creating the holder, which reads it.
 * showStatus and setPowerText work on any row view carrying such a holder, so a shown row can be
 * restyled without a full rebind.
 */
package com.melrerex.hbx.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.melrerex.hbx.entity.game.PickFriend;
import com.ixmelio.iwant.R;

import java.util.ArrayList;
import java.util.List;

public class PickFriendAdapter extends BaseAdapter {

	private Context context = null;

	private List<PickFriend> friends = new ArrayList<PickFriend>();

	private PickFriendHolder holder = null;

	View itemView = null;

	public PickFriendAdapter(Context context, List<PickFriend> friends) {
		super();
		this.context = context;
		this.friends = friends;
	}

	/**
	 * Reads the holder from the view's tag, so view must be a row made by getView.
	 */
	public void showStatus(View view, int status) {
		// Status 1 gives the can-pick background, shows power and a yellow name. Status 0 gives
		// the can-not-pick background and a white name. Status 2 shows the not-registered
		// background and invite text in place of power. Any other value changes nothing, so a
		// reused row keeps the look of its last status.
		if (1 == status) {
			((PickFriendHolder) view.getTag()).backgroundImage.setImageResource(R.drawable.friend_can_pick);
			((PickFriendHolder) view.getTag()).powerText.setVisibility(View.VISIBLE);
			((PickFriendHolder) view.getTag()).inviteText.setVisibility(View.INVISIBLE);
			((PickFriendHolder) view.getTag()).nameText.setTextColor(Color.parseColor("#F5F506"));
		} else if (0 == status) {
			((PickFriendHolder) view.getTag()).backgroundImage.setImageResource(R.drawable.friend_can_not_pick);
			((PickFriendHolder) view.getTag()).powerText.setVisibility(View.VISIBLE);
			((PickFriendHolder) view.getTag()).inviteText.setVisibility(View.INVISIBLE);
			((PickFriendHolder) view.getTag()).nameText.setTextColor(Color.WHITE);
		} else if (2 == status) {
			((PickFriendHolder) view.getTag()).backgroundImage.setImageResource(R.drawable.friend_not_redister);
			((PickFriendHolder) view.getTag()).powerText.setVisibility(View.INVISIBLE);
			((PickFriendHolder) view.getTag()).inviteText.setVisibility(View.VISIBLE);
			((PickFriendHolder) view.getTag()).nameText.setTextColor(Color.WHITE);
		}
	}

	/**
	 * Overwrites the power number of a row that is already bound; the view must carry a holder set
	 * by getView.
	 */
	public void setPowerText(View view, int power) {
		((PickFriendHolder) view.getTag()).powerText.setText(String.valueOf(power));
	}

	@Override
	public int getCount() {

		return this.friends.size();
	}

	@Override
	public Object getItem(int position) {

		return this.friends.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {

			convertView = View.inflate(this.context, R.layout.item_pick_friend, null);

			// Must be set before the holder is built, because PickFriendHolder looks up its views
			// through itemView.
			this.itemView = convertView;

			this.holder = new PickFriendHolder(this);

			convertView.setTag(this.holder);

		} else {

			this.holder = (PickFriendHolder) convertView.getTag();
		}

		// The mobile number is shown when the name is null or empty.
		if (TextUtils.isEmpty(this.friends.get(position).getName())) {
			this.holder.nameText.setText(this.friends.get(position).getMobile());
		} else {
			this.holder.nameText.setText(this.friends.get(position).getName());
		}

		this.holder.powerText.setText(String.valueOf(this.friends.get(position).getHp()));

		// Status is applied on every bind because a reused row keeps the visibility and colors of
		// the friend it showed before.
		showStatus(convertView, this.friends.get(position).getStatus());

		return convertView;
	}

}
