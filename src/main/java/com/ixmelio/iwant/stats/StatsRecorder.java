/*
 * Queues statistics requests and keeps failed ones in a log table so they can be retried. Each
 * record method builds a request and pairs it with a response object whose status is -1 for a new
 * request, or the _id of the row it came from. It then queues a RequestTask, with a shared
 * callback and handler, on the RequestManager singleton. The callbacks delete the row on success;
 * when a new request fails, they insert a row whose type names the submit method that rebuilds it.
 * flushPending reads those rows while a network is connected and resubmits each with its row id;
 * share log and push message requests never touch the table.
 */
package com.ixmelio.iwant.stats;

import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import com.ixmelio.iwant.db.DataProvider;
import com.ixmelio.iwant.log.request.AppLaunchLogRequest;
import com.ixmelio.iwant.log.request.CrashReportRequest;
import com.ixmelio.iwant.log.request.OnlineTimeRequest;
import com.ixmelio.iwant.log.request.PageViewRequest;
import com.ixmelio.iwant.log.request.PopupClickRequest;
import com.ixmelio.iwant.log.request.ShareLogRequest;
import com.ixmelio.iwant.response.ActionData;
import com.ixmelio.iwant.response.DataResponse;
import com.ixmelio.iwant.response.ErrorData;
import com.ixmelio.iwant.response.FlushData;
import com.ixmelio.iwant.response.PageEntryData;
import com.ixmelio.iwant.response.RequestData;
import com.ixmelio.iwant.response.WrapperResponse;

public final class StatsRecorder {
	/**
	 * Shared by every task created here; null until obtainHandler or setHandler sets it.
	 */
	private static Handler handler;

	/**
	 * One callback per request kind, shared by all tasks; the handler classes keep no fields, so
	 * one instance serves every reply.
	 */
	private static com.ixmelio.iwant.network.task.ResponseCallback pageEntryCallback = new PageEntryHandler();
	private static com.ixmelio.iwant.network.task.ResponseCallback actionCallback = new ActionHandler();
	private static com.ixmelio.iwant.network.task.ResponseCallback errorCallback = new ErrorHandler();
	private static com.ixmelio.iwant.network.task.ResponseCallback visitCallback = new PageVisitHandler();
	private static com.ixmelio.iwant.network.task.ResponseCallback sessionCallback = new SessionHandler();
	private static com.ixmelio.iwant.network.task.ResponseCallback flushCallback = new FlushHandler();
	private static com.ixmelio.iwant.network.task.ResponseCallback requestCallback = new RequestHandler();

	/**
	 * Creates the handler on first use, bound to the main thread's looper, and returns the same
	 * instance afterwards unless setHandler replaces it.
	 */
	private static Handler obtainHandler() {
		if (null == handler) {
			handler = new Handler(Looper.getMainLooper());
		}
		return handler;
	}

	public static void recordAction(Context context) {
		// Row id -1 marks a new request, so a failed reply stores a type 0 row instead of deleting
		// one.
		submitAction(context, -1);
	}

	public static void recordPageView(Context context, String pageName) {
		// Likewise -1: a failed reply stores a type 4 row holding the page name.
		submitPageView(context, pageName, -1);
	}

	/**
	 * Commit new PageView request
	 * 
	 * @param context
	 * @param pageName
	 * @param rowId
	 *            Row id for delete while success.
	 */
	private static void submitPageView(Context context, String pageName,
			final int rowId) {
		PopupClickRequest request = new PopupClickRequest(context, pageName);
		PageEntryData data = new PageEntryData();
		// The response carries the request so the callback can reach its context.
		data.data = request;
		data.status = rowId;
		// Kept on the response because PageEntryHandler copies it into the retry row.
		data.pageName = pageName;
		com.ixmelio.iwant.network.task.RequestTask task = new com.ixmelio.iwant.network.task.RequestTask(
				request, data, pageEntryCallback, context, obtainHandler());
		com.ixmelio.iwant.network.task.RequestManager.getInstance().addTask(task);
	}

	public static void recordSession(Context context, String entryTime,
			String exitTime) {
		// -1 again; a failed reply stores a type 3 row with both times.
		submitSession(context, entryTime, exitTime, -1);
	}

	private static void submitSession(Context context, String entryTime,
			String exitTime, final int rowId) {
		OnlineTimeRequest request = new OnlineTimeRequest(context, entryTime,
				exitTime);
		DataResponse response = new DataResponse();
		response.data = request;
		response.status = rowId;
		com.ixmelio.iwant.network.task.RequestTask task = new com.ixmelio.iwant.network.task.RequestTask(
				request, response, sessionCallback, context, obtainHandler());
		com.ixmelio.iwant.network.task.RequestManager.getInstance().addTask(task);
	}

	public static void recordRequest(final Context context,
			final String wapUrl, final String source,
			final String newSourceCode, final String newLocation) {
		// Device and subscriber details come from CommonUtils at call time. The RequestData gets
		// no row id, so this request is never stored for retry.
		final ShareLogRequest request = new ShareLogRequest(source,
				newSourceCode, newLocation, wapUrl,
				CommonUtils.getSubscriberId2(context),
				CommonUtils.getPhoneNumber(context),
				CommonUtils.getDeviceId2(context),
				CommonUtils.getIpAddress2(context));
		final RequestData data = new RequestData();
		com.ixmelio.iwant.network.task.RequestTask task = new com.ixmelio.iwant.network.task.RequestTask(
				request, data, requestCallback, context, obtainHandler());
		com.ixmelio.iwant.network.task.RequestManager.getInstance().addTask(task);
	}

	public static void recordPageVisit(final Context context,
			final String cookie, final String webpage,
			final String backgroundTime, final String exitTime, String wapUrl) {
		submitPageVisit(context, cookie, webpage, backgroundTime, exitTime,
				wapUrl, -1);
	}

	private static void submitPageVisit(final Context context,
			final String cookie, String webpage,
			final String backgroundTime, final String exitTime, String wapUrl,
			final int rowId) {
		// Null is swapped for an empty string before the request is built; a column read back by
		// flushPending may be null.
		if (null == webpage)
			webpage = "";
		PageViewRequest request = new PageViewRequest(context, cookie, webpage,
				backgroundTime, exitTime, wapUrl);
		WrapperResponse response = new WrapperResponse();
		response.data = request;
		response.status = rowId;
		com.ixmelio.iwant.network.task.RequestTask task = new com.ixmelio.iwant.network.task.RequestTask(
				request, response, visitCallback, context, obtainHandler());
		com.ixmelio.iwant.network.task.RequestManager.getInstance().addTask(task);
	}

	public static void setHandler(Handler h) {
		// Only tasks created after this call get the new handler. Passing null makes the next
		// obtainHandler call create a main-looper handler again.
		handler = h;
	}

	/**
	 * Network connected so put the request(Every Request Types) which doesn't
	 * commit successfully in the last time.
	 * 
	 * @param context
	 *            The context about the application.
	 */
	public static void flushPending(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = cm.getActiveNetworkInfo();

		// With no active, connected network the pending rows are left untouched for a later call.
		if (null == networkInfo || !networkInfo.isConnected())
			return;

		Cursor mCursor = context.getContentResolver().query(
				DataProvider.LOG_INFO_URI, null, null, null, null);
		if (null == mCursor)
			return;
		// An empty table needs no work, but the cursor is still closed.
		if (0 == mCursor.getCount()) {
			mCursor.close();
			return;
		}
		while (mCursor.moveToNext()) {
			// The type column picks the submit method, and _id becomes its rowId, so a successful
			// reply deletes exactly this row. Rows are not removed here, so calling flushPending
			// again before replies arrive sends the same rows twice. A failed retry keeps its row
			// because the handlers only insert when rowId is -1.
			int type = mCursor.getInt(mCursor.getColumnIndex("type"));
			int rowId = mCursor.getInt(mCursor.getColumnIndex("_id"));
			// Types other than 0 to 4 are skipped, and their rows stay in the table.
			switch (type) {
			case 0: {
				submitAction(context, rowId);
				break;
			}
			case 1: {
				submitError(context,
						mCursor.getString(mCursor.getColumnIndex("errormsg")),
						rowId);
				break;
			}
			case 2: {
				// Columns map by position: pagename to cookie, pagetype to webpage, entrytime to
				// backgroundTime, then exittime and wapurl.
				submitPageVisit(context,
						mCursor.getString(mCursor.getColumnIndex("pagename")),
						mCursor.getString(mCursor.getColumnIndex("pagetype")),
						mCursor.getString(mCursor.getColumnIndex("entrytime")),
						mCursor.getString(mCursor.getColumnIndex("exittime")),
						mCursor.getString(mCursor.getColumnIndex("wapurl")),
						rowId);
				break;
			}
			case 3: {
				submitSession(context,
						mCursor.getString(mCursor.getColumnIndex("entrytime")),
						mCursor.getString(mCursor.getColumnIndex("exittime")),
						rowId);
				break;
			}
			case 4: {
				submitPageView(context,
						mCursor.getString(mCursor.getColumnIndex("pagename")),
						rowId);
				break;
			}
			}
		}

		// Closed once every row has been read and queued.
		mCursor.close();
	}

	/**
	 * submit new AppAction request
	 * 
	 * @param context
	 * @param rowId
	 *            rowId for delete row info from database while success.
	 */
	private static void submitAction(Context context, final int rowId) {
		// App launch requests need only the context, so a retry row stores nothing but its type.
		AppLaunchLogRequest request = new AppLaunchLogRequest(context);
		ActionData data = new ActionData();
		data.data = request;
		data.status = rowId;
		com.ixmelio.iwant.network.task.RequestTask task = new com.ixmelio.iwant.network.task.RequestTask(
				request, data, actionCallback, context, obtainHandler());
		com.ixmelio.iwant.network.task.RequestManager.getInstance().addTask(task);
	}

	public static void recordError(Context context, String info) {
		// -1 marks a new report; on failure the text is saved in the errormsg column of a type 1
		// row.
		submitError(context, info, -1);
	}

	/**
	 * Submit new CrashReport request
	 * 
	 * @param context
	 * @param content
	 *            The error info
	 * @param rowId
	 *            rowId for delete row info from database while success.
	 */
	private static void submitError(Context context, String content,
			final int rowId) {
		CrashReportRequest request = new CrashReportRequest(context, content);
		ErrorData data = new ErrorData();
		data.data = request;
		data.status = rowId;
		com.ixmelio.iwant.network.task.RequestTask task = new com.ixmelio.iwant.network.task.RequestTask(
				request, data, errorCallback, context, obtainHandler());
		com.ixmelio.iwant.network.task.RequestManager.getInstance().addTask(task);
	}

	public static void recordFlush(Context context, String wapUrl,
			String source) {
		// No row id is set, so the reply goes straight to FlushHandler and nothing is saved for
		// retry.
		com.ixmelio.iwant.log.request.PushMessageRequest request = new com.ixmelio.iwant.log.request.PushMessageRequest(
				context, wapUrl, source);
		FlushData data = new FlushData();
		com.ixmelio.iwant.network.task.RequestTask task = new com.ixmelio.iwant.network.task.RequestTask(
				request, data, flushCallback, context, obtainHandler());
		com.ixmelio.iwant.network.task.RequestManager.getInstance().addTask(task);
	}

	static void deleteLogRow(Context context, final int rowId) {
		// rowId is an int, so plain concatenation gives "_id = 7" for row 7. The handlers call
		// this only after a successful reply carrying a real row id.
		final String where = "_id = " + rowId;
		context.getContentResolver()
				.delete(DataProvider.LOG_INFO_URI, where, null);
	}
}
