package com.telbetro.mobile.gandongshangwu.custormer.pojo;

/**
 * 优惠券信息
 */
public class CouponInfo {

    /**
     * 优惠券ID
     */
    private String cardId;

    /**
     * 优惠券编号
     */
    private String cardNo;

    /**
     * 优惠券金额
     */
    private double cardParValue;

    /**
     * 失效时间
     */
    private String invalidTime;

    /**
     * 关联Id
     */
    private String linkId;

    /**
     * 构造方法
     */
    public CouponInfo() {
        // The par value starts at 0.0, and the strings start as null, until set.
        super();
    }

    /**
     * 获取cardId
     *
     * @return 返回 cardId
     */
    public String getCardId() {
        return cardId;
    }

    /**
     * 获取cardNo
     *
     * @return 返回 cardNo
     */
    public String getCardNo() {
        return cardNo;
    }

    /**
     * 获取cardParValue
     *
     * @return 返回 cardParValue
     */
    public double getCardParValue() {
        // The amount is held as a double, so sums of many coupons may carry binary rounding error.
        return cardParValue;
    }

    /**
     * 获取invalidTime
     *
     * @return 返回 invalidTime
     */
    public String getInvalidTime() {
        return invalidTime;
    }

    /**
     * 获取linkId
     *
     * @return 返回 linkId
     */
    public String getLinkId() {
        return linkId;
    }

    /**
     * 设置cardId
     *
     * @param cardId
     */
    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    /**
     * 设置cardNo
     *
     * @param cardNo
     */
    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    /**
     * 设置cardParValue
     *
     * @param cardParValue
     */
    public void setCardParValue(double cardParValue) {
        this.cardParValue = cardParValue;
    }

    /**
     * 设置invalidTime
     *
     * @param invalidTime
     */
    public void setInvalidTime(String invalidTime) {
        this.invalidTime = invalidTime;
    }

    /**
     * 设置linkId
     *
     * @param linkId
     */
    public void setLinkId(String linkId) {
        this.linkId = linkId;
    }
}
