/*
 * Shows the privacy policy in a WebView and opens the Open activity once the user has agreed.
 * Agreement is stored as the boolean "agree" in the private preferences file named by AGREE. When
 * it is already true, onCreate starts Open and calls finish() at once. Because finish() does not
 * end onCreate, the page load and button listener are still set up.
 */
package com.galnerel.project.hqringtone_cut;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.galnerel.project.hqringtone_cut.open.Open;

public class PrivacypolicyActivity extends AppCompatActivity {

    private WebView webView;
    private FrameLayout agree_button;

    private final String AGREE = "AGREE";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacypolicy);


        webView = findViewById(R.id.webView);
        agree_button = findViewById(R.id.agree_button);

        WebSettings mWebSettings = webView.getSettings();
        mWebSettings.setJavaScriptEnabled(true); //支援JS語法

        webView.loadUrl("https://privacy.example/privacy.html");
        webView.setWebViewClient(new WebViewClient());            //讓網頁在app內部顯示

        SharedPreferences mPreferences = getSharedPreferences(AGREE, Context.MODE_PRIVATE);
        // A missing key reads as false, so a first launch always shows the policy.
        boolean agree = mPreferences.getBoolean("agree", false);

        if (agree) {

            Intent intent = new Intent();
            intent.setClass(PrivacypolicyActivity.this, Open.class);
            startActivity(intent);

            finish();
        }

        agree_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Open is started before the flag is saved. Both steps run before finish(), so
                // their order does not change the result.
                Intent intent = new Intent();
                intent.setClass(PrivacypolicyActivity.this, Open.class);
                startActivity(intent);

                SharedPreferences mPreferences = getSharedPreferences(AGREE, Context.MODE_PRIVATE);
                Editor edit = mPreferences.edit();
                edit.putBoolean("agree", true);
                // commit writes the flag synchronously, so it is stored before this activity
                // finishes and later launches skip the policy.
                edit.commit();

                finish();

            }
        });

    }
}
