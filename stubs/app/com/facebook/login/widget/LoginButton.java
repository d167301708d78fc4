package com.facebook.login.widget;

import android.content.Context;
import android.widget.Button;

/**
 * Stand-in for the Facebook SDK's sign-in button.
 */
public class LoginButton extends Button {

    public LoginButton(Context context) {
        super(context);
    }
}
