/*
 * Native-backed game activity that loads the NHL2K library, keeps a static handle to itself, and
 * sets up analytics, ad tracking, game-center and download helpers in onCreate. Lifecycle
 * callbacks forward to those helpers. onResume switches show_touches and pointer_location off and
 * records which it changed, and onPause, onDestroy and ExitProgram put those back from that
 * record. On KitKat and later the system bars are kept hidden by a visibility listener plus a task
 * reposted every 3 seconds on mHandler. Static helpers reach the session through GetInstance, so
 * they need onCreate to have run.
 */
package com.ixvetor.nhl2k15;

import android.app.ActivityManager;
import android.app.NativeActivity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Debug;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.Menu;
import android.view.View;

import com.AdX.tag.AdXConnect;
import com.android.keyboard.KeyboardActivity;
import com.android.keyboard.KeyboardHandler;
import com.localytics.android.LocalyticsSession;
import com.playhaven.android.PlayHaven;
import com.playhaven.android.PlayHavenException;
import com.playhaven.android.data.CustomEvent;
import com.playhaven.android.req.CustomEventRequest;
import com.playhaven.android.req.OpenRequest;
import com.playhaven.android.req.RequestListener;
import com.ixvetor.Downloader.ExpansionDownload;
import com.ixvetor.turnbased.google.TurnBasedGame;
import com.ixvetor.utils.GameCenterBase;
import com.ixvetor.utils.google.GameCenter;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class MainActivity extends NativeActivity implements RequestListener  {
	
	static {
        // Runs once when the class is initialized, so the library is loaded before any native
        // method declared below can be called.
        System.loadLibrary("NHL2K");
    }
    
    /**
     * Set in onCreate and never cleared, so GetInstance returns null before the first onCreate and
     * the latest created activity afterwards.
     */
    private static MainActivity mInstance = null;
    
    Handler mHandler = null;
    /**
     * Stays null below KitKat, because initHideSystemUI returns before creating it.
     */
    Runnable mHideSysUiTask = null;
    ProgressDialog  mProgressBar = null;
    /**
     * Set to 1 only when setSystemSettings turned show_touches off, which tells
     * restoreSystemSettings to turn it back on; mPointerLocation works the same way for
     * pointer_location.
     */
    int             mShowTouches = 0;
    int             mPointerLocation = 0;
    
    public static MainActivity GetInstance(){
        return mInstance;
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	
    	mInstance = this;
    	// A Handler built here binds to the main thread's looper, and the repeating hide task
    	// needs it, so it must exist before initHideSystemUI runs.
    	mHandler = new Handler();
    	kbHandler = new KeyboardHandler(this);
    	initHideSystemUI();
    	initProgressBar();
    	ExpansionDownload.GetDownloader();
    	GameCenterBase.setActivity(this);
		
    	// Only for model names starting with "KF": achievements and leaderboards of the google
    	// GameCenter are switched off, and the amazon GameCenter is marked available and
    	// initialised.
    	if (isKindleFire()){
    		GameCenter.setEnableAchievement(false);
 		   	GameCenter.setEnableLeaderboard(false);
    		
	        com.ixvetor.utils.amazon.GameCenter.setAvailable(true);
	        com.ixvetor.utils.amazon.GameCenter.init();
    	}
    	
    	//adexchange
    	AdXConnect.getAdXConnectInstance(this.getApplicationContext(), false, 0);
    	AdXConnect.getAdXConnectEventInstance(this.getApplicationContext(), "Launch","" ,"" );
        
        //adx deep link
        Intent intent = this.getIntent();
        // When the starting intent carries a URI with a non-empty ADXID query parameter, that
        // value is sent as a "DeepLinkLaunch" event; a plain launch has null data and skips this.
        Uri data = intent.getData();
        if(data!=null){
	        String adx = data.getQueryParameter("ADXID");
	        if(adx != null && adx.length()>0)
	        	AdXConnect.getAdXConnectEventInstance(this.getApplicationContext(), "DeepLinkLaunch", adx ,"" );
        }
        
        // tracking service
        String key = GetLocalyticsAppKey();
        // The app key comes from the native library, so GetLocalyticsAppKey must resolve there;
        // the session is opened and uploaded at once.
        localyticsSession = new LocalyticsSession(this.getApplicationContext(),key );
        localyticsSession.open();                       // open the session        
        localyticsSession.upload(); 
        
        //playhaven 
        try {        	
        	// PlayHaven is configured from string resources, then an open request is sent; a
        	// PlayHavenException is only printed, so startup goes on.
        	PlayHaven.configure(this.getApplicationContext(), R.string.token, 
        			R.string.secret, R.string.app_id);
            
            OpenRequest open = new OpenRequest();
            open.send(this.getApplicationContext());
            
        } catch (PlayHavenException e) {
            e.printStackTrace();
        }
        
    }
    
    @Override
    protected void onStart(){
        super.onStart();

        GameCenter.onStart();
    }
    
    @Override
    protected void onStop(){
        super.onStop();

        GameCenter.onStop();
    }

    @Override
    protected void onPause(){
        super.onPause();
        
        // Puts back any setting that onResume turned off, so it is not left off while the app is
        // away.
        this.restoreSystemSettings();
        
        // Closes and uploads the session; onResume reopens the same object.
        localyticsSession.close();
        localyticsSession.upload();

        com.ixvetor.utils.amazon.GameCenter.onPause();
    }
    
    @Override
    protected void onResume(){
        super.onResume();
        
        this.setSystemSettings();
        
        localyticsSession.open();                       // open the session
        
        com.ixvetor.utils.amazon.GameCenter.onResume();
    }
    
    protected void onDestroy(){
    	super.onDestroy();
    	// Stops the hide task, which would otherwise keep reposting itself every 3 seconds after
    	// the activity is gone.
    	mHandler.removeCallbacks(mHideSysUiTask);
    	this.restoreSystemSettings();
    	com.ixvetor.utils.amazon.GameCenter.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);

        // Every result goes to both GameCenter and TurnBasedGame, whatever its request code.
        GameCenter.onActivityResult(requestCode, resultCode, data);

        TurnBasedGame.onActivityResult(requestCode, resultCode, data);
    }
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }
    
	@Override
    public void onWindowFocusChanged (boolean hasFocus){
		super.onWindowFocusChanged (hasFocus);
		// Passing 0 means no flag counts as already set, so on KitKat and later the bars are
		// re-hidden each time focus returns.
		if(hasFocus)
			hideSystemUI(0);
    }
    
    /**
     * True whenever this process is not the foreground one. Its importance is asked for, since the
     * platform lists only the app's own tasks.
     */
    public static boolean isApplicationInBackground() {
        final ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo();
        ActivityManager.getMyMemoryState(process);
        // Any importance other than foreground, including visible, counts as background.
        if (process.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
        	return true;
        }
        return false;
    }
    
    public int GetRunningAppMemInfo() {        

    	int myPid = android.os.Process.myPid();
    	ActivityManager activityManager = (ActivityManager) this
    	.getSystemService(ACTIVITY_SERVICE);

    	int pids[] = { myPid };
    	// Only this process's pid is asked for, so the returned array has exactly one entry;
    	// getTotalPss reports kilobytes.
    	Debug.MemoryInfo[] meminfoarray = activityManager
    	.getProcessMemoryInfo(pids); 

    	Debug.MemoryInfo meminfo = meminfoarray[0]; 
        
        return meminfo.getTotalPss();
    }

    public void ExitProgram() {
    	// Settings are restored first, because killProcess ends the process at once and onPause
    	// and onDestroy would not run.
    	restoreSystemSettings();
    	android.os.Process.killProcess(android.os.Process.myPid());
    	System.exit(0);
	}
    
    public void hideSystemUI(int visibility){
    	// The immersive flags used here need KitKat, so older versions do nothing.
    	if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT)
    		return;
    	
    	// If the masked visibility already equals the full set of flags applied below, the bars
    	// count as hidden and nothing is posted.
    	if ((visibility & 0x1706) == (View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE ))
    		return;

		// The decor view must be changed on the UI thread, and this public method can be called
		// from other threads.
		runOnUiThread(new Runnable() {
	    	       @Override
    	       public void run() {
				   getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE );
	    	       }
		   });
    }
    
    public void initHideSystemUI(){
    	if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT)
    		return;
    	
    	final View decorView = getWindow().getDecorView();
    	
    	// Hide the system bars.
        this.hideSystemUI(0);
    	
        // Hide the system bars again whenever they become visible.
        decorView.setOnSystemUiVisibilityChangeListener
                 (new View.OnSystemUiVisibilityChangeListener() {                
                     @Override
                     public void onSystemUiVisibilityChange(int visibility) {
                         // Every visibility change goes through hideSystemUI, which re-applies the
                         // flags unless they are all set already.
                         hideSystemUI(visibility);
                 }            
        });
        
        // This snippet hides the system bars every 3 seconds
        mHideSysUiTask = new Runnable(){
        	@Override
        	public void run(){
        		// Reads the current flags rather than passing 0, so no UI work is posted while the
        		// bars stay hidden; it then reposts itself until onDestroy removes it.
        		hideSystemUI(decorView.getSystemUiVisibility());
                mHandler.postDelayed(mHideSysUiTask, 3000);
        	}
        };
        // The first run is scheduled 3000 ms after onCreate; without this post the task never
        // starts.
        mHandler.postDelayed(mHideSysUiTask, 3000);
    }
    
    public static boolean isKindleFire(){
    	return (android.os.Build.MODEL.startsWith("KF"));
    }
    
    public static boolean isGlaxyS3(){
    	// True for any model name containing "93" anywhere, e.g. "XY-9300".
    	return (android.os.Build.MODEL.contains("93"));
    }
    
    /**
     * Created in onCreate; onPause, onResume and the static Localytics helpers use it without null
     * checks.
     */
    LocalyticsSession localyticsSession;
    
    public static String GetCurrentLanguage() {
    	// Gives the default locale's language code in lower case, e.g. "fr" when the default
    	// locale is French.
    	return Locale.getDefault().getLanguage().toLowerCase(Locale.getDefault());
    }
    
    void initProgressBar(){
    	// Neither back nor an outside touch cancels it, so only hideProgressBar closes it.
    	mProgressBar = new ProgressDialog(this, R.style.NewProgressDialog);
    	mProgressBar.setCancelable(false);
    	mProgressBar.setCanceledOnTouchOutside(false);
    	mProgressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
    }
    
    public void showProgressBar(){
    	if (mProgressBar != null){
	    	runOnUiThread(new Runnable() {
		    	       @Override
		    	       public void run() {
		    	    	   // Checked on the UI thread, after any hide posted before it.
		    	    	   if (!mProgressBar.isShowing()){
		    	    		   mProgressBar.show();
		    	    	   }
		    	       }
			   });
    	}
    }
    
    public void hideProgressBar(){
    	if (mProgressBar != null){
	    	runOnUiThread(new Runnable() {
		    	       @Override
		    	       public void run() {
		    	    	   // Checked on the UI thread, after any show posted before it.
		    	    	   if (mProgressBar.isShowing()){
		    	    		   mProgressBar.dismiss();
		    	    	   }
		    	       }
			   });
    	}
    }
    
    public void setSystemSettings(){
    	// The -1 default makes a missing setting count as not on; only a value of exactly 1 is
    	// changed.
    	if (Settings.System.getInt(getContentResolver(), "show_touches", -1) == 1){
    		Settings.System.putInt(getContentResolver(), "show_touches", 0);
    		mShowTouches = 1;
    	}
    	
    	if (Settings.System.getInt(getContentResolver(), "pointer_location", -1) == 1){
    		Settings.System.putInt(getContentResolver(), "pointer_location", 0);
    		mPointerLocation = 1;
    	}    	
    }
    
    public void restoreSystemSettings(){
    	// The flag is cleared after restoring, so a second call, such as onPause followed by
    	// onDestroy, writes nothing.
    	if (mShowTouches == 1){
    		Settings.System.putInt(getContentResolver(), "show_touches", 1);
    		mShowTouches = 0;
    	}
    	
    	if (mPointerLocation == 1){
    		Settings.System.putInt(getContentResolver(), "pointer_location", 1);
    		mPointerLocation = 0;
    	}
    }
    
    public void openKeyboard(){
    	Message msg = new Message();
    	kbHandler.sendMessage(msg);
    }
    
    public static KeyboardActivity kbInstance = null;
    
    private KeyboardHandler kbHandler;
    
    /**
     * If the native library lacks the matching symbol, a call throws UnsatisfiedLinkError.
     */
    public native String nativeGetLocalizedText(String key);
    public native void nativeAddError(int team, int e, int severity);
    public native String GetLocalyticsAppKey();

    public native void nativeOnStart();
    public native void nativeOnResume();
    public native void nativeOnPause();
    public native void nativeOnStop();
    public native void nativeOnActivityResult(int requestCode, int resultCode, Intent data);

    public static void SendLocalyticsEvent(String eventName,
    		String attribute1,
    		String attribVal1,
    		String attribute2,
    		String attribVal2,
    		String gameEvent){
        // Attribute 1 is always added, even when empty; attribute 2 only when both its name and
        // value are non-empty, e.g. ("Goal","Team","A","","","") tags "Goal" with {Team=A} and
        // nothing else. Null strings throw on length().
        Map<String, String> attributes = new HashMap<String, String>();
        attributes.put(attribute1, attribVal1);
        if (attribute2.length() > 0 && attribVal2.length() > 0)
        	attributes.put(attribute2, attribVal2);
        // Goes through GetInstance, so it throws if no activity has been created yet.
        GetInstance().localyticsSession.tagEvent(eventName,attributes);
        
        // A non-empty gameEvent is tagged as a separate event with no attributes.
        if (gameEvent.length() > 0)
        	GetInstance().localyticsSession.tagEvent(gameEvent);

    }
    
    public static void TagLocalyticsScreen(String view){
    	GetInstance().localyticsSession.tagScreen(view);    
    }

	/**
	 * Responses and errors from the custom event requests arrive here and are ignored.
	 */
	@Override
	public void handleResponse(String response) {
		
	}

	@Override
	public void handleResponse(PlayHavenException exception) {	
	}

    public void sendUpsightEvent(String event){
    	// Empty names are dropped; otherwise a one-key JSON object is built, e.g. "level_up"
    	// becomes {"level_up": 0}.
    	if (event.isEmpty()) return;
    	
    	String json = "";
    	json +="{\"";
    	json +=event;
    	json +="\": 0}";
    	
    	try{
	    	CustomEvent e = new CustomEvent(json);
	        CustomEventRequest request = new CustomEventRequest(e);
	        request.setResponseHandler(this);
	        // Send errors are swallowed, and replies go to the empty handleResponse methods.
	        request.send(this);
    	} catch (PlayHavenException exception) { }
    }
    
    public boolean isNetWorkAvailable()
    {
        // True only when an active network is connected or connecting; no service or no active
        // network gives false.
        ConnectivityManager cm = (ConnectivityManager)getSystemService(CONNECTIVITY_SERVICE);
        
        boolean avaliable = false;
        if (cm != null)
        {
            NetworkInfo info = cm.getActiveNetworkInfo();
            if (info!=null && info.isConnectedOrConnecting())
                avaliable=true;
        }
            
        return avaliable;
    }

}
