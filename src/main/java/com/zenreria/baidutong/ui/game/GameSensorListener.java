/*
 * Reacts to sensor events for GameBetActivity: a reading above 13 in magnitude on any axis
 * vibrates the device for 200 ms and posts message 10 to the activity's handler.
 */
package com.zenreria.baidutong.ui.game;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Message;

final class GameSensorListener implements SensorEventListener{
	private GameBetActivity activity;
	GameSensorListener(GameBetActivity activity) {
		this.activity = activity;
	}
	
	
	

	@Override
	public final void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	@Override
	public final void onSensorChanged(SensorEvent event) {
		float x = event.values[SensorManager.DATA_X];
        float y = event.values[SensorManager.DATA_Y];
        float z = event.values[SensorManager.DATA_Z];
        // One axis is enough. For x=2, y=-14, z=9, only |y| exceeds 13, and that still triggers.
        // Every qualifying event fires again.
        if(Math.abs(x)>13||Math.abs(y)>13||Math.abs(z)>13){
        	activity.vibrator.vibrate(200);
        	Message message = new Message();
			message.what = 10;
			activity.handler.sendMessage(message);
        }
	}

}
