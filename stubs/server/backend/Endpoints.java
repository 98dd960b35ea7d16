// Part of the backend replacement (see Backend): the HTTP endpoints the app's api/sim clients
// call, by the endpoint name they put in the URL path. Each answer is the <Response> the client's
// parser reads; a list always comes inside one container element, because ApiCallback hands the
// listener the single child of <Response>.
package backend;

import backend.State.Account;
import backend.State.Call;
import backend.State.Country;
import backend.State.Number;
import backend.State.Pool;
import backend.State.Product;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

final class Endpoints {
    private static final int PAGE = 50;

    private final Backend backend;
    private final State st;
    private final Map<String, Function<Req, Object>> table = new HashMap<>();

    Endpoints(Backend backend) {
        this.backend = backend;
        this.st = backend.state;
        // account and user
        on("register", this::register);
        on("getUserInfo", r -> ok(userInfo(st.auth(r))));
        on("getExtendedUserInfo", r -> ok(extendedUserInfo(st.auth(r))));
        on("getPin", this::getPin);
        on("getPools", r -> ok(pools(st.auth(r))));
        on("getPriceInfo", r -> ok(priceInfo()));
        on("getUserCompletedActivities", r -> ok(completed(st.auth(r))));
        on("queryInfo", this::queryInfo);
        on("recoverPassword", this::recoverPassword);
        on("setNotificationKey", r -> { st.auth(r).notificationKey = r.need("notificationKey"); return ok(new Xml("Result")); });
        on("setUserValue", r -> { st.auth(r).values.put(r.need("valueName"), r.get("valueData")); return ok(new Xml("Result")); });
        on("updateDeviceMetadata", this::updateDeviceMetadata);
        on("updateUserInfo", this::updateUserInfo);
        on("userCreateProfile", this::createProfile);
        on("validate", this::validate);
        on("campaignRegistryGetOtpNumber", this::campaignOtpNumber);
        on("campaignRegistrySendOtp", this::campaignSendOtp);
        on("campaignRegistryVerifyOtp", this::campaignVerifyOtp);
        on("confirmAndSaveUnlimitedEligibility", r -> { st.auth(r).unlimitedEligibleSaved = r.flag("isSaveEligible"); return ok(extendedUserInfo(st.auth(r))); });
        on("addAppsFlyerMapping", r -> { st.auth(r).appsFlyerId = r.need("appsFlyerId"); return ok(new Xml("Result")); });
        on("addFirebaseMapping", r -> { st.auth(r).firebaseId = r.need("firebaseId"); return ok(new Xml("Result")); });
        on("getMedia", this::getMedia);
        // texts and activities
        on("newChatMessage", this::newChatMessage);
        on("newChatMedia", this::newChatMedia);
        on("markAsRead", this::markAsRead);
        on("processPlaceHolder", r -> { st.auth(r); return ok(new Xml("PlaceHolder").attr("placeHolderId", r.get("placeHolderId"))); });
        on("deleteActivity", this::deleteActivity);
        on("getActivity", this::getActivity);
        // calls
        on("getIncomingClientToken2", r -> ok(clientToken(st.auth(r))));
        on("getOutgoingClientToken2", r -> { Account a = st.auth(r); st.ownedBy(a, r.need("sourceNumber")); return ok(clientToken(a)); });
        on("newCall", this::newCall);
        on("checkCall", this::checkCall);
        on("doCallAction", this::doCallAction);
        // end points (verified phone numbers and e-mail)
        on("addEndPoint", this::addEndPoint);
        on("getEndpoints", r -> ok(endPoints(st.auth(r))));
        // numbers
        on("getCountries2", r -> ok(countries()));
        on("availableAreaCodes", this::availableAreaCodes);
        on("availableNearbyAreaCodes", this::nearbyAreaCodes);
        on("availablePhoneNumbers", this::availablePhoneNumbers);
        on("getNumberRequirements", r -> { st.auth(r); return ok(requirements(r.get("country"), r.get("numberType"))); });
        on("getUserNumbers", r -> ok(userNumbers(st.auth(r))));
        on("getUserSubscriptionNumbers", r -> ok(subscriptionNumbers(st.auth(r))));
        on("setUserSubscriptionNumber", this::setUserSubscriptionNumber);
        on("cleanNumber", this::cleanNumber);
        on("deleteNumber", this::deleteNumber);
        on("updateNumberInfo", this::updateNumberInfo);
        on("updateVoiceMailGreeting", this::updateVoiceMailGreeting);
        on("updateLookup", r -> { Account a = st.auth(r); a.lookupUpdates.add(State.e164(r.need("number"))); return ok(new Xml("Result")); });
        on("getBlockedNumbers", r -> ok(blocked(st.auth(r))));
        on("addBlockedNumber", r -> { Account a = st.auth(r); a.blocked.add(State.e164(r.need("number"))); return ok(blocked(a)); });
        on("removeBlockedNumber", r -> { Account a = st.auth(r); a.blocked.remove(State.e164(r.need("number"))); return ok(blocked(a)); });
        // store, credits, top-up
        on("getAvailableProducts", this::getAvailableProducts);
        on("purchasePackage", this::purchasePackage);
        on("addReceipt", this::addReceipt);
        on("getUserNumbersWithEligiblePromotionalOffers", this::promotionalOffers);
        on("topup", this::topup);
        // identity and address proof
        on("userAddAddress", this::addAddress);
        on("userDeleteAddress", this::deleteAddress);
        on("userGetAddresses", r -> ok(list("Addresses", st.auth(r).addresses.values())));
        on("userAddEndUserInfo", this::addEndUser);
        on("userDeleteEndUserInfo", r -> remove(st.auth(r).endUsers, r.need("endUserId")));
        on("userGetEndUserInfos", r -> ok(list("EndUserInfos", st.auth(r).endUsers.values())));
        on("userAddSupportingDocument", this::addDocument);
        on("userDeleteSupportingDocument", r -> remove(st.auth(r).documents, r.need("documentId")));
        on("userGetSupportingDocuments", r -> ok(list("Documents", st.auth(r).documents.values())));
        on("userAddBundle", this::addBundle);
        on("userDeleteBundle", this::deleteBundle);
        on("userGetBundles", r -> ok(list("Bundles", st.auth(r).bundles.values())));
        on("updateBundle", this::updateBundle);
        // eSIM data plans
        on("checkValidEsdid", r -> { st.auth(r); return ok(new Xml("CheckValidEsdid").attr("isValid", esimCapable(r.get("esdid")))); });
        on("userGetSims", this::getSims);
        on("createSubscription", this::createSubscription);
        on("changeSubscriptionAutoRenewal", this::changeAutoRenewal);
        on("manualTopUpDataPlanSubscription", this::manualTopUp);
        on("getDataPlanRenewalHistory", this::renewalHistory);
        for (String guide : State.TROUBLESHOOT_GUIDES.keySet()) on(guide, r -> troubleshootGuide(guide));
    }

    private void on(String endpoint, Function<Req, Object> handler) {
        table.put(endpoint, handler);
    }

    /** The answer to a request, or null for an endpoint the app does not call. */
    Object answer(Req r) {
        Function<Req, Object> h = table.get(r.endpoint);
        return h == null ? null : h.apply(r);
    }

    private static String ok(Xml... children) {
        return Xml.response(children);
    }

    private static long now() {
        return System.currentTimeMillis();
    }

    private static Xml list(String container, Iterable<Xml> items) {
        Xml c = new Xml(container);
        for (Xml x : items) c.add(x.copy());
        return c;
    }

    private static String remove(Map<String, Xml> map, String id) {
        if (map.remove(id) == null) throw new Req.Fail("ERROR", "Not found: " + id);
        return ok(new Xml("Result"));
    }

    // ---- account and user ----

    private Object register(Req r) {
        String type = r.need("registerType");
        Account a;
        switch (type) {
            case "4": { // anonymous: one account per device
                a = null;
                for (Account x : st.accounts.values()) {
                    if (x.userName.isEmpty() && x.socialKey.isEmpty() && x.deviceId.equals(r.get("deviceId")) && !x.deviceId.isEmpty()) a = x;
                }
                if (a == null) a = st.newAccount(r.get("country"));
                break;
            }
            case "1": { // sign up with user name and password
                String name = r.need("userName");
                if (name.length() < 3 || r.get("password").length() < 4) throw new Req.Fail("INVALID_USERNAME_OR_PASSWORD", "User name or password too short.");
                for (Account x : st.accounts.values()) {
                    if (x.userName.equalsIgnoreCase(name)) throw new Req.Fail("INVALID_LOGIN", "This user name is taken.");
                }
                a = st.newAccount(r.get("country"));
                a.userName = name;
                a.password = r.get("password");
                break;
            }
            case "3": { // log in with user name and password
                a = null;
                for (Account x : st.accounts.values()) {
                    if (x.userName.equalsIgnoreCase(r.get("userName")) && x.password.equals(r.get("password"))) a = x;
                }
                if (a == null) throw new Req.Fail("INVALID_USERNAME_OR_PASSWORD", "Wrong user name or password.");
                break;
            }
            case "2": { // log in with a PIN from getPin
                a = null;
                for (Account x : st.accounts.values()) {
                    if (!x.pin.isEmpty() && x.pin.equals(r.get("pin")) && x.pinExpiry > now()) a = x;
                }
                if (a == null) throw new Req.Fail("INVALID_LOGIN_CODE", "This PIN is not valid.");
                break;
            }
            case "5": { // log in with a store receipt
                String productId = Receipts.verify(r.get("receiptData"));
                String token = Receipts.field(r.get("receiptData"), "purchaseToken");
                String owner = st.receiptOwners.get(token);
                a = owner == null ? null : st.accounts.get(owner);
                if (a == null) {
                    a = st.newAccount(r.get("country"));
                    credit(a, productId, token, "", r.get("country"));
                }
                break;
            }
            case "6":
            case "7": { // social sign-in: the token names the person
                String key = type + ":" + r.need(type.equals("6") ? "facebook" : "google");
                a = null;
                for (Account x : st.accounts.values()) if (x.socialKey.equals(key)) a = x;
                if (a == null) {
                    a = st.newAccount(r.get("country"));
                    a.socialKey = key;
                }
                break;
            }
            default:
                throw new Req.Fail("INVALID_AUTH", "Unsupported registration type " + type);
        }
        if (a.deviceId.isEmpty()) a.deviceId = r.get("deviceId");
        for (String k : new String[] {"appId", "platform", "version", "appversion", "lang", "osversion", "make", "model", "timeZone"}) {
            if (!r.get(k).isEmpty()) a.metadata.put(k, r.get(k));
        }
        return ok(new Xml("Register").attr("userId", a.userId).attr("token", st.issueToken(a)));
    }

    private Xml userInfo(Account a) {
        Xml x = new Xml("UserInfo").attr("userId", a.userId).attr("userName", a.userName)
                .attr("country", a.country).attr("credits", a.credits)
                .attr("registrationStatus", a.registrationStatus).attr("numPurchases", a.numPurchases)
                .attr("freeNumberUser", a.freeNumberUsed).attr("hideAdsExpirationDate", a.hideAdsUntil)
                .attr("identityVerified", a.identityVerified).attrs(a.settings);
        Xml subs = new Xml("Subscriptions");
        if (a.subscription != null) subs.add(a.subscription.copy());
        return x.add(subs);
    }

    private Xml extendedUserInfo(Account a) {
        boolean hasNumber = false;
        for (Number n : st.numbers.values()) if (a.userId.equals(n.owner)) hasNumber = true;
        return new Xml("ExtendedUserInfo")
                .attr("freeNumberEligible", !a.freeNumberUsed)
                .attr("freeNumberExtendEligible", a.freeNumberUsed && hasNumber)
                .attr("topupEligible", topupEligible(a))
                .attr("requiresIdVerifiedForSubscription", st.settings.subscriptionNeedsVerifiedPhone && !hasVerifiedPhone(a))
                .attr("canCheckIn", false)
                .attr("lastTopup", a.lastTopup)
                .attr("unlimitedEligible", a.unlimitedEligibleSaved && a.subscription == null)
                .attr("isCurrentlyUnlimited", a.subscription != null)
                .attr("hasPurchasedCredits", a.numPurchases > 0)
                .attr("hasSavedUnlimitedEligibleBefore", a.unlimitedEligibleSaved)
                .attr("hasPurchasedUnlimitedBefore", a.subscription != null);
    }

    private static boolean hasVerifiedPhone(Account a) {
        for (Map.Entry<String, Boolean> e : a.endpoints.entrySet()) if (e.getKey().startsWith("p:") && e.getValue()) return true;
        return false;
    }

    private Object getPin(Req r) {
        Account a = st.auth(r);
        if (a.pin.isEmpty() || a.pinExpiry < now()) {
            a.pin = st.digits(8);
            a.pinExpiry = now() + 7L * 86_400_000L;
        }
        return ok(new Xml("Pin").attr("pin", a.pin).attr("expirationDate", a.pinExpiry));
    }

    private Xml pools(Account a) {
        Xml c = new Xml("Pools");
        for (Map.Entry<String, Pool> e : a.pools.entrySet()) {
            c.add(new Xml("Pool").attr("country", e.getKey()).attr("minutes", e.getValue().minutes)
                    .attr("texts", e.getValue().texts).attr("pages", 0).attr("consumableExpirationDate", ""));
        }
        return c;
    }

    private Xml priceInfo() {
        Xml voice = new Xml("Voice");
        Xml text = new Xml("Text");
        for (Country c : State.COUNTRIES.values()) {
            voice.add(new Xml("Country").attr("country", c.code).attr("outboundMinCreditsPerMinute", c.minuteCredits)
                    .attr("outboundMaxCreditsPerMinute", c.minuteCredits * 2));
            text.add(new Xml("Country").attr("country", c.code).attr("outboundMinCreditsPerSMS", c.textCredits)
                    .attr("outboundMaxCreditsPerSMS", c.textCredits).attr("outboundMinCreditsPerMMS", c.mmsCredits)
                    .attr("outboundMaxCreditsPerMMS", c.mmsCredits));
        }
        return new Xml("PriceInfo").attr("nameLookupCredits", st.settings.nameLookupCredits)
                .attr("infoLookupCredits", st.settings.infoLookupCredits).add(voice).add(text);
    }

    private Xml completed(Account a) {
        return new Xml("UserCompletedActivities").attr("hasSentOutgoingText", a.sentText)
                .attr("hasReceivedIncomingText", a.receivedText).attr("hasMadeOutgoingCall", a.madeCall)
                .attr("hasReceivedIncomingCall", a.receivedCall);
    }

    /**
     * A caller lookup: the name and line of a number from what the server knows of it. The
     * detailed lookup's text is the LookupDetails JSON the app parses; an unpaid one (nopay) keeps
     * the sections but masks their values. Each lookup is also recorded as a NumberLookup activity.
     */
    private Object queryInfo(Req r) {
        Account a = st.auth(r);
        String number = State.e164(r.need("number"));
        boolean detail = r.get("type").equals("1");
        boolean paid = !r.flag("nopay");
        if (paid) {
            int cost = detail ? st.settings.infoLookupCredits : st.settings.nameLookupCredits;
            if (a.credits < cost) throw new Req.Fail("INSUFFICIENT_CREDITS", "Not enough credits for a lookup.");
            a.credits -= cost;
        }
        Number owned = st.numbers.get(number);
        Account owner = owned == null ? null : st.accounts.get(owned.owner);
        String name = "";
        if (owned != null) {
            name = owned.settings.getOrDefault("name", "");
            if (name.isEmpty() && owner != null) name = owner.userName;
        }
        String line = owned != null ? "voip" : "mobile";
        backend.deliver(a, new Xml("NumberLookup").attr("activityId", "ac:" + st.next()).attr("number", number)
                .attr("callerName", name).attr("lineInfo", line).attr("timeStamp", now()));
        return ok(new Xml("QueryInfo").attr("callerName", name).attr("lineInfo", line)
                .text(detail ? lookupDetails(number, name, line, owner, paid) : name));
    }

    private static String lookupDetails(String number, String name, String line, Account owner, boolean paid) {
        List<String> emails = new ArrayList<>();
        if (owner != null) {
            for (Map.Entry<String, Boolean> e : owner.endpoints.entrySet()) {
                if (e.getValue() && !e.getKey().startsWith("p:")) emails.add(json("emailAddress", paid ? e.getKey() : mask(e.getKey())));
            }
        }
        String identities = name.isEmpty() ? "" : "{\"names\":[" + json("fullName", paid ? name : mask(name)) + "]}";
        return "{\"dataAvailable\":" + (!name.isEmpty() || !emails.isEmpty())
                + ",\"identities\":[" + identities + "]"
                + ",\"phoneNumbers\":[{\"number\":\"" + number + "\",\"lineType\":\"" + line + "\"}]"
                + ",\"emailAddresses\":[" + String.join(",", emails) + "]}";
    }

    private static String json(String key, String value) {
        return "{\"" + key + "\":\"" + value.replace("\\", "\\\\").replace("\"", "\\\"") + "\"}";
    }

    private Object recoverPassword(Req r) {
        String email = r.need("emailAddress").toLowerCase();
        for (Account a : st.accounts.values()) {
            // The sign-up form's user name is an e-mail address; a verified e-mail end point counts too.
            if ((a.userName.equalsIgnoreCase(email) || Boolean.TRUE.equals(a.endpoints.get(email))) && !a.userName.isEmpty()) {
                a.recoveryRequests++;
                return ok(new Xml("Result"));
            }
        }
        throw new Req.Fail("INVALID_EMAIL", "No account uses this e-mail address.");
    }

    private Object updateDeviceMetadata(Req r) {
        Account a = st.auth(r);
        for (Map.Entry<String, String> e : r.params.entrySet()) {
            if (!e.getKey().equals("userId") && !e.getKey().equals("token")) a.metadata.put(e.getKey(), e.getValue());
        }
        return ok(new Xml("Result"));
    }

    private Object updateUserInfo(Req r) {
        Account a = st.auth(r);
        String name = r.need("settingName");
        String value = r.get("settingValue");
        if (name.equals("userName")) {
            for (Account x : st.accounts.values()) {
                if (x != a && x.userName.equalsIgnoreCase(value)) throw new Req.Fail("INVALID_LOGIN", "This user name is taken.");
            }
            a.userName = value;
        } else if (name.equals("password")) {
            if (value.length() < 4) throw new Req.Fail("INVALID_USERNAME_OR_PASSWORD", "Password too short.");
            a.password = value;
        } else {
            a.settings.put(name, value);
        }
        backend.push(a, "title", "ping"); // the account's device reloads it
        return ok(userInfo(a));
    }

    private Object createProfile(Req r) {
        Account a = st.auth(r);
        if (a.profile != null) throw new Req.Fail("PROFILE_ALREADY_CREATED", "A profile exists already.");
        Xml p = new Xml("Profile");
        for (String k : new String[] {"emailAddress", "phoneNumber", "firstName", "lastName", "addressId", "useCase", "displayName", "toRegisterNumber"}) {
            p.attr(k, r.get(k));
        }
        a.profile = p;
        // The brand is created for the number; its campaign OTP is still to be verified.
        String number = State.e164(r.get("toRegisterNumber"));
        Number n = st.numbers.get(number);
        if (n != null && a.userId.equals(n.owner)) {
            n.settings.put("registrationState", "0"); // BRAND_CREATED_NOT_VERIFIED
            backend.event(a, "NumberRegistrationStateChanged", "n:" + number, "0");
            backend.push(a, "title", "NumberRegistrationBrandCreated", "message", "The brand for " + number + " was created.");
        }
        return ok(p.copy());
    }

    private Object validate(Req r) {
        Account a = st.auth(r);
        String code = r.need("authCode");
        for (Map.Entry<String, String> e : new ArrayList<>(a.authCodes.entrySet())) {
            if (e.getValue().equals(code)) {
                a.endpoints.put(e.getKey(), true);
                a.authCodes.remove(e.getKey());
                if (r.get("authType").equals("1")) a.identityVerified = true;
                return ok(new Xml("Validate").attr("endPoint", e.getKey()).attr("verified", true));
            }
        }
        throw new Req.Fail("INVALID_AUTH", "This code is not valid.");
    }

    /** The brand's contact phone, where the campaign OTP goes. */
    private Object campaignOtpNumber(Req r) {
        Account a = st.auth(r);
        if (a.profile == null) throw new Req.Fail("ERROR", "Register the business first.");
        return ok(new Xml("CampaignRegistryOtpNumber").attr("number", State.e164(a.profile.attrs.get("phoneNumber"))));
    }

    /** The OTP goes to the brand's contact phone; the answer names that phone. */
    private Object campaignSendOtp(Req r) {
        Account a = st.auth(r);
        String number = State.e164(r.need("toRegisterNumber"));
        Object answer = campaignOtpNumber(r);
        a.campaignOtps.put(number, st.digits(6));
        return answer;
    }

    private Object campaignVerifyOtp(Req r) {
        Account a = st.auth(r);
        String number = State.e164(r.need("toRegisterNumber"));
        String otp = a.campaignOtps.get(number);
        if (otp == null || !otp.equals(r.get("otp"))) throw new Req.Fail("INVALID_AUTH", "This code is not valid.");
        a.campaignOtps.remove(number);
        Number n = st.numbers.get(number);
        if (n != null) {
            n.settings.put("isBrtvVerified", "true");
            n.settings.put("registrationState", "1"); // WAITING_FOR_BRAND_REGISTRATION_APPROVAL
            backend.event(a, "NumberIsRegistrationNeededChanged", "n:" + number, "false");
            backend.event(a, "NumberRegistrationStateChanged", "n:" + number, "1");
        }
        return ok(new Xml("Result"));
    }

    private Object getMedia(Req r) {
        if (!st.tokens.containsKey(r.get("token"))) throw new Req.Fail("INVALID_TOKEN", "Please log in again.");
        byte[] b = st.media.get(r.need("k"));
        if (b == null) throw new Req.Fail("NOT_FOUND", "No such media.");
        return b;
    }

    // ---- texts and activities ----

    private Object newChatMessage(Req r) {
        return sendText(r, r.need("message"), false);
    }

    private Object newChatMedia(Req r) {
        if (r.files.isEmpty()) throw new Req.Fail("ERROR", "No media.");
        // Each picture gets its key; a message with several pictures carries their keys apart by spaces.
        List<String> keys = new ArrayList<>();
        for (byte[] file : r.files) {
            String key = "av-media:" + st.next();
            st.media.put(key, file);
            keys.add(key);
        }
        return sendText(r, String.join(" ", keys), true);
    }

    /** A text from one of the user's numbers; delivered to the recipient's owner when the number is on this server. */
    private Object sendText(Req r, String message, boolean mms) {
        Account a = st.auth(r);
        Number from = st.ownedBy(a, r.need("sender"));
        String to = State.e164(r.need("recipient"));
        if (to.length() < 8) throw new Req.Fail("INVALID_NUMBER", "Invalid recipient.");
        Country dest = State.countryOf(to, from.country);
        try {
            st.spend(a, from.country, false, 1, mms ? dest.mmsCredits : dest.textCredits);
        } catch (Req.Fail f) { // the account's device is told the text was dropped
            backend.push(a, "title", "TextDroppedTopUp", "message", "Your text to " + to + " was not sent: no texts left.");
            throw f;
        }
        a.sentText = true;
        long ts = now();
        String id = "ac:" + st.next();
        backend.deliver(a, chat(id, "n:" + from.e164, "e:" + to, message, ts));
        Number target = st.numbers.get(to);
        if (target != null && target.expires > ts) {
            Account other = st.accounts.get(target.owner);
            if (other != null && !other.blocked.contains(from.e164)) {
                other.receivedText = true;
                backend.deliver(other, chat("ac:" + st.next(), "e:" + from.e164, "n:" + to, message, ts));
                backend.push(other, "title", "ChatMessage", "message", "from=" + Backend.hex("e:" + from.e164)
                        + "&to=" + Backend.hex("n:" + to) + "&message=" + Backend.hex(message));
            }
        }
        return ok(new Xml("ChatMessage").attr("messageId", id).attr("timeStamp", ts).text(mms ? message : ""));
    }

    private static Xml chat(String id, String from, String to, String message, long ts) {
        return new Xml("ChatMessage").attr("activityId", id).attr("from", from).attr("to", to)
                .attr("message", message).attr("timeStamp", ts).attr("status", 0).attr("error", "");
    }

    private Object markAsRead(Req r) {
        Account a = st.auth(r);
        backend.deliver(a, new Xml("MarkAsRead").attr("activityId", "ac:" + st.next()).attr("from", r.get("from"))
                .attr("to", r.get("to")).attr("readTimeStamp", r.get("timeStamp")).attr("unread", 0).attr("timeStamp", now()));
        return ok(new Xml("Result"));
    }

    private Object deleteActivity(Req r) {
        Account a = st.auth(r);
        List<Xml> out = new ArrayList<>();
        if (r.params.containsKey("activityIds")) {
            for (String id : r.get("activityIds").split("\\|")) {
                if (id.isEmpty()) continue;
                a.activities.removeIf(x -> id.equals(x.attrs.get("activityId")));
                out.add(new Xml("Delete").attr("activityId", "ac:" + st.next()).attr("originalActivityId", id).attr("timeStamp", now()));
            }
        } else {
            String from = r.get("from"), to = r.get("to");
            a.activities.removeIf(x -> pair(x, from, to));
            out.add(new Xml("DeleteBulk").attr("activityId", "ac:" + st.next()).attr("from", from).attr("to", to).attr("timeStamp", now()));
        }
        backend.deliver(a, out.toArray(new Xml[0]));
        return ok(new Xml("Result"));
    }

    private static boolean pair(Xml x, String a, String b) {
        String f = State.e164(x.attrs.get("from")), t = State.e164(x.attrs.get("to"));
        String ea = State.e164(a), eb = State.e164(b);
        return (f.equals(ea) && t.equals(eb)) || (f.equals(eb) && t.equals(ea));
    }

    /** A page of the user's activities after marker (an activityKey), or from startTime on. */
    private Object getActivity(Req r) {
        Account a = st.auth(r);
        List<Xml> all = new ArrayList<>(a.activities);
        if (r.get("dir").equals("desc")) java.util.Collections.reverse(all);
        List<Xml> page = new ArrayList<>();
        long marker = -1;
        try {
            if (!r.get("marker").isEmpty()) marker = Long.parseLong(r.get("marker"));
        } catch (NumberFormatException ignored) {
        }
        long startTime = r.num("startTime", 0);
        boolean asc = !r.get("dir").equals("desc");
        boolean more = false;
        for (Xml x : all) {
            long key = Long.parseLong(x.attrs.get("activityKey"));
            long ts = Long.parseLong(x.attrs.getOrDefault("timeStamp", "0"));
            if (marker >= 0 ? (asc ? key <= marker : key >= marker) : ts < startTime) continue;
            if (page.size() == PAGE) {
                more = true;
                break;
            }
            page.add(x);
        }
        String next = page.isEmpty() ? r.get("marker") : page.get(page.size() - 1).attrs.get("activityKey");
        return ok(new Xml("ActivityInfo").attr("hasMore", more).attr("marker", next), list("Activities", page));
    }

    // ---- calls ----
    // Calls run through this server as the media switch of the app's peer path: the caller's
    // offer comes with newCall and the callee's with doCallAction "preaccept"; the server answers
    // each with its own description, rings the callee with a push, and tells both sides the call
    // is over by failing their checkCall wait.

    private static Xml clientToken(Account a) {
        return new Xml("ClientToken").attr("clientToken", "ct:" + a.userId + ":" + now())
                .attr("switchServerAddress", "127.0.0.1").attr("turnUserName", a.userId)
                .attr("turnPassword", Integer.toHexString(a.userId.hashCode()));
    }

    /** The switch's answer to an offer: its own description for that leg of the call. */
    private static String answer(Call c, String offer) {
        return "v=0\r\no=switch " + Math.abs(offer.hashCode()) + " 1 IN IP4 127.0.0.1\r\ns=" + c.id + "\r\nt=0 0\r\n";
    }

    /**
     * Calls to a country the account has a pool for take minutes from that pool; others are paid
     * in credits at the called country's price per minute.
     */
    private static Country callCountry(String target) {
        return State.countryOf(target, "");
    }

    private Object newCall(Req r) {
        Account a = st.auth(r);
        String source = r.need("sourceNumber");
        String target = State.e164(r.need("targetNumber"));
        Number from = source.startsWith("n:+") || source.startsWith("+") ? st.ownedBy(a, source) : null;
        Country c = callCountry(target);
        // A call needs at least one minute in the pool or its price in credits.
        boolean inPool = a.pools.containsKey(c.code) && a.pools.get(c.code).minutes >= 1;
        if (!inPool && a.credits < c.minuteCredits) {
            backend.push(a, "title", "CallDroppedTopUp", "message", "Your call to " + target + " was not connected: no minutes left.");
            throw new Req.Fail("INSUFFICIENT_MINUTES", "Not enough minutes.");
        }
        Call call = new Call("c:" + st.next(), from == null ? source : from.e164, target, a.userId);
        call.record = r.flag("record");
        call.description = r.get("description").isEmpty() ? "" : answer(call, r.get("description"));
        st.calls.put(call.id, call);
        a.madeCall = true;
        Number callee = st.numbers.get(target);
        if (callee != null && callee.expires > now()) {
            Account other = st.accounts.get(callee.owner);
            if (other != null && !other.blocked.contains(call.from)) {
                call.calleeId = other.userId;
                backend.deliver(other, new Xml("VoipCall").attr("callId", call.id).attr("from", "e:" + call.from)
                        .attr("to", "n:" + target).attr("timeStamp", call.start));
                Xml token = clientToken(other);
                backend.push(other, "title", "VoipCall", "message", "callId=" + call.id + "&ot=" + token.attrs.get("clientToken")
                        + "&from=" + Backend.hex("e:" + call.from) + "&to=" + Backend.hex("n:" + target)
                        + "&addr=" + token.attrs.get("switchServerAddress") + "&tun=" + token.attrs.get("turnUserName")
                        + "&tpwd=" + token.attrs.get("turnPassword"));
            }
        }
        return ok(callXml(call).add(new Xml("CallId").text(call.id)).add(new Xml("SetDescription").text(call.description)));
    }

    private static Xml callXml(Call c) {
        return new Xml("Call").attr("callId", c.id).attr("from", c.from).attr("to", c.to)
                .attr("answered", c.answered > 0).attr("ended", c.ended > 0);
    }

    private Call call(Req r) {
        Account a = st.auth(r);
        Call c = st.calls.get(r.need("callId"));
        if (c == null || !(a.userId.equals(c.callerId) || a.userId.equals(c.calleeId))) throw new Req.Fail("ERROR", "No such call.");
        return c;
    }

    /**
     * Waits (up to 20 s, under the app's 30 s read timeout) while the call goes on and then answers
     * its state, so the app asks again; once the call is over the answer is an error, which ends
     * the app's wait and its call.
     */
    private Object checkCall(Req r) {
        Call c = call(r);
        long until = now() + 20_000;
        try {
            for (long left; c.ended == 0 && (left = until - now()) > 0; ) st.wait(left);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        if (c.ended > 0) throw new Req.Fail("ERROR", "The call has ended.");
        return ok(callXml(c));
    }

    private Object doCallAction(Req r) {
        Call c = call(r);
        String action = r.need("action");
        Xml reply = callXml(c);
        switch (action) {
            case "preaccept": // the callee's offer: the answer for its leg, URI-encoded
                String sdp = answer(c, r.get("description"));
                reply.attr("setDescription", java.net.URLEncoder.encode(sdp, java.nio.charset.StandardCharsets.UTF_8).replace("+", "%20"));
                break;
            case "acceptnew":
                if (c.answered == 0 && c.ended == 0) {
                    c.answered = now();
                    warnLowMinutes(c);
                }
                c.record = r.flag("record");
                break;
            case "cancel":
            case "hangup":
                if (c.ended == 0) endCall(c);
                break;
            case "voicemail":
                leaveVoicemail(c, r);
                break;
            default: // ack, dtmf and renegotiate change nothing the server keeps
        }
        return ok(reply.attr("answered", c.answered > 0).attr("ended", c.ended > 0));
    }

    /**
     * The caller of an unanswered call to a number that forwards to its own voicemail (as the app
     * reads its setting: not forwarded, not following the account, a greeting uploaded) speaks
     * after the greeting. This server's calls carry no media, so the caller's phone sends what it
     * said as the request's file part (a WAV). It is kept as media, the call ends as a missed one,
     * and the callee gets a VoiceMail activity naming the media, as a text is delivered.
     */
    private void leaveVoicemail(Call c, Req r) {
        Number n = st.numbers.get(c.to);
        String fwd = n == null ? "" : n.settings.getOrDefault("voipFallback", "");
        boolean toVoicemail = n != null && !(fwd.equals("true") && !n.settings.getOrDefault("voipFallbackEndPoint", "").isEmpty())
                && !fwd.equals("default") && !n.settings.getOrDefault("voiceMailGreeting", "").isEmpty();
        if (!st.auth(r).userId.equals(c.callerId) || c.answered > 0 || c.ended > 0 || c.calleeId == null
                || !toVoicemail || r.files.isEmpty()) throw new Req.Fail("ERROR", "No voicemail for this call.");
        byte[] audio = r.files.get(0);
        String key = "av-media:" + st.next();
        st.media.put(key, audio);
        endCall(c);
        // seconds of audio: the WAV's data size over its byte rate
        java.nio.ByteBuffer wav = java.nio.ByteBuffer.wrap(audio).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        int seconds = audio.length > 44 && wav.getInt(28) > 0 ? (wav.getInt(40) + wav.getInt(28) - 1) / wav.getInt(28) : 0;
        backend.deliver(st.accounts.get(c.calleeId), new Xml("VoiceMail").attr("activityId", "ac:" + st.next())
                .attr("from", "e:" + c.from).attr("to", "n:" + c.to).attr("recording", key).attr("duration", seconds)
                .attr("timeStamp", now()));
    }

    /** A caller who can talk for only a few more minutes is warned once the call is answered. */
    private void warnLowMinutes(Call c) {
        Account caller = st.accounts.get(c.callerId);
        Country country = callCountry(c.to);
        Pool p = caller.pools.get(country.code);
        int left = (p == null ? 0 : p.minutes) + caller.credits / country.minuteCredits;
        if (left < st.settings.lowMinutesWarning) backend.push(caller, "title", "MinutesWarning", "message", "");
    }

    /** Writes the call record for both parties and charges the caller. */
    private void endCall(Call c) {
        c.ended = now();
        st.notifyAll();
        int minutes = c.answered == 0 ? 0 : (int) Math.max(1, (c.ended - c.answered + 59_999) / 60_000);
        Account caller = st.accounts.get(c.callerId);
        Country country = callCountry(c.to);
        if (minutes > 0) {
            Pool p = caller.pools.get(country.code);
            int fromPool = p == null ? 0 : Math.min(p.minutes, minutes);
            if (p != null) p.minutes -= fromPool;
            caller.credits = Math.max(0, caller.credits - (minutes - fromPool) * country.minuteCredits);
        }
        int status = c.answered == 0 ? 2 : 1;
        backend.deliver(caller, callRecord(c, "n:" + c.from, "e:" + c.to, minutes, status));
        if (c.calleeId != null) {
            Account callee = st.accounts.get(c.calleeId);
            callee.receivedCall = c.answered > 0;
            backend.deliver(callee, callRecord(c, "e:" + c.from, "n:" + c.to, minutes, status),
                    new Xml("VoipEnd").attr("callId", c.id).attr("timeStamp", c.ended));
            if (c.answered == 0) backend.event(callee, "VoipMissed", c.id, c.from);
            backend.push(callee, "title", c.answered == 0 ? "VoipCancel" : "VoipEnd", "message", "callId=" + c.id);
        }
    }

    private Xml callRecord(Call c, String from, String to, int minutes, int status) {
        return new Xml("CallHistory").attr("activityId", "ac:" + st.next()).attr("callId", c.id).attr("from", from)
                .attr("to", to).attr("minutes", minutes).attr("status", status).attr("timeStamp", c.start);
    }

    // ---- end points ----

    private Object addEndPoint(Req r) {
        Account a = st.auth(r);
        String email = r.get("emailAddress").trim().toLowerCase();
        if (!email.isEmpty()) {
            if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw new Req.Fail("INVALID_EMAIL", "Invalid e-mail address.");
            a.endpoints.put(email, true);
            return ok(endPoints(a));
        }
        String phone = State.e164(r.need("phoneNumber"));
        if (phone.length() < 8) throw new Req.Fail("INVALID_NUMBER", "Invalid number.");
        if (st.numbers.containsKey(phone)) throw new Req.Fail("NUMBER_NOT_ENDPOINT", "A number of this service can't be verified.");
        String key = "p:" + phone;
        a.endpoints.putIfAbsent(key, false);
        a.authCodes.put(key, st.digits(4)); // the app's code entry takes 4 digits (6 only for the campaign OTP)
        return ok(new Xml("EndPoint").attr("phoneNumber", phone).attr("verified", false));
    }

    private Xml endPoints(Account a) {
        Xml c = new Xml("EndPoints");
        for (Map.Entry<String, Boolean> e : a.endpoints.entrySet()) {
            if (!e.getValue()) continue;
            String k = e.getKey();
            if (k.startsWith("p:")) {
                String phone = k.substring(2);
                c.add(new Xml("EndPoint").attr("phoneNumber", phone).attr("encryptedNumber", mask(phone))
                        .attr("country", State.countryOf(phone, "").code).attr("emailAddress", "").attr("encryptedEmail", ""));
            } else {
                c.add(new Xml("EndPoint").attr("phoneNumber", "").attr("encryptedNumber", "").attr("country", "")
                        .attr("emailAddress", k).attr("encryptedEmail", mask(k)));
            }
        }
        return c;
    }

    private static String mask(String s) {
        return s.length() <= 4 ? s : "*".repeat(s.length() - 4) + s.substring(s.length() - 4);
    }

    // ---- numbers ----

    private Xml countries() {
        Xml c = new Xml("Countries");
        for (Country k : State.COUNTRIES.values()) {
            Xml list = new Xml("NumberList");
            for (String type : new String[] {"local", "mobile"}) {
                list.add(new Xml("NumberFeature").attr("numberType", type).attr("supportsVoice", true)
                        .attr("supportsSMS", true).attr("supportsMMS", !k.code.equals("GB")).attr("supportsFax", false)
                        .attr("addressRequirement", requirements(k.code, type).attrs.getOrDefault("addressRequirement", "0"))
                        .attr("requiresBundle", k.code.equals("GB")).attr("canPurchaseNumber", true)
                        .attr("hasAreaCodes", type.equals("local")).attr("numberTier", 1));
            }
            c.add(new Xml("Country").attr("country", k.code).attr("countryName", k.name).attr("canPurchaseNumber", true)
                    .attr("canBeEndpoint", true).attr("canBeUnlimited", k.code.equals("US")).add(list));
        }
        return c;
    }

    /**
     * What buying a number asks for: US numbers nothing, Canadian local numbers an address in
     * Canada (no proof), UK numbers the end user's identity and address, proven by documents.
     */
    private static Xml requirements(String country, String numberType) {
        Xml x = new Xml("NumberRequirements").attr("country", country).attr("numberType", numberType);
        Xml options = new Xml("Options");
        if (country.equals("CA") && numberType.equals("local")) {
            x.attr("code", 1).attr("requiresAddress", 1).attr("addressRequirement", 2);
        } else if (country.equals("GB")) {
            x.attr("code", 2).attr("hasOptions", true).attr("requiresAddress", 1).attr("addressRequirement", 2);
            Xml address = requiredDocument("Address (Proof of Address)",
                    acceptable("utility_bill", "Utility bill", field("address", "Address", "Address", "Address")));
            options.add(option("Individual", "individual",
                    fields(field("first_name", "first_name", "First name", "String"), field("last_name", "last_name", "Last name", "String"),
                            field("email", "email", "Email", "String"), field("birth_date", "birth_date", "Date of birth", "Date")),
                    requiredDocument("Name",
                            acceptable("passport", "Passport", field("first_name", "first_name", "First name", "String"), field("last_name", "last_name", "Last name", "String")),
                            acceptable("id_card", "National ID card", field("first_name", "first_name", "First name", "String"), field("last_name", "last_name", "Last name", "String"))),
                    address.copy()));
            options.add(option("Business", "business",
                    fields(field("business_name", "business_name", "Business name", "String"), field("email", "email", "Email", "String")),
                    requiredDocument("Business registration",
                            acceptable("business_registration", "Certificate of incorporation", field("business_name", "business_name", "Business name", "String"))),
                    address.copy()));
        }
        return x.add(options);
    }

    private static Xml option(String name, String type, Xml fields, Xml... documents) {
        Xml docs = new Xml("RequiredDocuments");
        for (Xml d : documents) docs.add(d);
        return new Xml("Option").attr("name", name).attr("type", type).attr("userType", type).attr("value", type).add(fields).add(docs);
    }

    private static Xml fields(Xml... fields) {
        Xml x = new Xml("Fields");
        for (Xml f : fields) x.add(new Xml("Field").attrs(f.attrs));
        return x;
    }

    private static Xml field(String key, String name, String label, String type) {
        return new Xml("Field").attr("key", key).attr("name", name).attr("label", label).attr("type", type).attr("required", true);
    }

    private static Xml requiredDocument(String name, Xml... acceptable) {
        Xml list = new Xml("AcceptableDocuments");
        for (Xml a : acceptable) list.add(a);
        return new Xml("RequiredDocument").attr("name", name).add(list);
    }

    private static Xml acceptable(String type, String title, Xml... fields) {
        Xml list = new Xml("AcceptableDocumentFields");
        for (Xml f : fields) list.add(new Xml("AcceptableDocumentField").attrs(f.attrs));
        return new Xml("AcceptableDocument").attr("name", type).attr("type", type).attr("title", title).add(list);
    }

    private Object availableAreaCodes(Req r) {
        st.auth(r);
        Country c = State.COUNTRIES.get(r.need("country"));
        if (c == null) throw new Req.Fail("COUNTRY_NOT_SUPPORTED", "Numbers of this country can't be bought.");
        Xml x = new Xml("AreaCodes");
        for (Map.Entry<String, String> e : c.areaCodes.entrySet()) x.add(new Xml("AreaCode").attr("prefix", e.getKey()).attr("state", e.getValue()));
        return ok(x);
    }

    private Object nearbyAreaCodes(Req r) {
        Account a = st.auth(r);
        Country c = State.COUNTRIES.get(a.country);
        Xml x = new Xml("AreaCodes");
        int i = 0;
        for (String prefix : c.areaCodes.keySet()) if (i++ < 3) x.add(new Xml("AreaCode").attr("areaCode", prefix));
        return ok(x);
    }

    private Object availablePhoneNumbers(Req r) {
        Account a = st.auth(r);
        List<String> list = st.forSale(r.need("country"), r.get("areaCode"), r.get("pattern"), r.get("numberType"), r.get("number"));
        list.removeIf(n -> !a.userId.equals(st.reserved.getOrDefault(n, a.userId)));
        if (r.flag("isFree") && a.freeNumberUsed) throw new Req.Fail("FREE_NUMBER_ALREADY_USED", "The free number was claimed already.");
        Xml x = new Xml("PhoneNumbers");
        int free = a.freeNumberUsed ? 0 : 3;
        for (String n : list) x.add(new Xml("Number").attr("freeEligible", free-- > 0).text(n));
        return ok(x);
    }

    private Xml numberXml(Number n) {
        // inUse: the number holds a subscription slot (the app won't deactivate such a number).
        Xml x = new Xml("Number").attr("number", "n:" + n.e164).attr("country", n.country).attr("inUse", n.slot >= 0)
                .attr("isFree", n.free).attr("isTemporary", n.temporary).attr("deleted", n.deleted).attr("createDate", n.created)
                .attr("createTimeStamp", n.created).attr("expirationDate", n.expires).attr("expiryDateTimestamp", n.expires)
                .attr("voiceProvider", 4).attr("commProvider", 1); // calls go through this server (newCall)
        if (n.slot >= 0) x.attr("slot", n.slot).attr("subscription", true);
        return x.attrs(n.settings);
    }

    private Xml userNumbers(Account a) {
        Xml x = new Xml("Numbers");
        for (Number n : st.numbers.values()) if (a.userId.equals(n.owner)) x.add(numberXml(n));
        return x;
    }

    private Xml subscriptionNumbers(Account a) {
        Xml x = new Xml("SubscriptionNumbers");
        if (a.subscription == null) return x;
        for (int slot = 0; slot < st.settings.subscriptionSlots; slot++) {
            String number = "";
            for (Number n : st.numbers.values()) if (a.userId.equals(n.owner) && n.slot == slot) number = "n:" + n.e164;
            x.add(new Xml("SubscriptionNumber").attr("slot", slot).attr("number", number).attr("inUse", !number.isEmpty()));
        }
        return x;
    }

    /** Puts a number on a subscription slot: at once when the slot's subscription is bought, else
     *  the number waits for the slot's store purchase (addReceipt). */
    private Object setUserSubscriptionNumber(Req r) {
        Account a = st.auth(r);
        int slot = r.num("slot", -1);
        if (slot < 0 || slot >= st.settings.subscriptionSlots) throw new Req.Fail("NO_PAIRING_NUMBERS_LEFT", "No free slot.");
        String number = State.e164(r.need("number"));
        Number taken = st.numbers.get(number);
        if (taken != null && !a.userId.equals(taken.owner)) throw new Req.Fail("NUMBER_NOT_AVAILABLE", "This number is no longer available.");
        if (a.subscription == null || !String.valueOf(slot).equals(a.subscription.attrs.get("subscriptionSlot"))) {
            a.slotNumbers.put(slot, number);
            return ok(new Xml("SubscriptionNumber").attr("slot", slot).attr("number", "n:" + number).attr("inUse", false));
        }
        for (Number n : st.numbers.values()) if (a.userId.equals(n.owner) && n.slot == slot) n.slot = -1;
        Number n = st.acquire(a, number, a.country, 30, false);
        n.slot = slot;
        backend.deliver(a, new Xml("AddNumber").attr("number", "n:" + n.e164).attr("timeStamp", now()));
        return ok(numberXml(n));
    }

    private Object cleanNumber(Req r) {
        Account a = st.auth(r);
        Number n = ownedEvenExpired(a, r.need("number"));
        st.numbers.remove(n.e164);
        a.activities.removeIf(x -> n.e164.equals(State.e164(x.attrs.get("from"))) || n.e164.equals(State.e164(x.attrs.get("to"))));
        backend.deliver(a, new Xml("CleanNumber").attr("number", "n:" + n.e164).attr("timeStamp", now()));
        return ok(new Xml("Result"));
    }

    private Object deleteNumber(Req r) {
        Account a = st.auth(r);
        Number n = ownedEvenExpired(a, r.need("number"));
        // deactivated: out of service at once, still listed (deleted) until cleanNumber removes it
        n.deleted = true;
        n.expires = Math.min(n.expires, now());
        backend.deliver(a, new Xml("DeleteNumber").attr("number", "n:" + n.e164).attr("timeStamp", now()));
        return ok(new Xml("Result"));
    }

    private Number ownedEvenExpired(Account a, String number) {
        Number n = st.numbers.get(State.e164(number));
        if (n == null || !a.userId.equals(n.owner)) throw new Req.Fail("INVALID_NUMBER", "This number is not yours.");
        return n;
    }

    private Object updateNumberInfo(Req r) {
        Account a = st.auth(r);
        Number n = ownedEvenExpired(a, r.need("number"));
        n.settings.put(r.need("settingName"), r.get("settingValue"));
        return ok(numberXml(n));
    }

    private Object updateVoiceMailGreeting(Req r) {
        Account a = st.auth(r);
        Number n = ownedEvenExpired(a, r.need("number"));
        if (r.files.isEmpty()) {
            n.settings.put("voiceMailGreeting", "");
        } else {
            String key = "av-media:" + st.next();
            st.media.put(key, r.files.get(0));
            n.settings.put("voiceMailGreeting", key);
        }
        return ok(numberXml(n));
    }

    private static Xml blocked(Account a) {
        Xml x = new Xml("BlockedNumbers");
        // In the app's spelling of an outside number, as it blocks and compares them.
        for (String n : a.blocked) x.add(new Xml("BlockedNumber").attr("number", "e:" + n));
        return x;
    }

    // ---- store, credits, top-up ----

    private Object getAvailableProducts(Req r) {
        Account a = st.auth(r);
        boolean subs = r.flag("subscription"), data = r.flag("dataPlans"), adfree = r.flag("isAdsRemoval");
        Xml x = new Xml("Products");
        for (Product p : State.PRODUCTS.values()) {
            boolean include = data ? p.type.equals("dataPlan")
                    : adfree ? p.type.equals("adsRemoval")
                    : subs ? p.subscription
                    : !p.subscription && !p.type.equals("dataPlan") && !p.type.equals("adsRemoval");
            // Unlimited plans only for a user with unlimited access (isCurrentlyUnlimited).
            if (!include || p.id.contains(".u.") && a.subscription == null) continue;
            // productName is the store's name for the product (the ad-free pass matches store details by it).
            Xml px = new Xml("Product").attr("id", p.id).attr("productId", p.id).attr("productName", p.id)
                    .attr("description", p.name).attr("productType", p.type).attr("price", p.price).attr("currency", "USD")
                    .attr("revenue", Math.round(Double.parseDouble(p.price) * 100))
                    .attr("credits", p.credits).attr("minutes", p.minutes).attr("texts", p.texts)
                    .attr("dataAmount", dataBytes(p))
                    // planType is a PlanType code (0 global, 2 local)
                    .attr("periodUnit", p.periodUnit()).attr("periodCount", p.periodCount()).attr("trialType", p.trialType)
                    .attr("planType", p.id.contains(".global.") ? 0 : 2).attr("planCode", p.id)
                    .attr("regionId", p.type.equals("dataPlan") ? p.id : "")
                    .attr("isSubscription", p.subscription).attr("requiresNumber", p.requiresNumber).attr("premiumLookups", p.subscription);
            if (p.type.equals("number")) {
                // A number package: how many months it adds, read by the store page's rows.
                px.attr("numberDuration", Math.max(1, p.days / 30)).attr("addsNewNumber", true).attr("renewsNumber", true);
            }
            if (p.type.equals("dataPlan")) {
                Xml countries = new Xml("DataPlanCountries");
                for (String cc : p.id.contains(".global.") ? State.COUNTRIES.keySet() : List.of("US")) countries.add(new Xml("Country").attr("countryCode", cc));
                px.add(countries);
            }
            x.add(px);
        }
        String token = Integer.toHexString(x.toString().hashCode());
        x.attr("token", token).attr("fromCache", token.equals(r.get("hash")));
        return ok(x);
    }

    private Object purchasePackage(Req r) {
        Account a = st.auth(r);
        String id = r.need("packageId");
        int[] p = State.PACKAGES.get(id);
        if (p == null) throw new Req.Fail("ERROR", "Unknown package " + id);
        if (id.equals("freeNumber") && a.freeNumberUsed) throw new Req.Fail("FREE_NUMBER_ALREADY_USED", "The free number was claimed already.");
        if (p[3] > 0 && r.get("number").isEmpty()) throw new Req.Fail("INVALID_NUMBER", "Choose a number first.");
        if (a.credits < p[0]) throw new Req.Fail("INSUFFICIENT_CREDITS", "Not enough credits.");
        if (p[3] > 0) checkRequirements(a, r);
        Number n = null;
        if (p[3] > 0) {
            n = st.acquire(a, r.get("number"), a.country, id.equals("freeNumber") ? st.settings.freeNumberDays : p[3], id.equals("freeNumber"));
        }
        a.credits -= p[0];
        Pool pool = a.pool(n == null ? a.country : n.country);
        pool.texts += p[1];
        pool.minutes += p[2];
        if (id.equals("freeNumber")) a.freeNumberUsed = true;
        List<Xml> acts = new ArrayList<>();
        if (n != null) acts.add(new Xml("AddNumber").attr("number", "n:" + n.e164).attr("timeStamp", now()));
        acts.addAll(consumables(n == null ? a.country : n.country, p[1], p[2]));
        if (p[0] > 0) acts.add(creditHistory(a, -p[0]));
        backend.deliver(a, acts.toArray(new Xml[0]));
        Xml out = new Xml("Purchase").attr("packageId", id).attr("credits", a.credits);
        if (n != null) out.add(numberXml(n));
        return ok(out);
    }

    /**
     * ConsumablesChanged activities as the app reads them: one per pool counter that changed
     * (country, name "texts" or "minutes", value = the change, which the app adds to its stored
     * pool), or a bare one when none did, which only has the app fetch the user info again.
     */
    static List<Xml> consumables(String country, int texts, int minutes) {
        List<Xml> list = new ArrayList<>();
        if (texts != 0) list.add(new Xml("ConsumablesChanged").attr("country", country).attr("name", "texts").attr("value", texts).attr("timeStamp", now()));
        if (minutes != 0) list.add(new Xml("ConsumablesChanged").attr("country", country).attr("name", "minutes").attr("value", minutes).attr("timeStamp", now()));
        if (list.isEmpty()) list.add(new Xml("ConsumablesChanged").attr("timeStamp", now()));
        return list;
    }

    private Xml creditHistory(Account a, int change) {
        return new Xml("CreditHistory").attr("activityId", "ac:" + st.next()).attr("newCreditAmount", change)
                .attr("credits", a.credits).attr("timeStamp", now());
    }

    private Object addReceipt(Req r) {
        Account a = st.auth(r);
        String receipt = r.need("receiptData");
        String productId = Receipts.verify(receipt);
        String token = Receipts.field(receipt, "purchaseToken");
        if (st.receiptOwners.containsKey(token)) {
            throw new Req.Fail("RECEIPT_ERROR_NO_NEW_TRANSACTIONS", "This purchase was credited already.");
        }
        Product product = State.PRODUCTS.get(productId);
        if (product != null && product.requiresNumber) checkRequirements(a, r);
        credit(a, productId, token, r.get("number"), a.country);
        return ok(new Xml("Receipt").attr("productId", productId).attr("credits", a.credits));
    }

    /**
     * A new number must meet what its country asks for (requirements): an approved identity bundle
     * of the user for that country, or an address of the user. Renewing an owned number asks nothing.
     */
    private void checkRequirements(Account a, Req r) {
        String e = State.e164(r.get("number"));
        if (e.isEmpty() || st.numbers.containsKey(e)) return;
        String country = State.countryOf(e, "").code;
        Xml req = requirements(country, r.get("numberType"));
        if ("true".equals(req.attrs.get("hasOptions"))) {
            Xml b = a.bundles.get(r.get("bundleId"));
            if (b == null || !"3".equals(b.attrs.get("status")) || !country.equals(b.attrs.get("country"))) {
                throw new Req.Fail("IDENTITY_CHECK_REQUIRED", "This number needs an approved identity profile.");
            }
        } else if (!"0".equals(req.attrs.getOrDefault("requiresAddress", "0")) && !a.addresses.containsKey(r.get("addressId"))) {
            throw new Req.Fail("INVALID_ADDRESSID", "This number needs an address.");
        }
    }

    /** Credits a verified store purchase to the account and tells its sockets. */
    private void credit(Account a, String productId, String token, String number, String country) {
        Product p = State.product(productId);
        if (p == null) throw new Req.Fail("BILLING_ERROR", "Unknown product " + productId);
        int slot = State.slotOf(productId);
        st.receiptOwners.put(token, a.userId);
        a.receipts.add(token);
        a.numPurchases++;
        List<Xml> acts = new ArrayList<>();
        Number n = null;
        String slotNumber = a.slotNumbers.remove(slot);
        if (number.isEmpty() && slotNumber != null) number = slotNumber;
        if (p.requiresNumber && !number.isEmpty()) {
            n = st.acquire(a, number, country, p.days, false);
            acts.add(new Xml("AddNumber").attr("number", "n:" + n.e164).attr("timeStamp", now()));
        }
        Pool pool = a.pool(n == null ? a.country : n.country);
        pool.texts += p.texts;
        pool.minutes += p.minutes;
        a.credits += p.credits;
        if (p.credits > 0) acts.add(creditHistory(a, p.credits));
        if (p.type.equals("adsRemoval")) {
            a.hideAdsUntil = Math.max(now(), a.hideAdsUntil) + p.days * 86_400_000L;
            acts.add(new Xml("UserSetting").attr("name", "hideAdsExpirationDate").attr("value", a.hideAdsUntil).attr("timeStamp", now()));
        }
        if (p.subscription) {
            a.subscription = new Xml("Subscription").attr("description", p.name).attr("subscriptionId", "s:" + st.next())
                    .attr("subscriptionSlot", n == null ? "" : String.valueOf(Math.max(slot, 0))).attr("subscriptionMinutesLeft", p.minutes)
                    .attr("subscriptionTextsLeft", p.texts).attr("subscriptionEndDate", now() + p.days * 86_400_000L)
                    .attr("subscriptionNumber", n == null ? "" : "n:" + n.e164).attr("subscriptionProductId", p.id)
                    .attr("subscriptionPlatform", "google").attr("price", p.price).attr("subscriptionAutoRenewStatus", "1");
            if (n != null) n.slot = Math.max(slot, 0);
            acts.add(new Xml("Subscription").attr("activityId", "ac:" + st.next()).attr("productId", p.id).attr("timeStamp", now()));
        }
        acts.addAll(consumables(n == null ? a.country : n.country, p.texts, p.minutes));
        backend.deliver(a, acts.toArray(new Xml[0]));
    }

    private Object promotionalOffers(Req r) {
        Account a = st.auth(r);
        Xml x = new Xml("PromotionalOffersWithNumbers");
        long soon = now() + st.settings.promoOfferDays * 86_400_000L;
        for (Number n : st.numbers.values()) {
            if (!a.userId.equals(n.owner) || n.expires > soon) continue;
            x.add(new Xml("PromotionalOffersWithNumber").attr("number", "n:" + n.e164).attr("nthNotificationSent", 1)
                    // The store's offer on the monthly number plan (its offer id as the billing stand-in holds it).
                    .add(new Xml("PromotionalOffers").add(new Xml("PromotionalOffer").attr("productId", "plan.global.monthly_{slot}")
                            .attr("offerId", "winback-monthly").attr("price", "4.99"))));
        }
        return ok(x);
    }

    private boolean topupEligible(Account a) {
        int texts = 0;
        for (Pool p : a.pools.values()) texts += p.texts;
        return texts == 0 && a.credits == 0 && now() - a.lastTopup >= st.settings.topupIntervalMs;
    }

    private Object topup(Req r) {
        Account a = st.auth(r);
        if (!topupEligible(a)) throw new Req.Fail("TOPUP_NOT_AVAILABLE_YET", "No free texts yet.");
        a.lastTopup = now();
        a.pool(a.country).texts += st.settings.topupTexts;
        backend.deliver(a, consumables(a.country, st.settings.topupTexts, 0).toArray(new Xml[0]));
        return ok(new Xml("Topup").attr("texts", st.settings.topupTexts).attr("lastTopup", a.lastTopup));
    }

    // ---- identity and address proof ----

    private Object addAddress(Req r) {
        Account a = st.auth(r);
        for (String k : new String[] {"name", "street", "city", "postalCode", "country"}) {
            if (r.get(k).trim().isEmpty()) throw new Req.Fail("INVALID_ADDRESS", "The address is missing " + k + ".");
        }
        String id = "a:" + st.next();
        Xml x = new Xml("Address").attr("addressId", id);
        for (String k : new String[] {"name", "street", "city", "region", "postalCode", "country"}) x.attr(k, r.get(k));
        x.attr("deleted", false);
        a.addresses.put(id, x);
        return ok(x.copy());
    }

    private Object deleteAddress(Req r) {
        Account a = st.auth(r);
        String id = r.need("addressId");
        if (!a.addresses.containsKey(id)) throw new Req.Fail("INVALID_ADDRESSID", "No such address.");
        for (Xml b : a.bundles.values()) if (id.equals(b.attrs.get("addressId"))) throw new Req.Fail("ADDRESS_IN_USE", "A bundle uses this address.");
        a.addresses.remove(id);
        return ok(new Xml("Result"));
    }

    private static Xml attributes(Map<String, String> values) {
        Xml x = new Xml("Attributes");
        for (Map.Entry<String, String> e : values.entrySet()) x.add(new Xml("Attribute").attr("name", e.getKey()).attr("value", e.getValue()).attr("description", ""));
        return x;
    }

    private static Map<String, String> attributePairs(Req r) {
        Map<String, String> m = r.pairs("attributeCount", "attributeName", "attributeValue");
        if (m.isEmpty()) m = r.pairs("attributeCount", "attribute", "value");
        return m;
    }

    private Object addEndUser(Req r) {
        Account a = st.auth(r);
        String id = "eui:" + st.next();
        Xml x = new Xml("EndUserInfo").attr("description", r.get("description")).attr("endUserId", id)
                .attr("userType", r.get("userType")).attr("createDate", now()).add(attributes(attributePairs(r)));
        a.endUsers.put(id, x);
        return ok(x.copy());
    }

    private Object addDocument(Req r) {
        Account a = st.auth(r);
        if (r.files.isEmpty()) throw new Req.Fail("INVALID_DOCUMENT_IMAGE", "The document has no image.");
        String id = "di:" + st.next();
        for (byte[] f : r.files) st.media.put("av-media:" + id + ":" + st.next(), f);
        Xml x = new Xml("Document").attr("description", r.get("description")).attr("documentId", id)
                .attr("type", r.get("type")).attr("createDate", now()).attr("status", 1).add(attributes(attributePairs(r)));
        a.documents.put(id, x);
        return ok(x.copy());
    }

    private Object addBundle(Req r) {
        Account a = st.auth(r);
        String endUserId = r.need("endUserId");
        Xml endUser = a.endUsers.get(endUserId);
        if (endUser == null) throw new Req.Fail("ERROR", "No such end user.");
        String addressId = r.get("addressId");
        if (!addressId.isEmpty() && !a.addresses.containsKey(addressId)) throw new Req.Fail("INVALID_ADDRESSID", "No such address.");
        Xml docs = new Xml("Documents");
        for (int i = 0; i < r.num("documentCount", 0); i++) {
            Xml d = a.documents.get(r.get("documentId" + i));
            if (d != null) docs.add(d.copy());
        }
        String pending = State.e164(r.get("number"));
        if (!pending.isEmpty()) {
            if (st.numbers.containsKey(pending) || !a.userId.equals(st.reserved.getOrDefault(pending, a.userId))) {
                throw new Req.Fail("NUMBER_NOT_AVAILABLE", "This number is no longer available.");
            }
            st.reserved.put(pending, a.userId); // kept for the user while the profile is reviewed
        }
        String id = "bu:" + st.next();
        Xml b = new Xml("Bundle").attr("description", r.get("description")).attr("bundleId", id)
                .attr("numberType", r.get("numberType")).attr("country", r.get("country")).attr("pendingNumber", r.get("number"))
                .attr("addressId", addressId).attr("createDate", now()).attr("status", 1).attr("errorMessage", "")
                .add(endUser.copy()).add(docs);
        a.bundles.put(id, b);
        backend.event(a, "BundleStatusChanged", id, "1");
        return ok(b.copy());
    }

    private Object deleteBundle(Req r) {
        Account a = st.auth(r);
        Xml b = a.bundles.get(r.need("bundleId"));
        if (b != null) st.reserved.remove(State.e164(b.attrs.get("pendingNumber")), a.userId);
        return remove(a.bundles, r.need("bundleId"));
    }

    private Object updateBundle(Req r) {
        Account a = st.auth(r);
        Xml b = a.bundles.get(r.need("bundleId"));
        if (b == null) throw new Req.Fail("ERROR", "No such bundle.");
        b.attrs(r.pairs("settingCount", "settingName", "settingValue"));
        return ok(b.copy());
    }

    // ---- eSIM data plans ----
    // A plan's subscriptionId is its product's id (the app finds the product, the renewal history
    // and its own plans by it); the payment platform's subscription is a separate "dps:" id.

    /** A device id the app sends ("du:" and the device's id) that no setting refuses. */
    private boolean esimCapable(String esdid) {
        return esdid.startsWith("du:") && esdid.length() > 3 && !st.settings.esimRefusedDevices.contains(esdid);
    }

    private static long dataBytes(Product p) {
        if (!p.type.equals("dataPlan")) return 0;
        return (p.id.contains("5gb") ? 5L : 1L) << 30;
    }

    private Xml sim(Account a, String esdid) {
        if (!esimCapable(esdid)) throw new Req.Fail("ERROR", "This device can't hold an eSIM.");
        return a.sims.computeIfAbsent(esdid, k -> new Xml("Sim").attr("simId", "sim:" + st.next())
                .attr("iccid", "8901" + st.digits(15)).attr("status", "1").attr("matchingId", st.secret(""))
                .attr("esdid", esdid).attr("lpa", "LPA:1$esim.invalid$" + k.substring(3)).attr("qrcode", "")
                .attr("provisionedTimestamp", now())
                .add(new Xml("ActivePlans")).add(new Xml("PendingPlans")).add(new Xml("InactivePlans")).add(new Xml("ArchivedPlans")));
    }

    private static Xml child(Xml x, String name) {
        for (Xml c : x.children) if (c.name.equals(name)) return c;
        throw new IllegalStateException(name);
    }

    private Object getSims(Req r) {
        Account a = st.auth(r);
        String esdid = r.get("esdid");
        boolean archive = r.flag("isArchivedPlans");
        int page = r.num("page", 1), size = r.num("pageSize", Integer.MAX_VALUE);
        Xml out = new Xml("Sims");
        for (Xml s : a.sims.values()) {
            if (!esdid.isEmpty() && !esdid.equals(s.attrs.get("esdid"))) continue;
            Xml copy = s.copy();
            List<Xml> archived = child(copy, "ArchivedPlans").children;
            if (archive) {
                // pages count from 1, newest plan first
                List<Xml> newest = new ArrayList<>(archived);
                java.util.Collections.reverse(newest);
                long from = Math.min(newest.size(), Math.max(0L, (long) (page - 1) * size));
                archived.clear();
                archived.addAll(newest.subList((int) from, (int) Math.min(newest.size(), from + size)));
            } else {
                archived.clear();
            }
            out.add(copy);
        }
        return ok(out);
    }

    /** A plan of the product on a SIM; status and balance are set by the caller. */
    private Xml plan(String tag, Product p, boolean autoRenew, int provisionedAs) {
        long bytes = dataBytes(p);
        return new Xml(tag).attr("currentDataPlanInstanceId", "dpi:" + st.next()).attr("simSubscriptionInstanceId", "ssi:" + st.next())
                .attr("dataPlanId", p.id).attr("initialBalance", bytes).attr("currentBalance", bytes).attr("planName", p.name)
                .attr("subscriptionId", p.id).attr("dataPlanType", p.id.contains(".global.") ? 0 : 2)
                .attr("expiryTimestamp", now() + p.days * 86_400_000L).attr("duration", p.days).attr("durationUnit", "1")
                .attr("lastUpdated", now()).attr("isAutoRenew", autoRenew).attr("wasAutoRenewSubscription", autoRenew)
                .attr("dataPlanRenewalStatus", autoRenew ? 0 : 2).attr("dataPlanProvisionedAsType", provisionedAs)
                .attr("purchaseDate", now());
    }

    private void renewal(Account a, String subscriptionId, int provisionedAs, boolean start) {
        a.renewals.add(new Xml("RenewalEntry").attr("date", now()).attr("transactionId", "tx:" + st.next())
                .attr("isSubscriptionStart", start).attr("dataPlanProvisionedAsType", provisionedAs)
                .attr("subscriptionId", subscriptionId));
    }

    /** The plan of a product in one of a SIM's lists, or null. */
    private static Xml findPlan(Xml sim, String list, String subscriptionId) {
        for (Xml p : child(sim, list).children) if (subscriptionId.equals(p.attrs.get("subscriptionId"))) return p;
        return null;
    }

    /** Creates the platform subscription; the plan waits (pending) until the checkout is paid. */
    private Object createSubscription(Req r) {
        Account a = st.auth(r);
        Product p = State.PRODUCTS.get(r.need("platformPriceId"));
        if (p == null || !p.type.equals("dataPlan")) throw new Req.Fail("ERROR", "Unknown data plan.");
        String esdid = r.need("esdid");
        boolean newSim = !a.sims.containsKey(esdid);
        Xml sim = sim(a, esdid);
        if (findPlan(sim, "ActivePlans", p.id) != null || findPlan(sim, "PendingPlans", p.id) != null) {
            throw new Req.Fail("ERROR", "This plan is on the SIM already.");
        }
        boolean oneTime = r.flag("isOneTime");
        int provisionedAs = newSim ? (oneTime ? 4 : 0) : (oneTime ? 5 : 1);
        Xml pending = plan("PendingPlan", p, !oneTime, provisionedAs);
        child(sim, "PendingPlans").add(pending);
        String platformId = "dps:" + st.next();
        a.checkouts.put(platformId, esdid);
        return ok(new Xml("Subscription").attr("platformSubscriptionId", platformId)
                .attr("platformClientSecret", st.secret("pcs_")).attr("platformCustomerId", a.userId));
    }

    /** The payment platform reports the user's checkouts paid: their pending plans become active. */
    void completeCheckouts(Account a) {
        for (String esdid : a.checkouts.values()) {
            Xml sim = a.sims.get(esdid);
            List<Xml> pending = child(sim, "PendingPlans").children;
            for (Xml p : new ArrayList<>(pending)) {
                pending.remove(p);
                Xml old = findPlan(sim, "InactivePlans", p.attrs.get("subscriptionId"));
                if (old != null) child(sim, "InactivePlans").children.remove(old);
                Xml active = new Xml("ActivePlan").attrs(p.attrs).attr("status", 1).attr("lastUpdated", now());
                child(sim, "ActivePlans").add(active);
                String sub = p.attrs.get("subscriptionId");
                renewal(a, sub, Integer.parseInt(p.attrs.get("dataPlanProvisionedAsType")), true);
                backend.event(a, "DataPlanAdded", sub, p.attrs.get("planName"));
                backend.push(a, "title", "DataPlanAdded", "message", "Your " + p.attrs.get("planName") + " plan is active.",
                        "simId", sim.attrs.get("simId"));
            }
        }
        a.checkouts.clear();
    }

    /** The network reports data used on the device's active plans, oldest plan first. */
    void useData(Account a, String esdid, long bytes) {
        Xml sim = a.sims.get(esdid);
        if (sim == null) return;
        for (Xml p : new ArrayList<>(child(sim, "ActivePlans").children)) {
            if (bytes <= 0) break;
            long initial = Long.parseLong(p.attrs.get("initialBalance"));
            long before = Long.parseLong(p.attrs.get("currentBalance"));
            long after = Math.max(0, before - bytes);
            bytes -= before - after;
            // a balance update is not a plan change: lastUpdated moves only when the status does
            p.attr("currentBalance", after).attr("balanceTimestamp", now());
            String sub = p.attrs.get("subscriptionId");
            long threshold = initial * st.settings.dataThresholdPercent / 100;
            if (after == 0) {
                child(sim, "ActivePlans").children.remove(p);
                Xml ended = new Xml("InactivePlan").attrs(p.attrs).attr("status", 5).attr("lastUpdated", now());
                child(sim, "InactivePlans").add(ended);
                child(sim, "ArchivedPlans").add(new Xml("ArchivedPlan").attrs(ended.attrs));
                backend.event(a, "DataPlanDepleted", sub, p.attrs.get("planName"));
                backend.push(a, "title", "DataPlanDepleted", "message", "Your " + p.attrs.get("planName") + " plan is used up.",
                        "simId", sim.attrs.get("simId"));
            } else if (after <= threshold && before > threshold) {
                p.attr("status", 4).attr("lastUpdated", now());
                backend.event(a, "DataPlanThresholdExceeded", sub, p.attrs.get("planName"));
                backend.push(a, "title", "DataPlanThresholdExceeded", "message", "Your " + p.attrs.get("planName") + " plan is running low.",
                        "simId", sim.attrs.get("simId"));
            }
        }
    }

    private Object changeAutoRenewal(Req r) {
        Account a = st.auth(r);
        Xml sim = a.sims.get(r.need("esdid"));
        Xml p = sim == null ? null : findPlan(sim, "ActivePlans", r.need("subscriptionId"));
        if (p == null) throw new Req.Fail("ERROR", "No such plan.");
        boolean auto = r.flag("isAutoRenew");
        p.attr("isAutoRenew", auto).attr("wasAutoRenewSubscription", auto).attr("dataPlanRenewalStatus", auto ? 0 : 1)
                .attr("lastUpdated", now());
        return ok(p.copy());
    }

    /** Adds the product's data to its active plan, or starts its ended plan again. */
    private Object manualTopUp(Req r) {
        Account a = st.auth(r);
        Product product = State.PRODUCTS.get(r.need("platformPriceId"));
        if (product == null || !product.type.equals("dataPlan")) throw new Req.Fail("ERROR", "Unknown data plan.");
        Xml sim = a.sims.get(r.need("esdid"));
        if (sim == null) throw new Req.Fail("ERROR", "No such SIM.");
        int provisionedAs = r.flag("isOneTime") ? 6 : 3;
        Xml p = findPlan(sim, "ActivePlans", product.id);
        if (p != null) {
            p.attr("currentBalance", Long.parseLong(p.attrs.get("currentBalance")) + dataBytes(product))
                    .attr("initialBalance", Long.parseLong(p.attrs.get("initialBalance")) + dataBytes(product))
                    .attr("expiryTimestamp", Math.max(now(), Long.parseLong(p.attrs.get("expiryTimestamp"))) + product.days * 86_400_000L);
        } else {
            Xml ended = findPlan(sim, "InactivePlans", product.id);
            if (ended == null) throw new Req.Fail("ERROR", "No such plan.");
            child(sim, "InactivePlans").children.remove(ended);
            p = plan("ActivePlan", product, Boolean.parseBoolean(ended.attrs.get("isAutoRenew")), provisionedAs);
            child(sim, "ActivePlans").add(p);
        }
        p.attr("status", 1).attr("lastUpdated", now()).attr("dataPlanProvisionedAsType", provisionedAs);
        renewal(a, product.id, provisionedAs, false);
        backend.event(a, "DataPlanRenewing", product.id, product.name);
        return ok(p.copy());
    }

    /** A troubleshooting guide as the JSON the app parses (TroubleshootInstructions). */
    private static String troubleshootGuide(String name) {
        String[] g = State.TROUBLESHOOT_GUIDES.get(name);
        StringBuilder sb = new StringBuilder("{\"description\":").append(quote(g[0])).append(",\"steps\":[");
        for (int i = 1; i + 2 < g.length; i += 3) {
            if (i > 1) sb.append(',');
            sb.append("{\"title\":").append(quote(g[i])).append(",\"description\":")
                    .append(quote(g[i + 1])).append(",\"solution\":").append(quote(g[i + 2])).append('}');
        }
        return sb.append("]}").toString();
    }

    private static String quote(String s) {
        return '"' + s.replace("\\", "\\\\").replace("\"", "\\\"") + '"';
    }

    /** A subscription's renewals, newest first, in pages counted from 1; the oldest is the last entry. */
    private Object renewalHistory(Req r) {
        Account a = st.auth(r);
        String sub = r.need("subscriptionId");
        List<Xml> entries = new ArrayList<>();
        for (int i = a.renewals.size() - 1; i >= 0; i--) if (sub.equals(a.renewals.get(i).attrs.get("subscriptionId"))) entries.add(a.renewals.get(i));
        int size = r.num("pageSize", 20), page = Math.max(1, r.num("page", 1));
        int from = Math.min(entries.size(), (page - 1) * size);
        Xml out = new Xml("RenewalHistory");
        for (int i = from; i < Math.min(entries.size(), from + size); i++) {
            out.add(entries.get(i).copy().attr("isLastEntry", i == entries.size() - 1));
        }
        return ok(out);
    }
}
