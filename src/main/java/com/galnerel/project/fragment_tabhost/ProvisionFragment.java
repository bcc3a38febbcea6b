/*
 * Shows a fixed remote page in a WebView with JavaScript turned on. The fragment instance is
 * retained across configuration changes, but the view is inflated and the page is loaded again
 * each time onCreateView runs.
 */
package com.galnerel.project.fragment_tabhost;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;

import com.galnerel.project.hqringtone_cut.R;

public class ProvisionFragment extends Fragment {

    private final String TAG = ProvisionFragment.class.getName();
    private View provision_view;
    private WebView webview;

    @Override
    public View onCreateView( LayoutInflater inflater,
                             ViewGroup container,  Bundle savedInstanceState) {

        provision_view = inflater.inflate(R.layout.provision_layout, container, false);
        webview= provision_view.findViewById(R.id.webView);
        webview.getSettings().setJavaScriptEnabled(true);
        webview.loadUrl("https://sell.vendor.example/mp3cut/expenses.jsp");
        // A plain WebViewClient makes links tapped inside the page open in this WebView rather
        // than being passed to another app.
        webview.setWebViewClient(new WebViewClient());
        return provision_view;
    }

    @Override
    public void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
    }



}
