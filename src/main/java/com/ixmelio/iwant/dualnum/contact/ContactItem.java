/*
 * Holds one contact's id, name, number, sort key, photo id, lookup key and tag. ContactAdapter
 * reads a contactId of 0 as no id and shows a flag for any non-null tag. photoId and lookupKey
 * have setters only.
 */
package com.ixmelio.iwant.dualnum.contact;

public final class ContactItem {

	private int contactId;
	private String name;
	private String number;
	/**
	 * Decides both the index letter and the place in ContactComparator's order.
	 */
	private String sortKey;
	private Long photoId;
	private String lookupKey;
	private String tag;
	private int simSlot = 0;
	
	public int getContactId() {
		return contactId;
	}

	public void setContactId(int contactId) {
		this.contactId = contactId;
	}

	public void setPhotoId(Long photoId) {
		this.photoId = photoId;
	}


	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public String getNumber() {
		return number;
	}

	
	public void setSortKey(String sortKey) {
		this.sortKey = sortKey;
	}

	public String getSortKey() {
		return sortKey;
	}

	public void setLookupKey(String lookupKey) {
		this.lookupKey = lookupKey;
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

}
