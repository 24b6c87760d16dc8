/*
 * Wraps Google Play in-app billing for the launcher activity as a lazily created singleton.
 * initialize builds the SKU list and IabHelper, runs setup, then queries inventory; startPurchase
 * launches the purchase flow for one product id, kept in productId. Purchase and inventory
 * callbacks both end in consumeAsync, and the consume callback grants the item through JNINatives
 * once per purchase flow, guarded by CartoonWars2Launcher.bPrepaid, then shows the gold or SP
 * dialog. A single loading dialog is shown before each async step and hidden when callbacks
 * return.
 */
package com.rentevo.cartoonwars.two.global;

import android.app.AlertDialog;
import android.util.Log;

import com.rentevo.cartoonwars.two.InAppData;
import com.rentevo.cartoonwars.two.JNINatives;
import com.rentevo.circle.utils.GvLoadingDialog;
import com.rentevo.nexus2.carrier.play.IabHelper;
import com.rentevo.nexus2.carrier.play.IabResult;
import com.rentevo.nexus2.carrier.play.Inventory;
import com.rentevo.nexus2.carrier.play.Purchase;

import java.util.ArrayList;

public class IABManager 
{
	/**
	 * Created on the first getInstance call and reused afterwards.
	 */
	private static IABManager mInstance;
	
	/**
	 * Request code passed to launchPurchaseFlow for the purchase activity's result.
	 */
	private static final int RC_REQUEST = 10001;
	// The helper object
	private IabHelper mHelper;
    private GvLoadingDialog mIabProgressDialog;

	// V3 상품 id
	private String mSkuStr = 
			"ctw2_3000g/ctw2_9900g/ctw2_18000g/ctw2_50000g/ctw2_162000g/ctw2_300000g/"+			// 골드
			"ctw2_30sp/ctw2_100sp/ctw2_180sp/ctw2_450sp/ctw2_1620sp/ctw2_3000sp/";
			
	private ArrayList<String> skuList;

	// IAB 로그 태그
	private String TAG = "IAB V3";
	private int itemSequence;		//아이템 순번
	private String itemName;		//아이템 이름
	/**
	 * Product from the latest startPurchase; both the inventory and purchase callbacks consume
	 * only a purchase whose SKU equals it.
	 */
	private String productId;		//아이템 id
		
	/**
	 * Holds the setup failure text passed to complain; stays null while setup succeeds.
	 */
	private String isNotSupported = null;
	private int checkCode = 0;
	private int errorCode = 0;
	private int subErrorCode = 0;
	
	public static IABManager getInstance() 
	{
		if( mInstance == null )
		{
			mInstance = new IABManager();
		}
		
		return mInstance;
	}

	/*
	 * Sets up in-app billing and queries the inventory
	 */
	public void initialize(boolean isDebug)
	{
		setSkuArrayList(mSkuStr);
		// Create the helper, passing it our context and the public key
		// to verify signatures with
		mHelper = new IabHelper(CartoonWars2Launcher.getMyActivity(), JNINatives.NativeGetPublicKey() );

		showIabProgress("Starting in-app billing settings...");

		mHelper.enableDebugLogging(isDebug);
		// Start setup. This is asynchronous and the specified listener
		// will be called once setup completes.
		mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
			public void onIabSetupFinished(IabResult result) {
				if (!result.isSuccess()) {
					// Oh noes, there was a problem.
					isNotSupported = "Problem setting up In-app Billing: "
							+ result;
					Log.d(TAG, isNotSupported);
					complain(isNotSupported);
					hideIabProgress();
					return;
				} 
				else {
		
					showIabProgress("Requesting Item details...");
					// IAB is fully set up. Now, let's get an inventory of
					// stuff we own.
					mHelper.queryInventoryAsync(true, getSkuArrayList(), mGotInventoryListener);
		
				}
			}
		});
	}
	
	
	/*
	 * Start Purchase
	 */
	public void startPurchase( String _productId )
	{
 		// When subscriptions are not reported as supported, this call only reruns setup and hides
 		// the loader; no purchase is launched.
 		if(!mHelper.subscriptionsSupported())
		{
			showIabProgress("Starting in-app billing settings...");
			mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
				public void onIabSetupFinished(IabResult result) {
					if (!result.isSuccess()) {
						// Oh noes, there was a problem.
						isNotSupported = "Problem setting up In-app Billing: "
								+ result;
						Log.d(TAG, isNotSupported);
						complain(isNotSupported);
					}
					else
					{
						Log.d(TAG, "V3 request setup success.");
					}
					
					hideIabProgress();
				}
			});
		}
		else
		{
			// Reset for each purchase so that mConsumeFinishedListener deposits this purchase
			// once.
			CartoonWars2Launcher.bPrepaid.set(false);
			checkCode = 0;
			errorCode = 0;
			subErrorCode = 0;
				
			productId = _productId;

			showIabProgress("Loading...");
			mHelper.launchPurchaseFlow(CartoonWars2Launcher.getMyActivity(), productId, RC_REQUEST,
					mPurchaseFinishedListener);					
		}
	}
	
	public IabHelper getIABHelper()
	{
		return mHelper;
	}
	
	/*
	 * SKU Array List
	 */
	private void setSkuArrayList( String _skus )
	{
		// Example: "a/b/" splits to ["a","b"]; any previous list is dropped and rebuilt.
		String[] _iab_msgs = _skus.split("/");
		if( skuList != null )
		{
			skuList.clear();
			skuList = null;
		}
		
		skuList = new ArrayList<String>();
		
		for (int i = 0; i < _iab_msgs.length; i++) 
		{
			skuList.add(_iab_msgs[i]);
		}
	}
	
	public ArrayList<String> getSkuArrayList()
	{
		return skuList;
	}
	
	/**
	 * Shows an error alert with the given message.
	 */
	private void complain(String message) 
	{
		// Adds an "Error: " prefix and shows the result through alert on the launcher activity.
		alert("Error: " + message);		
	}

	/**
	 * Shows an alert with the given message.
	 */
	private void alert(String message) 
	{
		AlertDialog.Builder bld = new AlertDialog.Builder(CartoonWars2Launcher.getMyActivity());
		bld.setMessage(message);
		// A null listener means OK just dismisses the dialog.
		bld.setNeutralButton("OK", null);			
		bld.create().show();
	}
	

	/*
	 * In-App Callbacks 
	 */
	IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener()
	{
		public void onQueryInventoryFinished(IabResult result, Inventory inventory) 
		{
			// Hidden before any check so that failures do not leave the loader on screen.
			hideIabProgress();

			if (mHelper == null) return;

			// Is it a failure?
			if (result.isFailure()) {
				complain("Failed to query inventory: " + result);
				return;
			}

			Log.d(TAG, "Query inventory was successful.");

			// Only a leftover purchase of the current productId is consumed; other owned items
			// stay as they are.
			if (inventory.hasPurchase(productId)) {
				Purchase purchase = inventory.getPurchase(productId);

				String paylod = purchase.getDeveloperPayload();
				if (paylod != null) {
					try {
						Integer.parseInt(paylod);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				if (purchase.getSku().equals(productId)) {
					showIabProgress("Comsuming...");
					// Consuming clears ownership so the product can be bought again, and it leads
					// to the grant in mConsumeFinishedListener.
					mHelper.consumeAsync(inventory.getPurchase(productId),
							mConsumeFinishedListener);
				}
			}
		}
	};

	IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener()
	{
		public void onIabPurchaseFinished(IabResult result, Purchase purchase) 
		{
			if (mHelper == null) return;

			// Is it a failure?
			if (result.isFailure()) {
				hideIabProgress();

				// 이미 보유한 아이템이면 인벤토리 조회 후 소모 처리
				if( result.getResponse() == 7 )
				{
					if (mHelper != null) 
					{
						mHelper.queryInventoryAsync(mGotInventoryListener);
					}
				}
				return;
			}

			String payLoad = purchase.getDeveloperPayload();
			if (payLoad != null) {
				try {
					Integer.parseInt(payLoad);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			// A purchase of a SKU other than the one requested is left unconsumed.
			if (purchase.getSku().equals(productId)) {

				showIabProgress("Comsuming...");
				mHelper.consumeAsync(purchase, mConsumeFinishedListener);
			}
		}
	};
	
	IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener(){
		public void onConsumeFinished(Purchase purchase, IabResult result) {

			hideIabProgress();

			if (mHelper == null) return;

			if (result.isSuccess()) {
				
				InAppData inAppData = CartoonWars2Launcher.getMyActivity().getInAppData();
				// bPrepaid false means this purchase flow has not been deposited yet; setting it
				// true stops a second consume callback from depositing again.
				if(CartoonWars2Launcher.bPrepaid.get() == false && inAppData != null)
				{
					System.out.println("+------------- 지급 ------------------");
					JNINatives.nativeOnTstorePreDeposit(inAppData.getItemType(), inAppData.getItemPriceIndex());
					CartoonWars2Launcher.bPrepaid.set(true);
				}
				
				if(inAppData != null){
					try{
						int nPrice = inAppData.getItemPrice();
						String strItemCode = inAppData.getPayCode();
						String strItemName = inAppData.getItemName();
						
						// Type 0 shows the gold dialog and type 1 the SP dialog; other types show
						// none but are still reported below.
						switch(inAppData.getItemType()){
							case 0:							// 골드
								CartoonWars2Launcher.getMyActivity().showBuyGoldDialog(inAppData.getItem());
								break;
								
							case 1:							// SP
								CartoonWars2Launcher.getMyActivity().showBuySpDialog(inAppData.getItem());
								break;
						}
						
						// Reported for every successful consume that has item data, whatever the
						// type or bPrepaid.
						JNINatives.nativeGoogleInAppBillingResult(nPrice, strItemName, strItemCode);
												
					}catch(NumberFormatException e){
						
					}
				}
			} else {
				complain("Error while consuming: " + result);
			}
		}

	};
	
	/*
	 * Loading dialog
	 */
    public void showIabProgress(String _message) 
    {
		// Only one loading dialog is held at a time; the old one is dismissed first.
		if (mIabProgressDialog != null) 
		{
			mIabProgressDialog.dismiss();
			mIabProgressDialog = null;
		}
		mIabProgressDialog = new GvLoadingDialog(CartoonWars2Launcher.getMyActivity());
		mIabProgressDialog.setCancelable(false);
		mIabProgressDialog.show();
	}

	public void hideIabProgress() 
	{
		// Kept on screen while the helper still has an async operation running.
		if (mIabProgressDialog != null && !isInappInProgress()) 
		{
			mIabProgressDialog.dismiss();
			mIabProgressDialog = null;
		}
	}
	
    public boolean isInappInProgress() {
    	if(mHelper == null)
    	{
    		return false;
    	}
        // Reads the helper's own flag; false before initialize creates the helper.
        return mHelper.mAsyncInProgress;
	}
}
