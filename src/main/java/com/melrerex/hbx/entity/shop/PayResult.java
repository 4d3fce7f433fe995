package com.melrerex.hbx.entity.shop;

/**
 * The Alipay SDK's answer to a payment, "resultStatus={9000};memo={...};result={...}": 9000 paid,
 * 8000 still being confirmed, anything else not paid.
 */
public class PayResult {

	private String resultStatus;

	public PayResult(String rawResult) {
		if (rawResult == null) {
			return;
		}
		for (String part : rawResult.split(";")) {
			int eq = part.indexOf('=');
			if (eq > 0 && part.substring(0, eq).trim().equals("resultStatus")) {
				resultStatus = part.substring(eq + 1).trim().replaceAll("^\\{|\\}$", "");
			}
		}
	}

	public String getResultStatus() {
		return resultStatus;
	}
}
