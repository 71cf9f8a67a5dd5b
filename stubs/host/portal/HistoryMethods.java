/*
 * Portal stand-in: the reports and histories methods. Each history lists the user's own rows of
 * a record collection that the other jobs append to, newest first, within the dates the request
 * gives ("" = no limit) and, when it asks for a Page, 10 (Size) rows a page.
 */
package portal;

import org.json.JSONArray;
import org.json.JSONObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import static portal.PortalServer.API;
import static portal.PortalServer.txn;
import static portal.PortalServer.unauthorized;

final class HistoryMethods {

    private HistoryMethods() {
    }

    static void register(final PortalServer p) {
        // HistoryActivity's lists
        history(p, "rechargehistory", "recharges");
        history(p, "dmthistory", "dmtTransfers");
        p.on(API, "downline", call -> {
            if (p.user(call) == null) {
                return unauthorized();
            }
            List<JSONObject> members = new ArrayList<>();
            JSONObject users = p.data.getJSONObject("users");
            for (Iterator<String> it = users.keys(); it.hasNext(); ) {
                String mobile = it.next();
                JSONObject user = users.getJSONObject(mobile);
                if (call.get("UserID").equals(user.optString("sponsorMobile"))) {
                    members.add(new JSONObject().put("BCRegistrationID", user.optString("bcRegistrationId"))
                            .put("IsActive", user.optBoolean("active")).put("Name", user.getString("name"))
                            .put("Pan", user.optString("pan")).put("Mobile", mobile)
                            .put("CreatedDate", user.optString("createdDate")).put("Aadhar", user.optString("aadhar"))
                            .put("LoginID", user.getString("userId")));
                }
            }
            return txn("DownLine", PortalServer.paged(call, members));
        });
        // the AEPS, cash deposit and Micro ATM histories
        history(p, "aepswithdrwalrequesthistory", "settlements");
        history(p, "cashdeposit", "cashDeposits");
        history(p, "aadharpay", "aadharPays");
        history(p, "aepswallethistory", "aepsWallet");
        history(p, "rnfiMATMhistory", "matmTransactions");
        history(p, "aepsreportrnfi", "aepsTransactions");
        history(p, "aepsreport", "aepsTransactions");
        // receipts
        p.page("/DMTRecipt.aspx", call -> receipt(p, "dmtTransfers", "GUID", call.query.get("GUID"), "Money Transfer Receipt"));
        p.page("/AepsReceipt.aspx", call -> {
            String receipt = receipt(p, "aepsTransactions", "Referenceno", call.query.get("ID"), "AEPS Receipt");
            return receipt != null ? receipt : receipt(p, "aepsTransactions", "TransID", call.query.get("ID"), "AEPS Receipt");
        });
    }

    /** A history of one collection: the user's rows within the dates and status asked, paged. */
    private static void history(PortalServer p, String methodName, String collection) {
        p.on(API, methodName, call -> {
            if (p.user(call) == null) {
                return unauthorized();
            }
            LocalDate from = PortalServer.date(call.request.has("DateFrom") ? call.get("DateFrom") : call.get("FromDate"));
            LocalDate to = PortalServer.date(call.request.has("DateTo") ? call.get("DateTo") : call.get("ToDate"));
            String status = call.get("Status");
            List<JSONObject> rows = new ArrayList<>();
            JSONArray records = p.records(collection);
            for (int i = records.length() - 1; i >= 0; i--) {
                JSONObject row = records.getJSONObject(i);
                LocalDate date = LocalDate.parse(row.getString("date"));
                if (row.getString("owner").equals(call.get("UserID"))
                        && (from == null || !date.isBefore(from)) && (to == null || !date.isAfter(to))
                        && (status.isEmpty() || status.equalsIgnoreCase(row.optString("Status")))) {
                    JSONObject shown = new JSONObject(row.toString());
                    shown.remove("owner");
                    shown.remove("date");
                    rows.add(shown);
                }
            }
            return txn(rows.isEmpty() ? "No Record Found" : "Transaction History", PortalServer.paged(call, rows));
        });
    }

    /** The rows of the page the request asks for (all of them when it names no Page). */

    /** A receipt page for the row of a collection whose key has this value; none when no row has. */
    private static String receipt(PortalServer p, String collection, String key, String value, String title) throws Exception {
        for (JSONObject row : PortalServer.rows(p.records(collection))) {
            if (row.optString(key).equals(value)) {
                StringBuilder html = new StringBuilder("<html><body><h3>").append(title).append("</h3><table>");
                for (Iterator<String> it = row.keys(); it.hasNext(); ) {
                    String name = it.next();
                    if (!name.equals("owner")) {
                        html.append("<tr><td>").append(name).append("</td><td>").append(row.get(name)).append("</td></tr>");
                    }
                }
                return html.append("</table></body></html>").toString();
            }
        }
        return null;
    }
}
