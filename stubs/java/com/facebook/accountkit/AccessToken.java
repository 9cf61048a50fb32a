package com.facebook.accountkit;

/**
 * Stand-in for Account Kit's access token (see AccountKit): the id of the signed-in account.
 */
public class AccessToken {
    private final String accountId;

    public AccessToken(String accountId) {
        this.accountId = accountId;
    }

    public String getAccountId() {
        return accountId;
    }
}
