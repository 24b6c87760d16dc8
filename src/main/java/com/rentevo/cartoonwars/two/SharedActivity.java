/*
 * Connects the native game layer to Android UI and services, and passes user choices back to
 * native code as event codes. Many public methods post a Runnable to the static handler so that
 * toasts and dialogs are built on its looper. The three gift dialogs also block the calling thread
 * on a CountDownLatch until OK is tapped. Purchases use a one-entry InAppData queue and the static
 * pID, which the confirm dialogs set before calling requestPurchaceIAP. Download progress, auth
 * warnings and C2DM registration events reach mHandler as Messages, and the registration ID and
 * its sent flag are kept in SharedPreferences.
 */
package com.rentevo.cartoonwars.two;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.http.SslError;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.rentevo.cartoonwars.two.global.CartoonWars2Launcher;
import com.rentevo.cartoonwars.two.global.R;
import com.rentevo.circle.CircleListener;
import com.rentevo.circle.CircleManager;
import com.rentevo.gl2.GL2JNIView;
import com.rentevo.nexus2.Natives;
import com.rentevo.nexus2.cpi.RentevoGift;
import com.rentevo.nexus2.cpi.RentevoGiftListener;
import com.rentevo.nexus2.live.RentevoLive;
import com.rentevo.nexus2.ui.NeoUIControllerView;
import com.rentevo.nexus2.ui.NexusSound;
import com.rentevo.nexus2.ui.UIEditText;
import com.rentevo.nexus2.v9.NexusUtilsV9;
import com.rentevo.nexus2.v9.ProfileDataV9;
import com.rentevo.nexus2.v9.ProfileSenderV9;
import com.rentevo.nexus2.xml.NexusTorchwood;
import com.rentevo.nexus2.xml.NexusXmlChecker;
import com.google.android.gms.games.Games;

import java.io.File;
import java.net.URISyntaxException;
import java.util.AbstractQueue;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SharedActivity extends BaseGameActivity implements CircleListener, SensorEventListener, RentevoGiftListener {
	/**
	 * Static handler, so it is bound to the looper of whichever thread first initialises this
	 * class.
	 */
	protected static final Handler mNewsHandler = 		new Handler();
	/**
	 * Maps the negative network result codes filled in onCreate (-1 to -7 and -15000) to localized
	 * text; showNetworkMessage(int) only shows codes found here.
	 */
	protected static Map<Integer, String> netMsgMap = 	new HashMap<Integer, String>(10);
	/**
	 * These price maps are keyed by the price written as a decimal string, so
	 * showReconfirmDialog(1000) looks up "1000" in each of them.
	 */
	protected static Map<String, String> priceToGoldMap = 	new HashMap<String, String>(10);
	protected static Map<String, String> priceToDollaMap = 	new HashMap<String, String>(10);
	protected static Map<String, String> itemCodeToPriceMap = 	new HashMap<String, String>(10);
	protected static Map<String, String> priceToItemCodeMap = 	new HashMap<String, String>(10);
	protected static Map<String, Integer> priceToGoldIntMap = 	new HashMap<String, Integer>(10);
	
	/**
	 * Shared static map of latches keyed by integer, exposed through getCountDownLatchMap for code
	 * outside this class.
	 */
	protected static ConcurrentMap<Integer, CountDownLatch> countDownLatchMap = new ConcurrentHashMap<Integer, CountDownLatch>();
	/**
	 * Purchase state flags held in atomics so that threads can read and write them without
	 * locking; outside code reaches them through the static getters and setters below.
	 */
	public static 	AtomicBoolean inAppPassed = new AtomicBoolean(false);
	public static	AtomicBoolean inAppQueryDone = new AtomicBoolean(false);
	public static	AtomicInteger inAppResult = new AtomicInteger(0);
	protected static String version = null;
	/**
	 * Set to true on every pause and to false when a purchase is confirmed.
	 */
	protected static AtomicBoolean bBackKeyEffect = new AtomicBoolean(true);
	public static AtomicBoolean bPrepaid = new AtomicBoolean(false);
	
	public static final int HND_ERR_CHECK_QUERY_COMPLETE = 	0x0004000;
	public static final int HND_ERR_CHECK_PURCHASE_COMPLETE = 	0x0008000;
	
	/**
	 * Achievement number to AchievementItem; onCreate fills keys 1 to 26, and unlockAchievement
	 * looks them up.
	 */
	private static Map<Integer, AchievementItem> achievementItemMap = new HashMap<Integer, AchievementItem>(34);
	
		public static boolean 			mPause = false;
		
		protected static final int INT_SOUND_VOLUME = 80;
		static{
			// Forces JNINatives to load, running its static initializer before any native call; a
			// failure is rethrown unchecked, so this class cannot be initialised without it.
			try{Class.forName("com.rentevo.cartoonwars.two.JNINatives");	} catch (Exception ex){throw new RuntimeException(ex);}
		}
		protected static boolean 		bExit = false;
		/**
		 * Static sound player shared by every instance; playSound always passes INT_SOUND_VOLUME
		 * as the volume.
		 */
		protected static 	GunnerSound 		sound = new GunnerSound();
		/**
		 * Save directory path; getDataFile returns it and deleteOldSaveFile scans it.
		 */
		protected static 	StringBuilder 	saveDir = new  StringBuilder();
		protected static 	CartoonWars2Launcher  	myActivity = null;
		/**
		 * Main posting target for the UI helpers below; it is static and created with no looper
		 * argument, so it uses the looper of the thread that initialises the class.
		 */
		protected static 	Handler 		handler = new Handler();
		private 			AssetManager 	mgr;
		protected 			String 			apkFilePath; 
		
		public 			boolean			isMessageCome = false;
		protected static ProgressDialog dialog = null;
		public static NeoUIControllerView uiViewControll = null;
		public static String pID = null;	// item code
		public static int pIdIndex = -1;
		public static String pName = null;
		
		private static final int MSG_DOWNLOAD_SUCCEEDED = 0;
		private static final int MSG_DOWNLOAD_FAILED = 1;
		private static final int MSG_DOWNLOAD_SHOW = 2;
		private static final int MSG_DOWNLOAD_START = 3;
		private static final int MSG_REPORT_PROGRESS = 4;
		private static final int MSG_REPORT_UNZIPING = 5;
		private static final int MSG_AUTH_EXECPTION_BLOCK = 10;
		private static final int MSG_AUTH_EXECPTION_PASS = 11;
		private static final int MSG_AUTH_EXECPTION_ERROR = 12;
		private static final int HANDLE_MESSAGE_TW = 20;
		private static final int  MSG_REPORT_C2DM_REGISTERED                       = 50;

		private static final int  MSG_REPORT_C2DM_MESSAGE                         = 51;

		private static final int  MSG_REPORT_C2DM_REGISTER_ID_UPLOAD_COMPLET       = 52;
		
		/**
		 * Three arrays of 100 ints, each seeded with Random.nextInt in the static block below.
		 */
		private static int [] gameCodeOne = new int[100];	
		private static int [] gameCodeTwo = new int[100];  
		private static int [] gameCodeThr = new int[100];
	
		private static final String UnlockAchievement = "UnlockAchievemnt"; // 현재 사용 안함
		
		private static boolean isShowSignButton = false;
		
		private final String STR_TST_NAME = "tst";
		private StringBuffer tstPath = new StringBuffer();
		static{
			Random rand = new Random();
			for (int i = 0; i < 100; i++) {
				gameCodeOne[i] = rand.nextInt();
				gameCodeTwo[i] = rand.nextInt();
				gameCodeThr[i] = rand.nextInt();
			}
		}
		
		protected UIEditText uiEditText = null;
		protected Dialog progressDialog = null;
		protected GL2JNIView myView =  null;

		protected long backKeyDownTime = System.currentTimeMillis();
		protected Random random = new Random(System.currentTimeMillis());
		// torchwood
		protected NexusXmlChecker updateChecker = null;
		protected ProgressBar loadingBar = null;
		 
		private long lastTime = System.currentTimeMillis();
		
		/**
		 * Adds one to each of the 300 array entries when run; int overflow wraps silently.
		 */
		private final Runnable dummyCalculator = new Runnable() 
		{

			@Override
			public void run() {
				for (int i = 0; i < 100; i++) {
					gameCodeOne[i]++;
					gameCodeTwo[i]++;
					gameCodeThr[i]++;
				}
			}
		};

		/**
		 * Lock-free queue, so native and UI threads can add, clear and peek concurrently; the
		 * purchase paths clear it first and then add one entry, so peek returns the current item.
		 */
		protected AbstractQueue<InAppData> inAppDataQueue = new ConcurrentLinkedQueue<InAppData>();

	/**
	 * Stops output (BGM, GL rendering, the worker thread) before super.onPause, and pauses
	 * CircleManager last.
	 */
	protected void onPause()
	{
		bBackKeyEffect.set(true);

		NexusSound.stopBGMSound();
		
		if (myView != null) {
			myView.onPause();
		}
		
		// pause 시 stop 신호를 전달한다
		if (NexusUtilsV9.mThread != null) {
			NexusUtilsV9.mThread.pauseWork();
		}

		// pause 시 종료신호를 전달한다. 
		mPause = true;

		super.onPause();
		
		CircleManager.shared().pause();
	}

	/**
	 * Mirrors onPause in reverse: super first, then CircleManager and the GL view resume, a new
	 * torchwood request is started, and the sign-in buttons are refreshed to the current sign-in
	 * state.
	 */
	protected void onResume()
	{
		super.onResume();
		
		CircleManager.shared().resume();
		
		if (myView != null) {
			myView.onResume();
		}
		
		// torchwood 기준시간 설정
		doTorchwood();
		
		setSigninButtonState();
	}

	/**
	 * Signs out and releases sound and native resources before super.onDestroy, then kills the
	 * process and restarts the package, so nothing from this process survives the call.
	 */
	@Override
	protected void onDestroy() 
	{
		signOut();
		setSigninButtonState();
		sound.release();
		JNINatives.nativeOnDestory();
				
		CircleManager.shared().destroy();
		
		super.onDestroy();

		CircleManager.shared().killProcess();
	    ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
	    am.restartPackage(getPackageName());
	}

	/**
	 * Runs on the handler. A URL starting with "tstore" is launched as an intent; any other URL
	 * opens in a full-screen, title-less WebView dialog. A null url goes to the WebView branch.
	 */
	public void openUrl(final String url, final String params) {
		handler.post(new Runnable()
		{
			public void run() {
					// Intent.getIntent parses the URI string; a malformed one only prints a stack
					// trace and nothing opens.
					if(url != null && url.startsWith("tstore")){
						try {
							CartoonWars2Launcher.getMyActivity().startActivity(Intent.getIntent(url).setAction(Intent.ACTION_VIEW));
						} catch (URISyntaxException e) {
							e.printStackTrace();
						}
					} else {
					    // New dialog on each call; it is closed on a load error, on a non-http
					    // link, or by the user.
					    final Dialog dialog = new Dialog(myActivity);
					    dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
						dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					    dialog.setContentView(R.layout.dialog_en);
					    
					    final WebView webView = (WebView) dialog.findViewById(R.id.rankwebview);
						final TextView textView = (TextView) dialog.findViewById(R.id.textView3);
						final ProgressBar progBar = (ProgressBar) dialog.findViewById(R.id.progressBar1);

						// JavaScript and popups are on, caching is off, and zoom is disabled; the
						// clear calls before loading below also drop any stored state.
						webView.getSettings().setJavaScriptEnabled(true);
					    webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
						webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
						webView.getSettings().setSupportZoom(false);
						
						webView.getSettings().setDefaultTextEncodingName("EUC-KR");	//	한글깨짐 방지.

						// Shows the progress bar and its label while loading and hides both once
						// progress reaches 100.
						webView.setWebChromeClient(new WebChromeClient(){
							public void onProgressChanged(WebView view,
									int progress) {
								if(progress == 100){
									progBar.setWillNotDraw(true);
									progBar.setVisibility(View.INVISIBLE);
									textView.setVisibility(View.INVISIBLE);
								} else {
									progBar.setWillNotDraw(false);
									progBar.setVisibility(View.VISIBLE);
									textView.setVisibility(View.VISIBLE);
								}

							}
						});

						// Handles certificate errors, load errors and non-web links for the page
						// in this dialog.
						webView.setWebViewClient(new WebViewClient() {
							@Override
							public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
								// SSL certificate error!!
								AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
								
								String message = "Certificate error!!";
								// Picks a specific message from the primary SSL error; any other
								// code keeps the generic text, and the question is appended in
								// every case.
								switch (error.getPrimaryError()) {
								case SslError.SSL_NOTYETVALID:
									message = "The certificate is not yet valid.";
									break;
								case SslError.SSL_EXPIRED:
									message = "The certificate has expired.";
									break;
								case SslError.SSL_IDMISMATCH:
									message = "The certificate Hostname mismatch.";
									break;
								case SslError.SSL_UNTRUSTED:
									message = "The certificate authority is not trusted.";
									break;
								}
								message += " Do you want to continue anyway?";
								
							    // OK calls proceed on the SslErrorHandler so the page keeps
							    // loading; Cancel calls cancel and the load stops.
							    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
							        public void onClick(DialogInterface dialog, int which) {
							            // Ignore SSL certificate error, continue to load page
							            Log.d("CHECK", "Button ok pressed");
										handler.proceed();
							        }
							    });
							    builder.setNegativeButton("Cancel",  new DialogInterface.OnClickListener() {
							        public void onClick(DialogInterface dialog, int which) {
							            // Do not proceed to load page
							        	Log.d("CHECK", "Button cancel pressed");
							        	handler.cancel();
							        }
							    });
								AlertDialog alertDialog = builder.create();
								alertDialog.setTitle("SSL Certificate Error");
								alertDialog.setMessage(message);
							    alertDialog.show();					
							}

							// 웹뷰로딩시 에러 발생시 처리
							@Override
							public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
								// On a load error the page is blanked, a poor-network toast is
								// shown and the dialog closes.
								webView.clearView();
								Toast.makeText(myActivity, R.string.alert_msg_network_signal_poor, Toast.LENGTH_LONG).show();
								dialog.dismiss();
							}
							
							// Returning true stops the WebView from loading the URL itself.
							@Override
							public boolean shouldOverrideUrlLoading(WebView view, String url) {
								if(url != null && !url.startsWith("http") && !url.startsWith("https")){
									try {
									CartoonWars2Launcher.getMyActivity().startActivity(parseBrowsableIntent(url).setAction(Intent.ACTION_VIEW));
									} catch (URISyntaxException e) {
										e.printStackTrace();
									}
									webView.clearView();
									dialog.dismiss();
									return true;
								}
								return false;
							}
						});

						webView.clearHistory();
						webView.clearFormData();
						webView.clearCache(true);
						// Parameters are appended only when they contain more than whitespace: url
						// "a" with "k=v" loads "a?k=v", while "   " loads "a" unchanged.
						if(params != null && !params.equals("") && !params.trim().equals("")){
							webView.loadUrl(url + "?" + params);
						} else {
							webView.loadUrl(url);
						}
						dialog.show();
					}
			}
		});
	}
	
	/**
	 * Parses the URI into an intent, adds the BROWSABLE category and clears the explicit component
	 * and, from API 15, the selector, so the intent can only resolve as a browsable link.
	 */
	private static Intent parseBrowsableIntent(String uri) throws URISyntaxException {
		Intent intent = Intent.parseUri(uri, 0);
		intent.addCategory(Intent.CATEGORY_BROWSABLE);
		intent.setComponent(null);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
			intent.setSelector(null);
		}
		return intent;
	}
	
	/**
	 * Returns the save directory whatever fileName is passed.
	 */
	public String getDataFile(String fileName)
	{
		return saveDir.toString();
	}
	
	/**
	 * Shows the message on the handler's thread; when _bExit is true the activity is finished
	 * right after the toast is queued.
	 */
	public void showToastNExit(final String _msg, final boolean _bExit){
		handler.post(new Runnable(){
			public void run() {
				Toast.makeText(myActivity, _msg, Toast.LENGTH_LONG).show();
				if(_bExit)
					myActivity.finish();
			}
		});
	}
	
	/**
	 * Only codes present in netMsgMap produce a toast; any other code is ignored without output.
	 */
	public void showNetworkMessage(final int nMsg){
		handler.post(new Runnable(){
			public void run() {
				if(netMsgMap.containsKey(nMsg))
					Toast.makeText(myActivity, netMsgMap.get(nMsg), Toast.LENGTH_LONG).show();
			}
		});
	}
	
	/**
	 * Non-cancelable alert with one OK button; builder.show creates the dialog itself, so the
	 * create call before it does not change the result.
	 */
	public void showNetworkMessage(final String strMsg){
		handler.post(new Runnable(){
			public void run() {
				AlertDialog.Builder builder = new AlertDialog.Builder(myActivity);
				builder.setMessage(strMsg);
				builder.setCancelable(false);
				builder.setPositiveButton(R.string.alert_msg_ok, 
						                  new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();
					}
				});
				builder.create();
				builder.show();
			}
		});
	}

	/**
	 * Shows a toast with empty text.
	 */
	public void showDummy() {
		handler.post(new Runnable() {
			public void run() {
				Toast.makeText(myActivity, "", Toast.LENGTH_SHORT).show();
			}
		});
	}
	
	/**
	 * Formats the gold amount into the localized deposit message; showBuySpDialog and
	 * showAwardTapjoyDialog below work the same way with their own strings.
	 */
	public void showBuyGoldDialog(final int nGold)
	{
		handler.post(new Runnable() {
			public void run() {
				Toast.makeText(myActivity, 
						myActivity.getResources().getString(R.string.alert_msg_gold_success_deposit, nGold), Toast.LENGTH_LONG).show();
			}
		});
	}
	
	public void showBuySpDialog(final int nSp)
	{
		handler.post(new Runnable() {
			public void run() {
				Toast.makeText(myActivity, 
						myActivity.getResources().getString(R.string.alert_msg_sp_success_deposit, nSp), Toast.LENGTH_LONG).show();
			}
		});
	}
	
	public void showAwardTapjoyDialog(final int nGold)
	{
		handler.post(new Runnable() {
			public void run() {
				Toast.makeText(myActivity, 
						myActivity.getResources().getString(R.string.alert_msg_earn_gold_through_tapjoy, nGold), Toast.LENGTH_LONG).show();
			}
		});
	}
	
	/**
	 * Type 0 reports gold and type 1 reports SP, the same codes onGetGift passes to
	 * nativeRentevoCPIAward; any other type shows nothing.
	 */
	public void showAwardRentevoCPIDialog(final int nItemType, final int nValue) {
		handler.post(new Runnable()
		{
			public void run() {				
				switch (nItemType) {
				case 0: // VC1
					Toast.makeText(myActivity,
							myActivity.getResources().getString(R.string.alert_msg_earn_gold_through_rentevo, nValue), Toast.LENGTH_LONG).show();
					break;
				case 1: // VC2
					Toast.makeText(myActivity,
							myActivity.getResources().getString(R.string.alert_msg_earn_sp_through_rentevo, nValue), Toast.LENGTH_LONG).show();
					break;
				}
			}
		});
	}

	/**
	 * Both known types show the same thank-you text; other types show nothing.
	 */
	public void showPlusRewardDialog(final int nItemType, final int nValue) {
		handler.post(new Runnable()
		{
			public void run() {				
				switch (nItemType) {
				case 0: // VC1
					Toast.makeText(myActivity,
							String.format("카툰워즈2 PLUS를 구매해 주셔서 감사합니다!"), Toast.LENGTH_LONG).show();
					break;
				case 1: // VC2
					Toast.makeText(myActivity,
							String.format("카툰워즈2 PLUS를 구매해 주셔서 감사합니다!"), Toast.LENGTH_LONG).show();
					break;
				}
			}
		});
	}
	
	public void showGameClearWarining(final int nMinute) {
		handler.post(new Runnable() {
			public void run() {
				Toast.makeText(myActivity, 
						myActivity.getResources().getString(R.string.alert_msg_game_limit_time, nMinute), Toast.LENGTH_LONG).show();
			}
		});
	}
	
	/**
	 * Blocks the calling thread until the user taps OK. The dialog is posted to the handler, so
	 * this must not run on that handler's own thread or await never returns.
	 */
	public void showGiftSpDialog(final int nSp)
	{
		// Count of one: the OK click releases the waiting caller exactly once.
		final CountDownLatch countDownLatch = new CountDownLatch(1);
		
		handler.post(new Runnable() {
			
			@Override
			public void run() {
				AlertDialog.Builder builder = new AlertDialog.Builder(myActivity);
				// With nSp of zero or less the dialog has no message, only the OK button.
				if (nSp > 0) {
					builder.setMessage(myActivity.getResources()
							.getString(R.string.alert_msg_gift_sp, nSp));
				}
				builder.setCancelable(false);
				builder.setPositiveButton(R.string.alert_msg_ok, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						countDownLatch.countDown();
						dialog.dismiss();
					}
				});
				builder.create(); 
				builder.show();
			}
		});
		
		// An interrupt ends the wait early; the stack trace is printed and the method returns
		// without waiting for OK.
		try {
			countDownLatch.await();
		} catch (InterruptedException e) {
			e.printStackTrace(); 
		}
	}
	
	/**
	 * Same blocking pattern as showGiftSpDialog; the text is set only when nCount is 2 or more, so
	 * a count of 1 shows just the OK button.
	 */
	public void showGiftCountDialog(final int nCount)
	{
		final CountDownLatch countDownLatch = new CountDownLatch(1);
		
		handler.post(new Runnable() {
			
			@Override
			public void run() {
				AlertDialog.Builder builder = new AlertDialog.Builder(myActivity);
				if (nCount >= 2) {
					builder.setMessage(String.format("선물을 받았습니다. \n'이어하기' 버튼을 눌러 게임을 진행해 주세요."));
				}
				builder.setCancelable(false);
				builder.setPositiveButton(R.string.alert_msg_ok, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						countDownLatch.countDown();
						dialog.dismiss();
					}
				});
				builder.create();
				builder.show();
			}
		});
		
		try {
			countDownLatch.await();
		} catch (InterruptedException e) {
			e.printStackTrace(); 
		}
	}
	
	/**
	 * Same blocking pattern as showGiftSpDialog, but for gold; the message appears only for nGold
	 * above zero.
	 */
	public void showGiftDialog(final int nGold)
	{
		final CountDownLatch countDownLatch = new CountDownLatch(1);
		
		handler.post(new Runnable() {
			public void run() {
				AlertDialog.Builder builder = new AlertDialog.Builder(myActivity);
				if (nGold > 0) {
					builder.setMessage(myActivity.getResources()
							.getString(R.string.alert_msg_gift_gold, nGold));
				}
				builder.setCancelable(false);
				builder.setPositiveButton(R.string.alert_msg_ok, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						countDownLatch.countDown();
						dialog.dismiss();
					}
				});
				builder.create(); 
				builder.show();
			}
		});
		
		try {
			countDownLatch.await();
		} catch (InterruptedException e) {
			e.printStackTrace(); 
		}
	}
	
	/**
	 * Skips any Android dialog: it records the item as the only queued InAppData and passes its
	 * price, amount, name and code straight to native code.
	 */
	public void LGKTBuyReconfirm(final int nItemType, final int nPriceInx)
	{
		// Clearing first keeps exactly one entry in the queue, so getInAppData returns this item.
		clearInAppData();
		
		final InAppData inAppData = new InAppData (nItemType, nPriceInx);
		addInAppData(inAppData);

		int nPrice = inAppData.getItemPrice();
		String strItemCode = inAppData.getItemCode();
		String strItemName = inAppData.getItemName();
		int nAmount = inAppData.getItem();
		
		JNINatives.nativeOnBuyAndroid(nItemType, nPrice, nAmount, strItemName , strItemCode);
	}
	
	/**
	 * Queues the item as the single pending purchase and asks the user to confirm it; only the
	 * Purchase button continues the flow.
	 */
	public void showBuyReconfirmDialog(final int nItemType, final int nPriceInx)
	{
		clearInAppData();
		
		final InAppData inAppData = new InAppData (nItemType, nPriceInx);
		addInAppData(inAppData);
		
		// The dialog text joins the item name, the formatted dollar price and the description,
		// e.g. "[Gold]\nBuy for $0.99?\n..." depending on the string resources.
		handler.post(new Runnable() {
	            public void run() {
	            			String itemName = inAppData.getItemName();
	            			String priceText = myActivity.getResources().getString(R.string.alert_msg_purchase_item_for_price, inAppData.getItemDolla());
	            			String descriptionText = myActivity.getResources().getString(R.string.alert_msg_purchase_item_description);
		            		
		        			AlertDialog.Builder builder = new AlertDialog.Builder(CartoonWars2Launcher.getMyActivity());
							builder.setMessage("[" + itemName + "]\n" + priceText +"?\n" + descriptionText + itemName);
							builder.setCancelable(false);
							
	          			 	// Confirming clears bBackKeyEffect, stores the item code in pID and
	          			 	// then starts the purchase; the order matters because
	          			 	// requestPurchaceIAP reads pID.
	          			 	builder.setPositiveButton(R.string.alert_msg_purchase, new DialogInterface.OnClickListener() {
	        		               public void onClick(DialogInterface dialog, int id) {
	        		            	   bBackKeyEffect.set(false);
	        		            	    pID = inAppData.getItemCode();
	        		            	    requestPurchaceIAP();
	        		            	    dialog.dismiss();
	        		               }
	        		           });
	        			 	
	        			builder.setNegativeButton(R.string.alert_msg_cancel, new DialogInterface.OnClickListener() {
	        		               public void onClick(DialogInterface dialog, int id) {
	        		                    dialog.dismiss();
	        		               }
	        		           });
	        			
	        			builder.create();
	        			builder.show();
	            }
	    });
	}

	
	/**
	 * Price-keyed variant of the confirm dialog: nGold 1000 becomes the key "1000" for the name,
	 * dollar-text and item-code maps.
	 */
	public void showReconfirmDialog(final int nGold)
	{
		// Built before posting, so the key string is fixed when the Runnable later runs.
		final StringBuffer sPriceBuffer = new StringBuffer(); 
		sPriceBuffer.append(nGold);

		handler.post(new Runnable() {
	            public void run() {
	            		// A price missing from a map yields null, which then appears as "null" in
	            		// the message text.
	            		String itemName = CartoonWars2Launcher.getPriceToGoldMap().get(sPriceBuffer.toString());
	            		String priceText = myActivity.getResources().getString(R.string.alert_msg_purchase_item_for_price, priceToDollaMap.get(sPriceBuffer.toString()));
	            		String descriptionText = myActivity.getResources().getString(R.string.alert_msg_purchase_item_description);
		            		
		        			AlertDialog.Builder builder = new AlertDialog.Builder(CartoonWars2Launcher.getMyActivity());
							builder.setMessage("[" + itemName + "]\n" + priceText +"?\n" + descriptionText + itemName);
							builder.setCancelable(false);
							
	          			 	// Same confirm step as showBuyReconfirmDialog, except that pID comes
	          			 	// from priceToItemCodeMap.
	          			 	builder.setPositiveButton(R.string.alert_msg_purchase, new DialogInterface.OnClickListener() {
	        		               public void onClick(DialogInterface dialog, int id) {
	        		            	   	bBackKeyEffect.set(false);
	        		            	   	pID = priceToItemCodeMap.get(sPriceBuffer.toString());
	        		            	    requestPurchaceIAP();
	        		            	    dialog.dismiss();
	        		               }
	        		           });
	        			 	
	        			builder.setNegativeButton(R.string.alert_msg_cancel, new DialogInterface.OnClickListener() {
	        		               public void onClick(DialogInterface dialog, int id) {
	        		                    dialog.dismiss();
	        		               }
	        		           });
	        			
	        			builder.create();
	        			builder.show();
	            }
		});
	}
	
	/**
	 * Turns a native message code into a toast, a one- or two-button dialog, or a direct native
	 * event. Code 13 never builds UI; it goes straight to nativeOnEvent(13).
	 */
	public void showAlertDialog(final int nMsg){
		handler.post(new Runnable(){
			public void run() {
				if (nMsg != 13) {
					String title = null;
					String msg;
					String yes = myActivity.getResources().getString(R.string.alert_msg_ok);
					String no = myActivity.getResources().getString(R.string.alert_msg_cancel);
					
					// The first switch chooses the title, message and button labels; yes and no
					// default to OK and Cancel when a case does not set them.
					switch (nMsg) {
					case 15:
						title = myActivity.getResources().getString(R.string.alert_msg_quit_game);
						msg = myActivity.getResources().getString(R.string.alert_msg_game_really_quit);
						yes = myActivity.getResources().getString(R.string.alert_msg_quit);
						no = myActivity.getResources().getString(R.string.alert_msg_cancel);
						break;
					case 16:
						title = myActivity.getResources().getString(R.string.alert_msg_quit_game);
						msg = myActivity.getResources().getString(R.string.alert_msg_memory_error);
						break;
					case 22:
						msg = myActivity.getResources().getString(R.string.alert_msg_export_successfully);
						yes = myActivity.getResources().getString(R.string.alert_msg_ok);
						break;
					case 23:
						msg = myActivity.getResources().getString(R.string.alert_msg_retrieved_successfully);
						yes = myActivity.getResources().getString(R.string.alert_msg_ok);
						break;
					case 24:
						msg = myActivity.getResources().getString(R.string.alert_msg_restoration_fail);
						yes = myActivity.getResources().getString(R.string.alert_msg_ok);
						break;
					case 20:
						title = myActivity.getResources().getString(R.string.alert_msg_export_data);
						msg = myActivity.getResources().getString(R.string.alert_msg_export_data_to_server);
						yes = myActivity.getResources().getString(R.string.alert_msg_export);
						no = myActivity.getResources().getString(R.string.alert_msg_cancel);
						break;
					case 21:
						title = myActivity.getResources().getString(R.string.alert_msg_import_data);
						msg = myActivity.getResources().getString(R.string.alert_msg_import_data_from_server);
						yes = myActivity.getResources().getString(R.string.alert_msg_import);
						no = myActivity.getResources().getString(R.string.alert_msg_cancel);
						break;
					case 0:
						title = myActivity.getResources().getString(R.string.alert_msg_notice);
						msg = myActivity.getResources().getString(R.string.alert_msg_not_enough_gold);
						yes = myActivity.getResources().getString(R.string.alert_msg_buy_gold);
						no = myActivity.getResources().getString(R.string.alert_msg_cancel);
						break;
					case 29:
						title = myActivity.getResources().getString(R.string.alert_msg_notice);
						msg = myActivity.getResources().getString(R.string.alert_msg_not_enough_sp);
						yes = myActivity.getResources().getString(R.string.alert_msg_buy_sp);
						no = myActivity.getResources().getString(R.string.alert_msg_cancel);
						break;
					case 11:
						title = myActivity.getResources().getString(R.string.alert_msg_notice);
						msg = myActivity.getResources().getString(R.string.alert_msg_continue_game);
						yes = myActivity.getResources().getString(R.string.alert_msg_yes);
						no = myActivity.getResources().getString(R.string.alert_msg_no);
						break;
					case 13:
						title = myActivity.getResources().getString(R.string.alert_msg_notice);
						msg = myActivity.getResources().getString(R.string.alert_msg_connect_ranking_server);
						yes = myActivity.getResources().getString(R.string.alert_msg_yes);
						no = myActivity.getResources().getString(R.string.alert_msg_no);
						break;
					case 7:
						title = myActivity.getResources().getString(R.string.alert_msg_quit_game);
						msg = myActivity.getResources().getString(R.string.alert_msg_goto_main_menu);
						yes = myActivity.getResources().getString(R.string.alert_msg_quit);
						no = myActivity.getResources().getString(R.string.alert_msg_cancel);
						break;
					case 8:
						title = myActivity.getResources().getString(R.string.alert_msg_overwrite_saved_game);
						msg = myActivity.getResources().getString(R.string.alert_msg_new_game);
						yes = myActivity.getResources().getString(R.string.alert_msg_start_new_game);
						no = myActivity.getResources().getString(R.string.alert_msg_cancel);
						break;
					case 9:
						title = myActivity.getResources().getString(R.string.alert_msg_overwrite_saved_game);
						msg = myActivity.getResources().getString(R.string.alert_msg_change_difficulty);
						yes = myActivity.getResources().getString(R.string.alert_msg_change);
						no = myActivity.getResources().getString(R.string.alert_msg_cancel);
						break;
					case 25: //리뷰창(설문조사 관련)
						title = myActivity.getResources().getString(R.string.alert_msg_comment_title);
						msg = myActivity.getResources().getString(R.string.alert_msg_review_comment);
						yes = myActivity.getResources().getString(R.string.alert_msg_comment);
						no = myActivity.getResources().getString(R.string.alert_msg_cancel);
						break;
					case 30: //리뷰창(설문조사 관련)
						title = myActivity.getResources().getString(R.string.alert_msg_web_comment_title);
						msg = myActivity.getResources().getString(R.string.alert_msg_web_comment);
						yes = myActivity.getResources().getString(R.string.alert_msg_web_comment_yes);
						no = myActivity.getResources().getString(R.string.alert_msg_web_comment_no);
						break;
					case 26:
						msg = myActivity.getResources().getString(R.string.alert_msg_receive_gift_warning);
						yes = myActivity.getResources().getString(R.string.alert_msg_ok);
						break;
					case 27: 
						msg = myActivity.getResources().getString(R.string.alert_msg_not_enough_gold);
						break;
					case 28: 
						msg = myActivity.getResources().getString(R.string.alert_msg_buy_previous_unit);
						break;
					case 1:
						title = myActivity.getResources().getString(R.string.alert_msg_survival_mode);
						msg = myActivity.getResources().getString(R.string.alert_msg_survival_mode_warning);
						break;
					case 2:
						title = myActivity.getResources().getString(R.string.alert_msg_game_save);
						msg = myActivity.getResources().getString(R.string.alert_msg_saved);
						break;
					case 3:
						title = myActivity.getResources().getString(R.string.alert_msg_notice);
						msg = myActivity.getResources().getString(R.string.alert_msg_full_upgraded);
						break;
					case 4:
						title = myActivity.getResources().getString(R.string.alert_msg_notice);
						msg = myActivity.getResources().getString(R.string.alert_msg_one_weapon);
						break;
					case 5:
						title = myActivity.getResources().getString(R.string.alert_msg_notice);
						msg = myActivity.getResources().getString(R.string.alert_msg_level_one);
						break;
					case 6:
						title = myActivity.getResources().getString(R.string.alert_msg_notice);
						msg = myActivity.getResources().getString(R.string.alert_msg_all_slot_full);
						break;
					case 10:
						title = myActivity.getResources().getString(R.string.alert_msg_notice);
						msg = myActivity.getResources().getString(R.string.alert_msg_data_initialized);
						break;
					// Case 31 falls through into default, where the title and message both become
					// the return-game string.
					case 31:
						msg = myActivity.getResources().getString(R.string.alert_msg_return_game);
						yes = myActivity.getResources().getString(R.string.alert_msg_ok);
					// Any other unlisted code gets "Warning" as both title and message.
					default:
						if (nMsg == 31) {
							title = myActivity.getResources().getString(R.string.alert_msg_return_game);
							msg = myActivity.getResources().getString(R.string.alert_msg_return_game);
						} else {
							title = "Warning";
							msg = "Warning";
						}
						break;
					}
					
					// The second switch chooses how to show the result: the listed codes become
					// toasts, 25 shows nothing, and the rest become dialogs.
					switch (nMsg) {
					case 1:
					case 2:
					case 3:
					case 4:
					case 5:
					case 6:
					case 10:
					case 16:
					case 24:
					case 26:
					case 27:
					case 28:
						// Code 2 uses a short toast, the others a long one; code 16 then finishes
						// the activity.
						Toast.makeText(myActivity, msg, 
								(nMsg != 2 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT)).show();
						if (nMsg == 16) {
							myActivity.finish();
						}
						break;
					default:
						if(nMsg == 25){
							//에치디 리뷰창.
							break;
						}
						
						AlertDialog.Builder builder = new AlertDialog.Builder(myActivity);
						// Only these codes display a title; the others show just the icon and
						// message.
						if(nMsg==20||nMsg==21||nMsg==25||nMsg==30){
							builder.setTitle(title);
						}
						builder.setIcon(R.drawable.icon);
						builder.setMessage(msg);
						builder.setCancelable(false);
						// The positive button sends its own native event for most codes: 0 sends
						// 15, 29 sends 16, and 7, 11, 13, 20 and 21 send their own number.
						builder.setPositiveButton(yes, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
									if(nMsg == 0)
									{
										JNINatives.nativeOnEvent(15);
										dialog.dismiss();
									}
									else if(nMsg == 29)
									{
										JNINatives.nativeOnEvent(16);
										dialog.dismiss();
									}
									else if(nMsg == 7)
									{
										JNINatives.nativeOnEvent(7);
										dialog.dismiss();
									}
									else if(nMsg == 8)
									{
										// Codes 8 and 9 open a second yes/no dialog, and only its
										// Yes sends event 8 or 9; the first dialog is dismissed
										// right after the second is shown.
										AlertDialog.Builder reconfirmDialog = new AlertDialog.Builder(myActivity);
										reconfirmDialog.setMessage(R.string.alert_msg_reconfirm_new_game);
										reconfirmDialog.setCancelable(false);
										reconfirmDialog.setPositiveButton(R.string.alert_msg_yes, new DialogInterface.OnClickListener() {
											
											@Override
											public void onClick(DialogInterface dialog, int which) {
												JNINatives.nativeOnEvent(8);
												dialog.dismiss();
											}
										});
										reconfirmDialog.setNegativeButton(R.string.alert_msg_no, new DialogInterface.OnClickListener() {
											
											@Override
											public void onClick(DialogInterface dialog, int which) {
												dialog.dismiss();
											}
										});
										reconfirmDialog.create();
										reconfirmDialog.show();
										dialog.dismiss();
									}
									else if(nMsg == 9)
									{
										AlertDialog.Builder reconfirmDialog = new AlertDialog.Builder(myActivity);
										reconfirmDialog.setMessage(R.string.alert_msg_reconfirm_change_difficulty);
										reconfirmDialog.setCancelable(false);
										reconfirmDialog.setPositiveButton(R.string.alert_msg_yes, new DialogInterface.OnClickListener() {
											
											@Override
											public void onClick(DialogInterface dialog, int which) {
												JNINatives.nativeOnEvent(9);
												dialog.dismiss();
											}
										});
										reconfirmDialog.setNegativeButton(R.string.alert_msg_no, new DialogInterface.OnClickListener() {
											
											@Override
											public void onClick(DialogInterface dialog, int which) {
												dialog.dismiss();
											}
										});
										reconfirmDialog.create();
										reconfirmDialog.show();
										dialog.dismiss();
									}
									else if(nMsg == 11)
									{
										JNINatives.nativeOnEvent(11);
										dialog.dismiss();
									}
									else if(nMsg == 13)
									{
										JNINatives.nativeOnEvent(13);
										dialog.dismiss();
									}
									else if(nMsg == 15)
									{
										myActivity.finish();
									}
									else if(nMsg == 20)
									{
										//rentevo live로 export
										JNINatives.nativeOnEvent(20);
										dialog.dismiss();
									}
									else if(nMsg == 21)
									{
										//gamvil live로 부터 import
										JNINatives.nativeOnEvent(21);
										dialog.dismiss();
									}
									else if(nMsg == 22)
									{
										// Code 22 deletes the listed save files through native
										// code, then finishes the activity.
										JNINatives.deleteFile("lev2.bz");
										JNINatives.deleteFile("cwh_0");
										JNINatives.deleteFile("cwh_1");
										JNINatives.deleteFile("cwh_2");
										JNINatives.deleteFile("cwh_10");
										JNINatives.deleteFile("cwh_33");
										JNINatives.deleteFile("santa.bz");
										JNINatives.deleteFile("qmode.bz");
										JNINatives.deleteFile("uinfo.bz");
										myActivity.finish();
									}
									else if(nMsg == 23)
									{
										myActivity.finish();
									}
									else if(nMsg == 25)
									{
										//리뷰창에서 긍정적 답변.
										JNINatives.nativeOnEvent(40);
										JNINatives.openUrl("tstore://PRODUCT_VIEW/YOUR_PRODUCT_ID/0");
									}
									else if(nMsg == 30)
									{
										//리뷰창에서 긍정적 답변.
										 JNINatives.openUrl("http://crossevent.example/event/r/cartoonwars2/google.php");
									}
							}
						});
						// Only these codes get a negative button; the others keep a single
						// positive button.
						if(nMsg == 0 || nMsg == 7 || nMsg == 8 || nMsg == 9 || nMsg == 11 || nMsg == 13 || nMsg == 15 || nMsg ==20 || nMsg == 21 || nMsg == 25 || nMsg == 29 || nMsg == 30)
						{
							
							builder.setNegativeButton(no, new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int id) {

									// No on code 11 sends event 12; on code 25 it sends 41 before
									// the dialog is dismissed.
									if (nMsg == 11) {
										JNINatives.nativeOnEvent(12);
										dialog.dismiss();
									} else {
										if (nMsg == 25) {
											// 리뷰창에서 부정적 답변.
											JNINatives.nativeOnEvent(41);
										}
										if (nMsg != 30) { // 웹 코멘트 창은 취소 시 닫지 않는다.
											dialog.dismiss();
										}
									}
								}
							});
						}
						
						builder.create();
						builder.show();
						break;
					}
					
				} else {
					JNINatives.nativeOnEvent(13);
				}
			}
		});
	}
	
	/**
	 * Deletes plain files in the save directory whose names equal _name exactly; directories are
	 * skipped, and nothing happens if the directory is missing.
	 */
	public void deleteOldSaveFile(String _name)
	{
		File deleteFolder = new File(saveDir.toString());
		
		if (deleteFolder.exists()) {
			File[] files = deleteFolder.listFiles();
			for (int i = 0, len = files.length; i < len; ++i)
			{
			    if (!files[i].isDirectory())
			    {
			    	if (files[i].getName().equals(_name)) {
			    		files[i].delete();
					}
			    }
			}
		}
	}
	
	public String getApkFilePath()
	{
		return apkFilePath;
	}
	
	public static CartoonWars2Launcher getMyActivity(){
		return myActivity;
	}
	
	public void playSound(int sndID, boolean isLoop)
	{
		sound.playSound(sndID,INT_SOUND_VOLUME, isLoop);
	}
	
	public void stopSound(){
		sound.stopSound();
	}
	
	public void vibrate(int time){
		sound.vibrate(time);
	}
		
	public void stopBGM() {
		sound.stopBGM();
	}
	
	public boolean isExit(){
		return bExit;
	}
	
	public static void setInAppPassed(boolean bPassed)
	{
		inAppPassed.set(bPassed);
	}
	
	public static ConcurrentMap<Integer, CountDownLatch> getCountDownLatchMap()
	{
		return countDownLatchMap;
	}
	
	public static AtomicBoolean getInAppPassed()
	{
		return inAppPassed;
	}

	public static AtomicInteger getInAppResult()
	{
		return inAppResult;
	}

	public static void setInAppResult(int _inAppResult)
	{
		inAppResult.set(_inAppResult);
	}

	public static Map<String, String> getPriceToGoldMap() {
		return priceToGoldMap;
	}
	
	public static String getVersion() {
		return version;
	}
	
	public static byte getCompanyCode(){
		return ProfileDataV9.getCompany();
	}
	
	/**
	 * Both purchase confirm dialogs call this after setting pID.
	 */
	public void requestPurchaceIAP() {
	}
	
	/**
	 * Posted to the handler because uiEditText is a view; it switches the IME to English input
	 * before showing it.
	 */
	public void showKeyboard() {
		handler.post(new Runnable() {
			public void run() {
				uiEditText.setPrivateImeOptions("defaultInputmode=english;");
				uiEditText.show();
			}
		});
	}

	public void hideKeyboard() {
		handler.post(new Runnable() {
			public void run() {
				uiEditText.hide();
			}
		});
	}
	
	/**
	 * Does nothing while progressDialog is null; hideLoadingDialog hides it the same way, so the
	 * dialog can be shown again later.
	 */
	public void showLoadingDialog() {
		handler.post(new Runnable() {
			public void run() {
				if ( progressDialog != null)
					progressDialog.show();
			}
		});
	}
	
	public void hideLoadingDialog() {
		handler.post(new Runnable() {
			public void run() {
				if ( progressDialog != null)
					progressDialog.hide();
			}
		});
	}
	
	public static AtomicBoolean getInAppQueryDone()
	{
		return inAppQueryDone;
	}
	
	public static void setInAppQueryDone(boolean _b)
	{
		inAppQueryDone.set(_b);
	}
	
	public static Map<String, Integer> getPriceToGoldIntMap()
	{
		return priceToGoldIntMap;
	}

	/**
	 * Loads the asset manager into native code first, then fills the network-message and
	 * achievement tables and looks up the accelerometer used by onStart.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mgr = getResources().getAssets();
		JNINatives.nativeLoadAssetMgr(mgr);
		
		// Reads strings through myActivity, so the static myActivity must be set before this runs.
		netMsgMap.put(-1,myActivity.getResources().getString(R.string.alert_msg_network_error_1));
		netMsgMap.put(-2,myActivity.getResources().getString(R.string.alert_msg_network_error_2));
		netMsgMap.put(-3,myActivity.getResources().getString(R.string.alert_msg_network_error_3));
		netMsgMap.put(-4,myActivity.getResources().getString(R.string.alert_msg_network_error_4));
		netMsgMap.put(-5,myActivity.getResources().getString(R.string.alert_msg_network_error_5));
		netMsgMap.put(-6,myActivity.getResources().getString(R.string.alert_msg_network_error_6));
		netMsgMap.put(-7,myActivity.getResources().getString(R.string.alert_msg_network_error_7));
		netMsgMap.put(-15000,myActivity.getResources().getString(R.string.alert_msg_network_error_15000));
		
		// Takes the default accelerometer; on a device without one it is null, and onStart then
		// skips registration.
		sensorManager = (SensorManager)getSystemService(Context.SENSOR_SERVICE);
		accelerormeterSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		
		// 업적 설정
		achievementItemMap.put(1,  new AchievementItem(R.string.achievement_first_step, 100));
		// Keys 1 to 26 are the numbers passed to unlockAchievement; the first argument is a string
		// resource id whose text is passed to the games API as the achievement id.
		achievementItemMap.put(2,  new AchievementItem(R.string.achievement_start_of_the_conquest, 500));
		achievementItemMap.put(3,  new AchievementItem(R.string.achievement_forward, 600));
		achievementItemMap.put(4,  new AchievementItem(R.string.achievement_turning_point, 700));
		achievementItemMap.put(5,  new AchievementItem(R.string.achievement_the_biggest_nation, 800));
		achievementItemMap.put(6,  new AchievementItem(R.string.achievement_towards_the_end, 900));
		achievementItemMap.put(7,  new AchievementItem(R.string.achievement_conquering_the_world, 1000));
		achievementItemMap.put(8,  new AchievementItem(R.string.achievement_sword_master, 100));
		achievementItemMap.put(9,  new AchievementItem(R.string.achievement_veteran_spearman, 200));
		achievementItemMap.put(10, new AchievementItem(R.string.achievement_robin_hood, 300));
		achievementItemMap.put(11, new AchievementItem(R.string.achievement_sword_is_the_best, 400));
		achievementItemMap.put(12, new AchievementItem(R.string.achievement_cannon_over_arrows, 500));
		achievementItemMap.put(13, new AchievementItem(R.string.achievement_bam_bam_bam, 600));
		achievementItemMap.put(14, new AchievementItem(R.string.achievement_being_mysterious, 700));
		achievementItemMap.put(15, new AchievementItem(R.string.achievement_where_is_the_bomb, 800));
		achievementItemMap.put(16, new AchievementItem(R.string.achievement_the_machine_era, 900));
		achievementItemMap.put(17, new AchievementItem(R.string.achievement_future_warrior, 1000));
		achievementItemMap.put(18, new AchievementItem(R.string.achievement_the_best_fly, 200));
		achievementItemMap.put(19, new AchievementItem(R.string.achievement_bee_better_than_fly, 400));
		achievementItemMap.put(20, new AchievementItem(R.string.achievement_sky_is_clear, 600));
		achievementItemMap.put(21, new AchievementItem(R.string.achievement_invincible_drill, 800));
		achievementItemMap.put(22, new AchievementItem(R.string.achievement_the_clincher, 1000));
		achievementItemMap.put(23, new AchievementItem(R.string.achievement_rain_of_arrows, 1000));
		achievementItemMap.put(24, new AchievementItem(R.string.achievement_anger_management, 1000));
		achievementItemMap.put(25, new AchievementItem(R.string.achievement_modern_weapon, 1000));
		achievementItemMap.put(26, new AchievementItem(R.string.achievement_recharge, 1000));
	}
	
	/**
	 * Registration here pairs with unregisterListener in onStop, so sensor events arrive only
	 * while the activity is started.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		
		// 가속센서 
		if(accelerormeterSensor != null)
		{
			// SENSOR_DELAY_GAME asks for frequent updates; onSensorChanged throttles them further.
			sensorManager.registerListener(this, accelerormeterSensor, SensorManager.SENSOR_DELAY_GAME);
		}
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		// 가속센서 
		if(sensorManager != null)
			sensorManager.unregisterListener(this);
	}
	
	public GL2JNIView getMyView() {
		return myView;
	}

	public void setMyView(GL2JNIView myView) {
		this.myView = myView;
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	private SensorManager sensorManager;
	private Sensor accelerormeterSensor;
	private float lastX, lastY, lastZ;
	private static final int DATA_X = SensorManager.DATA_X;
	private static final int DATA_Y = SensorManager.DATA_Y;
	private static final int DATA_Z = SensorManager.DATA_Z;
	private static final int SHAKE_THRESHOLD = 800;
	
	private float x, y, z, speed;
	
	/**
	 * Forwards accelerometer tilt to native code at most once per 50 ms, which is about 20 updates
	 * a second.
	 */
	@Override
	public void onSensorChanged(SensorEvent event) {
		if(event.sensor.getType() == Sensor.TYPE_ACCELEROMETER)
		{
			long currentTime = System.currentTimeMillis();
			// lastTime changes only when an update passes the 50 ms gate, so skipped events do not
			// push the next update back.
			if(currentTime - lastTime > 50){
				lastTime = currentTime;
				
				// Tablets swap the axes: x takes the Y reading and y takes the negated X reading.
				// With X=5 and Y=-2 a phone sends (-1.0, 0.4, 0) and a tablet sends (0.4, 1.0, 0)
				// after the -0.2 scaling.
				if(NexusUtilsV9.isTablet()) {
					x = event.values[DATA_Y];
					y = event.values[DATA_X] * -1;
				} else {
					x = event.values[DATA_X];
					y = event.values[DATA_Y];
				}
				z = event.values[DATA_Z];
				
				// Nothing is sent until the GL view reports that it is initialised; z is read but
				// native code always receives 0 for it.
				if(GL2JNIView.getIsInitGlView().get())
					JNINatives.nativeOnAccelerormeter(x * -0.2f, y * -0.2f, 0.0f);
			}
		}
	}
	
	public String getTSTPath(){
		return tstPath.toString();
	}
	
	/**
	 * Adds without clearing, unlike the purchase dialogs, so several entries can build up;
	 * getInAppData only ever returns the oldest one.
	 */
	public void addInAppData(String _itemCode, int _itemType, int _itemPriceInx, int _itemBuySeq) {
		inAppDataQueue.add(new InAppData(_itemCode, _itemType, _itemPriceInx, _itemBuySeq));
	}
	
	public void addInAppData(InAppData inAppData) {
		inAppDataQueue.add(inAppData);
	}
	
	public void clearInAppData() {
		inAppDataQueue.clear();
	}
	
	/**
	 * Returns the head without removing it, or null when the queue is empty.
	 */
	public InAppData getInAppData() {
		return inAppDataQueue.peek();
	}
	
	/**
	 * IDs that are null or shorter than 3 characters are replaced: "ab" becomes "none". The bytes
	 * use the platform default charset.
	 */
	public byte[] getRentevoLiveID() {
		String rtn = RentevoLive.shared().getLoginId();
		
		if(rtn == null || rtn.length() < 3) {
			rtn = "none";
		}
		
		return rtn.getBytes();
	}
	
	/**
	 * Only a null password becomes "none"; an empty password is returned as an empty array.
	 */
	public byte[] getRentevoLivePW() {
		String rtn = RentevoLive.shared().getLoginPw();

		if(rtn == null) {
			rtn = "none";
		}
		
		return rtn.getBytes();
	}
	
	/**
	 * Returns 1 for a login string of 3 or more characters and 0 otherwise, including null.
	 */
	public int isRentevoLiveLogined() {
		String _str = RentevoLive.shared().getLoginString();
		
		if(_str != null && _str.length() >= 3) {
			return 1;
		} else {
			return 0;
		}
	}
	
	/**
	 * Every login event parameter is forwarded to native code as event 36.
	 */
	public void reqestRentevoLiveLogin() {
		RentevoLive.shared().requestLogin(new RentevoLive.RentevoLiveEventListener() {
			@Override
			public void onEvent(int _eventParam) {
				Natives.handleCletEvent(36, _eventParam, 0, 0);
			}
		});
	}
	
	public void requestRentevoLiveApp() {
		RentevoLive.shared().reqeustRentevoLiveApp();
	}
	
	 /**
	  * Runs registerC2DM on a background thread through AsyncTask.
	  */
	 private class C2dmRegisterTask extends AsyncTask
	    {

	        @Override
	        protected Object doInBackground(Object... params)
	        {
	            registerC2DM();

	            return null;
	        }
	    }
	 
	/**
	 * The report methods only send Messages; mHandler updates the dialog on its own thread.
	 * reportShowProgress must come first, because the later messages use the dialog it creates.
	 */
	public void reportShowProgress(final String title) {
		mHandler.sendMessage(Message.obtain(mHandler, MSG_DOWNLOAD_SHOW, title));
	}

	public void reportStart(final int maxSize) {
		mHandler.sendMessage(Message.obtain(mHandler, MSG_DOWNLOAD_START, maxSize, 0));
	}

	public void reportSuccess() {
		mHandler.sendMessage(Message.obtain(mHandler, MSG_DOWNLOAD_SUCCEEDED));
	}

	public void reportFailure() {
		mHandler.sendMessage(Message.obtain(mHandler, MSG_DOWNLOAD_FAILED));
	}

	public void reportProgress(final int progress) {
		mHandler.sendMessage(Message.obtain(mHandler, MSG_REPORT_PROGRESS, progress, 0));
	}

	public void reportUnziping() {
		mHandler.sendMessage(Message.obtain(mHandler, MSG_REPORT_UNZIPING));
	}
	
	/**
	 * Blocking variant: the warning dialog cannot be cancelled, and its OK finishes the activity.
	 */
	public void handleExceptionMessage(final String message) {
		if (mHandler != null) {
			mHandler.sendMessage(Message.obtain(mHandler, MSG_AUTH_EXECPTION_BLOCK, message));
		}
	}
	
	
	public void handleExceptionPassMessage(final String message) {
		if (mHandler != null) {
			mHandler.sendMessage(Message.obtain(mHandler, MSG_AUTH_EXECPTION_PASS, message));
		}
	}
	
	
	public void handleExceptionErrorMessage(final String message) {
		if (mHandler != null) {
			mHandler.sendMessage(Message.obtain(mHandler, MSG_AUTH_EXECPTION_ERROR, message));
		}
	}
	
	/**
	 * Only sets isMessageCome, on mHandler's thread.
	 */
	public void handleMessage() {
		if (mHandler != null) {
			mHandler.sendMessage(Message.obtain(mHandler, HANDLE_MESSAGE_TW));
		}
	}
	/**
	 * Instance handler that runs all download, auth and C2DM Messages on its looper; it ignores
	 * every message while myActivity is null.
	 */
	private final Handler mHandler = new Handler() {

		@Override
		public void handleMessage(final Message msg) {
			if (myActivity == null) {
				return;
			}

			switch (msg.what) {
			// Creates a new horizontal, non-cancelable progress dialog titled with msg.obj, which
			// replaces any earlier reference.
			case MSG_DOWNLOAD_SHOW:
				mProgressDialog = new ProgressDialog(CartoonWars2Launcher.getMyActivity());
				mProgressDialog.setTitle((String) msg.obj);
				mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
				mProgressDialog.setCancelable(false);
				mProgressDialog.setIndeterminate(false);
				mProgressDialog.show();
				break;

			// arg1 is the total size; MSG_REPORT_PROGRESS later sets the current value against it.
			case MSG_DOWNLOAD_START:
				mProgressDialog.setMax(msg.arg1);
				break;

			// Success and failure both just close the dialog.
			case MSG_DOWNLOAD_SUCCEEDED:
			case MSG_DOWNLOAD_FAILED:
				mProgressDialog.dismiss();
				break;

			case MSG_REPORT_PROGRESS:
				mProgressDialog.setProgress(msg.arg1);
				break;

			// Reuses the same dialog as an indeterminate spinner while unzipping.
			case MSG_REPORT_UNZIPING:
				mProgressDialog.setTitle("Unziping...");
				mProgressDialog.setMessage("Please wait while unziping...");
				mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				mProgressDialog.setIndeterminate(true);
				mProgressDialog.show();
				break;
			case MSG_AUTH_EXECPTION_BLOCK:{
				final Dialog alert = new AlertDialog.Builder(CartoonWars2Launcher.getMyActivity())
			      .setTitle("경고")
			      .setMessage((String) msg.obj)
			      .setPositiveButton( "OK",
			        new DialogInterface.OnClickListener() {
			         public void onClick(DialogInterface dialog, int whichButton) {
							finish();						 
			         }
			        })
			     .create();
				alert.setCancelable(false);
		        alert.show();
		        break;}
			// Pass and error show the same cancelable warning, whose OK only closes it.
			case MSG_AUTH_EXECPTION_PASS:
			case MSG_AUTH_EXECPTION_ERROR:{
				final Dialog alert2 = new AlertDialog.Builder(CartoonWars2Launcher.getMyActivity())
			      .setTitle("경고")
			      .setMessage((String) msg.obj)
			      .setPositiveButton( "OK",
			        new DialogInterface.OnClickListener() {
			         public void onClick(DialogInterface dialog, int whichButton) {
								
			         }
			        })
			     .create();
				alert2.show();
		        break;}
			case HANDLE_MESSAGE_TW:{
				isMessageCome = true;
				break;}
			// Stores the new ID, then uploads it; sendRegistraionID reads the stored value back
			// from preferences, so the save must come first.
			case MSG_REPORT_C2DM_REGISTERED:
				String regiID = (String) msg.obj;
				saveRegistrationId(regiID);
				sendRegistraionID(loadRegistrationId());
				break;
			// Marks the ID as uploaded so that initializeC2dm skips the upload on later starts.
			case MSG_REPORT_C2DM_REGISTER_ID_UPLOAD_COMPLET:
				setRegisrationIdSent(true);
				break;
			}
		}
	};
	
	ProgressDialog mProgressDialog;
	
	/**
	 * Runs on every onResume, starting a new NexusTorchwood task with this activity and two server
	 * URLs.
	 */
	public void doTorchwood()
	{
		NexusTorchwood torchwood = new NexusTorchwood(this);
		torchwood.execute("http://torchwood.example/?key=YOUR_API_KEY",
				"http://torchwood.example/getTime.php");
	}
		
	public void reportC2dmReceived(final String[] _c2dmMessge) {
		if (mHandler != null) {
			mHandler.sendMessage(Message.obtain(mHandler, MSG_REPORT_C2DM_MESSAGE, _c2dmMessge));
		}
	}

	public void reportC2dmRegistered(final String _registrationId) {
		if (mHandler != null) {
			mHandler.sendMessage(Message.obtain(mHandler, MSG_REPORT_C2DM_REGISTERED, _registrationId));
		}
	}
	
	public void reportC2dmRegistrationIdUploadComplet() {
		if (mHandler != null) {
			mHandler.sendMessage(Message.obtain(mHandler, MSG_REPORT_C2DM_REGISTER_ID_UPLOAD_COMPLET));
		}
	}

	/**
	 * With no stored ID, registration starts in the background. With a stored ID, it is uploaded
	 * only while the regiSent flag is false, so a failed upload is retried on the next call.
	 */
	public void initializeC2dm() {
		String regiID = loadRegistrationId();	

		if (regiID == null) {
			C2dmRegisterTask registerTask = new C2dmRegisterTask();
			registerTask.execute();
		} else {
			if (isRegisrationIdSent() == false)	{
				sendRegistraionID(regiID);
			}
		}
	}
	
	/**
	 * Uses commit, so the ID is written before the upload that follows in mHandler reads it.
	 */
	private void saveRegistrationId(final String _id) {
		SharedPreferences settings = getSharedPreferences("MyPrefsFile", 0);
		SharedPreferences.Editor prefEditor = settings.edit();

		prefEditor.putString("registrationId", _id);
		prefEditor.commit();
	}
	
	/**
	 * Returns null when registration has not yet produced an ID.
	 */
	public String loadRegistrationId() {
		SharedPreferences settings = getSharedPreferences("MyPrefsFile",	0);
		return settings.getString("registrationId", null);
	}
	
	private void setRegisrationIdSent(final boolean _isSent) {
		SharedPreferences settings = getSharedPreferences("MyPrefsFile", 0);
		SharedPreferences.Editor prefEditor = settings.edit();

		prefEditor.putBoolean("regiSent", _isSent);
		prefEditor.commit();
	}
	
	private boolean isRegisrationIdSent() {
		SharedPreferences settings = getSharedPreferences("MyPrefsFile", 0);
		return settings.getBoolean("regiSent", false);
	}
	
	/**
	 * Uploads whatever ID is stored in preferences rather than its argument, and does nothing when
	 * none is stored; the upload is a ProfileSenderV9 task run with the argument "3".
	 */
	private void sendRegistraionID(final String _registrationId) {
		String _regiId = loadRegistrationId();

		if( _regiId != null ) {
			ProfileSenderV9 sendProfile = new ProfileSenderV9();

			sendProfile.setProfileData(this);
			sendProfile.setAdditionalC2dmInfo(this, _regiId);
			sendProfile.execute(new String[] { "3" });
		}
	}
	
	/**
	 * Sends the C2DM REGISTER intent to the gsf package; the PendingIntent extra identifies this
	 * app and the sender extra names the account that will push.
	 */
	private void registerC2DM() {
		Intent registrationIntent = new Intent("com.google.android.c2dm.intent.REGISTER").setPackage("com.google.android.gsf");
		registrationIntent.putExtra("app", PendingIntent.getBroadcast(this, 0, new Intent(), 0));
		registrationIntent.putExtra("sender", "push-sender@mail.example");
		startService(registrationIntent);
	}
	
	/**
	 * Mirror of registerC2DM that sends UNREGISTER with the same app PendingIntent.
	 */
	private void unregisterC2DM() {
		Intent unregIntent = new Intent("com.google.android.c2dm.intent.UNREGISTER").setPackage("com.google.android.gsf");
		unregIntent.putExtra("app", PendingIntent.getBroadcast(this, 0, new Intent(), 0));
		startService(unregIntent);
	}
	
	public void openRentevoCPIOfferWall() {
		RentevoGift.requestOffer();
	}

	/**
	 * Awards each gift entry whose name is "vc1" (type 0) or "vc2" (type 1) and whose value is an
	 * integer. For example name " VC1 " with value " 50 " awards type 0 with 50.
	 */
	@Override
	public void onGetGift(JSONObject jsonObj) {
		if(jsonObj != null) {
			try {
				// A missing "gift" array or a malformed entry throws JSONException, which ends the
				// whole loop, including entries not yet processed.
				JSONArray giftArr = jsonObj.getJSONArray("gift");
				int numOfGift = giftArr.length();
				
				for(int i=0; i<numOfGift; i++) {
					JSONObject data = giftArr.getJSONObject(i);
					String name = data.getString("name");
					String value = data.getString("value");
					
					// Skips an entry whose name or value is blank after trimming.
					if(name == null || value == null || name.trim().equals("") || value.trim().equals("")) continue;
					
					// Names are lower-cased and trimmed, so "VC2" and " vc2 " both match.
					String strName = name.toLowerCase().trim();
					String strValue = value.trim();
					
					try {
						int nValue = Integer.parseInt(strValue);
						int nItemType = -1;
						
						if(strName.equals("vc1")) {
							nItemType = 0;
						} else if(strName.equals("vc2")) {
							nItemType = 1;
						}
						
						// Unknown names leave nItemType at -1 and give no award.
						if(nItemType != -1) {
							JNINatives.nativeRentevoCPIAward(nItemType, nValue);
							// Confirms the whole JSON object after each awarded entry, so an
							// object with two valid entries is confirmed twice.
							RentevoGift.confirmRentevoGift(jsonObj.toString());
						}
						
					} catch (NumberFormatException e) {
						// A non-integer value such as "ten" skips only that entry.
						continue;
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onGetGiftFailed(String message) {
	}

	/**
	 * Both sign-in results just refresh the buttons from isSignedIn.
	 */
	@Override
	public void onSignInFailed() {
		setSigninButtonState();
	}

	@Override
	public void onSignInSucceeded() {
		setSigninButtonState();
	}
	
	/**
	 * Stored in a static flag, so the setting also applies to later instances.
	 */
	public void enableShowSigninButton(boolean isShow) {
		isShowSignButton = isShow;
	}
	
	/**
	 * Does nothing unless button display is enabled; otherwise it shows either the sign-in button
	 * or the logout and achievement buttons, switching on the UI thread.
	 */
	public void setSigninButtonState() {
		if (isShowSignButton) 
		{
			if (isSignedIn()) {
				myActivity.runOnUiThread(new Runnable() {					
					@Override
					public void run() {
						findViewById(R.id.buttonGoogleSignIn).setVisibility(View.GONE);
						findViewById(R.id.buttonGoogleLogout).setVisibility(View.VISIBLE);
						showAchievementButton();
					}
				});				
			} else {
				myActivity.runOnUiThread(new Runnable() {					
					@Override
					public void run() {
						findViewById(R.id.buttonGoogleSignIn).setVisibility(View.VISIBLE);
						findViewById(R.id.buttonGoogleLogout).setVisibility(View.GONE);
						hideAchievementButton();
					}
				});
			}
		}
	}
	
	/**
	 * Hides the sign-in, logout and achievement buttons, ignoring isShowSignButton.
	 */
	public void hideAllSignButton() {
		myActivity.runOnUiThread(new Runnable() {					
			@Override
			public void run() {
				findViewById(R.id.buttonGoogleSignIn).setVisibility(View.GONE);
				findViewById(R.id.buttonGoogleLogout).setVisibility(View.GONE);
				hideAchievementButton();
			}
		});
	}
	
	/**
	 * Shows the signed-in layout without checking isSignedIn or isShowSignButton.
	 */
	public void hideSigninButton() {
		myActivity.runOnUiThread(new Runnable() {					
			@Override
			public void run() {
				findViewById(R.id.buttonGoogleSignIn).setVisibility(View.GONE);
				findViewById(R.id.buttonGoogleLogout).setVisibility(View.VISIBLE);
				showAchievementButton();
			}
		});
	}
	
	public void showSigninButton() {
		setSigninButtonState();
	}

	/**
	 * Visibility changes are posted through myActivity.runOnUiThread, so these can be called from
	 * any thread.
	 */
	public void showAchievementButton() {
		myActivity.runOnUiThread(new Runnable() {					
			@Override
			public void run() {
				findViewById(R.id.buttonAchievementList).setVisibility(View.VISIBLE);
			}
		});
	}
	
	public void hideAchievementButton() {
		myActivity.runOnUiThread(new Runnable() {					
			@Override
			public void run() {
				findViewById(R.id.buttonAchievementList).setVisibility(View.GONE);
			}
		});
	}
	
	/**
	 * Unlocks only while signed in; the achievement id is the text of the string resource stored
	 * for achievementNum, and only numbers 1 to 26 are registered.
	 */
	public void unlockAchievement(int achievementNum) {
		if(isSignedIn()) {
			Games.Achievements.unlock(getApiClient(), getResources().getString(achievementItemMap.get(achievementNum).getIndex()));
		}
	}

	/**
	 * The CircleListener callbacks below are empty, so Circle events cause no action here.
	 */
	@Override
	public void onCircleGameResume() 
	{

		
	}

	@Override
	public void onCircleGameStart() 
	{

	}

	@Override
	public void onCircleLogoEnd() 
	{

		
	}

	@Override
	public void onCircleNewsClickEvent(String news) 
	{

		
	}

}
