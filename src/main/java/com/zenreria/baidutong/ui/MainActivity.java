/*
 * Home activity that hosts the FrameManager frames and listens for app-update broadcasts. onCreate
 * sends users who are not logged in to GuideActivity, registers the UpdateVersionReceiver
 * instance, and builds the default frame; onDestroy tears both down. Back returns to frame 0
 * first, and leaving then needs two presses less than 1.8 seconds apart.
 */
package com.zenreria.baidutong.ui;

import android.app.Activity;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;

import com.baidu.mobstat.StatService;
import com.zenreria.baidutong.R;
import com.zenreria.baidutong.net.background.UpdateVersionReceiver;
import com.zenreria.baidutong.util.Logger;
import com.zenreria.baidutong.util.UiHelper;

public class MainActivity extends Activity {
	private FrameManager frameManager;
	private static boolean exitPending = false;
	private long lastBackPressTime = 0;
    private UpdateVersionReceiver updateReceiver;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		UiHelper.hideTitleBar(this);
		setContentView(R.layout.main);
		StatService.setAppKey("YOUR_BAIDU_STAT_APP_KEY");
		StatService.setAppChannel("100375");

		// finish() does not end onCreate, so the receiver and the frames below are still set up
		// and are later released in onDestroy.
		if (!UiHelper.isLoggedIn(this)) {
			Bundle bundle = new Bundle();
			bundle.putString("key", "guide");
			UiHelper.startActivity(MainActivity.this, GuideActivity.class,
					bundle);
			this.finish();
		}

		if(updateReceiver==null){
        	updateReceiver= UpdateVersionReceiver.getInstance();
        }
        // The receiver is a shared instance, so it is pointed at this activity before being
        // registered for the update action.
        updateReceiver.setActivity(this);
        IntentFilter filter=new IntentFilter();
        filter.addAction("android.intent.action.BDT_APP_UPDATE");
        registerReceiver(updateReceiver, filter);
        
		frameManager =  FrameManager.getInstance(this);
		frameManager.initDefaultFrame();

	}

    @Override
    protected void onDestroy() {
        Logger.debug("MainActivity------->onDestroy");

        if(frameManager != null){
            frameManager.destroy();
            frameManager = null;
        }
		
        // Unregistered here to match the registerReceiver call in onCreate.
        if(updateReceiver != null){
        	unregisterReceiver(updateReceiver);
        	updateReceiver = null;
        }

        exitPending = false;
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // On any frame other than 0, back returns to frame 0. Otherwise the first press shows a
        // toast and records the time, and a press within 1800 ms falls through to the default
        // handling, which finishes the activity. For example, presses at 0 and 1.2 s exit, while
        // presses at 0 and 2.5 s only show the toast again and restart the timer.
        if(keyCode==KeyEvent.KEYCODE_BACK){
            Logger.debug("MainActivity.currentItem------------>:"+frameManager.getCurrentItem());

            if((frameManager != null) && (frameManager.getCurrentItem() != 0)){

                frameManager.switchFrame(0);

                return true;
            }else if(lastBackPressTime <= 0 ){
                //点击一次 提示再点击一次提示

                UiHelper.showToast(this, "再点一次返回退出百乐通");
                lastBackPressTime = System.currentTimeMillis();
                return true;
            }else if((System.currentTimeMillis() - lastBackPressTime) < 1800){
                //两次返回间隔小于1.8秒，退出
                exitPending = false;

            }else if((System.currentTimeMillis() - lastBackPressTime) >= 1800){
                //点击一次 提示再点击一次提示

                UiHelper.showToast(this, "再点一次返回退出百乐通");
                lastBackPressTime = System.currentTimeMillis();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

	@Override
	protected void onRestart() {
		Logger.info("MainActivity.onReStart======");
		super.onRestart();
	}


	@Override
	protected void onStart() {
		Logger.info("MainActivity.onStart======");
		super.onStart();
	}

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPause(this);
        Logger.info("MainActivity.onPause======");
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatService.onResume(this);
    }

}
