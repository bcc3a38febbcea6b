package com.norvino.utility;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import java.io.File;

public class ShareManager {
    private static String TAG = "Decision";

    public static void shareTextToSocial(Context context, String subject, String content){ //文字分享
        Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
        emailIntent.setType("text/plain");
        // The subject is added only when it is non-null and non-empty; otherwise it is left out of
        // the intent.
        if(subject != null && !subject.equals("")){
            emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
        }
        emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, content);
        // createChooser makes the user pick a target each time, and its title comes from
        // R.string.share.
        context.startActivity(Intent.createChooser(emailIntent, context.getResources().getText(R.string.share).toString()));
    }

    public static void shareImageFileToSocial(Context context, String fileName){
        Intent emailIntent = new Intent();
        emailIntent.setAction(Intent.ACTION_SEND);
        // The action is already set, but an empty or null path returns here without starting
        // anything.
        if(fileName == null || fileName.equals("")){
            Log.e(TAG, "error");
            return;
        }
        emailIntent.setType("image/*");
        Uri uri = null;
        try {
            uri = Uri.parse("file://" + fileName );
        } catch (NullPointerException e) {
            Toast.makeText(context, context.getResources().getText(R.string.capture_error).toString(), Toast.LENGTH_SHORT).show();
        }
        emailIntent.putExtra(Intent.EXTRA_STREAM, uri );
        try {
            context.startActivity(Intent.createChooser(emailIntent, context.getResources().getText(R.string.share).toString()));
        }catch (ActivityNotFoundException e){
            Toast.makeText(context, context.getResources().getText(R.string.capture_error).toString(), Toast.LENGTH_SHORT).show();
        }
    }

    public static void shareScreenShotToSocial(Context context, View view){
        Bitmap bitmap = ScreenManager.capture(view);
        // Writes to the same fixed file on every call, so only the latest screenshot is kept
        // there.
        File f = PictureConversion.bitmapToFile(context, bitmap, DataManager.getExternalSdPath()+"/JeremyCouplet.png");
        shareImageFileToSocial(context, f.getAbsolutePath());
    }

    public static void promoteAppToSocial(Context context, View view){
        Bitmap bitmap = ScreenManager.capture(view);
        Intent emailIntent = new Intent();
        emailIntent.setAction(Intent.ACTION_SEND);
        // Uses the same file as shareScreenShotToSocial, so the two methods overwrite each other's
        // image.
        File f = PictureConversion.bitmapToFile(context, bitmap, DataManager.getExternalSdPath()+"/JeremyCouplet.png");
        // A null file from bitmapToFile becomes "", so the check below catches a failed write.
        String fileName = f == null ? "" : f.getAbsolutePath();
        if(fileName.equals("") | fileName == null){
            Log.e(TAG, "error");
            Toast.makeText(context, context.getResources().getText(R.string.capture_error).toString(), Toast.LENGTH_SHORT).show();
            return;
        }
        emailIntent.setType("image/*");
        Uri uri = null;
        try {
            uri = Uri.parse("file://" + fileName );
        } catch (NullPointerException e) {
            Toast.makeText(context, context.getResources().getText(R.string.capture_error).toString(), Toast.LENGTH_SHORT).show();
        }
        emailIntent.putExtra(Intent.EXTRA_STREAM, uri);
        // Subject and text come from share_app_subject and share_app_content and are sent along
        // with the image.
        emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, context.getResources().getText(R.string.share_app_subject).toString());
        emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, context.getResources().getText(R.string.share_app_content).toString());
        try{
            context.startActivity(Intent.createChooser(emailIntent, context.getResources().getText(R.string.share).toString()));
        }catch(ActivityNotFoundException e){
            // Unlike the other failure paths, this one shows a fixed literal message rather than a
            // string resource.
            Toast.makeText(context, "can\'t send!", Toast.LENGTH_SHORT).show();
        }
    }

}
