/*
 * Shows a View from an adapter as a floating window through WindowManager, then moves or removes
 * it. show adds the view on its first call and afterwards only updates its layout. refreshView
 * sets a position and calls show, and cancel removes the view. setAdapter must be called before
 * show or refreshView. The listeners and the default layout params are applied only when the view
 * is first added.
 */
package com.norvino.utility;

import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import java.util.Objects;

public class TopView {
	private static final String TAG = "[TopView]";
	private Context mContext;
	private WindowManager windowManager;// 取得系統的windowmanager用以管理所有運作中的job,可以透過windowmanager取得與所有windows的互動
	private WindowManager.LayoutParams mLayoutParams;
	private View mView;
	/**
	 * Chooses between addView and updateViewLayout, and makes cancel do nothing when no view was
	 * added.
	 */
	private boolean viewAdded = false;

	/**
	 * Measured once and cached; 0 means not measured yet.
	 */
	private int statusBarHeight; // 狀態欄的高度

	private View.OnTouchListener mOnTouchListener;
	private View.OnClickListener mOnClickListener;

	public TopView(Context context){
		this.mContext = context;
	}

	public void setLayoutParams(WindowManager.LayoutParams layoutParams){
		this.mLayoutParams = layoutParams;
	}

	public WindowManager.LayoutParams getLayoutParams(){
		return mLayoutParams;
	}

	public void setOnTouchListener(View.OnTouchListener onTouchListener){
		this.mOnTouchListener = onTouchListener;
	}

	public void setOnClickListener(View.OnClickListener onClickListener){
		this.mOnClickListener = onClickListener;
	}

	public void setAdapter(TopViewAdapter topViewAdapter){
		if(topViewAdapter != null){
			// A null adapter keeps the previous view.
			mView = topViewAdapter.getView();
		}
	}

	public void refreshView(final int x, final int y){
		// 獲取應用程序占用的狀態欄高度和狀態欄的目前狀態
		if(statusBarHeight == 0) {
			View rootView = this.mView.getRootView();
			Rect r = new Rect();
			rootView.getWindowVisibleDisplayFrame(r);
			// The top of the window's visible display frame is taken as the status bar height.
			statusBarHeight = r.top;
		}
		mLayoutParams.x = x;
		// Subtracts the status bar from screen y, so y 500 with a 60 px bar gives 440.
		// mLayoutParams must already be set, either by setLayoutParams or by an earlier show.
		mLayoutParams.y = y - statusBarHeight;

		show();
	}

	public void show(){

		Objects.requireNonNull(mView, "請傳入欲繪製的View");

		if(viewAdded){
			// After the first add only the layout is updated, so listeners set later are not
			// attached to the view.
			windowManager.updateViewLayout(mView, mLayoutParams);
		}else{

			windowManager = (WindowManager) mContext
					.getSystemService(Context.WINDOW_SERVICE);

			if(mOnTouchListener != null) {
				this.mView.setOnTouchListener(mOnTouchListener);
			}

			if(mOnClickListener != null){
				this.mView.setOnClickListener(mOnClickListener);
			}

			if(this.mLayoutParams == null){
				// 設置布局參數
				int dialogWidth = WindowManager.LayoutParams.WRAP_CONTENT;
				int dialogHeight = WindowManager.LayoutParams.WRAP_CONTENT;
				// The default is a wrap-content, non-focusable, translucent system-alert window at
				// bottom centre, which needs the overlay permission.
				WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams(
						dialogWidth, dialogHeight,
						WindowManager.LayoutParams.TYPE_SYSTEM_ALERT,
						WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
						PixelFormat.TRANSLUCENT);
				layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER;
				setLayoutParams(layoutParams);
			}
			// 添加自定義View到螢幕上層
			windowManager.addView(mView, this.mLayoutParams);

			viewAdded = true;
		}
	}

	public void cancel(){
		// 刪除之前創建的View
		if(viewAdded) {
			windowManager.removeView(mView);
			// Resetting the flag lets a later show add the view again.
			viewAdded = false;
		}
	}

	public interface TopViewAdapter{
		View getView();
	}

}
