package com.facebook.accountkit.ui;

/**
 * Stand-in for Account Kit's login type (see com.facebook.accountkit.AccountKit).
 */
public enum LoginType {
    PHONE
}
