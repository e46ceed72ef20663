// Stand-in for the Facebook SDK's login result; the signed-in token is AccessToken's current one.
package com.facebook.login;

/**
 * Empty, unlike the SDK's, which carries the token and permissions.
 */
public final class LoginResult {
}
