/*
 * Runs a sign request in the background and updates SignShareActivity from the reply. The action
 * field picks the mode: 1 reads the isSigned flag to set up the sign button, and 2 performs the
 * sign and shows a success dialog. Both modes send args[0] to the same path through a signed GET
 * handler. onPostExecute reads ret and isSigned, and any non-JSON result goes to
 * HttpUtils.showError.
 */
package com.zenreria.baidutong.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenreria.baidutong.R;
import com.zenreria.baidutong.net.CancelledException;
import com.zenreria.baidutong.net.HandlerFactory;
import com.zenreria.baidutong.net.HttpHandler;
import com.zenreria.baidutong.net.RequestData;
import com.zenreria.baidutong.net.HttpUtils;
import com.zenreria.baidutong.net.NetException;
import com.zenreria.baidutong.util.UiHelper;

import java.io.IOException;
import java.net.UnknownHostException;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONObject;

final class SignTask extends AsyncTask {

	/**
	 * Package-visible so that SignCloseListener and SignDismissListener can reach the activity's
	 * dialog.
	 */
	final SignShareActivity signActivity;
	
	private int action;
    
	public SignTask(SignShareActivity signActivity, int action) {
    	this.signActivity = signActivity;
    	this.action = action;
    }

	private Object requestSign(final RequestData... args) {
		HttpHandler retryHandler = HandlerFactory.createSignedGetHandler(
				signActivity, 15000,
				15000);
		JSONObject jsonData = null;
		// Only actions 1 and 2 send a request; any other value returns null, which onPostExecute
		// passes to HttpUtils.showError.
		switch (action) {
		case 1:
			// Each caught exception is printed and leaves jsonData null, so a failure reaches
			// onPostExecute as null.
			try {
				RequestData response = retryHandler.send(args[0], "?r=appSign/sign");
				if (response != null)
					jsonData = response.getJson();
			} catch (UnknownHostException e) {
				e.printStackTrace();
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (CancelledException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (NetException e) {
				e.printStackTrace();
			}
			break;
		case 2:
			try {
				RequestData response = retryHandler.send(args[0], "?r=appSign/sign");
				if (response != null)
					jsonData = response.getJson();
			} catch (UnknownHostException e) {
				e.printStackTrace();
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (CancelledException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (NetException e) {
				e.printStackTrace();
			}
			break;
		}
		return jsonData;
	}

    @Override
	protected final Object doInBackground(Object[] args) {
		// The array given to execute must itself be an RequestData[] for this cast to hold.
		return requestSign((RequestData[]) args);
	}

    @Override
	protected final void onPostExecute(Object result) {
		if (result instanceof JSONObject) {
			JSONObject json = (JSONObject) result;
			// optInt gives 0 for a missing field, so a missing ret counts as success and a missing
			// isSigned counts as not signed.
			int ret = json.optInt("ret");
			int signed = json.optInt("isSigned");
			if (this.action == 1) {
				if (ret == 0 ) {
					// If already signed, the sign dialog is dismissed, the button is disabled and
					// a toast is shown; otherwise the button is shown and made clickable. A
					// non-zero ret changes nothing.
					if (signed == 1 ) {
						SignShareActivity.dismissSignDialog(signActivity);
						signActivity.signButton.setClickable(false);
						UiHelper.showToast(signActivity, "您今天已经签到了喔！");
					}else{
						signActivity.signButton.setBackgroundResource(R.drawable.btn_sign_selector);
						signActivity.signButton.setVisibility(View.VISIBLE);
						signActivity.signButton.setClickable(true);
				    }
				}
			}else if (this.action == 2) {
				if (ret == 0 ) {
				SignShareActivity.dismissSignDialog(signActivity);
		        LayoutInflater inflater = (LayoutInflater)signActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);   
		        RelativeLayout layout = (RelativeLayout) inflater.inflate(R.layout.my_dialog, null);   
		        TextView title = (TextView) layout.findViewById(R.id.textView1); 
		        title.setText("签到成功");
		        TextView tvMsg = (TextView) layout.findViewById(R.id.tvMessage); 
		        tvMsg.setText("您赚得10个乐币，别忘了明天再来签到喔！");
		        tvMsg.setTextSize(22);
		        TextView tvMsg2 = (TextView) layout.findViewById(R.id.tvMessage2); 
		        tvMsg2.setText("提示：签到的乐币明天失效，玩游戏赚得乐币不失效哟!");
		        tvMsg2.setVisibility(View.VISIBLE);
		        tvMsg2.setTextSize(14);
		        Button btnYes = (Button) layout.findViewById(R.id.btnYes);
		        ImageView ivClose = (ImageView) layout.findViewById(R.id.ivClose);
		        
		        // The new dialog replaces signActivity.dialog, so the close icon and the yes
		        // button wired below dismiss this dialog.
		        signActivity.dialog = new Dialog(signActivity,R.style.FullHeightDialog);  
		        signActivity.dialog.setContentView(layout);   
		        btnYes.setText("好的");
		        signActivity.dialog.show(); 
		         
		        // After a successful sign, the button switches to the signed image and stops
		        // accepting clicks.
		        signActivity.signButton.setBackgroundResource(R.drawable.issigned_y);
				signActivity.signButton.setClickable(false);
		        
		        ivClose.setOnClickListener(new SignCloseListener(this));
		        btnYes.setOnClickListener(new SignDismissListener(this));
		       
				}
			}
		} else {
			HttpUtils.showError(signActivity, result);
		}
	}

    /**
     * Nothing is shown to the user while the request runs.
     */
    @Override
	protected final void onPreExecute() {
    }
    
}
