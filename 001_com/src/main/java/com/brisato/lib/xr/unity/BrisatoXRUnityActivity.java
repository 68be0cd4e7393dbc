/*
 * Hosts the Unity player as an Android activity and bridges device services to it. Verification,
 * voice, gesture, head-position, marker and OS readiness callbacks become strings of the form
 * "code_payload", which notifyUnityMsg sends to a Unity object only while activityCreated is set,
 * from onCreate until onDestroy. onCreate sets up the VR service, finds Unity's SurfaceView to
 * pass on surface state, and registers listeners that live until onDestroy. onResume gets the
 * gesture, voice, 6DOF and marker services and a broadcast receiver, and onPause releases them
 * again. Recognised voice phrases and volume keys also change volume or screen brightness
 * directly.
 */
package com.brisato.lib.xr.unity;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.brisato.event.BrisatoEvent;
import com.brisato.event.BrisatoEventListener;
import com.brisato.event.BrisatoEventManager;
import com.brisato.lib.vr.BrisatoVR;
import com.brisato.lib.vr.BrisatoVRService;
import com.brisato.lib.vr.listener.NVRVerifyListener;
import com.brisato.lib.vr.verify.BrisatoPluginManager;
import com.brisato.lib.vr.video.BrisatoVideoCapture;
import com.brisato.service.Brisato6DOFService;
import com.brisato.service.BrisatoBaseVerifyService;
import com.brisato.service.BrisatoGestureService;
import com.brisato.service.BrisatoMarkerService;
import com.brisato.service.BrisatoOSService;
import com.brisato.service.BrisatoService;
import com.brisato.service.BrisatoVoiceService;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.util.ArrayList;
import java.util.Arrays;

import ralvaren.gesture.sdk.GestureEvent2;
import ralvaren.gesture.sdk.HoverEvent;

/**
 * Acts as the listener for every service it obtains, so each callback below runs with this
 * activity as receiver and forwards its data to Unity.
 */
public class BrisatoXRUnityActivity extends UnityPlayerActivity implements BrisatoBaseVerifyService.IServiceErrorListener,
		BrisatoVoiceService.IBrisatoVoiceListener, BrisatoGestureService.IBrisatoGestureListener,
		NVRVerifyListener, Brisato6DOFService.IBrisato6DOFListener, BrisatoMarkerService.IBrisatoMarkerListener{

    public static final int MAX_BRIGHT = 252;// 亮度总级别
    /**
     * The MSG_ codes from here on become the part before the first underscore in each string sent
     * by notifyUnityMsg, so Unity can tell callbacks apart by that prefix.
     */
    public static final int MSG_verifySucc = 1000;
    public static final int MSG_verifyFailed = 1001;
    public static final int MSG_onKeyStoreException = 1002;
    public static final int MSG_onGestureEvent = 1003;  // arg1: code
    public static final int MSG_onVoiceBegin = 1004;
    public static final int MSG_onVoiceEnd = 1005;
    public static final int MSG_onVoiceFinishResult = 1006;  // arg1: result
    public static final int MSG_onVoiceFinishError = 1007;  // arg1: errorcode, arg2: msg
    public static final int MSG_onVoiceVolume = 1008;  // arg1: volume

    public static final int MSG_onServiceReady = 1009;  // arg1: BrisatoService type ordinal, arg2: 1/0
    public static final int MSG_onHeadPosition = 1010;  // arg1: position array
    
    public static final int MSG_onMarkerLoadStatus = 1011;  // arg1: 1:started /2:lib error /3:camera busy
    
    public static final int MSG_onVoiceCancel = 1012;  // no args
    
    public static final int MSG_onServerApiReady = 1013;  
    public static final int MSG_onSysSleepApiReady = 1014; 
    public static final int MSG_onInteractionKeyEvent = 1015; 
    public static final int MSG_onInteractionTouchEvent = 1016; 
    public static final int MSG_onInteractionDeviceConnectEvent = 1017;  
    public static final int MSG_onGestureHoverEvent = 1018;  // arg1: e.getDeviceId();
   // e.getEventTime()
    // e.getLevel()
    // e.getX()
    // e.getY()
    static final String ACTION_TRACKER_RESET = "com.brisato.vr.sdk.action.reset";
    /**
     * Registered in registerResetReceiver together with ACTION_TRACKER_RESET; BrisatoReceiver
     * handles all three actions.
     */
    static  final String ACTION_LOWBATTERY = "com.nvr.action.ACTION_LOWBATTERY";
    static  final String ACTION_POWER = "com.nvr.action.ACTION_POWER";

    /**
     * Name of the Unity object that receives messages; onCreate replaces it with the
     * BRISATO_UNITY_VIEWER_NAME meta-data when that is present, so it must be set before any
     * message is sent.
     */
    public static String UNITY_VIEWER_MAIN_NAME = "NxrViewerMain";
    public static String VERSION = "1.3.4.20200318";
    private static final String TAG = "ccc";

    /**
     * Static gate for notifyUnityMsg: it is set at the start of onCreate and cleared in onDestroy,
     * and messages sent outside that window are dropped without notice.
     */
    public static boolean activityCreated = false;
    /**
     * Key passed to setIntKeyValue; NVR_STATE_SURFACE_CREATED is sent as its value, while
     * NVR_STATE_SURFACE_CHANGED is used as its own key with a {width, height} array.
     */
    public static final int NVR_STATE_CHANGED = 13; // int value
    public static final int NVR_STATE_SURFACE_CREATED = 14;
    public static final int NVR_STATE_SURFACE_CHANGED = 15;//int[2]:width,height

    private BrisatoOSService mBrisatoOService;
    private BrisatoVRService brisatoVRService;
    private AudioManager audioManager;
    private BrisatoGestureService mGestureService;
    private BrisatoVoiceService mVoiceService;

    private Brisato6DOFService m6DOFService;
    private BrisatoMarkerService mMarkerService;
    /**
     * Stays null until onCreate, which sets it to the OS service's channel code, or to "" when
     * that service is missing; a value starting with "MR" switches brightUp and brightDown to the
     * VR manager.
     */
    private String channelCode = null;

    /**
     * Non-null only between registerResetReceiver and unregisterResetReceiver, which lets both
     * methods run more than once safely.
     */
    BrisatoReceiver mReceiver;
    SurfaceView unitySurfaceView;
    public static Activity instance;
    /**
     * Held in a field so that unregisterSysApi can remove the same instance that registerSysApi
     * added; the readiness flag is sent to Unity as "1" or "0".
     */
    BrisatoOSService.IServerApiReadyListener iServerApiReadyListener = new BrisatoOSService.IServerApiReadyListener() {
        @Override
        public void onServerApiReady(boolean isReady) {
            notifyUnityMsg(MSG_onServerApiReady,isReady?"1":"0");
        }
    };

    BrisatoOSService.ISysSleepApiReadyListener iSleepApiReadyListener = new BrisatoOSService.ISysSleepApiReadyListener() {
        @Override
        public void onSysSleepApiReady(boolean isReady) {
            notifyUnityMsg(MSG_onSysSleepApiReady,isReady?"1":"0");
        }
    };
    
	/**
	 * Appends this package's listener to the colon-separated secure setting
	 * "enabled_vr_listeners". An unset value is treated as empty. A rejected write ends in the catch
	 * block and is only logged.
	 */
	private void enableVrSetting(){
		try{
	        ComponentName cn = new ComponentName(this.getPackageName(),"com.brisato.lib.vr.listener.NVRVrListener");
	        String flat = Settings.Secure.getString(this.getContentResolver(), "enabled_vr_listeners");
	        if (flat == null) {
	            flat = "";
	        }
	        if (!flat.contains(cn.flattenToShortString())) {
	            Settings.Secure.putString(this.getContentResolver(), "enabled_vr_listeners", flat + ":" + cn.flattenToString());
	            Log.d(TAG,"0.Settings.Secure.putString:enabled_vr_listeners,"+flat+":"+cn.flattenToString());
	        }
	        else{
	        	Log.d(TAG,"1.Settings.Secure.putString:"+flat);
	        }
		}
		catch(Exception e)
		{
			Log.d(TAG,"enableVrSetting fail!"+e.getLocalizedMessage());
			e.printStackTrace();
		}
    }

    
    /**
     * Depth-first search that returns the first SurfaceView found: a view is checked before its
     * children, and children in index order, so a SurfaceView nested under an earlier child wins
     * over a later sibling.
     */
    private SurfaceView findSurfaceView(View v)
    {
    	if(v==null)
    		return null;

    	SurfaceView ret =null;
    	if(v instanceof SurfaceView)
    	{
    		return (SurfaceView)v;
    	}

    	else if(v instanceof ViewGroup)
    	{
    		ViewGroup Parent = (ViewGroup)v;
    		int count = Parent.getChildCount();

    		for(int i=0;i<count;++i)
    		{
    			View v2 = Parent.getChildAt(i);
    			ret = findSurfaceView(v2);
    			if(ret!=null)
    				return ret;
    		}
    	}

    	return null;
    }
    

    /**
     * Builds the payload as the code, an underscore and msg; for example, code 1004 with a null
     * msg gives "1004_null", because Java string concatenation writes null as that text.
     */
    public  void notifyUnityMsg(int typeMsg,String msg)
    {
    	if(activityCreated)
    		UnityPlayer.UnitySendMessage(
    				UNITY_VIEWER_MAIN_NAME, 
    				"onHandleAndroidMsg", 
    				String.valueOf(typeMsg)+"_"+msg);
    }


    private  void notifyUnityMsg(int typeMsg)
    {
    	notifyUnityMsg( typeMsg,null);
    }


    /**
     * Called from onResume and paired with unregisterResetReceiver in onPause, so broadcasts
     * arrive only while the activity is in the foreground.
     */
    private void registerResetReceiver() {
        if (mReceiver == null) {
            mReceiver = new BrisatoReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction(ACTION_TRACKER_RESET);
            filter.addAction(ACTION_LOWBATTERY);
            filter.addAction(ACTION_POWER);
            this.registerReceiver(mReceiver, filter);
        }
    }

    /**
     * Unregisters before pausing and then clears the field, so initGestureService on the next
     * resume fetches a new service object and registers again.
     */
    void destroyGestureService(){
		if (mGestureService != null) {
			mGestureService.unregisterBrisatoGestureListener(this);
			mGestureService.onPause();
			mGestureService = null;
			}
    }

    void destroyVoiceService(){
    	if (mVoiceService != null) {
			mVoiceService.unregisterBrisatoVoiceListener(this);
			mVoiceService.onPause();
			mVoiceService = null;
			}
    }
    
    void initGestureService(){
		// Sets this activity as both error listener and gesture listener before onResume starts
		// the service, so no early callback is lost.
		mGestureService = (BrisatoGestureService)BrisatoService.getBrisatoService(BrisatoService.TYPE.GESTURE, this);
		if (mGestureService != null) {
		mGestureService.setServiceErrorListener(this);
		mGestureService.registerBrisatoGestureListener(this);
		mGestureService.onResume();
		}
		else
		{
			Log.e(TAG,"voice: getBrisatoGestureService");
		}
    }

    
    void initVoiceService(){
		// Same order as initGestureService; the voice PID is set before onResume, which starts the
		// service.
		mVoiceService = (BrisatoVoiceService)BrisatoService.getBrisatoService(BrisatoService.TYPE.VOICE, this);
		if (mVoiceService != null) {
		mVoiceService.setServiceErrorListener(this);
		mVoiceService.registerBrisatoVoiceListener(this);
		mVoiceService.setVoicePID(1536);
		mVoiceService.onResume();
		}
		else
		{
			Log.e(TAG,"voice: getBrisatoVoiceService");
		}
    }
    
    @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.e(TAG,"onActivityResult->"+requestCode+","+resultCode);
		if(mBrisatoOService!=null)
			mBrisatoOService.notifyActivityResult(requestCode, resultCode, data);
	}

	@Override  
    protected void onCreate (Bundle savedInstanceState)  
    {  
    	super.onCreate(savedInstanceState);
		// Runs before any other BrisatoVR call in this activity.
		BrisatoVR.clearBeforeInit();

		// Unity object names can be set per app through manifest meta-data; without that key the
		// default name stays.
		String metaViewer = BrisatoVR.getMetaData(this, "BRISATO_UNITY_VIEWER_NAME");
    	if(null != metaViewer){
    		UNITY_VIEWER_MAIN_NAME = metaViewer;
    	}
    	// Set before the view lookup, so an early return below still leaves messages enabled while
    	// the services stay uninitialised.
    	activityCreated = true;
		instance = this;
    	ViewGroup mView = (ViewGroup)this.getWindow().getDecorView();
        // Unity's content is expected as the first child of the decor view; if that is null,
        // onCreate returns without setting up the VR service, the OS service or any listener.
        mView = (ViewGroup)mView.getChildAt(0);
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        if(mView==null)
    	{
    		Log.e(TAG,"Error: Could not find top view.");
    		return ;
    	}
        unitySurfaceView = findSurfaceView(mView);
		BrisatoVR.initBrisatoVRServiceForUnity(this);
		
		brisatoVRService = BrisatoVR.getBrisatoVRService(this);
		// Sets the state key right after the service is obtained, before any surface callback can
		// report SURFACE_CREATED or SURFACE_CHANGED.
		brisatoVRService.setIntKeyValue(NVR_STATE_CHANGED, 4);
		mBrisatoOService = (BrisatoOSService)BrisatoService.getBrisatoService(BrisatoService.TYPE.OS, this);
		channelCode = mBrisatoOService==null?"":mBrisatoOService.getChannelCode();
		// Read once and captured by the surface callback below; when HMD_TYPE is "VR", surface
		// creation and size changes are not passed to the VR service.
		final boolean isHmdVR = "VR".equals(BrisatoVR.getMetaData(BrisatoXRUnityActivity.this,"HMD_TYPE"));
		if(unitySurfaceView!=null){
			unitySurfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
	    		@Override
	    		public void surfaceCreated(SurfaceHolder holder) {

	    			Log.d(TAG,"unity-surfaceview-surfaceCreated");
					if(brisatoVRService!=null && !isHmdVR)
						brisatoVRService.setIntKeyValue(NVR_STATE_CHANGED, NVR_STATE_SURFACE_CREATED);
	    		}
	    		@Override
	    		public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	    			Log.d(TAG,"unity-surfaceview-surfaceChanged."+format+","+width+","+height);
	    			// Video capture gets every size change whatever the HMD type, and is destroyed
	    			// with the surface.
	    			BrisatoVideoCapture.getInstance().onSurfaceChanged(null,width, height);
	    			if(brisatoVRService!=null && !isHmdVR)
	    			brisatoVRService.setIntArrayKeyValue(NVR_STATE_SURFACE_CHANGED, new int[]{width,height});
	    		}
	    		@Override
	    		public void surfaceDestroyed(SurfaceHolder holder) {
	    			Log.d(TAG,"unity-surfaceview-surfaceDestroyed");	
	    			BrisatoVideoCapture.getInstance().destroy();
	    		}
	    	});
		}
		// brisatoVRService is dereferenced here without a null check, unlike in the surface
		// callbacks.
		if(brisatoVRService.getPlatform().isPlatformVR9()){
			enableVrSetting();
		}
        
		// Long-lived registrations made here are undone in onDestroy in reverse order, after
		// unregisterSysApi.
		BrisatoPluginManager.getInstance().registerVerifyListener(this);
		BrisatoEventManager.getInstance().registerEventListener(listener);
		registerSysApi();
	
		Log.d(TAG,"Loading BrisatoXRUnityLib , Version is "+VERSION+" !,"+channelCode);
    }  
    
	@Override
	protected void onDestroy() {
		Log.d(TAG,"<XR>onDestroy.s");
		// Listeners are removed before activityCreated is cleared and the VR service and sensor
		// are destroyed, so late callbacks cannot reach torn-down services.
		unregisterSysApi();
		BrisatoEventManager.getInstance().unregisterEventListener(listener);
		BrisatoPluginManager.getInstance().unregisterVerifyListener(this);
		activityCreated = false;
		BrisatoVR.destroyBrisatoVRService();
		BrisatoVR.destroyNVRSensor();
		super.onDestroy();
		Log.d(TAG,"<XR>onDestroy.e");
	}
	
	/**
	 * Request code used for every permission request made by the event listener;
	 * onRequestPermissionsResult receives it back.
	 */
	static int REQUEST_CODE = 100;

    /**
     * Receives only the event types listed in receivedEventTypes; "e_rps" carries the permission
     * names under the "names" key of the object data map, and "e_vd" and "e_vp" are accepted but
     * ignored.
     */
    BrisatoEventListener listener = new BrisatoEventListener() {

		@Override
		public void handleEvent(BrisatoEvent event) {
			String type = event.getEventType();

			switch(type)
			{
				case "e_rps":
					final String [] permissionNames = (String[])event.getObjDataMap().get("names");
					// Moved to the UI thread because requestPermissions and the package manager
					// checks are called from the activity.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// Below API 23 the request does nothing. From API 23 on, only
							// permissions not yet granted are asked for, and if all are granted no
							// dialog is shown.
							if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
								BrisatoVR.logDebug("Unity.requestPermissions.SDK."+ Build.VERSION.SDK_INT);
								int l = permissionNames.length;
								ArrayList<String> al=new ArrayList<>();
								for(int i=0;i<l;++i)
								{
									if (getPackageManager().checkPermission(permissionNames[i], getPackageName()) != PackageManager.PERMISSION_GRANTED)
									{
										al.add(permissionNames[i]);
										BrisatoVR.logDebug("NEED GRANTE " + permissionNames[i]);
									}
								}
								if(!al.isEmpty())
								{
									String[] permissionTmp = al.toArray(new String[al.size()]);
									requestPermissions(permissionTmp, REQUEST_CODE);
								}
							}
						}
					});

					break;
				case "e_vd":	
					break;
				case "e_vp":
					break;
				default:
			}
	}

		@Override
		public String[] receivedEventTypes() {
			String [] t={"e_vd","e_vp","e_rps"};
			return t;
		}
	};

	
	@Override
	public void onRequestPermissionsResult(int requestCode,
			String[] permissions, int[] grantResults) {
		BrisatoVR.logDebug( "Unity.onRequestPermissionsResult:" + requestCode + ","
				+ Arrays.toString(permissions) + "," + Arrays.toString(grantResults));
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	@Override  
    protected void onPause ()  
    {  
    	Log.d(TAG,"<XR>onPause.s");
		Log.d(TAG,"<XR>onPause.s1");

		// Releases resources in roughly the reverse order of onResume: receiver, VR service pause,
		// gesture and voice, then 6DOF and marker listeners.
		unregisterResetReceiver();
		// Fetches the service again instead of using the field, so the pause reaches the current
		// service even if the field was never set.
		BrisatoVRService nibiruserver1 = BrisatoVR.getBrisatoVRService(this);

		if (nibiruserver1 != null) {
			nibiruserver1.onPause();
		}
		destroyGestureService();
		destroyVoiceService();

		if(m6DOFService!=null) {
			m6DOFService.unregisterBrisato6DOFListener(this);
			m6DOFService = null;
		}

		if(mMarkerService!=null)
		{
			// The marker service is not stopped here; only this activity's listeners are detached
			// and the reference is dropped, and onResume sets them again.
			mMarkerService.setServiceErrorListener(null);
			mMarkerService.setBrisatoMarkerListener(null);
			mMarkerService = null;
		}

		Log.d(TAG,"<XR>onPause.s2");
		super.onPause();
		// VR mode is turned off after the superclass pause and turned on again after the
		// superclass resume in onResume.
		BrisatoVR.setVrMode(this,false);
		Log.d(TAG,"<XR>onPause.e");
	}  
    
    @Override
    protected void onResume ()  
    {  
        Log.d(TAG,"<XR>onResume");
		registerResetReceiver();
		// This local shadows the brisatoVRService field, which keeps the value set in onCreate.
		BrisatoVRService brisatoVRService = BrisatoVR.getBrisatoVRService(this);
		if(brisatoVRService!=null)
			brisatoVRService.onResume();
		initGestureService();
		initVoiceService();

		// Each service is fetched again on every resume, because onPause sets these fields to
		// null.
		m6DOFService = (Brisato6DOFService)BrisatoService.getBrisatoService(BrisatoService.TYPE.SIX_DOF, this);
		if(m6DOFService!=null)
		{
			m6DOFService.setServiceErrorListener(this);
			m6DOFService.registerBrisato6DOFListener(this);
		}
		else
			Log.e(TAG,"m6DOFService null");

		mMarkerService = (BrisatoMarkerService)BrisatoService.getBrisatoService(BrisatoService.TYPE.MARKER, this);
		if (mMarkerService != null) {
			mMarkerService.setServiceErrorListener(this);
			mMarkerService.setBrisatoMarkerListener(this);
		}
		else
			Log.e(TAG,"mMarkerService null");

        super.onResume();
        BrisatoVR.setVrMode(this,true);
        Log.d(TAG,"<XR>onResume.e");
    }  

    @Override
	public void onServerVerifyFailed() {
    	Log.e(TAG,"onServerVerifyFailed");
	}

	@Override
	public void onVerifySuccess() {
    	notifyUnityMsg(MSG_verifySucc);
	}
	
	@Override
	public void onVerifyFailed(int code) {
		notifyUnityMsg(MSG_verifyFailed, String.valueOf(code));
	}

	/**
	 * The marker load result goes to Unity as MSG_onMarkerLoadStatus with "1" for started, "2" for
	 * a library error or "3" for a busy camera.
	 */
	@Override
	public void onStartSuccess() {
		notifyUnityMsg(MSG_onMarkerLoadStatus, "1");
	}

	@Override
	public void onFailedLibError() {
		notifyUnityMsg(MSG_onMarkerLoadStatus, "2");
	}

	@Override
	public void onFailedCameraBusy() {
		notifyUnityMsg(MSG_onMarkerLoadStatus, "3");
	}

	@Override
	public void onKeyStoreException() {
		notifyUnityMsg(MSG_onKeyStoreException);
	}

	@Override
	public void onVoiceCancel() {
		notifyUnityMsg(MSG_onVoiceCancel);
	}

	
	@Override
	public boolean onGestureEvent(GestureEvent2 e) {
		notifyUnityMsg(MSG_onGestureEvent, String.valueOf(e.getGesture()));
		return false;
	}


	@Override
	public boolean onHoverEvent(HoverEvent e) {
		// Payload is deviceId_eventTime_level_x_y, so Unity gets for example
		// "1018_3_12345_1_0.5_0.25" and must split on underscores.
		notifyUnityMsg(MSG_onGestureHoverEvent ,
				String.valueOf(e.getDeviceId())+"_"
				+e.getEventTime()+"_"
				+e.getLevel()+"_"
				+e.getX()+"_"
				+e.getY()
		);
		return false;
	}

	@Override
	public void onVoiceBegin() {
		notifyUnityMsg(MSG_onVoiceBegin);
	}

	@Override
	public void onVoiceEnd() {
		notifyUnityMsg(MSG_onVoiceEnd);
	}

	@Override
	public void onVoiceFinishError(int error, String all) {
		// Sends error code and text as "1007_error_all"; an underscore inside the text is not
		// escaped.
		notifyUnityMsg(MSG_onVoiceFinishError ,String.valueOf(error)+"_"+all);
	}

	@Override
	public boolean onVoiceFinishResult(String outstr) {
    	if(outstr.equals("增大音量"))
		{
			volumnUp();
		}
		else if(outstr.equals("减小音量"))
		{
			volumnDown();
		}
    	else if(outstr.equals("增大亮度"))
		{
			brightUp();
		}
		else if(outstr.equals("减小亮度"))
		{
			brightDown();
		}
		notifyUnityMsg(MSG_onVoiceFinishResult, outstr);
		return false;
	}

	@Override
	public void onVoiceVolume(int arg0) {
		notifyUnityMsg(MSG_onVoiceVolume, String.valueOf(arg0));
	}
	
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
		Log.d(TAG,"onKeyDown : "+keyCode+",event"+event.toString());
         // Volume keys return true after adjusting STREAM_MUSIC directly with flags 0 and showing
         // the remind box. The Unity method name depends on whether BrisatoVRUnityService is
         // inited, and the two names differ in case.
         if(keyCode == KeyEvent.KEYCODE_VOLUME_UP){
			// BrisatoVRUnityService.inited picks the receiving Unity object.
			if(BrisatoVRUnityService.inited){
				 UnityPlayer.UnitySendMessage(BrisatoVRUnityService.UNITY_VR_OBJ, "onVolumnUp", "");
			}else{
				UnityPlayer.UnitySendMessage(UNITY_VIEWER_MAIN_NAME, "OnVolumnUp", "");
			}
			
			
 			audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, 0);
			BrisatoRemindBox.createVolume(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));

             return true;
          }else if(keyCode == KeyEvent.KEYCODE_VOLUME_DOWN){
 			if(BrisatoVRUnityService.inited){
				 UnityPlayer.UnitySendMessage(BrisatoVRUnityService.UNITY_VR_OBJ, "onVolumnDown", "");
			}else{
				UnityPlayer.UnitySendMessage(UNITY_VIEWER_MAIN_NAME, "OnVolumnDown", "");
			}

 			audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, 0);
			BrisatoRemindBox.createVolume(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));

             return true;
          } 
		  else if (keyCode == KeyEvent.KEYCODE_POWER){
			  Log.d(TAG,"www--------------onKeyDown : "+keyCode+",event");
			  // The power key shows the close box and is consumed, so the superclass never
			  // receives it.
			  BrisatoRemindBox.createCloseBox();
			  return true;
		  }
         else if(keyCode == 57 || keyCode == 130){
        	   UnityPlayer.UnitySendMessage(UNITY_VIEWER_MAIN_NAME, "OnKeyDown", String.valueOf(keyCode));
         }
         
          return super.onKeyDown(keyCode, event);
    }

    
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event){
    	Log.d(TAG,"onKeyUp : "+keyCode+",event : "+event.toString());
    	// Mirrors the two key codes forwarded in onKeyDown, so Unity sees matching down and up
    	// events.
    	if(keyCode == 57 || keyCode == 130){
     	        UnityPlayer.UnitySendMessage(UNITY_VIEWER_MAIN_NAME, "OnKeyUp", String.valueOf(keyCode));
      }
     	return super.onKeyUp(keyCode, event);

    }
  
    
    void volumnDown(){
    	// Runs on the UI thread because voice callbacks may arrive on another thread.
    	runOnUiThread(new Runnable() {
    		@Override
    		public void run() {
    			AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
    			int currentVolume = am.getStreamVolume(AudioManager.STREAM_MUSIC);
    			// Steps down by 3 at or below 9 and by 2 above it, and never goes below 0: 9
    			// becomes 6, 10 becomes 8, and 2 would become -1 and is set to 0.
    			if (currentVolume <= 9) {
    				currentVolume -= 3;
    			} else {
    				currentVolume -= 2;
    			}
    			if (currentVolume < 0) {
    				currentVolume = 0;
    			}
    			am.setStreamVolume(AudioManager.STREAM_MUSIC,currentVolume, 0);
    		}
    	});
    }
    
    void volumnUp()
    {
    	runOnUiThread(new Runnable() {
    		@Override
    		public void run() {
    			AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
    			int currentVolume = am.getStreamVolume(AudioManager.STREAM_MUSIC);
    			// Steps are 3 below 9 and 2 from 9 up, clamped at the stream's reported maximum.
    			// For example, 8 becomes 11, and 14 becomes 15 when the maximum is 15.
    			if (currentVolume < 9) {
    				currentVolume += 3;
    			} else {
    				currentVolume += 2;
    			}
    			int maxVolume = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    			if (currentVolume > maxVolume) {
    				currentVolume = maxVolume;
    			}
    			am.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume, 0);
    		}
    	});
    }
    
    void brightUp()
    {
    	runOnUiThread(new Runnable() {
    		@Override
    		public void run() {

    			// A channel code starting with "MR" hands the change to the VR manager; otherwise,
    			// including when the OS service was missing and the code is "", the system
    			// brightness setting is changed.
    			if (brisatoVRService !=null && channelCode!=null && channelCode.startsWith("MR") ) {
    				// MR版使用参数设置亮度+
					if(brisatoVRService.getBrisatoVRManager()==null)
					{
						Log.e(TAG,"brisatoVRService.getBrisatoVRManager() == null");
						return ;
					}
					brisatoVRService.getBrisatoVRManager().setParameters("brightness","up");
				} else {
                    // If the setting is not found, the step starts from 0.
                    int currentBrightness = 0;

                    try {
                        currentBrightness = Settings.System.getInt(getContentResolver(), "screen_brightness");
                    } catch (Settings.SettingNotFoundException localSettingNotFoundException) {
                    }
                    // The step is 252 / 6 = 42, so for example 230 becomes 272 and is clamped to
                    // 252.
                    int brigntnessChangeValue = MAX_BRIGHT / 6;// 每次增减亮度为步长
                    currentBrightness = currentBrightness + brigntnessChangeValue;
                    if (currentBrightness >= MAX_BRIGHT) {
                        setScreenBrightness(MAX_BRIGHT);
                    } else {
                        setScreenBrightness(currentBrightness);
                    }
                }
    		}
    	});
    }
    
    void brightDown()
    {
    	runOnUiThread(new Runnable() {
    		@Override
    		public void run() {

    			if (brisatoVRService !=null && channelCode!=null && channelCode.startsWith("MR") ) {
    				// MR版使用参数设置亮度-
					if(brisatoVRService.getBrisatoVRManager()==null)
					{
						Log.e(TAG,"brisatoVRService.getBrisatoVRManager() == null");
						return ;
					}
					brisatoVRService.getBrisatoVRManager().setParameters("brightness","down");
				} else {
                    int currentBrightness = 0;

                    try {
                        currentBrightness = Settings.System.getInt(getContentResolver(),"screen_brightness");
                    } catch (Settings.SettingNotFoundException localSettingNotFoundException) {
                    }

                    // Same 42 step downwards; for example 30 becomes -12 and is set to 0.
                    int brigntnessChangeValue = MAX_BRIGHT / 6;// 每次增减亮度步长
                    currentBrightness = currentBrightness - brigntnessChangeValue;

                    if (currentBrightness <= 0) {
                        setScreenBrightness(0);
                    } else {
                        setScreenBrightness(currentBrightness);
                    }
                }
    		}
    	});
    }

	/**
	 * Writes the system setting first, ignoring a rejected write, and then sets this window's
	 * brightness from the same value anyway.
	 */
	private void setScreenBrightness(int brightnessValue) {
		try{
			Settings.System.putInt(getContentResolver(), "screen_brightness", brightnessValue);
		}catch(Exception e){
			e.printStackTrace();
		}
		Window window = getWindow();
		WindowManager.LayoutParams layoutParams = window.getAttributes();
		// Scales to the 0..1 range of window brightness; for example 126 gives 126 / 252 = 0.5.
		float percent = (brightnessValue) / (float) MAX_BRIGHT;
		layoutParams.screenBrightness = percent;
		window.setAttributes(layoutParams);
	}
    
    private void unregisterResetReceiver() {
        if (mReceiver != null) {
            this.unregisterReceiver(mReceiver);
            mReceiver = null;
        }
    }


    @Override
    public void onServiceReady(BrisatoService.TYPE type, boolean succ) {
        notifyUnityMsg(
        		MSG_onServiceReady, 
        		String.valueOf(type.ordinal())+"_"+
        		(succ?1:0) );
    }

    @Override
    public void onHeadPosition(float[] arg0) {
		// Flips the sign of the third element in the caller's own array before sending; for
		// example [0.1, 1.6, 0.3] becomes "[0.1, 1.6, -0.3]" in the Arrays.toString format.
		arg0[2] *= -1;
		notifyUnityMsg(MSG_onHeadPosition, Arrays.toString(arg0));
    }


	/**
	 * Called once from onCreate after the OS service is fetched; it does nothing if that service
	 * is null.
	 */
	void registerSysApi()
	{
		if (mBrisatoOService == null)
			return;
		mBrisatoOService.addServerApiReadyListener(iServerApiReadyListener);
		mBrisatoOService.addSysSleepApiReadyListener(iSleepApiReadyListener);

	}

	/**
	 * Called from onDestroy; it removes the same two listener instances that registerSysApi added.
	 */
	void unregisterSysApi()
	{
		if (mBrisatoOService == null)
			return;
		mBrisatoOService.removeServerApiReadyListener(iServerApiReadyListener);
		mBrisatoOService.removeSysSleepApiReadyListener(iSleepApiReadyListener);
	}
}
