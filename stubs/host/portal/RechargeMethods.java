/*
 * Portal stand-in: the recharges and bill payments methods (operators and their number lookup,
 * recharges, the BBPS categories, billers, fields, bills and payments, receipts, Home offers).
 * A recharge or bill paid takes its amount off the user's mainBalance and is kept in "recharges".
 */
package portal;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Base64;
import java.util.Iterator;

import static portal.PortalServer.API;
import static portal.PortalServer.amount;
import static portal.PortalServer.err;
import static portal.PortalServer.money;
import static portal.PortalServer.rows;
import static portal.PortalServer.txn;
import static portal.PortalServer.unauthorized;

final class RechargeMethods {

    private RechargeMethods() {
    }

    static void register(final PortalServer p) {
        p.on(API, "GetOperators", call -> {
            if (p.user(call) == null) {
                return unauthorized();
            }
            JSONArray operators = p.data.getJSONObject("operators").optJSONArray(call.get("ServiceTypeID"));
            return operators == null ? err("Operator Not Available") : txn("Operator list", operators);
        });
        // the operator lookup: the operator whose number series the mobile number is in
        p.page("/API/CyrusOperatorFatchAPI.aspx", call -> {
            String number = call.query.getOrDefault("MOBILENUMBER", "");
            String code = number.length() == 10
                    ? p.data.getJSONObject("numberSeries").optString(number.substring(0, 4), "") : "";
            return new JSONObject().put("Status", code.isEmpty() ? "1" : "0").put("OperatorCode", code);
        });
        p.on(API, "rechargerequest", call -> {
            JSONObject user = p.user(call);
            if (user == null) {
                return unauthorized();
            }
            JSONObject operators = p.data.getJSONObject("operators");
            for (Iterator<String> types = operators.keys(); types.hasNext(); ) {
                String type = types.next();
                for (JSONObject operator : rows(operators.getJSONArray(type))) {
                    if (String.valueOf(operator.getInt("ID")).equals(call.get("Operator"))) {
                        return pay(p, call, user, call.get("Number"), serviceName(p, type), operator.getString("OperatorName"));
                    }
                }
            }
            return err("Invalid Operator");
        });
        p.on(API, "bbpsservice", call -> {
            if (p.user(call) == null) {
                return unauthorized();
            }
            JSONArray names = new JSONArray();
            for (JSONObject category : rows(p.data.getJSONArray("bbps"))) {
                names.put(new JSONObject().put("Name", category.getString("Name")));
            }
            return txn("Bill pay services", names);
        });
        p.on(API, "bbpsoperator", call -> {
            if (p.user(call) == null) {
                return unauthorized();
            }
            for (JSONObject category : rows(p.data.getJSONArray("bbps"))) {
                if (category.getString("Name").equals(call.get("ServiceName"))) {
                    JSONArray billers = new JSONArray();
                    for (JSONObject biller : rows(category.getJSONArray("billers"))) {
                        billers.put(new JSONObject().put("ID", biller.getString("ID")).put("Name", biller.getString("Name")));
                    }
                    return txn("Biller list", billers);
                }
            }
            return err("Operator Not Available");
        });
        p.on(API, "requiredfield", call -> {
            if (p.user(call) == null) {
                return unauthorized();
            }
            JSONObject biller = biller(p, call.get("spkey"));
            return biller == null ? err("Operator Not Available") : txn("Required fields", biller.getJSONArray("fields"));
        });
        p.on(API, "elebill", call -> {
            if (p.user(call) == null) {
                return unauthorized();
            }
            JSONObject bills = p.data.getJSONObject("bills").optJSONObject(call.get("OperatorID"));
            JSONObject bill = bills == null ? null : bills.optJSONObject(call.get("Optional1"));
            if (bill == null) {
                return err("No bill due for " + call.get("Optional1")).put("ResponseCode", "001");
            }
            JSONObject reply = new JSONObject(bill.toString()).put("ResponseCode", "000");
            return reply.put("statuscode", "TXN").put("status", "Bill fetched for " + bill.getString("customername"));
        });
        p.on(API, "paybill", call -> {
            JSONObject user = p.user(call);
            if (user == null) {
                return unauthorized();
            }
            JSONObject biller = biller(p, call.get("OperatorID"));
            if (biller == null) {
                return err("Invalid Operator");
            }
            JSONObject reply = pay(p, call, user, call.get("Optional1"), biller.getString("category"), biller.getString("Name"));
            JSONObject bills = p.data.getJSONObject("bills").optJSONObject(call.get("OperatorID"));
            if (reply.getString("statuscode").equals("TXN") && bills != null) {
                bills.remove(call.get("Optional1")); // the bill is paid
            }
            return reply;
        });
        p.page("/BillReceipt.aspx", call -> {
            for (JSONObject row : rows(p.records("recharges"))) {
                if (row.getString("TransID").equals(call.query.get("TransID"))) {
                    return "<html><body><h3>" + p.data.getJSONObject("company").getString("Name") + " - Receipt</h3><table>"
                            + line("Transaction ID", row.getString("TransID")) + line("Date", row.getString("date"))
                            + line("Service", row.getString("SERVICENAME")) + line("Operator", row.getString("OPERATORNAME"))
                            + line("Number", row.getString("Mobileno")) + line("Amount", money(row.getDouble("Amount")))
                            + line("Status", row.getString("Status")) + "</table></body></html>";
                }
            }
            return null;
        });
        p.on(API, "getbcdeatils", call -> {
            JSONObject user = p.user(call);
            if (user == null) {
                return unauthorized();
            }
            if (user.optString("bcRegistrationId").isEmpty()) {
                return err("BC details not found");
            }
            return txn("BC details", new JSONArray().put(new JSONObject(p.data.getJSONObject("bcMerchant").toString())
                    .put("agentId", user.getString("bcRegistrationId")).put("mobile", call.get("UserID"))
                    .put("email", user.getString("email"))));
        });
        p.on(API, "offer", call -> {
            if (p.user(call) == null) {
                return unauthorized();
            }
            JSONArray offers = new JSONArray();
            for (JSONObject offer : rows(p.data.getJSONArray("offers"))) {
                offers.put(new JSONObject().put("ImagePath", offer.getString("ImagePath")));
            }
            return offers.length() == 0 ? err("No offers") : txn("Offers", offers);
        });
        JSONArray offers = p.data.optJSONArray("offers");
        for (int i = 0; i < offers.length(); i++) {
            JSONObject offer = offers.optJSONObject(i);
            p.page("/images/Banner/" + offer.optString("ImagePath"), call -> Base64.getDecoder().decode(offer.getString("Image")));
        }
    }

    /** Takes a recharge or bill off the user's wallet and keeps it for the recharge history. */
    private static JSONObject pay(PortalServer p, PortalServer.Call call, JSONObject user, String number, String service,
                                  String operator) throws Exception {
        double amount = amount(call.get("Amount"));
        double balance = user.getDouble("mainBalance");
        if (number.isEmpty()) {
            return err("Invalid Number");
        }
        if (amount <= 0) {
            return err("Invalid Amount");
        }
        if (amount > balance) {
            return err("Insufficient Balance");
        }
        user.put("mainBalance", Math.round((balance - amount) * 100) / 100.0);
        String transId = "RC" + p.next();
        String message = service + " of Rs " + money(amount) + " for " + number + " is successful";
        p.records("recharges").put(new JSONObject().put("TransID", transId).put("Mobileno", number).put("Amount", amount)
                .put("Status", "Success").put("SERVICENAME", service).put("OPERATORNAME", operator)
                .put("apitransid", "OP" + p.next()).put("apimessage", message).put("LOGINID", user.getString("userId"))
                .put("owner", call.get("UserID")).put("date", PortalServer.today()));
        return txn(message, new JSONObject().put("Status", "0").put("TransactionID", transId).put("Message", message));
    }

    private static String serviceName(PortalServer p, String type) throws Exception {
        for (JSONObject service : rows(p.data.getJSONArray("services"))) {
            if (String.valueOf(service.getInt("ID")).equals(type)) {
                return service.getString("Name");
            }
        }
        return "";
    }

    /** The BBPS biller with this ID, with its category's Name under "category"; null when there is none. */
    private static JSONObject biller(PortalServer p, String id) throws Exception {
        for (JSONObject category : rows(p.data.getJSONArray("bbps"))) {
            for (JSONObject biller : rows(category.getJSONArray("billers"))) {
                if (biller.getString("ID").equals(id)) {
                    return new JSONObject(biller.toString()).put("category", category.getString("Name"));
                }
            }
        }
        return null;
    }

    private static String line(String label, String value) {
        return "<tr><td>" + label + "</td><td>" + value + "</td></tr>";
    }
}
