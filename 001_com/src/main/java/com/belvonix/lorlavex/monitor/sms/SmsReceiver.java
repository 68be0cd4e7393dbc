/*
 * Listens for incoming SMS broadcasts, keeps messages that begin with a fixed bracketed
 * verification prefix, extracts a standalone six-digit code and passes it to the Unity object
 * AndroidCallBack. onReceive decodes each PDU and filters it, calls extractCode, then reports
 * success or failure through sendUnityMessage.
 */
package com.belvonix.lorlavex.monitor.sms;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SmsReceiver extends BroadcastReceiver {

    public static String extractCode(String title, int length) {
        // The lookarounds stop the digit run from touching other digits. With length 6 and the
        // text "1234567 or 482913", 1234567 is skipped and 482913 is returned. Only the first
        // match counts, and null means none was found.
        String reg = "(?<![0-9])([0-9]{" + length + "})(?![0-9])";
        Pattern p = Pattern.compile(reg);
        Matcher matcher = p.matcher(title);
        if (matcher.find()) {
            System.out.println(matcher.group());
            return matcher.group(0);
        } else {
            return null;
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("SmsReceiver", "onReceive: --------sucess-----");

        if (intent.getAction().equals("android.provider.Telephony.SMS_RECEIVED")) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                // Each entry is one raw PDU and is decoded and filtered on its own, so the prefix
                // and the code must be in the same part.
                Object[] pdus = (Object[]) bundle.get("pdus");

                for (Object pdu : pdus) {
                    SmsMessage message = SmsMessage.createFromPdu((byte[]) pdu);
                    String messageBody = message.getDisplayMessageBody();
                    Log.i("SmsReceiver", message.getOriginatingAddress());

                    //规则判断：接收的【中文验证码】是否为本应用发送，默认为完整短信内容开头为【NOLO验证码】才获取验证码
                    if (messageBody.indexOf("验证码") != -1 && messageBody.startsWith("【NOLO验证码】")) {
                        Log.i("SmsReceiver", "包含验证码");
                        String code = extractCode(message.getDisplayMessageBody(), 6);
                        Log.i("SmsReceiver", code != null ? "code extracted" : "no code found");
                        if (code != null) {
                            //将【短信中的数字验证码】传回Unity层
                            sendUnityMessage("onAndroidGetSMSMessage", code);
                        } else {
                            String exceptionInfo = "获取验证码失败！";
                            sendUnityMessage("onAndroidCatchExceptionInformation", exceptionInfo);
                        }
                    }else {
                        // Every other SMS is ignored; only failed extractions send a failure
                        // message to Unity.
                        Log.i("SmsReceiver", "无需获取验证码");
                    }
                }
            }
        }
    }
    /**
     * 处理数据完毕回调Unity消息
     *
     * @param content 传的参数
     */
    public void sendUnityMessage(String func_name, String content) {
        // "AndroidCallBack" names the Unity GameObject and func_name names the method that
        // receives content as its single string argument.
        UnityPlayer.UnitySendMessage("AndroidCallBack", func_name, content);
    }
}
