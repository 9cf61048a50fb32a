package com.facebook.accountkit;

/**
 * Stand-in for Facebook Account Kit, a sign-in service whose SDK is not served here. It starts
 * signed out, and nothing in the app signs anyone in: only a test's own call to signIn does.
 */
public final class AccountKit {
    private static Account account;

    private AccountKit() {
    }

    public static void signIn(Account signedIn) {
        account = signedIn;
    }

    public static AccessToken getCurrentAccessToken() {
        return account == null ? null : new AccessToken(account.getId());
    }

    /**
     * Answers the signed-in account, or an error when there is none.
     */
    public static void getCurrentAccount(AccountKitCallback<Account> callback) {
        if (account == null) {
            callback.onError(new AccountKitError(AccountKitError.Type.NO_ACCOUNT));
        } else {
            callback.onSuccess(account);
        }
    }

    public static void logOut() {
        account = null;
    }
}
