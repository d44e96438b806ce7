/*
 * Holds the fixed strings the client uses to reach its server and to report failures. These are a
 * table of Chinese error messages chosen by position, a generic request-failure message, two base
 * URLs, and route query strings that each append an action name to one shared prefix. The table
 * has 56 entries at indices 0 to 55, so any index outside that range throws
 * ArrayIndexOutOfBoundsException. Entries 21 to 24 and 48 are empty strings, and some texts
 * repeat, such as entries 14 and 55. Every field is set once during class initialization in
 * declaration order, so a field that a later initializer reads must stay above it.
 */
package com.zenreria.baidutong.config;

public final class ApiConstants {
    // 错误提示信息
    public static final String[] errorMessages = {"您输入的手机验证码不正确，请重试",
            "您输入的密码不正确，请重新输入",
            "您输入的手机号码格式不正确，请重试",
            "SIM卡的IMSI码不正确，请重试",
            "手机号码已存在，但SIM卡的IMSI码不一致，请重试",
            "SIM卡的IMSI码已存在，但手机号码不一致，请重试",
            "您还未注册百乐通，快去注册吧", // 6
            "您的账户已被停用，请联系客服人员激活后再重新使用",
            "您的账户余额不足，为避免耽误您的通话，请及时充值",
            "当前服务器忙，请稍候重试（错误代码：0006）",
            "当前服务器忙，请稍候重试",
            "您当前使用的软件版本太低，请升级到最新版本后再使用",
            "服务器忙，请稍候重试（错误代码：0007）",
            "您输入的充值卡序列号或密码不正确，请重试",
            "请求失败，请稍候重试（错误代码：0008）",
            "该号码已注册或被绑定，如被绑定请先取消绑定！如未能注册请联系客服：0755-12345678",
            "该URL地址不正确",
            "该用户已经被您邀请过",
            "该验证码已经过期或输入的验证码不正确", // 18
            "该下载的文件不存在",
            "请求失败，请稍候重试（错误代码：0009）", // 20
            "", "", "", "", // 21-24
            "请求失败，请稍候重试（错误代码：00010）",
            "请求失败，请稍候重试（错误代码：0011）",
            "抱歉，充值订单提交失败，请稍候重试",
            "当前服务器忙，请稍候重试",
            "请重新输入被叫号码", // 29
            "抱歉，账户充值失败，请稍候重试",
            "请检查您输入的手机号码是否有误",
            "短信内容不能为空",
            "新的接听号码已经被设置过或是百乐通会员，不能再次设置，请输入其他号码或先取消。",
            "抱歉，无法绑定电话卡，请稍候重试", // 34
            "您输入的好友手机号码不正确",
            "您不能邀请本机号",
            "您输入的百乐通充值卡不存在",
            "百乐通充值卡充值失败，请稍候重试",
            "百乐通充值卡激活失败，请稍候重试",
            "您输入的百乐通充值卡已被激活过",
            "您获取短信验证码过于频繁",
            "一键注册失败，请手动注册",
            "您操作过于频繁，请稍候再试 ",
            "您的号码已被绑定过",
            "系统暂不支持此类型的卡充值",
            "备份通讯录失败，请稍候重试",
            "恢复通讯录失败，请稍候重试",
            "", // 48
            "您操作过于频繁，请稍候再试",
            "您的帐户已被停用", // 50
            "您的帐户已过期", // 51
            "非法账户",
            "您今天已签到，明天继续哟",
            "您最多只能邀请20位好友",
            "请求失败，请稍候重试（错误代码：0008）"
    };
    /**
     * Concatenated once at class load, giving the generic failure text followed directly by the
     * CP068 code suffix, with no space between them.
     */
    public static final String requestFailedError = "请求失败，请稍候重试".concat("(错误编码:CP068)");
    // 网络数据地址
    private static String baseUrl = System.getProperty("baidutong.baseUrl", "http://api.example/");
    public static String api2Url = baseUrl.concat("api2/");
    public static String api3Url = baseUrl.concat("api3/");

    // 某页面的URL拼接
    private static String rateUrlPath = "/wap/?r=Client/Rate&"; // 费率查询
    /**
     * Like the rate path above, this ends in & so further query parameters can be appended
     * directly, for example /wap/?r=Client/Pay&key=value.
     */
    private static String payUrlPath = "/wap/?r=Client/Pay&"; // 在线充值
    private static String helpUrlPath = "/wap/?r=Client/Help&"; // 帮助

    /**
     * Shared prefix for every action below. It must stay declared above them: each initializer
     * reads it through the class name and would see null before its own initializer ran, so concat
     * would throw during class initialization.
     */
    private static String apiPath = "?r=Android/";
    /**
     * Each action is the prefix plus a route name, here ?r=Android/showPhone. Route names keep
     * their exact case, so this one and a few others start lowercase while most are capitalized.
     */
    public static final String showPhoneAction = ApiConstants.apiPath
            .concat("showPhone"); // 显示三网号码
    /**
     * Unlike the public actions around it, this one is not final, so its value can be replaced at
     * runtime.
     */
    public static String openShowPhoneAction = ApiConstants.apiPath
            .concat("IsOpenShowPhone"); // 是否开通显号业务
    public static final String isShowPhoneAction = ApiConstants.apiPath
            .concat("IsShowPhone"); // 显示三网号码
    private static String activeAction = ApiConstants.apiPath
            .concat("Active"); // 激活
    public static final String activePasswdAction = ApiConstants.apiPath
            .concat("ActivePasswd"); // 激活
    public static final String bulletinAction = ApiConstants.apiPath
            .concat("bulletin"); // 获取公告
    private static String whitePhoneAction = ApiConstants.apiPath
            .concat("WhitePhone"); // 添加被叫信任号码进白名单
    public static final String loginAction = ApiConstants.apiPath
            .concat("Login"); // 登录
    public static final String upAddressBookAction = ApiConstants.apiPath
            .concat("UpAddresBook"); // 上传通讯录资料
    public static final String userInviteAction = ApiConstants.apiPath
            .concat("UserInvite"); // 邀请好友
    public static final String userCallAction = ApiConstants.apiPath
            .concat("UserCall"); // 回拨
    private static String isDebugPermitAction = ApiConstants.apiPath
            .concat("IsDebugPermit"); // 是否允许提交客户端设备调试信息
    public static final String debugInfoAction = ApiConstants.apiPath
            .concat("DebugInfo"); // 提交客户端设备调试信息
    private static String checkSuiteInfoAction = ApiConstants.apiPath
            .concat("CheckSuiteInfo"); // 用户设备检测返回结果
    public static final String suggestAction = ApiConstants.apiPath
            .concat("Suggest"); //意见反馈
    public static final String activityAction = ApiConstants.apiPath
            .concat("Activity"); //参加活动
    public static final String accountInfoAction = ApiConstants.apiPath
            .concat("AccountInfo"); //查询账户信息
    private static String accountInfo2Action = ApiConstants.apiPath
            .concat("AccountInfo2"); //查询账户信息2
    /**
     * Resolves to ?r=Android/BandPhone, the same string as bindPhoneAction further down, so both
     * names address one route.
     */
    private static String bandPhoneRequest = ApiConstants.apiPath
            .concat("BandPhone"); //绑定电话卡
    private static String bandCheckAction = ApiConstants.apiPath
            .concat("BandCheck"); //查询绑定状态
    private static String bandCheckSmsAction = ApiConstants.apiPath
            .concat("BandCheckSms"); //查询绑定状态Sms方式
    public static final String userOpenAction = ApiConstants.apiPath
            .concat("UserOpen"); //获取账户&开通状态
    public static final String softVersionAction = ApiConstants.apiPath
            .concat("SoftVersion"); //升级请求
    public static final String supperFeeAction = ApiConstants.apiPath
            .concat("SupperFee"); // 服务费扣除通知服务器
    /**
     * Ends in &id= so a caller appends the id directly; an id of 42 gives
     * ?r=Android/Transfer&id=42.
     */
    private static String transferAction = ApiConstants.apiPath
            .concat("Transfer&id=");
    public static final String paySuiteAction = ApiConstants.apiPath
            .concat("PaySuite"); // 套餐支付
    private static String mySuiteInfoAction = ApiConstants.apiPath
            .concat("MySuiteInfo"); // 根据号码获取相应套餐
    public static final String suiteInfoAction = ApiConstants.apiPath
            .concat("SuiteInfo"); // 每个号码的信息
    public static final String suiteAction = ApiConstants.apiPath
            .concat("Suite"); // 返回选项套餐
    public static final String verificationAction = ApiConstants.apiPath
            .concat("Verification"); // 发送短信校验码
    public static final String updatePwd5Action = ApiConstants.apiPath
            .concat("UpdatePwd5"); // 账户密码找回
    private static String updatePwdAction = ApiConstants.apiPath
            .concat("UpdatePwd"); // 修改密码
    public static final String getPushAction = ApiConstants.apiPath
            .concat("GetPush"); // 获取推送消息
    public static final String slideAction = ApiConstants.apiPath
            .concat("slide"); // 拖动认证
    private static String checkCodeAction = ApiConstants.apiPath
            .concat("CheckCode"); // check验证码
    public static final String bandInfoAction = ApiConstants.apiPath
            .concat("BandInfo"); // 查询是否绑定过
    /**
     * Same value as bandPhoneRequest above; this is the public final copy that is reachable from
     * outside the class.
     */
    public static final String bindPhoneAction = ApiConstants.apiPath
            .concat("BandPhone"); // 绑定
    public static final String cancelBandAction = ApiConstants.apiPath
            .concat("CancelBand"); //解绑定
    public static final String autoRegAction = ApiConstants.apiPath
            .concat("AutoReg"); //一键注册
    public static final String randCodeAction = ApiConstants.apiPath
            .concat("RandCode"); //获取短信验证码
    public static final String getClientSmsAction = ApiConstants.apiPath
            .concat("GetClientSms"); // 获取客户发送内容
    private static String signinGiftAction = ApiConstants.apiPath
            .concat("SigninGift"); //签到
    private static String chargeAction = ApiConstants.apiPath
            .concat("Charge"); //充值
    private static String newAccountInfoAction = ApiConstants.apiPath
            .concat("NewAccountInfo"); //查询账号的余额
    public static final String buyShowPhoneAction = ApiConstants.apiPath
            .concat("BuyShowPhone"); //购买显号
    public static final String getShowSuitesAction = ApiConstants.apiPath
            .concat("getShowSuites"); //查询显号套餐的信息
    /**
     * New routes follow the same prefix-plus-name pattern and must be declared below apiPath.
     */
    public static final String remindMsgAction = ApiConstants.apiPath
            .concat("RemindMsg"); //提醒的信息

}
