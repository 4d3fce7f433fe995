/*
 * Stand-in for OnekeyShare, ShareSDK's one-key share UI (library code that apps copy into their
 * own package; the share service can't run here): shares the text and link as a text message
 * through the system's share chooser.
 */
package com.ixmelio.iwant.onekeyshare;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.system.text.ShortMessage;

public class OnekeyShare {

    private String title;
    private String text;
    private String imageUrl;
    private String url;
    private ShareContentCustomizeCallback callback;

    /** Authorization through an installed client app: there is none here. */
    public void disableSSOWhenAuthorize() {
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /** The link on the title: a text share has no title to carry it. */
    public void setTitleUrl(String titleUrl) {
    }

    public void setShareContentCustomizeCallback(ShareContentCustomizeCallback callback) {
        this.callback = callback;
    }

    public void show(Context context) {
        Platform.ShareParams params = new Platform.ShareParams();
        params.setText(TextUtils.isEmpty(url) ? text : text + " " + url);
        params.setImageUrl(imageUrl);
        if (callback != null) {
            callback.onShare(new Platform(ShortMessage.NAME), params);
        }
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, title);
        send.putExtra(Intent.EXTRA_TEXT, params.getText());
        Intent chooser = Intent.createChooser(send, title);
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooser);
    }
}
