/*
 * Sets up and runs the game activity. onCreate first fills the state kept by SharedActivity
 * (version, save folder, APK path, price maps, profile), then wires the GL view, the UI controller
 * and the native touch, tilt, sound, live, gift, billing, analytics and push parts. Clicks on the
 * five buttons go to sign-in, sign-out, the achievements screen, the live login or the privacy
 * page. requestPurchaceIAP lines up the InAppData queue before billing starts. Pause, resume and
 * the back key are handed on to the engine or to a dialog.
 */
package com.rentevo.cartoonwars.two.global;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.flurry.android.FlurryAgent;
import com.google.android.gms.games.Games;
import com.rentevo.cartoonwars.two.InAppData;
import com.rentevo.cartoonwars.two.JNINatives;
import com.rentevo.cartoonwars.two.SharedActivity;
import com.rentevo.cartoonwars.two.ui.CartoonWars2UIControllerView;
import com.rentevo.circle.utils.GvLoadingDialog;
import com.rentevo.gl2.GL2JNIView;
import com.rentevo.nexus2.Natives;
import com.rentevo.nexus2.NexusTouch;
import com.rentevo.nexus2.cpi.RentevoGift;
import com.rentevo.nexus2.live.RentevoLive;
import com.rentevo.nexus2.sensor.NexusSensor;
import com.rentevo.nexus2.ui.NeoUIControllerView;
import com.rentevo.nexus2.ui.NexusSound;
import com.rentevo.nexus2.ui.UIEditText;
import com.rentevo.nexus2.v9.ProfileDataV9;

/**
 * The game activity: shows the game screen and joins the engine, the UI controller, sound, touch,
 * tilt, billing, analytics, gifts and push to it.
 */
public class CartoonWars2Launcher extends SharedActivity implements View.OnClickListener {

	/**
	 * Request code sent with the achievements intent, so its result can be told apart from other
	 * activity results.
	 */
	private static final int RC_ACHIEVEMENTS = 5001;
	private static final String PRIVACY_URL = "http://privacy.example/privacy.html";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// SharedActivity.onCreate reads myActivity at once
		myActivity = this;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);

		try {
			version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			// A failed package lookup leaves a fixed version string instead of null.
			version = "1.0.0";
		}
		// saveDir is an existing buffer, so it is cleared first; without this a second onCreate
		// would append the path to the old one.
		saveDir.setLength(0);
		saveDir.append(getFilesDir().getAbsolutePath());
		apkFilePath = getApplicationInfo().sourceDir;
		setPriceMaps();

		// The profile must be loaded here, because the Flurry key read further down comes from it.
		ProfileDataV9.setProfileWithBundle(getIntent().getBundleExtra("profileBundle"));

		myView = (GL2JNIView) findViewById(R.id.GL2JNIView);
		uiEditText = (UIEditText) findViewById(R.id.text_edit);
		progressDialog = new GvLoadingDialog(this);
		// The layout's UIView01 must really be a CartoonWars2UIControllerView, or the cast on the
		// next line fails.
		uiViewControll = (NeoUIControllerView) findViewById(R.id.UIView01);
		((CartoonWars2UIControllerView) uiViewControll).onInitialize();
		Natives.setUIListener(uiViewControll);

		Natives.nexusTouch = new NexusTouch(this);
		Natives.nexusSensor = new NexusSensor(this);
		NexusSound.initialize(this);
		RentevoLive.shared().setLiveButton(findViewById(R.id.buttonLive));
		RentevoGift.setListener(this);

		IABManager.getInstance().initialize(BuildConfig.DEBUG);
		new FlurryAgent.Builder().build(this, ProfileDataV9.getFlurryApiKey());
		initializeC2dm();

		int[] buttons = { R.id.buttonGoogleSignIn, R.id.buttonGoogleLogout, R.id.buttonAchievementList, R.id.buttonLive, R.id.button_pp };
		for (int id : buttons) {
			findViewById(id).setOnClickListener(this);
		}

		// Only opens the permission screen on top; onCreate goes on without waiting for the
		// answer.
		if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
			startActivity(new Intent(this, PermissionCheckActivity.class));
		}
	}

	/**
	 * The gold items by their price, as showReconfirmDialog reads them.
	 */
	private void setPriceMaps() {
		// Keys are the price as text, e.g. InAppData(0, 2) is filed under its price in all three
		// maps; if two items share a price, the later index replaces the earlier one.
		for (int i = 0; i < 6; i++) {
			InAppData gold = new InAppData(0, i);
			String price = String.valueOf(gold.getItemPrice());
			priceToGoldMap.put(price, gold.getItemName());
			priceToDollaMap.put(price, String.valueOf(gold.getItemDolla()));
			priceToItemCodeMap.put(price, gold.getItemCode());
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.buttonGoogleSignIn:
			beginUserInitiatedSignIn();
			break;
		case R.id.buttonGoogleLogout:
			// The sign-in buttons are refreshed at once, after the sign-out.
			signOut();
			setSigninButtonState();
			break;
		case R.id.buttonAchievementList:
			startActivityForResult(Games.Achievements.getAchievementsIntent(getApiClient()), RC_ACHIEVEMENTS);
			break;
		case R.id.buttonLive:
			reqestRentevoLiveLogin();
			break;
		case R.id.button_pp:
			openUrl(PRIVACY_URL, null);
			break;
		}
	}

	@Override
	public void requestPurchaceIAP() {
		// The deposit after consuming reads the head of the InAppData queue: it must be the item of pID.
		if (getInAppData() == null || !TextUtils.equals(getInAppData().getItemCode(), pID)) {
			// The queue is rebuilt only when its head is not pID. Each i from 0 to 11 maps to
			// InAppData(i / 6, i % 6), e.g. i = 7 gives (1, 1), and every item whose code equals
			// pID is queued. When nothing matches, the queue stays empty and the purchase still
			// starts.
			clearInAppData();
			for (int i = 0; i < 12; i++) {
				if (new InAppData(i / 6, i % 6).getItemCode().equals(pID)) {
					addInAppData(new InAppData(i / 6, i % 6));
				}
			}
		}
		IABManager.getInstance().startPurchase(pID);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The engine is paused after the activity, and resumed after it on the next call.
		JNINatives.nativeOnPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		JNINatives.nativeOnResume();
	}

	/**
	 * Back asks to quit while the back key is allowed; during a purchase it does nothing.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is always consumed, so it never closes the activity; dialog 15 opens only
		// while bBackKeyEffect is true.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (bBackKeyEffect.get()) {
				showAlertDialog(15);
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
