/*
 * Stand-in for the bank's gateway server, which can't be had: a small HTTP server on this machine
 * (JDK com.sun.net.httpserver) that the app's base URL (string gateway_base_url) points at. It keeps
 * the bank's data in memory, seeded from seed.json beside this file, and answers the app's calls.
 */
package gateway;

import com.sun.net.httpserver.HttpContext;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The gateway stand-in. {@link #start(int)} loads a fresh copy of the seed and listens on the
 * loopback address; {@link #stop()} ends it. Calls are routes: a method and a path template whose
 * {name} segments are parameters, e.g. route("GET", "/v1/fis/{fiid}/configuration/unsecured", h).
 * Routes whose templates begin with the same literal prefix (up to the last '/' before the first
 * parameter) share one HttpContext for that prefix. Requests are handled one at a time.
 * <p>
 * The seed (stubs/gateway/seed.json, or the file named by system property gateway.seed, or the class
 * path resource /gateway/seed.json) is one JSON object of sections: "fiid" (the bank's id),
 * "configuration" (the unsecured configuration document), "appSettings" (displayRegDD, regDDText),
 * "users" (userName, password, customerId, name; optional terms: "pending" while the terms
 * are to be accepted, mfaPhones: the numbers on file of a user who logs in with a second factor,
 * legacyId: the old member-number login of adaptive conversion) and "accounts" (flat: id, customerId, description,
 * nickName, category, accountType, ownershipType, fiAccountType, accountNumber, rdc, routingNumber,
 * primaryHolderName, displayPrimaryMemberNumber, accountStatus, paymentRule, currentBalance,
 * availableBalance, lastStatementBalance, nextPaymentAmount, nextPaymentDate, payOffAmount, maturityDate
 * and the flags summary, transferFrom, transferTo, historyEnabled), "transactions" (accountId, date,
 * description, memo, amount, credit, pending, checkNumber, checkImageId, runningBalance), "recipients"
 * (the members a customer may send intra-FI transfers to: id, customerId, nickName, accountId = the
 * member's account number, accountType, emailAddress), "messages" (customerId, title, description,
 * unread; a notification has a date, news of a new feature has none) and "checkImages" (by id: front
 * and back, base64 images). "billPay" holds bill pay: "enrolled" (the customer ids enrolled in bill pay), "holidays"
 * (days no payment is sent or delivered on; one on a Saturday is observed on the Friday before, one on
 * a Sunday on the Monday after), "payees" (id, customerId, name, nickName, accountNumber, address1,
 * city, state, zipCode, phone, lastPaymentDate, lastPaymentAmount) and "payments" (the scheduled ones:
 * id, customerId, payeeId, fundingAccountId, amount, paymentDate, confirmationNumber, status; a
 * payment date that is not a business day moves to the next one). "rdc" holds mobile deposits:
 * "registered" (the customer ids that accepted the mobile deposit terms) and "deposits" (id, customerId,
 * accountId, amount, currentAmount when the bank changed it, status SUBMITTED, ACCEPTED or REJECTED, date,
 * time HH:mm, hasImage, confirmationNumber; the ones recorded here also keep frontImage and backImage,
 * base64). Dates are yyyy-MM-dd or "+Nd"/"-Nd"
 * (N days from today). In strings served, ${gateway_base_url} becomes this server's base URL.
 * Transfers change the balances in memory (kept as BigDecimal with 2 decimals) and add a transaction,
 * dated today, on each side; the add-recipient web page adds to "recipients".
 * <p>
 * Bill pay: the business days are Monday to Friday from tomorrow to 60 days from today, less the
 * holidays; a payment is delivered 2 business days after its payment date. A customer's funding
 * accounts are the customer's DEPOSIT accounts that allow transfers from them, the default being the
 * first CHECKING one. Scheduling a payment checks the payee and funding account (25302), the amount
 * against BillPayConfiguration.rules minimum..maximum of the configuration (25403) and the date
 * against the business days (25402); every bill-pay call of a customer not enrolled replies 403 25401.
 * The enrolment web page enrols the customer.
 * <p>
 * Locations: "locations" holds the bank's branches and ATMs (name, type: Branch, ATM or ATM &amp; Branch,
 * address, city, state, zip, phone, latitude, longitude, services, and hours by day name: "HH:mm-HH:mm",
 * 00:00-24:00 for all day, absent when closed). Anyone may search them, logged in or not: by position, those
 * within LOCATION_RADIUS_MILES nearest first with their distance; by text, those whose name, city or zip
 * contains it, nearest the position first when one is sent. No match gets an empty reply.
 * <p>
 * Mobile deposit: accepting the terms registers the customer and issues an RDC session id, which the
 * deposit calls name; a customer's deposit history is all of the customer's deposits. A deposit goes to one
 * of the customer's accounts whose seed has "rdc" (25504), of a positive amount (25501), with both images
 * (25502); it is recorded SUBMITTED and shows as a pending credit in the account's transactions. A session
 * that is not the customer's gets 404 25503.
 * <p>
 * Pay people: "p2p" holds "holdAbove" (a payment of more is held: ON_HOLD with MOBILE mitigation),
 * "emailTokenLimit" (the most a payment to an email address may be), "maxMessageLength", "members" (the
 * customers registered: customerId, todoCount = to-dos on the bank's website, oobTrnxId and
 * oobChallengeEnabled of the out-of-band challenge that resolves held payments), "contacts" (id,
 * customerId, firstName, lastName, tokens: id, type EMAIL_TOKEN, PHONE_TOKEN or ACCOUNT_TOKEN, value) and
 * "payments" (newest first: id, customerId, paymentType SENDER or RECEIVER, contactId and tokenId of a
 * payment sent, senderName of one received, fromAccountId, amount, fee, transferSpeed STANDARD or NEXT_DAY,
 * status PENDING, ON_HOLD, COMPLETED or FAILED, mitigationChannel, providerId = the confirmation number,
 * message). A payment is made from the customer's funding accounts; a PENDING one's amount has left its
 * account, a held one's leaves it when the user continues it after the challenge (failing it fails the
 * payment). Cancelling a pending or held payment removes it, a pending one's amount going back. Every P2P
 * call of a customer not registered replies 403 25501; the enrolment web page registers the customer.
 * <p>
 * Login: authTokens checks the password and issues a fresh OAuth consumer key and secret; accessTokens,
 * signed with them (OAuth 1.0a HMAC-SHA1, xAuth parameters), issues an access token and secret, and
 * tells whether the user has terms to accept (a user's "terms": "pending"); the customer's calls are
 * signed with both and may only name that token's customer. The disclosure call records the terms
 * "accepted" or "rejected". The recovery page gives a user whose userName and name match a temporary
 * password, which it shows; a password change needs the current password and a new one meeting the configuration's
 * passwordValidators.
 * <p>
 * MFA: a user with "mfaPhones" (the numbers on file, possibly none) logs in with a second factor. The
 * login replies SECONDARY_AUTHENTICATION_REQUIRED with the numbers masked and a state handle; the app
 * names a number on file or a new US one (mfa/channel) and gets a code; the bank calls that phone,
 * where the code is keyed in (POST /phone/mfa stands for the call); mfa/status then says ACCEPTED,
 * and only then does the login's consumer key get an access token. A new number goes on file.
 * <p>
 * Sign-up: the registration page takes the account number of a member without a user ID (a customer
 * with accounts but no entry in "users"), a free user ID and a password; its identity check page,
 * opened with the cookie the app is given, adds the user.
 * <p>
 * Adaptive conversion: a user with "legacyId" logged in with it (and the password) before user IDs;
 * the conversion page answers that login with the user ID.
 * <p>
 * In-app browser: the configuration's NavigationLinksConfiguration lists the menu, with an SSO link to
 * the partner page /web/sso, which names the customer of the header guid and links to a statement that
 * downloads as the attachment statement.txt. The bank's site, privacy policy and rates are plain pages.
 * <p>
 * Fingerprint and eyeprint: a logged-in customer enrols an alternate credential for a device (kept in
 * memory, in section "alternateCredentials": id, customerId, type, value, consumerKey, deviceModel) and
 * may delete it; authTokens with an alternateLoginCredentials body logs in with one.
 * <p>
 * Quick balance: "quickBalance" holds the app's "apiKey" and "apiSecret" and the "enablements" (enableId,
 * customerId, token, expires). A logged-in customer turns quick balance on (a fresh enable id and token)
 * or off; the quick-balance service under /qb/ serves, for an enable id and its unexpired token, the
 * customer's accounts and an account's recent transactions (JSON), and the balances a watch asks for;
 * an expired token gets 401.
 * <p>
 * Alerts: "notifications" holds the "alerts" the bank offers (eventType; decimal: a threshold in
 * cents, else whole dollars) and the customers' "subscriptions" (id, customerId, eventType, value). A
 * customer lists the alerts, each with the customer's subscription if any, saves a threshold for one
 * or ends a subscription; each call replies with the list.
 */
public final class GatewayServer {
    public static final int DEFAULT_PORT = 8089;
    public static final String SEED_PATH = "stubs/gateway/seed.json";
    public static final String BASE_URL_PLACEHOLDER = "${gateway_base_url}";

    /** One gateway call. */
    public interface Route {
        void handle(Call call) throws IOException;
    }

    private final HttpServer http;
    static final String XML = "application/xml; charset=UTF-8";
    private static final SecureRandom RANDOM = new SecureRandom();

    private final Map<String, List<RouteEntry>> contexts = new LinkedHashMap<String, List<RouteEntry>>();
    /** The seed's sections, in memory; the routes read and change them. */
    final Map<String, Object> data;
    private boolean stopped;
    /** Consumer keys issued at login, and access tokens issued for them, with their secrets. */
    private final Map<String, Grant> consumers = new ConcurrentHashMap<String, Grant>();
    private final Map<String, Grant> tokens = new ConcurrentHashMap<String, Grant>();
    /** Sign-ups waiting for the identity check: the new user, by registration id. */
    private final Map<String, Map<String, Object>> registrations = new ConcurrentHashMap<String, Map<String, Object>>();
    /** Logins waiting for their second factor, by MFA state handle. */
    private final Map<String, Mfa> mfaLogins = new ConcurrentHashMap<String, Mfa>();
    /** The number in the id of the last recipient added ("r-" + number). */
    private int recipientCount = 600;
    /** The numbers in the ids of the last payee ("pe-" + number) and bill payment ("bp-" + number) added. */
    private int payeeCount = 800;
    private int paymentCount = 700;
    /** The number in the id of the last alternate credential enrolled ("ac-" + number). */
    private int alternateCredentialCount = 900;
    /** The numbers in the ids of the last P2P contact ("c-"), contact token ("t-") and P2P payment ("pp-") added. */
    private int contactCount = 480;
    private int tokenCount = 490;
    private int p2pPaymentCount = 900;
    /** RDC session ids issued for accepting the mobile deposit terms, with their customers' ids. */
    private final Map<String, Object> rdcSessions = new ConcurrentHashMap<String, Object>();
    /** The number in the id of the last deposit recorded ("d-" + number). */
    private int depositCount = 300;
    /** The number in the id of the last alert subscription added ("ns-" + number). */
    private int alertSubscriptionCount = 100;
    /** How many days ahead bill payments can be scheduled, and a payment's business days in transit. */
    static final int BILL_PAY_DAYS = 60;
    static final int DELIVERY_BUSINESS_DAYS = 2;
    /** How far from the position a search by position finds locations. */
    static final double LOCATION_RADIUS_MILES = 50;
    /** How long a quick-balance token is good for, and how many recent transactions quick balance shows. */
    static final int QUICK_BALANCE_DAYS = 30;
    static final int QUICK_BALANCE_TRANSACTIONS = 5;

    private GatewayServer(int port, Map<String, Object> data) throws IOException {
        this.data = data;
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.setExecutor(null);
        routes();
    }

    /** The gateway's calls: one line each. */
    private void routes() {
        route("GET", "/v1/fis/{fiid}/configuration/unsecured", this::unsecuredConfiguration);
        route("POST", "/v4/fis/{fiid}/authTokens", this::authToken);
        route("POST", "/v1/fis/{fiid}/accessTokens", this::accessToken);
        route("POST", "/v4/fis/{fiid}/mfa/channel", this::mfaChannel);
        route("GET", "/v4/fis/{fiid}/mfa/status", this::mfaStatus);
        route("POST", "/phone/mfa", this::mfaPhoneAnswer);
        route("GET", "/v1/fis/{fiid}/fiCustomers/{cust}/appSettings", this::appSettings);
        route("GET", "/v1/fis/{fiid}/fiCustomers/{cust}/accounts", this::accounts);
        route("GET", "/v1/fis/{fiid}/fiCustomers/{cust}/accounts/{account}/transactions", this::transactions);
        route("GET", "/v1/fis/{fiid}/fiCustomers/{cust}/accounts/{account}/checkImages/{image}", this::checkImage);
        route("POST", "/v1/fis/{fiid}/fiCustomers/{cust}/transfers", this::transfer);
        route("POST", "/v1/fis/{fiid}/fiCustomers/{cust}/intraFiTransfers", this::intraFiTransfer);
        route("GET", "/v1/fis/{fiid}/fiCustomers/{cust}/messages", this::messages);
        route("GET", "/v1/fis/{fiid}/fiCustomers/{cust}/recipients", this::recipients);
        route("GET", "/v1/fis/{fiid}/fiCustomers/{cust}/recipients/{recipient}", this::recipient);
        route("DELETE", "/v1/fis/{fiid}/fiCustomers/{cust}/recipients/{recipient}", this::deleteRecipient);
        route("GET", "/web/add-recipient", this::addRecipientPage);
        route("POST", "/web/add-recipient", this::addRecipient);
        route("GET", "/v1/fis/{fiid}/fiCustomers/{cust}/payees", this::payees);
        route("POST", "/v1/fis/{fiid}/fiCustomers/{cust}/payees", this::addPayee);
        route("GET", "/v1/fis/{fiid}/fiCustomers/{cust}/payees/{payee}/businessDates", this::businessDates);
        route("GET", "/v1/fis/{fiid}/fiCustomers/{cust}/payments", this::payments);
        route("POST", "/v1/fis/{fiid}/fiCustomers/{cust}/payments", this::schedulePayment);
        route("DELETE", "/v1/fis/{fiid}/fiCustomers/{cust}/payments/{payment}", this::cancelPayment);
        route("GET", "/v1/fis/{fiid}/fiCustomers/{cust}/fundingAccounts", this::fundingAccounts);
        route("GET", "/web/billpay-registration", this::billPayRegistrationPage);
        route("POST", "/web/billpay-registration", this::billPayRegistration);
        route("GET", "/v1/fis/{fiid}/locations", this::locations);
        route("GET", "/web/terms", this::termsPage);
        route("GET", "/web/home", call -> plainPage(call, "Full site", "Everything you can do in mobile banking, and more."));
        route("GET", "/web/privacy", call -> plainPage(call, "Privacy policy", "We share your information only as the law requires."));
        route("GET", "/web/rates", call -> plainPage(call, "Today's rates", "Savings 0.50% APY. Certificates 3.25% APY."));
        route("POST", "/web/adaptive-conversion", this::adaptiveConversion);
        route("GET", "/web/registration", this::registrationPage);
        route("POST", "/web/registration", this::register);
        route("GET", "/web/registration/mfa/{registration}", this::registrationCheck);
        route("GET", "/web/forgot-password", this::forgotPasswordPage);
        route("POST", "/web/forgot-password", this::forgotPassword);
        route("POST", "/v1/fis/{fiid}/fiCustomers/{cust}/password", this::changePassword);
        route("POST", "/v1/fis/{fiid}/fiCustomers/{cust}/disclosure", this::disclosure);
        route("POST", "/v1/fis/{fiid}/fiCustomers/{cust}/alternateCredentials", this::addAlternateCredential);
        route("DELETE", "/v1/fis/{fiid}/fiCustomers/{cust}/alternateCredentials/{credential}", this::deleteAlternateCredential);
        route("POST", "/v1/fis/{fiid}/fiCustomers/{cust}/quickBalance", this::enableQuickBalance);
        route("DELETE", "/v1/fis/{fiid}/fiCustomers/{cust}/quickBalance", this::disableQuickBalance);
        route("GET", "/v1/fis/{fiid}/fiCustomers/{cust}/alertSubscriptions", this::alertSubscriptions);
        route("POST", "/v1/fis/{fiid}/fiCustomers/{cust}/alertSubscriptions", this::saveAlertSubscription);
        route("DELETE", "/v1/fis/{fiid}/fiCustomers/{cust}/alertSubscriptions/{subscription}", this::removeAlertSubscription);
        route("GET", "/qb/v1/fis/{fiid}/enablements/{enable}/accounts", this::quickBalanceAccounts);
        route("GET", "/qb/v1/fis/{fiid}/enablements/{enable}/accounts/{account}/transactions", this::quickBalanceTransactions);
        route("POST", "/qb/v1/fis/{fiid}/balances", this::watchBalances);
        route("POST", "/v1/fis/{fiid}/fiCustomers/{cust}/rdcSessions", this::rdcRegistration);
        route("GET", "/v1/fis/{fiid}/fiCustomers/{cust}/rdcSessions/{session}/deposits", this::rdcDeposits);
        route("POST", "/v1/fis/{fiid}/fiCustomers/{cust}/rdcSessions/{session}/deposits", this::rdcDeposit);
        route("GET", "/web/sso", this::ssoPage);
        route("GET", "/web/sso/statement", this::ssoStatement);
        route("GET", "/v1/fis/{fiid}/fiCustomers/{cust}/p2p/user", this::p2pUser);
        route("GET", "/v1/fis/{fiid}/fiCustomers/{cust}/p2p/fi", this::p2pFi);
        route("GET", "/v1/fis/{fiid}/fiCustomers/{cust}/p2p/contacts", this::p2pContacts);
        route("POST", "/v1/fis/{fiid}/fiCustomers/{cust}/p2p/contacts", this::addP2pContact);
        route("POST", "/v1/fis/{fiid}/fiCustomers/{cust}/p2p/contacts/{contact}/tokens", this::addP2pToken);
        route("GET", "/v1/fis/{fiid}/fiCustomers/{cust}/p2p/payments", this::p2pPayments);
        route("POST", "/v1/fis/{fiid}/fiCustomers/{cust}/p2p/payments", this::sendP2pPayment);
        route("DELETE", "/v1/fis/{fiid}/fiCustomers/{cust}/p2p/payments/{payment}", this::cancelP2pPayment);
        route("POST", "/v1/fis/{fiid}/fiCustomers/{cust}/p2p/payments/{payment}/resolution", this::resolveP2pPayment);
        route("GET", "/web/p2p-registration", this::p2pRegistrationPage);
        route("POST", "/web/p2p-registration", this::p2pRegistration);
    }

    /**
     * Starts a server with a fresh copy of the seed; port 0 picks a free port. Throws
     * UncheckedIOException when the port is taken or the seed can't be read.
     */
    public static GatewayServer start(int port) {
        try {
            GatewayServer server = new GatewayServer(port, loadSeed());
            server.http.start();
            return server;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public synchronized void stop() {
        if (!stopped) {
            stopped = true;
            http.stop(0);
        }
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    /** The URL the app must use as its base URL, e.g. http://localhost:8089/. */
    public String getBaseUrl() {
        return "http://localhost:" + getPort() + "/";
    }

    /** Starts the server on the port given as the first argument (default 8089) until the JVM ends. */
    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        final GatewayServer server = start(port);
        Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
        System.out.println("Gateway stand-in listening at " + server.getBaseUrl());
        try {
            Thread.currentThread().join();
        } catch (InterruptedException e) {
            server.stop();
        }
    }

    // ---------------------------------------------------------------- calls

    /** The unsecured (pre-login) configuration of the bank, as JSON. */
    private void unsecuredConfiguration(Call call) throws IOException {
        if (!call.param("fiid").equals(String.valueOf(data.get("fiid")))) {
            call.respond(404, "text/plain", "unknown FI " + call.param("fiid"));
            return;
        }
        call.respond(200, "application/json; charset=utf-8", Json.write(data.get("configuration")));
    }

    /** Login with user name and password (request 1025): a fresh consumer key and secret. */
    private void authToken(Call call) throws IOException {
        if (!knownFi(call)) {
            return;
        }
        String body = call.body();
        Map<String, String> alternate = Xml.fields(body, "alternateLoginCredentials");
        if (alternate != null) {
            alternateLogin(call, alternate);
            return;
        }
        Map<String, String> login = Xml.fields(body, "loginCredentials");
        if (login == null) {
            error(call, 400, "SYSTEM_ERROR", "10400", "The request body is not a loginCredentials document.");
            return;
        }
        Map<String, Object> user = user("userName", login.get("userName"));
        if (user == null || !String.valueOf(user.get("password")).equals(login.get("password"))) {
            error(call, 401, "USER_ERROR", "25102", "The user ID or password you entered is incorrect.");
            return;
        }
        String key = random(16);
        Grant consumer = new Grant(random(20), user, key);
        consumers.put(key, consumer);
        String stateHandle = random(16);
        if (user.get("mfaPhones") instanceof List) {
            mfaLogins.put(stateHandle, new Mfa(consumer));
            List<Object> masked = new ArrayList<Object>();
            for (Object phone : (List<?>) user.get("mfaPhones")) {
                masked.add(masked(phone));
            }
            call.xml(Xml.write("authToken", Xml.map("mfaType", "SECONDARY_AUTHENTICATION",
                    "mfaStatus", "SECONDARY_AUTHENTICATION_REQUIRED", "displayNumberList", Xml.map("displayNumber", masked),
                    "consumerKey", key, "consumerSecret", consumer.secret, "customerId", user.get("customerId"),
                    "stateHandle", stateHandle)));
            return;
        }
        call.xml(Xml.write("authToken", Xml.map("mfaType", "NONE", "mfaStatus", "OK", "consumerKey", key,
                "consumerSecret", consumer.secret, "customerId", user.get("customerId"), "stateHandle", stateHandle)));
    }

    /**
     * The access token (requests 1028 and after): signed with the login's consumer key and secret; its
     * xAuth user name and password, when sent, must be the login's user's.
     */
    private void accessToken(Call call) throws IOException {
        Grant consumer = knownFi(call) ? authorize(call, false) : null;
        if (consumer == null) {
            return;
        }
        for (Mfa mfa : mfaLogins.values()) {
            if (mfa.consumer == consumer && !mfa.accepted) {
                error(call, 401, "USER_ERROR", "25130", "The second factor of this login is not confirmed.");
                return;
            }
        }
        Map<String, String> oauth = OAuth.parse(call.header("Authorization"));
        String userName = oauth.get("x_auth_username");
        String fiid = oauth.get("x_auth_fiid");
        if (userName != null && (!userName.equalsIgnoreCase(String.valueOf(consumer.user.get("userName")))
                || !String.valueOf(consumer.user.get("password")).equals(oauth.get("x_auth_password")))) {
            error(call, 401, "USER_ERROR", "25102", "The user ID or password you entered is incorrect.");
            return;
        }
        if (fiid != null && !fiid.equals(call.param("fiid"))) {
            error(call, 401, "SYSTEM_ERROR", "10401", "The request is signed for another FI.");
            return;
        }
        String token = random(16);
        Grant access = new Grant(random(20), consumer.user, consumer.consumerKey);
        tokens.put(token, access);
        call.xml(Xml.write("accessToken", Xml.map("token", token, "tokenSecret", access.secret,
                "fiCustomer", Xml.map("showSecondaryDisclosure", "pending".equals(consumer.user.get("terms"))))));
    }

    /** A login waiting for its second factor: the phone called and the code to key in there. */
    static final class Mfa {
        final Grant consumer;
        String phone;
        String code;
        boolean accepted;

        Mfa(Grant consumer) {
            this.consumer = consumer;
        }
    }

    /** A phone number as the app shows it: all but the last 4 digits hidden. */
    private static String masked(Object phone) {
        String digits = String.valueOf(phone).replaceAll("[^0-9]", "");
        return "(***) ***-" + digits.substring(Math.max(0, digits.length() - 4));
    }

    /** The login of the call's MFA state handle, or null after replying 401. */
    private Mfa mfa(Call call) throws IOException {
        Mfa mfa = call.header("intuit_ifs_statehandle") == null ? null : mfaLogins.get(call.header("intuit_ifs_statehandle"));
        if (mfa == null && knownFi(call)) {
            error(call, 401, "SYSTEM_ERROR", "10401", "No login waits for a second factor under this state handle.");
        }
        return knownFi(call) ? mfa : null;
    }

    /**
     * The MFA channel (request 1032): a number on file (displayNumberIndex) or a new US number
     * (phoneNumber, 10 digits, countryCode US). The bank calls it and asks for the code it replies with.
     */
    private void mfaChannel(Call call) throws IOException {
        Mfa mfa = mfa(call);
        if (mfa == null) {
            return;
        }
        Map<String, String> channel = Xml.fields(call.body(), "mfaChannel");
        List<?> onFile = (List<?>) mfa.consumer.user.get("mfaPhones");
        String phone = null;
        if (channel != null && channel.get("displayNumberIndex") != null) {
            int index = Integer.parseInt(channel.get("displayNumberIndex"));
            phone = index >= 0 && index < onFile.size() ? String.valueOf(onFile.get(index)) : null;
        } else if (channel != null && "US".equals(channel.get("countryCode"))) {
            String digits = String.valueOf(channel.get("phoneNumber")).replaceAll("[^0-9]", "");
            phone = digits.length() == 10 ? digits : null;
        }
        if (phone == null) {
            error(call, 400, "USER_ERROR", "25131", "Enter a 10-digit US phone number.");
            return;
        }
        mfa.phone = phone;
        mfa.code = String.format("%04d", RANDOM.nextInt(10000));
        call.xml(Xml.write("mfaChallenge", Xml.map("status", "PENDING", "displayNumber", masked(phone), "code", mfa.code)));
    }

    /** The state of the second factor (request 1033): PENDING until the code is keyed in on the phone, then ACCEPTED. */
    private void mfaStatus(Call call) throws IOException {
        Mfa mfa = mfa(call);
        if (mfa != null) {
            call.xml(Xml.write("mfaChallenge", Xml.map("status", mfa.accepted ? "ACCEPTED" : "PENDING")));
        }
    }

    /**
     * The bank's call to the phone, answered: form phone and code. The matching login is accepted and
     * a new number goes on file.
     */
    @SuppressWarnings("unchecked")
    private void mfaPhoneAnswer(Call call) throws IOException {
        Map<String, String> answer = form(call.body());
        String digits = String.valueOf(answer.get("phone")).replaceAll("[^0-9]", "");
        for (Mfa mfa : mfaLogins.values()) {
            if (mfa.code != null && mfa.phone.replaceAll("[^0-9]", "").equals(digits) && mfa.code.equals(answer.get("code"))) {
                mfa.accepted = true;
                List<Object> onFile = (List<Object>) mfa.consumer.user.get("mfaPhones");
                if (!onFile.contains(mfa.phone) && !onFile.contains(answer.get("phone"))) {
                    onFile.add(mfa.phone);
                }
                call.respond(200, "text/plain; charset=UTF-8", "Thank you. Your login is confirmed.");
                return;
            }
        }
        call.respond(400, "text/plain; charset=UTF-8", "That code is not the one for this phone.");
    }

    /**
     * Login with an alternate credential (a fingerprint or eyeprint enrolled on a device): its type and
     * value, and header di_consumerkey the consumer key it was enrolled with; the reply carries that
     * consumer key and its secret again. An unknown credential gets 401 25141.
     */
    private void alternateLogin(Call call, Map<String, String> login) throws IOException {
        Map<String, Object> credential = null;
        for (Map<String, Object> c : list("alternateCredentials")) {
            if (c.get("value").equals(login.get("value")) && c.get("type").equals(login.get("type"))) {
                credential = c;
            }
        }
        Grant consumer = credential == null ? null : consumers.get(String.valueOf(credential.get("consumerKey")));
        if (consumer == null || !credential.get("consumerKey").equals(call.header("di_consumerkey"))) {
            error(call, 401, "USER_ERROR", "25141", "This device's login is not known. Log in with your user ID and password.");
            return;
        }
        call.xml(Xml.write("authToken", Xml.map("mfaType", "NONE", "mfaStatus", "OK", "consumerKey", consumer.consumerKey,
                "consumerSecret", consumer.secret, "customerId", consumer.user.get("customerId"), "stateHandle", random(16))));
    }

    /**
     * Enrols an alternate credential (request 1058; an alternateCredentialsRequest whose
     * alternateCredential has type, channel, deviceModel and the consumer key of the customer's login)
     * in place of the customer's one of that type and device; replies with the customer's credentials,
     * each with the id and the value the device logs in with. A consumer key not of this customer's
     * login gets 400 25140.
     */
    private void addAlternateCredential(Call call) throws IOException {
        Map<String, Object> user = customer(call);
        if (user == null) {
            return;
        }
        String body = call.body();
        String type = tag(body, "type");
        String deviceModel = tag(body, "deviceModel");
        Grant consumer = consumers.get(String.valueOf(tag(body, "consumerKey")));
        if (type == null || consumer == null || consumer.user != user) {
            error(call, 400, "USER_ERROR", "25140", "The alternate credential could not be enrolled.");
            return;
        }
        List<Map<String, Object>> credentials = list("alternateCredentials");
        credentials.removeIf(c -> user.get("customerId").equals(c.get("customerId")) && type.equals(c.get("type"))
                && String.valueOf(deviceModel).equals(String.valueOf(c.get("deviceModel"))));
        credentials.add(Xml.map("id", "ac-" + ++alternateCredentialCount, "customerId", user.get("customerId"), "type", type,
                "value", random(32), "consumerKey", consumer.consumerKey, "deviceModel", deviceModel));
        List<Object> mine = new ArrayList<Object>();
        for (Map<String, Object> c : credentials) {
            if (user.get("customerId").equals(c.get("customerId"))) {
                mine.add(Xml.map("id", c.get("id"), "type", c.get("type"), "value", c.get("value")));
            }
        }
        call.xml(Xml.write("alternateCredentials", Xml.map("alternateCredential", mine)));
    }

    /** Removes one {credential} of the customer (request 1060); an unknown one gets 404 25141. */
    private void deleteAlternateCredential(Call call) throws IOException {
        Map<String, Object> user = customer(call);
        if (user == null) {
            return;
        }
        if (!list("alternateCredentials").removeIf(c -> c.get("id").equals(call.param("credential"))
                && user.get("customerId").equals(c.get("customerId")))) {
            error(call, 404, "USER_ERROR", "25141", "No alternate credential " + call.param("credential") + ".");
            return;
        }
        call.respond(200, "text/plain", "");
    }

    /**
     * Turns quick balance on for the customer (request 1070): a fresh enable id and token, good for
     * QUICK_BALANCE_DAYS, in place of any earlier ones, with the app settings' Reg DD display and text.
     */
    @SuppressWarnings("unchecked")
    private void enableQuickBalance(Call call) throws IOException {
        Map<String, Object> user = customer(call);
        if (user == null) {
            return;
        }
        List<Map<String, Object>> enablements = quickBalanceList("enablements");
        enablements.removeIf(e -> user.get("customerId").equals(e.get("customerId")));
        Map<String, Object> enablement = Xml.map("enableId", "qb-" + random(8), "customerId", user.get("customerId"),
                "token", random(16), "expires", LocalDate.now().plusDays(QUICK_BALANCE_DAYS).toString());
        enablements.add(enablement);
        Map<String, Object> settings = (Map<String, Object>) data.get("appSettings");
        call.xml(Xml.write("quickBalance", Xml.map("enableId", enablement.get("enableId"), "token", enablement.get("token"),
                "displayRegDD", settings.get("displayRegDD"), "regDDText", settings.get("regDDText"))));
    }

    /** Turns quick balance off for the customer (request 1071); an empty reply. */
    private void disableQuickBalance(Call call) throws IOException {
        Map<String, Object> user = customer(call);
        if (user != null) {
            quickBalanceList("enablements").removeIf(e -> user.get("customerId").equals(e.get("customerId")));
            call.respond(200, "text/plain", "");
        }
    }

    /** The quick-balance accounts of an {enable} id: the customer's summary accounts, as JSON. */
    private void quickBalanceAccounts(Call call) throws IOException {
        Map<String, Object> user = quickBalanceUser(call);
        if (user == null) {
            return;
        }
        List<Object> list = new ArrayList<Object>();
        for (Map<String, Object> a : list("accounts")) {
            if (user.get("customerId").equals(a.get("customerId")) && flag(a, "summary")) {
                list.add(Xml.map("accountId", a.get("id"), "accountType", a.get("category"),
                        "displayName", displayName(a),
                        "accountNumber", a.get("accountNumber"), "currentBalance", a.get("currentBalance") == null ? null : money(a.get("currentBalance")).toPlainString(),
                        "availableBalance", a.get("availableBalance") == null ? null : money(a.get("availableBalance")).toPlainString()));
            }
        }
        call.respond(200, "application/json; charset=utf-8", Json.write(Xml.map("accounts", list)));
    }

    /** The last QUICK_BALANCE_TRANSACTIONS transactions of an {account} of an {enable} id, newest first, as JSON. */
    private void quickBalanceTransactions(Call call) throws IOException {
        Map<String, Object> user = quickBalanceUser(call);
        if (user == null) {
            return;
        }
        Map<String, Object> account = customerAccount(user, call.param("account"));
        if (account == null) {
            call.respond(404, "text/plain", "no account " + call.param("account"));
            return;
        }
        List<Map<String, Object>> mine = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> t : list("transactions")) {
            if (account.get("id").equals(t.get("accountId"))) {
                mine.add(t);
            }
        }
        mine.sort((a, b) -> day(b.get("date")).compareTo(day(a.get("date"))));
        List<Object> list = new ArrayList<Object>();
        for (Map<String, Object> t : mine.subList(0, Math.min(QUICK_BALANCE_TRANSACTIONS, mine.size()))) {
            list.add(Xml.map("date", day(t.get("date")).toString(), "description", t.get("description"),
                    "amount", (flag(t, "credit") ? "" : "-") + money(t.get("amount")).abs().toPlainString()));
        }
        call.respond(200, "application/json; charset=utf-8", Json.write(Xml.map("transactions", list)));
    }

    /**
     * The balances a watch asks for: header Authorization "Basic " + base64(app key:secret), di_ficustomer
     * the enable id, di_tid a transaction id sent back in the reply's di_tid header, the token as the body.
     * The reply is the customer's summary accounts as compact XML (accounts/account: id, displayName,
     * accountNumber, currentBalance, availableBalance, category, nextPaymentAmount, nextPaymentDate,
     * lastStatementBalance), Base64-encoded.
     */
    private void watchBalances(Call call) throws IOException {
        Map<String, Object> enablement = quickBalanceEnablement(call.header("di_ficustomer"));
        String expected = "Basic " + java.util.Base64.getEncoder().encodeToString((quickBalanceApp("apiKey") + ":"
                + quickBalanceApp("apiSecret")).getBytes(StandardCharsets.UTF_8));
        if (!expected.equals(call.header("Authorization"))) {
            call.respond(403, "text/plain", "unknown app");
            return;
        }
        if (!call.param("fiid").equals(String.valueOf(data.get("fiid"))) || enablement == null
                || !enablement.get("token").equals(call.body().trim()) || day(enablement.get("expires")).isBefore(LocalDate.now())) {
            call.respond(401, "text/plain", "unknown or expired quick balance token");
            return;
        }
        List<Object> list = new ArrayList<Object>();
        for (Map<String, Object> a : list("accounts")) {
            if (enablement.get("customerId").equals(a.get("customerId")) && flag(a, "summary")) {
                list.add(Xml.map("id", a.get("id"), "displayName", displayName(a),
                        "accountNumber", a.get("accountNumber"), "currentBalance", a.get("currentBalance") == null ? null : money(a.get("currentBalance")).toPlainString(),
                        "availableBalance", a.get("availableBalance") == null ? null : money(a.get("availableBalance")).toPlainString(),
                        "category", a.get("category"),
                        "nextPaymentAmount", a.get("nextPaymentAmount") == null ? null : money(a.get("nextPaymentAmount")).toPlainString(),
                        "nextPaymentDate", a.get("nextPaymentDate") == null ? null : day(a.get("nextPaymentDate")).toString(),
                        "lastStatementBalance", a.get("lastStatementBalance") == null ? null : money(a.get("lastStatementBalance")).toPlainString()));
            }
        }
        if (call.header("di_tid") != null) {
            call.exchange.getResponseHeaders().set("di_tid", call.header("di_tid"));
        }
        call.respond(200, "text/plain", java.util.Base64.getEncoder().encodeToString(
                Xml.write("accounts", Xml.map("account", list)).getBytes(StandardCharsets.UTF_8)));
    }

    /**
     * The customer of a quick-balance call's {enable} id, or null after replying 403 (not the app's
     * key and secret) or 401 (an unknown or expired token).
     */
    private Map<String, Object> quickBalanceUser(Call call) throws IOException {
        if (!quickBalanceApp("apiKey").equals(call.header("apikey")) || !quickBalanceApp("apiSecret").equals(call.header("apisecret"))) {
            call.respond(403, "text/plain", "unknown app");
            return null;
        }
        Map<String, Object> enablement = quickBalanceEnablement(call.param("enable"));
        if (!call.param("fiid").equals(String.valueOf(data.get("fiid"))) || enablement == null
                || !("Bearer " + enablement.get("token")).equals(call.header("Authorization"))
                || day(enablement.get("expires")).isBefore(LocalDate.now())) {
            call.respond(401, "text/plain", "unknown or expired quick balance token");
            return null;
        }
        return user("customerId", String.valueOf(enablement.get("customerId")));
    }

    private Map<String, Object> quickBalanceEnablement(String enableId) {
        for (Map<String, Object> e : quickBalanceList("enablements")) {
            if (e.get("enableId").equals(enableId)) {
                return e;
            }
        }
        return null;
    }

    /** The alerts offered, each with the customer's subscription (id and threshold) if any (request 1034). */
    private void alertSubscriptions(Call call) throws IOException {
        Map<String, Object> user = customer(call);
        if (user != null) {
            replyAlertSubscriptions(call, user);
        }
    }

    /**
     * Saves the customer's threshold for an alert (request 1035; a subscription document: eventType,
     * value), in place of the one there was, and replies with the alerts. A decimal alert takes up to 5
     * digits and 2 decimals, another up to 4 digits; a threshold that is not such an amount above 0 gets
     * 400 25701, an unknown event type 404 25702.
     */
    private void saveAlertSubscription(Call call) throws IOException {
        Map<String, Object> user = customer(call);
        if (user == null) {
            return;
        }
        Map<String, String> body = Xml.fields(call.body(), "subscription");
        Map<String, Object> alert = null;
        for (Map<String, Object> a : notificationsList("alerts")) {
            if (body != null && a.get("eventType").equals(body.get("eventType"))) {
                alert = a;
            }
        }
        if (alert == null) {
            error(call, 404, "USER_ERROR", "25702", "No such alert.");
            return;
        }
        boolean decimal = flag(alert, "decimal");
        String value = body.get("value") == null ? "" : body.get("value").trim();
        if (!value.matches(decimal ? "\\d{0,5}(\\.\\d{0,2})?" : "\\d{1,4}") || !value.matches(".*\\d.*")
                || new BigDecimal(value).signum() <= 0) {
            error(call, 400, "USER_ERROR", "25701", "The threshold must be an amount above 0.");
            return;
        }
        Map<String, Object> subscription = alertSubscription(user, alert.get("eventType"));
        if (subscription == null) {
            subscription = Xml.map("id", "ns-" + ++alertSubscriptionCount, "customerId", user.get("customerId"),
                    "eventType", alert.get("eventType"));
            notificationsList("subscriptions").add(subscription);
        }
        subscription.put("value", decimal ? money(value).toPlainString() : new BigDecimal(value).toBigInteger().toString());
        replyAlertSubscriptions(call, user);
    }

    /** Ends one {subscription} of the customer (request 1036); an unknown one gets 404 25703. */
    private void removeAlertSubscription(Call call) throws IOException {
        Map<String, Object> user = customer(call);
        if (user == null) {
            return;
        }
        if (!notificationsList("subscriptions").removeIf(n -> n.get("id").equals(call.param("subscription"))
                && user.get("customerId").equals(n.get("customerId")))) {
            error(call, 404, "USER_ERROR", "25703", "No alert subscription " + call.param("subscription") + ".");
            return;
        }
        replyAlertSubscriptions(call, user);
    }

    private void replyAlertSubscriptions(Call call, Map<String, Object> user) throws IOException {
        List<Object> list = new ArrayList<Object>();
        for (Map<String, Object> alert : notificationsList("alerts")) {
            Map<String, Object> subscription = alertSubscription(user, alert.get("eventType"));
            list.add(Xml.map("id", subscription == null ? null : subscription.get("id"), "eventType", alert.get("eventType"),
                    "condition", Xml.map("value", subscription == null ? null : subscription.get("value"), "decimal", flag(alert, "decimal"))));
        }
        call.xml(Xml.write("subscriptions", list.isEmpty() ? null : Xml.map("subscription", list)));
    }

    /** The customer's subscription to an alert's event type, or null. */
    private Map<String, Object> alertSubscription(Map<String, Object> user, Object eventType) {
        for (Map<String, Object> n : notificationsList("subscriptions")) {
            if (user.get("customerId").equals(n.get("customerId")) && eventType.equals(n.get("eventType"))) {
                return n;
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private List<Map<String, Object>> notificationsList(String name) {
        return (List<Map<String, Object>>) ((Map<String, Object>) data.get("notifications")).get(name);
    }

    @SuppressWarnings("unchecked")
    private List<Map<String, Object>> quickBalanceList(String name) {
        return (List<Map<String, Object>>) ((Map<String, Object>) data.get("quickBalance")).get(name);
    }

    @SuppressWarnings("unchecked")
    private String quickBalanceApp(String name) {
        return String.valueOf(((Map<String, Object>) data.get("quickBalance")).get(name));
    }

    /** An account's nickname, or its description when it has none. */
    private static Object displayName(Map<String, Object> a) {
        return a.get("nickName") == null || a.get("nickName").toString().isEmpty() ? a.get("description") : a.get("nickName");
    }

    /** The text of the first element of that name in an XML body, or null. */
    private static String tag(String body, String name) {
        Matcher m = Pattern.compile("<" + name + ">([^<]*)</" + name + ">").matcher(body);
        return m.find() ? m.group(1) : null;
    }

    /** The customer's app settings: whether to show the Reg DD text, and the text. */
    private void appSettings(Call call) throws IOException {
        if (customer(call) != null) {
            call.xml(Xml.write("appSettings", data.get("appSettings")));
        }
    }

    /** The customer's accounts. */
    private void accounts(Call call) throws IOException {
        Map<String, Object> user = customer(call);
        if (user == null) {
            return;
        }
        List<Object> list = new ArrayList<Object>();
        for (Map<String, Object> account : list("accounts")) {
            if (user.get("customerId").equals(account.get("customerId"))) {
                list.add(accountXml(account));
            }
        }
        call.xml(Xml.write("accounts", Xml.map("account", list)));
    }

    /**
     * The account's transactions dated from startDate to endDate (default today), both yyyy-MM-dd and
     * inclusive.
     */
    private void transactions(Call call) throws IOException {
        Map<String, Object> account = account(call);
        if (account == null) {
            return;
        }
        LocalDate start;
        LocalDate end;
        try {
            start = LocalDate.parse(String.valueOf(call.query("startDate")));
            end = call.query("endDate") == null ? LocalDate.now() : LocalDate.parse(call.query("endDate"));
        } catch (java.time.format.DateTimeParseException e) {
            error(call, 400, "SYSTEM_ERROR", "10400", "startDate and endDate must be yyyy-MM-dd.");
            return;
        }
        List<Object> list = new ArrayList<Object>();
        for (Map<String, Object> t : list("transactions")) {
            LocalDate day = day(t.get("date"));
            if (account.get("id").equals(t.get("accountId")) && !day.isBefore(start) && !day.isAfter(end)) {
                list.add(Xml.map("accountId", t.get("accountId"), "description", t.get("description"),
                        "memo", t.get("memo"), "amount", amount(t.get("amount")), "checkNumberStr", t.get("checkNumber"),
                        "transactionDate", date(t.get("date")), "checkImageIdentifier", t.get("checkImageId"),
                        "pending", flag(t, "pending"), "creditTransaction", flag(t, "credit"),
                        "ledgerBalance", amount(t.get("runningBalance"))));
            }
        }
        call.xml(Xml.write("accountTransactions", Xml.map("accountTransaction", list)));
    }

    /** One side (query side=FRONT or BACK) of a check image of the account, base64 in the reply. */
    @SuppressWarnings("unchecked")
    private void checkImage(Call call) throws IOException {
        Map<String, Object> account = account(call);
        if (account == null) {
            return;
        }
        Object images = ((Map<String, Object>) data.get("checkImages")).get(call.param("image"));
        String side = call.query("side");
        Object image = images == null || side == null ? null : ((Map<String, Object>) images).get(side.toLowerCase());
        boolean ofAccount = false;
        for (Map<String, Object> t : list("transactions")) {
            ofAccount |= call.param("image").equals(t.get("checkImageId")) && account.get("id").equals(t.get("accountId"));
        }
        if (image == null || !ofAccount) {
            error(call, 404, "SYSTEM_ERROR", "10404", "No check image " + call.param("image") + " " + side + ".");
            return;
        }
        call.xml(Xml.write("checkImage", Xml.map("accountId", account.get("id"), "image", image, "imageSide", side)));
    }

    /**
     * A transfer between two of the customer's accounts (transferType TRANSFER, LOC_PAYDOWN or PAYOFF, which
     * leaves the loan at a zero balance), or a test (TEST_LOC_PAYDOWN) that moves nothing and tells the To account's payoff amount.
     */
    private void transfer(Call call) throws IOException {
        Map<String, Object> user = customer(call);
        if (user == null) {
            return;
        }
        Map<String, String> body = Xml.fields(call.body(), "transfer");
        String type = body == null ? null : body.get("transferType");
        if (type == null || !type.matches("TRANSFER|LOC_PAYDOWN|PAYOFF|TEST_LOC_PAYDOWN")) {
            error(call, 400, "SYSTEM_ERROR", "10400", "The request body is not a transfer document.");
            return;
        }
        Map<String, Object> from = customerAccount(user, body.get("fromAccount"));
        Map<String, Object> to = customerAccount(user, body.get("toAccount"));
        if (from == null || to == null) {
            error(call, 404, "SYSTEM_ERROR", "25302", "No account " + body.get(from == null ? "fromAccount" : "toAccount") + ".");
            return;
        }
        if (type.equals("TEST_LOC_PAYDOWN")) {
            Object payOff = to.get("payOffAmount") != null ? to.get("payOffAmount") : to.get("currentBalance");
            call.xml(Xml.write("transferDetail",
                    Xml.map("toAcctPayOffAmount", payOff == null ? null : money(payOff).toPlainString())));
            return;
        }
        BigDecimal amount = withdrawal(call, from, body.get("amount"));
        if (amount == null) {
            return;
        }
        post(from, amount.negate());
        post(to, amount);
        if (type.equals("PAYOFF") && to.get("currentBalance") != null) {
            // the payoff amount pays the interest too: the loan owes nothing
            to.put("currentBalance", money(0));
        }
        record(from, "Transfer to " + to.get("description"), amount, false);
        record(to, "Transfer from " + from.get("description"), amount, true);
        confirm(call);
    }

    /**
     * A transfer (transferType LUCKY_TRANSFER) from the customer's account to one of the customer's
     * recipients; when the recipient's account number is a seed account's, that account receives it.
     */
    private void intraFiTransfer(Call call) throws IOException {
        Map<String, Object> user = customer(call);
        if (user == null) {
            return;
        }
        Map<String, String> body = Xml.fields(call.body(), "intraFiTransfer");
        if (body == null) {
            error(call, 400, "SYSTEM_ERROR", "10400", "The request body is not an intraFiTransfer document.");
            return;
        }
        Map<String, Object> from = customerAccount(user, body.get("fromAccount"));
        Map<String, Object> recipient = customerRecipient(user, body.get("toRecipientId"));
        if (from == null || recipient == null) {
            error(call, 404, "SYSTEM_ERROR", "25302", from == null ? "No account " + body.get("fromAccount") + "."
                    : "No recipient " + body.get("toRecipientId") + ".");
            return;
        }
        BigDecimal amount = withdrawal(call, from, body.get("amount"));
        if (amount == null) {
            return;
        }
        post(from, amount.negate());
        record(from, "Transfer to " + recipient.get("nickName"), amount, false);
        for (Map<String, Object> account : list("accounts")) {
            if (account.get("accountNumber") != null && account.get("accountNumber").equals(recipient.get("accountId"))) {
                post(account, amount);
                record(account, "Transfer from " + user.get("name"), amount, true);
                break;
            }
        }
        confirm(call);
    }

    /**
     * The customer's messages: first the new features (messages without a date), then the dated
     * notifications, newest first; each says whether the customer has read it.
     */
    private void messages(Call call) throws IOException {
        Map<String, Object> user = customer(call);
        if (user == null) {
            return;
        }
        List<Object> features = new ArrayList<Object>();
        List<Map<String, Object>> notifications = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> m : list("messages")) {
            if (user.get("customerId").equals(m.get("customerId"))) {
                Map<String, Object> xml = Xml.map("title", m.get("title"), "description", m.get("description"),
                        "unread", flag(m, "unread"));
                if (m.get("date") == null) {
                    features.add(xml);
                } else {
                    xml.put("notificationDate", day(m.get("date")) + "T09:00:00-05:00");
                    notifications.add(xml);
                }
            }
        }
        notifications.sort((a, b) -> String.valueOf(b.get("notificationDate")).compareTo(String.valueOf(a.get("notificationDate"))));
        call.xml(Xml.write("messages", Xml.map("newFeature", features, "notification", notifications)));
    }

    /** The customer's intra-FI recipients. */
    private void recipients(Call call) throws IOException {
        Map<String, Object> user = customer(call);
        if (user == null) {
            return;
        }
        List<Object> list = new ArrayList<Object>();
        for (Map<String, Object> recipient : list("recipients")) {
            if (user.get("customerId").equals(recipient.get("customerId"))) {
                list.add(recipientXml(recipient));
            }
        }
        call.xml(Xml.write("Recipients", list.isEmpty() ? null : Xml.map("recipient", list)));
    }

    /** One {recipient} of the customer. */
    private void recipient(Call call) throws IOException {
        Map<String, Object> recipient = recipientOf(call);
        if (recipient != null) {
            call.xml(Xml.write("recipient", recipientXml(recipient)));
        }
    }

    /** Removes one {recipient} of the customer; an empty reply. */
    private void deleteRecipient(Call call) throws IOException {
        Map<String, Object> recipient = recipientOf(call);
        if (recipient != null) {
            list("recipients").remove(recipient);
            call.respond(200, "text/plain", "");
        }
    }

    /**
     * The partner page an SSO link of the menu opens (no OAuth: the header guid names the customer),
     * with a link to the customer's statement.
     */
    private void ssoPage(Call call) throws IOException {
        Map<String, Object> user = user("customerId", call.header("guid"));
        String name = user == null ? "" : String.valueOf(user.get("name"));
        call.respond(200, "text/html; charset=UTF-8", "<!DOCTYPE html>\n"
                + "<html><head><meta charset=\"utf-8\"><title>Statements</title></head>\n<body>\n<h1>Statements</h1>\n"
                + "<p>" + Xml.escape(name) + "</p>\n<p><a href=\"/web/sso/statement\">Download your statement</a></p>\n"
                + "</body></html>\n");
    }

    /** The statement the SSO page links to: a small text file sent as an attachment. */
    private void ssoStatement(Call call) throws IOException {
        call.exchange.getResponseHeaders().set("Content-Disposition", "attachment; filename=\"statement.txt\"");
        call.respond(200, "text/plain", "Statement\n");
    }

    /**
     * The add-recipient web page the app shows in a WebView (no OAuth: the header guid, the customer
     * id, names the customer, and the form sends it back in a hidden field).
     */
    private void addRecipientPage(Call call) throws IOException {
        String guid = call.header("guid") == null ? "" : call.header("guid");
        call.respond(200, "text/html; charset=UTF-8", "<!DOCTYPE html>\n"
                + "<html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">"
                + "<title>Add a recipient</title></head>\n<body>\n<h1>Add a recipient</h1>\n"
                + "<form method=\"post\" action=\"/web/add-recipient\">\n"
                + "<p><label>Nickname<br><input type=\"text\" name=\"nickName\" maxlength=\"40\" required></label></p>\n"
                + "<p><label>Member's account number<br><input type=\"text\" name=\"accountId\" inputmode=\"numeric\""
                + " maxlength=\"20\" required></label></p>\n"
                + "<p><label>Account type<br><select name=\"accountType\"><option value=\"CHECKING\">Checking</option>"
                + "<option value=\"SAVINGS\">Savings</option></select></label></p>\n"
                + "<input type=\"hidden\" name=\"guid\" value=\"" + Xml.escape(guid).replace("\"", "&quot;") + "\">\n"
                + "<p><button type=\"submit\">Add recipient</button></p>\n</form>\n</body></html>\n");
    }

    /**
     * The add-recipient form's post: adds the recipient for the customer of the form's guid and redirects
     * to cma://addRecipient?success=true&id=… (or success=false) for the app to catch.
     */
    private void addRecipient(Call call) throws IOException {
        Map<String, String> form;
        try {
            form = form(call.body());
        } catch (IllegalArgumentException e) {
            redirect(call, "cma://addRecipient?success=false");
            return;
        }
        String guid = form.containsKey("guid") ? form.get("guid") : call.header("guid");
        Map<String, Object> user = user("customerId", guid);
        String nickName = form.getOrDefault("nickName", "").trim();
        String accountId = form.getOrDefault("accountId", "").trim();
        if (user == null || nickName.isEmpty() || accountId.isEmpty()) {
            redirect(call, "cma://addRecipient?success=false");
            return;
        }
        String id;
        do {
            id = "r-" + ++recipientCount;
        } while (recipientById(id) != null);
        list("recipients").add(Xml.map("id", id, "customerId", user.get("customerId"), "nickName", nickName,
                "accountId", accountId, "accountType", "SAVINGS".equals(form.get("accountType")) ? "SAVINGS" : "CHECKING"));
        redirect(call, "cma://addRecipient?success=true&id=" + id);
    }

    /** The bill-pay payees of the customer (request 1012). */
    private void payees(Call call) throws IOException {
        Map<String, Object> user = billPayCustomer(call);
        if (user != null) {
            replyPayees(call, user);
        }
    }

    /**
     * Adds a payee (request 1014; a payee document: payeeName, required, nickName, accountNumber,
     * address1, city, state, zipCode, phone) and replies with the customer's payees.
     */
    private void addPayee(Call call) throws IOException {
        Map<String, Object> user = billPayCustomer(call);
        if (user == null) {
            return;
        }
        Map<String, String> body = Xml.fields(call.body(), "payee");
        String name = body == null || body.get("payeeName") == null ? "" : body.get("payeeName").trim();
        if (name.isEmpty()) {
            error(call, 400, "SYSTEM_ERROR", "10400", "The request body is not a payee document with a payeeName.");
            return;
        }
        String id;
        do {
            id = "pe-" + ++payeeCount;
        } while (payeeById(id) != null);
        Map<String, Object> payee = Xml.map("id", id, "customerId", user.get("customerId"), "name", name);
        for (String field : new String[] {"nickName", "accountNumber", "address1", "city", "state", "zipCode", "phone"}) {
            String value = body.get(field) == null ? "" : body.get(field).trim();
            payee.put(field, value.isEmpty() ? null : value);
        }
        billPayList("payees").add(payee);
        replyPayees(call, user);
    }

    /** The business dates of a {payee} of the customer (request 1016), with each one's delivery date. */
    private void businessDates(Call call) throws IOException {
        Map<String, Object> user = billPayCustomer(call);
        if (user == null) {
            return;
        }
        if (customerPayee(user, call.param("payee")) == null) {
            error(call, 404, "SYSTEM_ERROR", "25302", "No payee " + call.param("payee") + ".");
            return;
        }
        List<Object> list = new ArrayList<Object>();
        for (LocalDate day : businessDays()) {
            list.add(Xml.map("paymentDate", day.toString(), "expectedDeliveryDate", deliveryDate(day).toString()));
        }
        call.xml(Xml.write("businessDates", Xml.map("businessDate", list)));
    }

    /** The customer's scheduled bill payments (request 1009), by payment date. */
    private void payments(Call call) throws IOException {
        Map<String, Object> user = billPayCustomer(call);
        if (user == null) {
            return;
        }
        List<Map<String, Object>> mine = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> payment : billPayList("payments")) {
            if (user.get("customerId").equals(payment.get("customerId"))) {
                mine.add(payment);
            }
        }
        mine.sort((a, b) -> paymentDay(a).compareTo(paymentDay(b)));
        List<Object> list = new ArrayList<Object>();
        for (Map<String, Object> payment : mine) {
            list.add(paymentXml(payment));
        }
        call.xml(Xml.write("payments", Xml.map("payment", list)));
    }

    /**
     * Schedules a bill payment (request 1011; a payment document: payeeId, fundingAccountId, amount,
     * paymentDate yyyy-MM-dd) and replies with it, in a payments document, with its confirmation number.
     */
    @SuppressWarnings("unchecked")
    private void schedulePayment(Call call) throws IOException {
        Map<String, Object> user = billPayCustomer(call);
        if (user == null) {
            return;
        }
        Map<String, String> body = Xml.fields(call.body(), "payment");
        if (body == null) {
            error(call, 400, "SYSTEM_ERROR", "10400", "The request body is not a payment document.");
            return;
        }
        Map<String, Object> payee = customerPayee(user, body.get("payeeId"));
        if (payee == null || fundingAccount(user, body.get("fundingAccountId")) == null) {
            error(call, 404, "SYSTEM_ERROR", "25302", payee == null ? "No payee " + body.get("payeeId") + "."
                    : "No funding account " + body.get("fundingAccountId") + ".");
            return;
        }
        String text = body.get("amount") == null ? "" : body.get("amount").trim();
        if (!text.matches("\\d+(\\.\\d{0,2})?|\\.\\d{1,2}")) {
            error(call, 400, "SYSTEM_ERROR", "10400", "The amount must be a number with at most 2 decimals.");
            return;
        }
        BigDecimal amount = money(text);
        Map<String, Object> configuration = (Map<String, Object>) data.get("configuration");
        Map<String, Object> billPay = configuration == null ? null : (Map<String, Object>) configuration.get("BillPayConfiguration");
        Map<String, Object> rules = billPay == null ? null : (Map<String, Object>) billPay.get("rules");
        BigDecimal minimum = money(rules == null || rules.get("minimum") == null ? "0.01" : rules.get("minimum"));
        BigDecimal maximum = rules == null || rules.get("maximum") == null ? null : money(rules.get("maximum"));
        if (amount.compareTo(minimum) < 0 || maximum != null && amount.compareTo(maximum) > 0) {
            error(call, 400, "SYSTEM_ERROR", "25403", "The amount must be from " + minimum.toPlainString()
                    + (maximum == null ? "" : " to " + maximum.toPlainString()) + ".");
            return;
        }
        LocalDate day;
        try {
            day = LocalDate.parse(String.valueOf(body.get("paymentDate")).trim());
        } catch (java.time.format.DateTimeParseException e) {
            day = null;
        }
        if (day == null || !businessDays().contains(day)) {
            error(call, 400, "SYSTEM_ERROR", "25402", "The payment date must be a business day from tomorrow to "
                    + BILL_PAY_DAYS + " days from today.");
            return;
        }
        String id;
        do {
            id = "bp-" + ++paymentCount;
        } while (paymentById(id) != null);
        Map<String, Object> payment = Xml.map("id", id, "customerId", user.get("customerId"), "payeeId", payee.get("id"),
                "fundingAccountId", body.get("fundingAccountId"), "amount", amount, "paymentDate", day.toString(),
                "confirmationNumber", String.format("B%08d", RANDOM.nextInt(100000000)), "status", "SCHEDULED");
        billPayList("payments").add(payment);
        call.xml(Xml.write("payments", Xml.map("payment", paymentXml(payment))));
    }

    /** Cancels a scheduled {payment} of the customer (request 1010); an empty reply. */
    private void cancelPayment(Call call) throws IOException {
        Map<String, Object> user = billPayCustomer(call);
        if (user == null) {
            return;
        }
        Map<String, Object> payment = paymentById(call.param("payment"));
        if (payment == null || !user.get("customerId").equals(payment.get("customerId"))) {
            error(call, 404, "SYSTEM_ERROR", "25302", "No payment " + call.param("payment") + ".");
            return;
        }
        if (!"SCHEDULED".equals(status(payment))) {
            error(call, 400, "SYSTEM_ERROR", "10400", "The payment is being sent and can no longer be cancelled.");
            return;
        }
        billPayList("payments").remove(payment);
        call.respond(200, "text/plain", "");
    }

    /** The accounts the customer can make bill payments from (request 1015). */
    private void fundingAccounts(Call call) throws IOException {
        Map<String, Object> user = billPayCustomer(call);
        if (user == null) {
            return;
        }
        List<Map<String, Object>> accounts = fundingAccounts(user);
        Map<String, Object> defaultAccount = defaultFundingAccount(accounts);
        List<Object> list = new ArrayList<Object>();
        for (Map<String, Object> account : accounts) {
            list.add(fundingAccountXml(account, account == defaultAccount));
        }
        call.xml(Xml.write("fundingAccounts", Xml.map("fundingAccount", list)));
    }

    /**
     * The bill-pay enrolment web page the app shows in a WebView (no OAuth: the header guid, the
     * customer id, names the customer, and the form sends it back in a hidden field). Cancel goes to
     * cma://BPReg-Cancel.
     */
    @SuppressWarnings("unchecked")
    private void billPayRegistrationPage(Call call) throws IOException {
        String guid = call.header("guid") == null ? "" : call.header("guid");
        Map<String, Object> configuration = (Map<String, Object>) data.get("configuration");
        Map<String, Object> fi = configuration == null ? null : (Map<String, Object>) configuration.get("FISpecificConfiguration");
        Map<String, Object> phone = fi == null ? null : (Map<String, Object>) fi.get("phone");
        String number = phone == null || phone.get("phoneNumber") == null ? "" : String.valueOf(phone.get("phoneNumber"));
        call.respond(200, "text/html; charset=UTF-8", "<!DOCTYPE html>\n"
                + "<html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">"
                + "<title>Enroll in Bill Pay</title></head>\n<body>\n<h1>Enroll in Bill Pay</h1>\n"
                + "<p>Pay your bills from your checking or savings account. Payments are sent on business days and"
                + " arrive " + DELIVERY_BUSINESS_DAYS + " business days later. You can cancel a payment until it is sent.</p>\n"
                + "<form method=\"post\" action=\"/web/billpay-registration\">\n"
                + "<p><label><input type=\"checkbox\" name=\"acceptTerms\" value=\"true\" required>"
                + " I accept the Bill Pay terms and conditions.</label></p>\n"
                + "<input type=\"hidden\" name=\"guid\" value=\"" + Xml.escape(guid).replace("\"", "&quot;") + "\">\n"
                + "<p><button type=\"submit\">Enroll</button></p>\n</form>\n"
                + "<p><a href=\"cma://BPReg-Cancel\">Cancel</a></p>\n"
                + (number.isEmpty() ? "" : "<p>Questions? Call <a href=\"tel:" + Xml.escape(number).replace("\"", "&quot;")
                        + "\">" + Xml.escape(number) + "</a>.</p>\n")
                + "</body></html>\n");
    }

    /**
     * The enrolment form's post: enrols the customer of the form's guid, who must have accepted the
     * terms, and redirects to cma://BPReg-Success (or cma://BPReg-Fail) for the app to catch.
     */
    private void billPayRegistration(Call call) throws IOException {
        Map<String, String> form;
        try {
            form = form(call.body());
        } catch (IllegalArgumentException e) {
            redirect(call, "cma://BPReg-Fail");
            return;
        }
        String guid = form.containsKey("guid") ? form.get("guid") : call.header("guid");
        Map<String, Object> user = user("customerId", guid);
        if (user == null || !"true".equals(form.get("acceptTerms"))) {
            redirect(call, "cma://BPReg-Fail");
            return;
        }
        if (!enrolled(user)) {
            billPayValues("enrolled").add(user.get("customerId"));
        }
        redirect(call, "cma://BPReg-Success");
    }

    /**
     * The sign-up page: a member's account number, a new user ID and password; intuitapp:// links to
     * the login, contact us and the ATMs, and a tel: link.
     */
    private void registrationPage(Call call) throws IOException {
        registrationForm(call, "");
    }

    private void registrationForm(Call call, String message) throws IOException {
        call.respond(200, "text/html; charset=UTF-8", "<!DOCTYPE html>\n"
                + "<html><head><meta charset=\"utf-8\"><title>Sign up</title></head>\n<body>\n<h1>Sign up for mobile banking</h1>\n"
                + (message.isEmpty() ? "" : "<p><strong>" + Xml.escape(message) + "</strong></p>\n")
                + "<form method=\"post\" action=\"/web/registration\">\n"
                + "<p><label>Account number <input name=\"accountNumber\" required></label></p>\n"
                + "<p><label>User ID <input name=\"userName\" required></label></p>\n"
                + "<p><label>Password <input type=\"password\" name=\"password\" required></label></p>\n"
                + "<p><button type=\"submit\">Continue</button></p>\n</form>\n"
                + "<p><a href=\"intuitapp://showLogin\">Already signed up? Log in</a></p>\n"
                + "<p><a href=\"intuitapp://showContact\">Contact us</a> or call <a href=\"tel:1-800-555-0199\">1-800-555-0199</a></p>\n"
                + "<p><a href=\"intuitapp://showATM\">Find a branch or ATM</a></p>\n</body></html>\n");
    }

    /**
     * The sign-up form's post: an account of a member without a user ID, and a user ID not taken. The
     * identity check follows: intuitapp://showMFA/{registration}/{cookie}.
     */
    private void register(Call call) throws IOException {
        Map<String, String> form = form(call.body());
        Object customerId = null;
        for (Map<String, Object> account : list("accounts")) {
            if (String.valueOf(account.get("accountNumber")).equals(form.get("accountNumber"))) {
                customerId = account.get("customerId");
            }
        }
        String password = form.get("password") == null ? "" : form.get("password");
        if (customerId == null || user("customerId", String.valueOf(customerId)) != null) {
            registrationForm(call, "That account can't be signed up; if you already have a user ID, log in.");
        } else if (form.get("userName") == null || form.get("userName").isEmpty() || user("userName", form.get("userName")) != null) {
            registrationForm(call, "That user ID is taken.");
        } else if (password.length() < 8) {
            registrationForm(call, "Choose a password of 8 characters or more.");
        } else {
            String id = random(6);
            String token = random(12);
            registrations.put(id, Xml.map("userName", form.get("userName"), "password", password, "customerId", customerId,
                    "name", form.get("userName"), "token", token));
            redirect(call, "intuitapp://showMFA/" + id + "/" + java.net.URLEncoder.encode("registration=" + token, "UTF-8"));
        }
    }

    /** The identity check of a sign-up, with its cookie: the user is created and may log in. */
    private void registrationCheck(Call call) throws IOException {
        Map<String, Object> user = registrations.get(call.param("registration"));
        String cookie = call.header("Cookie") == null ? "" : call.header("Cookie");
        if (user == null || !cookie.contains("registration=" + user.get("token"))) {
            registrationForm(call, "Your sign-up has expired. Please start again.");
            return;
        }
        registrations.remove(call.param("registration"));
        user.remove("token");
        list("users").add(user);
        call.respond(200, "text/html; charset=UTF-8", "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>Signed up</title>"
                + "</head>\n<body>\n<h1>You're signed up</h1>\n<p><a href=\"intuitapp://showLogin\">Log in</a></p>\n</body></html>\n");
    }

    /**
     * The adaptive conversion page, posted by the app with the login it holds (userid, password,
     * appId, overrideLanguage): a user's old member-number login ("legacyId" and the password) becomes
     * the user ID, and the page goes to cma://usp-adaptive-conversion/success?{userName}& (the password
     * stays). Any other login gets a page saying so.
     */
    private void adaptiveConversion(Call call) throws IOException {
        Map<String, String> form = form(call.body());
        for (Map<String, Object> user : list("users")) {
            if (String.valueOf(user.get("legacyId")).equals(form.get("userid"))
                    && String.valueOf(user.get("password")).equals(form.get("password"))) {
                redirect(call, "cma://usp-adaptive-conversion/success?"
                        + java.net.URLEncoder.encode(String.valueOf(user.get("userName")), "UTF-8") + "&");
                return;
            }
        }
        call.respond(200, "text/html; charset=UTF-8", "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>Update your login"
                + "</title></head>\n<body>\n<p>We couldn't find that login. Call us at <a href=\"tel:1-800-555-0199\">1-800-555-0199</a>.</p>\n"
                + "</body></html>\n");
    }

    /** The terms and conditions page the app shows above its Accept and Decline buttons. */
    private void termsPage(Call call) throws IOException {
        call.respond(200, "text/html; charset=UTF-8", "<!DOCTYPE html>\n"
                + "<html><head><meta charset=\"utf-8\"><title>Terms and Conditions</title></head>\n<body>\n"
                + "<h1>Terms and Conditions</h1>\n<p>By using mobile banking you agree to receive account notices"
                + " electronically and to keep your user ID and password secret.</p>\n</body></html>\n");
    }

    /** A page of the bank's site that the configuration links to (website, privacy policy, rates). */
    private void plainPage(Call call, String title, String text) throws IOException {
        call.respond(200, "text/html; charset=UTF-8", "<!DOCTYPE html>\n"
                + "<html><head><meta charset=\"utf-8\"><title>" + Xml.escape(title) + "</title></head>\n<body>\n"
                + "<h1>" + Xml.escape(title) + "</h1>\n<p>" + Xml.escape(text) + "</p>\n</body></html>\n");
    }

    /**
     * The credential-recovery web page: the user ID and the name on the membership. Cancel goes to
     * cma://?response=cancel.
     */
    private void forgotPasswordPage(Call call) throws IOException {
        recoveryForm(call, "");
    }

    private void recoveryForm(Call call, String message) throws IOException {
        call.respond(200, "text/html; charset=UTF-8", "<!DOCTYPE html>\n"
                + "<html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">"
                + "<title>Forgot password</title></head>\n<body>\n<h1>Reset your password</h1>\n"
                + (message.isEmpty() ? "" : "<p><strong>" + Xml.escape(message) + "</strong></p>\n")
                + "<p>We'll give you a temporary password and log you in; you then choose a new one.</p>\n"
                + "<form method=\"post\" action=\"/web/forgot-password\">\n"
                + "<p><label>User ID <input name=\"userName\" required></label></p>\n"
                + "<p><label>Name on the membership <input name=\"name\" required></label></p>\n"
                + "<p><button type=\"submit\">Continue</button></p>\n</form>\n"
                + "<p><a href=\"cma://?response=cancel\">Cancel</a></p>\n</body></html>\n");
    }

    /**
     * The recovery form's post: a user whose ID and name match gets a temporary password, which the
     * next login must change; the page shows it, and its Continue link goes to
     * cma://?response=success&newUsername=…&newPassword=….
     */
    private void forgotPassword(Call call) throws IOException {
        Map<String, String> form = form(call.body());
        Map<String, Object> user = user("userName", form.get("userName"));
        if (user == null || !String.valueOf(user.get("name")).equalsIgnoreCase(String.valueOf(form.get("name")).trim())) {
            recoveryForm(call, "We couldn't find a member with that user ID and name.");
            return;
        }
        String temporary = "T" + random(4) + "9";
        user.put("password", temporary);
        user.put("temporaryPassword", true);
        String link = "cma://?response=success&newUsername=" + user.get("userName") + "&newPassword=" + temporary;
        call.respond(200, "text/html; charset=UTF-8", "<!DOCTYPE html>\n"
                + "<html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">"
                + "<title>Forgot password</title></head>\n<body>\n<h1>Your temporary password</h1>\n"
                + "<p><strong>" + temporary + "</strong></p>\n"
                + "<p>Enter it as your current password on the next screen, then choose a new one.</p>\n"
                + "<p><a href=\"" + Xml.escape(link) + "\">Continue</a></p>\n</body></html>\n");
    }

    /**
     * Password change (request 1013): the current password and a new one that meets every rule of
     * CredentialConfiguration.password.passwordValidators; the password is no longer temporary.
     */
    @SuppressWarnings("unchecked")
    private void changePassword(Call call) throws IOException {
        Map<String, Object> user = customer(call);
        if (user == null) {
            return;
        }
        Map<String, String> change = Xml.fields(call.body(), "passwordChange");
        if (change == null || !String.valueOf(user.get("password")).equals(change.get("currentPassword"))) {
            error(call, 400, "USER_ERROR", "25110", "The current password is not correct.");
            return;
        }
        String next = change.get("newPassword") == null ? "" : change.get("newPassword");
        Map<String, Object> rules = (Map<String, Object>) ((Map<String, Object>) ((Map<String, Object>) data.get("configuration"))
                .get("CredentialConfiguration")).get("password");
        for (Object rule : (List<Object>) rules.get("passwordValidators")) {
            if (!Pattern.compile(String.valueOf(((Map<String, Object>) rule).get("pattern"))).matcher(next).find()) {
                error(call, 400, "USER_ERROR", "25111", "The new password does not meet the password rules.");
                return;
            }
        }
        user.put("password", next);
        user.remove("temporaryPassword");
        call.respond(204, XML, "");
    }

    /** The customer accepts (action ACCEPT) or rejects (REJECT) the terms (request 1031); kept as "terms". */
    private void disclosure(Call call) throws IOException {
        Map<String, Object> user = customer(call);
        if (user == null) {
            return;
        }
        Map<String, String> answer = Xml.fields(call.body(), "disclosure");
        String action = answer == null ? null : answer.get("action");
        if (!"ACCEPT".equals(action) && !"REJECT".equals(action)) {
            error(call, 400, "SYSTEM_ERROR", "10400", "The action must be ACCEPT or REJECT.");
            return;
        }
        user.put("terms", "ACCEPT".equals(action) ? "accepted" : "rejected");
        call.respond(204, XML, "");
    }

    /**
     * The bank's branches and ATMs (request 1019): query latitude and longitude, and/or search. With a
     * position each has its distance in miles; without search text only those within LOCATION_RADIUS_MILES.
     */
    private void locations(Call call) throws IOException {
        if (!knownFi(call)) {
            return;
        }
        String search = call.query("search") == null ? "" : call.query("search").trim().toLowerCase();
        double[] position = null;
        try {
            if (call.query("latitude") != null) {
                position = new double[] {Double.parseDouble(call.query("latitude")), Double.parseDouble(call.query("longitude"))};
            }
        } catch (RuntimeException e) {
            position = null;
        }
        if (position == null && (search.isEmpty() || call.query("latitude") != null)) {
            error(call, 400, "SYSTEM_ERROR", "10400", "A position (latitude and longitude) or search text is needed.");
            return;
        }
        final double[] from = position;
        List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> l : list("locations")) {
            boolean match = search.isEmpty() ? miles(from, l) <= LOCATION_RADIUS_MILES
                    : (l.get("name") + "\n" + l.get("city") + "\n" + l.get("zip")).toLowerCase().contains(search);
            if (match) {
                found.add(l);
            }
        }
        if (from != null) {
            found.sort((a, b) -> Double.compare(miles(from, a), miles(from, b)));
        }
        if (found.isEmpty()) {
            call.respond(200, XML, "");
            return;
        }
        List<Object> reply = new ArrayList<Object>();
        for (Map<String, Object> l : found) {
            List<Object> days = new ArrayList<Object>();
            for (DayOfWeek day : DayOfWeek.values()) {
                String name = day.name().charAt(0) + day.name().substring(1).toLowerCase();
                Object hours = l.get("hours") instanceof Map ? ((Map<?, ?>) l.get("hours")).get(name) : null;
                String[] times = hours == null ? new String[0] : hours.toString().split("-");
                days.add(Xml.map("day", name, "openTime", times.length == 2 ? times[0] : null, "closeTime", times.length == 2 ? times[1] : null));
            }
            reply.add(Xml.map("locationName", l.get("name"), "locationType", l.get("type"),
                    "distance", from == null ? null : String.format(java.util.Locale.ROOT, "%.1f", miles(from, l)),
                    "distanceUnit", from == null ? null : "mi", "addressLine", l.get("address"), "cityName", l.get("city"),
                    "stateCode", l.get("state"), "postalCode", l.get("zip"), "latitude", l.get("latitude"),
                    "longitude", l.get("longitude"), "phone", l.get("phone"),
                    "services", Xml.map("service", l.get("services") == null ? new ArrayList<Object>() : l.get("services")),
                    "weekTimings", Xml.map("weekDay", days)));
        }
        call.xml(Xml.write("locations", Xml.map("location", reply)));
    }

    /** The great-circle distance in miles from the position (latitude, longitude) to a seed location. */
    static double miles(double[] from, Map<String, Object> location) {
        double lat1 = Math.toRadians(from[0]);
        double lat2 = Math.toRadians(((Number) location.get("latitude")).doubleValue());
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians(((Number) location.get("longitude")).doubleValue() - from[1]);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * 3958.8 * Math.asin(Math.sqrt(h));
    }

    /**
     * Accepting the mobile deposit terms (request 1042; an rdcRegistration document whose rdcSessionId,
     * when sent, may be one the customer has): registers the customer and replies with the RDC session
     * id, a new one unless the one sent is the customer's.
     */
    private void rdcRegistration(Call call) throws IOException {
        Map<String, Object> user = customer(call);
        if (user == null) {
            return;
        }
        Map<String, String> body = Xml.fields(call.body(), "rdcRegistration");
        if (body == null) {
            error(call, 400, "SYSTEM_ERROR", "10400", "The request body is not an rdcRegistration document.");
            return;
        }
        String session = body.get("rdcSessionId");
        if (session == null || !user.get("customerId").equals(rdcSessions.get(session))) {
            session = "rdc-" + random(8);
            rdcSessions.put(session, user.get("customerId"));
        }
        if (!sectionValues("rdc", "registered").contains(user.get("customerId"))) {
            sectionValues("rdc", "registered").add(user.get("customerId"));
        }
        call.xml(Xml.write("rdcRegistration", Xml.map("rdcSessionId", session)));
    }

    /** The customer's mobile deposits (request 1040), newest first. */
    private void rdcDeposits(Call call) throws IOException {
        Map<String, Object> user = rdcCustomer(call);
        if (user == null) {
            return;
        }
        List<Map<String, Object>> mine = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> deposit : rdcList("deposits")) {
            if (user.get("customerId").equals(deposit.get("customerId"))) {
                mine.add(deposit);
            }
        }
        mine.sort((a, b) -> depositDate(b).compareTo(depositDate(a)));
        List<Object> list = new ArrayList<Object>();
        for (Map<String, Object> deposit : mine) {
            list.add(depositXml(deposit));
        }
        call.xml(Xml.write("rdcTransactions", Xml.map("rdcTransaction", list)));
    }

    /**
     * A check deposited (request 1043; a deposit document: accountId, amount, frontImage and backImage,
     * base64): records it as SUBMITTED, adds it as a pending credit to the account's transactions and
     * replies with it.
     */
    private void rdcDeposit(Call call) throws IOException {
        Map<String, Object> user = rdcCustomer(call);
        if (user == null) {
            return;
        }
        Map<String, String> body = Xml.fields(call.body(), "deposit");
        if (body == null) {
            error(call, 400, "SYSTEM_ERROR", "10400", "The request body is not a deposit document.");
            return;
        }
        Map<String, Object> account = customerAccount(user, body.get("accountId"));
        if (account == null || !flag(account, "rdc")) {
            error(call, 404, "SYSTEM_ERROR", "25504", "Account " + body.get("accountId") + " can't take mobile deposits.");
            return;
        }
        String amount = body.get("amount") == null ? "" : body.get("amount").trim();
        if (!amount.matches("\\d+(\\.\\d{0,2})?|\\.\\d{1,2}") || new BigDecimal(amount).signum() <= 0) {
            error(call, 400, "SYSTEM_ERROR", "25501", "The amount must be a number greater than 0 with at most 2 decimals.");
            return;
        }
        if (!isImage(body.get("frontImage")) || !isImage(body.get("backImage"))) {
            error(call, 400, "SYSTEM_ERROR", "25502", "Both images of the check are required.");
            return;
        }
        LocalDateTime now = LocalDateTime.now();
        Map<String, Object> deposit = Xml.map("id", "d-" + ++depositCount, "customerId", user.get("customerId"),
                "accountId", account.get("id"), "amount", money(amount), "status", "SUBMITTED",
                "date", now.toLocalDate().toString(), "time", now.format(DateTimeFormatter.ofPattern("HH:mm")),
                "frontImage", body.get("frontImage"), "backImage", body.get("backImage"),
                "confirmationNumber", String.format("D%08d", RANDOM.nextInt(100000000)));
        rdcList("deposits").add(0, deposit);
        list("transactions").add(0, Xml.map("accountId", account.get("id"), "date", now.toLocalDate().toString(),
                "description", "Mobile Deposit", "amount", money(amount), "credit", true, "pending", true));
        call.xml(Xml.write("rdcTransaction", depositXml(deposit)));
    }

    /** The user named by {cust} whose RDC session {session} is; null after replying with an error (404 25503). */
    private Map<String, Object> rdcCustomer(Call call) throws IOException {
        Map<String, Object> user = customer(call);
        if (user != null && !user.get("customerId").equals(rdcSessions.get(call.param("session")))) {
            error(call, 404, "SYSTEM_ERROR", "25503", "No RDC session " + call.param("session") + " of this customer.");
            return null;
        }
        return user;
    }

    /** True for non-empty base64 text. */
    private static boolean isImage(String base64) {
        try {
            return base64 != null && Base64.getDecoder().decode(base64.trim()).length > 0;
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    /** A deposit's date and time, as yyyy-MM-dd-HH:mm (the time defaults to 12:00). */
    private static String depositDate(Map<String, Object> d) {
        return day(d.get("date")) + "-" + (d.get("time") == null ? "12:00" : d.get("time"));
    }

    /** A deposit of the seed as the app's rdcTransaction element, with its account's name and masked number. */
    private Map<String, Object> depositXml(Map<String, Object> d) {
        Map<String, Object> account = null;
        for (Map<String, Object> a : list("accounts")) {
            if (a.get("id").equals(d.get("accountId"))) {
                account = a;
            }
        }
        String number = account == null ? null : (String) account.get("accountNumber");
        Object name = account == null ? null : account.get("nickName") != null && !account.get("nickName").toString().isEmpty()
                ? account.get("nickName") : account.get("description");
        return Xml.map("id", d.get("id"), "accountName", name,
                "displayAccountNumber", number == null ? null : "x" + number.substring(Math.max(0, number.length() - 4)),
                "submittedAmount", amount(d.get("amount")), "currentAmount", amount(d.get("currentAmount")),
                "status", d.get("status"), "transactionDate", depositDate(d),
                "hasImage", d.get("frontImage") != null || flag(d, "hasImage"), "confirmationNumber", d.get("confirmationNumber"));
    }

    /** A list of objects in the seed's "rdc" section (an empty one is added when absent). */
    @SuppressWarnings("unchecked")
    List<Map<String, Object>> rdcList(String name) {
        return (List<Map<String, Object>>) (List<?>) sectionValues("rdc", name);
    }

    /**
     * The P2P member (request 1038): the to-dos on the bank's website, the out-of-band challenge of held
     * payments, and the accounts payments can be made from (the customer's funding accounts).
     */
    private void p2pUser(Call call) throws IOException {
        Map<String, Object> user = p2pCustomer(call);
        if (user == null) {
            return;
        }
        Map<String, Object> member = p2pMember(user);
        List<Object> accounts = new ArrayList<Object>();
        for (Map<String, Object> account : fundingAccounts(user)) {
            accounts.add(p2pAccountXml(account));
        }
        call.xml(Xml.write("p2pUser", Xml.map("todoCountWithoutOnHold", member.get("todoCount") == null ? 0 : member.get("todoCount"),
                "oobTrnxId", member.get("oobTrnxId"), "oobChallengeEnabled", flag(member, "oobChallengeEnabled"),
                "accounts", Xml.map("account", accounts))));
    }

    /** The bank's P2P settings (request 1039): the number to call, the email-token limit, the longest message. */
    @SuppressWarnings("unchecked")
    private void p2pFi(Call call) throws IOException {
        if (p2pCustomer(call) == null) {
            return;
        }
        Map<String, Object> configuration = (Map<String, Object>) data.get("configuration");
        Map<String, Object> fi = configuration == null ? null : (Map<String, Object>) configuration.get("FISpecificConfiguration");
        Map<String, Object> phone = fi == null ? null : (Map<String, Object>) fi.get("phone");
        call.xml(Xml.write("p2pFi", Xml.map("phoneNumber", phone == null ? null : phone.get("phoneNumber"),
                "emailTokenLimit", emailTokenLimit().toPlainString(), "maxMessageLength", maxMessageLength())));
    }

    /** The customer's P2P contacts (request 1047). */
    private void p2pContacts(Call call) throws IOException {
        Map<String, Object> user = p2pCustomer(call);
        if (user != null) {
            replyContacts(call, user);
        }
    }

    /**
     * Adds a contact (request 1044; a contact document: firstName, lastName, tokenType EMAIL_TOKEN or
     * PHONE_TOKEN, tokenValue) and replies with the customer's contacts. A contact of the same name gets
     * 409 25520, an email or phone number another contact has 409 25521.
     */
    private void addP2pContact(Call call) throws IOException {
        Map<String, Object> user = p2pCustomer(call);
        Map<String, String> body = user == null ? null : p2pTokenBody(call);
        if (body == null) {
            return;
        }
        String first = body.get("firstName") == null ? "" : body.get("firstName").trim();
        String last = body.get("lastName") == null ? "" : body.get("lastName").trim();
        if (first.isEmpty() || last.isEmpty()) {
            error(call, 400, "SYSTEM_ERROR", "10400", "A contact needs a first and a last name.");
            return;
        }
        for (Map<String, Object> contact : p2pList("contacts")) {
            if (user.get("customerId").equals(contact.get("customerId")) && first.equalsIgnoreCase(String.valueOf(contact.get("firstName")))
                    && last.equalsIgnoreCase(String.valueOf(contact.get("lastName")))) {
                error(call, 409, "SYSTEM_ERROR", "25520", "You already have a contact named " + first + " " + last + ".");
                return;
            }
        }
        if (!tokenFree(call, user, body.get("tokenValue"))) {
            return;
        }
        String id;
        do {
            id = "c-" + ++contactCount;
        } while (p2pById("contacts", id) != null);
        List<Object> tokens = new ArrayList<Object>();
        tokens.add(newToken(body));
        p2pList("contacts").add(Xml.map("id", id, "customerId", user.get("customerId"), "firstName", first, "lastName", last,
                "tokens", tokens));
        replyContacts(call, user);
    }

    /**
     * Adds an email or phone number to a {contact} of the customer (request 1046; a contact document with
     * tokenType and tokenValue) and replies with the customer's contacts.
     */
    @SuppressWarnings("unchecked")
    private void addP2pToken(Call call) throws IOException {
        Map<String, Object> user = p2pCustomer(call);
        Map<String, String> body = user == null ? null : p2pTokenBody(call);
        if (body == null) {
            return;
        }
        Map<String, Object> contact = p2pById("contacts", call.param("contact"));
        if (contact == null || !user.get("customerId").equals(contact.get("customerId"))) {
            error(call, 404, "SYSTEM_ERROR", "25302", "No contact " + call.param("contact") + ".");
            return;
        }
        if (tokenFree(call, user, body.get("tokenValue"))) {
            ((List<Object>) contact.get("tokens")).add(newToken(body));
            replyContacts(call, user);
        }
    }

    /** The customer's P2P payments sent and received (request 1048), newest first. */
    private void p2pPayments(Call call) throws IOException {
        Map<String, Object> user = p2pCustomer(call);
        if (user == null) {
            return;
        }
        List<Object> list = new ArrayList<Object>();
        for (Map<String, Object> payment : p2pList("payments")) {
            if (user.get("customerId").equals(payment.get("customerId"))) {
                list.add(p2pPaymentXml(payment));
            }
        }
        call.xml(Xml.write("payments", Xml.map("payment", list)));
    }

    /**
     * Sends a payment (request 1037; a p2pPayment document: fromAccountId, amount, message, tokenType,
     * tokenId, transferSpeed) to a token of one of the customer's contacts, and replies with it. An amount
     * above p2p.holdAbove is held (ON_HOLD, MOBILE mitigation) and leaves the account only once continued;
     * any other leaves it now.
     */
    private void sendP2pPayment(Call call) throws IOException {
        Map<String, Object> user = p2pCustomer(call);
        if (user == null) {
            return;
        }
        Map<String, String> body = Xml.fields(call.body(), "p2pPayment");
        if (body == null || !String.valueOf(body.get("transferSpeed")).matches("STANDARD|NEXT_DAY")) {
            error(call, 400, "SYSTEM_ERROR", "10400", "The request body is not a p2pPayment document with a transferSpeed.");
            return;
        }
        Map<String, Object> from = fundingAccount(user, body.get("fromAccountId"));
        Map<String, Object> contact = null;
        Map<String, Object> token = null;
        for (Map<String, Object> c : p2pList("contacts")) {
            for (Map<String, Object> t : tokens(c)) {
                if (user.get("customerId").equals(c.get("customerId")) && t.get("id").equals(body.get("tokenId"))) {
                    contact = c;
                    token = t;
                }
            }
        }
        if (from == null || token == null) {
            error(call, 404, "SYSTEM_ERROR", "25302", from == null ? "No account " + body.get("fromAccountId") + "."
                    : "No contact with the token " + body.get("tokenId") + ".");
            return;
        }
        String message = body.get("message") == null ? "" : body.get("message");
        if (message.length() > maxMessageLength()) {
            error(call, 400, "SYSTEM_ERROR", "10400", "The message can have at most " + maxMessageLength() + " characters.");
            return;
        }
        BigDecimal amount = withdrawal(call, from, body.get("amount"));
        if (amount == null) {
            return;
        }
        if ("EMAIL_TOKEN".equals(token.get("type")) && amount.compareTo(emailTokenLimit()) > 0) {
            error(call, 400, "SYSTEM_ERROR", "25303", "A payment to an email address can be at most "
                    + emailTokenLimit().toPlainString() + ".");
            return;
        }
        boolean held = amount.compareTo(money(p2pValues().getOrDefault("holdAbove", "500"))) > 0;
        String id;
        do {
            id = "pp-" + ++p2pPaymentCount;
        } while (p2pById("payments", id) != null);
        Map<String, Object> payment = Xml.map("id", id, "customerId", user.get("customerId"), "paymentType", "SENDER",
                "contactId", contact.get("id"), "tokenId", token.get("id"), "fromAccountId", from.get("id"), "amount", amount,
                "transferSpeed", body.get("transferSpeed"), "status", held ? "ON_HOLD" : "PENDING",
                "mitigationChannel", held ? "MOBILE" : null, "providerId", String.format("P%08d", RANDOM.nextInt(100000000)),
                "message", message.isEmpty() ? null : message);
        if (!held) {
            pay(payment, from, amount);
        }
        p2pList("payments").add(0, payment);
        call.xml(Xml.write("payment", p2pPaymentXml(payment)));
    }

    /**
     * Cancels a {payment} the customer sent that is pending or held (request 1041); a pending one's amount
     * goes back to its account. An empty reply.
     */
    private void cancelP2pPayment(Call call) throws IOException {
        Map<String, Object> user = p2pCustomer(call);
        Map<String, Object> payment = user == null ? null : p2pPaymentOf(call, user);
        if (payment == null) {
            return;
        }
        if (!cancelable(payment)) {
            error(call, 400, "SYSTEM_ERROR", "25505", "This payment can no longer be cancelled.");
            return;
        }
        if ("PENDING".equals(payment.get("status"))) {
            Map<String, Object> from = customerAccount(user, String.valueOf(payment.get("fromAccountId")));
            post(from, money(payment.get("amount")));
            record(from, "Cancelled payment to " + contactName(payment), money(payment.get("amount")), true);
        }
        p2pList("payments").remove(payment);
        call.respond(200, "text/plain", "");
    }

    /**
     * Resolves a held {payment} after the out-of-band challenge (requests 1053 and 1054; a p2pPayment
     * document with result CONTINUE_PAYMENT or FAIL_PAYMENT, the member's oobTrnxId and the challenge's
     * oobHandleId; 400 25504 otherwise). Continued, the payment is sent and replied with; failed, it fails
     * and the reply is empty.
     */
    private void resolveP2pPayment(Call call) throws IOException {
        Map<String, Object> user = p2pCustomer(call);
        Map<String, Object> payment = user == null ? null : p2pPaymentOf(call, user);
        if (payment == null) {
            return;
        }
        Map<String, String> body = Xml.fields(call.body(), "p2pPayment");
        String result = body == null ? null : body.get("result");
        if (!"ON_HOLD".equals(payment.get("status")) || result == null || !result.matches("CONTINUE_PAYMENT|FAIL_PAYMENT")
                || !String.valueOf(p2pMember(user).get("oobTrnxId")).equals(body.get("oobTrnxId"))
                || body.get("oobHandleId") == null || body.get("oobHandleId").trim().isEmpty()) {
            error(call, 400, "SYSTEM_ERROR", "25504", "The payment could not be resolved.");
            return;
        }
        if (result.equals("FAIL_PAYMENT")) {
            payment.put("status", "FAILED");
            payment.put("mitigationChannel", null);
            call.respond(200, "text/plain", "");
            return;
        }
        Map<String, Object> from = customerAccount(user, String.valueOf(payment.get("fromAccountId")));
        BigDecimal amount = withdrawal(call, from, money(payment.get("amount")).toPlainString());
        if (amount == null) {
            return;
        }
        pay(payment, from, amount);
        payment.put("status", "PENDING");
        payment.put("mitigationChannel", null);
        call.xml(Xml.write("payment", p2pPaymentXml(payment)));
    }

    /**
     * The P2P enrolment web page the app shows in a WebView (no OAuth: the header guid, the customer id,
     * names the customer, and the form sends it back in a hidden field). Cancel goes to cma://P2PReg-Cancel.
     */
    private void p2pRegistrationPage(Call call) throws IOException {
        String guid = call.header("guid") == null ? "" : call.header("guid");
        call.respond(200, "text/html; charset=UTF-8", "<!DOCTYPE html>\n"
                + "<html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">"
                + "<title>Enroll in Pay People</title></head>\n<body>\n<h1>Enroll in Pay People</h1>\n"
                + "<p>Send money from your checking or savings account to anyone with an email address or a mobile number.</p>\n"
                + "<form method=\"post\" action=\"/web/p2p-registration\">\n"
                + "<p><label><input type=\"checkbox\" name=\"acceptTerms\" value=\"true\" required>"
                + " I accept the Pay People terms and conditions.</label></p>\n"
                + "<input type=\"hidden\" name=\"guid\" value=\"" + Xml.escape(guid).replace("\"", "&quot;") + "\">\n"
                + "<p><button type=\"submit\">Enroll</button></p>\n</form>\n"
                + "<p><a href=\"cma://P2PReg-Cancel\">Cancel</a></p>\n</body></html>\n");
    }

    /**
     * The enrolment form's post: makes the customer of the form's guid, who must have accepted the terms, a
     * P2P member and redirects to cma://P2PReg-Success (or cma://P2PReg-Fail) for the app to catch.
     */
    private void p2pRegistration(Call call) throws IOException {
        Map<String, String> form;
        try {
            form = form(call.body());
        } catch (IllegalArgumentException e) {
            redirect(call, "cma://P2PReg-Fail");
            return;
        }
        String guid = form.containsKey("guid") ? form.get("guid") : call.header("guid");
        Map<String, Object> user = user("customerId", guid);
        if (user == null || !"true".equals(form.get("acceptTerms"))) {
            redirect(call, "cma://P2PReg-Fail");
            return;
        }
        if (p2pMember(user) == null) {
            p2pList("members").add(Xml.map("customerId", user.get("customerId"), "todoCount", 0, "oobTrnxId", "oob-" + random(4),
                    "oobChallengeEnabled", true));
        }
        redirect(call, "cma://P2PReg-Success");
    }

    /** An account of the seed as the app's Account element: nested balances, flags, masked number. */
    static Map<String, Object> accountXml(Map<String, Object> a) {
        String number = (String) a.get("accountNumber");
        Map<String, Object> x = Xml.map("id", a.get("id"),
                "displayFlag", Xml.map("summary", flag(a, "summary"), "transferTo", flag(a, "transferTo"),
                        "transferFrom", flag(a, "transferFrom"), "isHistoryEnabled", flag(a, "historyEnabled")),
                "displayAccountNumber", number == null ? "" : "x" + number.substring(Math.max(0, number.length() - 4)));
        for (String field : new String[] {"description", "nickName", "primaryHolderName", "displayPrimaryMemberNumber",
                "category", "accountType", "ownershipType", "accountStatus", "routingNumber", "paymentRule"}) {
            x.put(field, a.get(field));
        }
        x.put("nextPaymentDate", date(a.get("nextPaymentDate")));
        x.put("maturityDate", date(a.get("maturityDate")));
        x.put("nextPaymentAmount", amount(a.get("nextPaymentAmount")));
        x.put("payOffAmount", amount(a.get("payOffAmount")));
        x.put("accountNumber", Xml.map("hostValue", number, "rdcAccountValue", flag(a, "rdc") ? number : null));
        x.put("fiAccountType", Xml.map("type", a.get("fiAccountType")));
        x.put("balance", Xml.map("currentBalance", amount(a.get("currentBalance")),
                "availableBalance", amount(a.get("availableBalance")),
                "lastStatementBalance", amount(a.get("lastStatementBalance"))));
        return x;
    }

    /** Replies with the customer's payees; a payee has a scheduled payment when one of the customer's payments is to it. */
    private void replyPayees(Call call, Map<String, Object> user) throws IOException {
        List<Object> list = new ArrayList<Object>();
        for (Map<String, Object> payee : billPayList("payees")) {
            if (user.get("customerId").equals(payee.get("customerId"))) {
                boolean scheduled = false;
                for (Map<String, Object> payment : billPayList("payments")) {
                    scheduled |= payee.get("id").equals(payment.get("payeeId")) && user.get("customerId").equals(payment.get("customerId"));
                }
                list.add(Xml.map("payeeId", payee.get("id"), "payeeDisplayName", payee.get("name"), "nickName", payee.get("nickName"),
                        "payeeAccNumber", payee.get("accountNumber"),
                        "lastPaymentDate", payee.get("lastPaymentDate") == null ? null : day(payee.get("lastPaymentDate")).toString(),
                        "lastPaymentAmount", payee.get("lastPaymentAmount") == null ? null : money(payee.get("lastPaymentAmount")).toPlainString(),
                        "schedulePayment", scheduled));
            }
        }
        call.xml(Xml.write("payees", Xml.map("payee", list)));
    }

    /** A scheduled payment of the seed as the app's payment element, with its payee's name and number and its funding account. */
    private Map<String, Object> paymentXml(Map<String, Object> p) {
        Map<String, Object> payee = payeeById(String.valueOf(p.get("payeeId")));
        Map<String, Object> account = null;
        for (Map<String, Object> a : list("accounts")) {
            if (a.get("id").equals(p.get("fundingAccountId")) && a.get("customerId").equals(p.get("customerId"))) {
                account = a;
            }
        }
        LocalDate day = paymentDay(p);
        return Xml.map("paymentId", p.get("id"), "payeeId", p.get("payeeId"), "payeeName", payee == null ? null : payee.get("name"),
                "payeeAccountNumber", payee == null ? null : payee.get("accountNumber"), "amount", money(p.get("amount")).toPlainString(),
                "paymentDate", day.toString(), "expectedDeliveryDate", deliveryDate(day).toString(),
                "confirmationNumber", p.get("confirmationNumber"), "paymentStatus", status(p),
                "fundingAccount", account == null ? null : fundingAccountXml(account, false));
    }

    /** An account of the seed as the app's fundingAccount element. */
    static Map<String, Object> fundingAccountXml(Map<String, Object> a, boolean isDefault) {
        Object nickName = a.get("nickName") != null && !a.get("nickName").toString().isEmpty() ? a.get("nickName") : a.get("description");
        return Xml.map("fundingAccId", a.get("id"), "providerAccountNumber", a.get("accountNumber"), "nickName", nickName,
                "displayPrimaryMemberNumber", a.get("displayPrimaryMemberNumber"), "isDefault", isDefault);
    }

    /** A recipient of the seed as the app's recipient element. */
    static Map<String, Object> recipientXml(Map<String, Object> r) {
        return Xml.map("customerId", r.get("customerId"), "accountId", r.get("accountId"), "accountType", r.get("accountType"),
                "id", r.get("id"), "emailAddress", r.get("emailAddress"), "nickName", r.get("nickName"));
    }

    // ---------------------------------------------------------------- data and checks

    /** A consumer key (consumerKey = its own key) or an access token: its secret and its user. */
    static final class Grant {
        final String secret;
        final Map<String, Object> user;
        final String consumerKey;

        Grant(String secret, Map<String, Object> user, String consumerKey) {
            this.secret = secret;
            this.user = user;
            this.consumerKey = consumerKey;
        }
    }

    /**
     * Checks the call's OAuth signature: with the consumer secret of its oauth_consumer_key, and for
     * withToken also the secret of its oauth_token, which must belong to that consumer key. Returns the
     * token's grant (or the consumer's), or null after replying 401.
     */
    private Grant authorize(Call call, boolean withToken) throws IOException {
        Map<String, String> oauth = OAuth.parse(call.header("Authorization"));
        Grant consumer = oauth == null ? null : consumers.get(oauth.getOrDefault("oauth_consumer_key", ""));
        Grant token = consumer == null || !withToken ? null : tokens.get(oauth.getOrDefault("oauth_token", ""));
        String host = call.header("Host") != null ? call.header("Host") : "localhost:" + getPort();
        if (consumer == null || withToken && (token == null || !token.consumerKey.equals(consumer.consumerKey))
                || !OAuth.verify(call.exchange.getRequestMethod(),
                        OAuth.baseUrl("http", host, call.exchange.getRequestURI().getRawPath()),
                        call.exchange.getRequestURI().getRawQuery(), oauth, consumer.secret,
                        token == null ? "" : token.secret)) {
            error(call, 401, "SYSTEM_ERROR", "10401", "The request's OAuth signature is missing or not valid.");
            return null;
        }
        return withToken ? token : consumer;
    }

    /**
     * The user named by {cust} of a call signed with an access token of that user; null after replying
     * 401 (bad signature, another customer's token) or 404 (unknown FI or customer).
     */
    private Map<String, Object> customer(Call call) throws IOException {
        Grant token = knownFi(call) ? authorize(call, true) : null;
        if (token == null) {
            return null;
        }
        Map<String, Object> user = user("customerId", call.param("cust"));
        if (user == null) {
            error(call, 404, "SYSTEM_ERROR", "10404", "No customer " + call.param("cust") + ".");
            return null;
        }
        if (user != token.user) {
            error(call, 401, "SYSTEM_ERROR", "10403", "The access token is not this customer's.");
            return null;
        }
        return user;
    }

    /** The {account} of the customer of a call, or null after replying with an error (404 when not the customer's). */
    private Map<String, Object> account(Call call) throws IOException {
        Map<String, Object> user = customer(call);
        if (user == null) {
            return null;
        }
        for (Map<String, Object> account : list("accounts")) {
            if (account.get("id").equals(call.param("account")) && user.get("customerId").equals(account.get("customerId"))) {
                return account;
            }
        }
        error(call, 404, "SYSTEM_ERROR", "10404", "No account " + call.param("account") + ".");
        return null;
    }

    /** The {recipient} of the customer of a call, or null after replying with an error (404, 25302, when not the customer's). */
    private Map<String, Object> recipientOf(Call call) throws IOException {
        Map<String, Object> user = customer(call);
        if (user == null) {
            return null;
        }
        Map<String, Object> recipient = customerRecipient(user, call.param("recipient"));
        if (recipient == null) {
            error(call, 404, "SYSTEM_ERROR", "25302", "No recipient " + call.param("recipient") + ".");
        }
        return recipient;
    }

    /** The user's account with that id, or null. */
    private Map<String, Object> customerAccount(Map<String, Object> user, String id) {
        for (Map<String, Object> account : list("accounts")) {
            if (account.get("id").equals(id) && user.get("customerId").equals(account.get("customerId"))) {
                return account;
            }
        }
        return null;
    }

    /** The user's recipient with that id, or null. */
    private Map<String, Object> customerRecipient(Map<String, Object> user, String id) {
        Map<String, Object> recipient = recipientById(id);
        return recipient != null && user.get("customerId").equals(recipient.get("customerId")) ? recipient : null;
    }

    /** The recipient with that id, or null. */
    private Map<String, Object> recipientById(String id) {
        for (Map<String, Object> recipient : list("recipients")) {
            if (recipient.get("id").equals(id)) {
                return recipient;
            }
        }
        return null;
    }

    /**
     * The user named by {cust} of a call signed with an access token of that user, who must be enrolled
     * in bill pay; null after replying with an error (403 25401 when not enrolled).
     */
    private Map<String, Object> billPayCustomer(Call call) throws IOException {
        Map<String, Object> user = customer(call);
        if (user != null && !enrolled(user)) {
            error(call, 403, "SYSTEM_ERROR", "25401", "You are not enrolled in bill pay.");
            return null;
        }
        return user;
    }

    private boolean enrolled(Map<String, Object> user) {
        return billPayValues("enrolled").contains(user.get("customerId"));
    }

    /** The user's payee with that id, or null. */
    private Map<String, Object> customerPayee(Map<String, Object> user, String id) {
        Map<String, Object> payee = payeeById(id);
        return payee != null && user.get("customerId").equals(payee.get("customerId")) ? payee : null;
    }

    private Map<String, Object> payeeById(String id) {
        for (Map<String, Object> payee : billPayList("payees")) {
            if (payee.get("id").equals(id)) {
                return payee;
            }
        }
        return null;
    }

    private Map<String, Object> paymentById(String id) {
        for (Map<String, Object> payment : billPayList("payments")) {
            if (payment.get("id").equals(id)) {
                return payment;
            }
        }
        return null;
    }

    /** The user's accounts bill payments can be made from: DEPOSIT accounts that allow transfers from them. */
    private List<Map<String, Object>> fundingAccounts(Map<String, Object> user) {
        List<Map<String, Object>> accounts = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> account : list("accounts")) {
            if (user.get("customerId").equals(account.get("customerId")) && "DEPOSIT".equals(account.get("category"))
                    && flag(account, "transferFrom")) {
                accounts.add(account);
            }
        }
        return accounts;
    }

    /** The first CHECKING account of the funding accounts, else the first; null when there is none. */
    private static Map<String, Object> defaultFundingAccount(List<Map<String, Object>> accounts) {
        for (Map<String, Object> account : accounts) {
            if ("CHECKING".equals(account.get("accountType"))) {
                return account;
            }
        }
        return accounts.isEmpty() ? null : accounts.get(0);
    }

    /** The user's funding account with that id, or null. */
    private Map<String, Object> fundingAccount(Map<String, Object> user, String id) {
        for (Map<String, Object> account : fundingAccounts(user)) {
            if (account.get("id").equals(id)) {
                return account;
            }
        }
        return null;
    }

    /** A payment's status; SCHEDULED when the seed gives none. */
    private static String status(Map<String, Object> payment) {
        return payment.get("status") == null ? "SCHEDULED" : String.valueOf(payment.get("status"));
    }

    /** A payment's payment date: its seed date, or the next business day when that is not one. */
    private LocalDate paymentDay(Map<String, Object> payment) {
        LocalDate day = day(payment.get("paymentDate"));
        while (!isBusinessDay(day)) {
            day = day.plusDays(1);
        }
        return day;
    }

    /** The days bill payments can be made on: business days from tomorrow to BILL_PAY_DAYS days from today. */
    List<LocalDate> businessDays() {
        List<LocalDate> days = new ArrayList<LocalDate>();
        LocalDate today = LocalDate.now();
        for (LocalDate day = today.plusDays(1); !day.isAfter(today.plusDays(BILL_PAY_DAYS)); day = day.plusDays(1)) {
            if (isBusinessDay(day)) {
                days.add(day);
            }
        }
        return days;
    }

    /** The day a payment made on that day arrives: DELIVERY_BUSINESS_DAYS business days later. */
    LocalDate deliveryDate(LocalDate paymentDay) {
        LocalDate day = paymentDay;
        for (int n = 0; n < DELIVERY_BUSINESS_DAYS; ) {
            day = day.plusDays(1);
            if (isBusinessDay(day)) {
                n++;
            }
        }
        return day;
    }

    /** Monday to Friday, except the holidays as observed (Saturday's on the Friday before, Sunday's on the Monday after). */
    boolean isBusinessDay(LocalDate day) {
        if (day.getDayOfWeek() == DayOfWeek.SATURDAY || day.getDayOfWeek() == DayOfWeek.SUNDAY) {
            return false;
        }
        Set<LocalDate> holidays = new HashSet<LocalDate>();
        for (Object holiday : billPayValues("holidays")) {
            LocalDate date = day(holiday);
            holidays.add(date.getDayOfWeek() == DayOfWeek.SATURDAY ? date.minusDays(1)
                    : date.getDayOfWeek() == DayOfWeek.SUNDAY ? date.plusDays(1) : date);
        }
        return !holidays.contains(day);
    }

    /**
     * The user named by {cust} of a call signed with an access token of that user, who must be a P2P
     * member; null after replying with an error (403 25501 when not a member).
     */
    private Map<String, Object> p2pCustomer(Call call) throws IOException {
        Map<String, Object> user = customer(call);
        if (user != null && p2pMember(user) == null) {
            error(call, 403, "SYSTEM_ERROR", "25501", "You are not enrolled in Pay People.");
            return null;
        }
        return user;
    }

    /** The user's entry in p2p.members, or null. */
    private Map<String, Object> p2pMember(Map<String, Object> user) {
        for (Map<String, Object> member : p2pList("members")) {
            if (user.get("customerId").equals(member.get("customerId"))) {
                return member;
            }
        }
        return null;
    }

    /** The {payment} the user sent or received, or null after replying 404 25302. */
    private Map<String, Object> p2pPaymentOf(Call call, Map<String, Object> user) throws IOException {
        Map<String, Object> payment = p2pById("payments", call.param("payment"));
        if (payment == null || !user.get("customerId").equals(payment.get("customerId"))) {
            error(call, 404, "SYSTEM_ERROR", "25302", "No payment " + call.param("payment") + ".");
            return null;
        }
        return payment;
    }

    /** The contact document of requests 1044 and 1046, or null after replying 400 (no email or 10-digit phone number). */
    private static Map<String, String> p2pTokenBody(Call call) throws IOException {
        Map<String, String> body = Xml.fields(call.body(), "contact");
        String type = body == null ? null : body.get("tokenType");
        String value = body == null || body.get("tokenValue") == null ? "" : body.get("tokenValue").trim();
        if (!("EMAIL_TOKEN".equals(type) && value.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")
                || "PHONE_TOKEN".equals(type) && value.matches("\\d{10}"))) {
            error(call, 400, "SYSTEM_ERROR", "10400", "The request body is not a contact document with an email address or a 10-digit phone number.");
            return null;
        }
        return body;
    }

    /** True when none of the user's contacts has the token value; otherwise false after replying 409 25521. */
    private boolean tokenFree(Call call, Map<String, Object> user, String value) throws IOException {
        for (Map<String, Object> contact : p2pList("contacts")) {
            for (Map<String, Object> token : tokens(contact)) {
                if (user.get("customerId").equals(contact.get("customerId")) && value.trim().equalsIgnoreCase(String.valueOf(token.get("value")))) {
                    error(call, 409, "SYSTEM_ERROR", "25521", contact.get("firstName") + " " + contact.get("lastName") + " already has "
                            + value.trim() + ".");
                    return false;
                }
            }
        }
        return true;
    }

    /** A new token of a contact, from a contact document. */
    private Map<String, Object> newToken(Map<String, String> body) {
        String id;
        do {
            id = "t-" + ++tokenCount;
        } while (tokenById(id) != null);
        return Xml.map("id", id, "type", body.get("tokenType"), "value", body.get("tokenValue").trim());
    }

    private Map<String, Object> tokenById(String id) {
        for (Map<String, Object> contact : p2pList("contacts")) {
            for (Map<String, Object> token : tokens(contact)) {
                if (token.get("id").equals(id)) {
                    return token;
                }
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> tokens(Map<String, Object> contact) {
        Object tokens = contact.get("tokens");
        return tokens instanceof List ? (List<Map<String, Object>>) tokens : new ArrayList<Map<String, Object>>();
    }

    private void replyContacts(Call call, Map<String, Object> user) throws IOException {
        List<Object> list = new ArrayList<Object>();
        for (Map<String, Object> contact : p2pList("contacts")) {
            if (user.get("customerId").equals(contact.get("customerId"))) {
                List<Object> tokens = new ArrayList<Object>();
                for (Map<String, Object> token : tokens(contact)) {
                    tokens.add(Xml.map("id", token.get("id"), "type", token.get("type"), "value", token.get("value")));
                }
                list.add(Xml.map("id", contact.get("id"), "firstName", contact.get("firstName"), "lastName", contact.get("lastName"),
                        "token", tokens));
            }
        }
        call.xml(Xml.write("contacts", Xml.map("contact", list)));
    }

    /** A payment leaves the account: the balances and a transaction. */
    private void pay(Map<String, Object> payment, Map<String, Object> from, BigDecimal amount) {
        post(from, amount.negate());
        record(from, "Payment to " + contactName(payment), amount, false);
    }

    /** A payment the customer sent that is pending or held. */
    private static boolean cancelable(Map<String, Object> payment) {
        return "SENDER".equals(payment.get("paymentType")) && String.valueOf(payment.get("status")).matches("PENDING|ON_HOLD");
    }

    /** The name of the contact a payment was sent to. */
    private String contactName(Map<String, Object> payment) {
        Map<String, Object> contact = p2pById("contacts", String.valueOf(payment.get("contactId")));
        return contact == null ? "" : contact.get("firstName") + " " + contact.get("lastName");
    }

    /** A P2P payment of the seed as the app's payment element, with its account, contact and token. */
    private Map<String, Object> p2pPaymentXml(Map<String, Object> p) {
        Map<String, Object> account = null;
        for (Map<String, Object> a : list("accounts")) {
            if (a.get("id").equals(p.get("fromAccountId")) && a.get("customerId").equals(p.get("customerId"))) {
                account = a;
            }
        }
        Map<String, Object> token = p.get("tokenId") == null ? null : tokenById(String.valueOf(p.get("tokenId")));
        Object type = token == null ? null : token.get("type");
        return Xml.map("id", p.get("id"), "paymentType", p.get("paymentType"), "fromAccount", account == null ? null : p2pAccountXml(account),
                "transferSpeed", p.get("transferSpeed"), "paymentFee", Xml.map("amount", money(p.getOrDefault("fee", 0)).toPlainString()),
                "amount", Xml.map("amount", money(p.get("amount")).toPlainString(), "currencyCode", "USD"), "cancelable", cancelable(p),
                "sentToContact", p.get("contactId") == null ? null : contactName(p), "status", p.get("status"),
                "mitigationChannel", p.get("mitigationChannel"), "senderName", p.get("senderName"), "providerId", p.get("providerId"),
                "messageText", p.get("message"), "sentToEmailToken", "EMAIL_TOKEN".equals(type) ? token.get("value") : null,
                "sentToPhoneToken", "PHONE_TOKEN".equals(type) ? token.get("value") : null,
                "sentToAccountToken", "ACCOUNT_TOKEN".equals(type) ? token.get("value") : null);
    }

    /** An account of the seed as the app's P2P account element. */
    static Map<String, Object> p2pAccountXml(Map<String, Object> a) {
        String number = (String) a.get("accountNumber");
        Object nickName = a.get("nickName") != null && !a.get("nickName").toString().isEmpty() ? a.get("nickName") : a.get("description");
        return Xml.map("id", a.get("id"), "nickname", nickName,
                "displayAccountNumber", number == null ? "" : "x" + number.substring(Math.max(0, number.length() - 4)));
    }

    private BigDecimal emailTokenLimit() {
        return money(p2pValues().getOrDefault("emailTokenLimit", "1000"));
    }

    private int maxMessageLength() {
        return Integer.parseInt(String.valueOf(p2pValues().getOrDefault("maxMessageLength", 140)));
    }

    /** The object of that id in a list of the seed's "p2p" section, or null. */
    private Map<String, Object> p2pById(String name, String id) {
        for (Map<String, Object> item : p2pList(name)) {
            if (item.get("id").equals(id)) {
                return item;
            }
        }
        return null;
    }

    /** A list of objects in the seed's "p2p" section (an empty one is added when absent). */
    @SuppressWarnings("unchecked")
    List<Map<String, Object>> p2pList(String name) {
        Object values = p2pValues().get(name);
        if (!(values instanceof List)) {
            values = new ArrayList<Object>();
            p2pValues().put(name, values);
        }
        return (List<Map<String, Object>>) values;
    }

    /** The seed's "p2p" section (added when absent). */
    @SuppressWarnings("unchecked")
    Map<String, Object> p2pValues() {
        Object section = data.get("p2p");
        if (!(section instanceof Map)) {
            section = new LinkedHashMap<String, Object>();
            data.put("p2p", section);
        }
        return (Map<String, Object>) section;
    }

    /** A list of objects in the seed's "billPay" section (an empty one is added when absent). */
    @SuppressWarnings("unchecked")
    List<Map<String, Object>> billPayList(String name) {
        return (List<Map<String, Object>>) (List<?>) billPayValues(name);
    }

    /** A list of the seed's "billPay" section (both are added when absent). */
    List<Object> billPayValues(String name) {
        return sectionValues("billPay", name);
    }

    /** A list of a section of the seed that is an object (both are added when absent). */
    @SuppressWarnings("unchecked")
    List<Object> sectionValues(String sectionName, String name) {
        Object section = data.get(sectionName);
        if (!(section instanceof Map)) {
            section = new LinkedHashMap<String, Object>();
            data.put(sectionName, section);
        }
        Object values = ((Map<String, Object>) section).get(name);
        if (!(values instanceof List)) {
            values = new ArrayList<Object>();
            ((Map<String, Object>) section).put(name, values);
        }
        return (List<Object>) values;
    }

    /**
     * The amount of a transfer out of the account; null after replying 10400 (not a positive number with
     * at most 2 decimals) or 25301 (more than the account's available balance).
     */
    private static BigDecimal withdrawal(Call call, Map<String, Object> from, String text) throws IOException {
        String amount = text == null ? "" : text.trim();
        if (!amount.matches("\\d+(\\.\\d{0,2})?|\\.\\d{1,2}") || new BigDecimal(amount).signum() <= 0) {
            error(call, 400, "SYSTEM_ERROR", "10400", "The amount must be a positive number.");
            return null;
        }
        Object available = from.get("availableBalance") != null ? from.get("availableBalance")
                : "LOAN".equals(from.get("category")) ? null : from.get("currentBalance");
        if (available == null || new BigDecimal(amount).compareTo(money(available)) > 0) {
            error(call, 400, "SYSTEM_ERROR", "25301", "The amount is more than the available balance of the From account.");
            return null;
        }
        return money(amount);
    }

    /**
     * Puts an amount into an account (a negative amount takes it out). A deposit's current and available
     * balances grow; a loan's current balance (what is owed) and payoff amount (not below 0) shrink and its
     * available balance (a credit card's available credit), when it has one, grows. Absent balances stay absent.
     */
    private static void post(Map<String, Object> account, BigDecimal amount) {
        boolean loan = "LOAN".equals(account.get("category"));
        if (account.get("currentBalance") != null) {
            account.put("currentBalance", money(account.get("currentBalance")).add(loan ? amount.negate() : amount));
        }
        if (account.get("availableBalance") != null) {
            account.put("availableBalance", money(account.get("availableBalance")).add(amount));
        }
        if (loan && account.get("payOffAmount") != null) {
            account.put("payOffAmount", money(account.get("payOffAmount")).subtract(amount).max(money(0)));
        }
    }

    /** Adds a transaction of the account, dated today, first in "transactions". */
    private void record(Map<String, Object> account, String description, BigDecimal amount, boolean credit) {
        list("transactions").add(0, Xml.map("accountId", account.get("id"), "date", LocalDate.now().toString(),
                "description", description, "amount", amount, "credit", credit));
    }

    /** Replies to a transfer done: its confirmation number. */
    private static void confirm(Call call) throws IOException {
        call.xml(Xml.write("transferDetail", Xml.map("confirmationNumber", "T" + random(4).toUpperCase())));
    }

    /** True when {fiid} is this bank's; otherwise replies 404. */
    private boolean knownFi(Call call) throws IOException {
        if (call.param("fiid").equals(String.valueOf(data.get("fiid")))) {
            return true;
        }
        error(call, 404, "SYSTEM_ERROR", "10404", "No FI " + call.param("fiid") + ".");
        return false;
    }

    /** The user whose field (userName: any case) equals the value, or null. */
    private Map<String, Object> user(String field, String value) {
        for (Map<String, Object> user : list("users")) {
            if (value != null && (field.equals("userName") ? value.equalsIgnoreCase(String.valueOf(user.get(field)))
                    : value.equals(user.get(field)))) {
                return user;
            }
        }
        return null;
    }

    /** A section of the seed that is a list of objects (an empty one is added when absent). */
    @SuppressWarnings("unchecked")
    List<Map<String, Object>> list(String section) {
        Object list = data.get(section);
        if (list == null) {
            list = new ArrayList<Map<String, Object>>();
            data.put(section, list);
        }
        return list instanceof List ? (List<Map<String, Object>>) list : new ArrayList<Map<String, Object>>();
    }

    /** The gateway's error reply. */
    static void error(Call call, int status, String type, String code, String message) throws IOException {
        if (status == 401) {
            call.exchange.getResponseHeaders().set("WWW-Authenticate", "OAuth realm=\"gateway\"");
        }
        String statusMessage = status == 400 ? "BAD_REQUEST" : status == 401 ? "UNAUTHORIZED" : status == 403 ? "FORBIDDEN"
                : status == 404 ? "NOT_FOUND" : "ERROR";
        call.respond(status, XML, Xml.write("error", Xml.map("errorType", type, "errorCode", code,
                "errorMessage", message, "statusMessage", statusMessage)));
    }

    private static boolean flag(Map<String, Object> a, String name) {
        return Boolean.TRUE.equals(a.get(name));
    }

    /** An amount element {amount: 0.00}, or null for no value. */
    private static Map<String, Object> amount(Object value) {
        return value == null ? null : Xml.map("amount", money(value).toPlainString());
    }

    /** A seed amount (number or text) as a BigDecimal with 2 decimals. */
    static BigDecimal money(Object value) {
        return new BigDecimal(value.toString()).setScale(2, RoundingMode.HALF_UP);
    }

    /**
     * The fields of an application/x-www-form-urlencoded body (the first value of each name); throws
     * IllegalArgumentException for a bad %-escape.
     */
    static Map<String, String> form(String body) throws IOException {
        Map<String, String> fields = new LinkedHashMap<String, String>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (!pair.isEmpty()) {
                fields.putIfAbsent(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return fields;
    }

    /** Replies 302 to the location. */
    private static void redirect(Call call, String location) throws IOException {
        call.exchange.getResponseHeaders().set("Location", location);
        call.respond(302, "text/plain", "");
    }

    /** A seed date (yyyy-MM-dd, or "+Nd"/"-Nd": N days from today) in the gateway's yyyy-MM-dd-hh:mm form. */
    static String date(Object value) {
        return value == null ? null : day(value) + "-12:00";
    }

    /** A seed date as a day. */
    static LocalDate day(Object value) {
        String text = value.toString();
        return text.matches("[+-]\\d+d") ? LocalDate.now().plusDays(Long.parseLong(text.substring(text.startsWith("+") ? 1 : 0,
                text.length() - 1))) : LocalDate.parse(text);
    }

    /** A random hex string of that many bytes. */
    static String random(int bytes) {
        byte[] b = new byte[bytes];
        RANDOM.nextBytes(b);
        StringBuilder hex = new StringBuilder();
        for (byte x : b) {
            hex.append(String.format("%02x", x));
        }
        return hex.toString();
    }

    // ---------------------------------------------------------------- routing

    /** Adds a call: method (GET, POST, …) and path template with {name} parameters. */
    public void route(String method, String template, Route handler) {
        int firstParameter = template.indexOf('{');
        String literal = firstParameter < 0 ? template : template.substring(0, firstParameter);
        String prefix = literal.substring(0, literal.lastIndexOf('/') + 1);
        List<String> names = new ArrayList<String>();
        StringBuilder regex = new StringBuilder("^");
        Matcher m = Pattern.compile("\\{([^}/]+)\\}").matcher(template);
        int last = 0;
        while (m.find()) {
            regex.append(Pattern.quote(template.substring(last, m.start()))).append("([^/]+)");
            names.add(m.group(1));
            last = m.end();
        }
        regex.append(Pattern.quote(template.substring(last))).append("/?$");
        List<RouteEntry> entries = contexts.get(prefix);
        if (entries == null) {
            final List<RouteEntry> list = new ArrayList<RouteEntry>();
            contexts.put(prefix, list);
            HttpContext context = http.createContext(prefix);
            context.setHandler(exchange -> dispatch(exchange, list));
            entries = list;
        }
        entries.add(new RouteEntry(method, Pattern.compile(regex.toString()), names, handler));
    }

    private void dispatch(HttpExchange exchange, List<RouteEntry> entries) throws IOException {
        String path = exchange.getRequestURI().getPath();
        boolean pathKnown = false;
        try {
            for (RouteEntry entry : entries) {
                Matcher m = entry.pattern.matcher(path);
                if (!m.matches()) {
                    continue;
                }
                pathKnown = true;
                if (entry.method.equalsIgnoreCase(exchange.getRequestMethod())) {
                    Map<String, String> params = new HashMap<String, String>();
                    for (int i = 0; i < entry.names.size(); i++) {
                        params.put(entry.names.get(i), URLDecoder.decode(m.group(i + 1), "UTF-8"));
                    }
                    entry.handler.handle(new Call(exchange, params));
                    return;
                }
            }
            new Call(exchange, new HashMap<String, String>()).respond(pathKnown ? 405 : 404, "text/plain",
                    (pathKnown ? "method not allowed: " : "not found: ") + path);
        } catch (RuntimeException e) {
            new Call(exchange, new HashMap<String, String>()).respond(500, "text/plain", String.valueOf(e));
        } finally {
            exchange.close();
        }
    }

    private static final class RouteEntry {
        final String method;
        final Pattern pattern;
        final List<String> names;
        final Route handler;

        RouteEntry(String method, Pattern pattern, List<String> names, Route handler) {
            this.method = method;
            this.pattern = pattern;
            this.names = names;
            this.handler = handler;
        }
    }

    /** A request being answered: its path parameters, query, body, and the ways to reply. */
    public final class Call {
        public final HttpExchange exchange;
        private final Map<String, String> params;

        Call(HttpExchange exchange, Map<String, String> params) {
            this.exchange = exchange;
            this.params = params;
        }

        /** A {name} parameter of the path. */
        public String param(String name) {
            return params.get(name);
        }

        /** A request header, or null. */
        public String header(String name) {
            return exchange.getRequestHeaders().getFirst(name);
        }

        /** A parameter of the query string, or null. */
        public String query(String name) throws IOException {
            String query = exchange.getRequestURI().getRawQuery();
            if (query != null) {
                for (String pair : query.split("&")) {
                    int eq = pair.indexOf('=');
                    String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                    if (key.equals(name)) {
                        return eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
                    }
                }
            }
            return null;
        }

        /** The request body as UTF-8 text. */
        public String body() throws IOException {
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        }

        /** Replies; ${gateway_base_url} in the text becomes this server's base URL. */
        public void respond(int status, String contentType, String text) throws IOException {
            respond(status, contentType, text.replace(BASE_URL_PLACEHOLDER, getBaseUrl()).getBytes(StandardCharsets.UTF_8));
        }

        /** Replies with the bytes as they are (e.g. an image). */
        public void respond(int status, String contentType, byte[] bytes) throws IOException {
            exchange.getResponseHeaders().set("Content-Type", contentType);
            exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
            if (bytes.length > 0) {
                OutputStream out = exchange.getResponseBody();
                out.write(bytes);
                out.close();
            }
        }

        /** Replies 200 with an XML body (the gateway's replies are XML written with Simple XML in the app). */
        public void xml(String body) throws IOException {
            respond(200, XML, body);
        }
    }

    // ---------------------------------------------------------------- seed

    static Map<String, Object> loadSeed() throws IOException {
        String named = System.getProperty("gateway.seed");
        Path file = Paths.get(named != null ? named : SEED_PATH);
        if (Files.isRegularFile(file)) {
            return Json.parseObject(new String(Files.readAllBytes(file), StandardCharsets.UTF_8));
        }
        InputStream in = GatewayServer.class.getResourceAsStream("/gateway/seed.json");
        if (in == null) {
            throw new FileNotFoundException("gateway seed: no " + file.toAbsolutePath() + " and no class path /gateway/seed.json");
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return Json.parseObject(out.toString("UTF-8"));
        } finally {
            in.close();
        }
    }
}
