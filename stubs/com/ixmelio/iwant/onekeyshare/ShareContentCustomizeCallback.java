/*
 * Stand-in for ShareContentCustomizeCallback of ShareSDK's one-key share UI (library code that
 * apps copy into their own package): lets the caller change what is shared to one platform.
 */
package com.ixmelio.iwant.onekeyshare;

import cn.sharesdk.framework.Platform;

public interface ShareContentCustomizeCallback {

    void onShare(Platform platform, Platform.ShareParams paramsToShare);
}
