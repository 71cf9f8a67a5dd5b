/*
 * Portal stand-in: the bank account, UPI, virtual account and KYC methods.
 */
package portal;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Iterator;

import static portal.PortalServer.API;
import static portal.PortalServer.err;
import static portal.PortalServer.txn;
import static portal.PortalServer.unauthorized;

final class BankingMethods {

    private BankingMethods() {
    }

    static void register(final PortalServer p) {
        p.on(API, "getbanklist", call -> p.user(call) == null ? unauthorized()
                : txn("Bank list", p.data.getJSONArray("bankList")));
        p.on(API, "getbankdetails", call -> saved(p, call, "bankAccounts", "Bank details", "Bank account not added"));
        p.on(API, "AddBankDetails", call -> {
            if (p.user(call) == null) {
                return unauthorized();
            }
            JSONObject bank = null;
            for (JSONObject row : PortalServer.rows(p.data.getJSONArray("bankList"))) {
                if (row.getString("ID").equals(call.get("BankID"))) {
                    bank = row;
                }
            }
            if (bank == null) {
                return err("Invalid Bank");
            }
            if (!call.get("IfscCode").matches("[A-Z]{4}0[A-Z0-9]{6}")) {
                return err("Invalid IFSC Code");
            }
            mine(p, "bankAccounts").put(call.get("UserID"), new JSONObject()
                    .put("Name", bank.getString("Name"))
                    .put("AccountNumber", call.get("AccountNo"))
                    .put("IFSCCode", call.get("IfscCode"))
                    .put("AccountHolderName", call.get("AccountHolderName"))
                    .put("BranchName", call.get("BranchName")));
            return txn("Bank account added", null);
        });
        p.on(API, "GetUPIDetails", call -> saved(p, call, "upiIds", "UPI details", "UPI ID not created"));
        p.on(API, "CreateUPI", call -> {
            if (p.user(call) == null) {
                return unauthorized();
            }
            String upiId = call.get("upi_id").toLowerCase();
            if (!upiId.matches("[a-z0-9.\\-_]{3,}@[a-z]{3,}")) {
                return err("Invalid UPI ID");
            }
            JSONObject upiIds = mine(p, "upiIds");
            for (Iterator<String> owners = upiIds.keys(); owners.hasNext(); ) {
                if (upiIds.getJSONObject(owners.next()).getString("UPIID").equals(upiId)) {
                    return err("UPI ID already in use");
                }
            }
            upiIds.put(call.get("UserID"), new JSONObject()
                    .put("UPIID", upiId)
                    .put("Name", call.get("name"))
                    .put("Pan", call.get("pan"))
                    .put("Category", call.get("category"))
                    .put("Address", call.get("address"))
                    .put("adddate", PortalServer.today())
                    .put("Status", "Active"));
            return txn("UPI ID created", null);
        });
        p.on(API, "CreateVirtualAccount", call -> {
            if (p.user(call) == null) {
                return unauthorized();
            }
            if (call.get("reference_number").trim().isEmpty()) {
                return err("Reference number required");
            }
            JSONObject account = new JSONObject()
                    .put("accountNumber", "RALN" + call.get("UserID") + p.next())
                    .put("reference_number", call.get("reference_number"))
                    .put("udf1", call.get("udf1")).put("udf2", call.get("udf2")).put("udf3", call.get("udf3"))
                    .put("owner", call.get("UserID")).put("date", PortalServer.today());
            p.records("virtualAccounts").put(account);
            return txn("Virtual account " + account.getString("accountNumber") + " created", null);
        });
        p.on(API, "UploadKYC", call -> {
            if (p.user(call) == null) {
                return unauthorized();
            }
            JSONArray documents = new JSONArray();
            for (String part : new String[]{"ScannerImage", "id"}) {
                byte[] file = call.files.get(part);
                if (file == null || file.length == 0) {
                    return err("Upload both documents");
                }
                documents.put(new JSONObject().put("part", part).put("size", file.length)
                        .put("fileName", new String(call.files.getOrDefault(part + ":filename", new byte[0]), StandardCharsets.UTF_8)));
            }
            mine(p, "kyc").put(call.get("UserID"), new JSONObject().put("documents", documents).put("date", PortalServer.today()));
            return txn("KYC documents uploaded", null);
        });
    }

    /** The user's record in this section as the one data row, or the refusal when there is none. */
    private static JSONObject saved(PortalServer p, PortalServer.Call call, String section, String found, String missing)
            throws Exception {
        if (p.user(call) == null) {
            return unauthorized();
        }
        JSONObject record = mine(p, section).optJSONObject(call.get("UserID"));
        return record == null ? err(missing) : txn(found, new JSONArray().put(record));
    }

    /** A section of the state holding this area's data by the user's mobile, made on first use. */
    private static JSONObject mine(PortalServer p, String name) throws Exception {
        if (!p.data.has(name)) {
            p.data.put(name, new JSONObject());
        }
        return p.data.getJSONObject(name);
    }
}
