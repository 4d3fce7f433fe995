/*
 * Holds one contact as ContactLoadTask builds it: name and number are shown in the list, and
 * ContactFilter matches the search text against searchName and number.
 */
package com.ixmelio.iwant.dualnum.dialing;

public final class ContactEntry {

	private Long contactId;

	//联系人姓名
	private String name;

	// 所有汉子的搜索组成的字符串
	private String searchName;

	private String number;

	public final void setContactId(Long contactId) {
		this.contactId = contactId;
	}

	public final String getName() {
		return name;
	}

	public final void setName(String name) {
		this.name = name;
	}

	public final String getSearchName() {
		return searchName;
	}

	public final void setSearchName(String searchName) {
		this.searchName = searchName;
	}

	public final String getNumber() {
		return number;
	}



	public final void setNumber(String number) {
		this.number = number;
	}
}
