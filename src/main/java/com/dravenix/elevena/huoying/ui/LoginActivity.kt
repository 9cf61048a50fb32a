/*
 * Runs a phone-number login through Account Kit as soon as the screen's views are set up, then
 * shows the outcome in a tip dialog. initViews starts AccountKitActivity for a result tagged with
 * requestCode. onActivityResult matches that code and builds an error, cancel or success message.
 * On success it also asks Account Kit for the current account, whose phone number AccountCallback
 * logs.
 */
package com.dravenix.elevena.huoying.ui

import android.content.Intent
import com.dravenix.elevena.huoying.R
import com.dravenix.elevena.huoying.utils.LogUtil
import com.dravenix.elevena.huoying.utils.TipDialog
import com.facebook.accountkit.Account
import com.facebook.accountkit.AccountKit
import com.facebook.accountkit.AccountKitCallback
import com.facebook.accountkit.AccountKitError
import com.facebook.accountkit.AccountKitLoginResult
import com.facebook.accountkit.ui.AccountKitActivity
import com.facebook.accountkit.ui.AccountKitConfiguration
import com.facebook.accountkit.ui.LoginType

class LoginActivity : BaseActivity() {
    /**
     * Tag that onActivityResult compares against, so results from other activities are ignored.
     */
    private val requestCode = 99
    private fun fetchCurrentAccount() {
        AccountKit.getCurrentAccount(AccountCallback())
    }

    override fun initViews() {
        startAccountKitLogin()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_login
    }

    fun startAccountKitLogin() {
        val intent = Intent(this, AccountKitActivity::class.java)
        // Phone login with a TOKEN response; the authorization-code branch below handles a result
        // that has no access token.
        val configurationBuilder = AccountKitConfiguration.AccountKitConfigurationBuilder(
            LoginType.PHONE,
            AccountKitActivity.ResponseType.TOKEN)
        intent.putExtra(
            AccountKitActivity.ACCOUNT_KIT_ACTIVITY_CONFIGURATION,
            configurationBuilder.build())
        startActivityForResult(intent, requestCode)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == this.requestCode) {
            // data is forced non-null, so a matching result delivered without an Intent throws
            // here.
            val loginResult = data!!.getParcelableExtra<AccountKitLoginResult>("account_kit_log_in_result")
            val toastMessage: String
            // Checks run in order error, cancel, success, so an error message wins even if other
            // fields are set.
            if (loginResult.error != null) {
                toastMessage = loginResult.error!!.errorType.message
            } else if (loginResult.wasCancelled()) {
                toastMessage = "Login Cancelled"
            } else {
                if (loginResult.accessToken != null) {
                    toastMessage = "Success:" + loginResult.accessToken!!.accountId
                } else {
                    // Shows only the first 10 characters; substring throws if the code is shorter
                    // than 10.
                    toastMessage = String.format(
                        "Success:%s...",
                        loginResult.authorizationCode!!.substring(0, 10)
                    )
                }
                // Runs only on success; the account arrives through AccountCallback rather than
                // being returned here.
                fetchCurrentAccount()
            }

            // Surface the result to your user in an appropriate way.
            TipDialog.showTipDialog(this@LoginActivity, toastMessage)
        }
    }

    private class AccountCallback : AccountKitCallback<Account> {
        override fun onSuccess(account: Account) {
            account.getId()
            LogUtil.log("获取到的手机号phoneNumber=" + account.phoneNumber)
        }

        override fun onError(error: AccountKitError) {

        }
    }

}
