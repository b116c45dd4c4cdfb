// Stand-in for the XiaoMa ride-code (TQR) SDK: only the members this app calls; opens the user's e-card, takes the ride key and makes the ride QR codes from it.
package com.xiaoma.TQR.ridingcodelib;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.xiaoma.TQR.accountcodelib.LocalAccount;
import com.xiaoma.TQR.accountcodelib.model.info.PaymentOrderInfo;
import com.xiaoma.TQR.ridingcodelib.model.info.ResultDataInfo;
import com.xiaoma.TQR.ridingcodelib.model.info.ResultRidingCode;

import org.json.JSONException;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Requests run in two steps: *SignBodyData gives the text for the app to sign and the request
 * parameters, and the matching call takes both back. Their answers reach the listener on the main
 * thread after the call has returned, as a server answer would.
 */
public class RidingCode {

    private static final String SUCCESS = "00000";
    /** The ride key is missing and must be fetched with updateKeyData. */
    private static final String KEY_NEEDED = "00010";
    private static final String NO_CARD = "20000";
    /** A withdrawal is being processed; the ride code waits for it. */
    private static final String WITHDRAWING = "30002";
    /** A failed ride order waits to be paid again. */
    private static final String UNPAID_ORDER = "30052";
    private static final String LOW_BALANCE = "30054";
    private static final String NO_WITHHOLD = "30055";
    private static final String FAIL = "99999";
    /** A ride code stays the same for one minute. */
    private static final long CODE_WINDOW_MS = 60 * 1000;

    private static RidingCode instance;

    private final Handler handler = new Handler(Looper.getMainLooper());

    private RidingCode() {
    }

    public static synchronized RidingCode getInstance(Context context) {
        if (instance == null) {
            instance = new RidingCode();
        }
        return instance;
    }

    public ResultDataInfo registerXiaoMaSignBodyData(String userId) {
        return signBodyData(userId, "registerXiaoMa");
    }

    public ResultDataInfo applyECardSignBodyData(String userId) {
        return signBodyData(userId, "applyECard");
    }

    public ResultDataInfo updateKeySignBodyData(String userId, String sdkPublicKey) {
        return signBodyData(userId, "updateKey");
    }

    public ResultDataInfo updateCardIssuerSignBodyData(String userId) {
        return signBodyData(userId, "updateCardIssuer");
    }

    /**
     * Answers the user id as the XiaoMa user id, for an account the XiaoMa server opened.
     */
    public void registerXiaoMa(String signParamData, String sign, String sdkPublicKey, OnRidingCodeListener listener) {
        String userId = signedUserId(signParamData, sign);
        if (userId == null) {
            fail(listener, FAIL, "签名校验失败");
            return;
        }
        if (LocalAccount.of(userId) == null) {
            fail(listener, FAIL, "账户不存在");
            return;
        }
        success(listener, "注册成功", userId);
    }

    /**
     * Opens the e-card if the user has none; answers the card id.
     */
    public void applyECardData(String signParamData, String sign, String sdkPublicKey, OnRidingCodeListener listener) {
        String userId = signedUserId(signParamData, sign);
        if (userId == null) {
            fail(listener, FAIL, "签名校验失败");
            return;
        }
        LocalAccount account = LocalAccount.of(userId);
        if (account == null) {
            fail(listener, FAIL, "账户不存在");
            return;
        }
        String cardId;
        synchronized (account) {
            if (account.ecardNo.isEmpty()) {
                account.ecardNo = cardNumber(userId);
            }
            cardId = account.ecardNo;
        }
        success(listener, "开通成功", cardId);
    }

    /**
     * The signature handed in becomes the user's ride key; answers the card id.
     */
    public void updateKeyData(String signParamData, String sign, String sdkPublicKey, OnRidingCodeListener listener) {
        LocalAccount account = signedAccount(signParamData, sign, listener);
        if (account == null) {
            return;
        }
        String cardId;
        synchronized (account) {
            if (account.ecardNo.isEmpty()) {
                fail(listener, NO_CARD, "未申请乘车码");
                return;
            }
            account.rideKey = sign;
            cardId = account.ecardNo;
        }
        success(listener, "密钥更新成功", cardId);
    }

    /**
     * Checks that the card can pay a ride: no withdrawal in progress, no failed ride order left to
     * pay, then 后付 needs withholding open and 储值 a balance above zero. Answers the card id.
     */
    public void updateCardIssuerData(String signParamData, String sign, String sdkPublicKey, OnRidingCodeListener listener) {
        LocalAccount account = signedAccount(signParamData, sign, listener);
        if (account == null) {
            return;
        }
        String cardId;
        synchronized (account) {
            if (account.ecardNo.isEmpty()) {
                fail(listener, NO_CARD, "未申请乘车码");
                return;
            }
            if ("2".equals(account.paymentStat)) {
                fail(listener, WITHDRAWING, "提现审核中");
                return;
            }
            for (PaymentOrderInfo order : account.transactions) {
                if ("3".equals(order.getTranStat())) {
                    fail(listener, UNPAID_ORDER, "有待补缴的乘车订单");
                    return;
                }
            }
            if ("2".equals(account.payConf)) {
                if ("0".equals(account.agentChannel())) {
                    fail(listener, NO_WITHHOLD, "未开通免密支付");
                    return;
                }
            } else if (account.balance.compareTo(BigDecimal.ZERO) <= 0) {
                fail(listener, LOW_BALANCE, "余额不足");
                return;
            }
            cardId = account.ecardNo;
        }
        success(listener, "更新成功", cardId);
    }

    /**
     * Answers the card id, empty when the user has no e-card.
     */
    public void judgeOpenECard(String userId, OnRidingCodeListener listener) {
        LocalAccount account = LocalAccount.of(userId);
        if (account == null) {
            fail(listener, FAIL, "账户不存在");
            return;
        }
        String cardId;
        synchronized (account) {
            cardId = account.ecardNo;
        }
        success(listener, "查询成功", cardId);
    }

    /**
     * Hex SHA-256 of the text followed by the key.
     */
    public String sign(String json, String privateKey) {
        return sha256Hex(json + privateKey);
    }

    /**
     * The code is the hex SHA-256 of the user id, the ride key and the current minute, so it
     * changes every minute and with every new key.
     */
    public ResultRidingCode riseRidingCode(String userId) {
        LocalAccount account = LocalAccount.of(userId);
        if (account == null) {
            return new ResultRidingCode(FAIL, "");
        }
        String key;
        synchronized (account) {
            key = account.rideKey;
        }
        if (key.isEmpty()) {
            return new ResultRidingCode(KEY_NEEDED, "");
        }
        long window = System.currentTimeMillis() / CODE_WINDOW_MS;
        return new ResultRidingCode(SUCCESS, sha256Hex(userId + key + window));
    }

    private ResultDataInfo signBodyData(String userId, String method) {
        if (userId == null || userId.isEmpty()) {
            return new ResultDataInfo(FAIL, "", "");
        }
        long timestamp = System.currentTimeMillis();
        try {
            String param = new JSONObject()
                    .put("usrId", userId)
                    .put("method", method)
                    .put("timestamp", timestamp)
                    .toString();
            String body = "method=" + method + "&timestamp=" + timestamp + "&usrId=" + userId;
            return new ResultDataInfo(SUCCESS, body, param);
        } catch (JSONException e) {
            return new ResultDataInfo(FAIL, "", "");
        }
    }

    /**
     * The user id of the request, or null when the parameters or the signature are missing.
     */
    /** The account of the signed user; answers the failure itself and returns null when there is none. */
    private LocalAccount signedAccount(String signParamData, String sign, OnRidingCodeListener listener) {
        String userId = signedUserId(signParamData, sign);
        if (userId == null) {
            fail(listener, FAIL, "签名校验失败");
            return null;
        }
        LocalAccount account = LocalAccount.of(userId);
        if (account == null) {
            fail(listener, FAIL, "账户不存在");
        }
        return account;
    }

    private static String signedUserId(String signParamData, String sign) {
        if (sign == null || sign.isEmpty() || signParamData == null) {
            return null;
        }
        try {
            String userId = new JSONObject(signParamData).optString("usrId");
            return userId.isEmpty() ? null : userId;
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * 16 digits: "3100" and 12 digits taken from the hash of the user id.
     */
    private static String cardNumber(String userId) {
        BigInteger hash = new BigInteger(sha256Hex(userId), 16);
        return "3100" + String.format("%012d", hash.mod(BigInteger.TEN.pow(12)));
    }

    private static String sha256Hex(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private void success(final OnRidingCodeListener listener, final String msg, final String data) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onSuccess(SUCCESS, msg, data);
            }
        });
    }

    private void fail(final OnRidingCodeListener listener, final String code, final String msg) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onFail(code, msg);
            }
        });
    }
}
