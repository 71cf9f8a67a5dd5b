/*
 * Portal stand-in: the start and session methods (company details, number check, login,
 * device binding, forgotten password, services, circles, balances) and the account methods
 * (sign-up, password and PIN changes, payment requests).
 */
package portal;

import org.json.JSONArray;
import org.json.JSONObject;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Iterator;
import java.util.concurrent.ThreadLocalRandom;

import static portal.PortalServer.API;
import static portal.PortalServer.amount;
import static portal.PortalServer.err;
import static portal.PortalServer.money;
import static portal.PortalServer.txn;
import static portal.PortalServer.unauthorized;

final class SessionMethods {

    private SessionMethods() {
    }

    static void register(final PortalServer p) {
        p.on(API, "getcompanydetails", call -> txn("Company details", new JSONArray().put(p.data.getJSONObject("company"))));
        p.on(API, "checknumber", call -> p.data.getJSONObject("users").has(call.get("Mobile"))
                ? err("Mobile number already registered")
                : txn("Mobile number is available", null));
        p.on(API, "getlogindetails", call -> {
            JSONObject user = p.data.getJSONObject("users").optJSONObject(call.get("UserID"));
            if (user == null || !user.getString("password").equals(call.get("Password"))) {
                return err("Invalid UserID or Password");
            }
            return txn("Login successful", new JSONArray().put(login(call, user, onBoundDevice(call, user))));
        });
        p.on(API, "verifyuserinotherphone", call -> {
            JSONObject user = p.user(call);
            if (user == null) {
                return unauthorized();
            }
            if (!user.getString("loginPin").equals(call.get("LoginPin"))) {
                return err("Invalid Login PIN");
            }
            // verified on this phone: it is still to be bound by setdeviceid
            return txn("Login verified", new JSONArray().put(login(call, user, false)));
        });
        p.on(API, "setdeviceid", call -> {
            JSONObject user = p.data.getJSONObject("users").optJSONObject(call.get("UserID"));
            if (user == null || call.get("DeviceID").isEmpty()) {
                return err("Device not registered");
            }
            if (!user.getString("password").equals(call.get("Password"))
                    || !user.getString("loginPin").equals(call.get("LoginPin"))) {
                return err("Invalid Login PIN");
            }
            user.put("deviceId", call.get("DeviceID"));
            return txn("Device registered", null);
        });
        p.on(API, "forgetpassword", call -> {
            JSONObject user = p.data.getJSONObject("users").optJSONObject(call.get("UserID"));
            return user == null ? err("Mobile number not registered")
                    : txn("Password sent to your registered mobile number " + call.get("UserID"), null);
        });
        p.on(API, "getservicelist", call -> p.user(call) == null ? unauthorized()
                : txn("Service list", p.data.getJSONArray("services")));
        p.on(API, "getcircles", call -> p.user(call) == null ? unauthorized()
                : txn("Circle list", p.data.getJSONArray("circles")));
        p.on(API, "GetBalance", call -> {
            JSONObject user = p.user(call);
            if (user == null) {
                return unauthorized();
            }
            return txn("Balance", new JSONArray().put(new JSONObject()
                    .put("MainBalance", money(user.getDouble("mainBalance")))
                    .put("AepsBalance", money(user.getDouble("aepsBalance")))));
        });
        p.on(API, "getstate", call -> new JSONObject().put("status", "true").put("banklist", p.data.getJSONArray("states")));
        p.on(API, "sendotp", call -> {
            // the one-time code goes to the phone by SMS, and back in the reply for the app to check;
            // signup checks it again
            String otp = digits(6);
            p.data.getJSONObject("signupOtps").put(call.get("MobileNo"), otp);
            return txn("OTP sent to " + call.get("MobileNo"), new JSONObject().put("OTP", otp));
        });
        p.on(API, "signup", call -> {
            JSONObject users = p.data.getJSONObject("users");
            if (users.has(call.get("Mobile"))) {
                return err("Mobile number already registered");
            }
            if (!call.get("OTP").equals(p.data.getJSONObject("signupOtps").optString(call.get("Mobile"), null))) {
                return err("Invalid OTP");
            }
            String sponsor = "";
            long lastId = 0; // the new id follows every id a user holds
            for (Iterator<String> mobiles = users.keys(); mobiles.hasNext(); ) {
                String mobile = mobiles.next();
                if (mobile.equals(call.get("sponserid")) || users.getJSONObject(mobile).getString("userId").equals(call.get("sponserid"))) {
                    sponsor = mobile;
                }
                lastId = Math.max(lastId, Long.parseLong(users.getJSONObject(mobile).getString("userId")));
            }
            String userId = String.valueOf(lastId + 1);
            // the new user gets the password and login PIN by SMS
            users.put(call.get("Mobile"), new JSONObject()
                    .put("userId", userId).put("password", "Pw" + digits(6)).put("loginPin", digits(4))
                    .put("name", call.get("Name")).put("email", call.get("Email")).put("roleId", call.get("RoleID"))
                    .put("userType", "5".equals(call.get("RoleID")) ? "Distributor" : "Retailer")
                    .put("packageId", call.get("PackageID")).put("mainBalance", 0.0).put("aepsBalance", 0.0)
                    .put("deviceId", JSONObject.NULL).put("shopName", call.get("ShopName")).put("sponsorMobile", sponsor)
                    .put("createdDate", LocalDate.now().format(DateTimeFormatter.ofPattern("MM-dd-yyyy")))
                    .put("pan", call.get("Pan")).put("aadhar", call.get("Aadhar")).put("gender", call.get("Gender"))
                    .put("dob", call.get("DOB")).put("address", call.get("Address")).put("pinCode", call.get("Pin"))
                    .put("city", call.get("CityName")).put("stateId", call.get("StateID"))
                    .put("bcRegistrationId", "").put("active", true));
            // the app hands this status to the onboarding service as the registration code
            return txn(userId, null);
        });
        p.on(API, "ChangedPassword", call -> change(p, call, "password", "OldPassword", "NewPassword", "Password"));
        p.on(API, "changedpin", call -> change(p, call, "loginPin", "OldPin", "NewPin", "PIN"));
        p.on(API, "paymentrequest", call -> {
            if (p.user(call) == null) {
                return unauthorized();
            }
            double amount = amount(call.get("Amount"));
            if (amount <= 0) {
                return err("Enter a valid amount");
            }
            if (call.get("ReferenceNo").isEmpty()) {
                return err("Enter the reference number");
            }
            JSONArray requests = p.records("paymentRequests");
            for (JSONObject request : PortalServer.rows(requests)) {
                if (request.getString("ReferenceNo").equalsIgnoreCase(call.get("ReferenceNo"))) {
                    return err("A request with reference " + call.get("ReferenceNo") + " exists already");
                }
            }
            String id = String.valueOf(p.next());
            requests.put(new JSONObject().put("RequestID", id).put("owner", call.get("UserID"))
                    .put("date", PortalServer.today()).put("Amount", money(amount))
                    .put("ReferenceNo", call.get("ReferenceNo")).put("Remark", call.get("Remark"))
                    .put("SlipImage", call.get("SlipImage")).put("Status", "Pending"));
            return txn("Payment request " + id + " of Rs " + money(amount) + " received, status Pending", null);
        });
    }

    /** Replaces a user's password or login PIN (field) when the request gives the old one. */
    private static JSONObject change(PortalServer p, PortalServer.Call call, String field, String oldKey, String newKey,
                                     String what) throws Exception {
        JSONObject user = p.user(call);
        if (user == null) {
            return unauthorized();
        }
        if (!user.getString(field).equals(call.get(oldKey))) {
            return err("Old " + what + " is incorrect");
        }
        user.put(field, call.get(newKey));
        return txn(what + " changed successfully", null);
    }

    /** A random number of this many digits, for one-time and login PINs. */
    private static String digits(int count) {
        StringBuilder digits = new StringBuilder();
        for (int i = 0; i < count; i++) {
            digits.append(ThreadLocalRandom.current().nextInt(10));
        }
        return digits.toString();
    }

    /** A login is from the user's own phone when the phone's DeviceID header is the bound one. */
    private static boolean onBoundDevice(PortalServer.Call call, JSONObject user) throws Exception {
        String device = call.headers.get("deviceid");
        return !user.isNull("deviceId") && (device == null || device.equals(user.getString("deviceId")));
    }

    private static JSONObject login(PortalServer.Call call, JSONObject user, boolean systemOn) throws Exception {
        String device = call.headers.get("deviceid");
        boolean otherPhone = !user.isNull("deviceId") && device != null && !device.equals(user.getString("deviceId"));
        return new JSONObject()
                .put("USERID", user.getString("userId"))
                .put("MOBILENUMBER", call.get("UserID"))
                .put("USERNAME", user.getString("name"))
                .put("Email", user.getString("email"))
                .put("RoleID", user.getString("roleId"))
                .put("USERTYPE", user.getString("userType"))
                .put("PackageId", user.getString("packageId"))
                .put("LoginPin", user.getString("loginPin"))
                .put("WBalance", money(user.getDouble("mainBalance")))
                .put("IsAuthorized", otherPhone ? "0" : "1")
                .put("IsSystemOn", String.valueOf(systemOn));
    }
}
