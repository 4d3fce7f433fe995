/*
 * Stand-in for ShortMessage of MobTech's ShareSDK (a share service, which can't run here): the
 * text-message share target.
 */
package cn.sharesdk.system.text;

public class ShortMessage {

    public static final String NAME = "ShortMessage";
}
