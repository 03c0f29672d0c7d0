package com.telriro.funtion;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.telriro.adapter.Constants;
import com.xmz.mnsjjlhz.R;

/**
 * Tells the user that a new version is out; the button opens its download link.
 */
public class update_app extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.update_app);
		findViewById(R.id.update_download).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(Constants.APP_DOWNLOAD)));
			}
		});
	}
}
