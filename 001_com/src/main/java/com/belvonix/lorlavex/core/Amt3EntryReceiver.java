/*
 * Routes an incoming broadcast to an activity by the ending of its data string. An ending that
 * matches the nolo_app_id_home string resource opens MainActivity. An ending that matches
 * nolo_app_id_test opens BuglyActivity. Anything else is only logged. Home is checked first, so a
 * string ending with both values opens MainActivity.
 */
package com.belvonix.lorlavex.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.belvonix.lorlavex.main.MainActivity;
import com.belvonix.lorlavex.test.BuglyActivity;

/**
 * Desc　　： 通用接受者处理，根据 Intent 数据区分打开主页或测试页面
 */
public class Amt3EntryReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null) {
            Log.v("Amt3EntryReceiver","onReceive intent = "+intent.getAction());
            String uri = intent.getDataString();

            // An intent without data gives a null string. It skips both branches and ends in the
            // invalid-status log.
            if (uri != null && uri.endsWith(context.getString(R.string.nolo_app_id_home))) {
                Intent newIntent = new Intent();
                newIntent.setClass(context, MainActivity.class);
                // NEW_TASK is needed because a receiver's context has no activity task. CLEAR_TOP
                // reuses an existing instance and finishes the activities stacked above it.
                newIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                context.startActivity(newIntent);
            }else if (uri != null && uri.endsWith(context.getString(R.string.nolo_app_id_test))) {
                Intent newIntent = new Intent();
                newIntent.setClass(context, BuglyActivity.class);
                newIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                context.startActivity(newIntent);
            }else{
                Log.v("Amt3EntryReceiver","onReceive invalid status");
            }

        }else{
            Log.v("Amt3EntryReceiver","onReceive invalid intent");
        }
    }
}
