/*
 * Parses a prize reply into one AdInfo. prize becomes the title, and the comma-separated notes
 * supply url and summary. Each parse also appends that AdInfo to a list shared by the whole class.
 */
package com.ixmelio.iwant.response;

import java.util.ArrayList;

import org.w3c.dom.Element;

import com.ixmelio.iwant.model.AdInfo;

public final class QueryResponse extends BaseResponse {

	/**
	 * Static, so every QueryResponse appends to the same list, and it only grows. Parsing one
	 * instance twice adds its single info object twice.
	 */
	public static ArrayList results = new ArrayList();
	/* 返回码 */
	public String rc;
	private String prize;
	private String notes;
	public AdInfo info = new AdInfo();

	/**
	 * 解析返回报文。
	 * 
	 * @param element
	 *            返回xml中body元素。
	 */
	@Override
	public final void parseXml(Element element) {
		/* 返回码 */
		this.rc = element.getAttribute("rc");
		if (element.hasAttribute("prize"))
			this.prize = element.getAttribute("prize");
		if (element.hasAttribute("notes"))
			this.notes = element.getAttribute("notes");
		// Title stays null when the reply has no prize attribute.
		info.title = prize;
		if (notes != null) {
			// For example, notes "a,b,c" gives url "a" and summary "b", and the rest is ignored.
			// notes "a" sets only url.
			String[] splits = notes.split(",");
			if (splits.length > 0)
				info.url = splits[0];
			if (splits.length > 1)
				info.summary = splits[1];
		}
		results.add(info);
	}

}
