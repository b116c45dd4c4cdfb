// Stand-in for the XiaoMa ride-code (TQR) SDK: only the members this app calls; the in-memory ride account of one user, shared by AccountCode and RidingCode in place of the XiaoMa server; accounts exist once its registration (stubs/server/XiaoMaService) opened them.
package com.xiaoma.TQR.accountcodelib;

import com.xiaoma.TQR.accountcodelib.model.body.ChannelInfoBody;
import com.xiaoma.TQR.accountcodelib.model.info.PaymentOrderInfo;
import com.xiaoma.TQR.accountcodelib.model.info.RechargeAndWithdrawDetailInfo;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Callers lock the account (synchronized on it) while they read or change it.
 */
public class LocalAccount {

    private static final Map<String, LocalAccount> ACCOUNTS = new HashMap<>();

    /** Empty until the e-card is opened. */
    public String ecardNo = "";
    public BigDecimal balance = BigDecimal.ZERO;
    /** "1" 储值, "2" 后付 */
    public String payConf = "1";
    /** "1" 正常, "2" 提现申请中 */
    public String paymentStat = "1";
    /** The withdrawal waiting to be processed, null when there is none. */
    public RechargeAndWithdrawDetailInfo pendingWithdraw;
    /** The key the ride codes are made from, empty until updateKeyData. */
    public String rideKey = "";
    /** Deduction order; agentFlg "1" where withholding is open. */
    public final List<ChannelInfoBody> channels = new ArrayList<>();
    /** Newest first. */
    public final List<PaymentOrderInfo> transactions = new ArrayList<>();
    /** Newest first. */
    public final List<RechargeAndWithdrawDetailInfo> rechargeInfos = new ArrayList<>();
    /** Alipay orders handed out by rechargeAccount and againPayWay that are not paid yet. */
    public final List<Order> unpaidOrders = new ArrayList<>();
    /** Per channel id, the payer accounts that paid a recharge (withdrawals go back to them). */
    public final Map<String, List<String>> payers = new HashMap<>();

    /** An order to pay through Alipay: a recharge (tranSno null) or a failed ride bill paid again. */
    public static class Order {
        public final String orderInfo;
        public final String channelId;
        public final BigDecimal amount;
        public final String tranSno;

        public Order(String orderInfo, String channelId, BigDecimal amount, String tranSno) {
            this.orderInfo = orderInfo;
            this.channelId = channelId;
            this.amount = amount;
            this.tranSno = tranSno;
        }
    }

    private LocalAccount() {
        channels.add(new ChannelInfoBody("0", "1", "支付宝", ""));
        channels.add(new ChannelInfoBody("0", "2", "微信", ""));
    }

    /**
     * Opens the account with this id, as the XiaoMa server's registrationAndOpen does (the stand-in
     * server's XiaoMaService calls it); an account opened before stays as it is.
     */
    public static synchronized LocalAccount open(String loginAccountId) {
        LocalAccount account = ACCOUNTS.get(loginAccountId);
        if (account == null) {
            account = new LocalAccount();
            ACCOUNTS.put(loginAccountId, account);
        }
        return account;
    }

    /** The opened account with this id, or null when the XiaoMa server never opened it. */
    public static synchronized LocalAccount of(String userId) {
        return ACCOUNTS.get(userId == null ? "" : userId);
    }

    public String balanceText() {
        return balance.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /**
     * The first channel in deduction order with withholding open, or "0".
     */
    public String agentChannel() {
        for (ChannelInfoBody channel : channels) {
            if ("1".equals(channel.getAgentFlg())) {
                return channel.getChannelId();
            }
        }
        return "0";
    }
}
