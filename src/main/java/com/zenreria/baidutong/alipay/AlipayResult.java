package com.zenreria.baidutong.alipay;

import org.json.JSONObject;

/**
 * 支付宝返回结果：resultStatus={..};memo={..};result={..}
 */
public final class AlipayResult {
    private String resultStatus;
    private String memo;
    private String result;

    public AlipayResult(String text) {
        JSONObject params = AppUtils.parseParams(text, ";");
        resultStatus = unwrap(params.optString("resultStatus"));
        memo = unwrap(params.optString("memo"));
        result = unwrap(params.optString("result"));
    }

    private static String unwrap(String value) {
        if (value.startsWith("{") && value.endsWith("}"))
            return value.substring(1, value.length() - 1);
        return value;
    }

    /** 9000 为支付成功 */
    public boolean isSuccess() {
        return "9000".equals(resultStatus);
    }
}
