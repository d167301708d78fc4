package com.facebook.login;

/**
 * Stand-in for the Facebook SDK's sign-in result: the stand-in sign-in always succeeds.
 */
public class LoginResult {

    LoginResult() {
    }
}
