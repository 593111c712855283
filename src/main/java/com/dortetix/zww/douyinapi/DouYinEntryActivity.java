package com.dortetix.zww.douyinapi;

import android.app.Activity;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class DouYinEntryActivity extends Activity {
	public static ChangeQuickRedirect changeQuickRedirect;

	
	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		// When a patch supports this method, it returns before super.onCreate.
		if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 1983, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
			return;
		}
		super.onCreate(savedInstanceState);
		// Nothing here handles Douyin's answer: back to the app, as the WeChat entries do after theirs.
		finish();
	}
}
