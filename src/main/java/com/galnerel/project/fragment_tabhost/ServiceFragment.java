/*
 * Shows a fixed remote page in a WebView with JavaScript turned on. The fragment instance is
 * retained, but each onCreateView call inflates the layout again and reloads the page.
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

public class ServiceFragment extends Fragment {

    private final String TAG= "ServiceFragment";
    private View service_view;
    private WebView webview;

    @Override
    public View onCreateView( LayoutInflater inflater,
                              ViewGroup container,  Bundle savedInstanceState) {

        service_view = inflater.inflate(R.layout.service_layout, container, false);
        webview= service_view.findViewById(R.id.service_webView);
        webview.getSettings().setJavaScriptEnabled(true);
        webview.loadUrl("https://sell.vendor.example/mp3cut/operation.jsp");
        // With a plain WebViewClient set, navigation inside the page stays in this WebView.
        webview.setWebViewClient(new WebViewClient());
        return service_view;
    }

    @Override
    public void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
    }

}
