/*
 * Shows the device's albums in a full-screen grid and opens PhotoActivity on the tapped album. The
 * grid's adapter and the tap handler both read AlbumManager.getInstance().albums, so a grid
 * position is an index into that same list. The picker is started with request code 2000, and when
 * it returns RESULT_OK this screen finishes as well, so one confirmed pick closes both screens.
 * Each method first offers its call to PatchProxy and returns early when a patch reports it
 * supported.
 */
package com.dortetix.photoAlbum;

import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import app.album.ui.AlbumCloseListener;
import app.album.adapter.AlbumListAdapter;
import app.photo.album.AlbumManager;
import app.photo.model.PhotoAlbum;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/*
 *  * @功能 相册主界面
 */
public class AppAlbumActivity extends AppCompatActivity {
	
	public AlbumListAdapter adapter;
	public GridView gridView;
	public static ChangeQuickRedirect changeQuickRedirect;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 1902, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
			return;
		}
		super.onCreate(savedInstanceState);
		if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1903, new Class[0], Void.TYPE).isSupported) {
			// requestWindowFeature has to run before setContentView further down, which is why all
			// window setup comes first.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			Window window = getWindow();
			window.setBackgroundDrawable(null);
			window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
			window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
			window.setFormat(PixelFormat.TRANSLUCENT);

			WindowManager.LayoutParams attributes = window.getAttributes();
			// Hides the navigation bar; IMMERSIVE keeps it hidden until the user swipes in from
			// the screen edge.
			attributes.systemUiVisibility = (View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE);
			window.setAttributes(attributes);

		}
		
		setContentView(R.layout.activity_app_album);
		if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1904, new Class[0], Void.TYPE).isSupported) {

			ImageView backView = findViewById(R.id.backImg);
			backView.setOnClickListener(new AlbumCloseListener(this));
			
			gridView = findViewById(R.id.albumList);
			// The adapter is handed the manager's album list itself, the same list onItemClick
			// indexes, so the two stay in step.
			adapter = new AlbumListAdapter(AlbumManager.getInstance().albums, this);
			
			gridView.setAdapter(adapter);
			gridView.setOnItemClickListener(itemClickListener);
		}
	}
	
	public AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		public static ChangeQuickRedirect changeQuickRedirect;
		
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			if (PatchProxy.proxy(new Object[]{parent, view, new Integer(position), new Long(id)}, this, changeQuickRedirect, false, 1907, new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, Void.TYPE).isSupported) {
				return;
			}
			// The position is used directly as an index into the manager's list; putExtra with an
			// object compiles only if PhotoAlbum is Serializable or Parcelable.
			PhotoAlbum psAlbum = AlbumManager.getInstance().albums.get(position);
			Intent intent = new Intent(AppAlbumActivity.this, PhotoActivity.class);
			intent.putExtra("album", psAlbum);
			// PhotoActivity reads this into singleSelect.
			intent.putExtra("isOnes", false);
			startActivityForResult(intent, 2000);
		}
	};
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
		if (PatchProxy.proxy(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, 1905, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE).isSupported) {
			return;
		}
		super.onActivityResult(requestCode, resultCode, data);
		// Only a RESULT_OK for request 2000 closes this list; a cancelled pick or any other result
		// code leaves the user back on the album grid.
		if (resultCode == RESULT_OK && requestCode == 2000) {
			finish();
		}
	}
}
