/*
 * Shows the "my" tab: a login/logout toggle, the app version and a privacy entry. On each
 * `onStart` it reads whether an Account Kit access token exists, sets the toggle's label and
 * `loggedIn`, attaches the click listeners and fills in the version. Logging in is delegated to
 * `MainActivity.startAccountLogin`, so the fragment must be hosted by `MainActivity`.
 */
package com.dravenix.elevena.huoying.ui;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dravenix.elevena.huoying.R;
import com.dravenix.elevena.huoying.ResourceIds;
import com.dravenix.elevena.huoying.utils.LogUtil;
import com.dravenix.elevena.huoying.utils.TipDialog;
import com.facebook.accountkit.AccountKit;

import java.util.HashMap;

public final class MyFragment extends Fragment {

    private int requestCode = 99;
    /**
     * Mirrors whether an access token existed at the last `onStart` and is set false on logout;
     * the toggle's click handler branches on it.
     */
    private boolean loggedIn;
    /**
     * Lazily created and emptied in `onDestroyView`, as in `ListFragment`.
     */
    private HashMap<Integer, View> viewCache;

    /**
     * Looks up this app's own package to read its version name, shown with a "v" prefix. A failed
     * lookup is rethrown unchecked. Tapping the version shows a fixed tip, and tapping privacy
     * opens `StaticWebViewActivity`.
     */
    private void initVersionAndMenu() {
        String versionName;

        PackageManager packageManager = getActivity().getPackageManager();
        PackageInfo packageInfo;
        try {
            packageInfo = packageManager.getPackageInfo(getActivity().getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // The `throw` keyword tells the compiler this branch ends, so `versionName` counts as
            // assigned below.
            throw rethrowUnchecked(e);
        }

        ((TextView) findCachedViewById(ResourceIds.Id.tv_version)).setText("v" + versionName);
        findCachedViewById(ResourceIds.Id.v_version).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TipDialog.showTipDialog(getContext(), "Sudah versi terbaru");
            }
        });
        findCachedViewById(ResourceIds.Id.v_privacy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), StaticWebViewActivity.class);
                startActivity(intent);
            }
        });

    }

    // Looks up a view of the fragment's layout once and keeps it for later calls
    public View findCachedViewById(int viewId) {
        // Same caching as `ListFragment.findCachedViewById`: views come from this fragment's root
        // view.
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        View view = viewCache.get(viewId);
        if (view == null) {
            View root = getView();
            if (root == null) {
                return null;
            }
            view = root.findViewById(viewId);
            viewCache.put(viewId, view);
        }
        return view;
    }

    public void clearViewCache() {
        if (viewCache != null) {
            viewCache.clear();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // This fragment's layout is `R.layout.fragment_two`.
        View view = inflater.inflate(R.layout.fragment_two, container, false);
        LogUtil.log("TwoFragment=== onCreateView");
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the cached views so that a rebuilt view gets fresh lookups.
        clearViewCache();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.log("TwoFragment=== onCreate");
    }

    @Override
    public void onStart() {
        super.onStart();
        LogUtil.log("MyFragment onStart");
        // Runs on every start, so the label follows the current token, and each start replaces the
        // previous click listeners.
        TextView tvLogin = (TextView) findCachedViewById(ResourceIds.Id.tv_login);
        if(AccountKit.getCurrentAccessToken() != null){
            loggedIn = true;
            tvLogin.setText("Keluar");
        }else{
            loggedIn = false;
            tvLogin.setText("Login");
        }
        tvLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (loggedIn) {
                    // The label is updated here directly, because no `onStart` follows a logout.
                    AccountKit.logOut();
                    loggedIn = false;
                    ((TextView) v).setText("Login");
                } else {
                    ((MainActivity) getActivity()).startAccountLogin();
                }
            }
        });
        initVersionAndMenu();
    }

    // Rethrows a checked exception unchanged without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
