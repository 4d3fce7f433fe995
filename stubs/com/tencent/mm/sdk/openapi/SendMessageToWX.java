/*
 * Stand-in for SendMessageToWX of WeChat's old open SDK (a share service, which can't run here):
 * the request to share a message, to a chat (scene 0) or to the timeline (scene 1).
 */
package com.tencent.mm.sdk.openapi;

public class SendMessageToWX {

    public static class Req {
        public String transaction;
        public WXMediaMessage message;
        public int scene;
    }
}
