// Stand-in for the gift/offerwall SDK, which is not part of this project: its offerwall switch.
package com.rentevo.nexus2.cpi;

public class GiftData {
	public static boolean isOfferwallEnabled = false;
}
