package com.telbetro.mobile.gandongshangwu.custormer.util.widget.suggest;

import java.util.List;

/**
 * 为提供建议词方法的接口
 */
public interface SuggestSource {

    /**
     * 获取匹配的建议词
     * 
     * @return 匹配的建议词
     */
    public List<String[]> getSuggestions();

}
