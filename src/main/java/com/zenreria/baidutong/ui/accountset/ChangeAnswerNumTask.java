/*
 * Sends one of three answer-number requests in the background: query, set or cancel, chosen by the
 * task type given to the constructor. onPreExecute may show a spinner, doInBackground posts the
 * first RequestData to the action for that type, and onPostExecute updates the activity.
 * onPostExecute re-enables the phone field and submit button, closes the spinner, and updates the
 * answer text and cancel button. Any result that is not a JSONObject goes to HttpUtils.showError.
 */
package com.zenreria.baidutong.ui.accountset;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.view.View;

import com.zenreria.baidutong.config.ApiConstants;
import com.zenreria.baidutong.config.SessionState;
import com.zenreria.baidutong.net.RequestData;
import com.zenreria.baidutong.net.HttpUtils;
import com.zenreria.baidutong.util.CancellableProgressDialog;
import com.zenreria.baidutong.util.CommonUtils;
import com.zenreria.baidutong.util.UiHelper;

import org.json.JSONObject;

/**
 * 查询、设置或取消接听号码
 * 
 */
final class ChangeAnswerNumTask extends AsyncTask
{
    /**
     * taskType must be one of these three values. Any other value sends no request, and
     * doInBackground returns null.
     */
    private static final int GET_ACCOUNT = 1;// 获取接听号码

    private static final int SET_CALLBACK = 2;// 接听号码

    private static final int CANCEL_CALL = 3;// 取消接听号码

    /**
     * Created only when message is non-empty, and null otherwise. onPostExecute checks for null
     * before dismissing it.
     */
    private CancellableProgressDialog progressDialog;

    private ChangeAnswerNumActivity activity;

    /**
     * 消息
     */
    private String message;

    /**
     * 任务类型 ：1:获取接听号码,2:设置接听号码,3:取消接听号码
     */
    private int taskType;

    /**
     * 构造函数
     * 
     * @param message
     *            : 消息
     */
    public ChangeAnswerNumTask(ChangeAnswerNumActivity context, int taskType,
            String message)
    {
        super();
        this.activity = context;
        this.taskType = taskType;

        this.message = message;
    }

    /**
     * 发送请求
     * 
     * @param params
     *            :参数
     * @return ：jsonObject
     */
    @Override
    protected final Object doInBackground(final Object... params)
    {
        // The params must be a real RequestData[]; an Object[] throws ClassCastException. Only
        // messages[0] is sent.
        RequestData[] messages = (RequestData[]) params;
        Object result = null;
        // All three cases call getResponse the same way and differ only in the action path.
        switch (taskType)
        {
            case GET_ACCOUNT:
                result = HttpUtils.getResponse(1, activity, messages[0],
                        ApiConstants.bandInfoAction);
                break;
            case SET_CALLBACK:
                result = HttpUtils.getResponse(1, activity, messages[0],
                        ApiConstants.bindPhoneAction);
                break;
            case CANCEL_CALL:
                result = HttpUtils.getResponse(1, activity, messages[0],
                        ApiConstants.cancelBandAction);
                break;
            default:
                break;
        }
        return result;
    }

    /**
     * 显示进度框
     */
    @Override
    protected final void onPreExecute()
    {
        // With an empty message no spinner is shown. setCancelable(false) stops the back key from
        // closing the spinner while the request runs.
        if (!CommonUtils.isEmpty(message))
        {
            progressDialog = new CancellableProgressDialog(activity);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setMessage(message);

            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }

    @Override
    protected final void onPostExecute(final Object result)
    {
        // The inputs are re-enabled before the result is checked, so they come back after a failed
        // request as well.
        activity.phoneEdit.setEnabled(true);
        activity.submitButton.setEnabled(true);

        if (progressDialog != null)
        {
            progressDialog.dismiss();
        }
        if (result instanceof JSONObject)
        {
            if (taskType == GET_ACCOUNT)
            {
                JSONObject json = (JSONObject) result;
                String content = json.optString("c");
                // An empty or missing "c" means no answer number is set. The view falls back to
                // SessionState.phoneNumber and the cancel button is hidden.
                if (CommonUtils.isEmpty(content))
                {
					activity.answerView.setText(SessionState.phoneNumber);
					activity.cancelButton.setVisibility(View.GONE);
                }
                else
                {
					activity.answerView.setText(content);
					activity.cancelButton.setVisibility(View.VISIBLE);
                }
            }
            else if (taskType == SET_CALLBACK)
            {
				// Clears the entered phone and password, then shows activity.newPhone as the
				// answer number and in the toast. newPhone must already hold the submitted number.
				activity.phoneEdit.setText("");
				activity.passwordEdit.setText("");
				activity.cancelButton.setVisibility(View.VISIBLE);
				activity.answerView.setText(activity.newPhone);
				UiHelper.showToast(activity, "\u60a8\u5df2\u8bbe\u7f6e\u63a5\u542c\u53f7\u7801\u4e3a"
						+ activity.newPhone);
            }
            else
            {
				// Only CANCEL_CALL can reach here with a JSONObject, because doInBackground
				// returns null for unknown types. The view goes back to the session's own number.
				activity.cancelButton.setVisibility(View.GONE);
				activity.answerView.setText(SessionState.phoneNumber);
                UiHelper.showToast(activity, "\u60a8\u5df2\u53d6\u6d88\u7ed1\u5b9a");
            }
        }
        else
        {
            // Error results and null, which a cancelled or unmatched request gives, are handed to
            // showError.
            HttpUtils.showError(activity, result);
        }
    }

}
