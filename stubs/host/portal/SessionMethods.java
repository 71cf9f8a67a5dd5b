/*
 * Portal stand-in: the start and session methods (company details, number check, login,
 * device binding, forgotten password, services, circles, balances).
 */
package portal;

import org.json.JSONArray;
import org.json.JSONObject;

import static portal.PortalServer.API;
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
