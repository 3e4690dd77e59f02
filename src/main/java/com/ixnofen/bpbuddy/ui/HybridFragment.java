/*
 * Hosts a web page inside a fragment and lets scripts on that page open further native screens.
 * The web view is bound when the view is created. Once the activity exists, it is set up, exposed
 * to scripts under the name androidObj, and pointed at the page named in the fragment arguments.
 * The binding is released when the view is destroyed. Script calls to loadUrl with code "1" push a
 * new report detail screen carrying the requested page and parameters.
 */
package com.ixnofen.bpbuddy.ui;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ixnofen.bpbuddy.R;
import com.prilavo.kiwi_common.base.BaseWebFragment;
import com.prilavo.kiwi_core.ui.main.ReportDetailFragment;
import com.orhanobut.logger.Logger;
import com.tencent.smtt.sdk.WebView;

import java.util.Map;

public class HybridFragment extends BaseWebFragment {
    @BindView(R.id.web_browser)
    WebView webBrowser;
    Unbinder unbinder;

    @Override
    public boolean isMain() {
        return false;
    }

    @Override
    public int index() {
        return -1;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_web, container, false);
        // The unbinder is kept for onDestroyView; webBrowser stays null until this bind call fills
        // it.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so webBrowser is already bound. The base setup runs before the
        // script bridge is added and before any page loads.
        init(webBrowser);
        webBrowser.addJavascriptInterface(this, "androidObj");
        Bundle args = getArguments();
        if (args != null) {
            String target = args.getString("target");
            String arg = args.getString("args");
            Logger.d("Arguments:" + target + arg);
            // Appends the optional args to target. For example, target "report.html" with args
            // "?id=3" loads "report.html?id=3"; an empty or missing args loads target alone.
            loadAssetsUrl(webBrowser, target + (TextUtils.isEmpty(arg) ? "" : arg));
        }
    }

    @Override
    public void onFragmentVisible() {

    }

    @Override
    public void onFragmentInVisible() {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the view field; calling it twice would throw from the binding.
        unbinder.unbind();
    }

    @Override
    @JavascriptInterface
    public void loadUrl(final String hybridCode, final String target, final String arg) {
        super.loadUrl(hybridCode, target, arg);
        // Bridge calls from the page may arrive off the main thread, so the fragment switch is
        // posted to the UI thread. Codes other than "1" do nothing here after the base call.
        getBaseActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //target:页面名，args:参数
                switch (hybridCode) {
                    case "1"://当前hybrid跳转
                        ReportDetailFragment fragment1 = new ReportDetailFragment();
                        Bundle bundle1 = new Bundle();
                        // Uses the same target and args keys this fragment reads in
                        // onActivityCreated.
                        bundle1.putString("target", target);
                        if (!TextUtils.isEmpty(arg)) {//为空，则不传任何参数
                            bundle1.putString("args", arg);
                        }
                        fragment1.setArguments(bundle1);
                        startFragment(fragment1, true);
                        break;
                }
            }
        });
    }

    @Override
    public void onHybridNative(final String hybridCode, Map<String, String> json, String... callbackName) {
        super.onHybridNative(hybridCode, json, callbackName);
        switch (hybridCode) {
            case "1000":
                break;
            default:
                break;
        }
    }
}
