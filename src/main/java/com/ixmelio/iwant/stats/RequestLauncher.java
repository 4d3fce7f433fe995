/*
 * Starts the service requests and routes each reply to a UI listener. Every public method checks
 * its arguments, reads the phone number from CommonUtils and sc_cmnet_code from the private
 * session preferences, and stores the listener in the static callback. It then submits a
 * RequestTask that pairs a request, an empty response object and a handler that casts to exactly
 * that response type. Handlers read callback when the reply arrives, so a newer request's listener
 * also receives replies to earlier requests. All tasks share one lazily created main Handler.
 */
package com.ixmelio.iwant.stats;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;

import com.ixmelio.iwant.listener.MainUiListener;
import com.ixmelio.iwant.listener.PanelListener;
import com.ixmelio.iwant.log.request.BossDualNumberAcceptRequest;
import com.ixmelio.iwant.log.request.BossNumberChangeRequest;
import com.ixmelio.iwant.log.request.BossNumberQueryRequest;
import com.ixmelio.iwant.log.request.BossUnbindRequest;
import com.ixmelio.iwant.response.CodeResponse;
import com.ixmelio.iwant.response.ListResponse;
import com.ixmelio.iwant.response.ResultResponse;
import com.ixmelio.iwant.response.StatusResponse;
import com.ixmelio.iwant.network.task.RequestManager;
import com.ixmelio.iwant.network.task.RequestTask;
import com.ixmelio.iwant.network.task.ResponseCallback;

/**
 * 联网请求发起类
 */
public final class RequestLauncher {

    /**
     * 程序运行主线程的消息队列
     */
    private static Handler mainHandler;

    /**
     * 第一个请求的回调接口
     */
    private static ResponseCallback firstResponseHandler = new FirstResponseHandler();

    /**
     * 第二个请求的回调接口
     */
    private static ResponseCallback secondResponseHandler = new SecondResponseHandler();

    /**
     * 第三个请求的回调接口
     */
    private static ResponseCallback thirdResponseHandler = new ThirdResponseHandler();

    /**
     * 第四个请求的回调接口
     */
    private static ResponseCallback fourthResponseHandler = new FourthResponseHandler();

    /**
     * 第五个请求的回调接口
     */
    private static ResponseCallback fifthResponseHandler = new StringResponseHandler();

    /**
     * 第六个请求的回调接口
     */
    private static ResponseCallback sixthResponseHandler = new FifthResponseHandler();

    /**
     * 第七个请求的回调接口
     */
    private static ResponseCallback seventhResponseHandler = new SixthResponseHandler();

    /**
     * 状态回调接口对象
     */
    public static PanelListener statusCallback;

    /**
     * UI更新流程的事件侦听器
     */
    public static MainUiListener callback;

    /**
     * 获取主线程消息队列
     * 
     * @return 主线程消息队列
     */
    private static Handler getMainHandler() {
        // Created on first use; a no-argument Handler binds to the calling thread's Looper, so the
        // first request must come from the main thread for replies to be posted there, and a
        // thread without a Looper makes this throw.
        if (null == mainHandler) {
            mainHandler = new Handler();
        }
        return mainHandler;
    }

    /**
     * 发起号码查询请求，结果通过 setSelectedState 回传
     * 
     * @param context
     *            应用程序上下文
     * @param mainListener
     *            UI更新流程事件侦听器
     */
    public static void requestBossNumberQuery(Context context, MainUiListener mainListener) {
        // 1 参数校验
        if (null == context || null == mainListener) {
            // Returns before callback is touched, so the previous listener stays in place.
            return;
        }

        // 2 获取号码及会话参数
        String mobilePhone = CommonUtils.getPhoneNumber(context);
        SharedPreferences session = context.getSharedPreferences("session",
                Context.MODE_PRIVATE);
        if (null == session) {
            // Also returns before callback changes, after the phone number has already been read.
            return;
        }
        // A missing code is sent as an empty string instead of stopping the request.
        String scCmnetCode = session.getString("sc_cmnet_code", "");

        // 3 更新事件侦听器
        callback = mainListener;

        // 4 提交请求
        BossNumberQueryRequest request = new BossNumberQueryRequest(
                mobilePhone, scCmnetCode);
        // CodeResponse must match the cast in FirstResponseHandler; a different response type
        // would make that handler throw ClassCastException for any code other than 4097 to 4099.
        CodeResponse result = new CodeResponse();
        Handler handler = getMainHandler();
        // The task carries firstResponseHandler, whose setSelectedState report goes to whichever
        // listener callback holds when the reply arrives.
        RequestTask task = new RequestTask(request, result,
                firstResponseHandler, context, handler);
        RequestManager.getInstance().submit(task);
    }

    /**
     * 发起双号受理请求，结果通过 setLoading 回传
     * 
     * @param context
     *            应用程序上下文
     * @param mainListener
     *            UI更新流程事件侦听器
     */
    public static void requestBossDualNumberAccept(Context context, MainUiListener mainListener) {
        // 1 参数校验
        if (null == context || null == mainListener) {
            return;
        }

        // 2 获取号码及会话参数
        String mobilePhone = CommonUtils.getPhoneNumber(context);
        SharedPreferences session = context.getSharedPreferences("session",
                Context.MODE_PRIVATE);
        if (null == session) {
            return;
        }
        String scCmnetCode = session.getString("sc_cmnet_code", "");

        // 3 更新事件侦听器
        callback = mainListener;

        // 4 提交请求
        BossDualNumberAcceptRequest request = new BossDualNumberAcceptRequest(
                mobilePhone, scCmnetCode);
        // StatusResponse is the type SecondResponseHandler casts to, and its success flag reaches
        // setLoading.
        StatusResponse result = new StatusResponse();
        Handler handler = getMainHandler();
        RequestTask task = new RequestTask(request, result,
                secondResponseHandler, context, handler);
        RequestManager.getInstance().submit(task);
    }

    /**
     * 发起解绑请求，结果通过 setEnabledState 回传
     * 
     * @param context
     *            应用程序上下文
     * @param mainListener
     *            UI更新流程事件侦听器
     */
    public static void requestBossUnbind(Context context, MainUiListener mainListener) {
        // 1 参数校验
        if (null == context || null == mainListener) {
            return;
        }

        // 2 获取号码及会话参数
        String mobilePhone = CommonUtils.getPhoneNumber(context);
        SharedPreferences session = context.getSharedPreferences("session",
                Context.MODE_PRIVATE);
        if (null == session) {
            return;
        }
        String scCmnetCode = session.getString("sc_cmnet_code", "");

        // 3 更新事件侦听器
        callback = mainListener;

        // 4 提交请求
        BossUnbindRequest request = new BossUnbindRequest(mobilePhone,
                scCmnetCode);
        // ListResponse is the type ThirdResponseHandler casts to, and its success flag reaches
        // setEnabledState.
        ListResponse result = new ListResponse();
        Handler handler = getMainHandler();
        RequestTask task = new RequestTask(request, result,
                thirdResponseHandler, context, handler);
        RequestManager.getInstance().submit(task);
    }

    /**
     * 发起号码变更请求，结果通过 setVisibleState 回传
     * 
     * @param context
     *            应用程序上下文
     * @param mainListener
     *            UI更新流程事件侦听器
     */
    public static void requestBossNumberChange(Context context, MainUiListener mainListener) {
        // 1 参数校验
        if (null == context || null == mainListener) {
            return;
        }

        // 2 获取号码及会话参数
        String mobilePhone = CommonUtils.getPhoneNumber(context);
        SharedPreferences session = context.getSharedPreferences("session",
                Context.MODE_PRIVATE);
        if (null == session) {
            return;
        }
        String scCmnetCode = session.getString("sc_cmnet_code", "");

        // 3 更新事件侦听器
        callback = mainListener;

        // 4 提交请求
        BossNumberChangeRequest request = new BossNumberChangeRequest(
                mobilePhone, scCmnetCode);
        // ResultResponse is the type FourthResponseHandler casts to, and its success flag reaches
        // setVisibleState.
        ResultResponse result = new ResultResponse();
        Handler handler = getMainHandler();
        RequestTask task = new RequestTask(request, result,
                fourthResponseHandler, context, handler);
        RequestManager.getInstance().submit(task);
    }

    /**
     * 发起号码查询请求，结果信息通过 showMessage 回传
     * 
     * @param context
     *            应用程序上下文
     * @param mainListener
     *            UI更新流程事件侦听器
     */
    public static void requestBossNumberMessage(Context context, MainUiListener mainListener) {
        // 1 参数校验
        if (null == context || null == mainListener) {
            return;
        }

        // 2 获取号码及会话参数
        String mobilePhone = CommonUtils.getPhoneNumber(context);
        SharedPreferences session = context.getSharedPreferences("session",
                Context.MODE_PRIVATE);
        if (null == session) {
            return;
        }
        String scCmnetCode = session.getString("sc_cmnet_code", "");

        // 3 更新事件侦听器
        callback = mainListener;

        // 4 提交请求
        BossNumberQueryRequest request = new BossNumberQueryRequest(
                mobilePhone, scCmnetCode);
        // Sends the same query as requestBossNumberQuery, but fifthResponseHandler holds a
        // StringResponseHandler, which passes the vice phone number, or null, to showMessage.
        CodeResponse result = new CodeResponse();
        Handler handler = getMainHandler();
        RequestTask task = new RequestTask(request, result,
                fifthResponseHandler, context, handler);
        RequestManager.getInstance().submit(task);
    }
}
