/*
 * Part of the Me2Game server stand-in (see Me2GameServer): accounts. E-mail and phone accounts register with a
 * password and must be verified (mail confirmation link / SMS code) before they log in; forgot-password sends a
 * temporary password that only leads to a reset; guests are kept per device and can be bound to an e-mail or phone
 * account; Facebook and Google sign in through their pages. What a real server would mail or text is kept in an outbox
 * that tests read with lastSent.
 */
package me2game.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * register builds one AccountRoutes per server, keeps it in ROUTES and binds each API and page
 * path to a handler, so lastSent works only for a server that has been through register. Accounts
 * live in memory under a key: the name for e-mail and phone, "facebook:" or "google:" plus the
 * address for partners, and "Guest" plus a number for guests. Handlers report failure by throwing
 * ApiException with a code, and a successful sign-in returns a JSON user whose AuthToken comes
 * from server.issueToken. Binding moves the guest's game id onto the chosen account and deletes
 * the guest.
 */
public class AccountRoutes {

    private static final Map<Me2GameServer, AccountRoutes> ROUTES = new ConcurrentHashMap<>();
    private static final int EMAIL = 1000, PHONE = 1002, FACEBOOK = 1003, GOOGLE = 1004, GUEST = 1005;

    private static class Account {
        String key, name, password, tempPassword, gid, uid;
        int type;
        boolean verified, bound;
    }

    private final Me2GameServer server;
    private final Map<String, Account> accounts = new ConcurrentHashMap<>();
    private final Map<String, String> guests = new ConcurrentHashMap<>();
    private final Map<String, String> codes = new ConcurrentHashMap<>();
    private final Map<String, String> partnerPasswords = new ConcurrentHashMap<>();
    private final Map<String, String> outbox = new ConcurrentHashMap<>();
    private final AtomicInteger nextUid = new AtomicInteger(100001);
    private final Random random = new Random();

    private AccountRoutes(Me2GameServer server) {
        this.server = server;
    }

    /** What the server last mailed or texted to an address: a confirmation link, an SMS code or a temporary password. */
    public static String lastSent(Me2GameServer server, String to) {
        return ROUTES.get(server).outbox.get(to);
    }

    static void register(Me2GameServer server) {
        AccountRoutes r = new AccountRoutes(server);
        ROUTES.put(server, r);
        server.api("/api/account/register", r::register);
        server.page("/account/confirm_email", r::confirmEmail);
        server.api("/api/account/verify_email", b -> r.verify(r.find(text(b, "Email")), null));
        server.api("/api/account/verify_sms", b -> r.verify(r.find(text(b, "Phone")), text(b, "AuthCode")));
        server.api("/api/account/login", r::login);
        server.api("/api/account/token_login", b -> r.signIn(r.byToken(text(b, "AuthToken"))));
        server.api("/api/account/guest_login", r::guestLogin);
        server.api("/api/account/forgot_password", r::forgotPassword);
        server.api("/api/account/reset_password", r::resetPassword);
        server.api("/api/account/bind_check", r::bindCheck);
        server.api("/api/account/bind", r::bind);
        server.api("/api/account/login_channels", b -> r.channels("login_channels"));
        server.api("/api/account/switch_channels", b -> r.channels("switch_channels"));
        server.page("/account/partner/facebook", p -> r.partnerPage(FACEBOOK, "/account/partner/facebook", p));
        server.page("/account/partner/google", p -> r.partnerPage(GOOGLE, "/account/partner/google", p));
        server.page("/account/partner/done", p -> "<html><body>Signed in.</body></html>");
    }

    private static String text(JsonObject body, String key) {
        JsonElement value = body.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString().trim();
    }

    private Object register(JsonObject b) throws Me2GameServer.ApiException {
        String name = text(b, "Account");
        String password = text(b, "Password");
        boolean email = name.contains("@");
        if (email ? !name.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+") : !name.matches("\\d{7,}")) {
            throw new Me2GameServer.ApiException(1301, email ? "Invalid e-mail address" : "Invalid phone number");
        } else if (password.length() < 6 || !password.equals(text(b, "ChkPassword"))) {
            throw new Me2GameServer.ApiException(1301, "Passwords must match and have at least 6 characters");
        } else if (!b.has("ChkAgree") || !b.get("ChkAgree").getAsBoolean()) {
            throw new Me2GameServer.ApiException(1301, "Please accept the terms");
        } else if (accounts.containsKey(name)) {
            throw new Me2GameServer.ApiException(1302, "This account is already registered");
        }
        Account account = create(name, name, email ? EMAIL : PHONE);
        account.password = password;
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(name, code);
        outbox.put(name, email ? server.url() + "/account/confirm_email?account=" + name + "&code=" + code : code);
        return null;
    }

    private String confirmEmail(Map<String, String> p) {
        Account account = accounts.get(p.getOrDefault("account", ""));
        if (account == null || !p.getOrDefault("code", "").equals(codes.get(account.key))) {
            return "<html><body>This link is not valid.</body></html>";
        }
        account.verified = true;
        return "<html><body>Your e-mail address is confirmed. Return to the game.</body></html>";
    }

    /** A mail is confirmed through its link (code null here); a phone by the SMS code. */
    private Object verify(Account account, String code) throws Me2GameServer.ApiException {
        if (code != null && code.equals(codes.get(account.key))) {
            account.verified = true;
        } else if (code != null) {
            throw new Me2GameServer.ApiException(1308, "Wrong verification code");
        } else if (!account.verified) {
            throw new Me2GameServer.ApiException(1307, "Please open the link in the confirmation mail first");
        }
        return null;
    }

    private Account find(String name) throws Me2GameServer.ApiException {
        Account account = accounts.get(name);
        if (account == null || account.type == GUEST) {
            throw new Me2GameServer.ApiException(1401, "This account is not registered");
        }
        return account;
    }

    private Account byToken(String token) throws Me2GameServer.ApiException {
        Account account = accounts.get(String.valueOf(server.accountOf(token)));
        if (account == null) {
            throw new Me2GameServer.ApiException(1402, "Your login has expired, please log in again");
        }
        return account;
    }

    /** Checks the password of an e-mail or phone account: 1311 for a temporary password, 1307 while unverified. */
    private Account checkPassword(String name, String password) throws Me2GameServer.ApiException {
        Account account = find(name);
        if (password.equals(account.tempPassword)) {
            throw new Me2GameServer.ApiException(1311, "Please set a new password");
        } else if (!password.equals(account.password)) {
            throw new Me2GameServer.ApiException(1303, "Wrong password");
        } else if (!account.verified) {
            throw new Me2GameServer.ApiException(1307, "This account is not verified yet");
        }
        return account;
    }

    private Object login(JsonObject b) throws Me2GameServer.ApiException {
        Account account = checkPassword(text(b, "Account"), text(b, "Password"));
        if (!text(b, "BindingToken").isEmpty()) {
            bindGuest(byToken(text(b, "BindingToken")), account);
        }
        return signIn(account);
    }

    private Object guestLogin(JsonObject b) throws Me2GameServer.ApiException {
        String device = text(b, "InstallID");
        if (device.isEmpty()) {
            throw new Me2GameServer.ApiException(1301, "Unknown device");
        }
        String key = guests.computeIfAbsent(device, d -> {
            Account guest = create("Guest" + nextUid.get(), null, GUEST);
            guest.verified = true;
            return guest.key;
        });
        return signIn(accounts.get(key));
    }

    private Object forgotPassword(JsonObject b) throws Me2GameServer.ApiException {
        Account account = find(text(b, "Account"));
        account.tempPassword = String.format("T%07d", random.nextInt(10000000));
        outbox.put(account.key, account.tempPassword);
        return "A temporary password has been sent to " + account.name + ". Log in with it to set a new password.";
    }

    private Object resetPassword(JsonObject b) throws Me2GameServer.ApiException {
        Account account = find(text(b, "Account"));
        String password = text(b, "NewPassword");
        if (account.tempPassword == null || !account.tempPassword.equals(text(b, "TempPassword"))) {
            throw new Me2GameServer.ApiException(1303, "The temporary password is not valid");
        } else if (password.length() < 6 || !password.equals(text(b, "NewPasswordCheck"))) {
            throw new Me2GameServer.ApiException(1301, "Passwords must match and have at least 6 characters");
        }
        account.password = password;
        account.tempPassword = null;
        account.verified = true;
        return null;
    }

    /** 1313: the account exists and its password binds; 1314: it cannot be bound; 1307: verify it first. */
    private Object bindCheck(JsonObject b) throws Me2GameServer.ApiException {
        Account guest = byToken(text(b, "BindingToken"));
        Account account = find(text(b, "Account"));
        bindable(guest, account);
        if (!account.verified) {
            throw new Me2GameServer.ApiException(1307, "This account is not verified yet");
        }
        throw new Me2GameServer.ApiException(1313, "This account exists, enter its password to bind");
    }

    private Object bind(JsonObject b) throws Me2GameServer.ApiException {
        Account guest = byToken(text(b, "BindingToken"));
        Account account = checkPassword(text(b, "Account"), text(b, "Password"));
        bindGuest(guest, account);
        return signIn(account);
    }

    private void bindable(Account guest, Account account) throws Me2GameServer.ApiException {
        if (guest.type != GUEST || account.bound) {
            throw new Me2GameServer.ApiException(1314, guest.type != GUEST
                    ? "Only a guest account can be bound" : "This account is already bound to another player");
        }
    }

    /** The account takes over the guest's game id; the guest is gone. */
    private void bindGuest(Account guest, Account account) throws Me2GameServer.ApiException {
        bindable(guest, account);
        account.gid = guest.gid;
        account.bound = true;
        accounts.remove(guest.key);
        guests.values().remove(guest.key);
    }

    private Object channels(String list) {
        return JsonParser.parseString(server.data().getAsJsonObject("account").get(list).toString().replace("{host}", server.url()));
    }

    private String partnerPage(int type, String path, Map<String, String> p) {
        String email = p.getOrDefault("email", "").trim();
        String password = p.getOrDefault("password", "");
        String error = "";
        if (p.containsKey("email")) {
            String key = (type == FACEBOOK ? "facebook:" : "google:") + email;
            if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+") || password.isEmpty()) {
                error = "Enter your e-mail address and password.";
            } else if (!password.equals(partnerPasswords.computeIfAbsent(key, k -> password))) {
                error = "Wrong password.";
            } else {
                Account account = accounts.containsKey(key) ? accounts.get(key) : create(key, email, type);
                account.verified = true;
                String done = server.url() + "/account/partner/done?token=" + server.issueToken(key);
                return "<html><head><meta http-equiv=\"refresh\" content=\"0;url=" + done + "\"></head>"
                        + "<body><a href=\"" + done + "\">Continue</a></body></html>";
            }
        }
        return "<html><body><h1>" + (type == FACEBOOK ? "Facebook" : "Google") + " sign-in</h1><p>" + error + "</p>"
                + "<form method=\"post\" action=\"" + path + "\"><input name=\"email\" type=\"email\">"
                + "<input name=\"password\" type=\"password\"><button type=\"submit\">Log in</button></form></body></html>";
    }

    private Account create(String key, String name, int type) {
        Account account = new Account();
        account.key = key;
        account.name = name == null ? key : name;
        account.type = type;
        account.uid = Integer.toString(nextUid.getAndIncrement());
        account.gid = "G" + account.uid;
        accounts.put(key, account);
        return account;
    }

    private Object signIn(Account account) {
        JsonObject user = new JsonObject();
        user.addProperty("Account", account.name);
        user.addProperty("GID", account.gid);
        user.addProperty("AuthToken", server.issueToken(account.key));
        user.addProperty("MID", account.uid);
        user.addProperty("PartnerTypeID", account.type);
        user.addProperty("PartnerTypeName", new String[]{"Email", "", "Phone", "Facebook", "Google", "Guest"}[account.type - 1000]);
        user.addProperty("UID", account.uid);
        return user;
    }
}
