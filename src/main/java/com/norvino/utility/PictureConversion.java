/*
 * Turns drawables and bitmaps into PNG files on external storage. resizeImageToFile decodes a
 * source image, scales it and hands it to bitmapToFile. bitmapToFile reports failure as null, and
 * the resizer turns that into an empty path.
 */
package com.norvino.utility;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;

public class PictureConversion{
	public static Bitmap drawableToBitmap(Drawable drawable) { 
       // Only a BitmapDrawable is accepted; any other Drawable type fails the cast.
       return ((BitmapDrawable)drawable).getBitmap(); 
    }

	public static File bitmapToFile(Context c,Bitmap b,String fileName){
		 File f = null;
		 try
		 {
			 // fileName is the full target path, and only the external cache directory is created.
			 // Returns null when storage isn't writable or the image can't be written.
			 if(DataManager.getIsSdWritable())
			 {
				 new File(DataManager.getExternalCacheDirPath(c)).mkdirs();
				 Log.i("tag", "pathAndName? "+fileName);
				 f=new File(fileName);
				 f.createNewFile();
				 FileOutputStream FOut = new FileOutputStream(fileName);
				 try
				 {
					 // PNG is lossless, so the quality value 90 has no effect. A false return sets
					 // the result to null even though the file was already created.
					 if(!b.compress(Bitmap.CompressFormat.PNG, 90, FOut))
					 {
						 f = null;
					 }
				 }
				 finally
				 {
					 // Closing in finally releases the stream even when compress throws.
					 FOut.close();
				 }
			 }
		 }
		 catch (Exception e)
		 {
			 e.printStackTrace();
			 f = null;
		 }
		return f;
	} 

	public static String resizeImageToFile(Context context,String fileOriginPath,String fileName,int max_pixel){
		Bitmap bitmapOrg = null;
		File f = null;
		bitmapOrg = BitmapFactory.decodeFile(fileOriginPath);  // Original Image
		if(bitmapOrg != null){
			// Scales to a max_pixel square without keeping the aspect ratio, and false turns off
			// filtering: 800x600 with max_pixel 200 gives 200x200.
			Bitmap bitmapScaled = Bitmap.createScaledBitmap(bitmapOrg, max_pixel, max_pixel, false);  
			f = PictureConversion.bitmapToFile(context, bitmapScaled, fileName);
		}
		// The empty string covers every failure: an undecodable source, unwritable storage, or a
		// path that is not a regular file.
		if(f != null){
			if(f.isFile()){
				return f.getPath();
			}else{
				return "";
			}
		}else{
			return "";
		}
	}

}
