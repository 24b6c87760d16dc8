package com.rentevo.nexus2.xml;

import android.util.Base64;

/**
 * Base64 text form of byte buffers, used for save data kept in the preferences.
 */
public class Base64Nexus2 {

	/**
	 * NO_WRAP keeps the Base64 text on one line, so a stored preference value has no line breaks
	 * and decodes with the same flag.
	 */
	public static String encode(byte[] data) {
		return Base64.encodeToString(data, Base64.NO_WRAP);
	}

	public static byte[] decode(String data) {
		return Base64.decode(data, Base64.NO_WRAP);
	}
}
