package com.telbetro.mobile.gandongshangwu.custormer.pojo;

/**
 * 用车信息
 */
public class CarServiceInfo {

    /**
     * 主键
     */
    private String id;

    /**
     * 订单编号
     */
    private String orderNo;

    /**
     * 当前地点
     */
    private String currentPlaceName;

    /**
     * 创建时间
     */
    private String createTime;

    /**
     * 驾驶人
     */
    private String driverName;

    /**
     * 订单状态
     */
    private int orderStatus;

    /**
     * 构造方法
     */
    public CarServiceInfo() {
        // All fields start as null, and orderStatus starts as 0, until the setters fill them.
        super();
    }

    /**
     * 获取createTime
     */
    public String getCreateTime() {
        return createTime;
    }

    /**
     * 获取currentPlaceName
     *
     * @return 返回 currentPlaceName
     */
    public String getCurrentPlaceName() {
        return currentPlaceName;
    }

    /**
     * 获取driverName
     *
     * @return 返回 driverName
     */
    public String getDriverName() {
        return driverName;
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
     * 获取orderNo
     *
     * @return 返回 orderNo
     */
    public String getOrderNo() {
        return orderNo;
    }

    /**
     * 获取orderStatus
     *
     * @return 返回 orderStatus
     */
    public int getOrderStatus() {
        // Status is returned as stored. Unlike OrderInfo.getStatus, there is no mapping of 0 or
        // other values.
        return orderStatus;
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
     * 设置currentPlaceName
     *
     * @param currentPlaceName
     */
    public void setCurrentPlaceName(String currentPlaceName) {
        this.currentPlaceName = currentPlaceName;
    }

    /**
     * 设置driverName
     *
     * @param driverName
     */
    public void setDriverName(String driverName) {
        this.driverName = driverName;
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
     * 设置orderNo
     *
     * @param orderNo
     */
    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    /**
     * 设置orderStatus
     *
     * @param orderStatus
     */
    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }

}
