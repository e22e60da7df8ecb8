/*
 * Wraps the game-center SDK's login, account switch, score upload, payment and quit screens for
 * the game activity behind one shared singleton. init stores the activity and initialises Matrix,
 * and it must run first because every intent and toast uses that context. Login fills mAccessToken
 * from the SDK result and then fetches the user id over HTTP into mQihooUserInfo. Payment checks
 * both of these, plus the two static token flags, before it opens the pay screen. Results come
 * back as JSON strings to IDispatcherCallback objects, which update the token, flags and user info
 * in place.
 */
package com.ixleria.qihoo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.ixleria.english.winter.DonutGameActivity;
import com.ixleria.english.winter.R;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.qihoo.gamecenter.sdk.activity.ContainerActivity;
import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.matrix.Matrix;

import java.util.UUID;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class Purchase360Tool {

	private int tag = -1;

	public DonutGameActivity context;
	/**
	 * These static flags are shared by all instances. A pay result with code 4010201 or 4009911
	 * clears one of them, and doSdkPay stays blocked until getUserInfo or a handled pay result
	 * sets both back to true.
	 */
	protected static boolean isAccessTokenValid = true;
	protected static boolean isQTValid = true;
	protected boolean mIsLandscape;
	protected String mAccessToken = null;
	protected QihooUserInfo mQihooUserInfo;
	
	public interface CallBack_exit{
		void onExit();
	}


	private static Purchase360Tool instance = null;
	/**
	 * Creates the instance lazily on the first call, and later calls return the same object, so
	 * the token and user info persist across callers.
	 */
	public static Purchase360Tool getInstance() {
		if (null == instance) {
			instance = new Purchase360Tool();
		}
		return instance;
	}
	
	
	public void init(Activity context) {
		// The cast throws ClassCastException unless the Activity passed in is a DonutGameActivity.
		this.context = (DonutGameActivity)context;
		Matrix.init(context);
		
	}
	
    /**
     * In offline mode every check passes. Otherwise a null or invalid user info shows a
     * login-required toast and returns false.
     */
    private boolean checkLoginInfo(QihooUserInfo qihooUserInfo) {
        if (mIsInOffline) {
            return true;
        }
        if (qihooUserInfo == null || !qihooUserInfo.isValid()) {
            Toast.makeText(context, "需要登录才能执行此操作", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }
    
    private Intent getLoginIntent(boolean isLandScape) {
    	Intent intent = new Intent(context, ContainerActivity.class);

        intent.putExtra("screen_orientation", isLandScape);
        
        intent.putExtra("login_show_close_icon", true);
        intent.putExtra("support_offline", true);
        intent.putExtra("hide_wellcom", true);
        intent.putExtra("show_autologin_switch", true);
        // The switch-account intent carries 258 instead and omits show_autologin_switch; its other
        // extras match these.
        intent.putExtra("function_code", 257 );
        return intent;
    }
    
    protected void doSdkLogin(boolean isLandScape) {
        // Clears offline mode before the SDK call, so the login checks fail until the callback has
        // filled in user info.
        mIsInOffline = false;
        Intent intent = getLoginIntent(isLandScape);
        Matrix.execute(context, intent, mLoginCallback);
    }
    
    
    private boolean mIsInOffline = false;
    private IDispatcherCallback mLoginCallback = new IDispatcherCallback() {
        @Override
        public void onFinished(String data) {

            // A cancelled or errno-less result returns early and leaves the previous token and
            // user info untouched.
            if (isCancelLogin(data)) {
                return;
            }
            mIsInOffline = false;
            // User info is dropped before the token is parsed. Until getUserInfo's response
            // arrives, checkLoginInfo() fails and doSdkPay starts another login.
            mQihooUserInfo = null;
            mAccessToken = parseAccessTokenFromLoginResult(data);
            Log.v("Purchase360Tool", "mLoginCallback : "+!TextUtils.isEmpty(mAccessToken));

            // Only a non-empty token triggers the user-id request; a null token from a malformed
            // result shows the login-failed toast instead.
            if (!TextUtils.isEmpty(mAccessToken)) {
                getUserInfo();
            } else {
                Toast.makeText(context, "登录失败", Toast.LENGTH_LONG).show();
            }
        }
        
    };
    
    
    // Treats a result without an "errno" field as a cancelled login
    private boolean isCancelLogin(String data) {
        try {
            JSONObject jsonRes = new JSONObject(data);
            // optInt falls back to -1 when errno is absent or not a number. For example,
            // {"data":{}} counts as cancelled and its raw text is toasted, while {"errno":0}
            // returns false. Text that is not JSON throws and also returns false.
            int errno = jsonRes.optInt("errno", -1);
            if (-1 == errno) {
                Toast.makeText(context, data, Toast.LENGTH_LONG)
                     .show();
                return true;
            }

            return false;
        } catch (Exception e) {
            // ignore
        }
        return false;
    }
    
    
    private String parseAccessTokenFromLoginResult(String loginRes) {
        String token = null;
        try {
            JSONObject jsonRes = new JSONObject(loginRes);
            // Expects {"data":{"access_token":"..."}}. A missing object or key throws
            // JSONException, which is logged and leaves the result null.
            JSONObject dataJson = jsonRes.getJSONObject("data");
            token = dataJson.getString("access_token");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return token;
    }
    
    private void getUserInfo() {
        // Resetting both static flags here means a fresh login re-enables payment after a token
        // error.
        isAccessTokenValid = true;
        isQTValid = true;

        AsyncHttpClient client = new AsyncHttpClient();
        // The host comes from the openapi.host system property or its default, and only the id
        // field is requested.
        String get_info_url = System.getProperty("openapi.host", "https://openapi.360.cn")
                + "/user/me.json?access_token="
                + mAccessToken + "&fields=id";
        client.get(get_info_url, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers,
                    byte[] responseBody) {
                String str_response = new String(responseBody);
                Log.v("Purchase360Tool", "get user info : "+str_response);
                try {
                    JSONObject obj_response = new JSONObject(str_response);
                    // mQihooUserInfo is set only when the body parses and contains an id.
                    // Otherwise it stays null from the login callback, and a failed request
                    // (onFailure) leaves it null as well.
                    mQihooUserInfo = new QihooUserInfo();
                    mQihooUserInfo.setId(obj_response.getString("id"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                    byte[] responseBody, Throwable error) {
            }
        });
    }
    
    protected void doSdkSwitchAccount(boolean isLandScape) {
        Intent intent = getSwitchAccountIntent(isLandScape);

        Matrix.invokeActivity(context, intent, mAccountSwitchSupportOfflineCB);
    }
    
    private IDispatcherCallback mAccountSwitchSupportOfflineCB = new IDispatcherCallback() {
        @Override
        public void onFinished(String data) {

            if (isCancelLogin(data)) {
                return;
            }
            
            // Only the token is replaced here. mQihooUserInfo keeps the id from the earlier login
            // because no user-info request is made.
            mAccessToken = parseAccessTokenFromLoginResult(data);
        }
    };
    
    private IDispatcherCallback mAccountSwitchCallback = new IDispatcherCallback() {
        @Override
        public void onFinished(String data) {
            if (isCancelLogin(data)) {
                return;
            }

            // The raw result text is shown before the token is parsed.
            Toast.makeText(context, data, Toast.LENGTH_LONG)
                .show();
            
            mAccessToken =  parseAccessTokenFromLoginResult(data);
        }};
    
    
	private Intent getSwitchAccountIntent(boolean isLandScape) {
        Intent intent = new Intent(context, ContainerActivity.class);

        intent.putExtra("screen_orientation", isLandScape);

        intent.putExtra("function_code", 258);
        intent.putExtra("login_show_close_icon", true);

        intent.putExtra("support_offline", true);
        intent.putExtra("hide_wellcom", true);

        return intent;
    }
	
	
    /**
     * Unlike the overload that takes a QihooUserInfo, this reads the field, shows no toast and
     * requires only a non-null id.
     */
    private boolean checkLoginInfo() {
        if (mIsInOffline) {
            return true;
        }
        if (mQihooUserInfo == null || mQihooUserInfo.getId() == null) {
            return false;
        }
        return true;
    }
    
    protected void doSdkUploadScore(QihooUserInfo qihooUserInfo) {
        // When the check fails nothing is sent, because the checker has already shown its toast.
        if (checkLoginInfo(qihooUserInfo)) {
            Intent intent = getUploadScoreIntent();
            Matrix.execute(context, intent, new IDispatcherCallback() {

                @Override
                public void onFinished(String data) {
                    Toast.makeText(context, data, Toast.LENGTH_SHORT)
                            .show();
                }
            });
        }
    }
    
    private Intent getUploadScoreIntent() {
        Intent intent = new Intent();

        // The score is always the fixed string "100", sent with function code 516.
        String strScore = "100";

        intent.putExtra("function_code", 516);
        intent.putExtra("score", strScore);

        return intent;
    }
    
    private QihooPayInfo getQihooPay(String moneyAmount) {
        // Without user info, the pay info carries a null user id.
        String userId = mQihooUserInfo != null ? mQihooUserInfo.getId() : null;

        QihooPayInfo mQihooPayInfo = new QihooPayInfo();
        mQihooPayInfo.setAccessToken(mAccessToken);
        mQihooPayInfo.setQihooUserId(userId);
        mQihooPayInfo.setMoneyAmount(moneyAmount);
        // The amount is passed through as given with exchange rate "1", so getQihooPayInfo(true)
        // yields "100" and getQihooPayInfo(false) yields "0".
        mQihooPayInfo.setExchangeRate("1");
        mQihooPayInfo.setProductName(context.getString(R.string.app_name));
        mQihooPayInfo.setProductId("100");

        mQihooPayInfo.setNotifyUri("http://payment.example/360/send_verify");

        mQihooPayInfo.setAppName(context.getString(R.string.app_name));
        mQihooPayInfo.setAppUserName("10086");
        mQihooPayInfo.setAppUserId("1888");
        return mQihooPayInfo;
    }
    
    protected QihooPayInfo getQihooPayInfo(boolean isFixed) {
        QihooPayInfo mQihooPayInfo = null;

        if (isFixed) {
            mQihooPayInfo = getQihooPay("100");
        } else {
            mQihooPayInfo = getQihooPay("0");
        }

        return mQihooPayInfo;
    }
    
    /**
     * Builds the pay bundle from the current token and user id, so mQihooUserInfo must be set or
     * getId throws NullPointerException. Price and product id are sent as decimal strings; for
     * example, price 6 becomes "6".
     */
    protected Intent getPayIntent(String proName,int proId,int price) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("screen_orientation", true);

        bundle.putString("access_token", mAccessToken);
        bundle.putString("qihoo_user_id", mQihooUserInfo.getId());
        bundle.putString("amount", ""+price);
        bundle.putString("product_name", proName);
        bundle.putString("product_id", ""+proId);
        bundle.putString("notify_uri", "http://payment.example/360/send_verify");
        bundle.putString("app_name", context.getString(R.string.app_name));
        bundle.putString("app_user_name", "多纳");
        bundle.putString("app_user_id", mQihooUserInfo.getId());
        // A random UUID gives every call a new order id, so retrying a purchase creates a separate
        // order.
        bundle.putString("app_order_id", UUID.randomUUID().toString());


        Intent intent = new Intent(context, ContainerActivity.class);
        intent.putExtras(bundle);
        return intent;

    }
    
    public void doSdkPay(final String proName,final int proId,final int price, final CallBack_pay callback) {
        
        // Without user info the purchase is not queued. A landscape login starts instead, and the
        // caller must call doSdkPay again afterwards.
        if (!checkLoginInfo()) {
            doSdkLogin(true);
            return;
        }
        
        // Refuses silently while an earlier token error has cleared either static flag.
        if (!isAccessTokenValid || !isQTValid) {
            return;
        }

        final Intent intent = getPayIntent(proName,proId,price);
        intent.putExtra("function_code", 1025 );
        Matrix.invokeActivity(context, intent, new IDispatcherCallback() {
            @Override
            public void onFinished(String data) {
            	final Activity activity = context;
            	boolean errorProcess = false;
                // An empty result does nothing, with no toast and no callback.
                if (!TextUtils.isEmpty(data)) {
                	try {
                		JSONObject jsonRes = new JSONObject(data);
                		// optInt returns 0 when error_code is missing, so such a result takes the
                		// success branch.
                		int errorCode = jsonRes.optInt("error_code");
                		// This is set only after the JSON parses, so the purchase-failed toast
                		// below appears only for text that cannot be parsed.
                		errorProcess = true;
                		Log.v("Purechase", "pay callback : "+data);
                		switch (errorCode) {
        					case 0:
        						if(callback!=null){
        							// The callback fires only for code 0 and always passes true;
        							// failures never reach it.
        							callback.onFinished(proId, true);
        						}
        						break;
        					case 1:
        					case -1:
        					case -2:
        						break;
        					case 4009911:
        						// Each of these two codes clears one flag and the token, prompts a
        						// new login and skips the status toast.
        						isQTValid = false;
        						mAccessToken = null;
        			            Toast.makeText(activity, "请重新登录", Toast.LENGTH_SHORT).show();
        						return;
        					case 4010201:
        						isAccessTokenValid = false;
        						mAccessToken = null;
        			            Toast.makeText(activity, "请重新登录", Toast.LENGTH_SHORT).show();
        						return;
        					default:
        						// Any other code returns with no message.
        						return;
        						
                		}

                		// Only codes 0, 1, -1 and -2 reach this point. They restore both flags and
                		// toast the code with error_msg; for example, code 1 shows 1 followed by
                		// its message.
                		isAccessTokenValid = true;
                		isQTValid = true;

                		String errorMsg = jsonRes.optString("error_msg");
                		String str = "状态码:" + errorCode + ", 状态描述："
                				+ errorMsg;
                		Toast.makeText(activity, str, Toast.LENGTH_SHORT).show();
                		return;
                	} catch (JSONException e) {
                		e.printStackTrace();
                	}

                	if (!errorProcess) {
                		Toast.makeText(activity, "购买失败",
                				Toast.LENGTH_LONG).show();
                	}
				}         
            }
        });
    }
    
    
    /**
     * 退出界面
     *
     */
    public void doSdkQuit(final CallBack_exit callback){
    	
    	Bundle bundle=new Bundle();
        bundle.putBoolean("screen_orientation", true);
        // The quit screen opens in landscape with function code 2050.
        bundle.putInt("function_code", 2050 );

        Intent intent = new Intent(context, ContainerActivity.class);
        intent.putExtras(bundle);
        Matrix.invokeActivity(context, intent, new IDispatcherCallback() {
        	
        	
            @Override
            public void onFinished(String data) {
                JSONObject jsonRes;

                try {
                    jsonRes = new JSONObject(data);
                    // A missing "which" reads as -1. Only 2 invokes onExit, while 0, 1 and any
                    // other value do nothing.
                    int which = jsonRes.optInt("which", -1);
                    switch (which) {
                        case 0:
                            break;

                        case 1:
                            break;

                        case 2:
                        	if(callback!=null){
                        		callback.onExit();
                        	}
                            break;
                    }
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }
    
    /**
     * Receives the product id and a success flag; doSdkPay only ever passes true.
     */
    public interface CallBack_pay{
    	void onFinished(int proId,Boolean success);
    }
    
    
}
