/*
 * Reads key/value pairs from the packaged res/xml/config.xml into a map, storing the key and value
 * attributes of each Item tag found inside a Global element. Call load() before getValue(), which
 * returns null for any key that was not loaded. load() returns true once the file opened, even if
 * parsing stopped partway. It returns false when opening throws an IOException.
 */
package com.ixmelio.iwant.sdk360.util;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.util.Log;

import com.ixmelio.iwant.sdk360.settings.VirusSettings;

import java.io.IOException;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;

public final class ConfigLoader {
	private HashMap items = new HashMap();
	private XmlPullParser parser = null;
	final Context context;

	public ConfigLoader(Context context) {
		this.context = context;
	}

	public final String getValue(String key) {
		return (String) this.items.get(key);
	}

	public final boolean load() {
		// depth is 1 between a Global start tag and its end tag and 0 elsewhere; Item tags seen at
		// depth 0 are ignored.
		int depth = 0;
		boolean result = false;

		XmlResourceParser confParser = null;
		try {
			confParser = this.context.getAssets().openXmlResourceParser(
					"res/xml/config.xml");
			this.parser = confParser;
			try {
				int eventType = this.parser.getEventType();
				depth = 0;
				while (eventType != XmlPullParser.END_DOCUMENT) {
					String name = this.parser.getName();
					switch (eventType) {
					case XmlPullParser.START_TAG:
						switch (depth) {
						case 0:
							if ("Global".equals(name)) {
								depth++;
							}
							break;
						case 1:
							if ("Item".equals(name)) {
								String key = this.parser.getAttributeValue(null,
										"key");
								String value = this.parser.getAttributeValue(
										null, "value");
								// A repeated key overwrites the earlier value, and a missing
								// attribute is stored as null.
								this.items.put(key, value);
								if (VirusSettings.autoScanEnabled) {
									// do nothing
								}
							}
							break;
						}
						break;
					case XmlPullParser.END_TAG:
						switch (depth) {
						case 0:
							break;
						case 1:
							if ("Global".equals(name)) {
								depth--;
							}
							break;
						}
						break;
					}
					eventType = this.parser.next();
				}
			} catch (Exception e) {
				if (VirusSettings.autoScanEnabled) {
					Log.e("ConfigLoader", "", e);
				}
			}
			result = true;
		} catch (IOException e) {
			if (VirusSettings.autoScanEnabled) {
				Log.e("ConfigLoader", "", e);
			}
		} finally {
			if (confParser != null) {
				confParser.close();
			}
		}
		return result;
	}
}
