/*
 * Shows a notice that can't be dismissed for the error code passed in the DIALOG_FLAG_KEY extra,
 * then closes. Pressing ok starts NoloService if it is not already running, except for code -500.
 */
package com.belvonix.lorlavex.core;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.belvonix.lorlavex.core.base.BaseActivity;
import com.belvonix.lorlavex.main.R;
import com.belvonix.lorlavex.common.utils.AppUtil;

public class WarnActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // Any code not listed in the switch, including the default -1 when the extra is absent,
        // leaves msg empty, so the dialog shows only its title.
        final int flag = intent.getIntExtra("DIALOG_FLAG_KEY", -1);
        String msg = "";
        switch (flag) {
            case -800:
                msg = "非法Key！\r\nUnlawfulness key. Please contact NOLO.";
                break;
            case -700:
                msg = "NOLO HOME尚未启动，请先启动NOLO HOME！\r\nNOLO HOME not running. Please relaunch NOLO HOME.";
                break;
            case -600:
                msg = "Appkey错误，请提供正确的Appkey！\r\nAppkey failed. Please provide a legitimate Appkey.";
                break;
            case -500:
                msg = "请先登录NOLO HOME账号！\r\nLogin required.";
                break;
            case -400:
                msg = "请先在NOLO HOME购买该游戏！\r\nPlease purchase the game in NOLO HOME.";
                break;
            case -300:
                msg = "服务器连接异常！\r\n";
                break;
            case -200:
                msg = "服务器连接异常！\r\nServer error！";
                break;
            case -100:
                msg = "网络连接失败，请确认网络已打开！\r\nConnection failed. Please check your network settings.";
                break;
        }
        setContentView(R.layout.activity_warn);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(
                "提示(Notice)");
        // With cancel disabled, neither back nor an outside tap can close the dialog. The ok
        // handler, which calls finish(), is the only way out.
        builder.setCancelable(false);
        builder.setMessage(msg);
        builder.setNegativeButton(
                "ok",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Code -500 is the login-required case. Every other code, including
                        // unknown ones, goes through startNoloService.
                        if (flag != -500) {
                            startNoloService();
                        }else {
                            noAction();
                        }
                        dialog.dismiss();
                        finish();
                    }
                });
        builder.create().show();
    }

    private void noAction(){
        
    }
    private void startNoloService() {
        //启动NoloService
        if (!AppUtil.isServiceRunning(WarnActivity.this, NoloService.class.getName())) {
            Intent intent = new Intent();
            // The explicit component targets NoloService in this app's own package.
            intent.setComponent(
                    new ComponentName(getPackageName(), NoloService.class.getName()));
            intent.setPackage(getPackageName());
            intent.setAction(NoloService.class.getName());
            startService(intent);
        }
    }
}
