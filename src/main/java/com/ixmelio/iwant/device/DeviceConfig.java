/*
 * Holds device and connection settings as static fields shared by the whole process. init reads
 * the screen size from the default display and derives screenLevel from the width*height text. The
 * other fields keep their initial values unless code elsewhere assigns them, as CrashHandler does
 * with debugMode.
 */
package com.ixmelio.iwant.device;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public final class DeviceConfig
{
  public static int        connectTimeout   = 5000;   // 连接超时时间
  public static String     channelId        = "1";    // 默认渠道ID
  public static Context    context          = null;   // 上下文
  public static int        screenWidth      = 0;      // 屏幕宽度
  public static int        screenHeight     = 0;      // 屏幕高度
  public static String     operatorId       = "";     // 运营商ID

  public static int        networkType      = 0;      // 网络类型
  public static String     deviceId         = "";     // 硬件唯一标识
  public static String     brand            = Build.BRAND; // 手机品牌
  public static String     model            = Build.MODEL; // 手机型号
  public static boolean debugMode=true; //模拟器模式true or 手机运行false
  public static String appCode=     "000001";  
  public static int readTimeout=    20000;
  /**
   * 0 until init runs; afterwards 1 to 14, as chosen below.
   */
  public static int         screenLevel = 0;
  public static String imei = "";   // 会话id（user_start 返回的 sid），作为 JSESSIONID 发送
  public static String imsi = "";   // 升级包的新版本号，升级结果上报时使用
  /**
   * 初始化设备信息
   * @param paramContext
   */
  public static void init(Context paramContext)
  {
    // Kept in a static field until init runs again.
    context = paramContext;
    DisplayMetrics localDisplayMetrics = new DisplayMetrics();
    ((WindowManager)context.getSystemService(Context.WINDOW_SERVICE))
        .getDefaultDisplay().getMetrics(localDisplayMetrics);

    screenHeight = localDisplayMetrics.heightPixels;
    screenWidth = localDisplayMetrics.widthPixels;
    //获取电话服务
    paramContext.getSystemService(Context.TELEPHONY_SERVICE);
    // Reset to empty on every init; the telephony service fetched above does not feed it.
    deviceId = "";
    // Width comes first, so the key depends on orientation: portrait 480x800 gives "480*800",
    // which matches no entry and falls to level 8.
    String str = new StringBuilder(String.valueOf(screenWidth)).append("*")
        .append(screenHeight).toString();
    System.out.println(str);
    if (str.equals("220*176"))
    {
      screenLevel = 1;
    }
    else if (str.equals("320*240"))
    {
      screenLevel = 2;
    }
    else if (str.equals("400*240"))
    {
      screenLevel = 3;
    }
    else if (str.equals("480*320"))
    {
      screenLevel = 4;
    }
    else if (str.equals("480*360"))
    {
      screenLevel = 5;
    }
    else if (str.equals("640*360"))
    {
      screenLevel = 6;
    }
    else if (str.equals("640*480"))
    {
      screenLevel = 7;
    }
    else if (str.equals("800*480"))
    {
      screenLevel = 8;
    }
    else if (str.equals("854*480"))
    {
      screenLevel = 9;
    }
    else if (str.endsWith("960*540"))
    {
      // From this branch on, endsWith is used, so a key such as "1960*540" also gets level 10.
      screenLevel = 10;
    }
    else if (str.endsWith("960*640"))
    {
      screenLevel = 11;
    }
    else if (str.endsWith("1280*720"))
    {
      screenLevel = 12;
    }
    else if (str.endsWith("1280*800"))
    {
      screenLevel = 13;
    }
    else if (str.endsWith("1920*1080"))
    {
      screenLevel = 14;
    }
    else
    {
      // Unlisted sizes, including 1080*1920, get 8, the same level as 800*480.
      screenLevel = 8;
    }

  }
}
