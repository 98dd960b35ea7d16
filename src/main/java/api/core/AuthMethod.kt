package api.core

/**
 * Represents the authentication method used for API requests.
 */
enum class AuthMethod(val code: String) {
    /**
     * Authenticate using a phone number.
     */
    PHONE("0"),

    /**
     * Authenticate using signup username.
     */
    SIGNUP_USERNAME("1"),

    /**
     * Authenticate using a PIN.
     */
    PIN("2"),

    /**
     * Authenticate using a login username.
     */
    LOGIN_USERNAME("3"),

    /**
     * Authenticate anonymously.
     */
    ANONYMOUS("4"),

    /**
     * Authenticate by receipt.
     */
    RECEIPT("5"),

    /**
     * Authenticate by facebook.
     */
    FACEBOOK("6"),

    /**
     * Authenticate by google.
     */
    GOOGLE("7"),

    /**
     * Sign up using a CAPTCHA.
     */
    SIGNUP_CAPTCHA("8"),

}
