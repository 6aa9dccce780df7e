/*
 * Fixed Chinese word lists: interjections and punctuation, polite openers, place and business
 * words, numerals with matching digits, and confirmation replies.
 */
package com.telbetro.mobile.gandongshangwu.custormer.util;

/**
 * 中文常用词汇列表
 *
 */
public final class ChineseWordLists {
    /**
     * 语气词及标点
     */
	public static final String[] particleWords = {"啊", "哎", "唉", "呀", "哟", "哈", "咳", "嗨", "呵",
            "嗬", "嘿", "嗨", "哼", "嚯", "呃", "嗯", "喂", "噢",
            "哦", "嚄", "咦", "焉", "矣", "乎", "尔", "耶", "了",
            "，", "。", "？"};
    /**
     * 礼貌用语前缀
     */
    public static final String[] politePrefixes = {"请问", "请教", "请说", "请"};

    /**
     * 地点词语
     */
    public final static String[] placeSuffixes = {"火车站", "政府", "市政府"};

    /**
     * 商圈、商铺相关词语
     */
    public final static String[] businessWords = {"酒楼", "大酒楼", "饭店", "大饭店", "大厦", "宾馆", "火锅", "美食", "拉面", "小吃", "美味", "水煮鱼", "麻辣烫", "烤鱼", "建筑", "证券", "华联", "中心", "馄饨", "联络处",
            "驻京", "驻沪", "银行", "街", "道", "路", "食府"
    };

    /**
     * 中文的个位数
     */
    public final static String[] chineseNumerals = {"一", "二", "三", "四", "五", "六", "七", "八", "九"};

    /**
     * Matches chineseNumerals index for index. For example, index 0 pairs "一" with "1".
     */
    public final static String[] digits = {"1", "2", "3", "4", "5", "6", "7", "8", "9"};

    /**
     * The Latin entry is lower-case "ok", so an exact comparison does not match "OK".
     */
    public final static String[] confirmWords = {"ok", "对的", "好的", "是的"};
}
