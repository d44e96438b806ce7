/*
 * Collects delivery details: name, phone, address and postal code are required, and a remark is
 * optional. On OK the fields are checked in that order, and the first empty one gets an animated
 * toast and stops the save. When all are present, a JSON object is written to
 * AppConfig.shippingInfo and the screen closes, so the next recharge click on a panel sends that
 * text instead of reopening this form. The back case in onClick also closes the screen.
 */
package com.zenreria.baidutong.ui.recharge;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.zenreria.baidutong.R;
import com.zenreria.baidutong.config.AppConfig;
import com.zenreria.baidutong.ui.BottomActivity;
import com.zenreria.baidutong.util.CommonUtils;
import com.zenreria.baidutong.util.Logger;
import com.zenreria.baidutong.util.UiHelper;

import org.json.JSONObject;

/**
 * 物流配送信息
 * 
 * 用户提交此信息
 * 
 */
public class ShippAddressActivity extends Activity implements View.OnClickListener {

	private RadioGroup typeGroup;
	private EditText nameEdit;
	private EditText phoneEdit;
	private EditText addressEdit;
	private EditText zipcodeEdit;
	private EditText remarkEdit;

	private BottomActivity bottomBar;
	private String source = null;

	@Override
	public void onClick(View v) {
		// Two switches in sequence: the first handles back and the second handles OK. An id
		// matches at most one of them, so after a back click the second switch does nothing.
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;

		default:
			break;
		}
		switch (v.getId()) {
		case R.id.btn_ok:
			/**
			 * 保存物流配送信息
			 */
			String name = nameEdit.getText().toString();
			// Stops at the first empty required field, so AppConfig.shippingInfo is written only
			// when every one of these checks passes.
			if (CommonUtils.isEmpty(name)) {
				UiHelper.showAnimatedToast(ShippAddressActivity.this, nameEdit, "请输入收货人姓名");
				return;
			}
			String phone = phoneEdit.getText().toString();
			if (CommonUtils.isEmpty(phone)) {
				UiHelper.showAnimatedToast(ShippAddressActivity.this, phoneEdit, "请输入收货人电话");
				return;
			}
			String address = addressEdit.getText().toString();
			if (CommonUtils.isEmpty(address)) {
				UiHelper.showAnimatedToast(ShippAddressActivity.this, addressEdit, "请输入收货地址");
				return;
			}
			String zipcode = zipcodeEdit.getText().toString();
			if (CommonUtils.isEmpty(zipcode)) {
				UiHelper.showAnimatedToast(ShippAddressActivity.this, zipcodeEdit, "请输入邮编");
				return;
			}
			String remark = remarkEdit.getText().toString();
			// Remark is optional and is sent as an empty string when blank.
			if (CommonUtils.isEmpty(remark)) {
				remark = "";
			}
			// 类型
			String type = "";

			// Builds JSON text by concatenation, each value quoted and escaped as a JSON string.
			// Example: {"name":"A","phone":"1","address":"B","Zipcode":"2","remark":"","type":""
			// }. Note the key casing "Zipcode".
			String snapshot = new StringBuffer().append("{").append("\"name\":").append(JSONObject.quote(name))
					.append(",\"phone\":").append(JSONObject.quote(phone)).append(",\"address\":").append(JSONObject.quote(address))
					.append(",\"Zipcode\":").append(JSONObject.quote(zipcode)).append(",\"remark\":").append(JSONObject.quote(remark))
					.append(",\"type\":").append(JSONObject.quote(type)).append(" }").toString();
			// The three recharge panels read this field. When it is non-empty, the recharge click sends it
			// as the Info parameter instead of reopening this form.
			AppConfig.shippingInfo = snapshot;
			Logger.debug("info -----------> " + AppConfig.shippingInfo);
			UiHelper.showToast(ShippAddressActivity.this, "地址信息填写完成，请提交充值订单!");
			// Closing returns to the recharge panel; its next pay click sees the non-empty
			// shippingInfo and proceeds to payment.
			finish();
			
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		UiHelper.hideTitleBar(this);
		setContentView(R.layout.shipp_address);
		// Only OK and the bottom bar's top-left button get this listener. The back case in onClick
		// reacts only if that button's id is R.id.btn_back.
		findViewById(R.id.btn_ok).setOnClickListener(this);
		nameEdit = (EditText) findViewById(R.id.et_address_name);
		phoneEdit = (EditText) findViewById(R.id.et_address_phone);
		addressEdit = (EditText) findViewById(R.id.et_address_detailadress);
		zipcodeEdit = (EditText) findViewById(R.id.et_address_postcode);
		remarkEdit = (EditText) findViewById(R.id.et_address_remark);
		typeGroup = (RadioGroup) findViewById(R.id.rg_type);

		Intent intent = getIntent();
		if (null != intent) {
			// Reads the "key" extra, which UnionpayActivity sets to "alipay" when it opens this
			// form.
			source = intent.getStringExtra("key");
		}
		bottomBar = (BottomActivity) findViewById(R.id.aboutus_bottom);
		bottomBar.getBtnTopLeft().setOnClickListener(this);
	}
}
