/*
 * Mutable per-app task state with a setter and a getter for each of its seven fields, using
 * is-getters for the two flags. The fields are package-private, so code in the same package can
 * read or write them without going through the accessors.
 */
package com.ixmelio.iwant.model;

public final class TaskState {
	int priority;
	boolean enabled;
	int progress;
	boolean installed;
	String packageName;
	String appName;
	String iconUrl;

	/**
	 * No setter validates its input: values are stored as passed, so nulls and negative numbers
	 * are kept.
	 */
	public final void setPriority(int priority) {
	  this.priority = priority;
	}

	public final void setAppName(String appName) {
	  this.appName = appName;
	}

	public final void setEnabled(boolean enabled) {
	  this.enabled = enabled;
	}

	public final boolean isEnabled() {
	  return enabled;
	}

	/**
	 * Stored as given, with no range enforced.
	 */
	public final void setProgress(int progress) {
	  this.progress = progress;
	}

	public final void setPackageName(String packageName) {
	  this.packageName = packageName;
	}

	public final void setInstalled(boolean installed) {
	  this.installed = installed;
	}

	public final boolean isInstalled() {
	  return installed;
	}

	public final int getPriority() {
	  return priority;
	}

	public final void setIconUrl(String url) {
	  this.iconUrl = url;
	}

	public final String getAppName() {
	  return appName;
	}

	public final int getProgress() {
	  return progress;
	}

	public final String getPackageName() {
	  return packageName;
	}

	public final String getIconUrl() {
	  return iconUrl;
	}
}
