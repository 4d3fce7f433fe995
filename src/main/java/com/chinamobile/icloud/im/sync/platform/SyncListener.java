/*
 * Callback contract a sync client implements. It supplies the current action, Auth, token, source
 * and user on request, and receives acknowledgements, session results, progress counts, sync
 * outcomes, exceptions and lists of deleted or failed contacts. The action is an int the caller
 * stores through setAction and reads back with getAction.
 */
package com.chinamobile.icloud.im.sync.platform;

import com.chinamobile.icloud.im.sync.model.Auth;
import com.chinamobile.icloud.im.sync.model.RawContact;

import java.util.List;

public abstract interface SyncListener {
	public abstract int getAction();

	public abstract Auth getAuth();

	public abstract String getAuthToken();

	public abstract String getFrom();

	public abstract String getUser();

	public abstract void httpResponseText(String paramString1, String paramString2);

	public abstract boolean isContactCanReadAndWrite();

	public abstract void isRuning(Auth paramAuth);

	public abstract void onAck(Auth paramAuth, String paramString);

	public abstract void onAuthSession(Auth paramAuth, boolean paramBoolean);

	public abstract void onDeleteContacts(List<RawContact> paramList);

	public abstract void onExecuting(Auth paramAuth, int paramInt);

	public abstract void onPreAck(Auth paramAuth);

	public abstract void onPreExecuteAuthSession(Auth paramAuth);

	/**
	 * Receives the Auth plus three ints; their meaning is set by the sync code that calls it.
	 */
	public abstract void onProgress(Auth paramAuth, int paramInt1, int paramInt2, int paramInt3);

	public abstract void onSync(Auth paramAuth, int paramInt, boolean paramBoolean);

	public abstract void onSyncFailData(List<RawContact> paramList);

	public abstract void onThrowException(Auth paramAuth, int paramInt, Exception paramException);

	public abstract void setAction(int paramInt);
}
