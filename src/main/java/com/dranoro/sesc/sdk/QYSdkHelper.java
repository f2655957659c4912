/*
 * Connects a Unity-hosted MainActivity to the QYManager SDK singleton. SetActivity must run first,
 * because every other method uses _context. InitSdk registers mListener, and its onInit sets the
 * flag that login checks. The activity lifecycle callbacks are forwarded to the SDK. On a
 * successful login the callback fills the user fields that the getters return and messages Unity,
 * while Pay and SubmitExtraData turn JSON strings from the game into SDK entities.
 */
package com.dranoro.sesc.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import com.dranoro.sesc.plugins.MainActivity;
import com.pgame.sdkall.QYManager;
import com.pgame.sdkall.entity.CallbackInfo;
import com.pgame.sdkall.entity.QYPayInfo;
import com.pgame.sdkall.entity.RoleInfos;
import com.pgame.sdkall.entity.SdkInitInfo;
import com.pgame.sdkall.listener.SDKListener;
import com.pgame.sdkall.utils.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class QYSdkHelper implements IBaseSdkHelper {

	private MainActivity _context;

	/**
	 * Game-side event codes passed as the type argument of SubmitExtraData; only 2, 3 and 4 are
	 * mapped there.
	 */
	public static final int TYPE_SELECT_SERVER = 1;
	public static final int TYPE_CREATE_ROLE = 2;
	public static final int TYPE_ENTER_GAME = 3;
	public static final int TYPE_LEVEL_UP = 4;
	public static final int TYPE_EXIT_GAME = 5;
	public static final int TYPE_LOADED_PATCH = 20;
	private String _orderId = "";
	private boolean _isLogOut = false;
	private boolean _isLogining = false;
	/**
	 * Written only by onInit; while it is false, login returns without doing anything, so a login
	 * request made before the init callback is dropped.
	 */
	private boolean _isSDKInitSuccess = false;
	private int _gameId = 1;
	/**
	 * userId, userName, _token and _ext stay empty strings until onLogin reports code 0.
	 */
	private String userId = "";
	private String userName = "";
	private String _token = "";
	/**
	 * The default 1 is replaced in InitSdk by the SubChannelID meta-data value, which is 0 when
	 * that key is absent.
	 */
	private int _subChannelId = 1;
	private String _deviceId = "";
	private String _identifyId = "";
	private String _ext = "";
	@Override
	public void SetActivity(Context c) {
		// Throws ClassCastException unless the context is a MainActivity.
		_context =(MainActivity) c;
	}

	@Override
	public void InitSdk() {
		Log.i("Unity", "QYSDK InitSdk");
		SdkInitInfo initInfo = new SdkInitInfo();
		initInfo.setmCtx(_context);
		// The init result is not returned here; it arrives in mListener.onInit.
		QYManager.getInstace().init(initInfo, mListener);

		_subChannelId = GetMetaInt("SubChannelID");
	}
	public int GetMetaInt(String key) {
		try {
			PackageManager packageManager = this._context.getPackageManager();
			// Reads meta-data declared on this activity's component, not on the application
			// element; Bundle.getInt yields 0 for a missing or non-int key.
			ActivityInfo info = packageManager.getActivityInfo(
					this._context.getComponentName(), PackageManager.GET_META_DATA);
			return info.metaData.getInt(key);
		} catch (PackageManager.NameNotFoundException e) {
			Log.i("Unity", "GetMetaString error=" + key + ":" + e.toString());
		}
		// Reached only when the activity lookup fails, so callers cannot tell this case from a
		// missing key.
		return 0;
	}
	@Override
	public String GetMetaString(String key) {
		Log.i("Unity", "YXSDK GetMetaString" + key);
		String value = "";
		try {
			PackageManager packageManager = _context.getPackageManager();
			ActivityInfo info = packageManager.getActivityInfo(
					_context.getComponentName(), PackageManager.GET_META_DATA);
			// A missing key gives the supplied default "".
			value = info.metaData.getString(key, "");
			return value;
		} catch (PackageManager.NameNotFoundException e) {
			Log.i("Unity", "GetMetaString error="+key+":" + e.toString());
		}
		Log.i("Unity", "YXSDK GetMetaString end " + value);
		return value;
	}

	@Override
	public void onCreate(Bundle b) {

	}

	@Override
	public void onStart() {
		Log.i("Unity", "QYSDK onStart");
		QYManager.getInstace().onStart(_context);
	}

	@Override
	public void onPause() {
		Log.i("Unity", "QYSDK onPause");
		QYManager.getInstace().onPause(_context);
	}

	@Override
	public void onResume() {
		Log.i("Unity", "QYSDK onResume");
		QYManager.getInstace().onResume(_context);
	}

	@Override
	public void onNewIntent(Intent i) {
		QYManager.getInstace().onNewIntent(_context, i);
	}

	@Override
	public void onStop() {
		QYManager.getInstace().onStop(_context);
	}

	@Override
	public void onDestroy() {
		QYManager.getInstace().sdkDestroy();
	}

	@Override
	public void onRestart() {
		QYManager.getInstace().onReStart(_context);
	}

	@Override
	public void login() {

		if (_isSDKInitSuccess) {
			Log.i("Unity", "QYSDK login");
			// runOnUiThread runs r at once if already on the UI thread, otherwise it queues r.
			Runnable r = new Runnable() {
				public void run() {
					Log.i("Unity", "QYSDK  QYManager.getInstace().login();");
					QYManager.getInstace().login();
				}
			};
			_context.runOnUiThread(r);
		}
	}

	public void ShowAccountCenter()
	{

	}

	@Override
	public void switchLogin() {

		// Unlike login, this does not check _isSDKInitSuccess.
		Runnable r = new Runnable() {
			public void run() {
				QYManager.getInstace().sdkSwitchUser();

			}
		};
		_context.runOnUiThread(r);
	}
	@Override
	public int IsSupportSwitchLogin()
	{
		return 1;
	}

	@Override
	public void Pay(String params) throws JSONException {
		Log.i("Unity", "QYSDK Pay");
		try {
			// Each missing or null key falls back to a default; a malformed string or a
			// non-numeric price throws, is caught below and only logged, and Unity receives no
			// reply.
			JSONObject jsonObject = new JSONObject(params);

			QYPayInfo payInfo = new QYPayInfo();

			payInfo.setCpOrderId(jsonObject.isNull("cpOrderId") ? "" : jsonObject.getString("cpOrderId"));//订单号
			payInfo.setRoleId(jsonObject.isNull("roleId") ? "" : jsonObject.getString("roleId"));//角色id
			payInfo.setRoleName(jsonObject.isNull("name") ? "" : jsonObject.getString("name"));//角色名称
			// The game order id is also sent as the pass-through callback string.
			payInfo.setCallBackStr(jsonObject.isNull("cpOrderId") ? "" : jsonObject.getString("cpOrderId"));//透传数据
			payInfo.setProductId(jsonObject.isNull("itemId") ? "" : jsonObject.getString("itemId"));//物品Id
			// The price is passed unchanged as an int, e.g. "price":6 gives 6; with no "rate" key
			// the rate is 10.
			payInfo.setMoney(jsonObject.isNull("price") ? 0 : jsonObject.getInt("price"));//物品金额
			payInfo.setNoticeUrl("http://www.baidu.com");//充值结果回调地址
			payInfo.setPayType(1);//商品类型
			payInfo.setMoreCharge(0);
			payInfo.setProductName(jsonObject.isNull("itemName") ? "" : jsonObject.getString("itemName"));//物品名称
			payInfo.setRate(jsonObject.isNull("rate") ? 10 : jsonObject.getInt("rate"));//兑换比例
			payInfo.setGameGold(jsonObject.isNull("goldName") ? "元宝" : jsonObject.getString("goldName"));//游戏币名称
			payInfo.setExStr(jsonObject.isNull("extension") ? "" : jsonObject.getString("extension"));//扩展字段（可空）
			QYManager.getInstace().pay(payInfo);
		} catch (Exception e) {
			Log.i("Unity", "QYSDK SDK支付失败");
		}
	}

	@Override
	public int isSupportFunc(String code) {
		return 0;
	}

	@Override
	public void SubmitExtraData(String params, int type) throws JSONException {
		// Malformed params throw JSONException out of this method, unlike in Pay, where parse
		// errors are caught.
		JSONObject roleData = new JSONObject(params);
		// Mapping: 2 becomes 0, 3 becomes 1, 4 becomes 2; any other type, such as 1, 5 or 20,
		// leaves -1 and nothing is reported.
		int roleType = -1;
		// map game event types to SDK info types
		if (type == TYPE_CREATE_ROLE) {
			roleType = 0;
		} else if (type == TYPE_ENTER_GAME) {
			roleType = 1;
		} else if (type == TYPE_LEVEL_UP) {
			roleType = 2;
		}

		if (roleType >= 0) {
			final RoleInfos pinfo = new RoleInfos();
			pinfo.setInfoType(roleType);
			pinfo.setRoleId(roleData.isNull("roleID") ? "" : roleData.getString("roleID"));//角色ID
			// Every field is sent as a string; getString converts numeric JSON values, e.g. 35
			// becomes "35".
			pinfo.setRoleLevel(roleData.isNull("roleLevel") ? "0" : roleData.getString("roleLevel"));//角色等级
			pinfo.setServerId(roleData.isNull("serverID") ? "" : roleData.getString("serverID"));//服务器ID
			pinfo.setRoleName(roleData.isNull("roleName") ? "" : roleData.getString("roleName"));//角色名称
			pinfo.setServerName(roleData.isNull("serverName") ? "" : roleData.getString("serverName"));//服务器名称
			pinfo.setCreateRoleTime(roleData.isNull("createRoleTime") ? "0" : roleData.getString("createRoleTime"));//角色创建时间
			pinfo.setBalance(roleData.isNull("moneyNum") ? "0" : roleData.getString("moneyNum"));//角色游戏币余额
			pinfo.setPartyName(roleData.isNull("guildName") ? "" : roleData.getString("guildName"));//角色所属帮派名
			pinfo.setVip(roleData.isNull("vip") ? "0" : roleData.getString("vip"));//VIP等级
			// Stamped on every report, not only on level up: whole seconds, so 12345678 ms becomes
			// "12345".
			pinfo.setRoleUpLevelTime(System.currentTimeMillis() / 1000 + "");//角色升级时间

			QYManager.getInstace().sdkRoleInfo(pinfo);
		}
	}

	@Override
	public void kickOff() {
		Log.i("Unity", "QYSDK kickOff ");
	}

	@Override
	public void logout() {
		QYManager.getInstace().logout();
	}

	public void exit() {
		QYManager.getInstace().sdkExit();
	}

	@Override
	public int GetChannelId() {
		// Returns the same value as GetSubChannelID.
		return _subChannelId;
	}
	@Override
	public String GetSDKToken() {
		return _token;
	}

	@Override
	public String GetUserId() {
		return userId;
	}
	@Override
	public String GetUserName() {
		return userName;
	}
	@Override
	public String GetSdkExtension() {
		return _ext;
	}
	@Override
	public int GetSubChannelID() {
		return _subChannelId;
	}
	@Override
	public void onConfigurationChanged(Configuration arg0) {

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		QYManager.getInstace().onActivityResult(_context, requestCode, resultCode, data);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
			String[] permissions, int[] grantResults) {

	}
	@Override
	public String GetDeviceId() {
		return _deviceId;
	}

	@Override
	public String GetIdentifyId() {
		return _identifyId;
	}
	@Override
	public int GetGameId() {
		return 0;
	}
	@Override
	public String GetSDKVersionCode() {
		return "";
	}
	@Override
	public String GetSubChannelSubName() {
		return "";
	}
	@Override
	public int isSupportExit()
	{
		return 1;

	}

	@Override
	public void SetPrivaryStatu(boolean bagree)
	{

	}


	/**
	 * Built when the helper is constructed, so it already exists when InitSdk hands it to the SDK;
	 * its callbacks write the state that login and the getters read.
	 */
	SDKListener mListener = new SDKListener() {


		/** SDK初始化回调，Statu == 0 即为初始化成功 */
		@Override
		public void onInit(int Statu) {

			if(Statu ==0) {
				_isSDKInitSuccess = true;
				Log.i("Unity", "QYSDK InitSdk Success");
			} else {
				_isSDKInitSuccess = false;
				Log.i("Unity", "QYSDK InitSdk Fail");
			}
		}

		/**
		 * SDK登录数据回调，code==0登录成功
		 * @param object 登陆返回信息
		 */
		@Override
		public void onLogin(Object object, int code) {
			if (code==0) {
				// On success the object is cast to CallbackInfo; sign is stored as the token,
				// platformUserId as the user name, and the whole toString text as the extension.
				CallbackInfo callbackInfo = (CallbackInfo) object;
				userId = callbackInfo.userId;
				_token = callbackInfo.sign;
				userName = callbackInfo.platformUserId;
				_ext = callbackInfo.toString();
				Log.i("Unity", "callbackInfo==>>" + callbackInfo.toString());

				// Sent only after the fields are set, so a getter called when Unity handles the
				// message sees the new values.
				_context.UnitySendMessage("loginSuccess");
			}else {

				_context.UnitySendMessage("loginFail");
			}
		}

		/** SDK注销登录回调 */
		@Override
		public void onLogout(int code) {
			// Only code 0 notifies Unity, and it reports the logout as an account switch.
			if (code==0){
				Log.i("Unity", " 退出游戏  _token ");
				_context.UnitySendMessage("onSwitchAccount");
			}
		}

		/** SDK支付回调 */
		@Override
		public void onPay(int statusCode) {
			// The payment result is only logged; Unity is not told.
			Log.i("Unity", " 支付回调  statusCode " +  statusCode);

		}

		/** SDK退出回调，code==0 时退出游戏 */
		@Override
		public void onExit(int code) {
			LogUtil.log("exitcode:"+code);
			// A nonzero code leaves the game running.
			if (code==0) {

				Log.i("Unity", " QYSDK exit");
				// Order: the SDK is destroyed, Unity is messaged, and then the process is killed;
				// no code after killProcess runs.
				QYManager.getInstace().sdkDestroy();
				_context.UnitySendMessage("onSdkExit");
				android.os.Process.killProcess(android.os.Process.myPid());
			}
		}
	};

}
