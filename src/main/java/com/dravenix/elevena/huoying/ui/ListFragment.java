/*
 * Shows a paged product list and opens a product's link after the user confirms a dialog. When the
 * view is created it first settles `phone`: from the Account Kit account, from stored preferences,
 * or from a generated time stamp. It then calls `initList`, which wires the list and sends a
 * `NoNoRequest`. Only `onNoNoSuccess` starts the first `ProductListRequest`. The fields `page`,
 * `phone`, `qudaoLabel` and `refreshing` are shared by the request callbacks. `qudaoLabel` is set
 * in `loadProducts` before any product or item request uses it.
 */
package com.dravenix.elevena.huoying.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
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
import com.dravenix.elevena.huoying.adapter.ProductListAdapter;
import com.dravenix.elevena.huoying.bean.ItemBean;
import com.dravenix.elevena.huoying.bean.ProductListBean;
import com.dravenix.elevena.huoying.request.ItemRequest;
import com.dravenix.elevena.huoying.request.NoNoRequest;
import com.dravenix.elevena.huoying.request.ProductListRequest;
import com.dravenix.elevena.huoying.utils.DeviceUtils;
import com.dravenix.elevena.huoying.utils.LoadListView;
import com.dravenix.elevena.huoying.utils.LogUtil;
import com.dravenix.elevena.huoying.utils.SpUtil;
import com.dravenix.elevena.huoying.utils.TransactionDialog;
import com.facebook.accountkit.Account;
import com.facebook.accountkit.AccountKit;
import com.facebook.accountkit.AccountKitCallback;
import com.facebook.accountkit.AccountKitError;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public final class ListFragment
        extends Fragment
        implements
        SwipeRefreshLayout.OnRefreshListener,
        ItemRequest.ItemCallback,
        NoNoRequest.NoNoCallback,
        ProductListRequest.ProductListCallback,
        LoadListView.LoadMoreListener {

    /**
     * Created in `initList`, so it stays null until the view has been created and `phone` settled.
     */
    public ProductListAdapter listAdapter;

    /**
     * Page number sent with every list request. It is reset to 1 on view creation and refresh, and
     * incremented on load-more.
     */
    private int page = 1;
    /**
     * Set in `onViewCreated` before `initList` runs; it is sent with the `NoNoRequest` and the
     * `ItemRequest`.
     */
    private String phone;
    /**
     * Assigned in `loadProducts` and reused by every later list, refresh and item request.
     */
    private String qudaoLabel;

    /**
     * Set by `onRefresh` and consumed by the next `onProductsLoaded`, which then replaces the list
     * instead of appending to it.
     */
    private boolean refreshing;

    /**
     * Created lazily and emptied in `onDestroyView`, so views of a destroyed layout are not handed
     * out again.
     */
    private HashMap<Integer, View> viewCache;

    /**
     * Confirming starts the item request for this product; cancelling does nothing.
     */
    private void showJumpDialog(final ProductListBean.DataBean.KzsBean bean){
        TransactionDialog.create(getActivity())
                .setContent("Anda akan melompat ke " + bean.getTitle() + " app")
                .setConfirmText("Tunggu sebentar")
                .setConfirmTextColor(R.color.app_core)
                .setCancelText("Batalkan")
                .setListener(new TransactionDialog.DialogClickListener() {
                    @Override
                    public void onConfirm() {
                        openProduct(bean);
                    }

                    @Override
                    public void onCancel() {
                    }
                }).show();
    }
    /**
     * Uses the IP address that `MainActivity.initViews` stores under "ipAddress". The link is
     * opened later in `onItemLoaded`, not here.
     */
    private void openProduct(ProductListBean.DataBean.KzsBean bean){
        String ip = SpUtil.getString(getActivity(),"ipAddress");
        final String deviceId = DeviceUtils.getDeviceId();
        ItemRequest itemRequest = new ItemRequest(getActivity());
        itemRequest.setCallback(this);
        itemRequest.loadItem(phone, "app11", qudaoLabel, bean.getId(), deviceId, ip);

    }
    /**
     * Needs the fragment's view to exist, because `findCachedViewById` returns null before
     * `onCreateView` and after the view is destroyed. The adapter starts empty and is filled by
     * `onProductsLoaded`.
     */
    private void initList() {
        listAdapter = new ProductListAdapter(getActivity(), new ArrayList<ProductListBean.DataBean.KzsBean>());

        LoadListView lvMoney = (LoadListView) findCachedViewById(ResourceIds.Id.lv_money);
        lvMoney.setInterface(this);
        lvMoney.setAdapter(listAdapter);
        lvMoney.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position from the click indexes the adapter's current items.
                final ProductListBean.DataBean.KzsBean data = getListAdapter().getItemAt(position);
                showJumpDialog(data);
            }
        });
        ((SwipeRefreshLayout) findCachedViewById(ResourceIds.Id.swiperereshlayout)).setOnRefreshListener(this);

        // Starts the first load only after the list and its listeners are wired, so the callbacks
        // find them ready.
        loadProducts();
    }

    /**
     * For the channel "google", the label is the stored "utm_source" value, or "" if none is
     * stored; any other channel value is used as the label itself. Product pages are requested
     * only after the `NoNoRequest` reports success.
     */
    private void loadProducts() {
        String channelValue = getChannelValue();
        if ("google".equals(channelValue)) {
            qudaoLabel = SpUtil.getStringWithDefault(getContext(), "utm_source", "");
        } else {
            qudaoLabel = channelValue;
        }
        NoNoRequest noNoRequest = new NoNoRequest(getActivity());
        noNoRequest.setCallback(this);
        noNoRequest.submit(phone, "app11", qudaoLabel, channelValue);
    }

    /**
     * Reads the "CHANNEL_VALUE" entry of the app's manifest meta-data. It returns "" when the
     * package lookup fails, and null when the key is absent, since `Bundle.getString` returns null
     * for missing keys.
     */
    private String getChannelValue() {
        String value = "";
        try {
            value = getActivity().getPackageManager().getApplicationInfo(getActivity().getPackageName(), PackageManager.GET_META_DATA).metaData.getString("CHANNEL_VALUE");
            LogUtil.log("value==" + value);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return value;
    }

    // Looks up a view of the fragment's layout once and keeps it for later calls
    public View findCachedViewById(int viewId) {
        // The map is created on first use rather than at construction.
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        View view = viewCache.get(viewId);
        // A lookup that found nothing stores null, so the same id is searched again on the next
        // call.
        if (view == null) {
            View root = getView();
            // With no view yet, or none any more, it returns null and caches nothing.
            if (root == null) {
                return null;
            }
            view = root.findViewById(viewId);
            viewCache.put(viewId, view);
        }
        return view;
    }

    @Override
    public void onNoNoSuccess() {
        // Requests the current page, which is 1 after view creation, with the label chosen in
        // `loadProducts`.
        ProductListRequest productListRequest = new ProductListRequest(getActivity());
        productListRequest.setCallback(this);
        productListRequest.loadProducts(String.valueOf(page), "app11", qudaoLabel);
    }

    @Override
    public void onItemLoaded(ItemBean itemBean) {
        Uri uri = Uri.parse(itemBean.getData().getUrl_tg());
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // Play Store links go to whatever handles them; other links are sent to the stock browser
        // activity, or to whatever handles them when that is not installed.
        if (!itemBean.getData().getUrl_tg().contains("play.google.com"))
            intent.setClassName("com.android.browser", "com.android.browser.BrowserActivity");
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // Clearing the explicit component lets the system choose any activity for
            // `ACTION_VIEW` on this URI.
            intent.setComponent(null);
            startActivity(intent);
        }
    }

    @Override
    public void onProductsLoaded(ProductListBean productListBean) {
        // A page that arrives after the view is gone is dropped; a new view starts from page 1.
        if (getView() == null) return;
        // After a refresh the old items are dropped once, and the flag is cleared so later pages
        // append.
        if(refreshing){
            listAdapter.clear();
            refreshing = false;
        }
            // Every other page is appended after the items already shown.
            listAdapter.addAll(productListBean.getData().getKzs());
        // A page of 7 items calls `onLoadComplete`; a full page of 10 does not.
        if(productListBean.getData().getKzs().size() < 10) {
            ((LoadListView) findCachedViewById(ResourceIds.Id.lv_money)).onLoadComplete();
        }

    }

    @Override
    public void onProductsFailed() {
        // A failed page still calls `onLoadComplete` on the list, as a short page does.
        if (getView() == null) return;
        ((LoadListView) findCachedViewById(ResourceIds.Id.lv_money)).onLoadComplete();
    }

    /**
     * Used by the item click listener to look up the clicked product.
     */
    public final ProductListAdapter getListAdapter() {
        return listAdapter;
    }

    @Override
    public void onLoadMore() {
        // The counter rises before the request, so after page 1 the next call asks for "2".
        page++;
        ProductListRequest productListRequest = new ProductListRequest(getActivity());
        productListRequest.setCallback(this);
        productListRequest.loadProducts(String.valueOf(page), "app11", qudaoLabel);
    }

    /**
     * The map is kept but emptied, so it refills from the next view.
     */
    public void clearViewCache() {
        if (viewCache != null) {
            viewCache.clear();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Not attached to `container` here; the fragment manager adds the returned view.
        View view = inflater.inflate(R.layout.fragment_list, container, false);
        LogUtil.log("ListFragment=== onCreateView");
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Runs on every view teardown, so a rebuilt view is looked up afresh.
        clearViewCache();
    }

    @Override
    public void onRefresh() {
        page = 1;
        // Stops the swipe indicator at once, then requests page 1 directly, without another
        // `NoNoRequest`, reusing `qudaoLabel`.
        refreshing = true;
        ((SwipeRefreshLayout) findCachedViewById(ResourceIds.Id.swiperereshlayout)).setRefreshing(false);
        ProductListRequest productListRequest = new ProductListRequest(getActivity());
        productListRequest.setCallback(this);
        productListRequest.loadProducts(String.valueOf(page), "app11", qudaoLabel);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The fragment instance can outlive its view, so each new view starts again from page 1.
        page = 1;
        // If an Account Kit token exists, the stored "phone" is used when present; otherwise the
        // account is fetched asynchronously. Without a token, the stored "phoneStamp" is used, and
        // it is created first if it is missing.
        if (AccountKit.getCurrentAccessToken() != null) {
            String phoneCache = SpUtil.getStringWithDefault(getActivity(),"phone","");
            if("".equals(phoneCache)) {
                AccountKit.getCurrentAccount(new AccountKitCallback<Account>() {

                    @Override
                    public void onSuccess(Account account) {
                        // Once the view is gone, onViewCreated asks again when it is rebuilt.
                        if (getView() == null) return;
                        String id = account.getId();
                        //用于获取用户手机号码
                        phone = account.getPhoneNumber().getPhoneNumber();
                        LogUtil.log("获取到的手机号phoneNumber=" + phone);
                        // The number is saved under both "phone" and "phoneStamp", so later views
                        // skip the account call, and the stamp branch reuses it after logout.
                        SpUtil.putString(getContext(), "phone", phone);
                        SpUtil.putString(getContext(), "phoneStamp", phone);
                        initList();
                    }

                    @Override
                    public void onError(AccountKitError error) {
                        LogUtil.log("accountKitError" + error.getUserFacingMessage() + "---" + error.toString() + "---" + error.describeContents() + "---" + error.getDetailErrorCode() + "---" + error.getErrorType());
                        if (getView() == null) return;
                        // Without the account's phone, the stored stamp stands in for it.
                        phone = SpUtil.getStringWithDefault(getContext(), "phoneStamp", "");
                        initList();
                    }
                });
                // initList runs from the callback here, so it must not run twice; on error it
                // runs with the stored stamp.
                return;
            }else{
                phone = phoneCache;
            }
        } else {
            // This local shadows the field until it is copied into `this.phone` below.
            String phone = SpUtil.getStringWithDefault(getActivity(),"phoneStamp","");
            if(TextUtils.isEmpty(phone)){
                // The generated stamp is the current local time as 14 digits in the pattern
                // yyyyMMddHHmmss. It is saved so that later views reuse it.
                SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
                phone = df.format(new Date());
                SpUtil.putString(getActivity(),"phoneStamp", phone);
            }
            LogUtil.log("phone==" + phone);
            this.phone = phone;
        }

        initList();
    }
}
