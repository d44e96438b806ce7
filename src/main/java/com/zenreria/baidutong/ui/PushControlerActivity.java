/*
 * An activity that shows the aboutus layout and logs the stored "exitSystem" guide flag from
 * AppDataStore; it does nothing else.
 */
package com.zenreria.baidutong.ui;

import android.app.Activity;
import android.os.Bundle;

import com.zenreria.baidutong.R;
import com.zenreria.baidutong.data.AppDataStore;
import com.zenreria.baidutong.util.Logger;

public class PushControlerActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aboutus);
		Logger.debug("PushControlerActivity-------->"+AppDataStore.isGuideShown(this,"exitSystem"));
	}

}
