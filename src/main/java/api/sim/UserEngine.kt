package api.sim

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Handler
import android.os.Looper
import com.renrino.phonerengine.PhonerObject
import com.renrino.phonerengine.responses.ExtendedUserInfoResponse
import com.bumptech.glide.Glide
import java.io.IOException
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import api.core.ApiException
import api.core.AuthMethod
import api.core.ClientPreferences
import api.core.ConfigKey
import api.core.FeatureFlag
import api.core.LookupType
import api.core.PhoneResult
import com.renrino.phoner.PhonerApplication
import api.core.ResultListener
import api.core.UseCase
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import okhttp3.HttpUrl
import okhttp3.OkHttpClient

/**
 * User-level endpoints. Most calls add their own keys to getUserParams() or getTokenParams(), build a URL
 * with buildUrl and deliver the result to the given listener. Registration posts a form body
 * instead.
 */
class UserEngine(
    client: OkHttpClient,
    url: HttpUrl,
    limiter: RateLimiter
) :
    BaseApi(client, url, limiter) {

    /**
     * Returns the device's current timezone offset in minutes.
     *
     * @return offset from GMT in minutes
     */
    private fun getTimezoneOffsetMinutes(): Int {
        val tz = TimeZone.getDefault()
        // getOffset at the current instant includes daylight saving time. The offset is converted
        // from milliseconds to minutes: UTC+5:30 is 19,800,000 ms, which gives 330. Zones west of
        // GMT come out negative: -18,000,000 ms gives -300.
        return tz.getOffset(Date().time) / 60000
    }

    /**
     * Adds an AppsFlyer ID to the user mapping.
     *
     * @param activity The current activity
     * @param appsFlyerId The AppsFlyer unique identifier
     * @param listener The listener to receive the fetch request result
     */
    fun addAppsFlyerId(
        activity: Activity?,
        appsFlyerId: String,
        listener: ResultListener<PhoneResult>
    ) {
        val params = getUserParams()
        params["appsFlyerId"] = appsFlyerId
        sendTaggedRequest(buildUrl("addAppsFlyerMapping", params), activity, listener)
    }

    /**
     * Adds a Firebase ID to the user mapping.
     *
     * @param activity The current activity
     * @param firebaseId The Firebase unique identifier
     * @param listener The listener to receive the fetch request result
     */
    fun addFirebaseId(
        activity: Activity?,
        firebaseId: String,
        listener: ResultListener<PhoneResult>
    ) {
        val params = getUserParams()
        params["firebaseId"] = firebaseId
        sendTaggedRequest(buildUrl("addFirebaseMapping", params), activity, listener)
    }

    /**
     * Gets the OTP number to register for a campaign.
     *
     * @param activity The current activity
     * @param toRegisterNumber The number to register
     * @param listener The listener to receive the fetch request result
     */
    fun getCampaignOtpNumber(
        activity: Activity?,
        toRegisterNumber: String,
        listener: ResultListener<PhoneResult>
    ) {
        val params = getUserParams()
        params["toRegisterNumber"] = toRegisterNumber
        sendTaggedRequest(buildUrl("campaignRegistryGetOtpNumber", params), activity, listener)
    }

    /**
     * Sends an OTP code to register a user for a campaign.
     *
     * @param activity The current activity
     * @param toRegisterNumber The number to register
     * @param listener The listener to receive the fetch request result
     */
    fun sendCampaignOtp(
        activity: Activity?,
        toRegisterNumber: String,
        listener: ResultListener<PhoneResult>
    ) {
        // The limit check runs before any request is built. A limited call never reaches the
        // network: the listener gets the limiter's error at once and the method returns.
        if (limiter.isRateLimited("campaignRegistrySendOtp", 60)) {
            listener.onResult(limiter.rateLimitError)
            return
        }
        // This key must stay the same as the one checked above, so that the check and the wrapped
        // listener refer to the same limit.
        val wrappedListener = limiter.wrapWithRateLimit("campaignRegistrySendOtp", listener)
        val params = getUserParams()
        params["toRegisterNumber"] = toRegisterNumber
        sendTaggedRequest(buildUrl("campaignRegistrySendOtp", params), activity, wrappedListener)
    }

    /**
     * Verifies an OTP code for a campaign registration.
     *
     * @param activity The current activity
     * @param toRegisterNumber The number to register
     * @param otp The OTP code to verify
     * @param listener The listener to receive the fetch request result
     */
    fun verifyCampaignOtp(
        activity: Activity?,
        toRegisterNumber: String,
        otp: String,
        listener: ResultListener<PhoneResult>
    ) {
        val params = getUserParams()
        params["toRegisterNumber"] = toRegisterNumber
        params["otp"] = otp
        sendTaggedRequest(buildUrl("campaignRegistryVerifyOtp", params), activity, listener)
    }

    /**
     * Confirms and saves unlimited-plan eligibility for the user.
     *
     * @param activity The current activity
     * @param isSaveEligible Whether to save eligibility
     * @param listener The listener to receive the fetch request result
     */
    fun confirmUnlimitedEligibility(
        activity: Activity?,
        isSaveEligible: Boolean,
        listener: ResultListener<PhoneResult>
    ) {
        val params = getUserParams()
        // The server receives the literal strings "true" or "false".
        params["isSaveEligible"] = if (isSaveEligible) "true" else "false"
        sendTaggedRequest(
            buildUrl("confirmAndSaveUnlimitedEligibility", params),
            activity,
            listener
        )
    }

    /**
     * Register a new anonymous user on the system.
     *
     * @param activity The current activity
     */
    fun registerAnonymous(
        activity: Activity?,
        listener: ResultListener<in PhonerObject>,
        errorListener: ResultListener<ApiException>
    ) {
        // Registration starts from an empty map rather than getUserParams(). Only the register type,
        // its credentials and the device parameters are sent.
        val params = mutableMapOf<String, String>()
        params["registerType"] = AuthMethod.ANONYMOUS.code

        registerUser(
            activity,
            params,
            listener,
            errorListener
        )
    }

    /**
     * Register a new user on the system using Facebook.
     *
     * @param activity The current activity
     * @param token The Facebook login token
     */
    fun registerFacebook(
        activity: Activity?,
        token: String,
        listener: ResultListener<in PhonerObject>,
        errorListener: ResultListener<ApiException>
    ) {
        val params = mutableMapOf<String, String>()
        params["registerType"] = AuthMethod.FACEBOOK.code
        params["facebook"] = token

        registerUser(
            activity,
            params,
            listener,
            errorListener
        )
    }

    /**
     * Builds a map of device-specific parameters that is
     * sent along with registration requests.
     */
    fun buildDeviceParams(): HashMap<String, String> {
        val result = HashMap<String, String>()
        val engine = PhonerApplication.instance.engine
        var advertId = ClientPreferences.advertId
        // An empty advertising id is replaced with a fixed placeholder, so vendorId is never sent
        // empty.
        if (advertId.isEmpty()) {
            advertId = "noifdv"
        }
        // This flag is sent as "1" or "0", unlike the other boolean parameters in this class,
        // which use "true" or "false".
        val limitAds = if (ClientPreferences.isLimitAds) "1" else "0"
        // Locale.toString gives values such as "en_US", or just "en" when the locale has no
        // country.
        val lang = Locale.getDefault().toString()

        result["appId"] = engine.name
        // The stored unique id is always sent with the "d:i:" prefix.
        result["deviceId"] = "d:i:${ClientPreferences.uniqueId}"
        result["platform"] = "google"
        // "version" carries the engine's priority, while "appversion" carries its version string.
        result["version"] = engine.priority.toString()
        result["appversion"] = engine.version
        result["vendorId"] = advertId
        result["limitAd"] = limitAds
        result["lang"] = lang
        result["osbuild"] = Build.ID
        result["osversion"] = Build.VERSION.RELEASE
        result["make"] = Build.MANUFACTURER
        result["model"] = Build.MODEL
        // Offset in minutes, for example "-300" or "330".
        result["timeZone"] = getTimezoneOffsetMinutes().toString()

        return result
    }

    /**
     * Shared tail of every register call. Device parameters and the country are added to the
     * method-specific keys, and the whole map is posted as a form body to "register". The result
     * is split into the success and error listeners.
     */
    private fun registerUser(
        activity: Activity?,
        params: MutableMap<String, String>,
        successListener: ResultListener<in PhonerObject>,
        errorListener: ResultListener<ApiException>
    ) {
        // Device parameters are merged after the method-specific keys, so a device key with the
        // same name would replace the caller's value. The country is set last, so it is always
        // present.
        params.putAll(buildDeviceParams())
        val country = Locale.getDefault().country
        // An empty locale country is sent as "US", so the server never gets an empty country.
        params["country"] = if (country.isEmpty()) "US" else country

        // The register URL carries no query parameters. Tokens, passwords and receipt data travel
        // only in the POST form body built below.
        val url = buildUrl("register", emptyMap())
        val request = buildFormBody(params)
        val listener = toPhonerListener(successListener, errorListener)
        postBody(url, request, activity, listener)
    }


    /**
     * The method that retrieves extended information about the current user.
     * Unless the assume-verified endpoint is used, the result is also stored locally.
     *
     * @param activity The current activity
     * @param listener The listener to receive a result object from the system
     * @param errorListener The listener to receive any error that occurs
     */
    fun getExtendedUserInfo(
        activity: Activity?,
        useAssumeVerifiedEndpoint: Boolean = false,
        listener: ResultListener<ExtendedUserInfoResponse>,
        errorListener: ResultListener<ApiException>
    ) {
        val params = getUserParams()
        params["assumeVerifiedEndPoint"] = if (useAssumeVerifiedEndpoint) "true" else "false"

        val request = buildUrl("getExtendedUserInfo", params)

        val wrappedListener = toPhonerListener(
            { response ->
                if(!useAssumeVerifiedEndpoint) {
                    // Only the regular endpoint's response is stored locally. The store happens
                    // before the listener runs, so the listener already sees the new value in
                    // preferences.
                    ClientPreferences.setExtendedUserInfo(response)
                }
                // The listener receives a wrapped response, while the store holds the raw one.
                listener.onResult(ExtendedUserInfoResponse(response))
            },
            errorListener
        )

        sendTaggedRequest(request, activity, wrappedListener)
    }

    /**
     * Downloads a media file and stores it in local storage.
     *
     * @param activity The current activity
     * @param media Media key, also used as the name of the stored file
     * @param listener Listener to receive the result of the operation
     */
    fun getMediaFile(
        activity: Activity?,
        media: String,
        listener: ResultListener<PhoneResult>
    ) {
        // The media endpoint uses token parameters rather than user parameters, and the media key
        // is sent as "k".
        val getPictureRequest = buildUrl("getMedia", getTokenParams().apply {
            this["k"] = media
        })
        // Downloads the raw bytes and stores them under the media key, so the same key names both
        // the request and the file.
        sendByteRequest(getPictureRequest, activity) { response ->
            when (response) {
                is PhoneResult.Success.ByteArraySuccess -> {
                    writeBytesCoroutine(media, response.bytes) { result ->
                        if (!isActivityAlive(activity)) {
                            // The activity is gone; drop the result.
                            return@writeBytesCoroutine
                        }
                        if(result) {
                            // On success the caller receives the original download result, bytes
                            // included, not the write flag.
                            listener.onResult(response)
                        } else {
                            listener.onResult(
                                PhoneResult.Failure(
                                    ApiException(
                                        "SYSTEM_ERROR",
                                        "Error downloading image. Unable to write image."
                                    )
                                )
                            )
                        }
                    }
                }
                else -> {
                    // Any result other than a byte array, failures included, is passed on
                    // unchanged and nothing is written.
                    listener.onResult(response)
                }
            }
        }
    }

    /**
     * Loads a media image as a [Drawable] and stores bitmaps in local storage.
     *
     * @param context The context used for image loading
     * @param media Media key, also used as the name of the stored file
     * @param listener The listener to receive the resulting image
     * @param errorListener The listener to receive any error that occurs
     */
    fun loadMediaImage(
        context: Context,
        media: String,
        listener: ResultListener<Drawable>,
        errorListener: ResultListener<ApiException>
    ) {
        val getPictureRequest = buildUrl("getMedia", getTokenParams().apply {
            this["k"] = media
        })

        // The same URL is used as in getMediaFile, but Glide decodes the image itself. The result
        // arrives through DrawableTarget.
        Glide.with(context).load(getPictureRequest).into(
            DrawableTarget(
                onSuccess = { resource ->
                    if(resource is BitmapDrawable) {
                        val bitmap: Bitmap = resource.bitmap
                        writeBitmapCoroutine(media, bitmap) { result ->
                            if(result) {
                                // The listener gets the drawable only after the bitmap has been
                                // written, so the stored file exists when it runs.
                                listener.onResult(resource)
                            } else {
                                errorListener.onResult(
                                    ApiException(
                                        "SYSTEM_ERROR",
                                        "Error downloading image. Unable to write image."
                                    )
                                )

                            }
                        }
                    } else {
                        listener.onResult(resource)
                    }

                },
                errorListener = errorListener
            )
        )

    }

    /**
     * Adapter class for handling Glide Drawable loading.
     *
     * @property onSuccess Callback invoked when image loading succeeds
     * @property errorListener Listener to receive failure result
     */
    class DrawableTarget(
        private val onSuccess: (Drawable) -> Unit,
        private val errorListener: ResultListener<ApiException>,
    ) : CustomTarget<Drawable>() {

        /**
         * The target holds no drawable of its own, so this body has nothing to release.
         */
        override fun onLoadCleared(placeholder: Drawable?) {
        }

        // Load failed: report the error on the main thread.
        override fun onLoadFailed(errorDrawable: Drawable?) {
            Handler(Looper.getMainLooper()).post {
                // The error carries only a fixed message; no detail from the failed load is passed
                // on.
                errorListener.onResult(
                    ApiException(
                        "SYSTEM_ERROR",
                        "Error processing image."
                    )
                )
            }
        }

        // Resource ready: hand it over on the main thread.
        override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
            Handler(Looper.getMainLooper()).post {
                onSuccess(resource)
            }
        }

    }


    /**
     * The method that retrieves the user's PIN.
     *
     * @param activity The current activity
     * @param listener The listener to receive a result from the fetch request
     */
    fun getPin(
        activity: Activity?,
        listener: ResultListener<PhoneResult>
    ) {
        val request = buildUrl("getPin", getUserParams())
        sendTaggedRequest(request, activity, listener)
    }

    /**
     * The method that retrieves the user's pools.
     *
     * @param activity The current activity
     * @param listener The listener to receive a result from the fetch request
     */
    fun getPools(
        activity: Activity?,
        listener: ResultListener<PhoneResult>
    ) {
        val request = buildUrl("getPools", getUserParams())
        sendTaggedRequest(request, activity, listener)
    }

    /**
     * The method that retrieves the user's Price Info.
     *
     * @param activity The current activity
     * @param listener The listener to receive a result from the fetch request
     */
    fun getPriceInfo(
        activity: Activity?,
        listener: ResultListener<PhoneResult>
    ) {
        val request = buildUrl("getPriceInfo", getUserParams())
        sendTaggedRequest(request, activity, listener)
    }


    /**
     * The method that retrieves the user's UserCompletedActivities.
     *
     * @param activity The current activity
     * @param listener The listener to receive a result from the fetch request
     */
    fun getUserCompletedActivities(
        activity: Activity?,
        listener: ResultListener<PhoneResult>
    ) {
        val request = buildUrl("getUserCompletedActivities", getUserParams())
        sendTaggedRequest(request, activity, listener)
    }


    /**
     * The method that retrieves information about the current user.
     *
     * @param activity The current activity
     * @param listener The listener to receive a result object from the system; ignores it by default
     */
    fun getUserInfo(
        activity: Activity?,
        listener: ResultListener<PhoneResult> = ResultListener { }
    ) {
        // With the default listener the request is still sent, and its result is discarded.
        val request = buildUrl("getUserInfo", getUserParams())
        sendTaggedRequest(request, activity, listener)
    }

    /**
     * Registers a Google account
     *
     * @param activity The current activity
     * @param token The user's Google token
     * @param listener The listener to receive the fetch request result
     * @param errorListener The listener to receive any error that occurs from the server
     */
    fun registerGoogle(
        activity: Activity?,
        token: String,
        listener: ResultListener<in PhonerObject>,
        errorListener: ResultListener<ApiException>
    ) {
        val params = mutableMapOf<String, String>()
        params["registerType"] = AuthMethod.GOOGLE.code
        params["google"] = token

        registerUser(
            activity,
            params,
            listener,
            errorListener
        )
    }

    /**
     * Registers a user account with a username
     *
     * @param activity The current activity
     * @param username The new username
     * @param password The new password
     * @param listener The listener to receive the fetch request result
     * @param errorListener The listener to receive any error that occurs from the server
     */
    fun registerUsername(
        activity: Activity?,
        username: String,
        password: String,
        listener: ResultListener<in PhonerObject>,
        errorListener: ResultListener<ApiException>
    ) {
        val params = mutableMapOf<String, String>()
        params["registerType"] = AuthMethod.LOGIN_USERNAME.code
        params["userName"] = username
        params["password"] = password

        registerUser(
            activity,
            params,
            listener,
            errorListener
        )
    }

    /**
     * The method that registers the current user.
     *
     * @param activity The current activity.
     * @param pin Pin code associated with the user.
     * @param listener The listener that will receive a success reply.
     * @param errorListener The listener that will receive any error.
     */
    fun registerPin(
        activity: Activity?,
        pin: String,
        listener: ResultListener<in PhonerObject>,
        errorListener: ResultListener<ApiException>
    ) {
        val params = mutableMapOf<String, String>()
        params["registerType"] = AuthMethod.PIN.code
        params["pin"] = pin

        registerUser(
            activity,
            params,
            listener,
            errorListener
        )
    }

    /**
     * Registers a new user account with a purchase receipt.
     *
     * @param activity The current activity
     * @param receiptData Purchase data
     * @param signature Purchase signature
     * @param listener The listener to receive the fetch request result
     * @param errorListener The listener to receive any error that occurs from the server
     */
    fun registerReceipt(
        activity: Activity?,
        receiptData: String,
        signature: String,
        listener: ResultListener<in PhonerObject>,
        errorListener: ResultListener<ApiException>
    ) {
        val params = mutableMapOf<String, String>()
        params["registerType"] = AuthMethod.RECEIPT.code
        params["receiptData"] = receiptData
        params["signature"] = signature

        registerUser(
            activity,
            params,
            listener,
            errorListener
        )
    }

    /**
     * Returns the information found for a number
     *
     * @param activity The current activity
     * @param number The number to look up
     * @param queryType The type of query
     * @param nopay Value sent as the "nopay" flag
     * @param listener The listener to receive the fetch request result
     */
    fun queryInfo(
        activity: Activity?,
        number: String,
        queryType: LookupType,
        nopay: Boolean,
        listener: ResultListener<PhoneResult>
    ) {
        val params = getUserParams()
        params["number"] = number
        params["type"] = queryType.code
        // Sent as the literal strings "true" or "false".
        params["nopay"] = if (nopay) "true" else "false"
        val request = buildUrl("queryInfo", params)
        sendTaggedRequest(request, activity, listener)
    }

    /**
     * Recovers the password for the user's account
     *
     * @param activity The current activity
     * @param emailAddress The user's email account
     * @param listener The listener to receive the fetch request result
     */
    fun recoverPassword(
        activity: Activity?,
        emailAddress: String,
        listener: ResultListener<PhoneResult>
    ) {
        val params = getUserParams()
        params["emailAddress"] = emailAddress
        val request = buildUrl("recoverPassword", params)
        sendTaggedRequest(request, activity, listener)
    }

    /**
     * Sets or updates a notification key
     *
     * @param activity The current activity
     * @param notificationKey The key to set
     * @param listener The listener that receives the success result
     * @param errorListener The listener that receives any error that occurs
     */
    fun setNotificationKey(
        activity: Activity?,
        notificationKey: String,
        listener: ResultListener<in PhonerObject>,
        errorListener: ResultListener<ApiException>
    ) {
        // This call uses token parameters rather than user parameters. Its result is split into
        // the success and error listeners.
        val params = getTokenParams()
        params["notificationKey"] = notificationKey
        val request = buildUrl("setNotificationKey", params)
        sendTaggedRequest(
            request,
            activity,
            toPhonerListener(listener, errorListener)
        )
    }

    /**
     * Method to set a specific value for the user.
     *
     * @param activity The current activity.
     * @param valueName The name of the value to set.
     * @param valueData The new value.
     * @param listener The listener to receive the result.
     */
    fun setUserValue(
        activity: Activity?,
        valueName: FeatureFlag,
        valueData: String,
        listener: ResultListener<PhoneResult>
    ) {
        val params = getUserParams()
        params["valueName"] = valueName.key
        params["valueData"] = valueData

        val request = buildUrl("setUserValue", params)
        sendTaggedRequest(request, activity, listener)
    }

    /**
     * Signs up a new user account with a username
     *
     * @param activity The current activity.
     * @param username The new username.
     * @param password The new password.
     * @param listener The listener that will receive a success reply.
     * @param errorListener The listener that will receive any error.
     */
    fun signUpUsername(
        activity: Activity?,
        username: String,
        password: String,
        listener: ResultListener<in PhonerObject>,
        errorListener: ResultListener<ApiException>
    ) {
        val params = mutableMapOf<String, String>()
        params["registerType"] = AuthMethod.SIGNUP_USERNAME.code
        params["userName"] = username
        params["password"] = password

        registerUser(
            activity,
            params,
            listener,
            errorListener
        )
    }

    /**
     * Updates metadata for the current device
     *
     * @param metadata The metadata to update
     * @param listener The listener to receive the fetch request result
     */
    fun updateDeviceMetadata(
        metadata: Map<String, String>,
        listener: ResultListener<PhoneResult>
    ) {
        val params = getUserParams()
        // Metadata entries are merged after the user parameters, so a metadata key with the same
        // name replaces that user parameter.
        params.putAll(metadata)
        val request = buildUrl("updateDeviceMetadata", params)
        // No activity is passed for this request.
        sendTaggedRequest(request, null, listener)
    }

    /**
     * Updates user information, based on a given configuration key.
     *
     * @param activity The current activity
     * @param settingName The configuration type to update
     * @param settingValue The value to set
     * @param listener The listener that receives the success result
     * @param errorListener The listener that receives any error that occurs
     */
    fun updateUserInfo(
        activity: Activity?,
        settingName: ConfigKey,
        settingValue: String,
        listener: ResultListener<in PhonerObject>,
        errorListener: ResultListener<ApiException>
    ) {
        val params = getUserParams()
        params["settingName"] = settingName.getKey()
        params["settingValue"] = settingValue

        val request = buildUrl("updateUserInfo", params)
        sendTaggedRequest(
            request,
            activity,
            toPhonerListener(listener, errorListener)
        )
    }

    /**
     * Create a user Profile
     *
     * @param activity The current activity
     * @param emailAddress The user's email address
     * @param phoneNumber
     * @param firstName
     * @param lastName
     * @param addressId
     * @param useCase
     * @param displayName
     * @param toRegisterNumber
     * @param listener The listener that receives the success result
     */
    fun createUserProfile(
        activity: Activity?,
        emailAddress: String,
        phoneNumber: String,
        firstName: String,
        lastName: String,
        addressId: String,
        toRegisterNumber: String,
        useCase: UseCase,
        displayName: String,
        listener: ResultListener<PhoneResult>,

        ) {
        val params = getUserParams()
        params["emailAddress"] = emailAddress
        params["phoneNumber"] = phoneNumber
        params["firstName"] = firstName
        params["lastName"] = lastName
        params["addressId"] = addressId
        params["useCase"] = useCase.key
        params["displayName"] = displayName
        params["toRegisterNumber"] = toRegisterNumber

        val request = buildUrl("userCreateProfile", params)
        sendTaggedRequest(request, activity, listener)

    }

    /**
     * Validates an authorization code with the server.
     *
     * @param activity The current activity.
     * @param authCode The authorization code to validate.
     * @param listener Listener that receives result of the operation (from the API listener).
     */
    fun validateAuthCode(
        activity: Activity?,
        authCode: String,
        listener: ResultListener<PhoneResult>
    ) {
        val params = getUserParams()
        params["authCode"] = authCode
        val request = buildUrl("validate", params)
        sendTaggedRequest(request, activity, listener)
    }

    /**
     * Validates an authorization code with the server, sending auth type "1".
     *
     * @param activity The current activity.
     * @param authCode The authorization code to validate.
     * @param listener Listener that receives result of the operation (from the API listener).
     */
    fun validateAuthCodeWithType(
        activity: Activity?,
        authCode: String,
        listener: ResultListener<PhoneResult>
    ) {
        val params = getUserParams()
        // This auth type value is the only difference from validateAuthCode.
        params["authType"] = "1"
        params["authCode"] = authCode
        val request = buildUrl("validate", params)
        sendTaggedRequest(request, activity, listener)
    }

    /**
     * Validates an authorization code with the server, sending no auth type.
     */
    fun validateAuthCodeBasic(
        activity: Activity?,
        authCode: String,
        listener: ResultListener<PhoneResult>
    ) {
        val params = getUserParams()
        params["authCode"] = authCode
        val request = buildUrl("validate", params)
        sendTaggedRequest(request, activity, listener)
    }

    /**
     * Writes a Bitmap to file as JPEG.
     *
     * @param fileName The name of the file to write.
     * @param bitmap The bitmap to write.
     * @param listener The listener to receive whether the file was written.
     */
    private fun writeBitmapCoroutine(
        fileName: String,
        bitmap: Bitmap,
        listener: ResultListener<Boolean>
    ) {
        // The file is written on the IO dispatcher and the result is delivered on the main thread.
        CoroutineScope(Dispatchers.IO).launch {
            try {
                // MODE_PRIVATE replaces any existing file with this name. A later load of the same
                // media key therefore overwrites the earlier image. The name must be a plain file
                // name, because openFileOutput rejects names that contain a path separator.
                val fileOutputStream = PhonerApplication.instance.openFileOutput(fileName, Context.MODE_PRIVATE)
                // JPEG has no alpha channel, so transparent pixels are not kept in the stored
                // file. Quality 100 gives the largest output for the format.
                val written = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream)
                fileOutputStream.close()
                if (!written) throw IOException("Unable to write image.")
            } catch (e: IOException) {
                // The listener is told about the failure on the main thread. The return keeps the
                // success result below from also being sent, so the listener is called exactly
                // once.
                withContext(Dispatchers.Main) { listener.onResult(false) }
                return@launch
            }
            withContext(Dispatchers.Main) { listener.onResult(true) }
        }
    }

    /**
     * Writes a ByteArray to file.
     *
     * @param fileName The name of the file to write.
     * @param bitmap The bytes to write.
     * @param listener The listener to receive whether the file was written.
     */
    private fun writeBytesCoroutine(
        fileName: String,
        bitmap: ByteArray,
        listener: ResultListener<Boolean>
    ) {
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val fileOutputStream = PhonerApplication.instance.openFileOutput(fileName, Context.MODE_PRIVATE)
                fileOutputStream.use { it.write(bitmap) }
            } catch (e: Exception) {
                // The result is posted to the main thread with a new launch, so this IO coroutine
                // does not wait for the listener to run.
                MainScope().launch { listener.onResult(false) }
                return@launch
            }
            MainScope().launch { listener.onResult(true) }
        }
    }

}
