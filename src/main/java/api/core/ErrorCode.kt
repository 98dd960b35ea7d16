package api.core

/**
 * Represents various error codes that can be returned by the API.
 *
 * These codes provide specific information about what went wrong during an API operation.
 * Unknown or unrecognized error codes default to [ERROR].
 *
 * This enum covers error codes related to:
 * - Authentication and authorization
 * - Number management and registration
 * - Account credits and billing
 * - Endpoint configuration
 * - Profile and user registration
 */
enum class ErrorCode {
    /**
     * The address is already in use.
     */
    ADDRESS_IN_USE,

    /**
     * Already checked in.
     */
    ALREADY_CHECKED_IN,

    /**
     * Error related to billing information or payment processing.
     */
    BILLING_ERROR,

    /**
     * Country not supported for purchases.
     */
    BUY_UNSUPPORTED_COUNTRY,

    /**
     * Error from the communication provider.
     */
    COMM_PROVIDER_ERROR,

    /**
     * Unable to connect to the server.
     */
    CONNECTION_ERROR,

    /**
     * Country not supported.
     */
    COUNTRY_NOT_SUPPORTED,

    /**
     * Endpoint is required for this operation.
     */
    ENDPOINT_REQUIRED,

    /**
     * Default/unknown error.
     */
    ERROR,

    /**
     * The number has expired.
     */
    EXPIRED_NUMBER,

    /**
     * The user does not meet the conditions for claiming a free number.
     */
    FREE_NUMBER_CONDITIONS_NOT_MET,

    /**
     * The user has already claimed a free number.
     */
    FREE_NUMBER_ALREADY_USED,

    /**
     * The user has reached the maximum number of extensions for free numbers.
     */
    FREE_NUMBER_EXTENSION_LIMIT_REACHED,

    /**
     * Free number extension is not allowed for this user.
     */
    FREE_NUMBER_EXTEND_NOT_ALLOWED,

    /**
     * Free number claim is not allowed for this user.
     */
    FREE_NUMBER_NOT_ALLOWED,

    /**
     * The user has already used a free number for this endpoint.
     */
    FREE_NUMBER_END_POINT_USED,

    /**
     * The endpoint provided for the free number is not valid.
     */
    FREE_NUMBER_END_POINT_NOT_VALID,

    /**
     * The endpoint is missing for the free number request.
     */
    FREE_NUMBER_END_POINT_MISSING,

    /**
     * Usage of URLs is restricted for free numbers.
     */
    FREE_NUMBER_RESTRICTED_URL,

    /**
     * Usage of similar messages is restricted for free numbers.
     */
    FREE_NUMBER_RESTRICTED_SIMILAR_MESSAGES,

    /**
     * The maximum number of contacts has been reached for free numbers.
     */
    FREE_NUMBER_RESTRICTED_MAX_CONTACTS,

    /**
     * The request rate limit has been exceeded for free numbers.
     */
    FREE_NUMBER_RATE_LIMIT,

    /**
     * It's not possible to send a message to the specified number with a free number.
     */
    FREE_NUMBER_CANNOT_SEND_TO_THIS_NUMBER,

    /**
     * General usage restrictions apply to free numbers.
     */
    FREE_NUMBER_RESTRICTED_USAGE,

    /**
     * Identity check is required.
     */
    IDENTITY_CHECK_REQUIRED,

    /**
     * Insufficient credits in the account.
     */
    INSUFFICIENT_CREDITS,

    /**
     * Insufficient voice minutes in the account.
     */
    INSUFFICIENT_MINUTES,

    /**
     * Insufficient text messages in the account.
     */
    INSUFFICIENT_TEXTS,

    /**
     * The address is invalid.
     */
    INVALID_ADDRESS,

    /**
     * The address ID is invalid.
     */
    INVALID_ADDRESSID,

    /**
     * The area code is invalid.
     */
    INVALID_AREA_CODE,

    /**
     * Authentication credentials are invalid.
     */
    INVALID_AUTH,

    /**
     * The country number type is invalid.
     */
    INVALID_COUNTRY_NUMBER_TYPE,

    /**
     * The document image is invalid.
     */
    INVALID_DOCUMENT_IMAGE,

    /**
     * The email is invalid.
     */
    INVALID_EMAIL,

    /**
     * The login code is invalid.
     */
    INVALID_LOGIN_CODE,

    /**
     * The login is invalid.
     */
    INVALID_LOGIN,

    /**
     * The phone number is invalid.
     */
    INVALID_NUMBER,

    /**
     * The username or password is invalid.
     */
    INVALID_USERNAME_OR_PASSWORD,

    /**
     * The authentication token is invalid.
     */
    INVALID_TOKEN,

    /**
     * The login code has not been validated.
     */
    LOGIN_CODE_NOT_VALIDATED,

    /**
     * No pairing numbers are left.
     */
    NO_PAIRING_NUMBERS_LEFT,

    /**
     * No payment information is available.
     */
    NO_PAYMENT_INFO,

    /**
     * The number cannot be used.
     */
    NUMBER_CANNOT_BE_USED,

    /**
     * The country is not acceptable for the number.
     */
    NUMBER_COUNTRY_NOT_ACCEPTABLE,

    /**
     * The number is not available.
     */
    NUMBER_NOT_AVAILABLE,

    /**
     * The number is not an endpoint.
     */
    NUMBER_NOT_ENDPOINT,

    /**
     * The number is already in use.
     */
    NUMBER_USED,

    /**
     * Payment is required.
     */
    PAYMENT_REQUIRED,

    /**
     * The profile has already been created.
     */
    PROFILE_ALREADY_CREATED,

    /**
     * Profile creation is not needed.
     */
    PROFILE_CREATION_NOT_NEEDED,

    /**
     * Purchase is required.
     */
    PURCHASE_REQUIRED,

    /**
     * Receipt error: no new transactions.
     */
    RECEIPT_ERROR_NO_NEW_TRANSACTIONS,

    /**
     * A registration submission is already in progress.
     */
    REGISTRATION_SUBMISSION_IN_PROGRESS,

    /**
     * A server error occurred.
     */
    SERVER_ERROR,

    /**
     * Text messages and voice minutes have expired.
     */
    TEXTS_AND_MINUTES_EXPIRED,

    /**
     * Traffic has been throttled.
     */
    THROTTLED_TRAFFIC,

    /**
     * Too many authentication attempts.
     */
    TOO_MANY_AUTHS,

    /**
     * Top-up is not available yet.
     */
    TOPUP_NOT_AVAILABLE_YET,

    /**
     * The country is not supported for the endpoint.
     */
    UNSUPPORTED_COUNTRY_FOR_ENDPOINT,

    /**
     * User registration is required.
     */
    USER_REGISTRATION_REQUIRED,
}
