package com.melrerex.hbx.adapter;

/**
 * Declares an empty package-private class with only a no-argument constructor.
 */
class SpareHolderTwo {

	SpareHolderTwo() {
		
	}
}
