/*
 * Hosts two fragments, home at index 0 and "my" at index 1, in a pager switched by a radio group.
 * On creation it stores the device IP address under "ipAddress" for later item requests. If the
 * launching intent carries an "id" extra, it requests that item and opens its link. It also runs
 * the Account Kit phone login and, on success, saves the account's number under "phone" and
 * "phoneStamp", the keys `ListFragment` reads. Back presses are handed to `DoubleBackExit`.
 */
package com.dravenix.elevena.huoying.ui;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioGroup;

import com.dravenix.elevena.huoying.R;
import com.dravenix.elevena.huoying.ResourceIds;
import com.dravenix.elevena.huoying.bean.ItemBean;
import com.dravenix.elevena.huoying.request.ItemRequest;
import com.dravenix.elevena.huoying.utils.DeviceUtils;
import com.dravenix.elevena.huoying.utils.DoubleBackExit;
import com.dravenix.elevena.huoying.utils.LogUtil;
import com.dravenix.elevena.huoying.utils.NotScrollViewpager;
import com.dravenix.elevena.huoying.utils.SpUtil;
import com.dravenix.elevena.huoying.utils.TransactionDialog;
import com.facebook.accountkit.Account;
import com.facebook.accountkit.AccountKit;
import com.facebook.accountkit.AccountKitCallback;
import com.facebook.accountkit.AccountKitError;
import com.facebook.accountkit.AccountKitLoginResult;
import com.facebook.accountkit.PhoneNumber;
import com.facebook.accountkit.ui.AccountKitActivity;
import com.facebook.accountkit.ui.AccountKitConfiguration;
import com.facebook.accountkit.ui.LoginType;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;

public final class MainActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener, ItemRequest.ItemCallback {

    /**
     * Filled lazily by `findCachedViewById` with views from the activity's layout.
     */
    private HashMap<Integer, View> viewCache;
    /**
     * Tags the login activity's result so `onActivityResult` can recognise it.
     */
    private int requestCode = 99;
    /**
     * Product id from the launching intent; it is cleared once its item has loaded.
     */
    private String productId = "";
    private DoubleBackExit exitHelper = new DoubleBackExit();
    /**
     * Returns the stored stamp, or the current time in yyyyMMddHHmmss form. Unlike `ListFragment`,
     * it does not save a generated stamp, so each call made without a stored stamp yields a new
     * value.
     */
    private String getPhoneStamp(){
        String phone = SpUtil.getStringWithDefault(this,"phoneStamp","");
        if(TextUtils.isEmpty(phone)){
            SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
            phone = df.format(new Date());
        }
        return phone;
    }
    /**
     * On success the number is written under both keys. On error the error's details are logged
     * and nothing is stored.
     */
    private void fetchAccountPhone(){
            AccountKit.getCurrentAccount(new AccountKitCallback<Account>() {

                @Override
                public void onSuccess(Account account) {
                    String id = account.getId();
                    //用于获取用户手机号码
                    PhoneNumber phoneNumber = account.getPhoneNumber();
                    LogUtil.log("获取到的手机号phoneNumber=" + phoneNumber.getPhoneNumber());
                    SpUtil.putString(MainActivity.this,"phone", phoneNumber.getPhoneNumber());
                    SpUtil.putString(MainActivity.this,"phoneStamp", phoneNumber.getPhoneNumber());
                }

                @Override
                public void onError(AccountKitError error) {
                    LogUtil.log("accountKitError" + error.getUserFacingMessage() + "---" + error.toString() + "---" + error.describeContents() + "---" + error.getDetailErrorCode() + "---" + error.getErrorType());
                }
            });
        }

    // Looks up a view of the layout once and keeps it for later calls
    @Override
    public View findCachedViewById(int viewId) {
        // Looks up views in the activity's own layout; a null result is cached and looked up again
        // on the next call.
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        View view = viewCache.get(viewId);
        if (view == null) {
            view = findViewById(viewId);
            viewCache.put(viewId, view);
        }
        return view;
    }

    @Override
    protected void initViews() {
        // The list order sets the pager indexes that `onCheckedChanged` uses: home is 0 and "my"
        // is 1.
        HomeFragment homeFragment = new HomeFragment();
        MyFragment myFragment = new MyFragment();
        ArrayList<Fragment> fragments = new ArrayList<>(Arrays.asList(
                homeFragment,
                myFragment));

        FragmentListAdapter adapter = new FragmentListAdapter(getSupportFragmentManager());
        adapter.setFragments(fragments);
        // Saved before the item request below reads it back from the preferences.
        SpUtil.putString(this,"ipAddress",DeviceUtils.getIpAddress(this));


        ((NotScrollViewpager) findCachedViewById(ResourceIds.Id.vp_main)).setAdapter(adapter);
        ((RadioGroup) findCachedViewById(ResourceIds.Id.rg_group)).setOnCheckedChangeListener(this);


        // Null when the intent has no "id" extra; `TextUtils.isEmpty` treats null and "" alike.
        productId = getIntent().getStringExtra("id");


        if(!TextUtils.isEmpty(productId)) {
            LogUtil.log("通知传递的消息产品id:" +productId);
            final String ip = SpUtil.getString(this,"ipAddress");
            final String deviceId = DeviceUtils.getDeviceId();
            // The label comes from `DeviceUtils.getChannel`, not from the "google"/"utm_source"
            // choice in `ListFragment`.
            String qudaoLabel = DeviceUtils.getChannel(this);
            ItemRequest itemRequest = new ItemRequest(this);
            itemRequest.setCallback(this);
            itemRequest.loadItem(getPhoneStamp(), "app11", qudaoLabel, productId, deviceId, ip);
        }
    }

    @Override
    public void onItemLoaded(ItemBean itemBean) {
        // Opens the link with whatever app the system picks for `ACTION_VIEW`; no browser is named
        // here.
        productId = "";
        Uri uri = Uri.parse(itemBean.getData().getUrl_tg());
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }


    /**
     * Starts Account Kit's phone-number login, asking for an access token. It is public so
     * `MyFragment` can call it, and the outcome arrives in `onActivityResult` under `requestCode`.
     */
    public final void startAccountLogin() {
        Intent intent = new Intent(this, AccountKitActivity.class);
        AccountKitConfiguration.AccountKitConfigurationBuilder configurationBuilder =
                new AccountKitConfiguration.AccountKitConfigurationBuilder(
                        LoginType.PHONE,
                        AccountKitActivity.ResponseType.TOKEN);
        intent.putExtra(
                AccountKitActivity.ACCOUNT_KIT_ACTIVITY_CONFIGURATION,
                configurationBuilder.build());
        startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for other request codes are passed only to the superclass.
        if (requestCode == this.requestCode) {
            AccountKitLoginResult loginResult = data.getParcelableExtra("account_kit_log_in_result");

            // An error is checked first. Its dialog shows the error type's message, and confirming
            // starts the login again.
            if (loginResult.getError() != null) {
                String error = loginResult.getError().getErrorType().getMessage();
                TransactionDialog.create(this)
                        .setContent(error)
                        .setListener(new TransactionDialog.DialogClickListener() {
                            @Override
                            public void onConfirm() {
                               startAccountLogin();
                            }

                            @Override
                            public void onCancel() {
                            }
                        }).show();
                return;
            }
            // A cancelled login shows a prompt to sign in, and confirming starts the login again.
            if (loginResult.wasCancelled()) {
                String error = "Jika Anda ingin meminjam, silakan masuk ke aplikasi terlebih dahulu.";
                TransactionDialog.create(this)
                        .setContent(error)
                        .setListener(new TransactionDialog.DialogClickListener() {
                            @Override
                            public void onConfirm() {
                                startAccountLogin();
                            }

                            @Override
                            public void onCancel() {
                            }
                        }).show();
                return;
            }else {
                // Only a login with no error that was not cancelled reaches this point to fetch
                // and store the phone number.
                fetchAccountPhone();
            }
        }
    }

    @Override
    public void onBackPressed() {
        exitHelper.handleBackPress(this);
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        // Any other checked id leaves the pager where it is.
        switch (i) {
            case R.id.activity_main_rb_mine:
                ((NotScrollViewpager) findCachedViewById(ResourceIds.Id.vp_main)).setCurrentItem(1, true);
                break;
            case R.id.activity_main_rb_money:
                ((NotScrollViewpager) findCachedViewById(ResourceIds.Id.vp_main)).setCurrentItem(0, true);
                break;
        }
    }
}
