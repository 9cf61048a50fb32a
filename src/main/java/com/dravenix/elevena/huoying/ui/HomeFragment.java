/*
 * Shows a paged, pull-to-refresh product list and opens the link of a chosen product.
 * onViewCreated settles a phone value (from the account kit account, a cached phone, or a stored
 * timestamp stamp) and then calls initList. initList wires the list and calls loadChannel, which
 * reads the manifest channel and submits it with NoNoRequest; only an ok answer there loads the
 * first product page. Tapping a row asks for confirmation, then fetches the item with ItemRequest
 * and opens its URL. The page and refreshing fields are shared by onRefresh, onLoadMore and the
 * product callbacks, which use them to clear, append or step a page back.
 */
package com.dravenix.elevena.huoying.ui;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.dravenix.elevena.huoying.R;
import com.dravenix.elevena.huoying.ResourceIds;
import com.dravenix.elevena.huoying.adapter.MoneyListAdapter;
import com.dravenix.elevena.huoying.bean.ItemBean;
import com.dravenix.elevena.huoying.bean.ProductListBean;
import com.dravenix.elevena.huoying.request.ItemRequest;
import com.dravenix.elevena.huoying.request.NoNoRequest;
import com.dravenix.elevena.huoying.request.ProductListRequest;
import com.dravenix.elevena.huoying.utils.DeviceUtils;
import com.dravenix.elevena.huoying.utils.LogUtil;
import com.dravenix.elevena.huoying.utils.LoadListView;
import com.dravenix.elevena.huoying.utils.SpUtil;
import com.dravenix.elevena.huoying.utils.TransactionDialog;
import com.facebook.accountkit.AccessToken;
import com.facebook.accountkit.Account;
import com.facebook.accountkit.AccountKit;
import com.facebook.accountkit.AccountKitCallback;
import com.facebook.accountkit.AccountKitError;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class HomeFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener,
        ItemRequest.ItemCallback,
        NoNoRequest.NoNoCallback,
        ProductListRequest.ProductListCallback,
        LoadListView.LoadMoreListener {
    /**
     * Channel label sent with every list and item request; loadChannel sets it before any of them
     * is made.
     */
    private String qudao_label;
    /**
     * Identifier sent with each request: the account phone number, the cached phone, or the
     * timestamp stamp, chosen in onViewCreated.
     */
    private String phone;
    /**
     * 1-based number of the last list page requested.
     */
    private int page = 1;
    /**
     * Set by onRefresh so that the next page to arrive replaces the list instead of being
     * appended.
     */
    private boolean refreshing;
    public MoneyListAdapter listAdapter;
    private HashMap<Integer, View> viewCache;

    /**
     * Looks views up under the current root; with no view yet it returns null and caches nothing.
     * A null result that was cached counts as missing, so the next call looks it up again.
     */
    public View findCachedViewById(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap<>();
        }

        View view = this.viewCache.get(Integer.valueOf(id));
        if (view == null) {
            View root = this.getView();
            if (root == null) {
                return null;
            }

            view = root.findViewById(id);
            this.viewCache.put(Integer.valueOf(id), view);
        }

        return view;
    }


    /**
     * Needs the view to exist, since it looks up the list and the refresh layout; it ends by
     * starting the channel submit, which leads to the first page load.
     */
    private final void initList() {
        this.listAdapter = new MoneyListAdapter(this.getActivity(), new ArrayList<ProductListBean.DataBean.KzsBean>());
        ((LoadListView) this.findCachedViewById(ResourceIds.Id.lv_money)).setInterface(this);
        LoadListView listView = (LoadListView) this.findCachedViewById(ResourceIds.Id.lv_money);
        // The Intrinsics check throws if the layout has no lv_money view.
        Intrinsics.checkExpressionValueIsNotNull(listView, "lv_money");
        MoneyListAdapter adapter = this.listAdapter;
        if (adapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("listAdapter");
        }

        listView.setAdapter(adapter);
        ((LoadListView) this.findCachedViewById(ResourceIds.Id.lv_money)).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public final void onItemClick(AdapterView<?> adapterView, View view, int i, long id) {
                ProductListBean.DataBean.KzsBean data = HomeFragment.this.getListAdapter().getItemAt(i);
                Intrinsics.checkExpressionValueIsNotNull(data, "data");

                openItem(HomeFragment.this, data);
            }
        });
        ((SwipeRefreshLayout) this.findCachedViewById(ResourceIds.Id.swiperereshlayout)).setOnRefreshListener(this);
        loadChannel();
    }

    /**
     * Static helpers through which the anonymous listeners below reach private members of this
     * fragment.
     */
    public static final String getPhone(HomeFragment fragment) {
        return fragment.phone;
    }

    public static final void doOpen(HomeFragment fragment, ProductListBean.DataBean.KzsBean data) {
        fragment.joinProduct(data);
    }

    public static final void initList(HomeFragment fragment) {
        fragment.initList();
    }

    public static final void setPhone(HomeFragment fragment, String phone) {
        fragment.phone = phone;
    }

    public static final void openItem(HomeFragment fragment, ProductListBean.DataBean.KzsBean data) {
        fragment.showJoinDialog(data);
    }

    /**
     * Only the confirm button goes on to joinProduct; cancel just closes the dialog.
     */
    private final void showJoinDialog(final ProductListBean.DataBean.KzsBean data) {
        TransactionDialog.create(this.getActivity())
                .setContent("Anda akan melompat ke " + data.getTitle() + " app")
                .setConfirmText("Tunggu sebentar")
                .setConfirmTextColor(R.color.app_core)
                .setCancelText("Batalkan")
                .setListener(new TransactionDialog.DialogClickListener() {
                    @Override
                    public void onConfirm() {
                        HomeFragment.doOpen(HomeFragment.this, data);


                    }

                    @Override
                    public void onCancel() {

                    }
                }).show();
    }

    /**
     * Requests the item with the stored ipAddress preference, the device serial, the phone and the
     * channel label; the answer arrives in onItemLoaded.
     */
    private final void joinProduct(ProductListBean.DataBean.KzsBean data) {
        String ip_address = SpUtil.getString(this.getActivity(), "ipAddress");
        String sb_sn = DeviceUtils.getSerialNumber();
        ItemRequest itemRequest = new ItemRequest(this.getActivity());
        itemRequest.setCallback(this);
        itemRequest.loadItem(this.phone, "app11", this.qudao_label, data.getId(), sb_sn, ip_address);
    }


    /**
     * The manifest channel "google" (case-sensitive) takes its label from the stored utm_source
     * preference, default empty; any other channel is its own label. The label is then sent as
     * qudao and the raw channel as qudao_value, so onNoNoSuccess can load products only after
     * this.
     */
    private final void loadChannel() {
        String qudao = this.readChannelMeta();
        String label;
        if (StringsKt.equals("google", qudao, false)) {
            label = SpUtil.getStringWithDefault(this.getContext(), "utm_source", "");
            Intrinsics.checkExpressionValueIsNotNull(label, "PreferencesUtils.getStri\u2026(context,\"utm_source\",\"\")");
        } else
            label = qudao;
        this.qudao_label = label;
        NoNoRequest noNoRequest = new NoNoRequest(this.getActivity());
        noNoRequest.setCallback(this);
        noNoRequest.submit(this.phone, "app11", this.qudao_label, qudao);
    }

    /**
     * Reads CHANNEL_VALUE from the application's manifest meta-data; an unknown package gives an
     * empty string, and the entry must be present because the Intrinsics check throws on null.
     */
    private final String readChannelMeta() {
        try {
            PackageManager packageManager = getActivity().getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(getActivity().getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = applicationInfo.metaData;
            String value = metaData.getString("CHANNEL_VALUE");
            LogUtil.log("value==" + value);
            Intrinsics.checkExpressionValueIsNotNull(value, "value");
            return value;
        } catch (PackageManager.NameNotFoundException exception) {
            exception.printStackTrace();
            return "";
        }
    }


    /**
     * Reached only when the channel submit answers ok; it loads the current page, which
     * onViewCreated set to 1.
     */
    @Override
    public void onNoNoSuccess() {
        ProductListRequest productListRequest = new ProductListRequest(this.getActivity());
        productListRequest.setCallback(this);
        productListRequest.loadProducts(String.valueOf(page), "app11", this.qudao_label);
    }

    /**
     * Builds a VIEW intent for the item's url_tg and starts it from this fragment.
     */
    @Override
    public void onItemLoaded(ItemBean itemBean) {
        Uri uri = Uri.parse(itemBean.getData().getUrl_tg());
        Intent intent = new Intent("android.intent.action.VIEW", uri);
        // Links that are not Play Store links are sent to one fixed browser component, or to
        // whatever handles them when that component is missing.
        if (!StringsKt.contains(itemBean.getData().getUrl_tg(), "play.google.com", false)) {
            ComponentName cn = new ComponentName("com.android.browser", "com.android.browser.BrowserActivity");
            intent.setComponent(cn);
        }
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // Clearing the component makes the intent implicit again; if nothing handles it
            // either, this second call throws.
            intent.setComponent(null);
            startActivity(intent);
        }
    }

    @Override
    public void onProductsLoaded(ProductListBean productListBean) {
        // A page that arrives after the view is gone is dropped; a new view starts from page 1.
        if (getView() == null) return;
        // A refresh clears the old rows only when the new page arrives, so the list stays filled
        // while the request is out.
        if (this.refreshing) {
            MoneyListAdapter listAdapter = this.listAdapter;
            if (listAdapter == null) {

                Intrinsics.throwUninitializedPropertyAccessException("listAdapter");
            }

            listAdapter.clear();
            this.refreshing = false;
        }

        MoneyListAdapter listAdapter = this.listAdapter;
        if (listAdapter == null) {

            Intrinsics.throwUninitializedPropertyAccessException("listAdapter");
        }
        // New rows are always appended; after a refresh the cleared list holds just this page.
        listAdapter.addAll(productListBean.getData().getKzs());
        ((LoadListView) this.findCachedViewById(ResourceIds.Id.lv_money)).onLoadComplete();
    }


    /**
     * Called for any flag other than ok.
     */
    @Override
    public void onProductsFailed() {
        // The failed page is asked for again by the next load.
        --this.page;
        // For example, onLoadMore raises page 2 to 3, and a failure brings it back to 2 so the
        // next scroll asks for 3 again.
        if (getView() == null) return;
        ((LoadListView) this.findCachedViewById(ResourceIds.Id.lv_money)).onLoadComplete();
    }

    /**
     * Throws when called before initList has created the adapter.
     */
    public final MoneyListAdapter getListAdapter() {
        MoneyListAdapter adapter = this.listAdapter;
        if (adapter == null)
            Intrinsics.throwUninitializedPropertyAccessException("listAdapter");

        return adapter;
    }


    /**
     * Requests page 1 with refreshing set, so its rows replace the list, and hides the swipe
     * spinner at once instead of waiting for the response.
     */
    @Override
    public void onRefresh() {
        this.page = 1;
        this.refreshing = true;
        SwipeRefreshLayout it = (SwipeRefreshLayout) findCachedViewById(ResourceIds.Id.swiperereshlayout);
        Intrinsics.checkExpressionValueIsNotNull(it, "swiperereshlayout");
        it.setRefreshing(false);
        ProductListRequest productListRequest = new ProductListRequest(this.getActivity());
        productListRequest.setCallback(this);
        productListRequest.loadProducts(String.valueOf(this.page), "app11", this.qudao_label);
    }

    @Override
    public void onLoadMore() {
        // The page is incremented before the request and decremented again if it fails.
        ++this.page;
        // Uses the channel label that loadChannel set during the first load.
        ProductListRequest productListRequest = new ProductListRequest(this.getActivity());
        productListRequest.setCallback(this);
        productListRequest.loadProducts(String.valueOf(this.page), "app11", this.qudao_label);
    }

    /**
     * Clearing on onDestroyView keeps later lookups from returning views of the old layout once
     * the view is rebuilt.
     */
    public void clearViewCache() {
        if (this.viewCache != null)
            this.viewCache.clear();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state) {
        Intrinsics.checkParameterIsNotNull(inflater, "inflater");
        // attachToRoot is false because the fragment returns the root and leaves attaching it to
        // the container.
        View root = inflater.inflate(R.layout.fragment_home, container, false);
        LogUtil.log("onefragment=== onCreateView");
        return root;
    }

    /**
     * Handles three cases. With an account kit token and no cached phone, it asks for the account
     * and returns early. With a token and a cached phone, it uses the cache. Without a token, it
     * uses the stored stamp or creates one. Each case reaches initList, here or in the account
     * callback.
     */
    @Override
    public void onViewCreated(final View view, final Bundle bundle) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        super.onViewCreated(view, bundle);
        // The fragment can outlive an earlier view, so paging starts over at 1 for each new view.
        page = 1;

        AccessToken token = AccountKit.getCurrentAccessToken();

        ((CustomTextView) findCachedViewById(ResourceIds.Id.tv_money_des)).reset();
        if (token != null) {
            String cache = SpUtil.getStringWithDefault(getActivity(), "phone", "");
            if (StringsKt.equals("", cache, false)) {
                AccountKit.getCurrentAccount(new AccountKitCallback() {
                    public void handleAccount(Account account) {
                        Intrinsics.checkParameterIsNotNull(account, "account");
                        // Once the view is gone, onViewCreated asks again when it is rebuilt.
                        if (getView() == null) return;
                        account.getId();
                        HomeFragment.setPhone(HomeFragment.this, account.getPhoneNumber().getPhoneNumber());
                        LogUtil.log("获取到的手机号phoneNumber=" + HomeFragment.getPhone(HomeFragment.this));
                        // Storing the phone as the cached phone lets later views skip the account
                        // request, and storing it as phoneStamp gives onError a fallback.
                        SpUtil.putString(HomeFragment.this.getContext(), "phone", HomeFragment.getPhone(HomeFragment.this));
                        SpUtil.putString(getContext(), "phoneStamp", phone);
                        HomeFragment.initList(HomeFragment.this);
                    }

                    @Override
                    public void onError(AccountKitError error) {
                        Intrinsics.checkParameterIsNotNull(error, "error");
                        String errorText = "accountKitError" + error.getUserFacingMessage() + "---" + error.toString()
                                + "---" + error.describeContents() + "---" + error.getDetailErrorCode() + "---" + error.getErrorType();
                        LogUtil.log(errorText);
                        if (getView() == null) return;
                        // Without the account's phone, the stored stamp stands in for it.
                        HomeFragment.setPhone(HomeFragment.this, SpUtil.getStringWithDefault(getContext(), "phoneStamp", ""));
                        HomeFragment.initList(HomeFragment.this);
                    }

                    @Override
                    public void onSuccess(Object result) {
                        // The account kit result is an Account, handled the same way as any
                        // account.
                        this.handleAccount((Account) result);
                    }
                });
                // the list is set up from the account callback, on an error with the stored stamp
                return;
            } else {
                Intrinsics.checkExpressionValueIsNotNull(cache, "phoneCache");
                // A cached phone from an earlier account request is used directly, without asking
                // account kit again.
                phone = cache;
            }
        } else {
            String stamp = SpUtil.getStringWithDefault(getActivity(), "phoneStamp", "");
            if (TextUtils.isEmpty(stamp)) {
                // With no token and no stored stamp, the current time as a 14-digit yyyyMMddHHmmss
                // string becomes the stamp, and it is stored so later launches send the same
                // value.
                stamp = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
                SpUtil.putString(getActivity(), "phoneStamp", stamp);
            } else {
                Intrinsics.checkExpressionValueIsNotNull(stamp, "phoneStamp");
            }
            phone = stamp;
            LogUtil.log("phone==" + phone);
        }
        initList();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Runs after the superclass has torn down the view, so the next view starts with an empty
        // cache.
        this.clearViewCache();
    }

}
