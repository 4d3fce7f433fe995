package com.ixmelio.iwant.dualnum.contact;

/**
 * Holds a number string that ContactQueryHandler compares, spaces removed, against contact
 * numbers.
 */
public final class ContactKey {

	private String key;

	/**
	 * @return the key
	 */
	public String getKey() {
		return key;
	}

	/**
	 * @param key the key to set
	 */
	public void setKey(String key) {
		this.key = key;
	}

}
