package com.chinamobile.icloud.im.sync.util;

import android.content.Context;
import android.util.Log;

import com.chinamobile.icloud.im.sync.platform.SyncContactJsonProducer;
import com.chinamobile.icloud.im.sync.util.http.AspHttpClient;
import com.chinamobile.icloud.im.sync.util.http.entity.ContentProducer;

import java.nio.charset.StandardCharsets;

/**
 * The contact cloud's address and its posts. The auth check, the sync and the ACK all go to the sync address.
 */
public class HttpUtils {

    private static final String SYNC_URL = "http://icloud.hbx.example/im/contact/sync";

    public static String getSyncUrl() {
        return SYNC_URL;
    }

    /** Posts what the producer writes; the reply's text, or null when the post failed. */
    public static String HttpPost(Context context, String url, ConnObservable observable, ContentProducer producer, boolean compress) {
        try {
            return new String(new AspHttpClient().post(context, url, observable, producer, compress, null), StandardCharsets.UTF_8);
        } catch (Exception e) {
            Log.e("HttpUtils", url + ": " + e);
            return null;
        }
    }

    /** The sync itself: its body goes compressed, and the sync's listener is handed the reply's text. */
    public static String syncContacts(Context context, String url, ConnObservable observable, SyncContactJsonProducer producer) {
        String text = HttpPost(context, url, observable, producer, true);
        if (text != null) {
            producer.getContactManager().httpResponseText(text, url);
        }
        return text;
    }
}
