/*
 * Installs itself as the process-wide handler for uncaught exceptions, records a short crash
 * summary, and then passes the exception on to whatever handler was installed before. getInstance
 * returns one shared instance, and init must run first so that the Context and the previous
 * handler are stored. On a crash, uncaughtException has handleException build the summary, print
 * and log it, set DeviceConfig.debugMode and pass it to StatsRecorder.recordError with the stored
 * Context, and then delegates.
 */
package com.ixmelio.iwant.crash;

import android.content.Context;

import com.ixmelio.iwant.device.DeviceConfig;
import com.ixmelio.iwant.stats.Logger;
import com.ixmelio.iwant.stats.StatsRecorder;

import java.io.UnsupportedEncodingException;

public final class CrashHandler
  implements Thread.UncaughtExceptionHandler
{
  private static CrashHandler         instance   = null;
  private String                      errorInfo;
  private Context                     context;
  private Thread.UncaughtExceptionHandler defaultHandler;
  private Logger                      logger   = Logger.getInstance();

  private CrashHandler()
  {
  }

  /**
   * Returns false only for null input and true in every other case. A null localized message is
   * appended as the text "null" by the string concatenation.
   */
  private boolean handleException(Throwable ex)
  {
    boolean flag = false;
    if (ex == null)
      return flag;
    ex.printStackTrace();
    StringBuffer msg = new StringBuffer();
    msg.append(ex.getLocalizedMessage() + "\n");
    // 核心错误信息
    StackTraceElement arrayOfStackTraceElement[] = null;
    // Only the cause's stack is searched, and only its first frame inside com.ixmelio.iwant is
    // kept. With no cause the message is the localized message alone.
    Throwable thr = ex.getCause();
    if (thr != null)
    {
    	arrayOfStackTraceElement= thr.getStackTrace();
    }
    if (arrayOfStackTraceElement != null)
    {
      int i = 0;
      int j = arrayOfStackTraceElement.length;
      while (true)
      {
        if (i >= j)
          break;
        StackTraceElement localStackTraceElement = arrayOfStackTraceElement[i];
        // Example: for cause frames java.lang.Thread.run(...) then com.ixmelio.iwant.X.load(...),
        // only the second is appended and the loop stops there.
        if (localStackTraceElement.toString().contains("com.ixmelio.iwant"))
        {
          msg.append(localStackTraceElement.toString() + "\n");
          break;
        }
        else
          i++;
      }
    }
    //开启手机模拟器模式
    DeviceConfig.debugMode=true;
    logger.log(msg.toString());
    // 保存错误信息
    try
    {
      errorInfo = new String(msg.toString().getBytes("utf-8"));
    }
    catch (UnsupportedEncodingException localUnsupportedEncodingException)
    {
      errorInfo = msg.toString();
    }
    //记录日志信息
    StatsRecorder.recordError(context, errorInfo);
    return true;
  }

  public static CrashHandler getInstance()
  {
    if (instance == null)
      instance = new CrashHandler();
    return instance;
  }

  /**
   * Captures the current default handler before replacing it, so uncaughtException can chain to
   * it. Call this once: a second call would store this same instance as defaultHandler.
   */
  public final void init(Context paramContext)
  {
    context = paramContext;
    defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
    Thread.setDefaultUncaughtExceptionHandler(this);
  }

  public final void uncaughtException(Thread paramThread,
      Throwable paramThrowable)
  {
    handleException(paramThrowable);
    // With no previous handler, the method just returns after recording.
    if (defaultHandler != null)
    {
      defaultHandler.uncaughtException(paramThread, paramThrowable);
      return;
    }
  }
}
