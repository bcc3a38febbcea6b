/*
 * Builds and shows the app's custom popup dialogs from static methods. Most of them inflate a
 * layout into a plain Dialog with no title bar and a transparent window background. Confirm-style
 * dialogs hand the open dialog to a callback and leave dismissing it to the caller. Menu-style
 * dialogs pass the clicked view id to a callback and dismiss themselves. Static state is shared
 * across calls: a one-shot flag gates the buy-points reminder, and show_progress_dialog must
 * create the progress dialog and its bar before set_progress_dialog or cancel_progress_dialog use
 * them.
 */
package com.galnerel.project.hqringtone.util;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.android.bitmapfun.util.ImageResizer;
import com.galnerel.project.hqringtone.instance.Song;
import com.galnerel.project.hqringtone.instance.SongBank;
import com.galnerel.project.hqringtone_cut.Common;
import com.galnerel.project.hqringtone_cut.InfoBuyPack;
import com.galnerel.project.hqringtone_cut.Main;
import com.galnerel.project.hqringtone_cut.R;

import java.util.ArrayList;

/**
 * Holds only static members, so it is never instantiated. Each builder repeats the same setup
 * steps in the same order: inflate, create the Dialog, request no title, set the content, make the
 * background transparent, set the cancel rules, bind the views, then show.
 */
public class RingToneDialog {
	
	/**
	 * One-shot gate for show_buy_point_dialog. The first call that finds it true sets it to false,
	 * so the reminder appears at most once until some code sets it back to true.
	 */
	public static boolean showBuyPointDialog = true;
	
	/**
	 * Delegates with cancelable set to true, so back press and touches outside both close the
	 * dialog without calling either button callback.
	 */
	public static void show(Context cnx, String title, String wording, String positiveBtnText, String negativeBtnText, Callback callback) {
		show(cnx, title, wording, positiveBtnText, negativeBtnText, true, callback);
	}
	
	/**
	 * Left button maps to onPosBtnClick and right button to onNegBtnClick. Neither click dismisses
	 * the dialog, so the callback must call dismiss on the DialogInterface it receives, or the
	 * dialog stays open. A null callback leaves both buttons inert.
	 */
	public static void show(Context cnx, String title, String wording, String positiveBtnText, String negativeBtnText, boolean cancelable, Callback callback) {
		LayoutInflater inflater = LayoutInflater.from(cnx);
        final View custom_entryView = inflater.inflate(R.layout.custom_dialog_layout, null);
        final Dialog custom_dialog = new Dialog(cnx);
        // requestFeature has to run before setContentView, because Android rejects window features
        // once content has been added. Swapping these two lines throws at runtime.
        custom_dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        custom_dialog.setContentView(custom_entryView);
        // The transparent window background lets the layout's own background shape show instead of
        // the default dialog frame.
        custom_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        custom_dialog.setCancelable(cancelable);
        // One flag drives both back-press cancelling and cancelling on a touch outside, so passing
        // false forces the user to press a button.
        custom_dialog.setCanceledOnTouchOutside(cancelable);
        
        TextView tv_dialog_title = custom_entryView.findViewById(R.id.custom_dialog_title);
        TextView tv_dialog_text = custom_entryView.findViewById(R.id.custom_dialog_text);
        Button left_btn = custom_entryView.findViewById(R.id.button_dialog_left);
        Button right_btn = custom_entryView.findViewById(R.id.button_dialog_right);
        
        tv_dialog_title.setText(title);
        // The wording is parsed as HTML and then flattened to a plain string, so entities are
        // decoded but any styling spans are dropped. For example, "a&amp;b" is displayed as "a&b".
        tv_dialog_text.setText(Html.fromHtml(wording).toString());
        left_btn.setText(positiveBtnText);
        left_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (callback != null) {
					callback.onPosBtnClick(custom_dialog);
				}
			}
		});
        View view_line = custom_entryView.findViewById(R.id.custom_view_line);
        // TextUtils.isEmpty treats both null and "" as empty. In that case the right button and
        // its divider line are hidden, which leaves a single-button dialog.
        if (!TextUtils.isEmpty(negativeBtnText)) {
        	right_btn.setText(negativeBtnText);
        	right_btn.setOnClickListener(new View.OnClickListener() {
    			@Override
    			public void onClick(View v) {
    				if (callback != null) {
    					callback.onNegBtnClick(custom_dialog);
    				}
    			}
    		});
		} else{
            view_line.setVisibility(View.GONE);
            right_btn.setVisibility(View.GONE);
        }
        
        custom_dialog.show();
	}
	
	/**
	 * Offers the point packs and the monthly option from the shared purchase layout. When
	 * isRingTone is true, the monthly button and its line are hidden. The chosen button's view id
	 * goes to callback.on, and the dialog then closes.
	 */
	public static void showPurchaseList(Context cnx, boolean isRingTone, final Callback_MyAndCut callback) {
		LayoutInflater inflater = LayoutInflater.from(cnx);
        final View custom_entryView = inflater.inflate(R.layout.googleiab_menu_dialog_layout, null);
        final Dialog dialog = new Dialog(cnx);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(custom_entryView);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);

        Button point700_btn = (Button) custom_entryView.findViewById(R.id.dialog_button_700_point);//700點
        Button point200_btn = (Button) custom_entryView.findViewById(R.id.dialog_button_200_point);//200點
        Button monthly_btn = (Button) custom_entryView.findViewById(R.id.dialog_button_monthly);//月費
        View monthly_line =  custom_entryView.findViewById(R.id.dialog_line_monthly);
        // A single listener serves all three buttons. The caller tells them apart by comparing
        // idMenu with the R.id values. The dialog is dismissed even when callback is null.
        View.OnClickListener onClickItem = v -> {
            if(callback != null){
                callback.on(v.getId());
            }
            dialog.dismiss();
        };
        point200_btn.setOnClickListener(onClickItem);
        point700_btn.setOnClickListener(onClickItem);
        monthly_btn.setOnClickListener(onClickItem);
        if(isRingTone){
            monthly_btn.setVisibility(View.GONE);
            monthly_line.setVisibility(View.GONE);
        }

        dialog.show();
	}
	
	/**
	 * Shows two choice buttons with caller-supplied labels. The song-list button reports through
	 * onPosBtnClick and the album button through onNegBtnClick. As with show, the callback must
	 * dismiss the dialog itself.
	 */
	public static void show_item_search(Context cnx, String buttonSongListText, String buttonAlbumText, boolean cancelable, Callback callback) {
		LayoutInflater inflater = LayoutInflater.from(cnx);
        final View custom_entryView = inflater.inflate(R.layout.list_item_search_layout, null);
        final Dialog builderDialog = new Dialog(cnx);
        builderDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        builderDialog.setContentView(custom_entryView);
        builderDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        builderDialog.setCancelable(cancelable);
        builderDialog.setCanceledOnTouchOutside(cancelable);
        
        Button buttonSongListByAlbum = custom_entryView.findViewById(R.id.buttonSongListByAlbum);
        Button buttonAlbum = custom_entryView.findViewById(R.id.buttonAlbum);
        
        buttonSongListByAlbum.setText(buttonSongListText);
        buttonSongListByAlbum.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (callback != null) {
					callback.onPosBtnClick(builderDialog);
				}
			}
		});
        
        buttonAlbum.setText(buttonAlbumText);
        buttonAlbum.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (callback != null) {
					callback.onNegBtnClick(builderDialog);
				}
			}
		});
        
        builderDialog.show();
	}
	
	/**
	 * Uses the same layout and listener pattern as showPurchaseList. Here the monthly button and
	 * its line are visible only when isRingTone is true.
	 */
	public static void show_GoogleIAB(Context cnx, boolean isRingTone, final Callback_MyAndCut callback) {
		LayoutInflater inflater = LayoutInflater.from(cnx);
        final View custom_entryView = inflater.inflate(R.layout.googleiab_menu_dialog_layout, null);
        final Dialog dialog = new Dialog(cnx);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(custom_entryView);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);

        Button point700_btn = (Button) custom_entryView.findViewById(R.id.dialog_button_700_point);//700點
        Button point200_btn = (Button) custom_entryView.findViewById(R.id.dialog_button_200_point);//200點
        Button monthly_btn = (Button) custom_entryView.findViewById(R.id.dialog_button_monthly);//月費
        View monthly_line =  custom_entryView.findViewById(R.id.dialog_line_monthly);
        View.OnClickListener onClickItem = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(callback != null){
					callback.on(v.getId());
				}
				dialog.dismiss();
			}
		};
		point200_btn.setOnClickListener(onClickItem);
		point700_btn.setOnClickListener(onClickItem);
        if(isRingTone){
    		// The monthly button gets its click listener only in this branch. When it is hidden in
    		// the else branch, it is never bound.
    		monthly_btn.setOnClickListener(onClickItem);
    		monthly_btn.setVisibility(View.VISIBLE);
            monthly_line.setVisibility(View.VISIBLE);
        }else{
        	monthly_btn.setVisibility(View.GONE);
            monthly_line.setVisibility(View.GONE);
		}
        
        dialog.show();
	}
	
	/**
	 * Builds the action menu for a song. Each status argument decides through setIcon whether that
	 * entry is shown and whether it looks active or inactive. Every visible entry reports its view
	 * id through callback.on and then closes the dialog.
	 */
	public static void show_my_and_cut_menu(Context cnx, MyAndCutMenuStatus rename,
			MyAndCutMenuStatus delete, MyAndCutMenuStatus ring, MyAndCutMenuStatus alarm, MyAndCutMenuStatus notification, final Callback_MyAndCut callback) {
		LayoutInflater inflater = LayoutInflater.from(cnx);
        final View custom_entryView = inflater.inflate(R.layout.cut_menu_dialog_layout, null);
        final Dialog dialog = new Dialog(cnx);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(custom_entryView);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);

        Button edit_btn = (Button) custom_entryView.findViewById(R.id.dialog_edit);//A.編輯
        View rename_line = custom_entryView.findViewById(R.id.dialog_rename_line);
        Button rename_btn = (Button) custom_entryView.findViewById(R.id.dialog_rename);//B.重新命名
        Button ring_btn = (Button) custom_entryView.findViewById(R.id.dialog_set_ring);//C.鈴聲
        Button alarm_btn = (Button) custom_entryView.findViewById(R.id.dialog_alarm);//D.定時鈴聲
        View set_notification_line =  custom_entryView.findViewById(R.id.dialog_set_notification_line);
        Button notification_btn = (Button) custom_entryView.findViewById(R.id.dialog_notification);
        View delete_line = custom_entryView.findViewById(R.id.dialog_delete_line);
        Button delete_btn = (Button) custom_entryView.findViewById(R.id.dialog_delete);//F.刪除
        
        View.OnClickListener onClickItem = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(callback != null){
					callback.on(v.getId());
				}
				dialog.dismiss();
			}
		};
        // The edit entry has no status argument. setIcon never touches it, so it keeps whatever
        // visibility and icon the layout gives it.
        edit_btn.setOnClickListener(onClickItem);
        rename_btn.setOnClickListener(onClickItem);
        ring_btn.setOnClickListener(onClickItem);
        alarm_btn.setOnClickListener(onClickItem);
        notification_btn.setOnClickListener(onClickItem);
        delete_btn.setOnClickListener(onClickItem);
        
        // Rename and delete pass the same drawable for both states, so only their text color
        // changes between the on and off states. Ring and alarm pass a null line, so hiding them
        // leaves any separator beside them in place.
        setIcon(cnx, rename_btn, rename, R.mipmap.btn_rename, R.mipmap.btn_rename, rename_line);
        setIcon(cnx, ring_btn, ring, R.mipmap.btn_ringtone, R.mipmap.type_ringtone_off, null);
        setIcon(cnx, alarm_btn, alarm, R.mipmap.btn_alarm, R.mipmap.type_alarm_off, null);
        setIcon(cnx, notification_btn, notification, R.mipmap.btn_notification, R.mipmap.type_notification_off, set_notification_line);
        setIcon(cnx, delete_btn, delete, R.mipmap.btn_delete, R.mipmap.btn_delete, delete_line);
        
        dialog.show();
	}
	/**
	 * Maps a status to a look. VISIBLE_ON uses idResOn with the pink text color, and VISIBLE_OFF
	 * uses idResOff with the gray text color; both make the button visible. GONE hides the button
	 * and, if a line is given, the line too. A null status matches no branch and leaves the button
	 * unchanged.
	 */
	private static void setIcon(Context cnx, Button button, MyAndCutMenuStatus status, int idResOn, int idResOff, View line){
		if (status == MyAndCutMenuStatus.VISIBLE_ON) {
            // The icon is placed at the left; zeros for the other three positions mean no drawable
            // there.
            button.setCompoundDrawablesWithIntrinsicBounds(idResOn, 0, 0, 0);
            button.setTextColor(cnx.getResources().getColor(R.color.menu_pink));
            button.setVisibility(View.VISIBLE);
        }else if (status == MyAndCutMenuStatus.VISIBLE_OFF) {
        	button.setCompoundDrawablesWithIntrinsicBounds(idResOff, 0, 0, 0);
        	button.setTextColor(cnx.getResources().getColor(R.color.menu_gray));
        	button.setVisibility(View.VISIBLE);
        }else if(status == MyAndCutMenuStatus.GONE){
            button.setVisibility(View.GONE);
            if(line != null) line.setVisibility(View.GONE);
        }
	}
	
	/** A.鈴聲 B.定時鈴聲  C.通知  D.取消*/
	public static void show_direct_set_audio(Context cnx, DirectSetAudioStatus ring, DirectSetAudioStatus alarm,
			DirectSetAudioStatus notification, DirectSetAudioStatus cancel, final Callback_direct_set_audio callback) {
		// The dialog cannot be cancelled by back press or an outside touch, so it closes only when
		// one of the four buttons is pressed. Each button dismisses it after reporting its view
		// id.
		LayoutInflater inflater = LayoutInflater.from(cnx);
        final View custom_entryView = inflater.inflate(R.layout.direct_set_audio_menu_dialog_layout, null);
        final Dialog dialog = new Dialog(cnx);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(custom_entryView);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        Button ring_btn = (Button) custom_entryView.findViewById(R.id.dialog_set_ring);//A.鈴聲
        View ring_line = custom_entryView.findViewById(R.id.dialog_set_ring_line);
        Button alarm_btn = (Button) custom_entryView.findViewById(R.id.dialog_alarm);//B.定時鈴聲
        View alarm_line = custom_entryView.findViewById(R.id.dialog_set_alarm_line);
        Button notification_btn = (Button) custom_entryView.findViewById(R.id.dialog_notification);//C.通知
        View notification_line = custom_entryView.findViewById(R.id.dialog_set_notification_line);
        Button cancel_btn = (Button) custom_entryView.findViewById(R.id.dialog_cancel);//D.取消儲存
        
        View.OnClickListener onClickItem = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(callback != null){
					callback.on(v.getId());
				}
				dialog.dismiss();
			}
		};
		ring_btn.setOnClickListener(onClickItem);
		alarm_btn.setOnClickListener(onClickItem);
		notification_btn.setOnClickListener(onClickItem);
		cancel_btn.setOnClickListener(onClickItem);
        
		// Each visible option also shows the line beside it, and GONE hides both together. For
		// example, ring set to GONE with the other two set to VISIBLE leaves only alarm,
		// notification and cancel with their lines. The cancel button's visibility is not changed
		// here.
		ring_btn.setVisibility(ring == DirectSetAudioStatus.VISIBLE ? View.VISIBLE : View.GONE);
		ring_line.setVisibility(ring == DirectSetAudioStatus.VISIBLE ? View.VISIBLE : View.GONE);
		alarm_btn.setVisibility(alarm == DirectSetAudioStatus.VISIBLE ? View.VISIBLE : View.GONE);
		alarm_line.setVisibility(alarm == DirectSetAudioStatus.VISIBLE ? View.VISIBLE : View.GONE);
		notification_btn.setVisibility(notification == DirectSetAudioStatus.VISIBLE ? View.VISIBLE : View.GONE);
		notification_line.setVisibility(notification == DirectSetAudioStatus.VISIBLE ? View.VISIBLE : View.GONE);
        
        dialog.show();
	}
	
	/**
	 * Same layout and button wiring as show. The dialog can be cancelled by back press but not by
	 * a touch outside, and a cancel triggers callback_Login.onFinish.
	 */
	public static void show_login(Context cnx, String title, String wording, String positiveBtnText, String negativeBtnText, final Callback_Login callback_Login) {
		LayoutInflater inflater = LayoutInflater.from(cnx);
        final View custom_entryView = inflater.inflate(R.layout.custom_dialog_layout, null);
        final Dialog custom_dialog = new Dialog(cnx);
        custom_dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        custom_dialog.setContentView(custom_entryView);
        custom_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        custom_dialog.setCancelable(true);
        custom_dialog.setCanceledOnTouchOutside(false);
        // onFinish runs only on cancel. Calling dismiss from a button callback does not fire an
        // OnCancelListener, so button paths never reach onFinish.
        custom_dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				callback_Login.onFinish(dialog);
			}
		});
        
        TextView tv_dialog_title = custom_entryView.findViewById(R.id.custom_dialog_title);
        TextView tv_dialog_text = custom_entryView.findViewById(R.id.custom_dialog_text);
        Button left_btn = custom_entryView.findViewById(R.id.button_dialog_left);
        Button right_btn = custom_entryView.findViewById(R.id.button_dialog_right);
        
        tv_dialog_title.setText(title);
        tv_dialog_text.setText(Html.fromHtml(wording).toString());
        left_btn.setText(positiveBtnText);
        left_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (callback_Login != null) {
					callback_Login.onPosBtnClick(custom_dialog);
				}
			}
		});
        View view_line = custom_entryView.findViewById(R.id.custom_view_line);
        // This is the same null-or-empty test that show performs with TextUtils.isEmpty. Either
        // way, a missing negative label hides the right button and its line.
        if (negativeBtnText != null && !negativeBtnText.equals("")) {
        	right_btn.setText(negativeBtnText);
        	right_btn.setOnClickListener(new View.OnClickListener() {
    			@Override
    			public void onClick(View v) {
    				if (callback_Login != null) {
    					callback_Login.onNegBtnClick(custom_dialog);
    				}
    			}
    		});
		} else{
            view_line.setVisibility(View.GONE);
            right_btn.setVisibility(View.GONE);
        }
        
        custom_dialog.show();
	}
	
	/**
	 * Used by show_login. onPosBtnClick and onNegBtnClick receive the still-open dialog, and
	 * onFinish receives the dialog that was cancelled.
	 */
	public interface Callback_Login{
		void onPosBtnClick(DialogInterface dialog);
		void onNegBtnClick(DialogInterface dialog);
		void onFinish(DialogInterface dialog);
	}
	
	/**
	 * Receives the still-open dialog. Implementations are expected to dismiss it, because the
	 * builders that use this interface do not.
	 */
	public interface Callback{
		void onPosBtnClick(DialogInterface dialog);
		void onNegBtnClick(DialogInterface dialog);
	}

    /**
     * idMenu is the view id of the clicked button. It should be compared against the R.id
     * constants of the menu layout that was shown.
     */
    public interface Callback_MyAndCut{
        void on(int idMenu);
    }

    public interface Callback_direct_set_audio{
        void on(int idMenu);
    }

    /**
     * VISIBLE_ON and VISIBLE_OFF both keep the entry visible and differ only in icon and text
     * color. GONE removes the entry from the layout.
     */
    public enum MyAndCutMenuStatus{
        VISIBLE_ON, VISIBLE_OFF, GONE
    }

    public enum DirectSetAudioStatus{
        VISIBLE, GONE
    }
	
	/**
	 * Lists the given accounts plus one extra entry that leads to adding an account. Picking the
	 * extra entry calls onAddAccount, picking any other entry calls onSelectMail with that text,
	 * and cancelling reports lastAccount.
	 */
	public static void show_account_menu(Context cnx, ArrayList<String> al_account, final String lastAccount, final Callback_Mail callback) {
		LayoutInflater inflater = LayoutInflater.from(cnx);
        final View view = inflater.inflate(R.layout.mail_dialog_layout, null);
        final Dialog dialog = new Dialog(cnx);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        ListView dialog_mail_list = view.findViewById(R.id.dialog_mail_list);
        final String addGoogleAccount = "到設定新增Gmail";
        
        // The extra entry is appended to the caller's own list rather than to a copy. The caller's
        // list is therefore one element longer after this call.
        al_account.add(addGoogleAccount);
        dialog_mail_list.setAdapter(new ArrayAdapter<String>(cnx, R.layout.list_item_mail_layout, al_account));
        dialog_mail_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
        	@Override
        	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        		MyLog.i("develop", "setOnItemClickListener");
        		// dismiss does not fire the cancel listener below, so a selection reports only the
        		// chosen item and never also reports lastAccount.
        		dialog.dismiss();
        		// The extra entry is recognized by string equality. Any account text equal to the
        		// literal would also be treated as a request to add an account.
        		if (al_account.get(position).equals(addGoogleAccount)) {
        			callback.onAddAccount();
        		} else {
        			callback.onSelectMail(al_account.get(position));
        		}
        	}
        });
        
        // Back press cancels the dialog because outside touches are disabled. The callback then
        // receives lastAccount, so the previously selected account stays in effect.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				callback.onSelectMail(lastAccount);
			}
		});
        
        dialog.show();
	}
	
	/**
	 * onSelectMail also receives the previous account when the dialog is cancelled, so it cannot
	 * tell a cancel apart from choosing that same account.
	 */
	public interface Callback_Mail{
		void onSelectMail(String selectMail);
		void onAddAccount();
	}
	
	/**
	 * A single-button variant of show_item_search that shows the given year as the label. A click
	 * reports through onPosBtnClick and does not dismiss the dialog.
	 */
	public static void show_item_year_search(Context cnx, String year, boolean cancelable, Callback callback) {
		LayoutInflater inflater = LayoutInflater.from(cnx);
        final View custom_entryView = inflater.inflate(R.layout.list_item_year_search_layout, null);
        final Dialog builderDialog = new Dialog(cnx);
        builderDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        builderDialog.setContentView(custom_entryView);
        builderDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        builderDialog.setCancelable(cancelable);
        builderDialog.setCanceledOnTouchOutside(cancelable);
        
        Button buttonAlbum = custom_entryView.findViewById(R.id.buttonAlbum);
        
        
        
        buttonAlbum.setText(year);
        buttonAlbum.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (callback != null) {
					callback.onPosBtnClick(builderDialog);
				}
			}
		});
        
        builderDialog.show();
	}

	//下載音樂dialog
	public static void show_download_dialog(Context cnx, int songIndex, int key, ImageResizer imgwork,String title, String belong, String positiveBtnText, boolean cancelable, Callback callback) {
		// Shows the song's thumbnail, name and artist, its cost in points and the member's
		// remaining points. The left button reports through onPosBtnClick. The right button is
		// shown and wired only for members who are not subscribed to the monthly fee.
		LayoutInflater inflater = LayoutInflater.from(cnx);
    final View custom_entryView = inflater.inflate(R.layout.download_dialog_layout, null);
    final Dialog download_dialog = new Dialog(cnx);
    download_dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
    download_dialog.setContentView(custom_entryView);
    download_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    download_dialog.setCancelable(cancelable);
    download_dialog.setCanceledOnTouchOutside(cancelable);

    TextView tv_dialog_title = (TextView) custom_entryView.findViewById(R.id.text_dialog_title);
    ImageView imageView_dialog_thumbnail = (ImageView) custom_entryView.findViewById(R.id.image_dialog_thumbnail);
    TextView tv_dialog_songname = (TextView) custom_entryView.findViewById(R.id.text_dialog_songname);
    TextView tv_dialog_artist = (TextView) custom_entryView.findViewById(R.id.text_dialog_artist);
    TextView tv_dialog_decrease_point = (TextView) custom_entryView.findViewById(R.id.text_dialog_decrease_point);
		TextView tv_dialog_left_point = (TextView) custom_entryView.findViewById(R.id.text_left_point);
    Button left_btn = (Button) custom_entryView.findViewById(R.id.button_dialog_left);
		Button right_btn = (Button) custom_entryView.findViewById(R.id.button_dialog_right);

		// songIndex is handed to ImageResizer as the data key for the thumbnail, and the image is
		// loaded into the view from there.
		imgwork.loadImage(songIndex, imageView_dialog_thumbnail);
    tv_dialog_title.setText(title);
    // Name and artist are read from total_song at key and then at songIndex. Both indexes must be
    // valid for that nested list, or get throws.
    tv_dialog_songname.setText(SongBank.total_song.get(key).get(songIndex).song_name);
    tv_dialog_artist.setText(SongBank.total_song.get(key).get(songIndex).artist);
    // The shown cost is "0" if any owned entry's content_id equals this song's content_id. Each
    // earlier iteration overwrites the text. Example: with
    // three owned songs and a match at index 1, index 0 writes the price, index 1 writes "0", and
    // the loop breaks. With no owned songs the line before the loop shows the cost.
    tv_dialog_decrease_point.setText(key == 20 ? "0" : SongBank.total_song.get(key).get(songIndex).price);
    for (int i = 0; i < SongBank.MYSONGLIST.size(); i++) {
      if (SongBank.MYSONGLIST.get(i).content_id.equals(SongBank.total_song.get(key).get(songIndex).content_id)) {
        tv_dialog_decrease_point.setText("0");
        break;
      } else if (key == 20) {
        tv_dialog_decrease_point.setText("0");
      } else {
        tv_dialog_decrease_point.setText(SongBank.total_song.get(key).get(songIndex).price);
      }
    }
    // The remaining points are read once, when the dialog opens. Later changes to memberPoint do
    // not update this text while the dialog is showing.
    tv_dialog_left_point.setText(String.valueOf(MemberData.memberPoint));
    left_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (callback != null) {
					callback.onPosBtnClick(download_dialog);
				}
			}
		});

		// When the member is subscribed, the right button and its divider keep their layout
		// visibility and get no listener, so onNegBtnClick can only fire for members who are not
		// subscribed.
		if(!MemberData.subscribedToMonthlyFee) {
			View view_line = custom_entryView.findViewById(R.id.download_view_line);
			view_line.setVisibility(View.VISIBLE);
			right_btn.setVisibility(View.VISIBLE);
			right_btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (callback != null) {
						callback.onNegBtnClick(download_dialog);
					}
				}
			});
		}
    download_dialog.show();
	}

  /**
   * Only one progress dialog is tracked. Calling show_progress_dialog again replaces this
   * reference, and the earlier dialog can then no longer be closed through cancel_progress_dialog.
   */
  private static Dialog custom_dialog_progress;
  private static ProgressBar custom_progress;
  /**
   * The dialog cannot be cancelled, so it stays up until cancel_progress_dialog runs. Progress
   * updates go through set_progress_dialog.
   */
  public static void show_progress_dialog(Context cnx) {
    LayoutInflater inflater = LayoutInflater.from(cnx);
    final View custom_entryView = inflater.inflate(R.layout.custom_dialog_progress_layout, null);
    custom_dialog_progress = new Dialog(cnx);
    custom_dialog_progress.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
    custom_dialog_progress.setContentView(custom_entryView);
    custom_dialog_progress.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    custom_dialog_progress.setCancelable(false);
    custom_dialog_progress.setCanceledOnTouchOutside(false);
    // The bar is kept in a static field so that set_progress_dialog can update it after this
    // method returns.
    custom_progress = custom_entryView.findViewById(R.id.custom_dialog_progress);
    custom_dialog_progress.show();
  }

	/**
	 * Pre-fills the song's current name. The dialog cannot be cancelled, so it closes only on a
	 * successful rename or on the cancel button.
	 */
	public static void show_rename_dialog(final Context cnx, final Song song, final RingManager.CallbackRenameRingFile callbackRenameRingFile) {
		LayoutInflater inflater = LayoutInflater.from(cnx);
    final View custom_entryView = inflater.inflate(R.layout.custom_dialog_rename_layout, null);
    final Dialog custom_dialog_rename = new Dialog(cnx);
    custom_dialog_rename.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
    custom_dialog_rename.setContentView(custom_entryView);
    custom_dialog_rename.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    custom_dialog_rename.setCancelable(false);
    custom_dialog_rename.setCanceledOnTouchOutside(false);
    final EditText custom_editText = custom_entryView.findViewById(R.id.custom_dialog_edittext);
		Button buttonReName = custom_entryView.findViewById(R.id.button_dialog_rename);
		Button buttonCancel = custom_entryView.findViewById(R.id.button_dialog_cancel);
    custom_editText.setText(song.song_name);

		buttonReName.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// An unchanged name is rejected with the same not-unique toast as a failed rename,
				// and RingManager is not called.
				if (!song.song_name.equals(custom_editText.getText().toString())) {
					RingManager.renameRingFile(cnx, song.folder, song, custom_editText.getText().toString(), //儲存同檔名檢查,這裡換名稱
							new RingManager.CallbackRenameRingFile() {
                                @Override
                                public void onSuccess(Song song) {
                                    // The dialog closes only after RingManager reports success,
                                    // and the renamed song is then forwarded to the caller's
                                    // callback. On failure the dialog stays open so the user can
                                    // edit the name again.
                                    custom_dialog_rename.dismiss();
                                    callbackRenameRingFile.onSuccess(song);
                                    Common.showToast(cnx, cnx.getString(R.string.rename_success), Toast.LENGTH_LONG);
                                }

                                @Override
                                public void onFailed(String msg) {
                                    Common.showToast(cnx, cnx.getString(R.string.not_unique_filename), Toast.LENGTH_LONG);
                                }
                            });
        } else {
          Common.showToast(cnx, cnx.getString(R.string.not_unique_filename), Toast.LENGTH_LONG);
        }
      }
    });

		buttonCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The event label concatenates song_id and song_name with no separator between
				// them.
				GA.sendEventToGA("點擊重新命名>取消", song.song_id + song.song_name);
				custom_dialog_rename.dismiss();
			}
		});

    custom_dialog_rename.show();
  }

	//儲存dialog
	public static void show_save_dialog(final Context cnx, String defaultFilename, final Callback_Save callback_save) {
		// Pre-fills defaultFilename. Save succeeds only when the name matches neither an existing
		// list or original file nor an existing cut file; otherwise a toast appears and the dialog
		// stays open.
		LayoutInflater inflater = LayoutInflater.from(cnx);
    final View custom_entryView = inflater.inflate(R.layout.custom_dialog_save_layout, null);
    final Dialog custom_dialog_save = new Dialog(cnx);
    custom_dialog_save.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
    custom_dialog_save.setContentView(custom_entryView);
    custom_dialog_save.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    custom_dialog_save.setCancelable(false);
    custom_dialog_save.setCanceledOnTouchOutside(false);
    final EditText et_fileName = custom_entryView.findViewById(R.id.filename);
		et_fileName.setText(defaultFilename);
		Button bt_save = custom_entryView.findViewById(R.id.save);
    bt_save.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both checks read the same field text. Because || short-circuits, hasCutFile is
				// skipped once the first check already finds a match.
				if (RingManager.hasSongInMyListOrOriginalFile(cnx, et_fileName.getText().toString()) || RingManager.hasCutFile(et_fileName.getText().toString(), cnx)) {
					Common.showToast(cnx, cnx.getString(R.string.not_unique_filename), Toast.LENGTH_LONG);
				} else {
					custom_dialog_save.dismiss();
                    GA.sendEventToGA("儲存", "");
                    if(callback_save != null){
						// The name is read again from the same EditText, so it equals the text
						// that was just validated. A null callback_save still dismisses the dialog
						// and logs the event.
						callback_save.onClickSave(((EditText)custom_entryView.findViewById(R.id.filename)).getText().toString());
					}
				}
			}
		});
		// Cancel closes the dialog without any callback, so the caller is not told that the save
		// was abandoned.
		Button bt_cancel = custom_entryView.findViewById(R.id.cancel);
		bt_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				custom_dialog_save.dismiss();
			}
		});
    custom_dialog_save.show();
  }

	public interface Callback_Save {
		void onClickSave(String fileName);
	}

	//退出編輯dialog
  public static void show_exit_edit_dialog(final Context cnx, final Fragment fragment, final int in_positionInFragment
			, final boolean checkPointAndShowBuyPointDialog) {
    // Reuses show with cancelable set to true. Back press or an outside touch closes the dialog
    // without navigating and without the low-points check.
    show(cnx, cnx.getString(R.string.save_success_message), cnx.getString(R.string.exit_edit), cnx.getString(R.string.alert_yes_button)
        , cnx.getString(R.string.alert_no_button), true, new RingToneDialog.Callback() {
      @Override
      public void onPosBtnClick(DialogInterface dialog) {
        dialog.dismiss();
        // cnx is cast to Main, so this path requires the context to be a Main activity. Any other
        // context throws ClassCastException here.
        if (cnx != null) {
          ((Main) cnx).gotoMyOrCutPage(in_positionInFragment);
        }
        fragment.onDestroyView();
				// The reminder is considered at 30 points or fewer: 30 qualifies and 31 does not.
				// It also passes through the one-shot flag inside show_buy_point_dialog.
				if(checkPointAndShowBuyPointDialog && MemberData.memberPoint <= 30) show_buy_point_dialog(cnx);
			}

      @Override
      public void onNegBtnClick(DialogInterface dialog) {
        dialog.dismiss();
				if(checkPointAndShowBuyPointDialog && MemberData.memberPoint <= 30) show_buy_point_dialog(cnx);
			}
    });
  }

	/**
	 * The analytics event is sent on every call, even when the flag blocks the dialog from
	 * showing.
	 */
	public static void show_buy_point_dialog(final Context cnx) {
		GA.sendEventToGA("彈出儲值廣告對話框","");
		if(showBuyPointDialog){
			showBuyPointDialog = false;
			// X in the template is replaced with the current point count. For example, 25 points
			// produces the sentence with 25 in place of X.
			show(cnx, "提醒", "目前點數剩餘 X 點,是否前往儲值繼續享有更多鈴聲下載?".replace("X", String.valueOf(MemberData.memberPoint))
					, "儲值", "取消", true, new RingToneDialog.Callback() {
						@Override
						public void onPosBtnClick(DialogInterface dialog) {
							GA.sendEventToGA("點擊儲值廣告對話框>儲值","");
							dialog.dismiss();
							Intent intent = new Intent();
							intent.setClass(cnx, InfoBuyPack.class);
							// Starts InfoBuyPack with an explicit class Intent and no extras.
							cnx.startActivity(intent);
						}

						@Override
						public void onNegBtnClick(DialogInterface dialog) {
							GA.sendEventToGA("點擊儲值廣告對話框>取消","");
							dialog.dismiss();
						}
					});
        }
	}

  /**
   * Requires an earlier show_progress_dialog, because custom_progress is null until that method
   * runs. The value is passed to ProgressBar.setProgress unchanged.
   */
  public static void set_progress_dialog(int progress) {
    custom_progress.setProgress(progress);
  }

  /**
   * Dismisses only the most recently created progress dialog. This also requires an earlier
   * show_progress_dialog call, because the field is null until then.
   */
  public static void cancel_progress_dialog() {
    custom_dialog_progress.dismiss();
  }

	/**
	 * Title, wording and button labels for confirm dialogs, grouped by a shared M-number prefix.
	 * Groups without a NEGATIVE constant go with a single-button dialog.
	 */
	public static final String M1_TITLE = "錯誤";
	public static final String M1_POSITIVE_BTN = "確定";

	public static final String M2_TITLE = "提醒";
	public static final String M2_WORDING = "首次使用可免費獲得50點試用，超棒體驗機會馬上享受!";
	public static final String M2_POSITIVE_BTN = "確定";

	public static final String M3_TITLE = "提醒";
	public static final String M3_WORDING = "歌曲下載成功，是否開始剪輯鈴聲?";
	public static final String M3_POSITIVE_BTN = "確定";
	public static final String M3_NEGATIVE_BTN = "取消";

	public static final String M4_TITLE = "提醒";
	/**
	 * Contains an X placeholder for a point count, in the same way as the template that
	 * show_buy_point_dialog fills with replace.
	 */
	public static final String M4_WORDING = "目前您共有點數 X點。";
	public static final String M4_POSITIVE_BTN = "確定";

	public static final String M5_TITLE = "提醒";
	public static final String M5_WORDING = "目前點數不足，請先儲值點數後才能繼續下載鈴聲。";
	public static final String M5_POSITIVE_BTN = "儲值";
	public static final String M5_NEGATIVE_BTN = "取消";

	public static final String M6_TITLE = "刪除";
	public static final String M6_WORDING = "確定刪除？";
	public static final String M6_POSITIVE_BTN = "確定";
	public static final String M6_NEGATIVE_BTN = "取消";

	public static final String M7_TITLE = "提醒";
	public static final String M7_WORDING = "確定放棄編輯？";
	public static final String M7_POSITIVE_BTN = "放棄";
	public static final String M7_NEGATIVE_BTN = "繼續剪輯";

	public static final String M8_TITLE = "提醒";
	public static final String M8_WORDING = "您並未安裝LINE";
	public static final String M8_POSITIVE_BTN = "確定";

	public static final String M9_TITLE = "提醒";
	public static final String M9_WORDING = "設定失敗。\n";
	public static final String M9_POSITIVE_BTN = "確定";

	public static final String M10_TITLE = "提醒";
	public static final String M10_WORDING = "外部空間(x)容量不足，請釋放空間後再試";
	public static final String M10_POSITIVE_BTN = "確定";

	public static final String M11_TITLE = "LINE訊息音設定";
	public static final String M11_WORDING = "開啟LINE-->其他-->設定-->提醒-->提醒鈴聲(請先確認LINE鈴聲選項已開啟)-->其他-->選擇";
	public static final String M11_POSITIVE_BTN = "前往LINE";
	public static final String M11_NEGATIVE_BTN = "取消";

	public static final String M12_TITLE = "提醒";
	/**
	 * Same text as the template built inline in show_buy_point_dialog, including the X placeholder
	 * for the remaining points.
	 */
	public static final String M12_WORDING = "目前點數剩餘 X 點,是否前往儲值繼續享有更多鈴聲下載?";
	public static final String M12_POSITIVE_BTN = "儲值";
	public static final String M12_NEGATIVE_BTN = "取消";
}
