package com.telbetro.mobile.gandongshangwu.custormer.pojo;

/**
 * 当前登录用户信息
 */
public class UserInfo {

    /**
     * 当前登录用户的唯一标识
     */
    private String customerId;

    /**
     * 当前登录用户的id
     */
    private String userId;

    /**
     * 当前登录用户名
     */
    private String userName;

    /**
     * 当前登录的客户工号
     */
    private String userNo;

    /**
     * 当前登录客户密码
     */
    private String userPassWord;

    /**
     * 当前登录客户电话
     */
    private String userPhone;

    /**
     * 当前登录客户验证码
     */
    private String verifyCode;

    /**
     * 当前客户API会话ID
     */
    private String sessionId;

    /**
     * 当前客户API会话失效时间
     */
    private String sessionTimeout;

    /**
     * 当前客户IP地址
     */
    private String ipAddress;

    /**
     * 是否是管理员账号
     */
    private int isManager;

    /**
     * 邀请码
     */
    private String promotionCode;

    /**
     * 创建时间
     */
    private String createTime;

    /**
     * 企业电话
     */
    private String enterpriseTelephone;

    /**
     * 客户的默认延时打车时间
     */
    private int defaultOrderDelayMinutes;

    /**
     * 等待司机接单时间
     */
    private int waitTimeForDriverReceiveOrder;

    /**
     * 等待司机接单时的刷新时间
     */
    private int refreshTimeForDriverReceiveOrder;

    /**
     * 云呼叫号码
     */
    private String cloudCallNumber;

    /**
     * 卡值
     */
    private String cardValue;

    /**
     * 刷新订单轨迹时间
     */
    private int refreshOrderTraceTime;

    /**
     * 邀请人ID
     */
    private String invitorId;

    /**
     * 构造方法
     */
    public UserInfo() {
        // Int settings start at 0. The two driver-wait getters treat 0 as unset.
        super();
    }

    /**
     * 获取cardValue
     *
     * @return 返回 cardValue
     */
    public String getCardValue() {
        return cardValue;
    }

    /**
     * 获取cloudCallNumber
     *
     * @return 返回 cloudCallNumber
     */
    public String getCloudCallNumber() {
        return cloudCallNumber;
    }

    /**
     * 获取createTime
     *
     * @return 返回 createTime
     */
    public String getCreateTime() {
        return createTime;
    }

    /**
     * 获取customerId
     *
     * @return 返回 customerId
     */
    public String getCustomerId() {
        return customerId;
    }

    /**
     * 获取defaultOrderDelayMinutes
     *
     * @return 返回 defaultOrderDelayMinutes
     */
    public int getDefaultOrderDelayMinutes() {
        return defaultOrderDelayMinutes;
    }

    /**
     * 获取enterpriseTelephone
     *
     * @return 返回 enterpriseTelephone
     */
    public String getEnterpriseTelephone() {
        return enterpriseTelephone;
    }

    /**
     * 获取invitorId
     *
     * @return 返回 invitorId
     */
    public String getInvitorId() {
        return invitorId;
    }

    /**
     * 获取ipAddress
     *
     * @return 返回 ipAddress
     */
    public String getIpAddress() {
        return ipAddress;
    }

    /**
     * 获取isManager
     *
     * @return 返回 isManager
     */
    public int getIsManager() {
        return isManager;
    }

    /**
     * 获取promotionCode
     *
     * @return 返回 promotionCode
     */
    public String getPromotionCode() {
        return promotionCode;
    }

    /**
     * 获取刷新订单轨迹
     *
     * @return 返回 refreshOrderTraceTime
     */
    public int getRefreshOrderTraceTime() {
        return refreshOrderTraceTime;
    }

    /**
     * 获取refreshTimeForDriverReceiveOrder，未设置时为10000，小于1000时按秒换算为毫秒
     *
     * @return 返回 refreshTimeForDriverReceiveOrder
     */
    public int getRefreshTimeForDriverReceiveOrder() {
        // Reading rewrites the field. An unset value of 0 becomes 10000.
        if (refreshTimeForDriverReceiveOrder == 0) {
            refreshTimeForDriverReceiveOrder = 10000;
        }
        // Values under 1000 are taken as seconds and turned into milliseconds, so 5 becomes 5000.
        // Negative values are multiplied too, so -3 becomes -3000. 10000 and any value of 1000 or
        // more stay unchanged.
        if (refreshTimeForDriverReceiveOrder < 1000) {
            refreshTimeForDriverReceiveOrder = refreshTimeForDriverReceiveOrder * 1000;
        }
        // Repeated calls are stable, because the stored result is already at least 1000, unless it
        // was negative.
        return refreshTimeForDriverReceiveOrder;
    }

    /**
     * 获取sessionId
     *
     * @return 返回 sessionId
     */
    public String getSessionId() {
        return sessionId;
    }

    /**
     * 获取sessionTimeout
     *
     * @return 返回 sessionTimeout
     */
    public String getSessionTimeout() {
        return sessionTimeout;
    }

    /**
     * 获取userId
     *
     * @return 返回 userId
     */
    public String getUserId() {
        return userId;
    }

    /**
     * 获取userName
     *
     * @return 返回 userName
     */
    public String getUserName() {
        return userName;
    }

    /**
     * 获取userNo
     *
     * @return 返回 userNo
     */
    public String getUserNo() {
        return userNo;
    }

    /**
     * 获取userPassWord
     *
     * @return 返回 userPassWord
     */
    public String getUserPassWord() {
        return userPassWord;
    }

    /**
     * 获取userPhone
     *
     * @return 返回 userPhone
     */
    public String getUserPhone() {
        return userPhone;
    }

    /**
     * 获取verifyCode
     *
     * @return 返回 verifyCode
     */
    public String getVerifyCode() {
        return verifyCode;
    }

    /**
     * 获取waitTimeForDriverReceiveOrder，未设置时为120，大于1000时按毫秒换算为秒
     *
     * @return 返回 waitTimeForDriverReceiveOrder
     */
    public int getWaitTimeForDriverReceiveOrder() {
        // Reading rewrites the field. An unset value of 0 becomes 120.
        if (waitTimeForDriverReceiveOrder == 0) {
            waitTimeForDriverReceiveOrder = 120;
        }
        // Values over 1000 are taken as milliseconds and turned into seconds with integer
        // division. So 120000 becomes 120, and 1500 becomes 1. Exactly 1000 is left as 1000.
        if (waitTimeForDriverReceiveOrder > 1000) {
            waitTimeForDriverReceiveOrder = waitTimeForDriverReceiveOrder / 1000;
        }
        // After the conversion the stored value is at most 1000, except for results that were
        // negative or converted from very large input, so later calls return the same number.
        return waitTimeForDriverReceiveOrder;
    }

    /**
     * 设置cardValue
     *
     * @param cardValue
     */
    public void setCardValue(String cardValue) {
        this.cardValue = cardValue;
    }

    /**
     * 设置cloudCallNumber
     *
     * @param cloudCallNumber
     */
    public void setCloudCallNumber(String cloudCallNumber) {
        this.cloudCallNumber = cloudCallNumber;
    }

    /**
     * 设置createTime
     *
     * @param createTime
     */
    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    /**
     * 设置customerId
     *
     * @param customerId
     */
    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    /**
     * 设置defaultOrderDelayMinutes
     *
     * @param defaultOrderDelayMinutes
     */
    public void setDefaultOrderDelayMinutes(int defaultOrderDelayMinutes) {
        this.defaultOrderDelayMinutes = defaultOrderDelayMinutes;
    }

    /**
     * 设置enterpriseTelephone
     *
     * @param enterpriseTelephone
     */
    public void setEnterpriseTelephone(String enterpriseTelephone) {
        this.enterpriseTelephone = enterpriseTelephone;
    }

    /**
     * 设置invitorId
     *
     * @param invitorId
     */
    public void setInvitorId(String invitorId) {
        this.invitorId = invitorId;
    }

    /**
     * 设置ipAddress
     *
     * @param ipAddress
     */
    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    /**
     * 设置isManager
     *
     * @param isManager
     */
    public void setIsManager(int isManager) {
        this.isManager = isManager;
    }

    /**
     * 设置promotionCode
     *
     * @param promotionCode
     */
    public void setPromotionCode(String promotionCode) {
        this.promotionCode = promotionCode;
    }

    /**
     * 设置刷新订单轨迹
     *
     * @param refreshOrderTraceTime
     */
    public void setRefreshOrderTraceTime(int refreshOrderTraceTime) {
        this.refreshOrderTraceTime = refreshOrderTraceTime;
    }

    /**
     * 设置refreshTimeForDriverReceiveOrder
     *
     * @param refreshTimeForDriverReceiveOrder
     */
    public void setRefreshTimeForDriverReceiveOrder(int refreshTimeForDriverReceiveOrder) {
        // Stores the raw value in whatever unit the caller gives. The unit is decided only on the
        // next getter call.
        this.refreshTimeForDriverReceiveOrder = refreshTimeForDriverReceiveOrder;
    }

    /**
     * 设置sessionId
     *
     * @param sessionId
     */
    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    /**
     * 设置sessionTimeout
     *
     * @param sessionTimeout
     */
    public void setSessionTimeout(String sessionTimeout) {
        this.sessionTimeout = sessionTimeout;
    }

    /**
     * 设置userId
     *
     * @param userId
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * 设置userName
     *
     * @param userName
     */
    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * 设置userNo
     *
     * @param userNo
     */
    public void setUserNo(String userNo) {
        this.userNo = userNo;
    }

    /**
     * 设置userPassWord
     *
     * @param userPassWord
     */
    public void setUserPassWord(String userPassWord) {
        this.userPassWord = userPassWord;
    }

    /**
     * 设置userPhone
     *
     * @param userPhone
     */
    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    /**
     * 设置verifyCode
     *
     * @param verifyCode
     */
    public void setVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }

    /**
     * 设置waitTimeForDriverReceiveOrder
     *
     * @param waitTimeForDriverReceiveOrder
     */
    public void setWaitTimeForDriverReceiveOrder(int waitTimeForDriverReceiveOrder) {
        // Stores the raw value. Both seconds and milliseconds are accepted because the getter
        // converts values over 1000.
        this.waitTimeForDriverReceiveOrder = waitTimeForDriverReceiveOrder;
    }

}
