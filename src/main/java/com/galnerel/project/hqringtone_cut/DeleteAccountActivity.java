/*
 * Lets the user delete their account: a warning text rendered from HTML, and a delete button that
 * opens a confirm dialog and, on confirmation, sends a request through ApiBank.deleteAccount. The
 * return_description of the JSON reply is shown as a toast. Only a return_code of "0000" goes on
 * to wipe local data, meaning the "data" table and the files in the shared_prefs folder, and then
 * restarts at PrivacypolicyActivity in a cleared task. A failed request only shows its error
 * message.
 */
package com.galnerel.project.hqringtone_cut;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spanned;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.text.HtmlCompat;

import com.android.actionbarcompat.ActionBarActivity;
import com.galnerel.project.hqringtone.util.ApiBank;
import com.galnerel.project.hqringtone.util.MyDB;
import com.galnerel.project.hqringtone.util.MyLog;
import com.galnerel.project.hqringtone.util.Networks;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.File;

public class DeleteAccountActivity extends ActionBarActivity {
    private ImageView back;
    private TextView warningContent;
    private TextView deleteBtn;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_delete_account);
        setListener();
    }

    private void setListener() {
        back = findViewById(R.id.toolbar_back);
        back.setOnClickListener(view -> finish());

        // FROM_HTML_MODE_LEGACY turns the HTML markup in the string resource into styled text for
        // the warning view.
        Spanned warningText = HtmlCompat.fromHtml(getString(R.string.warning_delete_account_announcement), HtmlCompat.FROM_HTML_MODE_LEGACY);
        warningContent = findViewById(R.id.warning_content);
        warningContent.setText(warningText);

        deleteBtn = findViewById(R.id.warning_delete_account_btn);
        deleteBtn.setOnClickListener(view -> {
            showWarningDialog();
        });
    }

    private void showWarningDialog() {
        new AlertDialog.Builder(this)
            .setTitle(R.string.warning_dialog_summary)
            .setMessage(R.string.warning_dialog_content)
            .setNegativeButton(getString(R.string.text_cancel), (dialog, which) -> dialog.dismiss())
            .setPositiveButton(getString(R.string.text_sure), (dialogInterface, i) -> {
                deleteAccount();
            })
            .show();
    }

    private void deleteAccount() {
        ApiBank.deleteAccount(this, new Networks.NetworkCallback() {
            @Override
            public void onRequestSuccess(String returnValue) {
                MyLog.d("DeleteAccountActivity", "deleteAccount returnValue = " + returnValue);
                // Gson returns null for an empty reply string, and the else branch reports that
                // case; otherwise both return_description and return_code are read as strings.
                JsonObject serverResponse = new Gson().fromJson(returnValue, JsonObject.class);
                if (serverResponse != null) {
                    String returnDescription = serverResponse.get("return_description").getAsString();

                    Toast.makeText(DeleteAccountActivity.this, returnDescription, Toast.LENGTH_SHORT).show();

                    // Success is an exact string match: a return_code of "0001" still shows the
                    // description toast but keeps the user on this screen.
                    boolean deleteSuccess = serverResponse.get("return_code").getAsString().equals("0000");
                    if (deleteSuccess)
                        goIndexFlow();
                } else {
                    Toast.makeText(DeleteAccountActivity.this, "server response is null", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onRequestFailed(String errorMsg) {
                Toast.makeText(DeleteAccountActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    // clear local data and restart from PrivacypolicyActivity in a new task
    private void goIndexFlow() {
        clearAllCache();
        Intent intent = new Intent(DeleteAccountActivity.this, PrivacypolicyActivity.class);
        // NEW_TASK combined with CLEAR_TASK finishes every activity in the current task, so back
        // cannot return to this screen or any screen behind it.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    private void clearAllCache() {
        // remove db data
        MyDB mDB = new MyDB(DeleteAccountActivity.this);
        // Database rows are removed before the preference files, and the helper is closed before
        // the files are touched.
        mDB.deleteTable("data");
        mDB.close();

        // remove shared_prefs
        String root = getDataDir() + "/shared_prefs/";
        File dir = new File(root);
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            file.delete();
        }
    }
}
