package com.telbetro.mobile.gandongshangwu.custormer.pojo;

/**
 * 城市信息
 */
public class CityInfo {

    /**
     * 城市名称
     */
    private String cityName;

    /**
     * 司机照片查看url
     */
    private String driverPhotoUrl;

    /**
     * 价格查看url
     */
    private String priceUrl;

    /**
     * 服务查看url
     */
    private String serviceUrl;

    /**
     * 保存时间
     */
    private String saveTime;

    /**
     * 纬度修正值
     */
    private double mapDeviationLat;

    /**
     * 经度修正值
     */
    private double mapDeviationLng;

    /**
     * 构造方法
     */
    public CityInfo() {
        // All strings start as null, and both deviation values start as 0.0, until set.
        super();
    }

    /**
     * 获取cityName
     *
     * @return 返回 cityName
     */
    public String getCityName() {
        return cityName;
    }

    /**
     * 获取driverPhotoUrl
     *
     * @return 返回 driverPhotoUrl
     */
    public String getDriverPhotoUrl() {
        return driverPhotoUrl;
    }

    /**
     * 获取mapDeviationLat
     *
     * @return 返回 mapDeviationLat
     */
    public double getMapDeviationLat() {
        // Returned as stored. This class applies no deviation to any coordinate itself.
        return mapDeviationLat;
    }

    /**
     * 获取mapDeviationLng
     *
     * @return 返回 mapDeviationLng
     */
    public double getMapDeviationLng() {
        // Returned as stored, with the same default of 0.0 when never set.
        return mapDeviationLng;
    }

    /**
     * 获取priceUrl
     *
     * @return 返回 priceUrl
     */
    public String getPriceUrl() {
        return priceUrl;
    }

    /**
     * 获取saveTime
     *
     * @return 返回 saveTime
     */
    public String getSaveTime() {
        return saveTime;
    }

    /**
     * 获取serviceUrl
     *
     * @return 返回 serviceUrl
     */
    public String getServiceUrl() {
        return serviceUrl;
    }

    /**
     * 设置cityName
     *
     * @param cityName
     */
    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    /**
     * 设置driverPhotoUrl
     *
     * @param driverPhotoUrl
     */
    public void setDriverPhotoUrl(String driverPhotoUrl) {
        this.driverPhotoUrl = driverPhotoUrl;
    }

    /**
     * 设置mapDeviationLat
     *
     * @param mapDeviationLat
     */
    public void setMapDeviationLat(double mapDeviationLat) {
        this.mapDeviationLat = mapDeviationLat;
    }

    /**
     * 设置mapDeviationLng
     *
     * @param mapDeviationLng
     */
    public void setMapDeviationLng(double mapDeviationLng) {
        this.mapDeviationLng = mapDeviationLng;
    }

    /**
     * 设置priceUrl
     *
     * @param priceUrl
     */
    public void setPriceUrl(String priceUrl) {
        this.priceUrl = priceUrl;
    }

    /**
     * 设置saveTime
     *
     * @param saveTime
     */
    public void setSaveTime(String saveTime) {
        this.saveTime = saveTime;
    }

    /**
     * 设置serviceUrl
     *
     * @param serviceUrl
     */
    public void setServiceUrl(String serviceUrl) {
        this.serviceUrl = serviceUrl;
    }
}
