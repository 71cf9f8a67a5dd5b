/*
 * Portal stand-in: the methods of the AEPS module (com.cyrotec) on the AEPS address: its bank
 * list, the retailer's AEPS balance and fingerprint device, and the customer transactions (cash
 * withdrawal, Aadhaar Pay, balance enquiry, mini statement) on the customers' bank accounts, kept
 * by Aadhaar number and bank in the seed section "aepsModule".
 */
package portal;

import com.ralnoLia.utilis.Verhoeff;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

import static portal.PortalServer.AEPS;
import static portal.PortalServer.amount;
import static portal.PortalServer.money;
import static portal.PortalServer.today;
import static portal.PortalServer.txn;
import static portal.PortalServer.unauthorized;

final class ModuleMethods {

    private ModuleMethods() {
    }

    static void register(final PortalServer p) {
        p.on(AEPS, "getbanklist", call -> p.user(call) == null
                ? new JSONObject().put("response_code", "0").put("message", "UnAuthorized Person")
                : new JSONObject().put("response_code", "1")
                        .put("banklist", new JSONObject().put("data", module(p).getJSONArray("banks"))));
        p.on(AEPS, "aepsbalance", call -> {
            JSONObject user = p.user(call);
            return user == null ? unauthorized() : txn("AEPS balance", new JSONArray().put(new JSONObject()
                    .put("balance", money(user.getDouble("aepsBalance")))
                    .put("Device", module(p).getJSONObject("devices").optString(call.get("UserID")))));
        });
        p.on(AEPS, "changedevice", call -> {
            if (p.user(call) == null) {
                return unauthorized();
            }
            module(p).getJSONObject("devices").put(call.get("UserID"), call.get("Device"));
            return txn("Device changed to " + call.get("Device"), null);
        });
        p.on(AEPS, "aepswithdrawal", call -> transaction(p, call, "Cash Withdrawal"));
        p.on(AEPS, "aepsaadharpay", call -> transaction(p, call, "Aadhaar Pay"));
        p.on(AEPS, "aepsbalanceenquiry", call -> transaction(p, call, "Balance Enquiry"));
        p.on(AEPS, "aepsministatement", call -> transaction(p, call, "Mini Statement"));
    }

    private static JSONObject module(PortalServer p) throws JSONException {
        return p.data.getJSONObject("aepsModule");
    }

    /**
     * One transaction on the customer's account at the chosen bank. The reply is the receipt
     * (status "true"/"false", msg ...); a withdrawal or Aadhaar Pay moves the amount from that
     * account to the retailer's AEPS balance, and a mini statement lists the account's last entries.
     */
    private static JSONObject transaction(PortalServer p, PortalServer.Call call, String kind) throws JSONException {
        String time = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
        String aadhaar = call.get("AadharNo");
        String bank = call.get("BankName");
        JSONObject receipt = new JSONObject().put("status", "false").put("statusmessage", kind)
                .put("aadhar", aadhaar).put("mobileno", call.get("MobileNo")).put("bname", bank)
                .put("transDate", time).put("bankrrn", "").put("balanceamount", "");
        if (call.request.has("Amount")) {
            receipt.put("amount", call.get("Amount"));
        }
        JSONObject user = p.user(call);
        if (user == null) {
            return receipt.put("msg", "UnAuthorized Person");
        }
        if (aadhaar.length() != 12 || !Verhoeff.validateVerhoeff(aadhaar)) {
            return receipt.put("msg", "Invalid Aadhaar number");
        }
        JSONObject accounts = module(p).getJSONObject("accounts").optJSONObject(aadhaar);
        JSONObject account = accounts == null ? null : accounts.optJSONObject(bank);
        if (account == null) {
            return receipt.put("msg", "Aadhaar number is not linked to " + bank);
        }
        double balance = account.getDouble("balance");
        double amount = call.request.has("Amount") ? amount(call.get("Amount")) : 0;
        receipt.put("balanceamount", money(balance));
        if (call.request.has("Amount") && amount <= 0) {
            return receipt.put("msg", "Invalid amount");
        }
        if (amount > balance) {
            return receipt.put("msg", "Insufficient balance in the customer's account");
        }
        String mobile = call.get("UserID");
        String rrn = String.valueOf(400000000000L + p.next());
        String transId = "AEPS" + p.next();
        if (amount > 0) {
            balance -= amount;
            double aepsBalance = user.getDouble("aepsBalance") + amount;
            account.put("balance", balance);
            account.getJSONArray("statement").put(new JSONObject().put("date", today()).put("txnType", "Dr")
                    .put("amount", money(amount)).put("narration", kind + " " + rrn));
            user.put("aepsBalance", aepsBalance);
            p.records("aepsWallet").put(new JSONObject().put("Amount", money(amount)).put("TransID", transId)
                    .put("BALANCE", money(aepsBalance)).put("NARRATION", kind + " " + rrn).put("AddDate", time)
                    .put("NAME", user.getString("name")).put("owner", mobile).put("date", today()));
        }
        p.records("aepsTransactions").put(new JSONObject().put("Status", "Success").put("Referenceno", transId)
                .put("TransID", transId).put("Member Name", user.getString("name")).put("MemberID", user.getString("userId"))
                .put("AddDate", time).put("Bankrrn", rrn).put("RRNBankreferno", rrn).put("Amount", money(amount))
                .put("NetAmount", money(amount)).put("Commission", "0.00").put("SurchargeAmount", "0.00")
                .put("Narration", kind).put("owner", mobile).put("date", today()));
        if (kind.equals("Aadhaar Pay")) {
            p.records("aadharPays").put(new JSONObject().put("Status", "Success").put("Amount", money(amount))
                    .put("Aadharno", aadhaar.replaceAll("\\d(?=\\d{4})", "X")).put("Rrn", rrn).put("AddDate", time)
                    .put("NAME", user.getString("name")).put("RequestID", transId).put("TxnType", kind)
                    .put("owner", mobile).put("date", today()));
        }
        if (kind.equals("Mini Statement")) {
            JSONArray statement = account.getJSONArray("statement");
            JSONArray last = new JSONArray();
            for (int i = statement.length() - 1; i >= Math.max(0, statement.length() - 10); i--) {
                last.put(statement.get(i));
            }
            return new JSONObject().put("status", "true").put("ministatement", last).put("datetime", time)
                    .put("balanceamount", money(balance)).put("bankrrn", rrn).put("BCCode", user.getString("bcRegistrationId"))
                    .put("TransactionID", transId).put("BCName", user.getString("name"));
        }
        return receipt.put("status", "true").put("msg", "Transaction Successful").put("balanceamount", money(balance))
                .put("bankrrn", rrn).put("bCCode", user.getString("bcRegistrationId")).put("bCName", user.getString("name"))
                .put("transactionID", transId);
    }
}
