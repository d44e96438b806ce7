/*
 * An activity that shows a title and a message, passed as the Intent extras "key" and "message",
 * in the popup_message layout. It hands itself to CloseClickListener on the OK button.
 */
package com.zenreria.baidutong.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.zenreria.baidutong.R;
import com.zenreria.baidutong.util.Logger;

public class PopupMessageActivity extends Activity {
	private Button okButton;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.popup_message);
		Logger.debug("PopupMessageActivity------->onCreate ");
		Intent i = getIntent();
		// A missing extra yields null. TextView.setText treats null as empty text, so the view
		// simply shows nothing.
		String title = i.getStringExtra("key");
		String message = i.getStringExtra("message");
		okButton = (Button)findViewById(R.id.btn_ok);
		TextView mTitleView = (TextView)findViewById(R.id.tv_msgtitle);
		mTitleView.setText(title);
		TextView messageView = (TextView)findViewById(R.id.tv_context);
		messageView.setText(message);
		okButton.setOnClickListener(new CloseClickListener(this));
	}

	@Override
	protected void onResume(){
		super.onResume();
		Logger.debug("PopupMessageActivity------->onResume ");
	}
}
