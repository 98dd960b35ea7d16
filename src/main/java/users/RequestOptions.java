/*
 * Declares a final class with an empty body and no members declared.
 */
package users;

public final class RequestOptions {}
