package com.telbetro.mobile.gandongshangwu.custormer.pojo;

import com.telbetro.mobile.gandongshangwu.custormer.util.StringUtils;

import java.io.Serializable;

/**
 * 订单信息
 */
public class OrderInfo implements Serializable{
    /**
     * Serializable so it can be passed between screens. Keep this UID stable unless the serialized
     * form is meant to change.
     */
    private static final long serialVersionUID = 1L;
    /**
     * 订单ID
     */
    private String orderId;

    /**
     * 订单编号
     */
    private String orderNo;

    /**
     * 里程
     */
    private float kilometer;

    /**
     * 已用时间
     */
    private int usedTime;

    /**
     * 等待时间
     */
    private int waitTime;

    /**
     * 订单状态
     */
    private int status;

    /**
     * 取消时间
     */
    private String cancelTime;

    /**
     * 显示时间
     */
    private String showTime;

    /**
     * 司机等级
     */
    private int driverLevel;

    /**
     * 驾驶次数
     */
    private int drivingTimes;

    /**
     * 预约时间
     */
    private String reservedTime;

    /**
     * 司机指派时间
     */
    private String assignTime;

    /**
     * 服务开始时间
     */
    private String serviceStartTime;

    /**
     * 服务结束时间
     */
    private String serviceEndTime;

    /**
     * 司机到达时间
     */
    private String arriveTime;

    /**
     * 客户姓名
     */
    private String userName;

    /**
     * 客户电话
     */
    private String userPhone;

    /**
     * 预约人姓名
     */
    private String bookingPerson;

    /**
     * 预约人电话
     */
    private String bookingPersonPhone;

    /**
     * 上车地点
     */
    private String reservedPlace;

    /**
     * 上车地点坐标
     */
    private String reservedPlaceCoordinate;

    /**
     * 目的地
     */
    private String targetPlace;

    /**
     * 目的地坐标
     */
    private String targetAddressCoordinate;

    /**
     * 服务金额
     */
    private String serviceMoney;

    /**
     * 经度偏差
     */
    private float mapDeviationLng;

    /**
     * 纬度偏差
     */
    private float mapDeviationLat;

    /**
     * 派单司机ID
     */
    private String driverId;

    /**
     * 派单司机编号
     */
    private String driverNo;

    /**
     * 派单司机姓名
     */
    private String driverName;

    /**
     * 派单司机电话
     */
    private String driverPhone;

    /**
     * 司机照片查看url
     */
    private String photoURI;
    /**
     * 评价内容
     */
    private String evaluateContent;
    /**
     * 是否已经评价
     */
    private int isEvaluated;

    /**
     * 获取serialVersionUID
     */
    public static long getSerialversionuid() {
        // Exposes the serialization UID statically. It is not an instance property.
        return serialVersionUID;
    }

    /**
     * 获取arriveTime
     *
     * @return 返回 arriveTime
     */
    public String getArriveTime() {
        return arriveTime;
    }

    /**
     * 获取assignTime
     *
     * @return 返回 assignTime
     */
    public String getAssignTime() {
        return assignTime;
    }

    /**
     * 获取bookingPerson
     *
     * @return 返回 bookingPerson
     */
    public String getBookingPerson() {
        return bookingPerson;
    }

    /**
     * 获取bookingPersonPhone
     *
     * @return 返回 bookingPersonPhone
     */
    public String getBookingPersonPhone() {
        return bookingPersonPhone;
    }

    /**
     * 获取cancelTime
     *
     * @return 返回 cancelTime
     */
    public String getCancelTime() {
        return cancelTime;
    }

    /**
     * 获取driverId
     *
     * @return 返回 driverId
     */
    public String getDriverId() {
        return driverId;
    }

    /**
     * 获取driverLevel
     *
     * @return 返回 driverLevel
     */
    public int getDriverLevel() {
        return driverLevel;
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
     * 获取driverNo
     *
     * @return 返回 driverNo
     */
    public String getDriverNo() {
        return driverNo;
    }

    /**
     * 获取driverPhone
     *
     * @return 返回 driverPhone
     */
    public String getDriverPhone() {
        return driverPhone;
    }

    /**
     * 获取drivingTimes
     *
     * @return 返回 drivingTimes
     */
    public int getDrivingTimes() {
        return drivingTimes;
    }

    /**
     * 获取kilometer
     *
     * @return 返回 kilometer
     */
    public float getKilometer() {
        return kilometer;
    }

    /**
     * 获取mapDeviationLat
     *
     * @return 返回 mapDeviationLat
     */
    public float getMapDeviationLat() {
        return mapDeviationLat;
    }

    /**
     * 获取mapDeviationLng
     *
     * @return 返回 mapDeviationLng
     */
    public float getMapDeviationLng() {
        return mapDeviationLng;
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
     * 获取orderNo
     *
     * @return 返回 orderNo
     */
    public String getOrderNo() {
        return orderNo;
    }

    /**
     * 获取photoURI
     *
     * @return 返回 photoURI
     */
    public String getPhotoURI() {
        return photoURI;
    }

    /**
     * 获取reservedPlace
     *
     * @return 返回 reservedPlace
     */
    public String getReservedPlace() {
        return reservedPlace;
    }

    /**
     * 获取reservedPlaceCoordinate
     *
     * @return 返回 reservedPlaceCoordinate
     */
    public String getReservedPlaceCoordinate() {
        return reservedPlaceCoordinate;
    }

    /**
     * 获取reservedTime
     *
     * @return 返回 reservedTime
     */
    public String getReservedTime() {
        return reservedTime;
    }

    /**
     * 获取serviceEndTime
     *
     * @return 返回 serviceEndTime
     */
    public String getServiceEndTime() {
        return serviceEndTime;
    }

    /**
     * 获取serviceMoney
     *
     * @return 返回 serviceMoney
     */
    public String getServiceMoney() {
        return serviceMoney;
    }

    /**
     * 获取serviceStartTime
     *
     * @return 返回 serviceStartTime
     */
    public String getServiceStartTime() {
        return serviceStartTime;
    }

    /**
     * 获取showTime
     *
     * @return 返回 showTime
     */
    public String getShowTime() {
        return showTime;
    }

    /**
     * 获取status
     *
     * @return 返回 status
     */
    public int getStatus() {
        // Reading normalizes the stored status and writes it back, so a getter call changes the
        // field. An unset status of 0 becomes 1.
        if (status == 0) {
            status = 1;
        }
        // Status 2 without a driverId, whether null or empty as judged by StringUtils.isEmpty, is
        // reported and stored as 1. Setting driverId later does not restore 2.
        if(status == 2 && StringUtils.isEmpty(driverId)){
            status = 1;
        }
        // After this call the field never holds 0, and it holds 2 only when driverId is non-empty.
        return status;
    }

    /**
     * 获取targetAddressCoordinate
     *
     * @return 返回 targetAddressCoordinate
     */
    public String getTargetAddressCoordinate() {
        return targetAddressCoordinate;
    }

    /**
     * 获取targetPlace
     *
     * @return 返回 targetPlace
     */
    public String getTargetPlace() {
        return targetPlace;
    }

    /**
     * 获取usedTime
     *
     * @return 返回 usedTime
     */
    public int getUsedTime() {
        return usedTime;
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
     * 获取userPhone
     *
     * @return 返回 userPhone
     */
    public String getUserPhone() {
        return userPhone;
    }

    /**
     * 获取waitTime
     *
     * @return 返回 waitTime
     */
    public int getWaitTime() {
        return waitTime;
    }

    /**
     * 设置arriveTime
     *
     * @param arriveTime
     */
    public void setArriveTime(String arriveTime) {
        this.arriveTime = arriveTime;
    }

    /**
     * 设置assignTime
     *
     * @param assignTime
     */
    public void setAssignTime(String assignTime) {
        this.assignTime = assignTime;
    }

    /**
     * 设置bookingPerson
     *
     * @param bookingPerson
     */
    public void setBookingPerson(String bookingPerson) {
        this.bookingPerson = bookingPerson;
    }

    /**
     * 设置bookingPersonPhone
     *
     * @param bookingPersonPhone
     */
    public void setBookingPersonPhone(String bookingPersonPhone) {
        this.bookingPersonPhone = bookingPersonPhone;
    }

    /**
     * 设置cancelTime
     *
     * @param cancelTime
     */
    public void setCancelTime(String cancelTime) {
        this.cancelTime = cancelTime;
    }

    /**
     * 设置driverId
     *
     * @param driverId
     */
    public void setDriverId(String driverId) {
        this.driverId = driverId;
    }

    /**
     * 设置driverLevel
     *
     * @param driverLevel
     */
    public void setDriverLevel(int driverLevel) {
        this.driverLevel = driverLevel;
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
     * 设置driverNo
     *
     * @param driverNo
     */
    public void setDriverNo(String driverNo) {
        this.driverNo = driverNo;
    }

    /**
     * 设置driverPhone
     *
     * @param driverPhone
     */
    public void setDriverPhone(String driverPhone) {
        this.driverPhone = driverPhone;
    }

    /**
     * 设置drivingTimes
     *
     * @param drivingTimes
     */
    public void setDrivingTimes(int drivingTimes) {
        this.drivingTimes = drivingTimes;
    }

    /**
     * 设置kilometer
     *
     * @param kilometer
     */
    public void setKilometer(float kilometer) {
        this.kilometer = kilometer;
    }

    /**
     * 设置mapDeviationLat
     *
     * @param mapDeviationLat
     */
    public void setMapDeviationLat(float mapDeviationLat) {
        this.mapDeviationLat = mapDeviationLat;
    }

    /**
     * 设置mapDeviationLng
     *
     * @param mapDeviationLng
     */
    public void setMapDeviationLng(float mapDeviationLng) {
        this.mapDeviationLng = mapDeviationLng;
    }

    /**
     * 设置orderId
     *
     * @param orderId
     */
    public void setOrderId(String orderId) {
        this.orderId = orderId;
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
     * 设置photoURI
     *
     * @param photoURI
     */
    public void setPhotoURI(String photoURI) {
        this.photoURI = photoURI;
    }

    /**
     * 设置reservedPlace
     *
     * @param reservedPlace
     */
    public void setReservedPlace(String reservedPlace) {
        this.reservedPlace = reservedPlace;
    }

    /**
     * 设置reservedPlaceCoordinate
     *
     * @param reservedPlaceCoordinate
     */
    public void setReservedPlaceCoordinate(String reservedPlaceCoordinate) {
        this.reservedPlaceCoordinate = reservedPlaceCoordinate;
    }

    /**
     * 设置reservedTime
     *
     * @param reservedTime
     */
    public void setReservedTime(String reservedTime) {
        this.reservedTime = reservedTime;
    }

    /**
     * 设置serviceEndTime
     *
     * @param serviceEndTime
     */
    public void setServiceEndTime(String serviceEndTime) {
        this.serviceEndTime = serviceEndTime;
    }

    /**
     * 设置serviceMoney
     *
     * @param serviceMoney
     */
    public void setServiceMoney(String serviceMoney) {
        this.serviceMoney = serviceMoney;
    }

    /**
     * 设置serviceStartTime
     *
     * @param serviceStartTime
     */
    public void setServiceStartTime(String serviceStartTime) {
        this.serviceStartTime = serviceStartTime;
    }

    /**
     * 设置showTime
     *
     * @param showTime
     */
    public void setShowTime(String showTime) {
        this.showTime = showTime;
    }

    /**
     * 设置status
     *
     * @param status
     */
    public void setStatus(int status) {
        // Stores the raw value. The normalization happens only on the next getStatus call.
        this.status = status;
    }

    /**
     * 设置targetAddressCoordinate
     *
     * @param targetAddressCoordinate
     */
    public void setTargetAddressCoordinate(String targetAddressCoordinate) {
        this.targetAddressCoordinate = targetAddressCoordinate;
    }

    /**
     * 设置targetPlace
     *
     * @param targetPlace
     */
    public void setTargetPlace(String targetPlace) {
        this.targetPlace = targetPlace;
    }

    /**
     * 设置usedTime
     *
     * @param usedTime
     */
    public void setUsedTime(int usedTime) {
        this.usedTime = usedTime;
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
     * 设置userPhone
     *
     * @param userPhone
     */
    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    /**
     * 设置waitTime
     *
     * @param waitTime
     */
    public void setWaitTime(int waitTime) {
        this.waitTime = waitTime;
    }

    /**
     * getEvaluateContent
     *
     * @return 返回 evaluateContent
     */
    public String getEvaluateContent() {
        return evaluateContent;
    }

    /**
     * setEvaluateContent
     *
     * @param evaluateContent
     */
    public void setEvaluateContent(String evaluateContent) {
        this.evaluateContent = evaluateContent;
    }

    /**
     * @return the isEvaluated
     */
    public int getIsEvaluated() {
        // Returned as stored, with a default of 0 when never set.
        return isEvaluated;
    }

    /**
     * @param isEvaluated the isEvaluated to set
     */
    public void setIsEvaluated(int isEvaluated) {
        this.isEvaluated = isEvaluated;
    }

}
