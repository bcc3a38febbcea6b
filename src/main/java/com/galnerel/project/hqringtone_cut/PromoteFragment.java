/*
 * Shows the promotion list as a column of images and opens a detail screen for a tapped promotion.
 * The data lives in the static PromoteListBank.total_promoteObj. When it is empty, getPromoteData
 * downloads it, and setGallery then sorts it by promote_sort and attaches ImageApdater. When it is
 * already filled, setGallery uses it right away. ImageApdater hands out one ImageView per
 * promotion object, stored on that object, and PromoteImgTask downloads each bitmap into it. A tap
 * on type "2" first downloads the promotion detail and then starts PromoteType2; any other type
 * starts PromoteType1 directly with the promotion id.
 */
package com.galnerel.project.hqringtone_cut;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.galnerel.project.hqringtone.instance.PromoteListBank;
import com.galnerel.project.hqringtone.instance.PromoteListObject;
import com.galnerel.project.hqringtone.instance.SongBank;
import com.galnerel.project.hqringtone.util.ApiBank;
import com.galnerel.project.hqringtone.util.DownloadXmlTask;
import com.galnerel.project.hqringtone.util.MyHttpClient;
import com.galnerel.project.hqringtone.util.MyLog;
import com.norvino.utility.ScreenManager;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.Collections;
import java.util.Comparator;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.util.EntityUtils;

public class PromoteFragment extends Fragment {

	public static final String TAG = "PromoteFragment";
	private View loading_layout;
	private Button btn_loading_reload;
	private ListView listview;

	private ImageApdater imgAdapter;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {

		super.onActivityCreated(savedInstanceState);

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Kept across configuration changes, while onCreateView still rebuilds the views.
		setRetainInstance(true);

	}

	@Override
	public void onStart() {

		MyLog.i(TAG, "PromoteFragment into onStart()");

		super.onStart();

	}

	@Override
	public void onResume() {

		MyLog.i(TAG, "PromoteFragment into onResume()");

		super.onResume();

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View mView = inflater.inflate(R.layout.promote, container,
				false);

		listview = mView.findViewById(R.id.recommand_listview);
		loading_layout = mView.findViewById(R.id.mysonglist_loading_layout)
				.findViewById(R.id.loading_progressbar);
		// The spinner stays hidden unless getPromoteData starts a download.
		loading_layout.setVisibility(View.INVISIBLE);

		btn_loading_reload = mView.findViewById(
				R.id.mysonglist_loading_layout)
				.findViewById(R.id.loading_reload);
		btn_loading_reload.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				getPromoteData();
			}
		});

		// Builds the list from cached data, if any, before deciding whether a download is needed.
		setGallery();

		if (PromoteListBank.total_promoteObj.size() == 0) {
			getPromoteData();
		}

		return mView;

	}

	private void setGallery() {

		// With no data there is nothing to show. The download callback calls this method again
		// once data arrives.
		if (PromoteListBank.total_promoteObj.size() == 0) {
			return;
		}

		// Sorts the shared list in place, so adapter positions, click positions and image task
		// positions all refer to the sorted order. Each promote_sort is parsed with
		// Integer.valueOf, so a non-numeric value throws NumberFormatException. Example: values
		// "3", "1", "2" end up ordered 1, 2, 3.
		Collections.sort(PromoteListBank.total_promoteObj,
				new Comparator<PromoteListObject>() {

					@Override
					public int compare(PromoteListObject lhs,
							PromoteListObject rhs) {
						return Integer.valueOf(lhs.promote_sort).compareTo(
								Integer.valueOf(rhs.promote_sort));

					}
				});

		imgAdapter = new ImageApdater(getActivity());

		listview.setAdapter(imgAdapter);

		listview.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					final int position, long id) {

				// Only the exact string "2" takes the detail-download path.
				if (PromoteListBank.total_promoteObj.get(position).promote_type
						.equals("2")) {

					// Emptied before the request so that details from an earlier promotion are not
					// shown with this one.
					SongBank.PROMOTEDETAILLIST.clear();

					DownloadXmlTask downloadTask = new DownloadXmlTask(
							getActivity(), new DownloadXmlTask.Callback() {

								// PromoteType2 opens only after the detail download finishes. On
								// failure the tap only logs.
								@Override
								public void onDownloadXmlTaskFinish() {

									MyLog.i(TAG,
											TAG
													+ " onDownloadXmlTaskFinish");

									Intent intent = new Intent();
									intent.setClass(getActivity(),
											PromoteType2.class);
									intent.putExtra(
											"promote_id",
											PromoteListBank.total_promoteObj
													.get(position).promote_id);
									startActivity(intent);

								}

								@Override
								public void onDownloadXmlTaskFailed(
										int positionInFragment) {

									MyLog.i(TAG,
											TAG
													+ " onDownloadXmlTaskFailed");
								}
							});
					downloadTask.execute(ApiBank
							.getPromoteDetailUrl(PromoteListBank.total_promoteObj
									.get(position).promote_id));

				} else {

					Intent intent = new Intent();
					intent.setClass(getActivity(), PromoteType1.class);
					intent.putExtra("promote_id",
							PromoteListBank.total_promoteObj.get(position).promote_id);
					startActivity(intent);

				}

			}
		});

	}

	/**
	 * Adapter over the shared promotion list. Each row is the ImageView stored on its promotion
	 * object, so convertView is never reused.
	 */
	public class ImageApdater extends BaseAdapter {

		private Context mContext;
		private float density;

		public ImageApdater(Context c) {
			mContext = c;
			// Loads screen data into ScreenManager and keeps its density.
			ScreenManager.getScreenData(c);
			density = ScreenManager.density;

		}

		@Override
		public int getCount() {
			MyLog.i(TAG, TAG + " into getCount: "
					+ PromoteListBank.total_promoteObj.size());
			return PromoteListBank.total_promoteObj.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the row's ImageView, which stays null until getView has run for that
			// position.
			return PromoteListBank.total_promoteObj.get(position).img;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			MyLog.i(TAG, TAG + " into getView");
			MyLog.i(TAG, TAG + " PromoteBank.total_promoteObj size: "
					+ PromoteListBank.total_promoteObj.size());

			// The first request for a position creates its ImageView and starts one image
			// download. Later calls reuse that view, so each image is fetched once per object
			// unless its download failed.
			if (PromoteListBank.total_promoteObj.get(position).img == null) {
				PromoteListBank.total_promoteObj.get(position).img = new ImageView(
						mContext);
				new PromoteImgTask().execute(position);
			}
			return PromoteListBank.total_promoteObj.get(position).img;

		}

	}

	private void getPromoteData() {

		// Returns at once while data is present, so the reload button only acts after a failed or
		// missing download.
		if (PromoteListBank.total_promoteObj.size() != 0) {
			return;
		}

		loading_layout.setVisibility(View.VISIBLE);
		btn_loading_reload.setVisibility(View.INVISIBLE);

		DownloadXmlTask downloadPromote = new DownloadXmlTask(getActivity(),
				new DownloadXmlTask.Callback() {

					@Override
					public void onDownloadXmlTaskFinish() {

						// The callback can arrive after the fragment has left its activity; then
						// nothing is updated.
						if (getActivity() == null) {
							return;
						}

						getActivity().runOnUiThread(new Runnable() {

							@Override
							public void run() {

								loading_layout.setVisibility(View.INVISIBLE);
								btn_loading_reload
										.setVisibility(View.INVISIBLE);

								// Runs on the main thread with the downloaded data to sort it and
								// attach the adapter.
								setGallery();

							}
						});

					}

					@Override
					public void onDownloadXmlTaskFailed(int positionInFragment) {

						if (getActivity() == null) {
							return;
						}

						Toast.makeText(getActivity(), "活動資料下載失敗",
								Toast.LENGTH_SHORT).show();

						loading_layout.setVisibility(View.INVISIBLE);
						// The reload button calls this method again to retry.
						btn_loading_reload.setVisibility(View.VISIBLE);

					}
				});
		downloadPromote.execute(ApiBank.getPromoteUrl());

	}

	@Override
	public void onDestroy() {

		super.onDestroy();

	}

	@Override
	public void onDestroyView() {

		super.onDestroyView();

	}

	/**
	 * Downloads the picture for the promotion index passed to execute. On success it sets the
	 * picture on that promotion's ImageView.
	 */
	public class PromoteImgTask extends AsyncTask<Integer, Void, Bitmap> {

		/**
		 * Written in doInBackground and read in onPostExecute. AsyncTask makes background-thread
		 * writes visible to onPostExecute.
		 */
		int position;

		@Override
		protected Bitmap doInBackground(Integer... params) {

			HttpClient httpClient = new MyHttpClient();
			HttpGet request = new HttpGet();
			Bitmap bitmap = null;

			try {

				position = params[0];

				request.setURI(new URI(
						PromoteListBank.total_promoteObj.get(position).promote_pic_url));

				// The status code is only logged. Any body, including an error page, is handed to
				// BitmapFactory, which returns null when it cannot decode an image.
				HttpResponse response = httpClient.execute(request);
				StatusLine status = response.getStatusLine(); // 取得狀態碼
				MyLog.d(TAG, "Statusline: " + status);

				MyLog.d(TAG, "Statuscode: " + status.getStatusCode());

				HttpEntity entity = response.getEntity();
				MyLog.d(TAG, "Length: " + entity.getContentLength());
				MyLog.d(TAG, "type: " + entity.getContentType());

				byte[] datas = EntityUtils.toByteArray(entity);
				bitmap = BitmapFactory.decodeByteArray(datas, 0, datas.length);

				// A body of fewer than 5 bytes yields null. The bytes read are counted, so a body
				// served without a declared length (-1) keeps its bitmap.
				if (datas.length < 5) {
					return null;
				}

			} catch (URISyntaxException e) {
			} catch (ClientProtocolException e) {
			} catch (IOException e) {
			}

			// A URI, protocol or I/O failure is swallowed and leaves bitmap null, which
			// onPostExecute treats as a failed load.
			return bitmap;

		}

		@Override
		protected void onPostExecute(Bitmap result) {
			super.onPostExecute(result);
			// A null result makes setDensity throw. The catch leaves the ImageView without an
			// image and forgets it, so the next getView for the position fetches the image again.
			try {
				// A fixed density is set before display; a Bitmap's density changes how much it is
				// scaled when drawn.
				result.setDensity(250);
				PromoteListBank.total_promoteObj.get(position).img
						.setImageBitmap(result);
			} catch (Exception e) {
				PromoteListBank.total_promoteObj.get(position).img = null;
			}
		}

	}

}
