/*
 * Portal stand-in: the money transfer methods, of the new ("special") flow and of the first flow.
 * Senders and their beneficiaries live in the "dmt" section; a transfer takes its amount and the
 * surcharge of the user's package slab off the wallet and is kept in the dmtTransfers records.
 */
package portal;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.UUID;

import static portal.PortalServer.DMT;
import static portal.PortalServer.amount;
import static portal.PortalServer.err;
import static portal.PortalServer.money;
import static portal.PortalServer.rows;
import static portal.PortalServer.today;
import static portal.PortalServer.txn;
import static portal.PortalServer.unauthorized;

final class DmtMethods {

    private DmtMethods() {
    }

    /** A transfer the portal refuses, with the text it answers. */
    private static final class Refused extends Exception {
        Refused(String message) {
            super(message);
        }
    }

    static void register(final PortalServer p) {
        // the new flow answers in the statuscode/status envelope
        p.on(DMT, "getsurchargelist", call -> {
            if (p.user(call) == null) {
                return unauthorized();
            }
            JSONArray slabs = slabs(p, call.get("PackageID"));
            return slabs.length() == 0 ? err("No surcharge slab for this package") : txn("Surcharge list", slabs);
        });
        p.on(DMT, "specialgetcustomerdetails", call -> {
            if (p.user(call) == null) {
                return unauthorized();
            }
            JSONObject sender = senders(p).optJSONObject(call.get("MobileNo"));
            return sender == null ? err("Sender not registered")
                    : txn("Sender found", new JSONArray().put(copy(sender, "NAME", "MOBILE", "ADDRESS", "PAN", "AADHAR", "ADDDATE")));
        });
        p.on(DMT, "customerregistrationspecial", call -> {
            if (p.user(call) == null) {
                return unauthorized();
            }
            if (senders(p).has(call.get("MobileNo"))) {
                return err("Sender already registered");
            }
            addSender(p, call.get("MobileNo"), call.get("Name"), call.get("Address"), call.get("Pan"), call.get("Aadhar"));
            return txn("Sender registered", null);
        });
        p.on(DMT, "getbeneficiarydetailsspecial", call -> {
            if (p.user(call) == null) {
                return unauthorized();
            }
            if (!senders(p).has(call.get("MobileNo"))) {
                return err("Sender not registered");
            }
            JSONArray list = new JSONArray();
            for (JSONObject bene : beneficiariesOf(p, call.get("MobileNo"))) {
                list.put(copy(bene, "ID", "Name", "Mobileno", "AccountType", "AccountNumber", "Ifsc"));
            }
            return txn(list.length() + " beneficiaries", list);
        });
        p.on(DMT, "verifyaccountspecial", call -> {
            if (p.user(call) == null) {
                return unauthorized();
            }
            // the holder's name is the status the app writes into the beneficiary name
            String holder = p.data.getJSONObject("dmt").getJSONObject("accounts").optString(call.get("beneficiaryAccount"));
            return holder.isEmpty() ? err("Account not found") : txn(holder, null);
        });
        p.on(DMT, "addbeneficiaryspecial", call -> {
            if (p.user(call) == null) {
                return unauthorized();
            }
            if (!senders(p).has(call.get("senderMobileNo"))) {
                return err("Sender not registered");
            }
            for (JSONObject bene : beneficiariesOf(p, call.get("senderMobileNo"))) {
                if (bene.getString("AccountNumber").equals(call.get("AccountNo"))) {
                    return err("Beneficiary already added");
                }
            }
            addBeneficiary(p, call.get("senderMobileNo"), call.get("Name"), call.get("MobileNo"), "IMPS",
                    call.get("AccountNo"), call.get("IFSC"), "Y");
            return txn("Beneficiary added", null);
        });
        p.on(DMT, "deleteben", call -> {
            if (p.user(call) == null) {
                return unauthorized();
            }
            JSONArray benes = p.data.getJSONObject("dmt").getJSONArray("beneficiaries");
            for (int i = 0; i < benes.length(); i++) {
                if (benes.getJSONObject(i).optString("ID").equals(call.get("BenID"))) {
                    benes.remove(i);
                    return txn("Beneficiary deleted", null);
                }
            }
            return err("Beneficiary not found");
        });
        p.on(DMT, "sendmoneyspecial", call -> {
            JSONObject user = p.user(call);
            if (user == null) {
                return unauthorized();
            }
            JSONObject bene = beneficiary(p, call.get("BenID"), call.get("CustomerMobile"));
            if (bene == null) {
                return err("Beneficiary not found");
            }
            try {
                return txn(transfer(p, call, user, bene, call.get("TransactionPassword")), null);
            } catch (Refused e) {
                return err(e.getMessage());
            }
        });

        // the first flow answers in the responseCode/responseMessage envelope
        p.on(DMT, "getcustomerdetails", call -> {
            if (p.user(call) == null) {
                return old("1", "UnAuthorized Person", null);
            }
            JSONObject sender = senders(p).optJSONObject(call.get("MobileNo"));
            if (sender == null) {
                return old("201", "Sender not registered", null);
            }
            JSONArray list = new JSONArray();
            for (JSONObject bene : beneficiariesOf(p, sender.getString("MOBILE"))) {
                list.put(new JSONObject().put("name", bene.getString("Name")).put("beneficiaryId", bene.optString("ID"))
                        .put("accountType", bene.getString("AccountType")).put("accountNumber", bene.getString("AccountNumber"))
                        .put("ifsc", bene.getString("Ifsc")).put("active", bene.getString("active")));
            }
            return old("0", "Sender found", new JSONObject().put("senderId", sender.getString("senderId"))
                    .put("senderName", sender.getString("NAME")).put("senderMobileNo", sender.getString("MOBILE"))
                    .put("addDate", sender.getString("ADDDATE")).put("senderBeneficiary", list));
        });
        p.on(DMT, "customerregistration", call -> {
            if (p.user(call) == null) {
                return old("1", "UnAuthorized Person", null);
            }
            if (senders(p).has(call.get("MobileNo"))) {
                return old("1", "Sender already registered", null);
            }
            JSONObject sender = addSender(p, call.get("MobileNo"), call.get("Name"), "", "", "");
            JSONObject bene = addBeneficiary(p, call.get("MobileNo"), call.get("BeneficiaryName"), call.get("BeneficiaryMobileNumber"),
                    call.get("accountType"), call.get("accountNumber"), call.get("ifsc"), "N");
            bene.put("otp", otp(p));
            return old("0", "OTP sent to " + call.get("MobileNo"), new JSONObject().put("senderId", sender.getString("senderId"))
                    .put("senderMobileNo", call.get("MobileNo")).put("beneficiaryId", bene.optString("ID")));
        });
        p.on(DMT, "rsendotp", call -> {
            if (p.user(call) == null) {
                return old("1", "UnAuthorized Person", null);
            }
            JSONObject bene = beneficiary(p, call.get("beneficiaryId"), call.get("senderMobileNo"));
            if (bene == null || !"N".equals(bene.getString("active"))) {
                return old("1", bene == null ? "Beneficiary not found" : "Beneficiary already verified", null);
            }
            bene.put("otp", otp(p));
            return old("0", "OTP sent", new JSONObject().put("msg", "OTP sent to " + call.get("senderMobileNo")));
        });
        p.on(DMT, "otpverify", call -> {
            if (p.user(call) == null) {
                return old("1", "UnAuthorized Person", null);
            }
            JSONObject bene = beneficiary(p, call.get("beneficiaryId"), call.get("senderMobileNo"));
            if (bene == null || !call.get("OTP").equals(bene.optString("otp", null))) {
                return old("1", "Invalid OTP", null);
            }
            bene.put("active", "Y").remove("otp");
            return old("0", "OTP verified", new JSONObject().put("msg", "Beneficiary " + bene.getString("Name") + " verified"));
        });
        p.on(DMT, "sendmoney", call -> {
            JSONObject user = p.user(call);
            if (user == null) {
                return old("1", "UnAuthorized Person", null);
            }
            JSONObject bene = beneficiary(p, call.get("beneficiaryId"), call.get("senderMobileNo"));
            if (bene == null || !"Y".equals(bene.getString("active"))) {
                return old("1", bene == null ? "Beneficiary not found" : "Beneficiary not verified", null);
            }
            try {
                return old("0", "Transaction successful",
                        new JSONObject().put("msg", transfer(p, call, user, bene, call.get("TransactionPassword"))));
            } catch (Refused e) {
                return old("1", e.getMessage(), null);
            }
        });
    }

    private static JSONObject old(String code, String message, JSONObject data) throws Exception {
        JSONObject reply = new JSONObject().put("responseCode", code).put("responseMessage", message);
        return data == null ? reply : reply.put("data", data);
    }

    private static JSONObject senders(PortalServer p) throws Exception {
        return p.data.getJSONObject("dmt").getJSONObject("senders");
    }

    private static JSONObject copy(JSONObject from, String... keys) throws Exception {
        JSONObject row = new JSONObject();
        for (String key : keys) {
            row.put(key, from.get(key));
        }
        return row;
    }

    private static JSONObject addSender(PortalServer p, String mobile, String name, String address, String pan, String aadhar)
            throws Exception {
        JSONObject sender = new JSONObject().put("senderId", String.valueOf(p.next())).put("NAME", name).put("MOBILE", mobile)
                .put("ADDRESS", address).put("PAN", pan).put("AADHAR", aadhar).put("ADDDATE", today());
        senders(p).put(mobile, sender);
        return sender;
    }

    private static JSONObject addBeneficiary(PortalServer p, String sender, String name, String mobile, String type,
                                             String account, String ifsc, String active) throws Exception {
        JSONObject bene = new JSONObject().put("ID", p.next()).put("sender", sender).put("Name", name).put("Mobileno", mobile)
                .put("AccountType", type).put("AccountNumber", account).put("Ifsc", ifsc).put("active", active);
        p.data.getJSONObject("dmt").getJSONArray("beneficiaries").put(bene);
        return bene;
    }

    private static java.util.List<JSONObject> beneficiariesOf(PortalServer p, String sender) throws Exception {
        java.util.List<JSONObject> list = rows(p.data.getJSONObject("dmt").getJSONArray("beneficiaries"));
        list.removeIf(bene -> !bene.optString("sender").equals(sender));
        return list;
    }

    /** The sender's beneficiary with this id, or null. */
    private static JSONObject beneficiary(PortalServer p, String id, String sender) throws Exception {
        for (JSONObject bene : beneficiariesOf(p, sender)) {
            if (bene.optString("ID").equals(id)) {
                return bene;
            }
        }
        return null;
    }

    /** A new six-digit OTP, as the SMS to the sender would carry it. */
    private static String otp(PortalServer p) {
        return String.valueOf(100000 + p.next() * 7907 % 900000);
    }

    private static JSONArray slabs(PortalServer p, String packageId) throws Exception {
        JSONArray slabs = new JSONArray();
        for (JSONObject slab : rows(p.data.getJSONObject("dmt").getJSONArray("surcharge"))) {
            if (slab.getString("packageid").equals(packageId)) {
                slabs.put(slab);
            }
        }
        return slabs;
    }

    /**
     * Checks the transaction PIN, takes the amount and its slab's surcharge off the wallet and records the
     * transfer; answers the text telling of it.
     */
    private static String transfer(PortalServer p, PortalServer.Call call, JSONObject user, JSONObject bene, String pin)
            throws Exception {
        if (!user.getString("loginPin").equals(pin)) {
            throw new Refused("Invalid Transaction Password");
        }
        double amount = amount(call.get("amount"));
        JSONObject slab = null;
        for (JSONObject row : rows(slabs(p, user.getString("packageId")))) {
            if (amount >= amount(row.getString("startval")) && amount <= amount(row.getString("endval"))) {
                slab = row;
            }
        }
        if (slab == null) {
            throw new Refused("Amount out of the transfer limits");
        }
        double surcharge = amount(slab.getString("surcharge"));
        double total = amount + ("true".equals(slab.getString("isFlat")) ? surcharge : amount * surcharge / 100);
        if (total > user.getDouble("mainBalance")) {
            throw new Refused("Insufficient Balance");
        }
        user.put("mainBalance", user.getDouble("mainBalance") - total);
        String transId = "DMT" + p.next();
        p.records("dmtTransfers").put(new JSONObject().put("Status", "Success").put("BeneficiaryName", bene.getString("Name"))
                .put("BeneficiaryAccountNo", bene.getString("AccountNumber")).put("TransID", transId).put("AddDate", today())
                .put("Narration", bene.getString("AccountType") + " to " + bene.getString("Ifsc") + ", surcharge " + money(total - amount))
                .put("NetAmount", total).put("GUID", UUID.randomUUID().toString())
                .put("owner", call.get("UserID")).put("date", today()));
        return "Rs " + money(amount) + " sent to " + bene.getString("Name") + ", TransID " + transId;
    }
}
