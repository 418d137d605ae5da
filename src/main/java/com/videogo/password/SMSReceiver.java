/*
 * Pulls a numeric verification code out of an incoming SMS and passes it to the CodeListener given
 * at construction. onReceive joins every part of the message, checks that the text contains one of
 * two app string resources, and hands over the first run of four to eight digits.
 */
package com.videogo.password;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;

import com.videogosdk.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SMSReceiver extends BroadcastReceiver {
    public interface CodeListener {
        void fill(String code);
    }

    private CodeListener listener;

    public SMSReceiver(CodeListener listener) {
        super();
        this.listener = listener;
    }

    @Override
    public void onReceive(Context mContext, Intent intent) {
        // Only the SMS-received action is handled. Its extras carry the raw message parts under
        // the "pdus" key.
        if (intent.getAction().equals("android.provider.Telephony.SMS_RECEIVED")) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                Object[] object = (Object[]) bundle.get("pdus");
                if (object != null) {
                    SmsMessage[] message = new SmsMessage[object.length];
                    StringBuilder fullBody = new StringBuilder();
                    for (int i = 0; i < object.length; i++) {
                        byte[] byteData = (byte[]) object[i];
                        message[i] = SmsMessage.createFromPdu(byteData);
                        // If any part cannot be parsed or has no text, the whole message is
                        // dropped, so a partial body is never matched.
                        if (message[i] == null) {
                            return;
                        }
                        String body = message[i].getMessageBody();
                        if (body == null) {
                            return;
                        }
                        fullBody.append(body);
                    }
                    // The parts are joined and matched as one message.
                    String body = fullBody.toString();
                    // A message without either marker string is ignored, so digits in unrelated
                    // texts never reach the listener.
                    if (body.contains(mContext.getString(R.string.hikvision_sms))
                            || body.contains(mContext.getString(R.string.oblatix_sms))) {
                        // 从短信中提取4到8位数字验证码
                        String regEx = "\\d{4,8}";
                        Pattern p = Pattern.compile(regEx);
                        Matcher matcher = p.matcher(body);
                        // find takes the first match, and the quantifier is greedy. For example,
                        // "code 123456, valid 5 min" yields "123456", "1234567890" yields
                        // "12345678", and a three-digit number is skipped.
                        if (matcher.find()) {
                            listener.fill(matcher.group());
                        }
                    }
                }
            }
        }
    }
}
