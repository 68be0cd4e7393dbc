/*
 * Signs a user in with QQ through the Tencent SDK, then logs in to the app's own server with the
 * token it returns. The button calls tencent2.login, and the result comes back through
 * onActivityResult into a TencentLoginListener, whose onComplete posts the openid and access token
 * to the server login endpoint, stores them on tencent2, and then fetches the QQ profile. Profile
 * data and failures reach the UI as messageHandler messages: what 0 carries profile JSON shown as
 * the head image, what 1002 shows a failure toast. The server reply is decrypted before parsing;
 * code "0000" completes login and "4448" opens the bind screen.
 */
package com.belvonix.lorlavex.test;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.lzy.okgo.callback.StringCallback;
import com.belvonix.lorlavex.bean.RequestJson;
import com.belvonix.lorlavex.common.utils.CryptoUtils;
import com.belvonix.lorlavex.common.utils.NetworkUtils;
import com.belvonix.lorlavex.core.R;
import com.belvonix.lorlavex.bean.QQUser;
import com.belvonix.lorlavex.login.DoBindActivity;
import com.belvonix.lorlavex.login.LoginActivity;
import com.belvonix.lorlavex.network.ApiConfig;
import com.belvonix.lorlavex.network.HttpClient;
import com.tencent.connect.UserInfo;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * QQ登录界面activity
 */
public class QQLoginActivity extends LoginActivity {


	private Tencent tencent2;//访问QQ互联SDK功能接口的入口类
	private String openId;//与你的应用相关联的用户，不同用户的openID是不同的
	private UserInfo userInfo;//获取已登录用户的用户信息的类
	private ImageView headImage;
	/**
	 * One listener instance serves every login call from the button; onActivityResult passes a
	 * fresh instance instead.
	 */
	private TencentLoginListener loginListener = new TencentLoginListener();
	/**
	 * Created without an explicit Looper during activity construction, so it uses the main
	 * thread's looper and handleMessage may touch views and show toasts.
	 */
	private Handler messageHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 0:
					// String.valueOf turns the SDK response object into JSON text; a null obj
					// becomes "null", which Gson maps to a null QQUser, hence the check below.
					QQUser qqUser = new Gson().fromJson(String.valueOf(msg.obj), QQUser.class);
					if (qqUser != null) {
						Log.d("QQLoginActivity", "userInfo:" + "昵称：" + qqUser.getNickname() + "  性别:" + qqUser.getGender() + "  地址：" + qqUser.getProvince() + qqUser.getCity());//获取用户的昵称
						Log.d("QQLoginActivity", "头像路径：" + qqUser.getFigureurl_qq_2());
						Glide.with(QQLoginActivity.this).load(qqUser.getFigureurl_qq_2()).into(headImage);
					}
					break;
				case 1002:
					Toast.makeText(QQLoginActivity.this, "登录失败", Toast.LENGTH_SHORT).show();
					break;
			}
		}
	};

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wx_login);
		headImage = (ImageView) findViewById(R.id.iv_wx_head);
		tencent2 = Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext());

		findViewById(R.id.button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!tencent2.isSessionValid()) {
					tencent2.login(QQLoginActivity.this, "all", loginListener);
				} else {
					tencent2.login(QQLoginActivity.this, "all", loginListener);
				}
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.d("QQLoginActivity", "onActivityResult: ");
		// The SDK's onActivityResultData delivers the login result to the listener passed here.
		Tencent.onActivityResultData(requestCode, resultCode, data, new TencentLoginListener());
	}

	/**
	 * 保存第三方信息（TOKEN）
	 */
	@Override
	public void saveQqToken(JSONObject responseObj) {
		try {
			// getString throws if any key is missing, and the empty catch then leaves tencent2
			// unchanged; all three values must also be non-empty before they are stored.
			String accessToken = responseObj.getString("access_token");
			String expires = responseObj.getString("expires_in");
			String openId = responseObj.getString("openid");
			if (!TextUtils.isEmpty(accessToken) && !TextUtils.isEmpty(expires) && !TextUtils.isEmpty(openId)) {
				tencent2.setAccessToken(accessToken, expires);
				tencent2.setOpenId(openId);
				this.openId = openId;
			}
		} catch (Exception e) {
		}
	}

	class TencentLoginListener implements IUiListener {

		@Override
		public void onComplete(Object o) {
			Log.d("QQLoginActivity", "onComplete: -->");
			// Assumes the SDK delivers a JSONObject; thirdPartyLogin posts it to the server and
			// saveQqToken stores it.
			JSONObject jsonObject = (JSONObject) o;
			thirdPartyLogin(jsonObject);
			// saveQqToken must run before initData, because initData only fetches the profile when
			// tencent2 has a valid session, which the token set here provides.
			saveQqToken(jsonObject);
			initData();
		}

		@Override
		public void onError(UiError uiError) {
			Log.d("QQLoginActivity", "onError:" + "code:" + uiError.errorCode + ", msg:" + uiError.errorMessage + ", detail:" + uiError.errorDetail);
		}

		@Override
		public void onCancel() {
			Log.d("QQLoginActivity", "onCancel");
		}

	}

	/**
	 * 通过qq登录服务器
	 */
	private void thirdPartyLogin(JSONObject response) {
		// With no network the server login is skipped, but onComplete still goes on to store the
		// token and fetch the profile.
		if (!NetworkUtils.isNetworkAvailable(this)) {
			Toast.makeText(this, getString(R.string.Network_unavailable), Toast.LENGTH_SHORT).show();
			return;
		}

		try {
			String access_token = response.getString("access_token");
			String expires = response.getString("expires_in");
			// Declared final so the server callback can pass it to the bind screen.
			final String openId = response.getString("openid");

			RequestJson requestJson = new RequestJson();
			JSONObject jsonObjectAP = new JSONObject();
			try {
				// The server request maps the QQ openid to "appkey" and the access token to
				// "accesstoken".
				jsonObjectAP.put("appkey", openId);
				jsonObjectAP.put("accesstoken", access_token);
			} catch (JSONException e) {
				e.printStackTrace();
			}

			requestJson.setUrl(ApiConfig.baseUrl + "/login/thirdloginforapp");
			requestJson.setParams(jsonObjectAP.toString());
			HttpClient.getInstance(context).post(requestJson, new StringCallback() {
				@Override
				public void onSuccess(com.lzy.okgo.model.Response<String> response) {
					String resultData = response.body();
					try {
						// If decryption throws, resultData keeps the raw body and parsing is still
						// tried on it; a parse failure then sends message 1002.
						resultData = CryptoUtils.decrypt(resultData, "YOUR_DES_KEY");
					} catch (Exception e) {
						e.printStackTrace();
					}
					Log.d("QQLoginActivity", "onSuccess: " + resultData);
					try {
						JSONObject jsonObject = new JSONObject(resultData);
						String responseCode = (String) jsonObject.get("responseCode");
						//判断其他平台账号是否绑定
						if (responseCode.equals("0000")) {
							// Any response code other than "0000" or "4448" is ignored without
							// feedback.
							onLoginSuccess(jsonObject);
						} else if (responseCode.equals("4448")) {
							//没有该ID，跳转到绑定界面
							Intent intent = new Intent(QQLoginActivity.this, DoBindActivity.class);
							intent.putExtra("BIND_FLAG_KEY", openId);
							intent.putExtra("BIND_FLAG_KEY_PLATFORM", "qq");
							startActivity(intent);
						}
					} catch (JSONException e) {
						e.printStackTrace();
						messageHandler.sendEmptyMessage(1002);
					}
				}

				@Override
				public void onError(com.lzy.okgo.model.Response<String> response) {
					super.onError(response);
					Log.d("QQLoginActivity", "onError: " + "xx" + response.body());
					// Request errors reach the user only as the 1002 failure toast, posted through
					// the main-thread handler.
					messageHandler.sendEmptyMessage(1002);
				}
			});
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	private void initData() {
		// Without a valid session no profile request is made and the head image stays unchanged.
		if (tencent2 != null && tencent2.isSessionValid()) {
			IUiListener listener = new IUiListener() {
				@Override
				public void onError(UiError e) {
					Log.d("QQLoginActivity", "onError: updateUserInfo" + e.errorMessage);

				}

				@Override
				public void onComplete(final Object response) {
					Log.d("QQLoginActivity", "onComplete: updateUserInfo");

					Message msg = new Message();
					msg.obj = response;
					Log.d("QQLoginActivity", "................" + response.toString());
					msg.what = 0;
					// The profile arrives in an SDK callback, so it is handed to messageHandler as
					// what 0 rather than applied to views here.
					messageHandler.sendMessage(msg);
				}

				@Override
				public void onCancel() {
					Log.d("QQLoginActivity", "onCancel: updateUserInfo");
					Log.d("QQLoginActivity", "登录取消..");
				}
			};
			// UserInfo is built from the current QQToken, which is why this must follow
			// saveQqToken.
			userInfo = new UserInfo(this, tencent2.getQQToken());
			userInfo.getUserInfo(listener);
		}
	}


}
