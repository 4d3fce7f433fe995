/*
 * String-only video record holding ids, display text, and image and play addresses; numbers such
 * as duration stay text.
 */
package com.ixmelio.iwant.model;

/**
 * 一个视频：视频列表和视频平台给出的内容信息（时长以秒计）
 */
public final class VideoInfo {
	public String id;
	public String contentId;
	public String nodeId;
	public String name;
	public String description;
	public String imgUrl;
	public String duration;
	public String rate;
	public String playCount;
	public String playUrl;
}
