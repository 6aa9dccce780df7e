package com.telbetro.mobile.gandongshangwu.custormer.util.widget.wheel;

/**
 * {@link WheelView} 显示的文字项.
 */
public class WheelAdapter {

    /** 各项文字 */
    private final String[] items;

    /**
     * Instantiates a new wheel adapter.
     * 
     * @param items
     *            各项文字
     */
    public WheelAdapter(String[] items) {
        this.items = items;
    }

    /**
     * 数字项 0..max, 每项用 format 格式化, 例如 (23, "%02d点") 得到 "00点" 到 "23点".
     * 
     * @param max
     *            最大值（包含）
     * @param format
     *            格式
     */
    public WheelAdapter(int max, String format) {
        // max must be at least -1: -1 gives no items, and anything smaller throws
        // NegativeArraySizeException.
        items = new String[max + 1];
        for (int i = 0; i <= max; i++) {
            // i is passed as an Integer, so the format needs an integer-compatible conversion such
            // as %d.
            items[i] = String.format(format, i);
        }
    }

    /**
     * 功能描述: 项数.
     * 
     * @return the items count
     */
    public int getItemsCount() {
        return items.length;
    }

    /**
     * 功能描述: 第 index 项的文字.
     * 
     * @param index
     *            the index
     * @return the item
     */
    public String getItem(int index) {
        // index must be within 0..count-1; WheelView wraps or skips indexes before calling this.
        return items[index];
    }
}
