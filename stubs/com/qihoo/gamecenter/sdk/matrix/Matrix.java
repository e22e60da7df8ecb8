// Stand-in for the 360 game-centre SDK (sign-in, billing, quit screen, score upload), which no
// registry serves: no screen, no network. It answers each call at once, chosen by function_code.
package com.qihoo.gamecenter.sdk.matrix;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class Matrix {
    // access token -> user id of the signed-in account, read by OpenApiServer
    static final Map<String, String> tokens = new ConcurrentHashMap<>();

    // Billing answers unpaid unless a test's own call sets another answer.
    private static String payAnswer = "{\"error_code\":-1,\"error_msg\":\"未支付\"}";
    private static int quitChoice = 0;

    public static void init(Activity activity) {
    }

    public static void setPayAnswer(String json) {
        payAnswer = json;
    }

    public static void setQuitChoice(int which) {
        quitChoice = which;
    }

    public static void execute(Context context, Intent intent, IDispatcherCallback callback) {
        callback.onFinished(answer(intent));
    }

    public static void invokeActivity(Context context, Intent intent, IDispatcherCallback callback) {
        callback.onFinished(answer(intent));
    }

    private static String answer(Intent intent) {
        switch (intent.getIntExtra("function_code", 0)) {
        case 257: // login
        case 258: // switch account
            String token = UUID.randomUUID().toString();
            tokens.put(token, String.valueOf(tokens.size() + 1));
            return "{\"errno\":0,\"data\":{\"access_token\":\"" + token + "\"}}";
        case 1025: // pay
            return payAnswer;
        case 2050: // quit screen
            return "{\"which\":" + quitChoice + "}";
        case 516: // score upload
            return "{\"errno\":0,\"score\":\"" + intent.getStringExtra("score") + "\"}";
        default:
            return "{}";
        }
    }
}
