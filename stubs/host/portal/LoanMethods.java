/*
 * Portal stand-in: the loans and EMIs methods (loan types, sub-categories, instalment types, the
 * EMI calculator, the user's loan applications, their EMIs and paying an EMI).
 */
package portal;

import org.json.JSONArray;
import org.json.JSONObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import static portal.PortalServer.API;
import static portal.PortalServer.amount;
import static portal.PortalServer.err;
import static portal.PortalServer.money;
import static portal.PortalServer.rows;
import static portal.PortalServer.txn;
import static portal.PortalServer.unauthorized;

final class LoanMethods {

    private LoanMethods() {
    }

    static void register(final PortalServer p) {
        p.on(API, "loantype", call -> p.user(call) == null ? unauthorized()
                : txn("Loan types", loans(p).getJSONArray("types")));
        p.on(API, "installmenttype", call -> p.user(call) == null ? unauthorized()
                : txn("Installment types", loans(p).getJSONArray("installmentTypes")));
        p.on(API, "loansubcategory", call -> {
            if (p.user(call) == null) {
                return unauthorized();
            }
            JSONArray rows = loans(p).getJSONObject("subcategories").optJSONArray(call.get("LoanTypeID"));
            return rows == null ? err("No sub category for this loan type") : txn("Loan sub categories", rows);
        });
        p.on(API, "calculateemi", call -> {
            if (p.user(call) == null) {
                return unauthorized();
            }
            JSONObject sub = subcategory(p, call.get("loansubcat"));
            JSONObject type = find(loans(p).getJSONArray("installmentTypes"), "paymentmodeid", call.get("installmenttype"));
            double amount = amount(call.get("Amount"));
            int tenure = count(call.get("loantenure"));
            if (sub == null) {
                return err("Invalid loan sub category");
            }
            if (type == null) {
                return err("Invalid installment type");
            }
            if (amount <= 0) {
                return err("Invalid amount");
            }
            if (tenure <= 0) {
                return err("Invalid tenure");
            }
            int perYear = type.getInt("periodsPerYear");
            LocalDate today = LocalDate.now();
            JSONArray rows = new JSONArray();
            List<long[]> schedule = schedule(amount, tenure, sub.getDouble("annualRate"), perYear);
            for (int k = 1; k <= tenure; k++) {
                long[] row = schedule.get(k - 1);
                rows.put(new JSONObject().put("emi_id", k).put("loan_disbursement_id", 0)
                        .put("installmentAmount", row[0] / 100.0).put("interestAmount", row[1] / 100.0)
                        .put("PrincipalTotal", row[2] / 100.0).put("PrincipalAfterPay", row[3] / 100.0)
                        .put("DueDate", due(today, k, perYear).toString()));
            }
            return txn("EMI calculated", rows);
        });
        p.on(API, "loanapplications", call -> {
            if (p.user(call) == null) {
                return unauthorized();
            }
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject app : applications(p, call.get("UserID"))) {
                rows.add(new JSONObject().put("ApplicationNumber", app.getString("ApplicationNumber"))
                        .put("LoanName", subcategory(p, app.getString("loansubcatid")).getString("loansubcatname")));
            }
            // the loan screen asks for all of them, the Loan History a page at a time
            return rows.isEmpty() ? err("No loan application found") : txn("Loan applications", PortalServer.paged(call, rows));
        });
        p.on(API, "payemi", call -> {
            if (p.user(call) == null) {
                return unauthorized();
            }
            for (JSONObject app : applications(p, call.get("UserID"))) {
                if (app.getString("ApplicationNumber").equals(call.get("ApplicationNumber"))) {
                    return txn("EMI list", new JSONArray(emis(p, app)));
                }
            }
            return err("Application not found");
        });
        // PayEmiActivity's submit: marks one of the user's instalments paid
        p.on(API, "emipayment", call -> {
            if (p.user(call) == null) {
                return unauthorized();
            }
            for (JSONObject app : applications(p, call.get("UserID"))) {
                for (JSONObject emi : emis(p, app)) {
                    if (emi.getInt("emi_id") != count(call.get("EmiID"))) {
                        continue;
                    }
                    if (emi.getBoolean("isPaid")) {
                        return err("EMI already paid");
                    }
                    double received = amount(call.get("RecEmiAmount"));
                    if (received < emi.getDouble("installment_amount")) {
                        return err("Received EMI amount is less than the EMI of " + money(emi.getDouble("installment_amount")));
                    }
                    String receipt = call.get("ReceiptNo").isEmpty() ? "RCPT" + p.next() : call.get("ReceiptNo");
                    LocalDate date = PortalServer.date(call.get("PaidDate"));
                    app.getJSONObject("paid").put(String.valueOf(emi.getInt("installment_no")), new JSONObject()
                            .put("paid_amount", received + Math.max(0, amount(call.get("RecPenaltyAmount"))))
                            .put("paid_date", date == null ? PortalServer.today() : date.toString())
                            .put("receipt_no", receipt).put("transaction_id", "EMI" + p.next())
                            .put("narration", call.get("Narration")));
                    return txn("EMI " + emi.getInt("installment_no") + " of " + app.getString("ApplicationNumber")
                            + " paid, receipt " + receipt, null);
                }
            }
            return err("EMI not found");
        });
    }

    private static JSONObject loans(PortalServer p) throws Exception {
        return p.data.getJSONObject("loans");
    }

    private static List<JSONObject> applications(PortalServer p, String mobile) throws Exception {
        JSONArray apps = loans(p).getJSONObject("applications").optJSONArray(mobile);
        return apps == null ? new ArrayList<JSONObject>() : rows(apps);
    }

    private static JSONObject subcategory(PortalServer p, String id) throws Exception {
        JSONObject all = loans(p).getJSONObject("subcategories");
        for (java.util.Iterator<String> types = all.keys(); types.hasNext(); ) {
            JSONObject sub = find(all.getJSONArray(types.next()), "loansubcatid", id);
            if (sub != null) {
                return sub;
            }
        }
        return null;
    }

    private static JSONObject find(JSONArray rows, String key, String value) throws Exception {
        for (JSONObject row : rows(rows)) {
            if (String.valueOf(row.get(key)).equals(value)) {
                return row;
            }
        }
        return null;
    }

    /** An application's instalments as the EMI list shows them, with their paid state. */
    private static List<JSONObject> emis(PortalServer p, JSONObject app) throws Exception {
        int tenure = app.getInt("loantenure");
        int perYear = find(loans(p).getJSONArray("installmentTypes"), "paymentmodeid",
                app.getString("paymentmodeid")).getInt("periodsPerYear");
        List<long[]> schedule = schedule(app.getDouble("Amount"), tenure,
                subcategory(p, app.getString("loansubcatid")).getDouble("annualRate"), perYear);
        int disbursement = app.getInt("loan_disbursement_id");
        List<JSONObject> emis = new ArrayList<>();
        for (int k = 1; k <= tenure; k++) {
            long[] row = schedule.get(k - 1);
            JSONObject paid = app.getJSONObject("paid").optJSONObject(String.valueOf(k));
            JSONObject emi = new JSONObject().put("emi_id", disbursement * 1000 + k)
                    .put("loan_disbursement_id", disbursement).put("installment_no", k)
                    .put("Principal", row[2] / 100.0).put("installment_amount", row[0] / 100.0)
                    .put("principal_amount", row[2] / 100.0).put("interest_amount", row[1] / 100.0)
                    .put("principal_after_pay", row[3] / 100.0)
                    .put("proposed_date", due(LocalDate.parse(app.getString("startDate")), k, perYear).toString())
                    .put("isPaid", paid != null).put("isEnabled", paid == null)
                    .put("penalty_amount", 0).put("penalty1_amount", 0).put("prev_penalty_amount", 0)
                    .put("prev_penalty1_amount", 0).put("Penalty1_amountNew", 0)
                    .put("Remaining_Principle", Math.round(row[3] / 100.0));
            for (String key : new String[]{"paid_amount", "paid_date", "receipt_no", "transaction_id"}) {
                emi.put(key, paid == null ? "" : paid.get(key));
            }
            emis.add(emi);
        }
        return emis;
    }

    /**
     * Instalment, interest, principal and the balance after it, for each of n instalments, in paise
     * so that each row adds up: instalment = P·r(1+r)^n/((1+r)^n−1) with r the rate per period,
     * interest = balance·r, and the last instalment clears what is left.
     */
    private static List<long[]> schedule(double amount, int n, double annualRate, int perYear) {
        double r = annualRate / 100 / perYear;
        long balance = Math.round(amount * 100);
        long instalment = Math.round(balance * r * Math.pow(1 + r, n) / (Math.pow(1 + r, n) - 1));
        List<long[]> rows = new ArrayList<>();
        for (int k = 1; k <= n; k++) {
            long interest = Math.round(balance * r);
            long principal = k == n ? balance : instalment - interest;
            balance -= principal;
            rows.add(new long[]{principal + interest, interest, principal, balance});
        }
        return rows;
    }

    /** The k-th due date after start: whole months when the periods divide a year into months, else days of a 52-week year. */
    private static LocalDate due(LocalDate start, int k, int perYear) {
        return 12 % perYear == 0 ? start.plusMonths((long) k * 12 / perYear) : start.plusDays((long) k * 364 / perYear);
    }

    private static int count(String text) {
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
