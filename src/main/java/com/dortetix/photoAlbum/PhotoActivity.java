/*
 * Shows one album's photos as a checkable grid, lets the user pick at most 3 of them, and hands
 * the picked paths back to the web page through the getAlbum JS callback. With an "album" extra,
 * setupAdapter builds the grid at once; without one, a loading view shows and AlbumPermissionTask
 * runs 1000 ms later, with refreshAdapter and loadInBackground as static entry points that other
 * code calls. selectedCount, each photo's selected flag and the count label must change together,
 * and the tap listener updates all three. The static currentActivity gives outside code a way to
 * reach the open picker; onDestroy clears it only if it still points to this instance.
 */
package com.dortetix.photoAlbum;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.util.StringUtil2;
import app.album.ui.AlbumPermissionTask;
import app.album.ui.AlbumScrollListener;
import app.album.ui.CancelClickListener;
import app.album.ui.CheckableItemView;
import app.album.ui.ConfirmClickListener;
import app.album.ui.LoadAlbumListTask;
import app.album.adapter.AlbumGridAdapter;
import app.photo.album.AlbumLoadTask;
import app.photo.model.PhotoAlbum;
import app.bridge.JsCallbacks;
import app.support.Logger;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pl.droidsonroids.gif.GifImageView;

/**
 * @功能 照片墙界面
 */
public class PhotoActivity extends AppCompatActivity {

	/**
	 * Null until the extra or later loading supplies it; setupAdapter and the tap listener
	 * dereference it, and onDestroy sets it back to null.
	 */
	public PhotoAlbum album;
	public AlbumGridAdapter adapter;
	public GridView gridView;
	/**
	 * Static, so it keeps the most recently created picker until onDestroy or a refused permission
	 * clears it.
	 */
	public static Activity currentActivity;
	public GifImageView loadingView;
	public TextView countText;

	//记录选中的数量
	public int selectedCount = 0;
	public String filterText = "";
	/**
	 * returnPicAndFinish sends this list as it is, so the order of entries here is the order of
	 * the paths JS receives.
	 */
	public List<String> pathList = new ArrayList<>();
	/**
	 * AlbumGridAdapter is given this same map object, and onDestroy empties it.
	 */
	public HashMap<Integer, File> fileMap = new HashMap<>();
	public boolean pendingRefresh = false;
	/**
	 * Read from the "isOnes" extra and false when that extra is missing.
	 */
	public boolean singleSelect = false;

	public static ChangeQuickRedirect changeQuickRedirect;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 1908, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
			return;
		}
		super.onCreate(savedInstanceState);
		if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1909, new Class[0], Void.TYPE).isSupported) {
			requestWindowFeature(Window.FEATURE_NO_TITLE);

			Window window = getWindow();
			window.setBackgroundDrawable(null);
			window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
			window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);

			window.setFormat(PixelFormat.TRANSLUCENT);

			WindowManager.LayoutParams attributes = window.getAttributes();
			attributes.systemUiVisibility = (View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE);
			window.setAttributes(attributes);
			
		}
		
		setContentView(R.layout.activity_photo);
		// Set on every create, replacing any earlier picker held in the static field.
		currentActivity = this;
		
		if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1910, new Class[0], Void.TYPE).isSupported) {
			
			countText = findViewById(R.id.countText);
			loadingView = findViewById(R.id.loadingView);
			gridView = findViewById(R.id.grid);
			// get returns an Object that is cast to PhotoAlbum; getExtras() is dereferenced
			// directly, so this activity must be started with extras.
			album = (PhotoAlbum) getIntent().getExtras().get("album");
			singleSelect = getIntent().getBooleanExtra("isOnes",false);
			// With no album, the grid gets no adapter yet, and AlbumPermissionTask runs 1000 ms
			// later through the grid's handler on the UI thread.
			if (album == null) {
				loadingView.setVisibility(View.VISIBLE);
				gridView.postDelayed(new AlbumPermissionTask(this), 1000);
			}
			else {
				setupAdapter();
			}

			if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1912, new Class[0], Void.TYPE).isSupported) {
				TextView cancelText = findViewById(R.id.cancleText);
				cancelText.setOnClickListener(new CancelClickListener(this));
				RelativeLayout confirmBtn = findViewById(R.id.confirmBtn);
				confirmBtn.setOnClickListener(new ConfirmClickListener(this));

				gridView.setOnScrollListener(new AlbumScrollListener(this));
			}

		}
	}
	
	public final void setupAdapter() {
		if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1911, new Class[0], Void.TYPE).isSupported) {
			return;
		}
		// Counts the photos already flagged as selected, so a reopened album starts with the right
		// tally: 2 of 10 flagged shows "(2)". The loop adds to the current selectedCount, which
		// starts at 0 for a new activity.
		for (int i = 0;i < album.photos.size();i++){
			if(album.photos.get(i).selected){
				selectedCount++;
			}
		}
		adapter = new AlbumGridAdapter(this,album,fileMap);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(itemClickListener);
		countText.setText(StringUtil2.newBuilder("(").append(selectedCount).append(")").toString());
	}
	
	@Override
	public void onDestroy() {
		if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1917, new Class[0], Void.TYPE).isSupported) {
			return;
		}
		// Bitmaps are released before the photo list is emptied, and super.onDestroy runs last.
		// A picker closed before its album loaded (refused permission, cancel) has neither.
		if (adapter != null) {
			adapter.clearBitmaps();
		}
		if (album != null) {
			album.photos.clear();
			album.photos = null;
			album = null;
		}
		fileMap.clear();
		pathList.clear();
		if (currentActivity == this) {
			currentActivity = null;
		}
		super.onDestroy();
	}
	
	public static void refreshAdapter(PhotoActivity activity) {
		// Meant for an activity whose album was set after onCreate; album must be non-null by the
		// time this is called, because setupAdapter reads album.photos.
		activity.setupAdapter();
	}
	
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		if (PatchProxy.proxy(new Object[]{new Integer(requestCode), permissions, grantResults}, this, changeQuickRedirect, false, 1916, new Class[]{Integer.TYPE, String[].class, int[].class}, Void.TYPE).isSupported) {
			return;
		}
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Results for any request code other than 2032 are passed to super and otherwise ignored.
		if (requestCode == 2032) {
			// A result counts as granted only on API 23 and above, with the first entry
			// PERMISSION_GRANTED; an empty grantResults, which Android sends when the request is
			// interrupted, falls to the else branch and closes the picker.
			if (Build.VERSION.SDK_INT >= 23 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				runOnUiThread(new Runnable() {
					public static ChangeQuickRedirect changeQuickRedirect;
					
					@Override
					public void run() {
						if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1926, new Class[0], Void.TYPE).isSupported) {
							return;
						}
						// The shared loading flag stops a second grant from starting the task
						// again, and it is set right after execute on the UI thread.
						if (!AlbumLoadTask.getInstance().loading) {
							AlbumLoadTask.getInstance().execute(true);
							AlbumLoadTask.getInstance().loading = true;
						}
					}
				});
			} else {
				// On refusal, whichever picker is current is closed, and the static reference is
				// dropped either way.
				if (PhotoActivity.currentActivity != null) {
					PhotoActivity.currentActivity.finish();
				}
				PhotoActivity.currentActivity = null;
			}
		}
	}
	
	public AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		public static ChangeQuickRedirect changeQuickRedirect;
		
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			if (PatchProxy.proxy(new Object[]{parent, view, new Integer(position), new Long(id)}, this, changeQuickRedirect, false, 1925, new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, Void.TYPE).isSupported) {
				return;
			}
			// Tapping a selected photo always unselects it, even at the limit; only adding a photo
			// is capped.
			if (album.photos.get(position).selected) {
				album.photos.get(position).selected = false;
				// This cast requires the adapter to supply a CheckableItemView for every cell.
				CheckableItemView itemView = (CheckableItemView)view;
				itemView.setChecked(false);
				//改变选中状态
				selectedCount --;
			} else {
				// With 3 already picked, a fourth tap only shows a toast and returns before the
				// label update, so no state changes.
				if(selectedCount >=3){
					Logger.showToast("最多只能选3张图片~");
					return;
				}
				album.photos.get(position).selected = true;
				CheckableItemView itemView = (CheckableItemView)view;
				itemView.setChecked(true);
				selectedCount++;
			}

			countText.setText(StringUtil2.newBuilder("(").append(selectedCount).append(")").toString());
		}
	};
	
	
	/**
	 * Answers JS getAlbum with the picked paths (pathList, filled by the confirm button) and
	 * closes the picker: code 1, {"data":"[\"path\",...]"}, the array text that JS imgUpload
	 * takes as its images.
	 */
	public void returnPicAndFinish() {
		try {
			JSONObject answer = new JSONObject();
			answer.put("data", new JSONArray(pathList).toString());
			JsCallbacks.invokeCallback("getAlbum", 1, answer.toString(), true);
		} catch (JSONException e) {
			// If building the JSON throws, JS gets code -1 with the exception message instead, and
			// the picker still closes.
			JsCallbacks.invokeCallback("getAlbum", -1, e.getMessage(), true);
		}
		finish();
	}

	public static void loadInBackground(PhotoActivity activity) {
		if (PatchProxy.proxy(new Object[0], activity, changeQuickRedirect, false, 1914, new Class[0], Void.TYPE).isSupported) {
			return;
		}
		// LoadAlbumListTask runs on a plain new thread, not the UI thread, so any view work it
		// does has to be posted back to the UI thread.
		new Thread(new LoadAlbumListTask(activity)).start();
	}
}
