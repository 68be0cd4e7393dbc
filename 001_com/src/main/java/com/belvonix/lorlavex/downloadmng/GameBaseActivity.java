/*
 * Gives game-store screens a shared base that sells, grants, downloads and launches goods. A
 * purchase starts at handleGoodsClick, which checks login and ownership and then either opens a
 * payment-channel dialog or claims free goods. The dialog either requests an order that
 * Pingpp.createPayment completes and reports back through onActivityResult, or fetches redirect
 * info and opens PaypalActivity with a built page URL. Most server calls post JSON through
 * HttpClient and run the reply through CryptoUtils.decrypt, and those that act on the reply
 * require responseCode "0000". Depending on the call, outcomes go to registered PayResultListener
 * objects, to EventBus as MessageEvent codes (100 on success, negative on failure), or to both. A
 * package broadcast receiver, alive from onCreate to onDestroy, keeps
 * commonModuleMng.installedPackages current between the full refreshes done in onResume.
 */
package com.belvonix.lorlavex.downloadmng;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lzy.okgo.model.Progress;
import com.belvonix.gear.GearService;
import com.belvonix.gear.utils.GearPaths;
import com.belvonix.gear.callback.GearCallback;
import com.belvonix.lorlavex.PaypalActivity;
import com.belvonix.lorlavex.WebTutorialActivity;
import com.belvonix.lorlavex.base.CommonBaseActivity;
import com.belvonix.lorlavex.bean.GoodsInfo;
import com.belvonix.lorlavex.bean.InstallApk;
import com.belvonix.lorlavex.bean.PayRedirectInfo;
import com.belvonix.lorlavex.bean.RequestJson;
import com.belvonix.lorlavex.bean.UserGoodsInfo;
import com.belvonix.lorlavex.common.utils.AppUtil;
import com.belvonix.lorlavex.common.utils.CryptoUtils;
import com.belvonix.lorlavex.common.utils.NetworkUtils;
import com.belvonix.lorlavex.core.utils.PreferenceUtils;
import com.belvonix.lorlavex.core.NoloApp;
import com.belvonix.lorlavex.core.R;
import com.belvonix.lorlavex.data.eventbus.MessageEvent;
import com.belvonix.lorlavex.login.LoginActivity;
import com.belvonix.lorlavex.network.ApiConfig;
import com.belvonix.lorlavex.network.HttpClient;
import com.pingplusplus.android.Pingpp;
import com.timmy.tdialog.TDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.belvonix.lorlavex.core.utils.IpUtils;

/**
 * Subclasses inherit the purchase, download and launch helpers below. Members such as
 * commonModuleMng, context and app are inherited rather than declared here. Most helpers read
 * commonModuleMng.userInfo without a null check, so they expect a logged-in user; handleGoodsClick
 * is the one entry point that tests for login first.
 */
public class GameBaseActivity extends CommonBaseActivity{
    /**
     * Pay-result observers keyed by a caller-chosen tag. Every notification loop walks the current
     * keys and skips null values, so each registered tag gets one callback per result.
     */
    public Map<String,PayResultListener> listeners=new HashMap<>();
    private static String applyOrderUrl="https://server.example:8081/home/pay/applyOrderBK";
    /**
     * Receives the outcome codes sent by this class: 100 on success, -100 for an unparsable reply
     * (or, for free goods, a non-"0000" reply), -101 for a transport error and -103 for a
     * non-"0000" paid-order reply. goodsInfo is null for batch and refresh results and for
     * failures routed through notifyPayFailed.
     */
    public interface PayResultListener{
        public void onPayResult(int resultCode, GoodsInfo goodsInfo);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Listens for package added and removed broadcasts so the installed-package list and the
        // pending APK files can follow what the device actually has installed.
        IntentFilter intentFilter=new IntentFilter();
        intentFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
        intentFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        // Package broadcasts carry a package: data URI, so the filter needs this scheme or the
        // added and removed actions would never match.
        intentFilter.addDataScheme("package");
        // Registered here and unregistered in onDestroy, so the receiver stays active for the
        // activity's whole life, paused periods included. gearDir is then taken from
        // GearPaths.getPath() for launchGear to check.
        registerReceiver(installReceiver, intentFilter);
        //gear目录
        gearDir = new File(GearPaths.getPath());
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Replaces the installed-package list with a fresh snapshot each time the activity comes
        // to the front. installReceiver then edits this same list in place as packages are added
        // or removed.
        commonModuleMng.installedPackages = AppUtil.getInstalledPackages(app);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in onCreate; Android reports a leaked receiver if a
        // registered one outlives its activity.
        unregisterReceiver(installReceiver);
    }
    /**
     * The first listener registered under a tag wins: a second call with the same tag is ignored
     * rather than replacing it, so a caller must call removeListener before registering a new
     * listener under that tag.
     */
    public void addListener(String TAG,PayResultListener listener){
        if(!listeners.containsKey(TAG)){
            listeners.put(TAG,listener);
        }
    }
    /**
     * Removing a tag that was never added does nothing.
     */
    public void removeListener(String TAG){
        if(listeners.containsKey(TAG)){
            listeners.remove(TAG);
        }
    }
    /**
     * Only the Pingpp payment request code is handled. The Pingpp SDK returns its result to the
     * activity passed to Pingpp.createPayment, which payGoods and payGoodsBatch pass as this
     * activity.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        //支付结果回调
        if (requestCode == Pingpp.REQUEST_CODE_PAYMENT) {
            // Work continues only for RESULT_OK with pay_result equal to "success". Any other
            // result code or pay_result value is dropped here without telling listeners or
            // EventBus.
            if (resultCode == RESULT_OK) {
                // Assumes data and its extras are non-null whenever the result code is RESULT_OK.
                String result = data.getExtras().getString("pay_result");

                //这里获取其他数据
                String errorMsg = data.getExtras().getString("error_msg"); // 错误信息
                String extraMsg = data.getExtras().getString("extra_msg"); // 额外信息
                if ("success".equals(result)) {
                    // Waits 1200 ms before asking the server for the user's goods.
                    // refreshUserGoods then sends code 100 to EventBus and listeners if the
                    // returned list is non-empty.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            //成功之后返回支付成功与用户的商品信息
                            refreshUserGoods();
                        }
                    },1200);
                }
            }
        }
    }
    //刷新用户拥有的商品
    public void refreshUserGoods(){
        // Offline, only a toast is shown. No listener or EventBus event fires, so a caller waiting
        // for a result hears nothing.
        if(!NetworkUtils.isNetworkAvailable(context)){
            Toast.makeText(context, context.getString(R.string.Network_unavailable), Toast.LENGTH_SHORT).show();
            return;
        }
        final RequestJson requestJson=new RequestJson();
        JSONObject jsonObject=new JSONObject();
        try {
            // Requires a logged-in user, because userInfo is dereferenced without a check.
            jsonObject.put("userid",commonModuleMng.userInfo.getUserid());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestJson.setUrl(ApiConfig.baseUrl + "/user/queryUserGoodsList");
        requestJson.setParams(jsonObject.toString());
        HttpClient.getInstance(app).post(requestJson, new com.lzy.okgo.callback.StringCallback() {
            @Override
            public void onSuccess(com.lzy.okgo.model.Response<String> response) {
                String data=response.body();
                try {
                    // If decryption throws, data keeps the raw body and the JSON parse below runs
                    // on that text instead.
                    data=CryptoUtils.decrypt(data,"12345678");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Log.d("GameBaseActivity", "onSuccess: "+data);
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    // responseCode must be a JSON string. "0000" is the only value treated as
                    // success.
                    String responseCode = (String) jsonObject.get("responseCode");
                    if(responseCode.equals("0000")){
                        JSONArray innerJsonArray = (JSONArray) jsonObject.get("userGoodsInfoList");
                        ArrayList<UserGoodsInfo> userGoodsInfolist=new ArrayList<>();
                        // Each array element is turned back into text and mapped by Gson, so the
                        // reply's field names must match UserGoodsInfo.
                        for(int x=0;x<innerJsonArray.length();x++){
                            JSONObject object=innerJsonArray.getJSONObject(x);
                            UserGoodsInfo info=new Gson().fromJson(object.toString(),UserGoodsInfo.class);
                            userGoodsInfolist.add(info);
                        }
                        // An empty list changes nothing and notifies nobody. A non-empty list is
                        // handed to commonModuleMng.setUserInfo before any observer runs, so
                        // observers that read commonModuleMng afterwards see the new data.
                        if (userGoodsInfolist.size()>0){
                            commonModuleMng.setUserInfo(null,userGoodsInfolist);
                            // EventBus gets code 100 with the raw array text. Listeners get 100
                            // with null goods, because this refresh is not about one item.
                            org.greenrobot.eventbus.EventBus.getDefault().post(new MessageEvent(100,innerJsonArray.toString()));
                            for(String key:listeners.keySet()){
                                PayResultListener listener=listeners.get(key);
                                if(listener!=null){
                                    listener.onPayResult(100,null);
                                }
                            }
                        }
                    }else{
                        // A non-"0000" reply is only logged. Nobody is notified, unlike in the
                        // purchase paths.
                        Log.d("GameBaseActivity", "onSuccess: xxxxxxxxxxxx");
                    }
                }catch (JSONException e) {
                    // A reply that is not the expected JSON is also only logged here.
                    e.printStackTrace();
                    Log.d("GameBaseActivity", "onSuccess: bbbbbbbbbbbbbbbbbb");
                }
            }
            @Override
            public void onError(com.lzy.okgo.model.Response<String> response) {
                super.onError(response);
                Log.d("GameBaseActivity", "onError: xx"+response.body());
            }
        });
    }
    //批量购买
    private void payGoodsBatch(ArrayList<GoodsInfo> goodsInfoList,String change){
        JSONArray buygoods=null;
        // Builds a one-element JSON array holding a goodsid-to-gameid object before the network
        // check runs. For example, goods g1 and g2 with games a1 and b2 become
        // [{"g1":"a1","g2":"b2"}].
        String goodsGames=buildGoodsGameJson(goodsInfoList);
        // If wrapping fails, buygoods stays null. Putting a null value into a JSONObject leaves
        // the key out, so the request then has no buygoods field.
        try {  buygoods =new JSONArray("["+ goodsGames +"]");} catch (JSONException e) {e.printStackTrace();}
        if(!NetworkUtils.isNetworkAvailable(context)){
            Toast.makeText(context, context.getString(R.string.Network_unavailable), Toast.LENGTH_SHORT).show();
            return;
        }
        RequestJson requestJson=new RequestJson();
        JSONObject jsonObject=new JSONObject();
        try {
            jsonObject.put("userid",commonModuleMng.userInfo.getUserid());
            jsonObject.put("buygoods",buygoods);
            // change is the channel string the pay dialog saved in preferences, such as "alipay"
            // or "wx".
            jsonObject.put("channel",change);
            jsonObject.put("currency",commonModuleMng.currency);
            // The device IP from IpUtils goes with the order request as client_ip.
            jsonObject.put("client_ip", IpUtils.getIpAddress(GameBaseActivity.this));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestJson.setUrl(ApiConfig.baseUrl + "/pay/applyOrderForMul");
        requestJson.setParams(jsonObject.toString());
        HttpClient.getInstance(context).post(requestJson, new com.lzy.okgo.callback.StringCallback() {
            @Override
            public void onSuccess(com.lzy.okgo.model.Response<String> response) {
                String data=response.body();
                try {
                    data=CryptoUtils.decrypt(data,"12345678");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Log.d("GameBaseActivity", "onSuccess: "+data);
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    String responseCode = (String) jsonObject.get("responseCode");
                    if(responseCode.equals("0000")){
                        // The order object is passed on as its JSON text. Pingpp.createPayment
                        // runs the payment, and the outcome returns through onActivityResult,
                        // which refreshes the user's goods on success.
                        String charge = jsonObject.get("order").toString();
                        Pingpp.createPayment(GameBaseActivity.this, charge);
                    }else{
                        // A non-"0000" reply goes out as -103 and an unparsable reply as -100.
                        // Both reach EventBus and listeners through notifyPayFailed, with no goods
                        // attached.
                        notifyPayFailed(-103);
                    }
                }catch (JSONException e) {
                    e.printStackTrace();
                    notifyPayFailed(-100);
                }
            }
            @Override
            public void onError(com.lzy.okgo.model.Response<String> response) {
                super.onError(response);
                Log.d("GameBaseActivity", "onError: xx"+response.body());
                // A transport error reaches listeners as -101 with null goods but, unlike the
                // reply failures, posts nothing to EventBus.
                for(String key:listeners.keySet()){
                    PayResultListener listener=listeners.get(key);
                    if(listener!=null){
                        listener.onPayResult(-101,null);
                    }
                }

            }
        });
    }
    /**
     * Maps each goodsid to the gameid of its game for commonModuleMng.deviceType. Items with no
     * game for that type are skipped, and an empty list gives "{}". A repeated goodsid keeps the
     * gameid of its last occurrence, because put overwrites the earlier value.
     */
    private String  buildGoodsGameJson(ArrayList<GoodsInfo> goodsInfoList){
        JSONObject jsonObject =new JSONObject();
        for(GoodsInfo info:goodsInfoList){
            try {
                if(info.getGamesMap().get(commonModuleMng.deviceType)!=null){
                    jsonObject.put(info.getGoodsid(),((GoodsInfo.GameBean) info.getGamesMap().get(commonModuleMng.deviceType)).getGameid());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jsonObject.toString();
    }
    //购买商品
    private void payGoods(GoodsInfo info,String change){
        // Offline, the purchase stops with a toast and no listener callback.
        if(!NetworkUtils.isNetworkAvailable(context)){
            Toast.makeText(context, context.getString(R.string.Network_unavailable), Toast.LENGTH_SHORT).show();
            return;
        }
        RequestJson requestJson=new RequestJson();
        JSONObject jsonObject=new JSONObject();
        try {
            jsonObject.put("userid",commonModuleMng.userInfo.getUserid());
            jsonObject.put("goodsid",info.getGoodsid());
            // Precondition: the goods must have a game for commonModuleMng.deviceType. Otherwise
            // the map lookup yields null and getGameid throws a NullPointerException, which this
            // catch does not handle, so it escapes the method before any request is sent.
            jsonObject.put("gameid",((GoodsInfo.GameBean) info.getGamesMap().get(commonModuleMng.deviceType)).getGameid());
            jsonObject.put("channel",change);
            jsonObject.put("currency",commonModuleMng.currency);
            jsonObject.put("client_ip", IpUtils.getIpAddress(GameBaseActivity.this));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Single-item order endpoint. The batch path uses applyOrderForMul with a buygoods array
        // instead of goodsid and gameid.
        requestJson.setUrl(ApiConfig.baseUrl + "/pay/applyOrderBK");
        requestJson.setParams(jsonObject.toString());
        HttpClient.getInstance(context).post(requestJson, new com.lzy.okgo.callback.StringCallback() {
            @Override
            public void onSuccess(com.lzy.okgo.model.Response<String> response) {
                String data=response.body();
                try {
                    data=CryptoUtils.decrypt(data,"12345678");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Log.d("GameBaseActivity", "onSuccess: "+data);
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    String responseCode = (String) jsonObject.get("responseCode");
                    // On success, the order text goes to Pingpp.createPayment, as in
                    // payGoodsBatch. The final result arrives later through onActivityResult, not
                    // through this callback.
                    if(responseCode.equals("0000")){
                        String charge = jsonObject.get("order").toString();
                        Pingpp.createPayment(GameBaseActivity.this, charge);
                    }else{
                        // A non-"0000" reply posts -103 to EventBus and sends -103 to listeners
                        // together with the goods being bought.
                        org.greenrobot.eventbus.EventBus.getDefault().post(new MessageEvent(-103,null));
                        for(String key:listeners.keySet()){
                            PayResultListener listener=listeners.get(key);
                            if(listener!=null){
                                listener.onPayResult(-103,info);
                            }
                        }
                    }
                }catch (JSONException e) {
                    e.printStackTrace();
                    // For an unparsable reply EventBus gets -102 while listeners get -100, so the
                    // two channels carry different codes for the same failure.
                    org.greenrobot.eventbus.EventBus.getDefault().post(new MessageEvent(-102,null));
                    for(String key:listeners.keySet()){
                        PayResultListener listener=listeners.get(key);
                        if(listener!=null){
                            listener.onPayResult(-100,info);
                        }
                    }
                }
            }
            @Override
            public void onError(com.lzy.okgo.model.Response<String> response) {
                super.onError(response);
                Log.d("GameBaseActivity", "onError: xx"+response.body());
                // A transport error reaches listeners only, as -101 with the goods. EventBus
                // receives nothing.
                for(String key:listeners.keySet()){
                    PayResultListener listener=listeners.get(key);
                    if(listener!=null){
                        listener.onPayResult(-101,info);
                    }
                }
            }
        });
    }
    //免费获得商品
    public void claimFreeGoods(final GoodsInfo info){
        // Offline, the claim stops with a toast. Neither EventBus nor listeners are told.
        if(!NetworkUtils.isNetworkAvailable(context)){
            Toast.makeText(context, context.getString(R.string.Network_unavailable), Toast.LENGTH_SHORT).show();
            return;
        }
        RequestJson requestJson=new RequestJson();
        JSONObject jsonObject=new JSONObject();
        try {
            // Unlike payGoods, the free-order request carries no channel or client_ip, only
            // currency, goods, user and game.
            jsonObject.put("currency",commonModuleMng.currency);
            jsonObject.put("goodsid",info.getGoodsid());
            jsonObject.put("userid",commonModuleMng.userInfo.getUserid());
            // Same precondition as payGoods: the goods need a game for the current device type, or
            // getGameid throws before the request is built.
            jsonObject.put("gameid",((GoodsInfo.GameBean) info.getGamesMap().get(commonModuleMng.deviceType)).getGameid());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestJson.setUrl(ApiConfig.baseUrl + "/pay/applyFreeOrder");
        requestJson.setParams(jsonObject.toString());
        HttpClient.getInstance(context).post(requestJson, new com.lzy.okgo.callback.StringCallback() {
            @Override
            public void onSuccess(com.lzy.okgo.model.Response<String> response) {
                String data=response.body();
                try {
                    data= CryptoUtils.decrypt(data,"12345678");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Log.d("GameBaseActivity", "onSuccess: "+data);
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    String responseCode = (String) jsonObject.get("responseCode");
                    // As in refreshUserGoods, a "0000" reply is parsed into UserGoodsInfo objects,
                    // and nothing happens when the returned list is empty.
                    if(responseCode.equals("0000")){
                        JSONArray innerJsonArray = (JSONArray) jsonObject.get("userGoodsInfoList");
                        ArrayList<UserGoodsInfo> userGoodsInfolist=new ArrayList<>();
                        for(int x=0;x<innerJsonArray.length();x++){
                            JSONObject object=innerJsonArray.getJSONObject(x);
                            UserGoodsInfo userGoodsInfo=new Gson().fromJson(object.toString(),UserGoodsInfo.class);
                            userGoodsInfolist.add(userGoodsInfo);
                        }
                        if (userGoodsInfolist.size()>0){
                            commonModuleMng.setUserInfo(null,userGoodsInfolist);
                            // The event carries the claimed goods through setGoodsInfo, so
                            // EventBus subscribers get the item with the raw array text. Listeners
                            // also receive the item with code 100.
                            MessageEvent event=new MessageEvent(100,innerJsonArray.toString());
                            event.setGoodsInfo(info);
                            org.greenrobot.eventbus.EventBus.getDefault().post(event);
                            for(String key:listeners.keySet()){
                                PayResultListener listener=listeners.get(key);
                                if(listener!=null){
                                    listener.onPayResult(100,info);
                                }
                            }
                        }
                    }else{
                        // Here -100 stands for a non-"0000" reply, where payGoods uses -103 for
                        // that case. The code goes to EventBus and to listeners with the goods.
                        org.greenrobot.eventbus.EventBus.getDefault().post(new MessageEvent(-100,null));
                        for(String key:listeners.keySet()){
                            PayResultListener listener=listeners.get(key);
                            if(listener!=null){
                                listener.onPayResult(-100,info);
                            }
                        }
                    }
                } catch (JSONException e) {
                    // An unparsable reply is only printed. Neither EventBus nor listeners hear
                    // about it.
                    e.printStackTrace();
                }
            }
            @Override
            public void onError(com.lzy.okgo.model.Response<String> response) {
                super.onError(response);
                Log.d("GameBaseActivity", "onError: xx"+response.body());
                // A transport error reaches EventBus only, as -101. Listeners are not called.
                org.greenrobot.eventbus.EventBus.getDefault().post(new MessageEvent(-101,null));
            }
        });
    }
    //批量免费获取商品
    public void claimFreeGoodsBatch(ArrayList<GoodsInfo> goodsInfoList){
        // Reports only through EventBus, never to listeners: 100 with the array text when the list
        // is non-empty, -100 for a non-"0000" reply, -102 for unparsable JSON and -101 for a
        // transport error.
        JSONArray buygoods=null;
        String goodsGames=buildGoodsGameJson(goodsInfoList);
        // The same goodsid-to-gameid wrapping as payGoodsBatch. Items with no game for the device
        // type are silently left out of the claim.
        try {  buygoods =new JSONArray("["+ goodsGames +"]");} catch (JSONException e) {e.printStackTrace();}
        if(!NetworkUtils.isNetworkAvailable(context)){
            Toast.makeText(context, context.getString(R.string.Network_unavailable), Toast.LENGTH_SHORT).show();
            return;
        }
        RequestJson requestJson=new RequestJson();
        JSONObject jsonObject=new JSONObject();
        try {
            jsonObject.put("userid",commonModuleMng.userInfo.getUserid());
            jsonObject.put("currency",commonModuleMng.currency);
            // No channel is sent for free goods, but client_ip is, unlike the single free claim.
            jsonObject.put("buygoods",buygoods);
            jsonObject.put("client_ip", IpUtils.getIpAddress(GameBaseActivity.this));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestJson.setUrl(ApiConfig.baseUrl + "/pay/applyFreeForMul");
        requestJson.setParams(jsonObject.toString());
        HttpClient.getInstance(app).post(requestJson, new com.lzy.okgo.callback.StringCallback() {
            @Override
            public void onSuccess(com.lzy.okgo.model.Response<String> response) {
                String data=response.body();
                try {
                    data=CryptoUtils.decrypt(data,"12345678");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Log.d("GameBaseActivity", "onSuccess: "+data);
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    String responseCode = (String) jsonObject.get("responseCode");
                    if(responseCode.equals("0000")){
                        JSONArray innerJsonArray = (JSONArray) jsonObject.get("userGoodsInfoList");
                        ArrayList<UserGoodsInfo> userGoodsInfolist=new ArrayList<>();
                        for(int x=0;x<innerJsonArray.length();x++){
                            JSONObject object=innerJsonArray.getJSONObject(x);
                            UserGoodsInfo info=new Gson().fromJson(object.toString(),UserGoodsInfo.class);
                            userGoodsInfolist.add(info);
                        }
                        if (userGoodsInfolist.size()>0){
                            commonModuleMng.setUserInfo(null,userGoodsInfolist);
                            org.greenrobot.eventbus.EventBus.getDefault().post(new MessageEvent(100,innerJsonArray.toString()));
                        }
                    }else{
                        org.greenrobot.eventbus.EventBus.getDefault().post(new MessageEvent(-100,null));
                    }
                }catch (JSONException e) {
                    e.printStackTrace();
                    org.greenrobot.eventbus.EventBus.getDefault().post(new MessageEvent(-102,null));
                }
            }
            @Override
            public void onError(com.lzy.okgo.model.Response<String> response) {
                super.onError(response);
                Log.d("GameBaseActivity", "onError: xx"+response.body());
                org.greenrobot.eventbus.EventBus.getDefault().post(new MessageEvent(-101,null));
            }
        });
    }
    //显示消息对话框
    public void showInfoDialog(String infoMsg) {
        // Inflates the message layout and puts infoMsg in tv_infoMsg before the dialog is built
        // around that view.
        View view = View.inflate(context, R.layout.dialog_heart, null);
        TextView textView=(TextView) view.findViewById(R.id.tv_infoMsg);
        textView.setText(infoMsg);
        // The built dialog is kept in a final local so the delayed task below can close it.
        final TDialog dialog = new TDialog.a_2(getSupportFragmentManager())
                .a(view)
                .a(this, 0.90f)
                .a(0.6f)
                .a(true)
                .a()
                .j();
        // Closes the dialog automatically after 2000 ms.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // isAdded stops dismiss from being called on a dialog the user already closed
                // within those 2000 ms.
                if(dialog.isAdded()){
                    dialog.dismiss();
                }
            }
        },2000);
    }
    //批量支付
    public void showBatchPayDialog(final ArrayList<GoodsInfo> goodsInfoList){
        //上次选择的支付方式
        String stableChannel= (String) PreferenceUtils.getPreference(context,"PAY_KEY_USER_STATE"+commonModuleMng.userInfo.getUserid(),"");
        // Both pay dialogs inflate the same layout. The change_* rows are the clickable channel
        // choices, and each tv_* view shows through its enabled state which channel is selected.
        View view = View.inflate(context, R.layout.dialog_pay, null);
        final View change_alipay = view.findViewById(R.id.change_alipay);
        final View change_wxpay = view.findViewById(R.id.change_wxpay);
        final View change_paypal = view.findViewById(R.id.change_paypal);
        final View tv_alipay = view.findViewById(R.id.tv_alipay);
        final View tv_wxpay = view.findViewById(R.id.tv_wxpay);
        final View tv_paypal = view.findViewById(R.id.tv_paypal);
        final View btn_pay = view.findViewById(R.id.btn_pay);
        // Language "zh_CN" shows the "alipay" and "wx" rows and hides "paypal"; any other language
        // shows only "paypal".
        if(commonModuleMng.language.equals("zh_CN")){
            change_alipay.setVisibility(View.VISIBLE);
            change_wxpay.setVisibility(View.VISIBLE);
            change_paypal.setVisibility(View.GONE);
        }else {
            change_paypal.setVisibility(View.VISIBLE);
            change_alipay.setVisibility(View.GONE);
            change_wxpay.setVisibility(View.GONE);
        }
        // Restores the channel last saved under "PAY_KEY_USER_STATE" plus the user id by enabling
        // its marker and the pay button. If the saved value matches none of the three, this code
        // leaves the pay button's enabled state as the layout set it.
        if("alipay".equals(stableChannel)){
            tv_alipay.setEnabled(true);
            btn_pay.setEnabled(true);
        } else if("wx".equals(stableChannel)){
            tv_wxpay.setEnabled(true);
            btn_pay.setEnabled(true);
        } else if("paypal".equals(stableChannel)){
            tv_paypal.setEnabled(true);
            btn_pay.setEnabled(true);
        }

        new TDialog.a_2(getSupportFragmentManager())
                .a(view)
                .a( this, 0.95f)
                .a(true)
                .b(Gravity.BOTTOM)
                .a(R.id.change_alipay,R.id.change_wxpay,R.id.change_paypal, R.id.btn_pay, R.id.iv_cancel)
                .a(new com.timmy.tdialog.a.b_2() {
                    @Override
                    public void a(com.timmy.tdialog.base.a_2 holder, View view, final TDialog dialog) {
                        // Each channel click enables only its own marker, enables pay and saves
                        // the choice at once. The preference therefore holds the last tapped
                        // channel even if the dialog is then cancelled.
                        int id = view.getId();
                        if (id == R.id.change_alipay) {
                                tv_alipay.setEnabled(true);
                                tv_wxpay.setEnabled(false);
                                tv_paypal.setEnabled(false);
                                btn_pay.setEnabled(true);
                                PreferenceUtils.putPreference(app,"PAY_KEY_USER_STATE"+commonModuleMng.userInfo.getUserid(),"alipay");
                        } else if (id == R.id.change_wxpay) {
                                tv_alipay.setEnabled(false);
                                tv_wxpay.setEnabled(true);
                                tv_paypal.setEnabled(false);
                                btn_pay.setEnabled(true);
                                PreferenceUtils.putPreference(app,"PAY_KEY_USER_STATE"+commonModuleMng.userInfo.getUserid(),"wx");
                        } else if (id == R.id.change_paypal) {
                                tv_alipay.setEnabled(false);
                                tv_wxpay.setEnabled(false);
                                tv_paypal.setEnabled(true);
                                btn_pay.setEnabled(true);
                                PreferenceUtils.putPreference(app,"PAY_KEY_USER_STATE"+commonModuleMng.userInfo.getUserid(),"paypal");
                        } else if (id == R.id.btn_pay) {
                                // Pay reads the channel back from preferences rather than from the
                                // views, so it uses whatever this user saved last.
                                String ischannel= (String) PreferenceUtils.getPreference(context,"PAY_KEY_USER_STATE"+commonModuleMng.userInfo.getUserid(),"");
                                // "paypal" goes to the redirect page flow, and "wx" goes to a
                                // Pingpp order only if the "com.tencent.mm" package is installed.
                                // Any other saved value is passed to payGoodsBatch as the channel
                                // string.
                                if(ischannel.equals("paypal")){
                                    openBatchRedirectPay(goodsInfoList,ischannel);
                                    dialog.dismiss();
                                } else if(ischannel.equals("wx")){
                                    // Without that package, the pay dialog closes and a notice is
                                    // shown instead. No order is requested and no listener is
                                    // told.
                                    if(!AppUtil.isAppInstalled(context, "com.tencent.mm")){
                                        dialog.dismiss();
                                        showConfirmDialog(false, getString(R.string.notifyTitle), getString(R.string.app_info_108), null);
                                        return;
                                    }
                                    dialog.dismiss();
                                    payGoodsBatch(goodsInfoList,ischannel);
                                } else{
                                    dialog.dismiss();
                                    payGoodsBatch(goodsInfoList,ischannel);
                                }
                        } else if (id == R.id.iv_cancel) {
                                // Cancel only closes the dialog. A channel chosen before
                                // cancelling stays saved.
                                dialog.dismiss();
                        }
                    }
                })
                .a()
                .j();
    }
    //单项支付
    public void showPayDialog(final GoodsInfo info) {
        //上次选择的支付方式
        String stableChannel= (String) PreferenceUtils.getPreference(context,"PAY_KEY_USER_STATE"+commonModuleMng.userInfo.getUserid(),"");
        // Uses the same layout, visibility rules and channel memory as showBatchPayDialog, but the
        // pay button sends one item to openRedirectPay or payGoods.
        View view = View.inflate(context, R.layout.dialog_pay, null);
        final View change_alipay = view.findViewById(R.id.change_alipay);
        final View change_wxpay = view.findViewById(R.id.change_wxpay);
        final View change_paypal = view.findViewById(R.id.change_paypal);
        final View tv_alipay = view.findViewById(R.id.tv_alipay);
        final View tv_wxpay = view.findViewById(R.id.tv_wxpay);
        final View tv_paypal = view.findViewById(R.id.tv_paypal);
        final View btn_pay = view.findViewById(R.id.btn_pay);
        if(commonModuleMng.language.equals("zh_CN")){
            change_alipay.setVisibility(View.VISIBLE);
            change_wxpay.setVisibility(View.VISIBLE);
            change_paypal.setVisibility(View.GONE);
        }else {
            change_paypal.setVisibility(View.VISIBLE);
            change_alipay.setVisibility(View.GONE);
            change_wxpay.setVisibility(View.GONE);
        }
        // The same restore of the saved channel per user as in the batch dialog, so both dialogs
        // share one remembered choice.
        if("alipay".equals(stableChannel)){
            tv_alipay.setEnabled(true);
            btn_pay.setEnabled(true);
        } else if("wx".equals(stableChannel)){
            tv_wxpay.setEnabled(true);
            btn_pay.setEnabled(true);
        } else if("paypal".equals(stableChannel)){
            tv_paypal.setEnabled(true);
            btn_pay.setEnabled(true);
        }

        new TDialog.a_2(getSupportFragmentManager())
                .a(view)
                .a( this, 0.95f)
                .a(true)
                .b(Gravity.BOTTOM)
                .a(R.id.change_alipay,R.id.change_wxpay,R.id.change_paypal, R.id.btn_pay, R.id.iv_cancel)
                .a(new com.timmy.tdialog.a.b_2() {
                    @Override
                    public void a(com.timmy.tdialog.base.a_2 holder, View view, final TDialog dialog) {
                        int id = view.getId();
                        if (id == R.id.change_alipay) {
                                tv_alipay.setEnabled(true);
                                tv_wxpay.setEnabled(false);
                                tv_paypal.setEnabled(false);
                                btn_pay.setEnabled(true);
                                PreferenceUtils.putPreference(app,"PAY_KEY_USER_STATE"+commonModuleMng.userInfo.getUserid(),"alipay");
                        } else if (id == R.id.change_wxpay) {
                                tv_alipay.setEnabled(false);
                                tv_wxpay.setEnabled(true);
                                tv_paypal.setEnabled(false);
                                btn_pay.setEnabled(true);
                                PreferenceUtils.putPreference(app,"PAY_KEY_USER_STATE"+commonModuleMng.userInfo.getUserid(),"wx");
                        } else if (id == R.id.change_paypal) {
                                tv_alipay.setEnabled(false);
                                tv_wxpay.setEnabled(false);
                                tv_paypal.setEnabled(true);
                                btn_pay.setEnabled(true);
                                PreferenceUtils.putPreference(app,"PAY_KEY_USER_STATE"+commonModuleMng.userInfo.getUserid(),"paypal");
                        } else if (id == R.id.btn_pay) {
                                // The channel is re-read from preferences at the moment pay is
                                // pressed, as in the batch dialog.
                                String ischannel= (String) PreferenceUtils.getPreference(context,"PAY_KEY_USER_STATE"+commonModuleMng.userInfo.getUserid(),"");
                                if(ischannel.equals("paypal")){
                                    openRedirectPay(info,ischannel);
                                    dialog.dismiss();
                                } else if(ischannel.equals("wx")){
                                    // The "wx" route stops here when the package is missing, so
                                    // payGoods is never reached.
                                    if(!AppUtil.isAppInstalled(context, "com.tencent.mm")){
                                        dialog.dismiss();
                                        showConfirmDialog(false, getString(R.string.notifyTitle), getString(R.string.app_info_108), null);
                                        return;
                                    }
                                    dialog.dismiss();
                                    payGoods(info,ischannel);
                                } else{
                                    dialog.dismiss();
                                    payGoods(info,ischannel);
                                }
                        } else if (id == R.id.iv_cancel) {
                                dialog.dismiss();
                        }
                    }
                })
                .a()
                .j();
    }
    //批量重定向支付
    private void openBatchRedirectPay(final ArrayList<GoodsInfo> goodsInfoList, final String change){
        // Offline, only a toast is shown and the redirect page is not opened.
        if(!NetworkUtils.isNetworkAvailable(context)){
            Toast.makeText(context, context.getString(R.string.Network_unavailable), Toast.LENGTH_SHORT).show();
            return;
        }
        final RequestJson requestJson=new RequestJson();
        JSONObject jsonObject=new JSONObject();
        try {
            // Only the user and language are sent. The goods travel later in the page URL, not in
            // this request.
            jsonObject.put("userid",commonModuleMng.userInfo.getUserid());
            jsonObject.put("language",commonModuleMng.language);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestJson.setUrl(ApiConfig.baseUrl + "/pay/queryAppPayRedirectInfo");
        requestJson.setParams(jsonObject.toString());
        HttpClient.getInstance(context).post(requestJson, new com.lzy.okgo.callback.StringCallback() {
            @Override
            public void onSuccess(com.lzy.okgo.model.Response<String> response) {
                String data=response.body();
                try {
                    data=CryptoUtils.decrypt(data,"12345678");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Log.d("GameBaseActivity", "onSuccess: "+data);
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    String responseCode = (String) jsonObject.get("responseCode");
                    if(responseCode.equals("0000")){
                        // appPayRedirectInfo must be a JSON object. Gson maps it to
                        // PayRedirectInfo, whose result and cancel URLs go into the page query.
                        JSONObject objAppPayRedirectInfo=(JSONObject) jsonObject.get("appPayRedirectInfo");
                        PayRedirectInfo payRedirectInfo=new Gson().fromJson(objAppPayRedirectInfo.toString(),PayRedirectInfo.class);
                        // goodsAndGames uses the slash form from buildGoodsGameList, for example
                        // "g1/a1/g2/b2/".
                        String goodsAndGames=buildGoodsGameList(goodsInfoList);
                        String urlEn="";
                        if(ApiConfig.isDebug){
                            // The page path is appended to the whole baseUrl, path included, so a
                            // baseUrl whose path is /api yields a page under /api. openRedirectPay
                            // instead keeps only the scheme and authority.
                            urlEn=ApiConfig.baseUrl+"/pingpp/demo/views/wap.html?" + "resultUrl=" + payRedirectInfo.getResultUrl() + "&" + "cancelUrl=" + payRedirectInfo.getCancelUrl() + "&" + "goodsAndGames=" + goodsAndGames +
                                    "&" + "userid=" + commonModuleMng.userInfo.getUserid()  + "&" + "channel=" + change+ "&" + "currency=" + commonModuleMng.currency+ "&" + "client_ip=" + IpUtils.getIpAddress(app);
                        }else{
                            urlEn=ApiConfig.baseUrl+"/pingpp/demo/views/wap.html?" + "resultUrl=" + payRedirectInfo.getResultUrl() + "&" + "cancelUrl=" + payRedirectInfo.getCancelUrl() + "&" + "goodsAndGames=" + goodsAndGames +
                                    "&" + "userid=" + commonModuleMng.userInfo.getUserid()  + "&" + "channel=" + change+ "&" + "currency=" + commonModuleMng.currency+ "&" + "client_ip=" + IpUtils.getIpAddress(app);
                        }
                        Log.d("GameBaseActivity","onSuccess: " +urlEn);
                        // PaypalActivity receives the page URL under "url", the redirect info
                        // under "TAG" and the channel under "CHANGLE". The batch flow passes no
                        // goods bean.
                        Intent intent=new Intent(context, PaypalActivity.class);
                        intent.putExtra("url",urlEn);
                        intent.putExtra("TAG",payRedirectInfo);
                        intent.putExtra("CHANGLE", change);
                        startActivity(intent);
                    }else{
                        // Reply failures go through notifyPayFailed: -103 for a non-"0000" code,
                        // -100 for unparsable JSON.
                        notifyPayFailed(-103);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    notifyPayFailed(-100);
                }
            }
            @Override
            public void onError(com.lzy.okgo.model.Response<String> response) {
                super.onError(response);
                // A transport error is only logged here. No listener or event reports it.
                Log.d("GameBaseActivity", "onError: xx"+response.body());
            }
        });
    }
    /**
     * Sends one failure code to both EventBus and every non-null listener, with null goods in
     * both.
     */
    private void notifyPayFailed(int resultCode){
        org.greenrobot.eventbus.EventBus.getDefault().post(new MessageEvent(resultCode,null));
        for(String key:listeners.keySet()){
            PayResultListener listener=listeners.get(key);
            if(listener!=null){
                listener.onPayResult(resultCode,null);
            }
        }
    }
    /**
     * Joins each goodsid and gameid with slashes and leaves a trailing slash: g1/a1 and g2/b2 give
     * "g1/a1/g2/b2/", and an empty list gives "". Unlike buildGoodsGameJson, every item must have
     * a game for the current device type, or getGameid throws.
     */
    private String buildGoodsGameList(ArrayList<GoodsInfo> goodsInfoList){
        String goodsAndGames="";
        for(GoodsInfo info:goodsInfoList){
            goodsAndGames+=info.getGoodsid()+"/"+((GoodsInfo.GameBean) info.getGamesMap().get(commonModuleMng.deviceType)).getGameid()+"/";
        }
        return goodsAndGames;
    }
    //重定向支付
    private void openRedirectPay(final GoodsInfo info, final String change){
        // Offline, only a toast is shown and the redirect page is not opened.
        if(!NetworkUtils.isNetworkAvailable(context)){
            Toast.makeText(context, context.getString(R.string.Network_unavailable), Toast.LENGTH_SHORT).show();
            return;
        }
        final RequestJson requestJson=new RequestJson();
        JSONObject jsonObject=new JSONObject();
        try {
            jsonObject.put("userid",commonModuleMng.userInfo.getUserid());
            jsonObject.put("language",commonModuleMng.language);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestJson.setUrl(ApiConfig.baseUrl + "/pay/queryAppPayRedirectInfo");
        requestJson.setParams(jsonObject.toString());
        HttpClient.getInstance(context).post(requestJson, new com.lzy.okgo.callback.StringCallback() {
            @Override
            public void onSuccess(com.lzy.okgo.model.Response<String> response) {
                String data=response.body();
                try {
                    data=CryptoUtils.decrypt(data,"12345678");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Log.d("GameBaseActivity", "onSuccess: "+data);
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    String responseCode = (String) jsonObject.get("responseCode");
                    if(responseCode.equals("0000")){
                        JSONObject objAppPayRedirectInfo=(JSONObject) jsonObject.get("appPayRedirectInfo");
                        PayRedirectInfo payRedirectInfo=new Gson().fromJson(objAppPayRedirectInfo.toString(),PayRedirectInfo.class);
                        // Only the scheme and authority of baseUrl are kept. For a baseUrl with
                        // path /api, the page is requested at the host root rather than under
                        // /api.
                        Uri uri= Uri.parse(ApiConfig.baseUrl);
                        String scheme=uri.getScheme();
                        String authority=uri.getAuthority();
                        String path=uri.getPath();
                        String urlEn="";
                        if(ApiConfig.isDebug){
                            // The single-item page gets goodsid and gameid as separate query
                            // values, where the batch page gets one goodsAndGames string. The
                            // gameid lookup has the same device-type precondition as payGoods.
                            urlEn=scheme+"://" + authority + "/pingpp/demo/views/wap.html?" + "resultUrl=" + payRedirectInfo.getResultUrl() + "&" + "cancelUrl=" + payRedirectInfo.getCancelUrl() + "&" + "goodsid=" + info.getGoodsid() +
                                    "&" + "userid=" + commonModuleMng.userInfo.getUserid() + "&" + "gameid=" + ((GoodsInfo.GameBean) info.getGamesMap().get(commonModuleMng.deviceType)).getGameid() + "&" + "channel=" + change + "&" + "currency=" + commonModuleMng.currency+ "&" + "client_ip=" + IpUtils.getIpAddress(app);
                        }else{
                            urlEn=scheme+"://" + authority + "/pingpp/demo/views/wap.html?" + "resultUrl=" + payRedirectInfo.getResultUrl() + "&" + "cancelUrl=" + payRedirectInfo.getCancelUrl() + "&" + "goodsid=" + info.getGoodsid() +
                                    "&" + "userid=" + commonModuleMng.userInfo.getUserid() + "&" + "gameid=" + ((GoodsInfo.GameBean) info.getGamesMap().get(commonModuleMng.deviceType)).getGameid() + "&" + "channel=" + change + "&" + "currency=" + commonModuleMng.currency+ "&" + "client_ip=" + IpUtils.getIpAddress(app);
                        }
                        Log.d("GameBaseActivity","onSuccess: " +urlEn);
                        Intent intent=new Intent(context, PaypalActivity.class);
                        intent.putExtra("url",urlEn);
                        intent.putExtra("TAG",payRedirectInfo);
                        // This flow also passes the goods bean under "TAG_BEAN_1", which the batch
                        // flow does not.
                        intent.putExtra("TAG_BEAN_1", info);
                        intent.putExtra("CHANGLE", change);
                        startActivity(intent);
                    }else{
                        // Reply failures map to the same codes as in openBatchRedirectPay.
                        notifyPayFailed(-103);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    notifyPayFailed(-100);
                }
            }
            @Override
            public void onError(com.lzy.okgo.model.Response<String> response) {
                super.onError(response);
                Log.d("GameBaseActivity", "onError: xx"+response.body());
            }
        });
    }
    //检查登录与购买状态，已拥有时返回true
    public boolean handleGoodsClick(final GoodsInfo info) {
        // Without a logged-in user, a confirm dialog is shown and the method returns false. Choice
        // 1 opens LoginActivity; any other choice does nothing.
        if(commonModuleMng.userInfo==null){
            showConfirmDialog(false, getString(R.string.app_info_38), getString(R.string.app_info_39), new com.necer.ndialog.a_2.c() {
                @Override
                public void a(int which) {
                    switch (which) {
                        case 1:
                            Intent intent = new Intent(app, LoginActivity.class);
                            // The activity is started from the application context, and Android
                            // requires FLAG_ACTIVITY_NEW_TASK for a start from a non-activity
                            // context.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            app.startActivity(intent);
                            break;
                        default:
                            break;
                    }
                }
            });
            return false;
        }
        //价格大于0表示需要付费
        double goodsPrice = info.getGoodsdetail().getShowprice();
        // A price above 0 counts as paid: unowned goods open the pay dialog and return false, and
        // owned goods return true. A price of 0 or below counts as free: unowned goods are claimed
        // through claimFreeGoods and return false, and owned goods return true. For example, price
        // 0.0 for an item not yet owned starts a free claim. True means only that the user already
        // owns the goods.
        if(goodsPrice > 0 && commonModuleMng.ownedGoods.size() >= 0 && !isOwned(info)){
            //需要付费，同时没有购买过
            showPayDialog(info);
            return false;
        } else if(goodsPrice > 0 && commonModuleMng.ownedGoods.size() >= 0 && isOwned(info)){
            //需要付费，同时有购买过
            return true;
        } else if(goodsPrice <= 0 && commonModuleMng.ownedGoods.size() >= 0 && !isOwned(info)){
            //不需要付费，同时没有购买过
            //免费获取商品
            claimFreeGoods(info);
            return false;
        } else if(goodsPrice <= 0 && commonModuleMng.ownedGoods.size() >= 0 && isOwned(info)){
            //不需要付费，同时已经购买过
            return true;
        } else{
            Toast.makeText(app, getString(R.string.app_info_136), Toast.LENGTH_SHORT).show();
            return false;
        }
    }
    //判断此商品是否已经购买
    public boolean isOwned(GoodsInfo goodsInfo){
        // A linear scan by goodsid equality. A null entry ends the scan with false even if a later
        // entry would match. ownedGoods must be non-null, and each entry checked needs a non-null
        // goodsid.
        for(UserGoodsInfo userGoodsInfo: commonModuleMng.ownedGoods){
            if(userGoodsInfo==null){
                return false;
            }
            if(userGoodsInfo.getGoodsid().equals(goodsInfo.getGoodsid())){
                return true;
            }
        }
        return false;
    }
    //价格实际显示
    @NonNull
    public String formatPrice(GoodsInfo goodsInfo) {
        String format = "";
        // Currency "usd" puts the symbol before the number, so symbol "$" and price 4.99 give
        // "$4.99". Other currencies put the symbol after the number. A price of exactly 0 shows
        // the download label instead in both cases.
        if("usd".equals(commonModuleMng.currency)){
            format = goodsInfo.getGoodsdetail().getCurrencySymbol() + goodsInfo.getGoodsdetail().getShowprice();
            if(goodsInfo.getGoodsdetail().getShowprice() == 0){
                format = context.getString(R.string.download);
            }
        } else {
            format = goodsInfo.getGoodsdetail().getShowprice() + goodsInfo.getGoodsdetail().getCurrencySymbol();
            if(goodsInfo.getGoodsdetail().getShowprice() == 0){
                format = context.getString(R.string.download);
            }
        }
        return format;
    }
    public com.lzy.okserver.download.DownloadTask getDownloadTask(GoodsInfo goodsInfo){
        // Returns null when the current device type has no game or the game has no download URL.
        GoodsInfo.GameBean gameInfo=(GoodsInfo.GameBean) goodsInfo.getGamesMap().get(commonModuleMng.deviceType);
        if(gameInfo == null || TextUtils.isEmpty(gameInfo.getDownurl())){
            return null;
        }
        //用于记录的key
        String tag = commonModuleMng.buildDownloadKey(goodsInfo.getGoodsid(),gameInfo.getDownurl());
        // The key from buildDownloadKey must match the one used in startDownload, because both the
        // saved Progress record and the OkDownload task are found by it.
        Progress progress = com.lzy.okgo.db.DownloadManager.getInstance().get(tag);
        if(progress!=null){
            //下载任务已经存在
            com.lzy.okserver.download.DownloadTask downloadTask= com.lzy.okserver.OkDownload.getInstance().getTask(progress.tag);
            return downloadTask;
        }
        return null;
    }
    //开始下载
    public boolean startDownload(GoodsInfo goodsInfo,com.lzy.okserver.download.DownloadListener downloadListener) {
        GoodsInfo.GameBean gameInfo=(GoodsInfo.GameBean) goodsInfo.getGamesMap().get(commonModuleMng.deviceType);
        // Shows a toast and returns false when there is nothing to download for this device type.
        if(gameInfo == null || TextUtils.isEmpty(gameInfo.getDownurl())){
            Toast.makeText(context, getString(R.string.app_info_122), Toast.LENGTH_SHORT).show();
            return false;
        }
        //用于记录的key
        String tag = commonModuleMng.buildDownloadKey(goodsInfo.getGoodsid(),gameInfo.getDownurl());
        // Requires a logged-in user: the user id goes into the download request together with the
        // device type.
        String userid = commonModuleMng.userInfo.getUserid();
        String platform = commonModuleMng.deviceType;
        //文件已下载完成则不再创建任务
        Progress progress= com.lzy.okgo.db.DownloadManager.getInstance().get(tag);
        // A finished file on disk returns false with no new task. A saved record whose file is
        // gone falls through, and a new request is built under the same tag.
        if (progress != null && !TextUtils.isEmpty(progress.filePath) && new File(progress.filePath).exists()) {
            return false;
        }
        // The request uses the same key as getDownloadTask and carries the goods as extra1. It is
        // saved before the listener is registered and the download started, and true tells the
        // caller that a task was started.
        com.lzy.okserver.OkDownload.request(tag,userid,platform,com.lzy.okgo.OkGo.<File>get(gameInfo.getDownurl()))
                .priority(100)
                .extra1(goodsInfo)//携带游戏的信息
                .save()
                .register(downloadListener)
                .start();
        return true;
    }
    /**
     * Set in onCreate from GearPaths.getPath(). launchGear checks that this directory exists
     * before handing work to the gear service.
     */
    public File gearDir;
    //实际启动或者安装游戏
    public void launchGear(final Progress progress, final GoodsInfo goodsInfo, final Pair<String, GearCallback> installCallbackPair, final boolean startGame){
        final String apkFilePath = progress.filePath;
        final String fileName = progress.fileName;
        Log.d("GameBaseActivity", "doGear: serial="+Build.SERIAL);
        // A missing gear directory leads to a notice instead, and its choice 1 opens
        // WebTutorialActivity with commonModuleMng.selectedTutorial.
        if(gearDir.exists()){
            if(commonModuleMng.gearService!=null){
                // With the service already available, the progress, goods and callback pair go
                // straight to its startTask.
                commonModuleMng.gearService.startTask(gearDir,progress,goodsInfo,installCallbackPair,true);
            }else{
                showToastIf("msgService == null doGear 失败", app.test);
                // Otherwise it binds GearService and, if bindService returns true, calls itself
                // again after 1000 ms with the same arguments. A retry that still finds no service
                // binds again, so this repeats until commonModuleMng.gearService is non-null or
                // binding fails.
                if(this.bindService(new Intent(context, GearService.class), commonModuleMng.gearConnection, BIND_AUTO_CREATE)){
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            launchGear(progress, goodsInfo, installCallbackPair, startGame);
                        }
                    },1000);
                }
            }
        }else{
            showConfirmDialog(false, getString(R.string.notifyTitle), getString(R.string.app_info_60), new com.necer.ndialog.a_2.c() {
                @Override
                public void a(int which) {
                    switch (which){
                        case 1: {
                            Intent intent = new Intent(context, WebTutorialActivity.class);
                            intent.putExtra("TAG", commonModuleMng.selectedTutorial);
                            startActivity(intent);
                            break;
                        }
                        default:
                            break;
                    }
                }
            });
        }
    }
    public void deleteCartItem(String goodsid, String gameid, com.lzy.okgo.callback.Callback<String> callback){
        // Offline, only a toast is shown and the callback is never invoked.
        if(!NetworkUtils.isNetworkAvailable(context)){
            Toast.makeText(context, getString(R.string.Network_unavailable), Toast.LENGTH_SHORT).show();
            return;
        }
        final RequestJson requestJson=new RequestJson();
        JSONObject jsonObject=new JSONObject();
        try {
            // userid is sent only when a user is logged in; goodsid and gameid are always sent.
            if(commonModuleMng.userInfo!=null) {
                jsonObject.put("userid", commonModuleMng.userInfo.getUserid());
            }
            jsonObject.put("goodsid",goodsid);
            jsonObject.put("gameid",gameid);
            // The params are set inside the try, so a JSONException leaves the request without
            // params while it is still posted.
            requestJson.setParams(jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestJson.setUrl(ApiConfig.baseUrl + "/goods/deleteCart");
        // The caller's callback receives the raw response. Nothing here decrypts it, unlike the
        // other calls in this class.
        HttpClient.getInstance(context).post(requestJson, callback);
    }
    //上报下载数量
    public void updateDownloadCount(GoodsInfo goodsInfo) {
        // Offline, the count is not reported and only a toast is shown.
        if(!NetworkUtils.isNetworkAvailable(context)){
            Toast.makeText(context, context.getString(R.string.Network_unavailable), Toast.LENGTH_SHORT).show();
            return;
        }
        final RequestJson requestJson=new RequestJson();
        JSONObject jsonObject=new JSONObject();
        try {
            jsonObject.put("userid",commonModuleMng.userInfo.getUserid());
            jsonObject.put("goodsid",goodsInfo.getGoodsid());
            // Same device-type precondition as payGoods: a missing game makes getGameid throw
            // before the request is built.
            jsonObject.put("gameid",((GoodsInfo.GameBean) goodsInfo.getGamesMap().get(commonModuleMng.deviceType)).getGameid());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestJson.setUrl(ApiConfig.baseUrl + "/filedownload/updateDownGoodsCount");
        requestJson.setParams(jsonObject.toString());
        // The reply is decrypted only for logging. Success or failure is not reported to anyone.
        HttpClient.getInstance(app).post(requestJson, new com.lzy.okgo.callback.StringCallback() {
            @Override
            public void onSuccess(com.lzy.okgo.model.Response<String> response) {
                String data=response.body();
                try {
                    data=CryptoUtils.decrypt(data,"12345678");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Log.d("GameBaseActivity", "onSuccess: "+data);
            }
            @Override
            public void onError(com.lzy.okgo.model.Response<String> response) {
                super.onError(response);
                Log.d("GameBaseActivity", "onError: xx"+response.body());
            }
        });
    }
    /**
     * APK files waiting to be deleted once their package is installed. installReceiver removes an
     * entry after deleting its file, or after finding that the file is already gone.
     */
    private List<InstallApk> pendingApks = new ArrayList<>();
    private BroadcastReceiver installReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            NoloApp app = (NoloApp) context.getApplicationContext();
            Log.d("GameBaseActivity", "onReceive: " + intent.getAction());
            // Each action is tested in turn, and any action not listed below is ignored.
            if (intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED)) {
                //接收安装广播
                String packageName = intent.getData().getSchemeSpecificPart();
                if (pendingApks.size() > 0) {
                    for (InstallApk apk : pendingApks) {
                        // Matching uses contains, so an entry whose package name is a substring of
                        // the installed name also counts: "com.a.game" matches "com.a.game.hd".
                        if (packageName.contains(apk.getInstallPkgName())) {
                            if (apk.getInstallFile().exists()) {
                                // If the delete fails, the entry stays in the list, so a later
                                // install broadcast for that package tries again.
                                if (apk.getInstallFile().delete()) {
                                    pendingApks.remove(apk);
                                    Log.d("GameBaseActivity", "onReceive: 执行删除操作");
                                }
                            } else {
                                pendingApks.remove(apk);
                                Log.d("GameBaseActivity", "onReceive: 文件不存在！！");
                            }
                        }
                    }
                }
                Log.d("GameBaseActivity", "安装了:" + packageName + "包名的程序");
                // The contains check keeps installedPackages free of duplicates when a package is
                // added again.
                if(!commonModuleMng.installedPackages.contains(packageName)){
                    commonModuleMng.installedPackages.add(packageName);
                }
            }
            if (intent.getAction().equals(Intent.ACTION_PACKAGE_REMOVED)) {
                String packageName = intent.getData().getSchemeSpecificPart();
                //接收卸载广播
                Log.d("GameBaseActivity", "卸载了:" + packageName + "包名的程序");
                // Removing a package that the list does not hold changes nothing.
                if(commonModuleMng.installedPackages.contains(packageName)){
                    commonModuleMng.installedPackages.remove(packageName);
                }
            }
            if (TextUtils.equals(intent.getAction(), Intent.ACTION_PACKAGE_REPLACED)) {
                String packageName = intent.getData().getSchemeSpecificPart();
                // A replaced package is added only if it is missing, the same rule as for an added
                // package.
                if(!commonModuleMng.installedPackages.contains(packageName)){
                    commonModuleMng.installedPackages.add(  packageName);
                }
                Log.d("GameBaseActivity", "替换成功:" + packageName + "包名的程序");
            }
        }
    };
}
