/*
 * Per-app record; the constructor sets name and size, while count and the times start at zero.
 */
package com.ixmelio.iwant.model;

public final class AppRecord {
	public String name;
	public int count;
	public int size;
	public long startTime;
	public long endTime;

	public AppRecord(String name, int size) {
		this.name = name;
		this.size = size;
	}
}
