/*
 * Wraps a bound remote controller service behind IIControllerService. onStart binds the service,
 * the connection callback registers a listener stub with it, and onStop unregisters the stub,
 * unbinds and drops every app listener. Query and command methods forward to the service proxy
 * only while it is held and isEnable() holds; otherwise, or when a RemoteException is thrown, each
 * returns a fixed default. Events pushed by the service arrive on the stub as Bundles. They are
 * wrapped into event objects and posted to the UI thread, where a runnable reads the current
 * listener field and calls it if one is set. The stub also answers the service's questions about
 * mode, motion type, force and enable state from this object's fields.
 */
package ralvaren.controller.sdk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Service;
import android.bluetooth.BluetoothDevice;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * <pre>
 * <p>
 * 
 * 
 *   注意子线程调用
 * 
 * */
public class ControllerServiceImpl implements IIControllerService{

	/**
	 * Only read by the service through the stub's isGoogleMode; enableGoogle sets it at any time.
	 */
	private boolean isGoogleMode = false;//true为google模式
	
	private  Context mContext;
	private IControllerService mService;
	private IControllerListenerStub mListener = new IControllerListenerStub();
	private ServiceConnectionImpl mServiceConnection;
	private OnCKeyListener mOnCKeyListener;
	private OnCMotionListener mOnCMotionListener;
	private OnCQuatListener mOnCQuatListener;
	private OnCTouchListener mOnCTouchListener;
	private OnCSensorListener mOnCSensorListener;
	private OnCGestureListener mOnCGestureListener;
	private OnCBrainListener mOnCBrainListener;
	private OnCServiceListener mOnCServiceListener;
	private OnCFiveDTechListener mOnCFiveDTechListener;
	private OnDeviceListener mOnDeviceListener;
	private OnBatteryListener mOnBatteryListener;
	private OnCBikeListener mOnCBikeListener;
	
	/**
	 * Set true only after registerListener succeeds in onServiceConnected, and cleared by onStop
	 * and onServiceDisconnected.
	 */
	private boolean isServiceEnable = false;//service是否存活
	/**
	 * Shared by onResume, onPause and setFocus, with the last call winning. onStart also
	 * overwrites it with the bindService result, and the stub reports it to the service through
	 * isSdkEnable.
	 */
	private boolean enable = false;//顶层app是否是resume，onresume和onpause

	/**
	 * Reported to the service through the stub's isForce. The constructor clears it for a Service
	 * context, and setForce can override it afterwards.
	 */
	private boolean force = true;//service是否强制绑定
	
	/**
	 * Not used locally; the service reads it through the stub's getCMotionType.
	 */
	private int mMotionType = 0;//运动传感器类型，默认0
	/**
	 * Read by the stub and used on connection to pick the enableToast argument.
	 */
	private boolean isXVREngine = false;//是否正在适配XVREngine，为true时不开启toast提示
	private Handler mMainHandler;
	
	/**
	 * Records whether bindService returned true, so onStop calls unbindService only for a binding
	 * that exists; Android throws IllegalArgumentException when unbinding a connection that was
	 * never bound.
	 */
	private boolean bindRes = false;
	
	/**
	 * enable starts true so that calls made between onStart and the first onResume are not blocked
	 * by the host-state flag.
	 */
	public ControllerServiceImpl(Context context){
		
		this.mContext = context;
		if(mContext instanceof Service){
			force = false;
		}
		this.enable = true;
	}
	
	@Override
	public int checkAutoConn(String address) {
		
		// Same guard as every forwarding method below: no proxy, a disabled state or a
		// RemoteException all fall through to the default, here -2.
		if(mService != null && isEnable()){
			
			try {
				return mService.checkAutoConn(address);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		
		return -2;
	}
	
	@Override
	public void connect(BluetoothDevice device) {
		
		if(mService != null && isEnable()){
			
			try {
				mService.connect(device);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void disconnect(BluetoothDevice device) {
		
		if(mService != null && isEnable()){
			try {
				mService.disconnect(device);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}
	
	@Override
	public void enableGoogle(boolean enable) {
		isGoogleMode = enable;
	}

	@Override
	public void enableLog(boolean enable) {
		CLogN.DEBUG = enable;
	}

	@Override
	public CBikeEvent getCBikeEvent(int eventType) {
		
		// A null Bundle from the service also ends in null, so callers must test the result before
		// use.
		if(mService != null && isEnable()){
			try {
				
				Bundle bundle = mService.getCBikeEvent(eventType);
				if(bundle != null){
					return new CBikeEvent(bundle);
				}
				
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	@Override
	public CBlinkEvent getCBlinkEvent(int eventType) {
		
		if(mService != null && isEnable()){
			try {
				
				Bundle bundle = mService.getCBlinkEvent(eventType);
				if(bundle != null){
					return new CBlinkEvent(bundle);
				}
				
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	@Override
	public CBrainEvent getCBrainEvent(int eventType) {
		
		if(mService != null && isEnable()){
			try {
				
				Bundle bundle = mService.getCBrainEvent(eventType);
				if(bundle != null){
					return new CBrainEvent(bundle);
				}
				
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		return null;
	}
	
	@Override
	public List<CDevice> getCDevices() {
		if(mService != null && isEnable()){
			try {
				
				Bundle[] bundles = mService.getDevices();
				// Each Bundle becomes one CDevice in the service's order. When unavailable, the
				// method returns null rather than an empty list.
				List<CDevice> devices = new ArrayList<CDevice>();
				for (int i = 0; i < bundles.length; i++) {
					CDevice d = new CDevice(bundles[i]);
					devices.add(d);
				}
				return devices;
			
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	@Override
	public CFiveDTeachEvent getCFiveDTeachEvent(int eventType) {
		if(mService != null && isEnable()){
			try {
				
				Bundle bundle = mService.getCFiveDTechEvent(eventType);
				if(bundle != null){
					return new CFiveDTeachEvent(bundle);
				}
				
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	@Override
	public CGestureEvent getCGestureEvent(int eventType) {
		
		if(mService != null && isEnable()){
			try {
				
				Bundle bundle = mService.getCGestureEvent(eventType);
				if(bundle != null){
					return new CGestureEvent(bundle);
				}
				
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	@Override
	public int[] getCKeyState(int deviceId) {
		if(mService != null && isEnable()){
			try {
				
				return mService.getCKeyState(deviceId);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		// The fallback is 256 zero entries, so callers that index by key code read an idle state
		// instead of hitting null.
		return new int[256];
	}

	@Override
	public CMotionEvent getCMotionEvent(int eventType) {
		
		if(mService != null && isEnable()){
			try {
				
				Bundle bundle = mService.getCMotionEvent(eventType);
				if(bundle != null){
					return new CMotionEvent(bundle);
				}
				
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		return null;
	}
	
	@Override
	public CPoseEvent getCPoseEvent(int deviceId, int eventType) {

		if(mService != null && isEnable()){
			try {
				
				Bundle bundle = mService.getCPoseEvent(deviceId, eventType);
				if(bundle != null){
					return new CPoseEvent(bundle);
				}
				
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	@Override
	public CQuatEvent getCQuatEvent(int eventType) {
		
		if(mService != null && isEnable()){
			try {
				
				Bundle bundle = mService.getCQuatEvent(eventType);
				if(bundle != null){
					return new CQuatEvent(bundle);
				}
				
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		return null;
	}
	
	@Override
	public CSensorEvent getCSensorEvent(int deviceId, int eventType) {
		
		if(mService != null && isEnable()){
			try {
				
				Bundle bundle = mService.getCSensorEvent(deviceId, eventType);
				if(bundle != null){
					return new CSensorEvent(bundle);
				}
				
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	@Override
	public List<String> getCSupportDevices() {
		if(mService != null && isEnable()){
			try {
				String[] dv = mService.getSupportDevices();
				// A null or empty array yields null. Arrays.asList returns a fixed-size list
				// backed by the array, so add or remove on it throws
				// UnsupportedOperationException.
				if(dv != null && dv.length>0){
					return Arrays.asList(dv);
				}
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	@Override
	public CTouchEvent getCTouchEvent(int eventType) {
		if(mService != null && isEnable()){
			try {
				
				Bundle bundle = mService.getCTouchEvent(eventType);
				if(bundle != null){
					return new CTouchEvent(bundle);
				}
				
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	@Override
	public int[] getDeviceIds() {
		if(mService != null && isEnable()){
			try {
				return mService.getDeviceIds();
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		return null;
	}
	
	@Override
	public int getDeviceMode(String address) {
		if(mService != null && isEnable()){
			try {
				// A null or empty address returns -1 without any remote call.
				if (!TextUtils.isEmpty(address)) {
					return mService.getDeviceMode(address);
				}
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		return -1;
	}
	
	@SuppressLint("NewApi")
	@Override
	public int getDeviceType() {
		// Takes the type of the first device only. For example, devices [A(type 3), B(type 5)]
		// give 3, while no devices or a null first entry give -1.
		List<CDevice> cDevices = getCDevices();
		if (cDevices != null && !cDevices.isEmpty()) {
			CDevice device = cDevices.get(0);
			if (device != null) {
				return device.getType();
			}
		}
		return -1;
	}

	@Override
	public int getHandMode() {
		if(mService != null && isEnable()){
			try {
				return mService.getHandMode();
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		// While unbound or disabled, the hand mode reads as 0, not -1 like the other int queries.
		return 0;
	}
	

	@Override
	public String getParameters(String key) {
		if(mService != null && isEnable()){
			try {
				return mService.getParameters(key);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	@Override
	public int getVersion() {
		if(mService != null && isEnable()){
			try {
				return mService.getVersion();
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		return -1;
	}

	@Override
	public boolean isEnable() {
		// Both flags are needed: after onPause, enable is false, so every forwarding method
		// returns its default even though the service is still bound.
		return isServiceEnable && enable;
	}
	
	@Override
	public boolean isNoloConnected(int deviceId) {
		
		if(mService != null && isEnable()){
			try {
				return mService.isNoloConnected(deviceId);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		
		return false;
	}
	
	@Override
	public boolean isQuatConn() {
		
		if(mService != null && isEnable()){
			
			try {
				// Boolean.parseBoolean is true only for "true", ignoring case. Any non-null reply
				// returns at once, so "false" or "1" give false without scanning devices.
				String conn = mService.getParameters("current_device");
				if(conn != null) {
					return Boolean.parseBoolean(conn);
				}
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		//或者循环所有device，获取带有6轴的
		List<CDevice> devices = getCDevices();
		// Reached when the service is unavailable, the parameter is null or the call failed.
		// getCDevices applies the same guard, so a disabled state always ends at false.
		if(devices!= null && !devices.isEmpty()){
			for (CDevice controllerDevice : devices) {
				if(controllerDevice != null && controllerDevice.isQuat()){
					return true;
				}
			}
		}
		return false;
	}

	@Override
	public void onPause() {
		// Only blocks forwarding and event delivery; the binding and listeners stay in place.
		enable = false;
	}

	@Override
	public void onResume() {
		enable = true;
	}

	@Override
	public void onStart() {
		
		// Binding is attempted only when no proxy is held, so onStart while connected does
		// nothing.
		if(mService == null ){
			//避免重复bind
			if(mServiceConnection != null){
				// onStop also nulls every app listener and the main handler, so listeners set
				// before a repeated onStart must be set again afterwards.
				onStop();//再次bind前先unbind一次
			}
			mServiceConnection = new ServiceConnectionImpl();
			Intent intent = CUtils.getServiceIntent(mContext, null, "ralvaren.controller.service");
			// No service intent: the service listener is told false on the UI thread and nothing
			// is bound.
			if(intent == null){
				
				runOnUiThread(new CServiceRunnable(false));
				return;
			}
			// The bind result feeds both flags. If bindService returns false, bindRes and enable
			// are both false, isEnable stays false, and onStop later skips unbindService.
			bindRes = enable = mContext.bindService(intent, mServiceConnection, Context.BIND_AUTO_CREATE);
		}
	}

	@Override
	public void onStop() {
		
		// Unregistration must run before mService is cleared below, because it needs the proxy.
		if(mService != null){
			try {
				mService.unregisterListener(mListener);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
			
		}
		
		// Runnables already posted read their listener field only when they run, so clearing the
		// fields here makes pending events skip their callbacks. mListener and mContext stay, so a
		// later onStart can bind and register again.
		mOnCKeyListener = null;
		mOnCMotionListener = null;
		mOnCQuatListener = null;
		mOnCServiceListener = null;
		mOnCBrainListener = null;
		mOnCFiveDTechListener = null;
		mOnCGestureListener = null;
		mOnCSensorListener = null;
		mOnCTouchListener = null;
		mOnDeviceListener = null;
		mOnCBikeListener = null;
		mOnBatteryListener = null;
		mService = null;
		// With mService null and isServiceEnable false, every query returns its default until a
		// new binding registers.
		isServiceEnable = false;
		
		if(mContext != null){
			if (bindRes) {
				// mServiceConnection is dropped only after unbinding, since unbindService needs
				// the same instance that was bound.
				mContext.unbindService(mServiceConnection);
				bindRes = false;
			}
			mServiceConnection = null;
		}
		
		// After this, runOnUiThread falls back to a fresh main-Looper Handler until setMainHandler
		// is called again.
		mMainHandler = null;
	}
	
	/**
	 * An Activity context runs r on its UI thread. Otherwise the handler from setMainHandler is
	 * used. Without one, a new Handler tied to the main Looper posts r.
	 */
	void runOnUiThread(Runnable r){
		if(mContext!= null && mContext instanceof Activity){
			((Activity)mContext).runOnUiThread(r);
		}else{
			if(mMainHandler != null){
				mMainHandler.post(r);
			}else{
				// A new Handler is created for each post while no handler is set.
				Handler h = new Handler(Looper.getMainLooper());
				h.post(r);
			}
		}
	}
	

	@Override
	public void setBatteryListener(OnBatteryListener listener) {
		this.mOnBatteryListener = listener;
	}

	@Override
	public void setCBikeListener(OnCBikeListener listener) {
		this.mOnCBikeListener = listener;
	}

	@Override
	public void setCBrainListener(OnCBrainListener listener) {
		this.mOnCBrainListener = listener;
	}

	@Override
	public void setCFiveDTechListener(OnCFiveDTechListener listener) {
		this.mOnCFiveDTechListener = listener;
	}

	@Override
	public void setCGestureListener(OnCGestureListener l) {
		this.mOnCGestureListener = l;
	}

	@Override
	public void setCKeyListener(OnCKeyListener l) {
		this.mOnCKeyListener = l;
	}

	@Override
	public void setCMotionListener(OnCMotionListener l) {
		this.mOnCMotionListener = l;
	}

	@Override
	public void setCQuatListener(OnCQuatListener l) {
		this.mOnCQuatListener = l;
	}

	@Override
	public void setCSensorListener(OnCSensorListener l) {
		this.mOnCSensorListener = l;
	}

	@Override
	public void setCServiceListener(OnCServiceListener l) {
		this.mOnCServiceListener = l;
	}

	@Override
	public void setCTouchListener(OnCTouchListener l) {
		this.mOnCTouchListener = l;
	}
	
	/**
	 * Writes the same flag as onResume and onPause, so focus changes and lifecycle calls override
	 * each other.
	 */
	@Override
	public void setFocus(boolean isFocus) {
		enable = isFocus;
	}

	@Override
	public void setForce(boolean force) {
		this.force = force;
	}

	@Override
	public void setHandMode(int mode) {
		
		if(mService != null && isEnable()){
			try {
				mService.setHandMode(mode);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}
	
	@Override
	public void setMainHandler(Handler handler){
		this.mMainHandler = handler;
	}

	@Override
	public void setMotionType(int type) {
		this.mMotionType = type;
	}

	@Override
	public void setOnDeviceListener(OnDeviceListener l) {
		this.mOnDeviceListener = l;
	}

	@Override
	public void setParameters(String params) {
		if(mService != null && isEnable()){
			try {
				mService.setParameters(params);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void setXVREngine(boolean isXVREngine) {
		this.isXVREngine = isXVREngine;
	}
	
	/**
	 * Carries a connect-state change to the UI thread; the listener is read when run, not when
	 * posted.
	 */
	class CDeviceConnectState implements Runnable{
		int state;
		CDevice device;
		public CDeviceConnectState(int state,CDevice device) {
			this.state = state;
			this.device = device;
		}
		@Override
		public void run() {
			
			if(mOnDeviceListener!= null ){
				mOnDeviceListener.onDeviceConnectState(state, device);
			}
		}
		
	}

	class ServiceConnectionImpl implements ServiceConnection{

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			
			// asInterface gives a proxy for the binder, which may belong to another process.
			mService = IControllerService.Stub.asInterface(service);
			boolean success = false;
			try {
				// Registration failure calls onStop, which unbinds, clears the proxy and every app
				// listener, and leaves isServiceEnable false.
				mService.registerListener(mListener);
				success = true;
			} catch (RemoteException e) {
				success = false;
				onStop();
			}
			
			isServiceEnable = success;
			// Matches the value the stub returns from getVersion. The service version in the log
			// is -1 whenever isEnable() is false at this point.
			String aidl_version = "8";
			String sdk_version_name = "3.0.7";
			Log.i("Controller-SDK", ">>>>>>Welcome to use controller sdk" 
					+"\n>>>>>>SDK_VERSION_INT:"+aidl_version+
					"\n>>>>>>SDK_VERSION_NAME:"+sdk_version_name+
					"\n>>>>>>SERVICE_VERSION_INT:"+getVersion());
			// The result is posted whether or not registration succeeded, with the listener read
			// on the UI thread.
			runOnUiThread(new CServiceRunnable(isServiceEnable));
			
			if(isEnable()){
				try {
					// Toasts are turned on unless XVREngine mode is set, in which case false is
					// sent.
					mService.enableToast(isXVREngine?false:true);
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			// bindRes is left as is, so a later onStop still unbinds. Because mService is now
			// null, onStart will rebind, running onStop first since a connection object exists.
			mService = null;
			isServiceEnable = false;
		}
	}
	
	class CServiceRunnable implements Runnable{
		boolean isSucc;
		public CServiceRunnable(boolean isSucc) {
			this.isSucc = isSucc;
		}
		@Override
		public void run() {
			if(mOnCServiceListener != null){
				mOnCServiceListener.onCServiceResult(isSucc);
			}
		}
		
	}
	
	/**
	 * The service calls these methods, on binder threads for cross-process calls. Event methods
	 * build the event object first and then post it only when isEnable() holds, so delivery waits
	 * on the UI thread.
	 */
	class IControllerListenerStub extends IControllerListener.Stub{
		@Override
		public int getVersion() throws RemoteException {
			
			// Reports the same interface version that the connection log prints.
			return 8;
		}

		@Override
		public boolean isGoogleMode() throws RemoteException {
			return isGoogleMode;
		}

		@Override
		public int getCMotionType() throws RemoteException {
			return mMotionType;
		}

		@Override
		public boolean isSdkEnable() throws RemoteException {
			// Returns only the host-state flag, not whether registration succeeded.
			return enable;
		}

		@Override
		public boolean isForce() throws RemoteException {
			return force;
		}

		@Override
		public void onCMotionEvent(Bundle event) throws RemoteException {
			
			CMotionEvent e = new CMotionEvent(event);
			
			if(isEnable()){
				runOnUiThread(new CMotionEventRunnable(e));
			}
		}
		
		@Override
		public void onCQuatEvent(Bundle event) throws RemoteException {
			
			CQuatEvent e = new CQuatEvent(event);
			
			if(isEnable()){
				runOnUiThread(new CQuatEventRunnable(e));
			}
		}
		
		@Override
		public void onCRotationEvent(Bundle event) throws RemoteException {
		}

		@Override
		public void onCTouchEvent(Bundle event) throws RemoteException {
			
			CTouchEvent e = new CTouchEvent(event);
			
			if(isEnable()){
				runOnUiThread(new CTouchEventRunnable(e));
			}
		}

		@Override
		public void onCKeyDown(Bundle event) throws RemoteException {
			
			CKeyEvent e = new CKeyEvent(event);
			
			if(isEnable()){
				// Key-down and key-up both pass the event's own action, so routing in the runnable
				// follows that value, not which callback fired.
				runOnUiThread(new CKeyEventRunnable(e.getAction(),e));
			}
		}

		@Override
		public void onCKeyUp(Bundle event) throws RemoteException {
			
			CKeyEvent e = new CKeyEvent(event);
			
			if(isEnable()){
				runOnUiThread(new CKeyEventRunnable(e.getAction(),e));
			}
		}

		@Override
		public void onCGestureEvent(Bundle event) throws RemoteException {
			
			CGestureEvent e = new CGestureEvent(event);
			if(isEnable()){
				runOnUiThread(new CGestureRunnable(e));
				
			}
		}

		@Override
		public void onCBlinkEvent(Bundle event) throws RemoteException {
			
			CBlinkEvent e = new CBlinkEvent(event);
			if(isEnable()){
				// Blink events are delivered to the brain listener, which has a dedicated blink
				// callback.
				runOnUiThread(new CBlinkRunnable(e));
				
			}
		}

		@Override
		public void onCSensorEvent(Bundle event) throws RemoteException {
			
			CSensorEvent e = new CSensorEvent(event);
			if(isEnable()){
				runOnUiThread(new CSensorEventRunnable(e));
			}
		}

		@Override
		public void onCFiveDTechEvent(Bundle event)
				throws RemoteException {
			
			CFiveDTeachEvent e = new CFiveDTeachEvent(event);
			if(isEnable()){
				runOnUiThread(new CFiveDTechEventRunnable(e));
			}
		}

		@Override
		public void onDeviceConnectState(int state, Bundle event)
				throws RemoteException {
			CDevice device = new CDevice(event);
			// Posted without the isEnable check, so connect-state changes still reach the listener
			// while the host is paused.
			runOnUiThread(new CDeviceConnectState(state,device));
		}

		@Override
		public void onCBrainEvent(Bundle event) throws RemoteException {
			CBrainEvent e = new CBrainEvent(event);
			if(isEnable()){
				
				runOnUiThread(new CBrainRunnable(e));
			}
		}
		
		class CBrainRunnable implements Runnable{

			CBrainEvent event;
			public CBrainRunnable(CBrainEvent event) {
				this.event = event;
			}
			@Override
			public void run() {
				
				if(mOnCBrainListener != null){
					mOnCBrainListener.onCBrainEvent(event);
				}
				
			}
			
		}
		
		class CBlinkRunnable implements Runnable{

			CBlinkEvent event;
			public CBlinkRunnable(CBlinkEvent event) {
				this.event = event;
			}
			@Override
			public void run() {
				
				if(mOnCBrainListener != null){
					mOnCBrainListener.onCBlinkEvent(event);
				}
				
			}
			
		}
		
		class CFiveDTechEventRunnable implements Runnable{

			CFiveDTeachEvent event;
			public CFiveDTechEventRunnable(CFiveDTeachEvent event) {
				this.event = event;
			}
			@Override
			public void run() {
				
				if(mOnCFiveDTechListener != null){
					mOnCFiveDTechListener.onCFiveDTechEvent(event);
				}
				
			}
		}
		
		class CSensorEventRunnable implements Runnable{

			CSensorEvent event;
			public CSensorEventRunnable(CSensorEvent event) {
				this.event = event;
			}
			@Override
			public void run() {
				
				if(mOnCSensorListener != null){
					
					// The listener receives the event's type separately as well as the event
					// itself.
					mOnCSensorListener.onCSensorEvent(event.getType(),event);;
				}
				
			}
		}
		
		class CGestureRunnable implements Runnable{
			CGestureEvent event;
			public CGestureRunnable(CGestureEvent event) {
				this.event = event;
			}
			@Override
			public void run() {
				
				if(mOnCGestureListener != null){
					mOnCGestureListener.onCGestureEvent(event);
				}
				
			}
		}
		
		class CKeyEventRunnable implements Runnable{
			int action;
			CKeyEvent event;
			public CKeyEventRunnable(int action,CKeyEvent event) {
				this.action = action;
				this.event = event;
			}
			@Override
			public void run() {
				
				if(mOnCKeyListener != null){
					// Action 0 maps to key down and 1 to key up; any other action is dropped.
					if(action == 0){
						mOnCKeyListener.onCKeyDown(event.getKeycode(), event);
					}else if(action == 1){
						mOnCKeyListener.onCKeyUp(event.getKeycode(), event);
					}
					
				}
				
			}
		}
		
		class CTouchEventRunnable implements Runnable{
			CTouchEvent event;
			public CTouchEventRunnable(CTouchEvent event) {
				this.event = event;
			}
			@Override
			public void run() {
				
				if(mOnCTouchListener != null){
					mOnCTouchListener.onCTouchEvent(event);
				}
				
			}
		}
		
		class CMotionEventRunnable implements Runnable{
			CMotionEvent event;
			public CMotionEventRunnable(CMotionEvent event) {
				this.event = event;
			}
			@Override
			public void run() {
				
				if(mOnCMotionListener != null){
					mOnCMotionListener.onCMotionEvent(event);
				}
				
			}
		}
		
		class CQuatEventRunnable implements Runnable{
			CQuatEvent event;
			public CQuatEventRunnable(CQuatEvent event) {
				this.event = event;
			}
			@Override
			public void run() {
				
				if(mOnCQuatListener != null){
					mOnCQuatListener.onCQuatEvent(event);
				}
				
			}
		}

		@Override
		public boolean isXVREngine() throws RemoteException {
			return isXVREngine;
		}

		@Override
		public void onBatteryLevel(int power, Bundle event)
				throws RemoteException {
			
			// A null Bundle or a disabled state drops the battery report entirely.
			if(event != null && isEnable()){
				runOnUiThread(new BatteyRunnable(power,new CDevice(event)));
			}
		}
		
		@Override
		public void onCBikeEvent(Bundle event) throws RemoteException {
			
			CBikeEvent e = new CBikeEvent(event);
			
			if(isEnable()){
				runOnUiThread(new CBikeEventRunnable(e));
			}
		}

		@Override
		public boolean isCamreaGesture() throws RemoteException {
			return false;
		}
	}
	
	
	/**
	 * Delivers one battery level with its device; the listener is read when run.
	 */
	class BatteyRunnable implements Runnable{
		int power;
		CDevice device;
		public BatteyRunnable(int power, CDevice device) {
			this.power = power;
			this.device = device;
		}
		@Override
		public void run() {
			
			if(mOnBatteryListener != null){
				mOnBatteryListener.onDeviceBatteryLevel(power, device);
			}
		}
	}
	
	/**
	 * Delivers one bike event on the UI thread; the listener is read when run.
	 */
	class CBikeEventRunnable implements Runnable{
		
		CBikeEvent event;
		public CBikeEventRunnable(CBikeEvent event) {
			this.event = event;
		}
		@Override
		public void run() {
			
			if(mOnCBikeListener != null){
				mOnCBikeListener.onCBikeEvent(event);
			}
		}
	}

	@Override
	public void enableCameraGesture() {
	}

	@Override
	public int[] getCKeyState(int deviceId, int track) {
		if(mService != null && isEnable()){
			try {
				
				// Two-argument variant backed by getCKeyState2, with the same 256-zero fallback as
				// the single-argument form.
				return mService.getCKeyState2(deviceId, track);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		return new int[256];
	}

	@Override
	public CTouchEvent getCTouchEvent(int deviceId, int eventType) {
		if(mService != null && isEnable()){
			try {
				
				// Per-device variant using getCTouchEvent2; a null Bundle or an unavailable
				// service gives null.
				Bundle bundle = mService.getCTouchEvent2(deviceId, eventType);
				if(bundle != null){
					return new CTouchEvent(bundle);
				}
				
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		return null;
	}
}
