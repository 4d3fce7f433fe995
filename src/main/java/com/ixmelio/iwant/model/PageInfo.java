/*
 * Plain holder for a page's link, title, summary, date, author and icon URL.
 */
package com.ixmelio.iwant.model;

public final class PageInfo {
	public String url;
	public String title;
	public String summary;
	public String date;
	public String author;
	public String iconUrl;
}
