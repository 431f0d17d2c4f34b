/*
 * Bridges calls from the JavaScript game layer to native Android features. JSCall finds a public
 * method on the shared singleton by name and invokes it reflectively, so every bridge method has
 * the form String name(JSONArray). Most methods cast the stored context to Client, fetch a plugin
 * by key ("UniSDK", "Egret", "NgVoice", "AppDump", "share", "Permission") and pass the arguments
 * on. Data meant for the page is mostly pushed back later through the Egret plugin's sendToJS as
 * an event name plus a JSON string, and the direct return value is usually empty. setContext must
 * be called with a Client activity before any bridge call, because nearly every method casts and
 * dereferences that one shared field.
 */
package com.netease.w6;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.TrafficStats;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Debug;
import android.util.Log;

import com.netease.ntunisdk.base.SdkMgr;
import com.netease.ntunisdk.base.UniSdkUtils;
import com.netease.ntunisdk.util.cutout.CutoutUtil;
import com.netease.pushclient.PushManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Efunction{
	private static final String TAG = "Efunction";
	/**
	 * Suffix appended to the user and guest uids that setAndroidDrpfInfo reports as account_id and
	 * old_account_id.
	 */
	public static final String android_login_channel_ex = "@global.login.example";
	/**
	 * singleton
	 */
	private static Efunction instance = new Efunction();
	public static Efunction getInstance(){
		return instance;
	}
	
	/**
	 * Shared by all bridge methods and null until setContext runs. Most methods cast it to Client,
	 * and setAppInfo and setAndroidDrpfInfo also cast it to Activity.
	 */
	private Context context;
	public void setContext(Context con){
		context = con;	
	}
	
	/**
	 * 调用方法
	 * @param method 方法名称
	 * @param args 参数
	 */
	public String JSCall(String method, JSONArray args) {
		Log.d( TAG, "JSCall:" + method + ":" + args) ;
    	String res = "";
    	try {
			// getMethod matches only public methods whose single parameter type is exactly
			// JSONArray. The no-argument senders such as setAppInfo or setAppChannel therefore
			// raise NoSuchMethodException here, and the call returns "".
			Method m = instance.getClass().getMethod(method, JSONArray.class);
			// Any exception thrown inside the target method, including a failed Client cast or a
			// null context, arrives wrapped in InvocationTargetException and is caught below. The
			// bridge itself never throws. A void target such as openServiceView makes invoke
			// return null, so res becomes null rather than "".
			res = (String) m.invoke(instance, args);
    	
    	} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		}
    	// This is "" whenever lookup or invocation failed, so the caller cannot tell a failure
    	// from a method that returns an empty string.
    	return res;
	}
	
	/**
	 * @param args 传递多个值，JSON数组对象
	 * @return 测试字符串
	 */
	public String test(JSONArray args){
		// Returns a fixed string, which lets the JS side confirm that a call reached native code
		// and that the result came back.
		Log.d( TAG, "test:" + args) ;
		return "testxxxx";
	}
	
	public String JSNativeBrightSetup(JSONArray args){
		// Only logs and echoes its own name. Brightness is actually changed by
		// setWindowBrightness.
		Log.d( TAG, "JSNativeBrightSetup");
		return "JSNativeBrightSetup";
	}
	
	public String loginUILoad(JSONArray args){
		// The lookup key must match the name the plugin is registered under in Client. A wrong
		// cast here fails the whole call through JSCall.
		PluginUniSDK plugin = (PluginUniSDK) ((Client) context).getPlugin("UniSDK");
		plugin.loginUILoad();
		
		// The battery and network state are pushed after the login UI has loaded. They are guarded
		// on their own, so a failure while sending still returns "loginUILoad".
		try{
			((Client) context).notifyAllBatteryInfo();
			((Client) context).notifyNetworkState();
		}catch(Exception e){
			// 发送信息到前端，可能出现异常
			e.printStackTrace();
		}
		
		return "loginUILoad";
	}
	
	public String SycnBatteryAndNetWorkState(JSONArray args){
		// Same push as in loginUILoad but without loading the login UI, so the JS side can resync
		// these two states at any time.
		try{
			((Client) context).notifyAllBatteryInfo();
			((Client) context).notifyNetworkState();
		}catch(Exception e){
			// 发送信息到前端，可能出现异常
			e.printStackTrace();
		}
		
		return "";
	}
	
	public String loginRequest(JSONArray args){
		Log.d( TAG, "login: " + args.toString()) ;
		
		PluginUniSDK plugin = (PluginUniSDK) ((Client) context).getPlugin("UniSDK");
		// The arguments are forwarded unparsed, so their layout is defined by
		// PluginUniSDK.tryLogin, not here.
		plugin.tryLogin(args);
		
		return "";
	}
	
	public String setLoginToken(JSONArray args){
		Log.d( TAG, "set login token: " + args.toString());
		PluginUniSDK plugin = (PluginUniSDK) ((Client) context).getPlugin("UniSDK");
		plugin.setLoginToken(args);
		return "";
	}
	
	/**
	 * 外部平台，用户中心
	 * @param args
	 * @return
	 */
	public String userCenterRequest(JSONArray args){
		PluginUniSDK plugin = (PluginUniSDK) ((Client) context).getPlugin("UniSDK");
		plugin.userCenter();
		return "";
	}
	
	/**
	 * 上传用户信息
	 * @param args
	 * @return
	 */
	public String uploadUserInfo(JSONArray args) {
		PluginUniSDK unisdkPlugin = (PluginUniSDK) ((Client) context).getPlugin("UniSDK");
		// Both plugins receive the same array, UniSDK first. If the first call throws, AppDump is
		// never updated, because the exception ends this method.
		unisdkPlugin.uploadUserInfo(args);
		
		PluginAppDump appDumpPlugin = (PluginAppDump) ((Client) context).getPlugin("AppDump");
		appDumpPlugin.uploadUserInfo(args);
		
		return "";
	}
	
	/**
	 * 外部平台，聚合页面
	 * @param args
	 * @return
	 */
	public String userCompactRequest(JSONArray args){
		PluginUniSDK plugin = (PluginUniSDK) ((Client) context).getPlugin("UniSDK");
		plugin.showCompactView(true);
		return "";
	}
	
	/**
	 * 调起游戏内扫码界面，对接原生二维码扫描
	 * @param args
	 * @return
	 */
	public String openQRCodeScanner(JSONArray args){
		PluginUniSDK plugin = (PluginUniSDK) ((Client) context).getPlugin("UniSDK");
		plugin.callQRCodeScanner(args);
		return "";
	}
	
	/**
	 * 外部平台，游客转正
	 * @param args
	 * @return
	 */
	public String tryGuestBind(JSONArray args){
		PluginUniSDK plugin = (PluginUniSDK) ((Client) context).getPlugin("UniSDK");
		plugin.tryGuestBind(args);
		return "";
	}
	
	/**
	 * 外部平台，注销账号
	 * @param args
	 * @return
	 */
	public String tryLogout(JSONArray args){
		PluginUniSDK plugin = (PluginUniSDK) ((Client) context).getPlugin("UniSDK");
		plugin.tryLogout(args);
		return "";
	}
	
	public String setSDKJFGas3Url(JSONArray args){
		try{
			// A missing or non-string element 0 raises JSONException, and then the property is
			// left unchanged.
			String jf_gas3_url = args.getString(0);
			Log.d( TAG, "setSDKJFGas3Url:" + jf_gas3_url);
			// Stored as an SDK-wide string property, so the value applies to later SDK activity
			// rather than being sent anywhere now.
			SdkMgr.getInst().setPropStr("UNISDK_JF_GAS3_URL", jf_gas3_url);
		}catch (JSONException e) {
			e.printStackTrace();
		}

		return "";
	}
	
	/**
	 * 外部平台，支付
	 * @param args
	 * @return
	 */
	public String paymentRequest(JSONArray args){
		PluginUniSDK plugin = (PluginUniSDK) ((Client) context).getPlugin("UniSDK");
		plugin.tryPayment(args);
		return "";
	}
	
	/**
	 * 带购物车的商品结算
	 * @param args
	 * @return
	 */
	public String payByGoodscart(JSONArray args){
		PluginUniSDK plugin = (PluginUniSDK) ((Client) context).getPlugin("UniSDK");
		plugin.tryPaymentWithgoodscart(args);
		return "";
	}
	
	/**
	 * 送原生录音指令
	 * @param args
	 * @return
	 */
	public String sendRecordCmd(JSONArray args){
		// The plugin is fetched outside the try block. Only a missing args[0] is handled here.
		PluginNgVoice plugin = (PluginNgVoice) ((Client) context).getPlugin("NgVoice");
		try {
			plugin.doRecordCmd(args.getString(0));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return "";
	}
	
	/**
	 * 将视图修改至Egret
	 * @param args
	 * @return
	 */
	public String switchToEgret(JSONArray args){
		Log.d( TAG, "switchToEgret:" + args);
		
		((Client) context).switchToEgret();
		
		PluginEgret plugin = (PluginEgret) ((Client) context).getPlugin("Egret");
		
		// JS is notified only when the Egret plugin is hidden. The event this sends therefore
		// always carries hidden=true.
		if (!plugin.hidden)
			return "";
		
		try {
			JSONObject event = new JSONObject();
			event.put("hidden", plugin.hidden);
			plugin.sendToJS("nativeVisibleChange", event.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return "";
	}
	
	/**
	 * 保存键值对
	 * @param args
	 * @return
	 */
	public String setKV(JSONArray args){
		// The same preferences file is read by getKV and by setAppChannel, so all three methods
		// share one key space.
		SharedPreferences sp = context.getSharedPreferences("Xyh5PrefsFile", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		try {
			String key = args.getString(0);
			Object object = args.get(1);
			
			Log.d( TAG, "setKV:" + key + "," + object);
			// The type of element 1 decides the storage type. A String is stored as a string and
			// any other value is cast to Number and stored as a long. For example, ["score", 3.7]
			// stores 3. A boolean value fails the Number cast, and JSCall catches the resulting
			// exception.
			if (object instanceof String){
				editor.putString(key, (String) object);
			}else{
				editor.putLong(key, ((Number) object).longValue());
			}
			// commit writes synchronously, so a getKV that follows on any thread sees the value.
			editor.commit();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return "";
	}
	
	/**
	 * 读取键值对
	 * @param args
	 * @return
	 */
	public String getKV(JSONArray args){
		SharedPreferences sp = context.getSharedPreferences("Xyh5PrefsFile", Context.MODE_PRIVATE);
		
		JSONObject ret = new JSONObject();
		try {
			String key = args.getString(0);
			// Element 1 is both the default value and the type selector. Its type must match the
			// type the key was stored with, because SharedPreferences throws ClassCastException on
			// a mismatch. For example, ["name","guest"] with nothing stored yields
			// {"key":"name","value":"guest"}.
			Object object = args.get(1);
			
			ret.put("key", key);
			
			if (object instanceof String){
				ret.put("value", sp.getString(key, (String) object));
			}else{
				ret.put("value", sp.getLong(key, ((Number) object).longValue()));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Unlike most bridge methods, the result goes straight back through JSCall. A missing
		// element leaves ret as "{}" or with only "key" set.
		return ret.toString();
	}
	
	public String exit(JSONArray args){
		// Ends the process at once, so the return statement is never reached in practice.
		System.exit(0);
		return "";
	}
	
	/**
	 * 初始成UIManager
	 * @param args
	 * @return
	 */
	public String initedUIManager(JSONArray args){
		// 向Egret引擎发送初始化Input的指令
		PluginEgret plugin = (PluginEgret) ((Client) context).getPlugin("Egret");
		// These are the decor view's pixel size. Before the first layout pass they are 0.
		int deviceWidth = ((Client) context).getWindow().getDecorView().getWidth();
		int deviceHeight = ((Client) context).getWindow().getDecorView().getHeight();
		JSONObject jsonObject = new JSONObject();
		
		try {
			jsonObject.put("width", deviceWidth);
			jsonObject.put("height", deviceHeight);
			plugin.sendToJS("initNativeInputElement", jsonObject.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
        return "";
	}
	
	/**
	 * 刷新UI状态
	 * @param args
	 * @return
	 */
	public String refreshUIVisilityMode(JSONArray args){
		((Client) context).setSystemUIVisilityMode();
		return "";
	}
	
	/**
	 * 延时刷新UI状态
	 * @param args
	 * @return
	 */
	public String refreshUIVisilityModeDelay(JSONArray args){
		((Client) context).setSystemUiVisibilityDelay();
		return "";
	}
	
	/**
	 * 打开ClientInputView的界面
	 * @param args
	 * @return
	 */
	public String openKeyboard(JSONArray args){
		try {
			((Client) context).showInputView(args.getString(0),
											 args.getString(1),
											 args.getInt(2),
											 args.getInt(3),
											 args.getInt(4),
											 args.getInt(5),
											 args.getInt(6),
											 args.getInt(7),
											 args.getBoolean(8),
											 args.getInt(9));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return "";
	}
	
	/**
	 * 关闭ClientInputView的界面
	 * @param args
	 * @return
	 */
	public String closeKeyboard(JSONArray args){
		((Client) context).closeInputView();
		return "";
	}
	
	/**
	 * 刷新游戏画面
	 * @param args
	 * @return
	 */
	public String refreshGame(JSONArray args){
		PluginEgret plugin = (PluginEgret) ((Client) context).getPlugin("Egret");
		plugin.refreshGame();
		
		return "";
	}
	
	/**
	 * 获取手机的推送id
	 * @param args
	 * @return
	 */
	public String getDevId(JSONArray args){
		try{
			JSONObject event = new JSONObject();
			String devId = PushManager.getDevId();
			// An empty push id is replaced by the id cached in Xyh5PushClientReceiver.DEVID. A
			// null id is not replaced by this check.
			event.put("devId", "".equals(devId) ? Xyh5PushClientReceiver.DEVID : devId);
			PluginEgret plugin = (PluginEgret) ((Client) context).getPlugin("Egret");
			plugin.sendToJS("sendDevIdToServer", event.toString());
		}catch (JSONException e){
			e.printStackTrace();
		}
		return "";
	}
	
	/**
	 * 获取手机的内存占用情况
	 * @param args
	 * @return
	 */
	public String getMemoryInfo(JSONArray args){
		try{
			Debug.MemoryInfo memoryInfo = new Debug.MemoryInfo();
			Debug.getMemoryInfo(memoryInfo);
			long totalPss = memoryInfo.getTotalPss();
			JSONObject event = new JSONObject();
			// getTotalPss reports kilobytes, so multiplying by 1024 sends bytes. For example,
			// 150000 kB is sent as 153600000.
			event.put("mem_usage", totalPss * 1024);
			PluginEgret plugin = (PluginEgret) ((Client) context).getPlugin("Egret");
			plugin.sendToJS("updateMemoryInfo", event.toString());
		}catch (Exception e){
			e.printStackTrace();
		}
		return "";
	}
	
	/**
	 * 获取手机的电池情况
	 * @param args
	 * @return
	 */
	public String getBatteryInfo(JSONArray args){
		try{
			BatteryManager batteryManager = (BatteryManager) context.getSystemService(Context.BATTERY_SERVICE);
			// This is the remaining charge as a percentage from 0 to 100, read directly from
			// BatteryManager rather than from a broadcast.
			int currentLevel = batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
			JSONObject event = new JSONObject();
			event.put("battery_level", currentLevel);
			PluginEgret plugin = (PluginEgret) ((Client) context).getPlugin("Egret");
			plugin.sendToJS("updateBatteryInfo", event.toString());
		}catch (Exception e){
			e.printStackTrace();
		}
		return "";
	}
	
	/**
	 * 获取手机游戏的流量情况(kb)
	 * @param args
	 * @return
	 */
	public String getNetflowInfo(JSONArray args){
		try{
			ApplicationInfo aInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), 0);
			// The byte counts are totals for this app's uid. TrafficStats returns a negative value
			// when per-uid accounting is unsupported.
			long rx = TrafficStats.getUidRxBytes(aInfo.uid);
			long tx = TrafficStats.getUidTxBytes(aInfo.uid);
			// Nothing is sent only when both counters are unavailable. If just one is negative,
			// integer division turns -1 into 0 kB for that direction.
			if (rx < 0 && tx < 0) 
				return "";
			JSONObject event = new JSONObject();
			// Integer division truncates to whole kilobytes. For example, rx = 2,560,000 bytes is
			// sent as 2500.
			long dl = rx / 1024;
			long ul = tx / 1024;
			event.put("netflow_dl", dl);
			event.put("netflow_ul", ul);
			PluginEgret plugin = (PluginEgret) ((Client) context).getPlugin("Egret");
			plugin.sendToJS("updateNetflowInfo", event.toString());
		}catch (Exception e){
			e.printStackTrace();
		}
		return "";
	}
	
	/**
	 * 设置cache的最大容量
	 * @param args
	 * @return
	 */
	public String setCacheMaxSize(JSONArray args){
		try{
			// The value is passed on unchanged. Its unit and bounds are whatever
			// PluginEgret.setCacheMaxSize expects.
			long size = args.getLong(0);
			PluginEgret plugin = (PluginEgret) ((Client) context).getPlugin("Egret");
			plugin.setCacheMaxSize(size);
		}catch (Exception e){
			e.printStackTrace();
		}
		return "";
	}
    
    /**
     * 清除cache
     * @param args
     * @return
     */
	public String clearCache(JSONArray args){
		try{
			PluginEgret plugin = (PluginEgret) ((Client) context).getPlugin("Egret");
			plugin.clearCache();
		}catch (Exception e){
			e.printStackTrace();
		}
		return "";
	}
    
	/**
	 * 获取sdk唯一标识
	 * @param args
	 * @return
	 */
	public String getSdkUdid(JSONArray args){
		try{
			String sdkUdid = SdkMgr.getInst().getUdid();
			PluginEgret plugin = (PluginEgret) ((Client) context).getPlugin("Egret");
			// The id is handed to the plugin directly and also sent to JS as the sendSdkUdid
			// event, so both the native and the page side receive it.
			plugin.sendSdkUdid(sdkUdid);
			JSONObject event = new JSONObject();
			event.put("udid", sdkUdid);
			plugin.sendToJS("sendSdkUdid", event.toString());
		}catch (Exception e){
			e.printStackTrace();
		}
		return "";
	}
	
	/**
	 * 送原生实时语音指令
	 * @param args
	 * @return
	 */
	public String sendVoiceCmd(JSONArray args){
		PluginNgVoice plugin = (PluginNgVoice) ((Client) context).getPlugin("NgVoice");
		try {
			// Two string arguments are required. A missing second string means nothing is sent to
			// the voice plugin.
			plugin.doVoiceCmd(args.getString(0), args.getString(1));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return "";
	}
	
	/**
	 * 外部平台，客服中心
	 * @param args
	 * @return
	 */
	public String openCustomerServiceView(JSONArray args){
		PluginUniSDK plugin = (PluginUniSDK) ((Client) context).getPlugin("UniSDK");
		// Returns "" to JSCall, unlike the void openServiceView below, whose reflective call
		// returns null.
		plugin.openServiceView(args); 
		return "";
	}
	/**
	 * Does the same work as openCustomerServiceView but returns void, so calling it through JSCall
	 * gives back null.
	 */
	public void openServiceView(JSONArray args) {
		Log.d(TAG, "请求打开客服界面");		
		PluginUniSDK plugin = (PluginUniSDK) ((Client) context).getPlugin("UniSDK");
		plugin.openServiceView(args);
	}
	/**
	 * 外部平台，客服中心
	 * @param args
	 * @return
	 */
	public String closeCustomerServiceView(JSONArray args){
		PluginUniSDK plugin = (PluginUniSDK) ((Client) context).getPlugin("UniSDK");
		plugin.closeServiceView(args);
		return "";
	}
	
	/**
	 * 设置自定义客服token
	 * @param args
	 * @return
	 */
	public String setCustomerServiceToken(JSONArray args){
		PluginUniSDK plugin = (PluginUniSDK) ((Client) context).getPlugin("UniSDK");
		plugin.setServiceToken(args);
		
		return "";
	}
	public String reciveCustomerServiceMsg(JSONArray args) {
		// Accepts the call and does nothing.
		return "";
	}
	
	/**
	 * 发送egret资源更新步骤日志
	 * @return
	 */
	public String sendUpdateResLog(JSONArray args){
		PluginUniSDK plugin = (PluginUniSDK) ((Client) context).getPlugin("UniSDK");
		try {
			// Element 0 must be an integer step code for updateLog.
			plugin.updateLog(args.getInt(0));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return "";
	}

	public String closeClient(JSONArray args){
		// Ends the process exactly as exit does.
		System.exit(0);
		return "";
	}
	
	/**
	 * Sends the app and login channels without the isFirstLogin flag that setAppChannel adds.
	 */
	public String getOnlyAppChannel(JSONArray args){
		try {
			JSONObject jsonObject = new JSONObject();
			
			jsonObject.put("appChannel", SdkMgr.getInst().getPropStr("APP_CHANNEL"));
			jsonObject.put("loginChannel", SdkMgr.getInst().getPropStr("LOGIN_CHANNEL"));
			
			PluginEgret plugin = (PluginEgret) ((Client) context).getPlugin("Egret");
			plugin.sendToJS("setOnlyAppChannel", jsonObject.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return "";
	}
	
	/**
	 * Takes no arguments, so JSCall cannot reach it by name. It runs only through getAppInfo.
	 */
	public String setAppChannel(){
		SharedPreferences sp = context.getSharedPreferences("Xyh5PrefsFile", Context.MODE_PRIVATE);
		
		try {
			JSONObject jsonObject = new JSONObject();
			
			jsonObject.put("appChannel", SdkMgr.getInst().getPropStr("APP_CHANNEL"));
			jsonObject.put("loginChannel", SdkMgr.getInst().getPropStr("LOGIN_CHANNEL"));
			// Defaults to true when the key has never been written to the shared preferences file.
			jsonObject.put("isFirstLogin", sp.getBoolean("isFirstLogin", true));
			
			PluginEgret plugin = (PluginEgret) ((Client) context).getPlugin("Egret");
			plugin.sendToJS("setAppChannel", jsonObject.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return "";
	}
	
	/**
	 * 获取App信息
	 * */
	public String getAppInfo(JSONArray args){
		// Sends four separate events in this order. A JSONException is caught inside each sender,
		// so it does not stop the next one. Any other exception, such as a failed Activity cast in
		// setAppInfo, ends the sequence early.
		setAppInfo();
		setAppChannel();
		setJFInfo();
		setAndroidDrpfInfo();
		return "";
	}
	/**
	 * 获取JF信息
	 * */
	public String setJFInfo(){
		try {
			JSONObject jsonObject = new JSONObject();
			
			// Sends a single SDK property under its own property name.
			jsonObject.put("JF_LOG_KEY", SdkMgr.getInst().getPropStr("JF_LOG_KEY"));
			
			PluginEgret plugin = (PluginEgret) ((Client) context).getPlugin("Egret");
			plugin.sendToJS("JFInfo", jsonObject.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return "";
	}
	/**
	 * 获取App信息
	 * */
	public String setAppInfo(){
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("device_model", UniSdkUtils.getMobileModel());
			jsonObject.put("os_name", SdkMgr.getInst().getPlatform());
			jsonObject.put("os_ver", UniSdkUtils.getMobileVersion());
			jsonObject.put("oaid", SdkMgr.getInst().getPropStr("OAID"));

			// 刘海屏数据
			Activity act = (Activity)this.context;
			jsonObject.put("hasCutout", CutoutUtil.hasCutout(act) ? 1:0);
			// Element 0 of the size array goes to "cw" and element 1 to "ch". The position array's
			// four elements go to "cl", "ct", "cr" and "cb" in index order.
			int[] wh = CutoutUtil.getCutoutWidthHeight(act);
			jsonObject.put("cw", wh[0]);
			jsonObject.put("ch", wh[1]);
			int[] lrtb = CutoutUtil.getCutoutPosition(act);
			jsonObject.put("cl", lrtb[0]);
			jsonObject.put("ct", lrtb[1]);
			jsonObject.put("cr", lrtb[2]);
			jsonObject.put("cb", lrtb[3]);
			// 分辨率
			int[] arrays = UniSdkUtils.getDisplayPixels(this.context);
			jsonObject.put("w", arrays[0]);
			jsonObject.put("h", arrays[1]);

			// READ_PHONE_STATE权限是否打开了
			PluginPermission plugin = (PluginPermission) ((Client)this.context).getPlugin("Permission");
			// Reported as 1 or 0 instead of a boolean, to match the cutout flag above.
			jsonObject.put("phone_st_per", (plugin.hasPermission(Manifest.permission.READ_PHONE_STATE)) ? 1 : 0);

			PluginEgret egretPlugin = (PluginEgret) ((Client)this.context).getPlugin("Egret");
			egretPlugin.sendToJS("setAppInfo", jsonObject.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return "";
	}
	/**
	 * 获取设备信息
	 * */
	public String setAndroidDrpfInfo(){
		try {
			JSONObject jsonObject = new JSONObject();
			
			jsonObject.put("ip", SdkMgr.getInst().getPropStr("LOCAL_IP"));
			// "uid" carries the same OAID property that is also sent as "oaid".
			jsonObject.put("uid",  SdkMgr.getInst().getPropStr("OAID"));
			jsonObject.put("device_model", UniSdkUtils.getMobileModel());
			jsonObject.put("os_name", SdkMgr.getInst().getPlatform());
			jsonObject.put("os_ver", UniSdkUtils.getMobileVersion());
			jsonObject.put("oaid", SdkMgr.getInst().getPropStr("OAID"));
			jsonObject.put("udid", SdkMgr.getInst().getUdid());
			jsonObject.put("network", UniSdkUtils.ntGetNetworktype(this.context));
			jsonObject.put("is_emulator", UniSdkUtils.isEmulator(this.context));
			jsonObject.put("is_root", UniSdkUtils.isDeviceRooted());
			jsonObject.put("oaid", SdkMgr.getInst().getPropStr("OAID"));
			jsonObject.put("deviceID", UniSdkUtils.getUnisdkDeviceId(this.context));
			jsonObject.put("app_channel", SdkMgr.getInst().getPropStr("APP_CHANNEL"));			
			jsonObject.put("transID", UniSdkUtils.getTransid(this.context));

			jsonObject.put("country_code", SdkMgr.getInst().getPropStr("COUNTRY_CODE"));
			jsonObject.put("platform", "Android");
			jsonObject.put("mac_addr", UniSdkUtils.getMacAddress(this.context));
			jsonObject.put("imei", UniSdkUtils.getMobileIMEI(this.context));
			jsonObject.put("country_code", SdkMgr.getInst().getPropStr("COUNTRY_CODE"));
			jsonObject.put("isp", UniSdkUtils.getMobileIMSI(this.context));
			jsonObject.put("app_ver", UniSdkUtils.getAppVersionName(this.context));
			// A present uid gets android_login_channel_ex appended. For example, "12345" becomes
			// "12345" followed by that suffix. A null uid is sent as an empty string.
			String account_id = SdkMgr.getInst().getPropStr("USERINFO_UID");
			if (account_id != null) {
				account_id += Efunction.android_login_channel_ex;
			} else {
				account_id = "";
			}
			jsonObject.put("account_id", account_id);
			// The variable is reused for the original guest uid, with the same suffix and null
			// rules, and is sent as old_account_id.
			account_id = SdkMgr.getInst().getPropStr("ORIGIN_GUEST_UID");
			if (account_id != null) {
				account_id += Efunction.android_login_channel_ex;
			} else {
				account_id = "";
			}
			jsonObject.put("old_account_id", account_id);

			// 刘海屏数据
			Activity act = (Activity)this.context;
			jsonObject.put("hasCutout", CutoutUtil.hasCutout(act) ? 1:0);
			int[] wh = CutoutUtil.getCutoutWidthHeight(act);
			jsonObject.put("cw", wh[0]);
			jsonObject.put("ch", wh[1]);
			int[] lrtb = CutoutUtil.getCutoutPosition(act);
			jsonObject.put("cl", lrtb[0]);
			jsonObject.put("ct", lrtb[1]);
			jsonObject.put("cr", lrtb[2]);
			jsonObject.put("cb", lrtb[3]);
			// 分辨率
			int[] arrays = UniSdkUtils.getDisplayPixels(this.context);
			jsonObject.put("w", arrays[0]);
			jsonObject.put("h", arrays[1]);			
			
			PluginEgret plugin = (PluginEgret) ((Client) context).getPlugin("Egret");
			plugin.sendToJS("setAndroidDrpfInfo", jsonObject.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return "";
	}
	
	/**
	 * 根据客户端条件记录日志
	 * @param args [action(0/1), key, value]
	 * @return
	 */
	public String setDumpCon(JSONArray args){
		try {
			// Three elements are expected in the order action, key, value. Action 1 binds the
			// condition, 0 unbinds it, and any other number is ignored.
			int action = args.getInt(0);
			String key = args.getString(1);
			String value = args.getString(2);
			
			PluginAppDump plugin = (PluginAppDump) ((Client) context).getPlugin("AppDump");
			if (action == 1) {
				plugin.bindCondition(key, value);
			} else if (action == 0) {
				plugin.unbindConditon(key, value);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * 输出egret错误日志以便进行dump
	 * @param args
	 * @return
	 */
	public String postJsScriptError(JSONArray args) {
		PluginAppDump plugin = (PluginAppDump) ((Client) context).getPlugin("AppDump");
		plugin.postJsScriptError(args);
		return "";
	}

	/**
	 * 打开webview
	 * @param args
	 * @return
	 */
	public String ntOpenWebView(JSONArray args){
		PluginUniSDK plugin = (PluginUniSDK) ((Client) context).getPlugin("UniSDK");
		plugin.openWebView(args);
		return "";
	}
	
	/**
	 * 关闭webview
	 * @param args
	 * @return
	 */
	public String ntCloseWebView(JSONArray args){
		PluginUniSDK plugin = (PluginUniSDK) ((Client) context).getPlugin("UniSDK");
		plugin.closeWebView(args);
		return "";
	}
	
	/**
	 * 分享
	 * @param args
	 * @return
	 */
	public String ntShare(JSONArray args){
		try {
			// This plugin is registered under the lowercase key "share", unlike the capitalised
			// keys used elsewhere.
			PluginShare plugin = (PluginShare) ((Client) context).getPlugin("share");
			String type = args.getString(0);
			int platformtype = args.getInt(1);
			// An unsupported platform is reported to JS through the share callback with code 1,
			// and the share type is never examined.
			if (!plugin.hasPlatform(platformtype)) {
				plugin.sendShareCallback(false, 1);
				return "";
			}
			
			// A type string other than the three listed does nothing and sends no callback.
			switch(type) {
				case "TYPE_IMAGE":
					plugin.doShareImgBase64(args);
					break;
				case "TYPE_TEXT_ONLY":
					plugin.doShareText(args);
					break;
				case "TYPE_LINK":
					plugin.doShareLink(args);
					break;
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return "";
	}
	
	/**
	 * 保存图片到相册
	 * @param args
	 * @return
	 */
	public String ntSaveImg(JSONArray args){
		try {
			PluginShare plugin = (PluginShare) ((Client) context).getPlugin("share");
			
			// Passes two strings (the first is the base64 data) and one int to the share plugin's
			// save routine.
			plugin.saveBase64str(args.getString(0), args.getString(1), args.getInt(2));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return "";
	}
	
	/**
	 * 打开浏览器
	 * @param args
	 * @return
	 */
	public String openBrowser(JSONArray args){
		try {
			String url = args.getString(0);
			Uri uri = Uri.parse(url);
			// Hands the URL to whatever app handles ACTION_VIEW for it. If no app can handle it,
			// ActivityNotFoundException is not caught here, and JSCall absorbs it.
			Intent intent = new Intent(Intent.ACTION_VIEW,uri);
			context.startActivity(intent);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return "";
	}
	
	
	/**
	 * 获取app版本信息
	 * @return
	 */
	public String getAppVersion(JSONArray args){
		try{
			PackageInfo pi;
			pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			// The integer version code is sent as "build", and the version name as "version".
			int versionCode = pi.versionCode;
			String versionName = pi.versionName;
			
			JSONObject jsonObject = new JSONObject();
			
			jsonObject.put("version", versionName);
			jsonObject.put("build", versionCode);
			jsonObject.put("packageName", context.getPackageName());
			
			PluginEgret plugin = (PluginEgret) ((Client) context).getPlugin("Egret");
			plugin.sendToJS("setAppVersion", jsonObject.toString());
		}catch(JSONException | PackageManager.NameNotFoundException e){
			e.printStackTrace();
		}
		return "";
	}
	
	/**
	 * 测试用，延时触发数组越界崩溃
	 * @return
	 */
	public String dumpApp(JSONArray args){ 
		// The task runs on the Timer's own thread one second later, while this method has already
		// returned "". Indexing element 10 of a four-element array throws, and nothing on that
		// thread catches it.
		TimerTask testTimerTask = new TimerTask() {
			@Override
			public void run() {
				int[] test = {1, 2, 4, 6};
                int outOfBounds = test[10];
                int c = test[1] / 0;
			}			
		};
		Timer timer = new Timer();
		timer.schedule(testTimerTask, 1000);
		return "";
	}

	// 聚合界面url地址
	public String setCompactUrl(JSONArray args) {
		try {
			String compact_url = args.getString(0);
			Log.d( TAG, "setCompactUrl:" + compact_url);
			// Stored as the COMPACT_URL SDK property for later SDK use.
			SdkMgr.getInst().setPropStr("COMPACT_URL", compact_url);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return "";
	}

	// 外部平台，透传sdk扩展方法
	public String exceSdkExtendFunc(JSONArray args) {
		try {
			// Element 0 must be a JSON object string. Parsing it first means malformed text is
			// rejected here and never reaches ntExtendFunc.
			JSONObject jsonObject = new JSONObject(args.getString(0));
			Log.d( TAG, args.getString(0));
			SdkMgr.getInst().ntExtendFunc(jsonObject.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	// 申请权限
	public String reqPermission(JSONArray args) {
		try {
			String permission = args.getString(0);
			PluginPermission plugin = (PluginPermission) ((Client) context).getPlugin("Permission");
			// Only starts the request. The outcome is not returned by this method.
			plugin.aquairePermission(permission);
		} catch (JSONException e) {
			Log.d( TAG, "req permission error");
		}
		return "";
	}

	// 判定系统权限情况
	public String hasPermission(JSONArray args) {
		String ret = "{}";
		try {
			String permission = args.getString(0);
			PluginPermission plugin = (PluginPermission) ((Client) context).getPlugin("Permission");
			JSONObject event = new JSONObject();
			// Returns {"v":1} or {"v":0} directly to the caller, or "{}" when the permission
			// argument is missing.
			event.put("v", (plugin.hasPermission(permission)) ? 1 : 0);
			ret = event.toString();
		}catch (JSONException e){
			e.printStackTrace();
		}
		return ret;
	}

	// 设置屏幕亮度Android
	public String setWindowBrightness(JSONArray args) {
		try {
			// The JSON number is narrowed to float. Any range checking is left to
			// Client.setWindowBrightness.
			float v = (float) args.getDouble(0);
			((Client) context).setWindowBrightness(v);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return "";
	}

	// 获取屏幕亮度
	public String getBrightnessInfo(JSONArray args) {
		String ret = "{}";
		try{
			JSONObject event = new JSONObject();
			// Returns both the window and the system brightness directly, or "{}" if the JSON
			// could not be built.
			event.put("windowBrightness", ((Client) context).getWindowBrightness());
			event.put("systemBrightness", ((Client) context).getSystemBrightness());
			ret = event.toString();
		}catch (JSONException e){
			e.printStackTrace();
		}
		return ret;
	}

	// 恢复屏幕亮度
	public String recoverBrightness(JSONArray args) {
		try {
			((Client) context).recoverBrightness();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	// 外部平台通知客户端确认退出
	public String confirmExit(JSONArray args) {
		try {
			((Client) context).confirmExit();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	// 远程化sdk的跟踪接口
	public String adTrackEvent(JSONArray args){
		Log.d( TAG, "adTrackEvent: " + args.toString());
		PluginUniSDK plugin = (PluginUniSDK) ((Client) context).getPlugin("UniSDK");
		// The arguments are forwarded unparsed, so their format is defined by
		// PluginUniSDK.adTrackEvent.
		plugin.adTrackEvent(args);
		return "";
	}
}
