/*
 * Static helpers over the stored user numbers, country pools, contacts, resources and phone-number
 * parsing. Most lookups walk the user-numbers tree from PrefsRegistry and compare each entry's
 * "number" string. findUserPhoner resolves the current number and, when it cannot find it, falls
 * back to an anonymous-prefixed entry and saves that as current. Pool queries go through findPool.
 * Display text goes through formatNumber, which handles id prefixes before parsing with
 * libphonenumber. refreshAndRun, switchAndRun and clearCacheAndRun form one chain that sends a new
 * push token, registers the device and then records the token.
 */
package app.util;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.ContactsContract;
import android.util.TypedValue;

import androidx.core.content.res.ResourcesCompat;

import app.analytics.NotificationSound;
import app.analytics.RingtoneSound;
import app.analytics.Tuple;
import app.analytics.VoipCall;

import com.renrino.phoner.PhonerApplication;
import com.renrino.phoner.call.ui.VoipCallActivity;
import com.renrino.phoner.ui.main.BaseActivity;
import com.renrino.phonerengine.PhonerObject;
import com.renrino.phonerengine.responses.AddressesResponse;
import com.renrino.phonerengine.responses.PoolsResponse;

import app.activity.ActivityProcessor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import api.core.ApiException;
import api.core.CallAction;
import api.core.ClientPreferences;
import api.core.IdPrefix;
import api.core.StringUtilsKt;
import api.core.PhonerApplicationBase;
import api.core.SettingKey;

import api.sim.ApiClients;

import app.extensions.TextExtensionsKt;
import app.prefs.PrefsRegistry;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber.PhoneNumber;

public class PhoneUtils
{
	/**
	 * Built on the first call to getDocumentIconResId and kept afterwards; maps document type keys
	 * to drawable names.
	 */
	private static HashMap<String, String> documentIconMap;

	public static Drawable getThemeDrawable(int resId, Resources.Theme theme)
	{
		Resources res = getApp().getResources();
		return ResourcesCompat.getDrawable(res, resId, theme);
	}

	// show the top 6 countries
	public static List<String> getTopCountries()
	{
		// Holds a use count per country code; a null map yields an empty list.
		HashMap<String, Integer> counts = PrefsRegistry.getAppPreferences().getFavoriteCountries();
		if (counts == null)
			return Collections.emptyList();

		List<String> order = new ArrayList<>(counts.keySet());

		// sort the keys by value (the count) in descending order
		Collections.sort(order, (a, b) -> compareByValueDesc(counts, a, b));

		final int MAX_ITEMS = 6;
		// The stable sort keeps tied counts in HashMap iteration order. With 8 countries the first
		// 6 of the sorted list come back as a subList view; with 6 or fewer the whole list is
		// returned.
		if (counts.size() <= MAX_ITEMS)
			return order;
		return order.subList(0, MAX_ITEMS);
	}

	public static String getDisplayName(String unformattedNumber)
	{
		// Falls back to the international format both when no stored number matches and when the
		// matching entry has an empty name.
		PhonerObject phoner = findPhonerObject(unformattedNumber);
		if (phoner == null)
			return formatInternational(unformattedNumber);

		String name = phoner.getString("name", "");
		return name.isEmpty() ? formatInternational(unformattedNumber) : name;
	}

	public static String getNumberName(String unformattedNumber)
	{
		PhonerObject phoner = findPhonerObject(unformattedNumber);
		return phoner == null ? "" : phoner.getString("name", "");
	}

	public static PhonerObject findPhonerObject(String unformattedNumber)
	{
		// Matches by exact string equality. Null or empty input and a missing tree both give null.
		if (unformattedNumber == null || unformattedNumber.isEmpty())
			return null;

		PhonerObject userNumbers = PrefsRegistry.getUserNumbersPrefs().getUserNumbers();
		if (userNumbers == null)
			return null;

		for (int i = 0; i < userNumbers.getChildCount(); i++) {
			PhonerObject num = userNumbers.getChildAt(i);
			String compare = num.getString("number", "");
			if (compare.equals(unformattedNumber))
				return num;
		}
		return null;
	}

	public static int getNotificationSound(String unformattedNumber)
	{
		// Null or empty numbers skip the per-number setting and use the default sound's raw
		// resource.
		if (unformattedNumber == null || StringUtils.isNullOrEmpty(unformattedNumber))
			return NotificationSound.DEFAULT_SOUND.getRawResId();
		String sound = PrefsRegistry.getUserNumbersPrefs().getNumberSetting(unformattedNumber, SettingKey.NOTIFICATION_SOUND);
		return NotificationSound.find(sound).getRawResId();
	}

	public static int getRingtone(String unformattedNumber)
	{
		if (unformattedNumber == null || StringUtils.isNullOrEmpty(unformattedNumber))
			return RingtoneSound.DEFAULT_SOUND.getRawResId();
		String ringtone = PrefsRegistry.getUserNumbersPrefs().getNumberSetting(unformattedNumber, SettingKey.RINGTONE);
		return RingtoneSound.find(ringtone).getRawResId();
	}

	private static PoolsResponse.Pool findPool(String countryCode)
	{
		// Null when no pools are stored or the list is empty. Otherwise the first pool whose
		// country equals countryCode ignoring case is returned, so "us" matches "US".
		PoolsResponse pools = PrefsRegistry.getUserStorage().getPoolsResponse();
		if (pools == null || pools.getPool().size() == 0)
			return null;

		// iterate to find the correct pool for the country code
		for (PoolsResponse.Pool p : pools.getPool()) {
			if (p.getCountry().equalsIgnoreCase(countryCode))
				return p;
		}
		return null;
	}

	public static int getDocumentIconResId(String documentImage)
	{
		// since this is the only location where the map of images is built
		if (documentIconMap == null) {
			documentIconMap = new HashMap<>();
			documentIconMap.put("employment_pass", "identity_pass");
			documentIconMap.put("tax_document", "doc_w_seal");
			documentIconMap.put("court_register", "doc_w_seal");
			documentIconMap.put("business_registration", "doc_w_seal");
			documentIconMap.put("certificate_special_permanent_resident", "doc_w_photo");
			documentIconMap.put("certificate_driving_record", "doc_w_photo");
			documentIconMap.put("residence_permit", "doc_w_photo");
			documentIconMap.put("drivers_license", "drivers_license");
			documentIconMap.put("rental_receipt", "doc_plain");
			documentIconMap.put("utility_bill", "utility_bill");
			documentIconMap.put("corporate_registry", "doc_w_seal");
			documentIconMap.put("title_deed", "doc_w_seal");
			documentIconMap.put("national_id_card", "identity_pass");
			documentIconMap.put("seal_certificate_call_transfer_service_agreement", "doc_w_seal");
			documentIconMap.put("maternity_passbook", "doc_w_photo");
			documentIconMap.put("commercial_registrar_excerpt", "doc_w_seal");
			documentIconMap.put("government_issued_document", "doc_w_seal");
			documentIconMap.put("company_seal_certificate", "doc_w_seal");
			documentIconMap.put("visa", "doc_w_photo");
			documentIconMap.put("health_insurance_certificate", "doc_plain");
			documentIconMap.put("passport", "passport");
			documentIconMap.put("power_of_attorney", "doc_w_seal");
			documentIconMap.put("personal_id_card", "doc_w_photo");
			documentIconMap.put("letter_of_authorization", "doc_w_seal");
			documentIconMap.put("company_by_laws", "doc_w_seal");
			documentIconMap.put("bank_statement", "doc_w_seal");
			documentIconMap.put("student_id", "doc_w_photo");
			documentIconMap.put("work_permit", "doc_w_photo");
		}

		// unknown documents fall back to the plain icon
		String drawableName = "";
		// Unknown types resolve to doc_plain. getIdentifier searches this app's drawables by name
		// and returns 0 if no such drawable exists.
		if (documentIconMap.containsKey(documentImage))
			drawableName = documentIconMap.get(documentImage);
		else
			drawableName = "doc_plain";

		Context context = PhonerApplicationBase.getInstance();
		return context.getResources().getIdentifier("drawable/" + drawableName, null, context.getPackageName());
	}

	public static String getUserCountry()
	{
		PhonerObject userInfo = ClientPreferences.getUserInfo();
		if (userInfo == null)
			return null;

		String code = userInfo.getString("country", "");
		// An empty stored country is treated like missing user info, so callers see either null or
		// a non-empty code.
		if (code.isEmpty())
			return null;
		return code;
	}

	// Get the minute pool limit based on country
	public static int getPoolMin(String country)
	{
		PoolsResponse.Pool pool = findPool(country);
		// With no pool for the country, this returns 1 if any pools are stored and 0 if none are,
		// so callers can tell the two cases apart.
		if (pool == null) {
			if (PrefsRegistry.getUserStorage().hasPools())
				return 1;
			else
				return 0;
		}

		return StringUtilsKt.asIntOrZero(pool.getMinutes());
	}

	public static int getPoolMax(String country)
	{
		PoolsResponse.Pool pool = findPool(country);
		if (pool == null) // no pool for this country 
			return 0;

		// Reads the pool's texts value; if asIntOrZero cannot read it as a number, the result is
		// 0.
		return StringUtilsKt.asIntOrZero(pool.getTexts());
	}

	public static boolean hasActiveSubscription()
	{
		PhonerObject numbersTree = PrefsRegistry.getUserNumbersPrefs().getUserNumbers();
		if (numbersTree == null)
			return false;

		// iterate all available numbers (their expiration time)
		for (PhonerObject number : numbersTree) {
			// A number without expirationDate reads as 0 and so counts as expired.
			long expiration = number.getLong("expirationDate", 0);

			if (expiration >= System.currentTimeMillis())
				return true;
		}

		// iterated all numbers: all expiration dates have passed
		return false;
	}

	// the user number must not be expired, deleted or cleaned
	public static boolean isPhonerActive()
	{
		PhonerObject userNumber = findUserPhoner();
		if (userNumber == null)
			return false;

		long expiration = userNumber.getLong("expirationDate", 0);
		// All three must hold: expiration not yet passed, not deleted and not cleaned. With no
		// current number the result is false.
		return (expiration >= System.currentTimeMillis()) && !userNumber.getBoolean("deleted", false) && !userNumber.getBoolean("cleaned", false);
	}

	public static boolean isAccountTerminated()
	{
		PhonerObject userNumber = findUserPhoner();
		// Having no current number at all counts as terminated.
		return userNumber == null || userNumber.getBoolean("terminated", false);
	}

	public static boolean isNotInPool(String unformattedNumber)
	{
		if (unformattedNumber == null)
			return true;

		// anonymous situations don't have to be processed
		if (TextExtensionsKt.startsWithPrefix(unformattedNumber, IdPrefix.ANONYMOUS))
			return false;

		// True when the input is null, when its region cannot be parsed, or when that region has
		// no pool.
		String regionCode = getRegionForNumber(unformattedNumber);
		if (regionCode == null)
			return true;

		PoolsResponse.Pool pool = findPool(regionCode);
		return pool == null;
	}

	public static boolean isNotInPoolIfEnabled(String unformattedNumber)
	{
		// Unlike isNotInPool, this returns true whenever no pools are stored, and it gives
		// anonymous numbers no special case.
		boolean hasPools = PrefsRegistry.getUserStorage().hasPools();
		if (!hasPools)
			return true;

		String region = getRegionForNumber(unformattedNumber);
		if (region == null)
			return true;

		PoolsResponse.Pool pool = findPool(region);
		return pool == null;
	}

	public static boolean isUserCountry(String countryCode)
	{
		String userCountry = getUserCountry();
		if (userCountry == null)
			return false;

		// Even when the codes match, the result is false while no pools are stored.
		PoolsResponse pools = PrefsRegistry.getUserStorage().getPoolsResponse();
		if (pools == null || pools.getPool().size() == 0)
			return false;
		return userCountry.equals(countryCode);
	}

	private static int compareByValueDesc(HashMap<String, Integer> map, String a, String b)
	{
		Integer intA = map.get(a);
		Integer intB = map.get(b);
		// Comparing b to a sorts in descending order. Both keys come from the map's own key set,
		// so both counts are present.
		return intB.compareTo(intA);
	}

	private static void clearCacheAndRun(String token, Runnable onSuccess)
	{
		// remember the registered token
		PrefsRegistry.getAppPreferences().setGcmOnServer(token);
		if (onSuccess != null)
			onSuccess.run();
	}

	public static void placeCall(String unformattedNumber, BaseActivity activity)
	{
		String normalized = StringUtils.normalizeNumber(unformattedNumber);
		PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
		try {
			String country = getUserCountry();
			// The user's stored country is the default region for numbers without a country code.
			// Unparsable or invalid numbers end here with no call and no feedback.
			PhoneNumber phoneNumber = phoneUtil.parse(normalized, country);
			if (phoneUtil.isValidNumber(phoneNumber)) {
				startCall(phoneNumber, activity);
			}
		} catch (NumberParseException e) {
			// ignored
		}
	}

	public static String lookupContactName(String unformattedNumber)
	{
		// strip external id prefix
		if (TextExtensionsKt.startsWithPrefix(unformattedNumber, IdPrefix.EXTERNAL))
			unformattedNumber = unformattedNumber.substring(IdPrefix.EXTERNAL.getPrefix().length());

		// strip number id prefix
		if (TextExtensionsKt.startsWithPrefix(unformattedNumber, IdPrefix.NUMBER))
			unformattedNumber = unformattedNumber.substring(IdPrefix.NUMBER.getPrefix().length());

		// strip internal id prefix
		if (TextExtensionsKt.startsWithPrefix(unformattedNumber, IdPrefix.INTERNAL))
			return unformattedNumber.substring(IdPrefix.INTERNAL.getPrefix().length());

		Uri phoneUri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(unformattedNumber));
		ContentResolver contentResolver = PhonerApplicationBase.getInstance().getContentResolver();

		Cursor phoneCursor = null;
		try {
			phoneCursor = contentResolver.query(phoneUri, new String[] {
				ContactsContract.PhoneLookup.DISPLAY_NAME
			}, null, null, null);
			// Only the first matching contact is used. A missing row, a null name or any
			// exception, including a null cursor, leads to null.
			if (phoneCursor.moveToFirst()) {
				int nameIndex = phoneCursor.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME);
				String name = phoneCursor.getString(nameIndex);
				if (name != null) {
					if (!phoneCursor.isClosed())
						phoneCursor.close();
					return name;
				}
			}
			if (!phoneCursor.isClosed())
				phoneCursor.close();
		} catch (Exception exception) {
			// ignored
		}

		return null;
	}

	public static Tuple<String, String[]> extractMediaTags(String message)
	{
		// extract all media tags
		LinkedList<String> records = new LinkedList<>();
		while (true) {
			int start = message.indexOf(IdPrefix.AV_MEDIA.getPrefix());
			if (start == -1)
				break;

			// cut the media tag out and add record
			int record = message.indexOf(" ", start + 9);
			int end = (record == -1) ? message.length() : record + 1;
			records.add(message.substring(start, end));
			// Each pass cuts out the tag it found, so the loop ends once no tag prefix is left in
			// the message.
			message = message.substring(0, start) + message.substring(end);
		}

		// return the message without tags
		message = message.trim();
		// Returns the trimmed text together with the tags in the order they were found.
		return new Tuple<>(message, records.toArray(new String[0]));
	}

	public static void runOnMainThread(Runnable task)
	{
		// A Handler on the main looper lets any thread post work to the UI thread.
		Handler run = new Handler(Looper.getMainLooper());
		run.post(task);
	}

	public static Integer putIfAbsent(HashMap<String, Integer> map, String country, Integer value)
	{
		// Returns the existing value without overwriting it; otherwise stores the new value and
		// returns null.
		if (map.containsKey(country))
			return map.get(country);
		map.put(country, value);
		return null;
	}

	public static void cancelRequest(String threadGuid, String destination)
	{
		// The result and any error are discarded by no-op callbacks, so callers get no outcome.
		ApiClients.getCallApi().doCallAction(null, PrefsRegistry.getUserNumbersPrefs().isRecordMode(destination), threadGuid, CallAction.CANCEL, null, r -> ignoreResult(r), e -> ignoreError(e));
	}

	// format as e164
	public static String toE164(String unformattedNumber)
	{
		PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
		try {
			String regionCode = getUserCountry();
			PhoneNumber number = phoneUtil.parse(unformattedNumber, regionCode);
			return phoneUtil.format(number, PhoneNumberUtil.PhoneNumberFormat.E164);
		} catch (Exception parseException) {
			// On any parse failure, the dial code for the user's country is prepended to the raw
			// input as it is.
			String callingCode = CountryUtils.getDialCode(getUserCountry());
			return callingCode + unformattedNumber;
		}
	}

	public static String parseDisplayName(String number)
	{
		// For "x:12345" the part after the first colon is formatted. Input without a colon is
		// returned unchanged. With several colons, only the second field is used.
		String[] arr = number.split(":");

		if (arr.length > 1) {
			number = formatInternational(arr[1]);
		} else {
			number = arr[0];
		}
		return number;
	}

	public static HashMap<String, Integer> fillDefaultCountries(HashMap<String, Integer> countries)
	{
		if (countries == null)
			countries = new HashMap<>();
		// Existing counts are kept; each of the six codes is added with 0 only if it is absent.
		putIfAbsent(countries, "US", 0);
		putIfAbsent(countries, "CA", 0);
		putIfAbsent(countries, "GB", 0);
		putIfAbsent(countries, "AU", 0);
		putIfAbsent(countries, "MX", 0);
		putIfAbsent(countries, "FR", 0);
		return countries;
	}

	public static void runDelayed(Runnable task, long milliseconds)
	{
		Handler run = new Handler(Looper.getMainLooper());
		run.postDelayed(task, milliseconds);
	}

	private static void startCall(PhoneNumber e164Number, BaseActivity activity)
	{
		PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
		// The number is formatted as E.164 and given the external id prefix before it goes to the
		// call screen, with the current user number as the caller.
		String realNumber = phoneUtil.format(e164Number, PhoneNumberUtil.PhoneNumberFormat.E164);

		String encodedNumber = IdPrefix.EXTERNAL.getPrefix() + realNumber;
		Intent phoneIntent = VoipCallActivity.createOutgoingIntent(activity, getUserNumber(), encodedNumber);
		activity.startActivity(phoneIntent);
	}

	public static void selectCurrentNumber(String unformattedNumber)
	{
		PhonerObject numbers = PrefsRegistry.getUserNumbersPrefs().getUserNumbers();
		// The current number is saved only if unformattedNumber matches a stored entry; a null or
		// unknown number changes nothing.
		for (int i = 0; numbers != null && i < numbers.getChildCount(); i++) {
			String number = numbers.getChildAt(i).getString("number", "");
			if (number.equals(unformattedNumber)) {
				PrefsRegistry.getUserNumbersPrefs().saveCurrentNumber(number);
				return;
			}
		}
	}

	public static void deleteNumber(String phoneNumber)
	{
		// removeUserNumber returns the number to switch to. If that number is null or unknown, the
		// current selection stays as it is; the deleted number's activities are removed
		// afterwards.
		String nextNumber = PrefsRegistry.getUserNumbersPrefs().removeUserNumber(phoneNumber);
		selectCurrentNumber(nextNumber);
		ActivityProcessor.deleteAllActivities(phoneNumber);
	}

	public static int spToPx(int sp)
	{
		Resources res = PhonerApplicationBase.getInstance().getResources();
		return (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, res.getDisplayMetrics());
	}

	public static int dpToPx(int dp)
	{
		Resources res = PhonerApplicationBase.getInstance().getResources();
		float density = res.getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds to the nearest pixel, so 3 dp at density 1.5 gives
		// 4.5 + 0.5 = 5 px.
		return (int)(dp * density + 0.5);
	}

	public static String getDisplayNameOrNumber(String phoneNumber)
	{
		String contact = lookupContactName(phoneNumber);
		return contact == null ? PhoneUtils.formatInternational(phoneNumber) : contact;
	}

	public static String getContactDisplayName(String tupleString)
	{
		if (tupleString == null)
			return "";
		if (TextExtensionsKt.startsWithPrefix(tupleString, IdPrefix.ANONYMOUS))
			return StringUtils.getFreeNumberText(PhonerApplication.getInstance(), true);

		PhonerObject numbers = PrefsRegistry.getUserNumbersPrefs().getUserNumbers();
		if (numbers == null)
			return formatInternational(tupleString);

		// Looks for a "Number" node whose "number" equals the input. A match with an empty name
		// falls through to formatting.
		PhonerObject childNumber = numbers.findNode("Number", "number", tupleString);
		if (childNumber != null) {
			String name = childNumber.getString("name", "");
			if (!name.equals("")) {
				return name;
			}
		}

		return PhoneUtils.formatInternational(tupleString);
	}

	public static String formatNumber(String tupleString, PhoneNumberUtil.PhoneNumberFormat format)
	{
		if (tupleString == null)
			return "";

		if (tupleString.equals("")) {
			return "";
		}

		// strip the n: / e: prefixes
		if (tupleString.startsWith("n:") || tupleString.startsWith("e:"))
			tupleString = tupleString.substring(2);
		// After n: or e: is stripped, a "+p:" prefix returns the rest unformatted, and "a:"
		// returns the free-number text.
		if (tupleString.startsWith("+p:"))
			return tupleString.substring(3);
		if (tupleString.startsWith("a:"))
			return StringUtils.getFreeNumberText(PhonerApplicationBase.getInstance(), true);

		String format1 = tupleString;
		PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
		try {
			// Parsing uses the device locale's country, not the user's stored country. On failure
			// the input is returned with only n: or e: removed.
			String country = Locale.getDefault().getCountry();
			PhoneNumber phoneNumber = phoneUtil.parse(tupleString, country);

			// use non-breaking spaces in the formatted number
			format1 = PhoneNumberUtil.getInstance().format(phoneNumber, format);
			// Non-breaking spaces stop a line from breaking inside the number.
			format1 = format1.replace(" ", "\u00A0");
		} catch (NumberParseException ignored) {
			// keep the unformatted number
		}
		return format1;
	}

	public static void refreshAndRun(Runnable onSuccess, Runnable onFailure)
	{
		String newToken = PrefsRegistry.getAppPreferences().getDefaultGcm();

		// if the token has changed
		boolean validated = ClientPreferences.isLoggedIn() && !((newToken == null) || newToken.equals(PrefsRegistry.getAppPreferences().getGcmOnServer()));
		if (!validated) {
			if (onFailure != null)
				onFailure.run();
			return;
		}

		// Success continues in switchAndRun and errors go to runOnError, which runs onFailure if
		// it is set.
		ApiClients.getVoiceApi().setNotificationKey(null, newToken, r -> switchAndRun(newToken, onSuccess, onFailure, r), e -> runOnError(onFailure, e));
	}

	public static AddressesResponse.Address findAddress(String addressId)
	{
		PhonerObject tree = PrefsRegistry.getPurchasePreferences().getUserAddresses();
		if (tree != null) {
			AddressesResponse cache = new AddressesResponse(tree);

			// iterate the cached addresses and find the key
			for (int i = 0; i < cache.getAddress().size(); i++) {
				AddressesResponse.Address address = cache.getAddress().get(i);
				if (address.getAddressId().equals(addressId)) {
					return address;
				}
			}
		}
		return null;
	}

	public static int getColorWithTheme(int resId, Resources.Theme theme)
	{
		Resources res = getApp().getResources();
		return ResourcesCompat.getColor(res, resId, theme);
	}

	public static String getRegionForNumber(String unformattedNumber)
	{
		if (unformattedNumber == null)
			return null;
		
		if (TextExtensionsKt.startsWithPrefix(unformattedNumber, IdPrefix.ANONYMOUS)) {
			PhonerObject userInfo = ClientPreferences.getUserInfo();
			// Anonymous numbers take the user's country, or "AV" when there is no user info or no
			// stored country.
			if (userInfo == null)
				return "AV";
			return userInfo.getString("country", "AV");
		}

		// this could still throw NumberParseException
		PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
		try {
			// The external and number prefixes are removed so the parser sees only the number; the
			// device locale's country serves as the default region.
			String normalized = StringUtils.stripPrefix(unformattedNumber, IdPrefix.EXTERNAL, IdPrefix.NUMBER);

			// identify numbers via locale country
			String country = Locale.getDefault().getCountry();
			PhoneNumber number = phoneUtil.parse(normalized, country);

			return phoneUtil.getRegionCodeForNumber(number);
		} catch (NumberParseException parseException) {
			return null;
		}
	}

	public static String getUserNumber()
	{
		PhonerObject userNumberNode = findUserPhoner();
		// Null when there is no current number; an entry without "number" gives "".
		return (userNumberNode == null) ? null : userNumberNode.getString("number", "");
	}

	public static int getCommProvider()
	{
		PhonerObject userNumberNode = findUserPhoner();
		// 0 when there is no current number, and 1 when the entry has no "commProvider".
		return (userNumberNode == null) ? 0 : userNumberNode.getInt("commProvider", 1);
	}

	private static PhonerObject findUserPhoner()
	{
		String iid = PrefsRegistry.getUserNumbersPrefs().getCurrentNumber();
		// When no current number is saved, the first anonymous-prefixed entry is chosen and saved
		// as current, so later calls find it directly.
		if (iid == null) {
			// locate the phoner for /anonymous/
			PhonerObject phoners = PrefsRegistry.getUserNumbersPrefs().getUserNumbers();
			if (phoners == null)
				return null;

			for (PhonerObject number : phoners) {
				String userNumber = number.getString("number", "");
				if (TextExtensionsKt.startsWithPrefix(userNumber, IdPrefix.ANONYMOUS)) {
					PrefsRegistry.getUserNumbersPrefs().saveCurrentNumber(userNumber);
					return number;
				}
			}
			return null;
		}

		// snapshot of the phoner tree
		PhonerObject phoners = PrefsRegistry.getUserNumbersPrefs().getUserNumbers();
		if (phoners == null)
			return null;

		for (PhonerObject number : phoners) {
			String compare = number.getString("number", "");
			if (compare.equals(iid)) {
				return number;
			}
		}

		// otherwise, locate the phoner for /anonymous/
		for (PhonerObject number : phoners) {
			String userNumber = number.getString("number", "");
			if (TextExtensionsKt.startsWithPrefix(userNumber, IdPrefix.ANONYMOUS)) {
				PrefsRegistry.getUserNumbersPrefs().saveCurrentNumber(userNumber);
				return number;
			}
		}

		return null;
	}

	private static void ignoreResult(PhonerObject result)
	{
		// not implemented
	}

	private static void ignoreError(ApiException error)
	{
		// not implemented
	}

	private static void runIfNotNull(Runnable onFailure)
	{
		if (onFailure != null)
			onFailure.run();
	}

	private static void switchAndRun(String newToken, Runnable onSuccess, Runnable onFailure, PhonerObject device)
	{
		// The first callback records the token and runs onSuccess; the second runs onFailure if it
		// is set.
		VoipCall.registerDevice(() -> {
			clearCacheAndRun(newToken, onSuccess);
		}, () -> {
			runIfNotNull(onFailure);
		});
	}

	private static void runOnError(Runnable onFailure, ApiException error)
	{
		if (onFailure != null)
			onFailure.run();
	}

	public static String formatInternational(String unformattedNumber) {
		return formatNumber(unformattedNumber, PhoneNumberUtil.PhoneNumberFormat.INTERNATIONAL);
	}

	public static PhonerApplication getApp() {
		return PhonerApplication.getInstance();
	}

	public static int getColor(int resId) {
		return getColorWithTheme(resId, null);
	}

	public static HashMap<String, Integer> getDefaultCountries() {
		return fillDefaultCountries(null);
	}

	public static float getDimension(int resId) {
		Resources res = PhonerApplicationBase.getInstance().getResources();
		return res.getDimension(resId);
	}

	public static int getDimensionPixels(int resId) {
		return (int)getDimension(resId);
	}

	public static Drawable getDrawable(int resId) {
		return getThemeDrawable(resId, null);
	}

	public static String getStringRes(int resId) {
		Context context = PhonerApplicationBase.getInstance();
		return context.getString(resId);
	}

	public static String getFormattedString(int resId, Object... formatArgs) {
		Context context = PhonerApplicationBase.getInstance();
		return context.getString(resId, formatArgs);
	}
}
