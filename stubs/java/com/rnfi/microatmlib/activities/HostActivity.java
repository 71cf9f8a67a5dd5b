/*
 * Stand-in for the Micro ATM device SDK's HostActivity (com.rnfi.microatmlib), which is not
 * obtainable: MicroAtmActivity starts it for a result with the transaction's extras (partner
 * credentials, "BE" balance enquiry or "CW" cash withdrawal, amount, reference, sub-merchant).
 * No card reader is attached: the stand-in reads one card, whose account it keeps in memory,
 * answers at once from the extras and that account, and finishes with the SDK's result extras.
 * What it carried out for each reference is kept in CARRIED_OUT, which the portal stand-in's
 * status check reads, as a real device service reports its transactions to the portal.
 */
package com.rnfi.microatmlib.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class HostActivity extends Activity {

    /** The card in the reader and the balance of its account, which withdrawals lower. */
    private static final String CARD = "6521XXXXXXXX4417";
    private static double cardBalance = 12500;
    /** The answer given for each reference number. */
    public static final Map<String, Intent> CARRIED_OUT = new ConcurrentHashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent request = getIntent();
        String type = request.getStringExtra("transactionType");
        String reference = request.getStringExtra("referenceNumber");
        boolean withdrawal = "CW".equals(type);
        double amount;
        try {
            amount = Double.parseDouble(request.getStringExtra("amount"));
        } catch (RuntimeException e) {
            amount = -1;
        }
        Intent answer = new Intent();
        if (withdrawal && (amount <= 0 || amount > cardBalance)) {
            answer.putExtra("status", false);
            answer.putExtra("message", amount <= 0 ? "Invalid amount" : "Insufficient funds");
        } else {
            if (withdrawal) {
                cardBalance -= amount;
            }
            String rrn = String.format(Locale.ROOT, "%012d", System.currentTimeMillis() % 1_000_000_000_000L);
            answer.putExtra("status", true);
            answer.putExtra("message", "Request Completed");
            answer.putExtra("data:transAmount", money(withdrawal ? amount : 0));
            answer.putExtra("data:balAmount", money(cardBalance));
            answer.putExtra("data:bankRrn", rrn);
            answer.putExtra("data:txnid", reference + "-" + rrn.substring(6));
            answer.putExtra("data:type", withdrawal ? "Cash Withdrawal" : "Balance Enquiry");
        }
        answer.putExtra("data:transType", type);
        answer.putExtra("data:cardNumber", CARD);
        answer.putExtra("data:cardType", "RuPay Debit");
        answer.putExtra("data:terminalId", "MT" + request.getStringExtra("subMerchantId"));
        answer.putExtra("data:bankName", "State Bank of India");
        CARRIED_OUT.put(reference, answer);
        setResult(RESULT_OK, answer);
        finish();
    }

    private static String money(double amount) {
        return String.format(Locale.ROOT, "%.2f", amount);
    }
}
