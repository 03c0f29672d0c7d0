/*
 * Screen that shows Constants.GAME_APPWALLTEXT and, on a button press, hands
 * Constants.GAME_APPWALL as a URI to whatever handles ACTION_VIEW.
 */
package com.telriro.funtion;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.telriro.adapter.Constants;
import com.xmz.mnsjjlhz.R;

/**
 * Shows the app wall text from the online configuration; the button opens its link.
 */
public class appwall_app extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.appwall_app);
		((TextView) findViewById(R.id.appwall_text)).setText(Constants.GAME_APPWALLTEXT);
		findViewById(R.id.appwall_download).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The link is read when the button is clicked, not in onCreate, so the value
				// GAME_APPWALL holds at click time is the one opened.
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(Constants.GAME_APPWALL)));
			}
		});
	}
}
