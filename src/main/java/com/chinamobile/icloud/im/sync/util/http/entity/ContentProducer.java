/*
 * HttpUtils hands such a producer, for example the sync's JSON producer, to AspHttpClient's post.
 */
package com.chinamobile.icloud.im.sync.util.http.entity;

import java.io.IOException;
import java.io.OutputStream;

/** Writes a request's body. */
public interface ContentProducer {
    void writeTo(OutputStream out) throws IOException;
}
