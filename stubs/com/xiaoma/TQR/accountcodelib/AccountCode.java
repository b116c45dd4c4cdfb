// Stand-in for the XiaoMa ride-code (TQR) SDK: only the members this app calls; the ride account (balance, pay mode, channels, bills), kept in memory.
package com.xiaoma.TQR.accountcodelib;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alipay.sdk.app.PayTask;
import com.xiaoma.TQR.accountcodelib.model.body.AccountInfoBody;
import com.xiaoma.TQR.accountcodelib.model.body.ChannelInfoBody;
import com.xiaoma.TQR.accountcodelib.model.body.GetCustAlipayAcct;
import com.xiaoma.TQR.accountcodelib.model.body.PayWayBody;
import com.xiaoma.TQR.accountcodelib.model.body.PaymentOrderBody;
import com.xiaoma.TQR.accountcodelib.model.body.RechargeAndWithdrawBody;
import com.xiaoma.TQR.accountcodelib.model.info.PaymentOrderInfo;
import com.xiaoma.TQR.accountcodelib.model.info.RechargeAndWithdrawDetailInfo;
import com.xiaoma.TQR.accountcodelib.model.vo.ChannelInfoVo;
import com.xiaoma.TQR.accountcodelib.model.vo.PayWayVo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Every answer reaches the listener on the main thread after the call has returned, as a server
 * answer would. A recharge or a repaid bill is an Alipay order: the money moves only once the
 * Alipay stand-in (PayTask) has paid it, which it does not unless a test set its result. The other
 * calls that move money (withdraw, opening withholding) fail unless a test called
 * setPaymentsSucceed(true). Calls for an account the XiaoMa server has not opened fail (账户不存在).
 */
public class AccountCode {

    private static final String SUCCESS = "00000";
    private static final String FAIL = "99999";
    private static final String NO_CARD = "20000";

    private static AccountCode instance;
    private static volatile boolean paymentsSucceed = false;
    private static long orderCount = 0;

    private final Handler handler = new Handler(Looper.getMainLooper());

    private AccountCode() {
    }

    public static synchronized AccountCode getInstance(Context context) {
        if (instance == null) {
            instance = new AccountCode();
        }
        return instance;
    }

    /**
     * Only tests call this: true lets the calls that move money succeed.
     */
    public static void setPaymentsSucceed(boolean succeed) {
        paymentsSucceed = succeed;
    }

    public void getAccountInfo(String userId, OnAccountCodeListener listener) {
        LocalAccount account = account(userId, listener);
        if (account == null) {
            return;
        }
        AccountInfoBody body;
        synchronized (account) {
            settle(account);
            body = new AccountInfoBody(account.payConf, account.balanceText(), account.ecardNo,
                    account.agentChannel(), account.paymentStat);
        }
        success(listener, "查询成功", body);
    }

    public void queryBalance(String userId, OnAccountCodeListener listener) {
        LocalAccount account = account(userId, listener);
        if (account == null) {
            return;
        }
        String balance;
        synchronized (account) {
            settle(account);
            balance = account.balanceText();
        }
        success(listener, "查询成功", balance);
    }

    public void getChannelIdInformation(String userId, OnAccountCodeListener listener) {
        getChannelInfo(userId, listener);
    }

    public void getChannelInfo(String userId, OnAccountCodeListener listener) {
        LocalAccount account = account(userId, listener);
        if (account == null) {
            return;
        }
        List<ChannelInfoBody> channels = new ArrayList<>();
        synchronized (account) {
            for (ChannelInfoBody channel : account.channels) {
                channels.add(new ChannelInfoBody(channel.getAgentFlg(), channel.getChannelId(),
                        channel.getChannelName(), channel.getPayIconUrl()));
            }
        }
        success(listener, "查询成功", new ChannelInfoVo(channels));
    }

    public void queryPayWay(String userId, OnAccountCodeListener listener) {
        LocalAccount account = account(userId, listener);
        if (account == null) {
            return;
        }
        List<PayWayBody> payWays = new ArrayList<>();
        synchronized (account) {
            for (ChannelInfoBody channel : account.channels) {
                payWays.add(new PayWayBody(channel.getChannelId(), channel.getChannelName(), channel.getPayIconUrl()));
            }
        }
        success(listener, "查询成功", new PayWayVo(payWays));
    }

    /**
     * The payer accounts that paid a recharge on the channel, to which a withdrawal can go.
     */
    public void getCustPayAcctrList(String userId, String channelId, OnAccountCodeListener listener) {
        LocalAccount account = account(userId, listener);
        if (account == null) {
            return;
        }
        ArrayList<GetCustAlipayAcct> accounts = new ArrayList<>();
        synchronized (account) {
            settle(account);
            List<String> payers = account.payers.get(channelId);
            if (payers != null) {
                for (String payer : payers) {
                    accounts.add(new GetCustAlipayAcct(payer));
                }
            }
        }
        success(listener, "查询成功", accounts);
    }

    /**
     * Places an Alipay order for the amount and answers its order string; the balance rises once
     * Alipay has paid it.
     */
    public void rechargeAccount(String userId, String amount, String channelId, String scheme, String remark,
                                OnAccountCodeListener listener) {
        BigDecimal value = parseAmount(amount);
        if (value == null) {
            fail(listener, FAIL, "充值金额错误");
            return;
        }
        LocalAccount account = account(userId, listener);
        if (account == null) {
            return;
        }
        String orderInfo = orderInfo("RC" + nextOrderNo(), yuan(value));
        synchronized (account) {
            account.unpaidOrders.add(new LocalAccount.Order(orderInfo, channelId, value, null));
        }
        success(listener, "下单成功", orderInfo);
    }

    /**
     * Applies to withdraw the amount: it leaves the balance at once and the account shows a
     * withdrawal in progress until getRefundAllBackOut cancels it.
     */
    public void getRefundall(String userId, String channelId, String buyerLogonId, String amount,
                             String payChannelId, String remark, OnAccountCodeListener listener) {
        if (!paymentsSucceed) {
            fail(listener, FAIL, "提现失败");
            return;
        }
        BigDecimal value = parseAmount(amount);
        LocalAccount account = account(userId, listener);
        if (account == null) {
            return;
        }
        synchronized (account) {
            if (value == null || value.compareTo(account.balance) > 0) {
                fail(listener, FAIL, "提现金额错误");
                return;
            }
            List<String> payers = account.payers.get(channelId);
            if (payers == null || !payers.contains(buyerLogonId)) {
                fail(listener, FAIL, "提现账户错误");
                return;
            }
            if (account.pendingWithdraw != null) {
                fail(listener, FAIL, "已有提现申请在处理中");
                return;
            }
            account.balance = account.balance.subtract(value);
            account.paymentStat = "2";
            account.pendingWithdraw = new RechargeAndWithdrawDetailInfo("2", "1", yuan(value), yuan(value), now());
            account.rechargeInfos.add(0, account.pendingWithdraw);
        }
        success(listener, "提现申请已提交", null);
    }

    /**
     * Cancels the withdrawal in progress and gives the amount back.
     */
    public void getRefundAllBackOut(String userId, OnAccountCodeListener listener) {
        LocalAccount account = account(userId, listener);
        if (account == null) {
            return;
        }
        synchronized (account) {
            RechargeAndWithdrawDetailInfo pending = account.pendingWithdraw;
            if (pending == null) {
                fail(listener, FAIL, "没有可撤销的提现申请");
                return;
            }
            account.balance = account.balance.add(new BigDecimal(pending.getTranAmtYuanApply()));
            account.paymentStat = "1";
            account.pendingWithdraw = null;
            int index = account.rechargeInfos.indexOf(pending);
            account.rechargeInfos.set(index, new RechargeAndWithdrawDetailInfo("2", "4", pending.getTranAmtYuan(),
                    pending.getTranAmtYuanApply(), pending.getCreateTime()));
        }
        success(listener, "提现已撤销", null);
    }

    /**
     * from and to are dates (any separators); null means no bound. Pages start at 1.
     */
    public void getRechargeAndWithdrawList(String userId, String pageIndex, String pageSize, String type,
                                           String from, String to, OnAccountCodeListener listener) {
        LocalAccount account = account(userId, listener);
        if (account == null) {
            return;
        }
        List<RechargeAndWithdrawDetailInfo> matching = new ArrayList<>();
        synchronized (account) {
            settle(account);
            for (RechargeAndWithdrawDetailInfo info : account.rechargeInfos) {
                if (inRange(info.getCreateTime(), from, to)) {
                    matching.add(info);
                }
            }
        }
        success(listener, "查询成功", new RechargeAndWithdrawBody(page(matching, pageIndex, pageSize)));
    }

    public void getTransactionList(String userId, String pageIndex, String pageSize, String type,
                                   String from, String to, OnAccountCodeListener listener) {
        LocalAccount account = account(userId, listener);
        if (account == null) {
            return;
        }
        List<PaymentOrderInfo> matching = new ArrayList<>();
        synchronized (account) {
            settle(account);
            for (PaymentOrderInfo info : account.transactions) {
                if (inRange(info.getTranDate(), from, to)) {
                    matching.add(info);
                }
            }
        }
        success(listener, "查询成功", new PaymentOrderBody(page(matching, pageIndex, pageSize)));
    }

    /**
     * Answers [{"tranSno": ...}]; no new number is issued here, so it is the one given.
     */
    public void getNewOrderNo(String tranSno, OnAccountCodeListener listener) {
        try {
            JSONArray orders = new JSONArray().put(new JSONObject().put("tranSno", tranSno));
            success(listener, "查询成功", orders.toString());
        } catch (JSONException e) {
            fail(listener, FAIL, e.getMessage());
        }
    }

    /**
     * Places an Alipay order for a failed ride order and answers its order string; the order
     * counts as paid once Alipay has paid it.
     */
    public void againPayWay(String userId, String tranSno, String payChannel, String scheme, String remark,
                            OnAccountCodeListener listener) {
        LocalAccount account = account(userId, listener);
        if (account == null) {
            return;
        }
        synchronized (account) {
            for (PaymentOrderInfo info : account.transactions) {
                if (info.getTranSno().equals(tranSno) && "3".equals(info.getTranStat())) {
                    String orderInfo = orderInfo(tranSno + "-" + nextOrderNo(), info.getTranAmtYuan());
                    account.unpaidOrders.add(new LocalAccount.Order(orderInfo, payChannel,
                            new BigDecimal(info.getTranAmtYuan()), tranSno));
                    success(listener, "下单成功", orderInfo);
                    return;
                }
            }
        }
        fail(listener, FAIL, "订单不存在或无需补缴");
    }

    /**
     * Both modes need an e-card; 后付 without withholding open leaves the ride code disabled
     * (30055) until a channel is opened in the wallet.
     */
    public void setPaymentMode(String userId, String payMode, OnAccountCodeListener listener) {
        LocalAccount account = account(userId, listener);
        if (account == null) {
            return;
        }
        synchronized (account) {
            if (account.ecardNo.isEmpty()) {
                fail(listener, NO_CARD, "未申请乘车码");
                return;
            }
            if (!"1".equals(payMode) && !"2".equals(payMode)) {
                fail(listener, FAIL, "支付模式错误");
                return;
            }
            account.payConf = payMode;
        }
        success(listener, "支付模式设置成功", null);
    }

    /**
     * order is channel ids joined by ":", e.g. "2:1"; those channels go first in that order.
     */
    public void setChannelOrder(String userId, String order, OnAccountCodeListener listener) {
        LocalAccount account = account(userId, listener);
        if (account == null) {
            return;
        }
        synchronized (account) {
            List<ChannelInfoBody> ordered = new ArrayList<>();
            for (String channelId : order.split(":")) {
                for (ChannelInfoBody channel : account.channels) {
                    if (channel.getChannelId().equals(channelId) && !ordered.contains(channel)) {
                        ordered.add(channel);
                    }
                }
            }
            for (ChannelInfoBody channel : account.channels) {
                if (!ordered.contains(channel)) {
                    ordered.add(channel);
                }
            }
            account.channels.clear();
            account.channels.addAll(ordered);
        }
        success(listener, "扣款顺序设置成功", null);
    }

    /**
     * On success withholding is open on the channel and the data is the url to go on to: the
     * callback address with status=NORMAL, as the Alipay agreement page returns to it once signed.
     */
    public void openWithhold(String userId, String callbackUrl, String channelId, String key,
                             OnAccountCodeListener listener) {
        if (!paymentsSucceed) {
            fail(listener, FAIL, "免密支付开通失败");
            return;
        }
        LocalAccount account = account(userId, listener);
        if (account == null) {
            return;
        }
        if (!setAgentFlg(account, channelId, "1")) {
            fail(listener, FAIL, "渠道不存在");
            return;
        }
        success(listener, "免密支付开通成功", callbackUrl + (callbackUrl.contains("?") ? "&" : "?") + "status=NORMAL");
    }

    public void closeWithhold(String userId, String channelId, OnAccountCodeListener listener) {
        LocalAccount account = account(userId, listener);
        if (account == null) {
            return;
        }
        if (!setAgentFlg(account, channelId, "0")) {
            fail(listener, FAIL, "渠道不存在");
            return;
        }
        success(listener, "免密支付已关闭", null);
    }

    private static boolean setAgentFlg(LocalAccount account, String channelId, String agentFlg) {
        synchronized (account) {
            for (int i = 0; i < account.channels.size(); i++) {
                ChannelInfoBody channel = account.channels.get(i);
                if (channel.getChannelId().equals(channelId)) {
                    account.channels.set(i, new ChannelInfoBody(agentFlg, channel.getChannelId(),
                            channel.getChannelName(), channel.getPayIconUrl()));
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The account the XiaoMa server opened with this id; null, with the listener failed, when it
     * opened none.
     */
    private LocalAccount account(String userId, OnAccountCodeListener listener) {
        LocalAccount account = LocalAccount.of(userId);
        if (account == null) {
            fail(listener, FAIL, "账户不存在");
        }
        return account;
    }

    /**
     * Books the orders Alipay has paid: a recharge raises the balance and remembers the payer, a
     * repaid ride order becomes paid. The caller holds the account's lock.
     */
    private static void settle(LocalAccount account) {
        for (int i = account.unpaidOrders.size() - 1; i >= 0; i--) {
            LocalAccount.Order order = account.unpaidOrders.get(i);
            String payer = PayTask.paidBy(order.orderInfo);
            if (payer == null) {
                continue;
            }
            account.unpaidOrders.remove(i);
            if (order.tranSno == null) {
                account.balance = account.balance.add(order.amount);
                account.rechargeInfos.add(0, new RechargeAndWithdrawDetailInfo("1", "2", yuan(order.amount),
                        yuan(order.amount), now()));
                List<String> payers = account.payers.get(order.channelId);
                if (payers == null) {
                    payers = new ArrayList<>();
                    account.payers.put(order.channelId, payers);
                }
                if (!payers.contains(payer)) {
                    payers.add(payer);
                }
            } else {
                for (int j = 0; j < account.transactions.size(); j++) {
                    PaymentOrderInfo info = account.transactions.get(j);
                    if (info.getTranSno().equals(order.tranSno)) {
                        account.transactions.set(j, new PaymentOrderInfo(info.getTranDate(), order.channelId, "2",
                                info.getOutTradeNo(), info.getTranAmtYuan(), info.getTranSno()));
                    }
                }
            }
        }
    }

    private static synchronized long nextOrderNo() {
        return System.currentTimeMillis() * 1000 + (++orderCount % 1000);
    }

    private static BigDecimal parseAmount(String amount) {
        try {
            BigDecimal value = new BigDecimal(amount);
            return value.signum() > 0 ? value : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static String yuan(BigDecimal value) {
        return value.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    private static String now() {
        return new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date());
    }

    /**
     * The order string holds only out_trade_no and total_amount, unlike a real Alipay app-pay
     * order string, which also names the app and carries a signature.
     */
    private static String orderInfo(String tranSno, String amount) {
        return "out_trade_no=" + tranSno + "&total_amount=" + amount;
    }

    /**
     * Compares the yyyyMMdd start of time with the digits of each bound, e.g. bound "2019-05"
     * matches every day of May 2019.
     */
    private static boolean inRange(String time, String from, String to) {
        String fromDigits = from == null ? "" : from.replaceAll("\\D", "");
        String toDigits = to == null ? "" : to.replaceAll("\\D", "");
        if (!fromDigits.isEmpty()) {
            fromDigits = fromDigits.substring(0, Math.min(8, fromDigits.length()));
            if (time.substring(0, fromDigits.length()).compareTo(fromDigits) < 0) {
                return false;
            }
        }
        if (!toDigits.isEmpty()) {
            toDigits = toDigits.substring(0, Math.min(8, toDigits.length()));
            if (time.substring(0, toDigits.length()).compareTo(toDigits) > 0) {
                return false;
            }
        }
        return true;
    }

    private static <T> List<T> page(List<T> all, String pageIndex, String pageSize) {
        int index = Math.max(1, Integer.parseInt(pageIndex));
        int size = Integer.parseInt(pageSize);
        int start = Math.min(all.size(), (index - 1) * size);
        int end = Math.min(all.size(), start + size);
        return new ArrayList<>(all.subList(start, end));
    }

    private void success(final OnAccountCodeListener listener, final String msg, final Object data) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onSuccess(SUCCESS, msg, data);
            }
        });
    }

    private void fail(final OnAccountCodeListener listener, final String code, final String msg) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onFail(code, msg);
            }
        });
    }
}
