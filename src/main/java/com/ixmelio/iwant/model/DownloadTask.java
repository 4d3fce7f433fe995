/*
 * Adds per-app download bookkeeping to DownloadInfo: code, two status ints, progress, bytes and
 * start time.
 */
package com.ixmelio.iwant.model;

/**
 * 一个应用的下载任务：下载管理器按它下载，下载记录表保存它的状态和进度
 */
public final class DownloadTask extends DownloadInfo {
	public String appCode;
	public int status;
	public int state;
	public int progress;
	public long downBytes;
	public long startTime;
}
