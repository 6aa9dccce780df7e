package com.telbetro.mobile.gandongshangwu.custormer.pojo;

/**
 * 司机评价信息
 */
public class DriverEvaluationInfo {

    /**
     * 主键
     */
    private String id;

    /**
     * 订单ID
     */
    private String orderId;

    /**
     * 评价内容
     */
    private String evaluateContent;

    /**
     * 评价等级
     */
    private int evaluateLevel;

    /**
     * 评价时间
     */
    private String evaluateTime;

    /**
     * 评价人电话
     */
    private String evaluatorPhone;

    /**
     * 构造方法
     */
    public DriverEvaluationInfo() {
        // The level starts at 0, and the strings start as null, until set.
        super();
    }

    /**
     * 获取evaluateContent
     *
     * @return 返回 evaluateContent
     */
    public String getEvaluateContent() {
        return evaluateContent;
    }

    /**
     * 获取evaluateLevel
     *
     * @return 返回 evaluateLevel
     */
    public int getEvaluateLevel() {
        // Returned as stored. No range is enforced on the level by this class.
        return evaluateLevel;
    }

    /**
     * 获取evaluateTime
     *
     * @return 返回 evaluateTime
     */
    public String getEvaluateTime() {
        return evaluateTime;
    }

    /**
     * 获取evaluatorPhone
     *
     * @return 返回 evaluatorPhone
     */
    public String getEvaluatorPhone() {
        return evaluatorPhone;
    }

    /**
     * 获取id
     *
     * @return 返回 id
     */
    public String getId() {
        return id;
    }

    /**
     * 获取orderId
     *
     * @return 返回 orderId
     */
    public String getOrderId() {
        return orderId;
    }

    /**
     * 设置evaluateContent
     *
     * @param evaluateContent
     */
    public void setEvaluateContent(String evaluateContent) {
        this.evaluateContent = evaluateContent;
    }

    /**
     * 设置evaluateLevel
     *
     * @param evaluateLevel
     */
    public void setEvaluateLevel(int evaluateLevel) {
        this.evaluateLevel = evaluateLevel;
    }

    /**
     * 设置evaluateTime
     *
     * @param evaluateTime
     */
    public void setEvaluateTime(String evaluateTime) {
        this.evaluateTime = evaluateTime;
    }

    /**
     * 设置evaluatorPhone
     *
     * @param evaluatorPhone
     */
    public void setEvaluatorPhone(String evaluatorPhone) {
        this.evaluatorPhone = evaluatorPhone;
    }

    /**
     * 设置id
     *
     * @param id
     */
    public void setId(String id) {
        this.id = id;
    }

    /**
     * 设置orderId
     *
     * @param orderId
     */
    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

}
