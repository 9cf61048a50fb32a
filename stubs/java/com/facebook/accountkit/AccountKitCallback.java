package com.facebook.accountkit;

/**
 * Stand-in for Account Kit's callback (see AccountKit).
 */
public interface AccountKitCallback<T> {
    void onSuccess(T result);

    void onError(AccountKitError error);
}
