// Part of the backend replacement (see Backend): everything the server knows, in memory. Every
// answer is computed from this state, which only the requests (and the server's settings) change.
package backend;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicLong;

final class State {

    /** Server-side settings; a test may change them before or while the server runs. */
    static final class Settings {
        int signupTexts = 20;
        int signupMinutes = 10;
        int signupCredits = 0;
        int topupTexts = 10;
        long topupIntervalMs = 24L * 3600_000L;
        int rewardCredits = 5;
        int rewardTexts = 5;
        int rewardMinutes = 3;
        boolean rewardedAds = true; // GetAds offers the rewarded ad
        int nameLookupCredits = 1;
        int infoLookupCredits = 5;
        int lowMinutesWarning = 3; // minutes of talk left that warn a caller
        int freeNumberDays = 30;
        int promoOfferDays = 7; // a number expiring within these days gets the promotional offer
        int subscriptionSlots = 2;
        int dataThresholdPercent = 20;                               // remaining share that warns
        final Set<String> esimRefusedDevices = new LinkedHashSet<>(); // esdids that can't hold an eSIM
        boolean subscriptionNeedsVerifiedPhone;
        boolean a2pRequired; // US numbers must be registered for business texting (A2P 10DLC)
    }

    static final class Country {
        final String code, dial, name;
        final Map<String, String> areaCodes = new LinkedHashMap<>(); // prefix -> state
        final int textCredits, mmsCredits, minuteCredits;

        Country(String code, String dial, String name, int textCredits, int mmsCredits, int minuteCredits, String... areas) {
            this.code = code;
            this.dial = dial;
            this.name = name;
            this.textCredits = textCredits;
            this.mmsCredits = mmsCredits;
            this.minuteCredits = minuteCredits;
            for (int i = 0; i + 1 < areas.length; i += 2) areaCodes.put(areas[i], areas[i + 1]);
        }
    }

    static final Map<String, Country> COUNTRIES = new LinkedHashMap<>();
    static {
        add(new Country("US", "1", "United States", 1, 3, 2,
                "212", "NY", "646", "NY", "213", "CA", "415", "CA", "305", "FL", "312", "IL",
                "512", "TX", "617", "MA", "702", "NV", "206", "WA"));
        add(new Country("CA", "1", "Canada", 1, 3, 2, "416", "ON", "514", "QC", "604", "BC", "403", "AB"));
        add(new Country("GB", "44", "United Kingdom", 2, 5, 4, "20", "London", "161", "Manchester", "121", "Birmingham"));
    }

    private static void add(Country c) {
        COUNTRIES.put(c.code, c);
    }

    /** The store's products, matching the billing stand-in's product ids. A subscription that
     *  needs a number is sold once per subscription slot: its id holds "{slot}", and the store id
     *  of slot 0 ends in "_0". */
    static final class Product {
        final String id, type, name, price;
        final int credits, texts, minutes, days;
        final boolean subscription, requiresNumber;
        int trialType; // TrialPeriod code: 0 none, 1 three days, 2 seven days, 3 a month

        Product(String id, String type, String name, String price, int credits, int texts, int minutes, int days,
                boolean subscription, boolean requiresNumber) {
            this.id = id;
            this.type = type;
            this.name = name;
            this.price = price;
            this.credits = credits;
            this.texts = texts;
            this.minutes = minutes;
            this.days = days;
            this.subscription = subscription;
            this.requiresNumber = requiresNumber;
        }

        Product trial(int trialType) {
            this.trialType = trialType;
            return this;
        }

        /** The period as the app's TimeUnit2 code (MONTH 0, DAY 1, YEAR 2) and count. */
        int periodUnit() {
            return days == 0 ? 0 : days % 365 == 0 ? 2 : days % 30 == 0 ? 0 : 1;
        }

        int periodCount() {
            return days == 0 ? 0 : days % 365 == 0 ? days / 365 : days % 30 == 0 ? days / 30 : days;
        }
    }

    static final Map<String, Product> PRODUCTS = new LinkedHashMap<>();
    static {
        prod(new Product("texts.100", "topup", "100 texts", "1.99", 0, 100, 0, 0, false, false));
        prod(new Product("texts.300", "topup", "300 texts", "4.99", 0, 300, 0, 0, false, false));
        prod(new Product("minutes.100", "topup", "100 minutes", "2.99", 0, 0, 100, 0, false, false));
        prod(new Product("credits.500", "credits", "500 credits", "0.99", 500, 0, 0, 0, false, false));
        prod(new Product("credits.2000", "credits", "2,000 credits", "2.99", 2000, 0, 0, 0, false, false));
        prod(new Product("credits.10000", "credits", "10,000 credits", "9.99", 10000, 0, 0, 0, false, false));
        prod(new Product("numbers.number_30", "number", "Number for 30 days", "4.99", 0, 0, 0, 30, false, true));
        prod(new Product("adfree.day", "adsRemoval", "No ads for a day", "0.99", 0, 0, 0, 1, false, false));
        prod(new Product("adfree.week", "adsRemoval", "No ads for a week", "2.99", 0, 0, 0, 7, false, false));
        prod(new Product("adfree.month", "adsRemoval", "No ads for a month", "6.99", 0, 0, 0, 30, false, false));
        prod(new Product("premium.trial", "subscription", "Premium, 7 days free", "9.99", 0, 500, 300, 30, true, false).trial(2));
        prod(new Product("premium.weekly", "subscription", "Premium weekly", "3.99", 0, 150, 100, 7, true, false));
        prod(new Product("premium.monthly", "subscription", "Premium monthly", "9.99", 0, 500, 300, 30, true, false));
        prod(new Product("premium.trimonthly", "subscription", "Premium, 3 months", "24.99", 0, 1500, 900, 90, true, false));
        prod(new Product("premium.yearly", "subscription", "Premium yearly", "79.99", 0, 6000, 3600, 365, true, false));
        // Unlimited plans (".u." in the id): sold only to a user who has unlimited access already.
        prod(new Product("premium.u.monthly", "subscription", "Unlimited monthly", "14.99", 0, 5000, 3000, 30, true, false));
        prod(new Product("premium.u.yearly", "subscription", "Unlimited yearly", "119.99", 0, 60000, 36000, 365, true, false));
        prod(new Product("plan.global.monthly_{slot}", "subscription", "Monthly plan", "9.99", 0, 500, 300, 30, true, true));
        prod(new Product("plan.global.yearly_{slot}", "subscription", "Yearly plan", "79.99", 0, 6000, 3600, 365, true, true));
        prod(new Product("esim.us.1gb", "dataPlan", "1 GB, 7 days", "4.50", 0, 0, 0, 7, false, false));
        prod(new Product("esim.global.5gb", "dataPlan", "5 GB, 30 days", "19.00", 0, 0, 0, 30, false, false));
    }

    private static void prod(Product p) {
        PRODUCTS.put(p.id, p);
    }

    /** The eSIM troubleshooting guides the app downloads, by file name: a description, then steps (title, description, solution). */
    static final Map<String, String[]> TROUBLESHOOT_GUIDES = new LinkedHashMap<>();
    static {
        TROUBLESHOOT_GUIDES.put("troubleshoot-android.json", new String[] {
                "If your eSIM does not connect, try these steps in order.",
                "Turn on the eSIM", "The eSIM line is switched off.", "Open Settings, Connections, SIM manager and switch the eSIM on.",
                "Allow data roaming", "Plans abroad use roaming.", "Open Settings, Connections, Mobile networks and turn on Data roaming."});
        TROUBLESHOOT_GUIDES.put("troubleshoot-pixel.json", new String[] {
                "If your eSIM does not connect, try these steps in order.",
                "Turn on the eSIM", "The eSIM line is switched off.", "Open Settings, Network and internet, SIMs and switch the eSIM on.",
                "Allow data roaming", "Plans abroad use roaming.", "Open Settings, Network and internet, SIMs and turn on Roaming."});
    }

    /** The product a store id names; "plan.global.monthly_1" is slot 1 of "plan.global.monthly_{slot}". */
    static Product product(String storeId) {
        Product p = PRODUCTS.get(storeId);
        return p != null ? p : PRODUCTS.get(storeId.replaceFirst("_\\d+$", "_{slot}"));
    }

    /** The subscription slot a store id names, or -1. */
    static int slotOf(String storeId) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("_(\\d+)$").matcher(storeId);
        return PRODUCTS.containsKey(storeId) || !m.find() ? -1 : Integer.parseInt(m.group(1));
    }

    /** Credit packages bought with credits (purchasePackage); "freeNumber" is the free-number claim. */
    static final Map<String, int[]> PACKAGES = new LinkedHashMap<>(); // id -> {creditCost, texts, minutes, numberDays}
    static {
        PACKAGES.put("freeNumber", new int[] {0, 0, 0, 30});
        PACKAGES.put("number30", new int[] {50, 0, 0, 30});
        PACKAGES.put("texts100", new int[] {20, 100, 0, 0});
        PACKAGES.put("minutes100", new int[] {30, 0, 100, 0});
    }

    static final class Pool {
        int minutes, texts;
    }

    static final class Account {
        final String userId;
        String userName = "", password = "", pin = "", country = "US", deviceId = "";
        String socialKey = "", notificationKey = "", appsFlyerId = "", firebaseId = "";
        int credits, numPurchases, registrationStatus, recoveryRequests;
        long hideAdsUntil, lastTopup, pinExpiry;
        boolean freeNumberUsed, unlimitedEligibleSaved, identityVerified;
        boolean sentText, receivedText, madeCall, receivedCall;
        final Map<String, Pool> pools = new LinkedHashMap<>();
        final Map<String, String> settings = new LinkedHashMap<>();   // updateUserInfo
        final Map<String, String> values = new LinkedHashMap<>();     // setUserValue
        final Map<String, String> metadata = new LinkedHashMap<>();   // updateDeviceMetadata
        final Map<String, Boolean> endpoints = new LinkedHashMap<>(); // "p:+1..." or e-mail -> verified
        final Map<String, String> authCodes = new HashMap<>();        // endpoint -> pending code
        final Set<String> blocked = new LinkedHashSet<>();
        final Set<String> receipts = new LinkedHashSet<>();           // purchase tokens credited
        final List<Xml> activities = new ArrayList<>();
        final Map<String, Xml> addresses = new LinkedHashMap<>();
        final Map<String, Xml> endUsers = new LinkedHashMap<>();
        final Map<String, Xml> documents = new LinkedHashMap<>();
        final Map<String, Xml> bundles = new LinkedHashMap<>();
        final Map<String, Xml> sims = new LinkedHashMap<>();          // esdid -> Sim
        final List<Xml> renewals = new ArrayList<>();
        final Map<String, String> checkouts = new LinkedHashMap<>();  // unpaid platform subscription -> esdid
        final Map<String, String> campaignOtps = new HashMap<>();     // number -> code
        final Set<String> lookupUpdates = new LinkedHashSet<>();
        final Set<String> redeemedRewards = new LinkedHashSet<>();
        final Set<String> rewardPostbacks = new LinkedHashSet<>();    // rewards the ad network confirmed, by custom data
        final Map<Integer, String> slotNumbers = new HashMap<>();     // slot -> number waiting for its subscription
        Xml profile;
        Xml subscription; // the store subscription, when one was bought

        Account(String userId) {
            this.userId = userId;
        }

        Pool pool(String country) {
            return pools.computeIfAbsent(country, c -> new Pool());
        }
    }

    static final class Number {
        final String e164;
        final String country;
        String owner;
        long created = System.currentTimeMillis(), expires;
        boolean free, temporary, deleted; // deleted: deactivated, listed until the owner cleans it
        int slot = -1;
        final Map<String, String> settings = new LinkedHashMap<>();

        Number(String e164, String country) {
            this.e164 = e164;
            this.country = country;
        }
    }

    static final class Call {
        final String id, from, to, callerId;
        String calleeId;
        long start = System.currentTimeMillis(), answered, ended;
        boolean record;
        String description = "";

        Call(String id, String from, String to, String callerId) {
            this.id = id;
            this.from = from;
            this.to = to;
            this.callerId = callerId;
        }
    }

    final Settings settings = new Settings();
    final Map<String, Account> accounts = new LinkedHashMap<>();  // userId -> account
    final Map<String, String> tokens = new HashMap<>();           // token -> userId
    final Map<String, Number> numbers = new LinkedHashMap<>();    // e164 -> owned number
    final Map<String, Call> calls = new LinkedHashMap<>();
    final Map<String, byte[]> media = new HashMap<>();
    final Map<String, String> receiptOwners = new HashMap<>();    // purchase token -> userId
    final Map<String, String> reserved = new HashMap<>();         // e164 -> userId (an identity bundle's pending number)
    private final SecureRandom random = new SecureRandom();
    // Ids are unique in the process, not per server: the app's local store outlives one server
    // (tests start a server each) and keeps activities by id.
    private static final AtomicLong SEQ = new AtomicLong(1000);

    long next() {
        return SEQ.incrementAndGet();
    }

    String secret(String prefix) {
        StringBuilder sb = new StringBuilder(prefix);
        for (int i = 0; i < 24; i++) sb.append("0123456789abcdef".charAt(random.nextInt(16)));
        return sb.toString();
    }

    String digits(int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) sb.append((char) ('0' + random.nextInt(10)));
        return sb.toString();
    }

    Account newAccount(String country) {
        Account a = new Account("u:" + next());
        a.country = COUNTRIES.containsKey(country) ? country : "US";
        a.credits = settings.signupCredits;
        Pool p = a.pool(a.country);
        p.texts = settings.signupTexts;
        p.minutes = settings.signupMinutes;
        accounts.put(a.userId, a);
        return a;
    }

    String issueToken(Account a) {
        String t = secret("t:");
        tokens.put(t, a.userId);
        return t;
    }

    /** The account a request's token (and, when sent, userId) names; INVALID_TOKEN otherwise. */
    Account auth(Req r) {
        String userId = tokens.get(r.get("token"));
        if (userId == null || (!r.get("userId").isEmpty() && !r.get("userId").equals(userId))) {
            throw new Req.Fail("INVALID_TOKEN", "Please log in again.");
        }
        return accounts.get(userId);
    }

    /** A number in any of the app's spellings ("n:+1…", "e:+1…", "p:+1…", "+1…", "1…") as +E.164. */
    static String e164(String number) {
        String s = number == null ? "" : number.trim();
        int colon = s.lastIndexOf(':');
        if (colon >= 0) s = s.substring(colon + 1);
        StringBuilder d = new StringBuilder();
        for (char c : s.toCharArray()) if (Character.isDigit(c)) d.append(c);
        return d.length() == 0 ? "" : "+" + d;
    }

    static Country countryOf(String e164, String hint) {
        Country h = COUNTRIES.get(hint);
        if (h != null && e164.startsWith("+" + h.dial)) return h;
        // Countries sharing a dial code (US, CA) are told apart by their area codes.
        for (Country c : COUNTRIES.values()) {
            for (String area : c.areaCodes.keySet()) if (e164.startsWith("+" + c.dial + area)) return c;
        }
        for (Country c : COUNTRIES.values()) if (e164.startsWith("+" + c.dial)) return c;
        return COUNTRIES.get("US");
    }

    /** The owned number the account may use, or INVALID_NUMBER. */
    Number ownedBy(Account a, String number) {
        Number n = numbers.get(e164(number));
        if (n == null || !a.userId.equals(n.owner)) throw new Req.Fail("INVALID_NUMBER", "This number is not yours.");
        if (n.expires < System.currentTimeMillis()) throw new Req.Fail("EXPIRED_NUMBER", "This number has expired.");
        return n;
    }

    Number acquire(Account a, String number, String country, int days, boolean free) {
        String e = e164(number);
        if (e.length() < 8) throw new Req.Fail("INVALID_NUMBER", "Invalid number.");
        Number n = numbers.get(e);
        if ((n != null && !a.userId.equals(n.owner)) || !a.userId.equals(reserved.getOrDefault(e, a.userId))) {
            throw new Req.Fail("NUMBER_NOT_AVAILABLE", "This number is no longer available.");
        }
        reserved.remove(e);
        if (n == null) {
            n = new Number(e, countryOf(e, country).code);
            n.owner = a.userId;
            n.settings.put("name", "");
            n.settings.put("color", String.valueOf(numbers.size() % 8));
            numbers.put(e, n);
            if (settings.a2pRequired && n.country.equals("US")) {
                // Pending until its business texting registration is verified.
                n.temporary = true;
                if (a.registrationStatus < 2) a.registrationStatus = 2; // REQUIRED
            }
        }
        long base = Math.max(System.currentTimeMillis(), n.expires);
        n.expires = base + days * 86_400_000L;
        n.free = free;
        return n;
    }

    /** Numbers for sale: computed from the request alone, so the same search lists the same numbers; a wanted number alone. */
    List<String> forSale(String country, String areaCode, String pattern, String numberType, String wanted) {
        Country c = COUNTRIES.get(country);
        if (c == null) throw new Req.Fail("COUNTRY_NOT_SUPPORTED", "Numbers of this country can't be bought.");
        List<String> areas = new ArrayList<>();
        if (!areaCode.isEmpty()) {
            // A code of the country's number plan with no stock lists no numbers.
            if (!c.areaCodes.containsKey(areaCode)) {
                if (!inNumberPlan(country, areaCode)) throw new Req.Fail("INVALID_AREA_CODE", "No such area code.");
                return new ArrayList<>();
            }
            areas.add(areaCode);
        } else {
            areas.addAll(c.areaCodes.keySet());
        }
        List<String> list = new ArrayList<>();
        String w = e164(wanted);
        // A wanted number is looked up alone: listed if still for sale, else nothing.
        if (!w.isEmpty()) {
            if (!numbers.containsKey(w) && w.startsWith("+" + c.dial)) list.add(w);
            return list;
        }
        String digits = pattern.replaceAll("[^0-9]", "");
        java.util.Random seeded = new java.util.Random((country + "|" + areaCode + "|" + digits + "|" + numberType).hashCode());
        int length = 10; // national significant number length of the three countries
        for (int i = 0; list.size() < 10 && i < 200; i++) {
            String area = areas.get(i % areas.size());
            StringBuilder sb = new StringBuilder(area);
            sb.append((char) ('2' + seeded.nextInt(8)));
            while (sb.length() < length - digits.length()) sb.append((char) ('0' + seeded.nextInt(10)));
            sb.append(digits);
            String e = "+" + c.dial + sb.substring(0, Math.min(sb.length(), length));
            if (!numbers.containsKey(e) && !list.contains(e)) list.add(e);
        }
        return list;
    }

    /** Whether the country's number plan has the area code: a number in it is valid there. */
    private static boolean inNumberPlan(String country, String areaCode) {
        PhoneNumberUtil plan = PhoneNumberUtil.getInstance();
        try {
            return plan.isValidNumberForRegion(plan.parse((areaCode + "3456789012").substring(0, 10), country), country);
        } catch (NumberParseException e) {
            return false;
        }
    }

    /** Texts or minutes from the pool of the number's country, else credits at the country's price. */
    void spend(Account a, String country, boolean minutes, int amount, int creditPrice) {
        Pool p = a.pool(country);
        int have = minutes ? p.minutes : p.texts;
        if (have >= amount) {
            if (minutes) p.minutes -= amount; else p.texts -= amount;
            return;
        }
        int cost = (amount - have) * creditPrice;
        if (a.credits < cost) {
            throw new Req.Fail(minutes ? "INSUFFICIENT_MINUTES" : "INSUFFICIENT_TEXTS",
                    minutes ? "Not enough minutes." : "Not enough texts.");
        }
        a.credits -= cost;
        if (minutes) p.minutes = 0; else p.texts = 0;
    }
}
