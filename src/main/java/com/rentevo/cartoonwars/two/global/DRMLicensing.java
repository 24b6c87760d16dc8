/*
 * Gates the start of the game. onCreate wires up the terms-and-certification screen, fills the
 * shared profile data, then runs startGameActivity, which either opens CartoonWars2Launcher at
 * once or first shows the terms WebView and certification frame. Each path out of the screen goes
 * through callGameActivitIntent, which hands the profile bundle to the launcher and finishes this
 * activity, or through finish when the user quits. Button listeners switch between the
 * certification and quit-confirm layouts and send the profile with mode "0" or "1". The static
 * myActivity lets the message handler ignore callbacks that arrive after onDestroy.
 */
package com.rentevo.cartoonwars.two.global;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.rentevo.nexus2.v9.NexusUtilsV9;
import com.rentevo.nexus2.v9.ProfileDataV9;
import com.rentevo.nexus2.v9.ProfileSenderV9;

public class DRMLicensing extends Activity
{
	/**
	 * Set in onCreate and cleared in onDestroy; mCertifiYesListener passes it to setAcceptTerms,
	 * and mMessageHandler drops every message while it is null.
	 */
	public static Activity 	myActivity 		= null;                			// 현재 액티비티
    public static int 		timesAppLaunched= 0;
    static int drmGraceRun = 0;
    private ProgressBar 	progress;        						// 프로그래스바
    private TextView 		textview;                         				// 텍스트뷰
    /**
     * Text for the dialog that onCreateDialog builds for any id other than 1111.
     */
    private String   		Msg;                                    		// 메세지
    private String 			version;                                        // 버전
    /**
     * Set false in onCreate; while it is false, onKeyDown finishes the activity on any key press.
     */
    private boolean 		armPassed;                                      // arm 통과 여부
        
	@Override
	public void onCreate(Bundle icicle) 
	{
		super.onCreate(icicle);
		armPassed = false;
		System.out.println("+----------------------------------------+");
		System.out.println("|------------ DRMLicensing --------------|");
		System.out.println("+----------------------------------------+");
		
		//초기화
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.drmview);
		myActivity = this; 

		// 버전 구하기
		try {
			// versionName is stored in the profile through setApp_ver below; "1.0.0" is used only
			// if the package manager cannot find this package.
			version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			version = "1.0.0";
		}

		//버튼 생성
		Button CertifiYesButton = (Button) findViewById( R.id.CertifiYes );
		CertifiYesButton.setOnClickListener( mCertifiYesListener );
		// Stays disabled until the checkbox is ticked; until then the visible CertifiYes1 button
		// only shows dialog 1111.
		CertifiYesButton.setEnabled(false);
		
		Button CertifiYesButton1 = (Button) findViewById( R.id.CertifiYes1);
		CertifiYesButton1.setOnClickListener( mCertifiYesListener1 );
		CertifiYesButton1.setEnabled(true);
		
		TextView Ver = (TextView)findViewById(R.id.CertifiVersion);
		Ver.setVisibility(View.VISIBLE);
		
		CheckBox chkbox = (CheckBox)findViewById(R.id.check1);
		chkbox.setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View v) 
			{
				Button CertifiYesButton = (Button) findViewById( R.id.CertifiYes );
				Button CertifiYesButton1 = (Button) findViewById( R.id.CertifiYes1);
				// Checked enables the agree button and hides the reminder button; unchecked
				// restores the reminder, so only one of the two does anything at a time.
				if (((CheckBox) v).isChecked()) {
					CertifiYesButton.setEnabled(true);
					CertifiYesButton1.setVisibility(View.INVISIBLE);
	             } else {
	            	CertifiYesButton.setEnabled(false);
	 				CertifiYesButton1.setVisibility(View.VISIBLE);
	            }
			}
		});
		
		//버튼 생성
		Button SmsYesButton = (Button) findViewById( R.id.SmsYes );
		SmsYesButton.setOnClickListener( mSmsYesListener );
		Button SmsCancelButton = (Button) findViewById( R.id.SmsCancel );
		SmsCancelButton.setOnClickListener( mSmsCancelListener );
		Button CloseYesButton = (Button) findViewById( R.id.closeYes );
		CloseYesButton.setOnClickListener( mCloseYesListener );
		Button CloseCancelButton = (Button) findViewById( R.id.closeCancel );
		CloseCancelButton.setOnClickListener( mCloseCancelListener );
		Button ConfirmOkButton = (Button) findViewById( R.id.ConfirmOk );
		ConfirmOkButton.setOnClickListener( mConfirmOkListener );
		// The close button swaps in the quit-confirm layout; closeCancel swaps back and closeYes
		// ends the activity.
		findViewById( R.id.button_close ).setOnClickListener( mCertifiCancelListener );
				
		//프로파일 정보 세팅
		ProfileDataV9.setSktAID("");									// SKA#
		ProfileDataV9.setGid(11950);									// 게임 id
		ProfileDataV9.setCompany((byte) 5);								// 회사코드
		ProfileDataV9.setSale_cd((byte) 14);							// 유통사코드
		
        ProfileDataV9.setApp_ver(version);								// 버전코드
        // Stored as a byte flag: 1 when NexusUtilsV9.isRooted() returns true, 0 otherwise.
        ProfileDataV9.setIs_rooting((byte)(NexusUtilsV9.isRooted()?1:0));	// 루팅여부

        //네트워크 암호화 사용 여부
        ProfileDataV9.setUsingNetworkEncryption( false );
       
        //Flurry API_KEY 셋팅
        ProfileDataV9.setFlurryApiKey( "YOUR_FLURRY_API_KEY");
       
        // Called after all the setters above; callGameActivitIntent later passes
        // getProfileBundle() to the launcher.
        ProfileDataV9.makeProfileBundleData();                                   // 템플릿 세팅끝
        
        // Kept last in onCreate because it may reach callGameActivitIntent, which finishes this
        // activity, and it uses the views and profile set up above.
        runArmService();
	}
	
    /**
     * Agree button: records acceptance, then sends the profile with argument "0"; mSmsYesListener
     * sends it with "1" and does not touch the acceptance flag.
     */
    View.OnClickListener mCertifiYesListener = new View.OnClickListener() 
    {
		public void onClick(View v) 
		{
			//동의 정보를 프로파일에 저장
			ProfileDataV9.setAcceptTerms(myActivity, true);
			
	        //프로필 정보 전송
			ProfileSenderV9 sendProfile = new ProfileSenderV9();
			sendProfile.setProfileData( DRMLicensing.this );
			sendProfile.execute(new String[] {"0"});
		}
 	};
 	
 	View.OnClickListener mCertifiYesListener1 = new View.OnClickListener() 
 	{
 		public void onClick(View v) 
 		{
 			// Id 1111 selects the terms-reminder dialog in onCreateDialog.
 			showDialog(1111);
 		}
 	};

     View.OnClickListener mCertifiCancelListener = new View.OnClickListener() 
     {
 		public void onClick(View v) 
 		{
 			LinearLayout CloseLayout = (LinearLayout) findViewById( R.id.gameCloseLayout);
 			CloseLayout.setVisibility(View.VISIBLE);
 			LinearLayout CertiLayout = (LinearLayout) findViewById( R.id.certifiSelectLayout);
 			CertiLayout.setVisibility(View.INVISIBLE);
 		}
  	};
  	
    View.OnClickListener mSmsYesListener = new View.OnClickListener() 
    {
		public void onClick(View v) 
		{
			ProfileSenderV9 sendProfile = new ProfileSenderV9();
    		sendProfile.setProfileData( DRMLicensing.this );
    		sendProfile.execute(new String[] {"1"});
		}
  	};
  	
    View.OnClickListener mSmsCancelListener = new View.OnClickListener() 
    {
		public void onClick(View v) 
		{
			// Skips the SMS step: hides the frame and goes straight to the game, the same as
			// mConfirmOkListener.
			hideCertificationFrame();
			callGameActivitIntent();
		}
  	};
  	
    View.OnClickListener mCloseYesListener = new View.OnClickListener() 
    {
		public void onClick(View v) 
		{
			// Leaves without launching the game.
			finish();
		}
  	};
  	
    View.OnClickListener mCloseCancelListener = new View.OnClickListener() 
    {
		public void onClick(View v) 
		{
			LinearLayout CloseLayout = (LinearLayout) findViewById( R.id.gameCloseLayout);
	        CloseLayout.setVisibility(View.INVISIBLE);
	        LinearLayout CertiLayout = (LinearLayout) findViewById( R.id.certifiSelectLayout);
	        CertiLayout.setVisibility(View.VISIBLE);
		}
  	};
  	
    View.OnClickListener mConfirmOkListener = new View.OnClickListener() 
    {
		public void onClick(View v) 
		{
			hideCertificationFrame();
			callGameActivitIntent();
		}
  	};
  	
  	private void startGameActivity( )
  	{
	  	System.out.println("+--------------------------");
	  	System.out.println("|startGameActivity()");
	  	
	  	// Only domestic users see terms and certification; everyone else goes straight to
	  	// callGameActivitIntent.
	  	boolean isDomestic = NexusUtilsV9.isDomestic(DRMLicensing.this);
	  	
	  	//국내는 본인 인증창 생성
	  	if(isDomestic) {
		  	//동의 여부 체크
		  	int accepted = ProfileDataV9.isTermsAccepted(DRMLicensing.this);
		  	// Only a result of exactly 1 counts as accepted; any other value shows the terms page.
		  	if(accepted == 1) 	//동의함
		  	{
		  		System.out.println("|DRMLicensing TermsAccepted");
		  		System.out.println("+--------------------------");
		  		callGameActivitIntent();
		  	}
		  	else
		  	{
			  	System.out.println("| Start Rentevo Certification");
			  	System.out.println("+--------------------------");
			  	WebView wb = (WebView)findViewById(R.id.wv1);
			  	wb.setBackgroundColor(Color.GRAY);
			  	// Terms are loaded from the APK's assets into the WebView inside the certification
			  	// frame before the frame is shown.
			  	wb.loadUrl("file:///android_asset/auth_terms_old.html");
			  	// Example: domestic user, terms not accepted, "profiled" preference false, so the
			  	// frame becomes visible and the activity stays open waiting for a button.
			  	showCertificationFrame();
		  	}
	  	}
	  	//해외는 바로 게임액티비티 실행.
	  	else
	  	{
	  		callGameActivitIntent();
	  	}
  	}
  	
  	public void callGameActivitIntent()
  	{
	  	System.out.println("+--------------------------");
	  	System.out.println("|callGameActivitIntent()");
	  	System.out.println("+--------------------------");
	    // game Launcher 실행
	    Intent iGameLauncher = new Intent( this , CartoonWars2Launcher.class);
	    // The profile bundle built in onCreate reaches the launcher as the "profileBundle" extra.
	    iGameLauncher.putExtra("profileBundle", ProfileDataV9.getProfileBundle()); //프로파일 넘겨줌
	    
	    startActivity( iGameLauncher );
	    // Finishing removes this screen from the back stack, so Back from the game does not return
	    // here.
	    finish();
  	}
	
  	/**
  	 * DRM 검사 없이 바로 게임 시작 처리
  	 */
	private void runArmService()
	{
		startGameActivity();
	}
        
    /**
     * Alert 다이알로그 생성 오버라이드
     */
    @Override
    protected Dialog onCreateDialog(int id) 
    {   
    	//동의 다이얼로그
    	if(id == 1111) {
			// Reminder opened by CertifiYes1 while the checkbox is unticked; its OK only closes
			// it.
			return new AlertDialog.Builder(this)
	        .setTitle("약관 동의")
	        .setMessage("개인정보 수집 및 이용안내에 동의해 주세요.")
	        .setPositiveButton("OK", new DialogInterface.OnClickListener() 
	        {
	    		public void onClick(DialogInterface dialog, int whichButton) 
				{
	            }
	        })
	        .create();
		} else{
			// Any other id gets a non-cancelable dialog showing Msg, whose OK finishes the
			// activity.
			return new AlertDialog.Builder(this)
	        .setMessage(Msg)
	        .setCancelable(false)
	        .setPositiveButton("OK", new DialogInterface.OnClickListener() 
	        {
	    		public void onClick(DialogInterface dialog, int whichButton) 
				{
					finish();
	            }
	        })
	        .setOnKeyListener(new DialogInterface.OnKeyListener() {
	        	// Consumes Menu, Search and Back so the dialog can only be left through OK; other
	        	// keys fall through as unhandled.
	        	public boolean onKey(DialogInterface dialog, int KeyCode, KeyEvent event) {
	        		switch(KeyCode){
	        		case KeyEvent.KEYCODE_MENU:
	        			return true;

	        		case KeyEvent.KEYCODE_SEARCH:
	        			return true;

	        		case KeyEvent.KEYCODE_BACK:
	        			return true;
	        		}
	        		return false;
	        	}
	        })
	        .create();
		}
    }
    
    public void hideCertificationFrame()
    {
    	FrameLayout CertifiFrame = (FrameLayout) findViewById( R.id.CertificationFrame);
    	CertifiFrame.setVisibility(View.INVISIBLE);
    }
    
    public void showCertificationFrame()
    {
    	// Reads "profiled" from MyPrefsFile with default false; when it is already true the frame
    	// is skipped and the game starts.
    	boolean isSendProfile =  getSharedPreferences("MyPrefsFile", MODE_PRIVATE).getBoolean("profiled", false);
    	if(isSendProfile == false)
    	{
    		System.out.println("+--------------------------");
		  	System.out.println("|showCertificationFrame  d");
		  	System.out.println("+--------------------------");
    		FrameLayout CertifiFrame = (FrameLayout) findViewById( R.id.CertificationFrame);
	    	CertifiFrame.setVisibility(View.VISIBLE);
    	} 
	    else
	    {
	    	callGameActivitIntent();
	    }
    }
    
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
    	// While armPassed is false, any key finishes the activity and the event is reported as
    	// handled.
    	if(armPassed == false)
    	{
    		finish();
    		return true;
    	}
    	else
    	{
    		return super.onKeyDown(keyCode,event);
    	}
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.i("DRMLicensing", "onPause()");
    }
    
    @Override
    protected void onDestroy() {
    	super.onDestroy();
		// Cleared so that handler messages arriving after this point are ignored.
		myActivity = null;
    	Log.i("DRMLicensing", "onDestroy()");
    }
    
	@Override
	public void onResume() 
	{
		super.onResume();
	}
	
	@Override
	public void onStart() 
	{
		super.onStart();
}
	
	/**
	 * ARM 예외처리 콜백함수
	 */
    static final private int MSG_AUTH_EXECPTION_BLOCK = 10;
    static final private int MSG_AUTH_EXECPTION_PASS = 11;
    static final private int MSG_AUTH_EXECPTION_ERROR = 12;
    final Handler mHandler = new Handler();


    /**
     * Each of these three posts msg as the Message obj to mMessageHandler, which handles it on the
     * main thread where the activity created it.
     */
    public void handleExceptionMessage(String msg) {
        mMessageHandler.sendMessage(Message.obtain(mMessageHandler, MSG_AUTH_EXECPTION_BLOCK, msg));
    }

    public void handleExceptionPassMessage(String msg) {
        mMessageHandler.sendMessage(Message.obtain(mMessageHandler, MSG_AUTH_EXECPTION_PASS, msg));
    }

    public void handleExceptionErrorMessage(String msg) {
        mMessageHandler.sendMessage(Message.obtain(mMessageHandler, MSG_AUTH_EXECPTION_ERROR, msg));
    }

    private final Handler mMessageHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
			// Messages that arrive after onDestroy are dropped instead of building a dialog on a
			// finished activity.
			if (myActivity == null) {
				return;
			}
			
            switch (msg.what) {
                case MSG_AUTH_EXECPTION_BLOCK:
                {
                    System.out.println("+-------------------------------");
                    System.out.println("|\tMSG_AUTH_EXECPTION_BLOCK\t" + 
                            "AlertDialog " + msg.arg1);
                    System.out.println("+-------------------------------");

                    // Block case: a non-cancelable warning whose OK finishes the activity, so the
                    // game is not launched on this path.
                    Dialog alert = new AlertDialog.Builder(DRMLicensing.this)
                            .setTitle("경고")
                            .setMessage((String)msg.obj)
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {

                                public void onClick(DialogInterface dialog, int whichButton) 
                                {
                                    finish();
                                }
                            })
                            .create();
                    alert.setCancelable(false);
                    alert.show();
                    break;
                }
                case MSG_AUTH_EXECPTION_PASS:
                // Pass and error both let the user continue: OK hides the frame and starts the
                // game. This dialog keeps the default cancelable setting, so dismissing it another
                // way leaves the screen as it is.
                case MSG_AUTH_EXECPTION_ERROR:
                {
                    System.out.println("+-------------------------------");
                    System.out.println("|DRM\tMSG_AUTH_EXECPTION_PASS\t " + msg.obj);
                    System.out.println("+-------------------------------");

                    Dialog passAlert = new AlertDialog.Builder(DRMLicensing.this)
                            .setTitle("경고")
                            .setMessage((String)msg.obj)
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    hideCertificationFrame();
                                    callGameActivitIntent();
                                }
                            })
                            .create();
                    passAlert.show();
                    break;
                }
                default:
                    break;
            }
        }
    };
}
