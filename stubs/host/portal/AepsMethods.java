/*
 * Portal stand-in: the AEPS settlement, cash deposit and Micro ATM methods.
 */
package portal;

import android.content.Intent;

import com.rnfi.microatmlib.activities.HostActivity;

import org.json.JSONObject;

import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

import static portal.PortalServer.AEPS;
import static portal.PortalServer.API;
import static portal.PortalServer.amount;
import static portal.PortalServer.err;
import static portal.PortalServer.money;
import static portal.PortalServer.today;
import static portal.PortalServer.txn;
import static portal.PortalServer.unauthorized;

final class AepsMethods {

    private static final SecureRandom RANDOM = new SecureRandom();

    private AepsMethods() {
    }

    static void register(final PortalServer p) {
        p.on(API, "AEPSWithdrwalRequest", call -> {
            JSONObject user = p.user(call);
            if (user == null) {
                return unauthorized();
            }
            double amount = amount(call.get("Amount"));
            boolean toWallet = "Wallet".equals(call.get("AepsWithdrwalType"));
            JSONObject banks = p.data.optJSONObject("bankAccounts");
            JSONObject bank = banks == null ? null : banks.optJSONObject(call.get("UserID"));
            if (amount <= 0) {
                return err("Invalid Amount");
            }
            if (amount > user.getDouble("aepsBalance")) {
                return err("Insufficient AEPS Balance");
            }
            if (!toWallet && bank == null) {
                return err("Bank details not found");
            }
            String narration = toWallet ? "Settlement to main wallet"
                    : "Settlement by " + call.get("TransactionMode") + " to account " + bank.getString("AccountNumber");
            long id = p.next();
            user.put("aepsBalance", user.getDouble("aepsBalance") - amount);
            if (toWallet) {
                user.put("mainBalance", user.getDouble("mainBalance") + amount);
            }
            p.records("settlements").put(row(call).put("RequestID", String.valueOf(id)).put("Amount", money(amount))
                    .put("RequestRemark", call.get("Remark")).put("RequestType", call.get("AepsWithdrwalType"))
                    .put("RequestStatus", toWallet ? "Approved" : "pending").put("RequestDate", now())
                    .put("Narration", narration));
            p.records("aepsWallet").put(row(call).put("Amount", money(-amount)).put("TransID", String.valueOf(id))
                    .put("BALANCE", money(user.getDouble("aepsBalance"))).put("NARRATION", narration)
                    .put("AddDate", now()).put("NAME", user.getString("name")));
            return txn(toWallet ? "Rs " + money(amount) + " moved to your main wallet"
                    : "Settlement request of Rs " + money(amount) + " submitted", null);
        });

        // Cash deposit, from the app and from the AEPS module (which adds macaddess, not checked here)
        p.on(AEPS, "cashdepositinitiate", call -> {
            JSONObject user = p.user(call);
            if (user == null) {
                return unauthorized();
            }
            double amount = amount(call.get("Amount"));
            if (amount <= 0) {
                return err("Invalid Amount");
            }
            if (amount > user.getDouble("mainBalance")) {
                return err("Insufficient Balance");
            }
            String merchanttxnid = "CD" + p.next();
            JSONObject pending = new JSONObject().put("owner", call.get("UserID"))
                    .put("MobileNo", call.get("MobileNo")).put("AccountNumber", call.get("AccountNumber"))
                    .put("Amount", amount).put("otp", String.format("%06d", RANDOM.nextInt(1_000_000)))
                    .put("txnreferenceno", String.valueOf(p.next()))
                    .put("onetimetoken", Long.toHexString(RANDOM.nextLong()));
            section(p, "cashDepositPending").put(merchanttxnid, pending);
            return new JSONObject().put("statuscode", "TXN").put("status", "true")
                    .put("message", "OTP sent to " + call.get("MobileNo"))
                    .put("merchanttxnid", merchanttxnid).put("txnreferenceno", pending.getString("txnreferenceno"))
                    .put("onetimetoken", pending.getString("onetimetoken"));
        });
        p.on(AEPS, "deposit", call -> {
            JSONObject user = p.user(call);
            if (user == null) {
                return unauthorized();
            }
            JSONObject pending = section(p, "cashDepositPending").optJSONObject(call.get("merchanttxnid"));
            if (pending == null || !pending.getString("owner").equals(call.get("UserID"))
                    || !pending.getString("txnreferenceno").equals(call.get("txnreferenceno"))
                    || !pending.getString("onetimetoken").equals(call.get("onetimetoken"))) {
                return err("Invalid transaction");
            }
            if (!pending.getString("otp").equals(call.get("OTP"))) {
                return err("Invalid OTP");
            }
            double amount = pending.getDouble("Amount");
            if (amount > user.getDouble("mainBalance")) {
                return err("Insufficient Balance");
            }
            section(p, "cashDepositPending").remove(call.get("merchanttxnid"));
            user.put("mainBalance", user.getDouble("mainBalance") - amount);
            String ackno = "ACK" + p.next();
            String rrn = String.format("%012d", p.next());
            String time = now();
            p.records("cashDeposits").put(row(call).put("Status", "Approved").put("Amount", money(amount))
                    .put("Bankrrn", rrn).put("Accountnumber", pending.getString("AccountNumber")).put("AddDate", time)
                    .put("NAME", user.getString("name")).put("Mobilenumber", pending.getString("MobileNo")));
            return new JSONObject().put("statuscode", "TXN").put("status", "Transaction Successful")
                    .put("ackno", ackno).put("bankrrn", rrn).put("mobile", pending.getString("MobileNo"))
                    .put("amount", money(amount)).put("datetime", time);
        });

        // Micro ATM: a reference for the card device's SDK, confirmed once the SDK completed it
        p.on(API, "getreferenceid", call -> {
            JSONObject user = p.user(call);
            if (user == null) {
                return unauthorized();
            }
            String reference = "MATM" + p.next();
            p.records("matmTransactions").put(row(call).put("TransID", reference).put("Status", "pending")
                    .put("AddDate", now()));
            JSONObject partner = p.data.getJSONObject("matm");
            return txn("Reference generated", new JSONObject().put("partnerId", partner.getString("partnerId"))
                    .put("apiKey", partner.getString("apiKey")).put("referenceNumber", reference)
                    .put("subMerchantId", user.getString("userId")));
        });
        p.on(API, "checkstatusatm", call -> {
            if (p.user(call) == null) {
                return unauthorized();
            }
            Intent done = HostActivity.CARRIED_OUT.get(call.get("RefID"));
            for (JSONObject row : PortalServer.rows(p.records("matmTransactions"))) {
                if (row.getString("TransID").equals(call.get("RefID")) && row.getString("owner").equals(call.get("UserID"))
                        && done != null && done.getBooleanExtra("status", false)) {
                    row.put("Status", "Success").put("TransType", done.getStringExtra("data:type"))
                            .put("Amount", done.getStringExtra("data:transAmount")).put("BalAmount", done.getStringExtra("data:balAmount"))
                            .put("Bankrrn", done.getStringExtra("data:bankRrn")).put("CardNumber", done.getStringExtra("data:cardNumber"))
                            .put("BankName", done.getStringExtra("data:bankName"));
                    return txn("Transaction Success", null);
                }
            }
            return err("Invalid Reference");
        });
    }

    /** A record row of the caller's: its owner and date. */
    private static JSONObject row(PortalServer.Call call) throws Exception {
        return new JSONObject().put("owner", call.get("UserID")).put("date", today());
    }

    private static JSONObject section(PortalServer p, String name) throws Exception {
        if (!p.data.has(name)) {
            p.data.put(name, new JSONObject());
        }
        return p.data.getJSONObject(name);
    }

    private static String now() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("dd-MM-yyyy HH:mm:ss"));
    }
}
