/*
 * Plain holder for an ad's link, title and summary, all public.
 */
package com.ixmelio.iwant.model;

public final class AdInfo {
	public String url;
	public String title;
	public String summary;
}
