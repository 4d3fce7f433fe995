/*
 * Common base for the request classes: subclasses produce the XML body, and this class supplies
 * the shared service URL and URL-encodes the body.
 */
package com.ixmelio.iwant.log.request;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.apache.http.Header;

import com.ixmelio.iwant.network.ServiceRequest;
import com.ixmelio.iwant.stats.Logger;

public abstract class BaseRequest implements ServiceRequest {
	public Logger logger = Logger.getInstance();

	public final String getEncodedContent() throws UnsupportedEncodingException {	
		// Uses UTF-8 form encoding, so < becomes %3C and a space becomes +.
		return URLEncoder.encode(buildRequestXml(), "utf-8");
	}

	public String getUrl(){
		return "http://wap.example/sc_ai_service/sc.do";
	}
	protected abstract Header[] getDefaultHeaders();
	
	public Header[] getHeaders(){
		return getDefaultHeaders();
	}
	
	public abstract String buildRequestXml();
	
}
