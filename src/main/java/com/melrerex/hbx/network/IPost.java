/*
 * Callbacks for a POST: start, I/O failure, and a response with its encoding, charset and body.
 */
package com.melrerex.hbx.network;

import java.io.IOException;

public interface IPost {
    void onStart();
    void onFailure(IOException e);
    void onResponse(String contentEncoding, String contentCharset, String bodyString);
}
