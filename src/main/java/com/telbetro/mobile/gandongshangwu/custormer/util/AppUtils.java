/*
 * Helpers for a map-based app: distances between coordinates, map zoom levels and centre points,
 * and distance or arrival-time text shown to the user. It also maps ratings to star images, checks
 * network and Wi-Fi state, and keeps a session in the default SharedPreferences. saveSession
 * writes the user, city and own-position objects as Gson JSON under three keys. restoreSession
 * reads those keys back into YunApplication and copies the city's service URL into
 * ServiceConfig.currentServiceUrl. clearSession removes the three keys. formatDistance and
 * formatEta both use distanceMeters and the same meters-or-kilometres rule.
 */
package com.telbetro.mobile.gandongshangwu.custormer.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;

import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.MKAddrInfo;
import com.telbetro.mobile.gandongshangwu.custormer.R;
import com.telbetro.mobile.gandongshangwu.custormer.YunApplication;
import com.telbetro.mobile.gandongshangwu.custormer.pojo.CityInfo;
import com.telbetro.mobile.gandongshangwu.custormer.pojo.DriverInfo;
import com.telbetro.mobile.gandongshangwu.custormer.pojo.UserInfo;
import com.google.gson.Gson;

/**
 * AppUtils, provide some utility methods.
 */
public final class AppUtils {

    /**
     * 地图的水平像素
     */
    private static int mapWidthPx = 300;

    /**
     * 地图的垂直像素
     */
    private static int mapHeightPx = 300;
    /**
     * 地图缩放的经度跨度
     */
    private static double[] longitudeSpans = new double[]{360.0,
            180.0E+0, 90.0E+0,
            32.0E+0, 16.0E+0, 8.0E+0, 4.0E+0,
            1.6E+0, 8.0E-1, 4.0E-1, 1.6E-1,
            8.000000000000002E-2, 4.000000000000001E-2,
            1.6E-2, 8.0E-3, 4.0E-3};

    /**
     * 地图缩放的纬度跨度
     */
    private static double[] latitudeSpans = new double[]{
            360.0, 180.0E+0,
            90.0E+0, 40.0E+0, 20.0E+0, 10.0E+0,
            5.0E+0, 2.0E+0,
            1.0E+0, 5.0E-1,
            2.0E-1, 1.0E-1,
            5.0E-2, 2.0E-2,
            1.0E-2, 5.0E-3};

    /**
     * 星级的图片ID,当前的设计思路是用六张星级的图片来描述星级
     */
    static int starImages[] = new int[]{R.drawable.star_0, R.drawable.star_1,
            R.drawable.star_2, R.drawable.star_3, R.drawable.star_4, R.drawable.star_5};

    /**
     * 大星级的图片ID
     */
    static int bigStarImages[] = new int[]{R.drawable.big_star_0,
            R.drawable.big_star_1, R.drawable.big_star_2, R.drawable.big_star_3,
            R.drawable.big_star_4, R.drawable.big_star_5};

    /**
     * 小星级的图片ID
     */
    static int smallStarImages[] = new int[]{R.drawable.small_star_0, R.drawable.small_star_1,
            R.drawable.small_star_2, R.drawable.small_star_3,
            R.drawable.small_star_4, R.drawable.small_star_5};

    /**
     * 计算两点间的距离
     *
     * @param latA 点A的纬度
     * @param lngA 点A的经度
     * @param latB 点B的纬度
     * @param lngB 点B的经度
     * @return 两点间的距离，没有计算相关的异常
     */
    public static double distanceMeters(double latA, double lngA, double latB, double lngB) {
        // Location.distanceBetween writes the distance in meters into results[0], so a one-element
        // array is enough.
        float[] results = new float[1];
        Location.distanceBetween(latA, lngA, latB, lngB, results);
        return results[0];
    }

    /**
     * 计算跨度对应的级别
     *
     * @param span     跨度
     * @param accuracy 各级别的跨度值
     * @return 返回级别
     */
    private static int findZoomLevel(
            double span,
            double accuracy[]) {
        // Walks the table from index 1 and stops at the first entry smaller than the span. The
        // result is the index just before that entry, the finest level the span still fits.
        // Example with latitudeSpans and span 50: 180 and 90 are not smaller, 40 is at i=3, so the
        // level is 2. A span over 180 gives 0. A null or empty table also gives 0.
        int counter = accuracy == null ? 0 : accuracy.length;
        // 跨度不大于任何一级时取最后一级
        int level = counter > 1 ? counter - 1 : 0;
        for (int i = 1; i < counter; i++) {
            if (span <= accuracy[i]) {
                continue;
            }

            // Entry i is already smaller than the span, so level i is too fine and i-1 is the last
            // one that fits.
            level = (i - 1);
            break;
        }

        return level;
    }

    /**
     * 根据评分取得星级图片达数据
     *
     * @param score 评分
     * @return the star image
     */
    public static int getStarImage(int score) {
        // Clamps the score into 0..5 before indexing. Example: -2 gives star_0 and 7 gives star_5.
        score = score >= 0 ? score : 0;
        score = score < starImages.length ? score : (starImages.length - 1);
        int resultImage = score < starImages.length ? starImages[score] : starImages[1];
        return resultImage;
    }

    /**
     * Turns a bounding box into the zoom level at which it fits a map of the given pixel size,
     * using the two span tables.
     */
    public static int computeZoomLevel(
            int width,
            int hight,
            double leftDown_lng,
            double leftDown_lat,
            double rightUp_lng,
            double rightUp_lat) {
        double span_lng = rightUp_lng - leftDown_lng;
        double span_lat = rightUp_lat - leftDown_lat;
        // Adds 10% margin and scales spans from the 300 px reference map to the real size. The
        // callers pass latitudes in the _lng parameters (and the tables are named the same way),
        // so the vertical span is scaled by height and the horizontal by width. A zero size
        // divides to Infinity and gives level 0.
        span_lng = span_lng * 1.1D * mapHeightPx / hight;
        span_lat = span_lat * 1.1D * mapWidthPx / width;
        int level_lng = findZoomLevel(span_lng, longitudeSpans);
        int level_lat = findZoomLevel(span_lat, latitudeSpans);
        // Takes the coarser (lower) of the two levels so that both spans fit on screen.
        return java.lang.Math.min(level_lng, level_lat);
    }

    /**
     * 计算两点的距离。返回字符串以米或者公里为单位的距离
     *
     * @param myAddr     地址1
     * @param driverInfo 地址2
     * @return 两个地址间的距离,格式化后的字符串
     */
    public static String formatDistance(MKAddrInfo myAddr, GeoPoint driverInfo) {
        // GeoPoint keeps coordinates as integer degrees times 10^6, so each is divided by 1E6 to
        // get the degrees distanceMeters expects.
        double distance = distanceMeters(
                myAddr.geoPt.getLatitudeE6() / 1E6D,
                myAddr.geoPt.getLongitudeE6() / 1E6D,
                driverInfo.getLatitudeE6() / 1E6D,
                driverInfo.getLongitudeE6() / 1E6D);
        // Adds 50 and later subtracts 49, so meters are shown only while the raw distance is at
        // most 950. Example: raw 300.4 becomes 350.4, then (int) 301.4 = 301米. Raw 960 becomes
        // 1010 and goes to the kilometre branch.
        distance += 50d;
        String rtn;
        if (distance <= 1000D) {
            int meters = (int) (distance - 49d);
            rtn = meters + "米";
        } else {
            // Cuts the kilometre text to one decimal without rounding. Example: 1010 m gives
            // "1.01", which is cut to "1.0公里".
            String km = String.valueOf(distance / 1000D);
            int pos = km.indexOf(".");
            if (pos > 0 && pos + 1 < km.length()) {
                km = km.substring(0, pos + 2);
            }

            rtn = km + "公里";
        }
        return rtn;
    }

    /**
     * 计算与司机所在地的距离。返回以公里为单位的距离，在距离超过1km时候会提供交通的预期时间。
     *
     * @param myAddr     源地址
     * @param driverInfo 司机信息
     * @return 返回字符串格式化的值
     */
    public static String formatEta(MKAddrInfo myAddr, DriverInfo driverInfo) {
        // The driver's coordinates go to distanceMeters as they are, without the E6 division
        // applied to myAddr.
        double distance = distanceMeters(
                myAddr.geoPt.getLatitudeE6() / 1E6D,
                myAddr.geoPt.getLongitudeE6() / 1E6D,
                driverInfo.getLat(),
                driverInfo.getLng());
        distance += 50d;
        String rtn;
        if (distance <= 1000D) {
            int meters = (int) (distance - 49d);
            rtn = "距离" + meters + "米，约10分钟到达";
        } else {
            // Minutes rise by 5 for each started kilometre of the adjusted distance, from 15 up to
            // a cap of 50. Example: raw 2500 m becomes 2550, which falls in the 3000 bucket: 20
            // minutes and "2.5公里".
            int minutes = 0;
            if (distance <= 2000D) {
                minutes = 15;
            } else if (distance <= 3000D) {
                minutes = 20;
            } else if (distance <= 4000D) {
                minutes = 25;
            } else if (distance <= 5000D) {
                minutes = 30;
            } else if (distance <= 6000D) {
                minutes = 35;
            } else if (distance <= 7000D) {
                minutes = 40;
            } else if (distance <= 8000D) {
                minutes = 45;
            } else {
                minutes = 50;
            }

            String km = String.valueOf(distance / 1000D);
            int pos = km.indexOf(".");
            if (pos > 0 && pos + 1 < km.length()) {
                km = km.substring(0, pos + 2);
            }

            rtn = "距离" + km + "公里，约" + minutes + "分钟到达";
        }
        return rtn;
    }

    /**
     * Same 0..5 clamping as getStarImage, using the big star images.
     */
    public static int getBigStarImage(int score) {
        score = score >= 0 ? score : 0;
        score = score < bigStarImages.length ? score : (bigStarImages.length - 1);
        int resultImage = score < bigStarImages.length ? bigStarImages[score] : bigStarImages[1];
        return resultImage;
    }

    /**
     * 将应用程序上下文保存到Shared Preferences。
     *
     * @param application 应用程序上下文
     */
    public static void saveSession(YunApplication application) {
        // Gson serialises a null object as the text "null". restoreSession's isEmpty check treats
        // that text as missing.
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(application);
        SharedPreferences.Editor editor = sp.edit();
        Gson gson = new Gson();
        editor.putString("app_save_user", gson.toJson(application.getUserInfo()));
        editor.putString("app_save_cityinfo", gson.toJson(application.getCityInfo()));
        editor.putString("app_save_mypostion", gson.toJson(application.getAddrInfo()));
        editor.commit();
    }

    /**
     * 判断网络畅通。
     *
     * @param context 应用程序上下文
     * @return 返回true表示网络可用
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        // No active network gives null, which is reported as unavailable. Otherwise the network
        // must be both available and connected.
        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info != null) {
            return  info.isAvailable() && info.isConnected();
        }
        return false;
    }

    /**
     * 计算中心点
     *
     * @param lngAE6 点A的经度
     * @param latAE6 点A的纬度
     * @param lngBE6 点B的经度
     * @param latBE6 点B的纬度
     * @return 返回一个二维数组， 分别为center纬度和经度
     */
    public static int[] calculateCenter(int lngAE6,
                                        int latAE6,
                                        int lngBE6,
                                        int latBE6) {
        int center[] = new int[2];

        // Averages only when all four E6 values are positive; otherwise it returns [0, 0]. The
        // output order is latitude then longitude, unlike the parameter order. Example: latitudes
        // 30000000 and 31000000 give center[0] = 30500000. The integer division drops any
        // remainder.
        if (lngAE6 > 0
                && latAE6 > 0
                && lngBE6 > 0
                && latBE6 > 0) {
            center[0] = (latAE6 + latBE6) / 2;
            center[1] = (lngAE6 + lngBE6) / 2;
        } else {
            center[0] = 0;
            center[1] = 0;
        }

        return center;
    }

    /**
     * Same 0..5 clamping as getStarImage, using the small star images.
     */
    public static int getSmallStarImage(int score) {
        score = score >= 0 ? score : 0;
        score = score < smallStarImages.length ? score : (smallStarImages.length - 1);
        int resultImage = score < smallStarImages.length ? smallStarImages[score] : smallStarImages[0];
        return resultImage;
    }

    /**
     * 创建应用程序所有所需的缓存目录。
     *
     * @param context 应用程序上下文
     */
    public static void createCacheDirs(Context context) {

        // CacheDirCreator creates the StorageUtils cache directory and the ".nomedia" entry, each
        // only if it is missing.
        CacheDirCreator cacheDirCreator = new CacheDirCreator(context);
        new Thread(cacheDirCreator).run();
    }

    /**
     * 检查是否已连接WIFI。
     *
     * @param context 应用程序上下文
     * @return 返回true表示WIFI已连接
     */
    public static boolean isWifiConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Asks for the Wi-Fi network only, so a mobile data connection still gives false.
        NetworkInfo wifiNetwork = cm
                .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        return wifiNetwork.isConnected();
    }

    /**
     * 从Shared Preferences中去除应用程序上下文。
     *
     * @param application 应用程序context.
     */
    public static void clearSession(YunApplication application) {
        // Removes the three keys that saveSession writes, plus two screen-size keys that
        // saveSession does not write.
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(application);
        SharedPreferences.Editor editor = sp.edit();
        editor.remove("app_save_user");
        editor.remove("app_save_cityinfo");
        editor.remove("app_save_mypostion");
        editor.remove("app_save_screenheight");
        editor.remove("app_save_screenWidth");
        editor.commit();
    }

    /**
     * 从Shared Preferences中恢复应用程序上下文。
     *
     * @param application 应用程序上下文
     */
    public static void restoreSession(YunApplication application) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(application);
        Gson gson = new Gson();
        //恢复user
        String us_string = sp.getString("app_save_user", "");
        // Each key is restored on its own. A key that is missing or holds "null" leaves that field
        // of the application unchanged.
        if (!StringUtils.isEmpty(us_string)) {
            UserInfo us = gson.fromJson(us_string, UserInfo.class);
            application.setUserInfo(us);
        }
        //恢复cityinfo
        String cityinfo_string = sp.getString("app_save_cityinfo", "");
        if (!StringUtils.isEmpty(cityinfo_string)) {
            CityInfo cityInfo = gson.fromJson(cityinfo_string, CityInfo.class);
            application.setCityInfo(cityInfo);
            // Restoring a city also selects its service URL as the current server address. A
            // stored city that deserialises with a null URL sets currentServiceUrl to null.
            ServiceConfig.currentServiceUrl = application.getCityInfo().getServiceUrl();
        }
        //自己所在地位置
        String myposition = sp.getString("app_save_mypostion", "");
        if (!StringUtils.isEmpty(myposition)) {
            MKAddrInfo mkAddrInfo = gson.fromJson(myposition, MKAddrInfo.class);
            application.setAddrInfo(mkAddrInfo);
        }
    }
}
