/*
 * Holds one process-wide game and carrier profile in static fields and copies it to and from an
 * Android Bundle under fixed string keys. Setters fill the fields, makeProfileBundleData snapshots
 * them into a new Bundle that getProfileBundle hands out, and setProfileWithBundle restores the
 * fields from such a Bundle. The SharedPreferences file "MyPrefsFile" stores the terms-accepted
 * flag. isProfileSaved reads the same file to decide whether a profile stored there still matches
 * the current version, rooting flag and carrier.
 */
package com.rentevo.nexus2.v9;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

public class ProfileDataV9 {

	/**
	 * Carrier codes kept in company; CARRIER_SKT is also the default when a restored Bundle has no
	 * "carrierId".
	 */
	public final static byte CARRIER_SKT = 1;
	public final static byte CARRIER_KT = 2;
	public final static byte CARRIER_LGU = 3;
	public final static byte CARRIER_IOS = 4;
	public final static byte CARRIER_ANDROID = 5;
	public final static byte CARRIER_AMAZON = 6;
	public final static byte CARRIER_QIIP = 7;

	public final static byte SALE_CODE_ANDROID_PLUS = 10;
	public final static byte SALE_CODE_ANDROID_FREE = 14;

	private static int gid;
	private static byte company;
	private static byte sale_cd;
	private static String app_ver;
	/**
	 * Starts at 0 and is compared, widened to int, against the stored "isRooting" int in
	 * isProfileSaved.
	 */
	private static byte is_rooting = 0;

	/**
	 * Null until makeProfileBundleData first runs, so getProfileBundle returns null before then.
	 */
	private static Bundle profileBundle;

	/**
	 * The previous Bundle is cleared before being dropped, so a reference obtained earlier from
	 * getProfileBundle is emptied, not kept as an old snapshot.
	 */
	public static void makeProfileBundleData() {
		if (profileBundle != null) {
			profileBundle.clear();
			profileBundle = null;
		}

		profileBundle = new Bundle();

		// These keys must match the ones read back in setProfileWithBundle, or values silently
		// fall back to defaults there.
		profileBundle.putInt("gameID", gid);
		profileBundle.putByte("carrierId", company);
		profileBundle.putByte("saleCode", sale_cd);
		profileBundle.putString("appVersion", app_ver);
		profileBundle.putByte("isRooted", is_rooting);

		profileBundle.putString("flurryApiKey", flurryApiKey);

		profileBundle.putString("sktAID", sktAID);
		profileBundle.putString("ktCID", ktCID);
		profileBundle.putString("ktAID", ktAID);
		profileBundle.putString("lguARMID", lguARMID);
		profileBundle.putString("lguAppID", lguAppID);

		profileBundle.putBoolean("isUsingBase64", isUsingBase64);
		profileBundle.putBoolean("isProfileSent", isProfileSent);
	}

	public static Bundle getProfileBundle() {
		return profileBundle;
	}

	/**
	 * A null bundle leaves every field unchanged but still prints them; missing keys give gameID
	 * 13464, SKT, sale code 0, not rooted, null strings and false flags.
	 */
	public static void setProfileWithBundle(Bundle _bundle) {
		if (_bundle != null) {
			gid = _bundle.getInt("gameID", 13464);
			company = _bundle.getByte("carrierId", ProfileDataV9.CARRIER_SKT);
			sale_cd = _bundle.getByte("saleCode", (byte) 0);
			app_ver = _bundle.getString("appVersion");
			is_rooting = _bundle.getByte("isRooted", (byte) 0);

			flurryApiKey = _bundle.getString("flurryApiKey");

			sktAID = _bundle.getString("sktAID");
			ktCID = _bundle.getString("ktCID");
			ktAID = _bundle.getString("ktAID");
			lguARMID = _bundle.getString("lguARMID");
			lguAppID = _bundle.getString("lguAppID");

			isUsingBase64 = _bundle.getBoolean("isUsingBase64");
			isProfileSent = _bundle.getBoolean("isProfileSent");
		}

		System.out.println("+-------------------------------");
		System.out.println("|\tsetProfileWithBundle\t ");
		System.out.println("|\tgameID\t " + gid);
		System.out.println("|\tsaleCode\t " + sale_cd);
		System.out.println("|\tcompany\t " + company);
		System.out.println("|\tapp_ver\t " + app_ver);
		System.out.println("|\tis_rooting\t " + is_rooting);

		System.out.println("|\tflurryApiKey\t " + flurryApiKey);

		System.out.println("|\tsktAID\t " + sktAID);
		System.out.println("|\tktCID\t " + ktCID);
		System.out.println("|\tktAID\t " + ktAID);
		System.out.println("|\tlguARMID\t " + lguARMID);
		System.out.println("|\tlguAppID\t " + lguAppID);

		System.out.println("|\tisUsingBase64\t " + isUsingBase64);
		System.out.println("|\tisProfileSent\t " + isProfileSent);
		System.out.println("+-------------------------------");
	}

	/**
	 * Only carried through the Bundle in this file; no setter changes it.
	 */
	private static boolean isProfileSent = false;

	private static boolean isUsingBase64 = false;

	public static void setUsingNetworkEncryption(boolean _useEncryption) {
		isUsingBase64 = _useEncryption;
	}

	public static boolean isUsingNetworkEncryption() {
		return isUsingBase64;
	}

	/**
	 * Mode 0 is MODE_PRIVATE, and commit writes synchronously before returning.
	 */
	public static void setAcceptTerms(Context _context, boolean _accepted) {
		SharedPreferences settings = _context.getSharedPreferences(
				"MyPrefsFile", 0);
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean("accept_terms", _accepted);
		editor.commit();
	}

	/**
	 * Returns 1 or 0 instead of a boolean; a key never written reads as 0.
	 */
	public static int isTermsAccepted(Context _context) {
		SharedPreferences settings = _context.getSharedPreferences(
				"MyPrefsFile", 0);
		boolean accepted = settings.getBoolean(
				"accept_terms", false);
		return accepted ? 1 : 0;
	}

	/*
	 * ProfileData 저장한 버전과 현재 버전을 비교하여 재 다운로드 필요여부 확인 => important...
	 */
	public static boolean isProfileSaved(Context _context) {
		// Defaults make a first run fail the check: "0.0.0" as version, "0" as carrier and false
		// for "profiled". For example, saved "1.2.0", rooting 0 and the same carrier name with
		// "profiled" true give true only when app_ver is "1.2.0" and is_rooting is 0; a null
		// app_ver always gives false.
		SharedPreferences settingsLicense = _context.getSharedPreferences(
				"MyPrefsFile", 0);

		String _savedAppVersion = settingsLicense.getString(
				"profilVersion", "0.0.0");
		int savedIsRooted = settingsLicense.getInt(
				"isRooting", 0);
		String _savedCarrier = settingsLicense.getString(
				"carrier", "0");

		boolean profiled = settingsLicense.getBoolean(
				"profiled", false);

		// 전에 전송 완료(저장)되어 있는상태이면서 현재 버전값과 동일하고 루팅값, 통신사도 전과 같을때의 값.
		boolean isSave = (profiled)
				&& (_savedAppVersion.equals(app_ver))
				&& (getIs_rooting() == savedIsRooted)
				&& (NexusUtilsV9.getCarrierName(_context).equals(_savedCarrier));

		// Debug dump to stdout; it reads "profiled" and the carrier name a second time rather than
		// reusing the values above.
		System.out.println("+-------------------------------");
		System.out.println("|\tisProfileSaved STR_PROFILED = "
				+ settingsLicense.getBoolean("profiled",
						false));
		System.out.println("|\tversion\t " + app_ver + " : " + _savedAppVersion);
		System.out.println("|\trooing\t " + getIs_rooting() + " : "
				+ savedIsRooted);
		System.out.println("|\tCarrier\t "
				+ NexusUtilsV9.getCarrierName(_context) + " : " + _savedCarrier);
		System.out.println("+-------------------------------");

		return isSave;
	}

	/**
	 * Setters change only the static fields; a Bundle already built keeps the old values until
	 * makeProfileBundleData runs again.
	 */
	public static int getGid() {
		return gid;
	}

	public static void setGid(int gid) {
		ProfileDataV9.gid = gid;
	}

	public static byte getCompany() {
		return company;
	}

	public static void setCompany(byte company) {
		ProfileDataV9.company = company;
	}

	public static byte getSale_cd() {
		return sale_cd;
	}

	public static void setSale_cd(byte sale_cd) {
		ProfileDataV9.sale_cd = sale_cd;
	}

	public static String getApp_ver() {
		return app_ver;
	}

	public static void setApp_ver(String app_ver) {
		ProfileDataV9.app_ver = app_ver;
	}	

	public static byte getIs_rooting() {
		return is_rooting;
	}

	public static void setIs_rooting(byte is_rooting) {
		ProfileDataV9.is_rooting = is_rooting;
	}

	/**
	 * Carrier-specific ids that stay null unless set here or restored from a Bundle.
	 */
	private static String flurryApiKey;
	private static String sktAID;
	private static String ktCID;
	private static String ktAID;
	private static String lguARMID;
	private static String lguAppID;

	public static void setFlurryApiKey(String _apiKey) {
		flurryApiKey = _apiKey;
	}

	public static String getFlurryApiKey() {
		return flurryApiKey;
	}

	public static String getSktAID() {
		return sktAID;
	}

	public static void setSktAID(String _sktAID) {
		sktAID = _sktAID;
	}

	public static String getKtCID() {
		return ktCID;
	}

	public static void setKtCID(String _ktCID) {
		ktCID = _ktCID;
	}

	public static String getKtAID() {
		return ktAID;
	}

	public static void setKtAID(String _ktAID) {
		ktAID = _ktAID;
	}

	public static String getLguARMID() {
		return lguARMID;
	}

	public static void setLguARMID(String _lguARMID) {
		lguARMID = _lguARMID;
	}

	public static String getLguAppID() {
		return lguAppID;
	}

	public static void setLguAppID(String _lguAppID) {
		lguAppID = _lguAppID;
	}
}
