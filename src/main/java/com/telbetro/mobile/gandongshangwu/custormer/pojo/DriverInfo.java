package com.telbetro.mobile.gandongshangwu.custormer.pojo;

import java.io.Serializable;

/**
 * 司机信息
 */
public class DriverInfo implements Serializable {
    /**
     * Serializable so it can be passed whole, for example in an Intent extra. Changing fields
     * without changing this UID can break reading of older serialized forms.
     */
    private static final long serialVersionUID = 1L;
    /**
     * 司机ID
     */
    private String id;

    /**
     * 司机姓名
     */
    private String name;

    /**
     * 工作状态
     */
    private int workStatus;

    /**
     * 司机等级
     */
    private int level;

    /**
     * 司机电话
     */
    private String driverPhone;

    /**
     * 司机职位
     */
    private String driverPositon;

    /**
     * 驾驶次数
     */
    private int drivingTimes;

    /**
     * 被评价数
     */
    private int evaluationTimes;

    /**
     * 首次领证日期
     */
    private String firstLicenseDate;

    /**
     * 所属公司名称
     */
    private String companyName;

    /**
     * 籍贯
     */
    private String nativePlace;

    /**
     * 纬度
     */
    private double lat;

    /**
     * 经度
     */
    private double lng;

    /**
     * 距离
     */
    private String distance;

    /**
     * 地图上的距离
     */
    private double distanceByMap;

    /**
     * 司机照片查看url
     */
    private String photoURI;

    /**
     * 构造方法
     */
    public DriverInfo() {
        // Numeric fields start at 0 or 0.0, and strings start as null.
        super();

    }

    /**
     * 获取companyName
     *
     * @return 返回 companyName
     */
    public String getCompanyName() {
        return companyName;
    }

    /**
     * 获取distance
     *
     * @return 返回 distance
     */
    public String getDistance() {
        // Distance is kept as text, separate from the numeric distanceByMap. The two are not kept
        // in sync here.
        return distance;
    }

    /**
     * 获取distanceByMap
     *
     * @return 返回 distanceByMap
     */
    public double getDistanceByMap() {
        // The numeric distance is set independently of lat and lng. Nothing here computes it.
        return distanceByMap;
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
     * 获取driverPositon
     *
     * @return 返回 driverPositon
     */
    public String getDriverPositon() {
        return driverPositon;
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
     * 获取evaluationTimes
     *
     * @return 返回 evaluationTimes
     */
    public int getEvaluationTimes() {
        return evaluationTimes;
    }

    /**
     * 获取firstLicenseDate
     *
     * @return 返回 firstLicenseDate
     */
    public String getFirstLicenseDate() {
        return firstLicenseDate;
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
     * 获取lat
     *
     * @return 返回 lat
     */
    public double getLat() {
        return lat;
    }

    /**
     * 获取level
     *
     * @return 返回 level
     */
    public int getLevel() {
        return level;
    }

    /**
     * 获取lng
     *
     * @return 返回 lng
     */
    public double getLng() {
        return lng;
    }

    /**
     * 获取name
     *
     * @return 返回 name
     */
    public String getName() {
        return name;
    }

    /**
     * 获取nativePlace
     *
     * @return 返回 nativePlace
     */
    public String getNativePlace() {
        return nativePlace;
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
     * 获取workStatus
     *
     * @return 返回 workStatus
     */
    public int getWorkStatus() {
        return workStatus;
    }

    /**
     * 设置companyName
     *
     * @param companyName
     */
    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    /**
     * 设置distance
     *
     * @param distance
     */
    public void setDistance(String distance) {
        this.distance = distance;
    }

    /**
     * 设置distanceByMap
     *
     * @param distanceByMap
     */
    public void setDistanceByMap(double distanceByMap) {
        this.distanceByMap = distanceByMap;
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
     * 设置driverPositon
     *
     * @param driverPositon
     */
    public void setDriverPositon(String driverPositon) {
        this.driverPositon = driverPositon;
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
     * 设置evaluationTimes
     *
     * @param evaluationTimes
     */
    public void setEvaluationTimes(int evaluationTimes) {
        this.evaluationTimes = evaluationTimes;
    }

    /**
     * 设置firstLicenseDate
     *
     * @param firstLicenseDate
     */
    public void setFirstLicenseDate(String firstLicenseDate) {
        this.firstLicenseDate = firstLicenseDate;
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
     * 设置lat
     *
     * @param lat
     */
    public void setLat(double lat) {
        this.lat = lat;
    }

    /**
     * 设置level
     *
     * @param level
     */
    public void setLevel(int level) {
        this.level = level;
    }

    /**
     * 设置lng
     *
     * @param lng
     */
    public void setLng(double lng) {
        // The double overload takes a coordinate in degrees unchanged.
        this.lng = lng;
    }

    /**
     * 设置lng
     *
     * @param lng
     */
    public void setLng(int lng) {
        // The int overload widens the argument to double and stores it in lng. A call with an int
        // literal picks this overload, so 116 becomes 116.0.
        this.lng = lng;
    }

    /**
     * 设置name
     *
     * @param name
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * 设置nativePlace
     *
     * @param nativePlace
     */
    public void setNativePlace(String nativePlace) {
        this.nativePlace = nativePlace;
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
     * 设置workStatus
     *
     * @param workStatus
     */
    public void setWorkStatus(int workStatus) {
        this.workStatus = workStatus;
    }
}
