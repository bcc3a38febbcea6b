/*
 * Detail screen for a type "2" promotion, opened with a "promote_id" extra. setWidget builds a
 * list whose header holds the promotion image and wording, backed by a MyAdapter over the
 * PROMOTE_DETAIL_LIST song index. getPromoteImageFromArray then copies the image from the matching
 * object in PromoteListBank, so setWidget must run first to assign img_promote. The header text
 * comes from the static promote_wording.
 */
package com.galnerel.project.hqringtone_cut;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.actionbarcompat.ActionBarActivity;
import com.galnerel.project.hqringtone.adapter.MyAdapter;
import com.galnerel.project.hqringtone.instance.SongBank;
import com.galnerel.project.hqringtone.instance.PromoteListBank;
import com.galnerel.project.hqringtone.util.MyLog;
import com.norvino.utility.PictureConversion;

public class PromoteType2 extends ActionBarActivity {

	private static final String TAG = "[PromoteType2]";

	private MyAdapter mAdapter;
	private ListView list;
	private ImageView img_promote;
	private TextView wording;
	/**
	 * Static, so the detail parser can set it before this screen opens. onCreate applies it to
	 * wording.
	 */
	public static String promote_wording = "";
	private String mPromote_id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.promote_type2);

		Bundle bundle = getIntent().getExtras();
		// Requires the extras; an intent without them makes getExtras return null, and this line
		// throws.
		mPromote_id = bundle.getString("promote_id");

		setWidget();
		getPromoteImageFromArray();
		
		if(wording != null)
			wording.setText(promote_wording);

	}

	private void getPromoteImageFromArray() {

		MyLog.i(TAG, TAG + " mPromoteId: " + mPromote_id);

		for (int i = 0; i < PromoteListBank.total_promoteObj.size(); i++) {
			MyLog.i(TAG, TAG + " " + i + " ,promote_id: "
					+ PromoteListBank.total_promoteObj.get(i).promote_id);

			// Linear search by id where the first match wins. With no match, the header image
			// keeps its layout default.
			if (PromoteListBank.total_promoteObj.get(i).promote_id
					.equals(mPromote_id)) {
				// Reuses the drawable already downloaded into the list row's ImageView, so no
				// second download happens here.
				Bitmap bmp = PictureConversion
						.drawableToBitmap(PromoteListBank.total_promoteObj
								.get(i).img.getDrawable());
				bmp.setDensity(285);
				img_promote.setImageBitmap(bmp);
				break;
			}

		}

	}

	@Override
	public void onStart() {

		MyLog.i(TAG, TAG + " into onStart()");

		super.onStart();

	}

	@Override
	public void onResume() {

		MyLog.i(TAG, TAG + " into onResume()");

		// Clears this shared static flag on every resume, before the superclass runs.
		MyAdapter.is_first_go_album = false;

		super.onResume();

	}

	private void setWidget() {

		list = findViewById(R.id.recommand_list);

		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View header = inflater.inflate(R.layout.promote_type2_header, null);

		img_promote = header.findViewById(R.id.img_promote);

		wording = header.findViewById(R.id.promote_textView);

		// The header is added before setAdapter, which older platform versions require.
		list.addHeaderView(header);

		mAdapter = new MyAdapter(this, SongBank.PROMOTE_DETAIL_LIST);

		list.setAdapter(mAdapter);

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// Home finishes the activity and still falls through to the superclass handler for the
		// return value.
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
		}

		return super.onOptionsItemSelected(item);
	}

}
