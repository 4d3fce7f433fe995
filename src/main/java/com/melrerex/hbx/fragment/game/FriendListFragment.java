/*
 * Reuses the stranger list, changing only the type field set at construction.
 */
package com.melrerex.hbx.fragment.game;

import com.melrerex.hbx.entity.game.FriendStranger;

/**
 * 好友列表：与陌生人列表相同，只是请求好友（type 1）
 */
public class FriendListFragment extends StrangerListFragment {

	public FriendListFragment() {
		type = FriendStranger.FRIEND;
	}
}
