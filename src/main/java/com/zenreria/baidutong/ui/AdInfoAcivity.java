/*
 * Shows one news record chosen by the int extra "key": its image, title and content, read through
 * NewsDao.getNewsById with the DAO closed straight after. The image height is scaled from the
 * "screen_width" extra. The activity is both header and footer listener of its PullToRefreshView
 * and answers each callback by posting a refresh runnable. StatService is told of each pause and
 * resume.
 */
package com.zenreria.baidutong.ui;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.zenreria.baidutong.R;
import com.zenreria.baidutong.data.NewsItem;
import com.zenreria.baidutong.util.Logger;
import com.zenreria.baidutong.util.UiHelper;

public class AdInfoAcivity extends Activity implements View.OnClickListener,
		ActionCallback, SimpleCallback {

	private BottomActivity bottomBar;

	private ImageView adImage;

	private TextView titleView;

	private TextView contentView;

	PullToRefreshView refreshView;

	private int adId;

	private com.zenreria.baidutong.data.NewsDao adDao;

	private boolean initialized;

	private LinearLayout.LayoutParams imageParams;

	private int screenWidth;

	public AdInfoAcivity() {
	}

	/**
	 * Posting with zero delay runs FooterRefreshRunnable on the UI thread after the current
	 * callback returns, not inside it; onComplete does the same for the header.
	 */
	@Override
	public final void onDone() {
		refreshView.postDelayed(new FooterRefreshRunnable(this), 0L);
	}

	@Override
	public final void onComplete() {
		refreshView.postDelayed(new HeaderRefreshRunnable(this), 0L);
	}

	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_back:
			finish();
			break;

		default:
			break;
		}
	}

	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		UiHelper.hideTitleBar(this);
		setContentView(R.layout.ad_info);
		// -1 when the extra is missing, which skips the lookup and leaves the image view as the
		// layout defines it.
		adId = getIntent().getIntExtra("key", -1);
		screenWidth = getIntent().getIntExtra("screen_width", 480);
		if (!initialized) {
			initialized = true;
			refreshView = (PullToRefreshView) findViewById(R.id.refresh_root);
			refreshView.setOnFooterRefreshListener(this);
			refreshView.setOnHeaderRefreshListener(this);
			adImage = (ImageView) findViewById(R.id.ad_info_img);
			titleView = (TextView) findViewById(R.id.ad_info_title);
			contentView = (TextView) findViewById(R.id.ad_info_content);
			imageParams = (LinearLayout.LayoutParams) adImage.getLayoutParams();
			// Keeps a 200:480 height-to-width ratio: 480 gives 200, 720 gives 300; multiplying
			// before dividing keeps integer division from yielding zero.
			imageParams.height = screenWidth * 200 / 480;
			Logger.debug("AdId====" + adId);
			bottomBar = (BottomActivity) findViewById(R.id.ad_info_bottom);
			bottomBar.getBtnTopLeft().setOnClickListener(this);
			if (adId >= 0) {
				adDao = new com.zenreria.baidutong.data.NewsDao(this);
				NewsItem newsitem = adDao.getNewsById(String.valueOf(adId));
				Logger.debug((new StringBuilder()).append("newbean====>")
						.append(newsitem).toString());
				String imageUrl = null;
				if (newsitem != null)
					imageUrl = newsitem.getUrl();
				if (adDao != null) {
					adDao.close();
					adDao = null;
				}
				// An empty or missing url falls back to default_gallery and leaves title and
				// content unset. Id 10000 takes the bundled xianhao drawable in place of the file.
				if (imageUrl != null && !imageUrl.equals("")) {
					if (adId == 10000) {
						adImage.setBackgroundResource(R.drawable.xianhao);
					} else {
						// createFromPath gives null when the file can't be read or decoded, hence
						// the fallback.
						Drawable drawable = BitmapDrawable.createFromPath(imageUrl);
						if (drawable != null)
							adImage.setBackgroundDrawable(drawable);
						else
							adImage
									.setBackgroundResource(R.drawable.default_gallery);
					}
					// newsitem is non-null here, since imageUrl is only set from it.
					contentView.setText(newsitem.getContent());
					titleView.setText(newsitem.getTitle());
				} else {
					adImage.setBackgroundResource(R.drawable.default_gallery);
				}
			}
		}
	}

	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
	}

	protected void onResume() {
		super.onResume();
		StatService.onResume(this);
	}
}
