// Part of the stand-in server: the ride-code account server that com.zt.publicmodule.core.net.xiaoma.XiaoMaServices calls.
package server;

import com.xiaoma.TQR.accountcodelib.LocalAccount;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The XiaoMa account server (xiaoma.example/account): registrationAndOpen takes the customer key the user
 * centre's aesValid.do handed out for a certified user and opens that person's ride account, one per ID card
 * number. The accounts themselves are the ride-code SDK stand-in's (com.xiaoma.TQR.accountcodelib.LocalAccount,
 * the same store AccountCode and RidingCode use), so the id answered here is the account they then know.
 */
public class XiaoMaService {

    private static XiaoMaService current;

    /** Account ids by ID card number. */
    private final Map<String, String> accounts = new HashMap<>();
    /** Never reused, so an account opened before a reset is not met again. */
    private int nextId = 1;

    XiaoMaService(StandInServer server) {
        current = this;
        server.route("xiaoma.example/account/registrationAndOpen.do", p -> {
            JSONObject cert = UserService.certOf(p.getOrDefault("certInfo", ""));
            if (cert == null) {
                return StandInServer.fail("客户信息无效");
            }
            String id = open(cert.getString("certNo").toUpperCase());
            return StandInServer.ok(new JSONObject()
                    .put("loginAccount", new JSONObject().put("loginAccountId", id))
                    .put("thridUserList", new JSONArray()));
        });
    }

    private synchronized String open(String certNo) {
        String id = accounts.get(certNo);
        if (id == null) {
            id = String.format("XM%08d", nextId++);
            accounts.put(certNo, id);
        }
        LocalAccount.open(id);
        return id;
    }

    /** Forgets the opened accounts (a test's fresh start): the next registration opens a new one. */
    public static void reset() {
        synchronized (current) {
            current.accounts.clear();
        }
    }
}
