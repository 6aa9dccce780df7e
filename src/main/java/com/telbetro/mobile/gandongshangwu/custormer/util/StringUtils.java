/*
 * String helpers for emptiness checks, trimming half-width and full-width spaces, digit checks,
 * date parsing and formatting, pulling a JSON object out of a server response, and price
 * formatting. isEmpty is reused by trimSpaces and isNumeric, so the text "null" counts as empty
 * there too. formatPrice depends on formatCurrency and the default locale.
 */
package com.telbetro.mobile.gandongshangwu.custormer.util;

import java.io.UnsupportedEncodingException;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * StringUtils，所有针对字符串处理的工具类方法
 *
 */
public final class StringUtils {
	/**
	 * 以货币格式格式化数值
	 * @param value - 目标值
	 * @return 没有货币符号的货币数值
	 */
	private static String formatCurrency(float value) {
		try {
			// Uses the default locale's currency format with at least one integer digit, two
			// decimals and no grouping. Example: where the symbol is "¥", 1234.5 formats as
			// "¥1234.50" and comes back as "1234.50".
			NumberFormat currencyFormat = NumberFormat.getCurrencyInstance();
			currencyFormat.setMinimumIntegerDigits(1);
			currencyFormat.setMinimumFractionDigits(2);
			currencyFormat.setGroupingUsed(false);
			String tempPrice = currencyFormat.format(value);

			// 去掉货币符号，负号保留
			String currencySymbol = ((DecimalFormat) currencyFormat).getDecimalFormatSymbols().getCurrencySymbol();

			// The whole symbol is removed wherever the locale puts it; a minus sign or parenthesis
			// stays.
			tempPrice = tempPrice.replace(currencySymbol, "");

			return tempPrice;
		} catch (NumberFormatException e) {
			e.printStackTrace();
			return "-0.00";
		}

	}

	/**
	 * 遍历去掉前后的半角空格和全角空格
	 *
	 * @param tmpString 需要转换的字符串
	 * @return 转换后的字符串
	 */
	public static String trimSpaces(String tmpString) {
		// null, "" and "null" all return null rather than an empty string.
		String newString = null;
		if (!isEmpty(tmpString)) {
			//是否去掉前空格
			boolean startHanlder = true;
			//是否去掉后空格
			boolean endHanlder = true;
			//初始化用于返回的临时变量
			String trimedString = tmpString;
			//需要处理的字符数
			int length = trimedString.length();
			//初始化字符
			char startChar = ' ';
			char endChar = ' ';
			for (int i = 1; i <= length; i++) {
				if (startHanlder && (trimedString.length() > 0)) {
					startChar = trimedString.charAt(0);
					if ((startChar == ' ') || (startChar == '　')) {
						trimedString = trimedString.substring(1, trimedString.length());
					} else {
						startHanlder = false;
					}
				}
				// Requires more than one character, so a single remaining character is never
				// removed from the end; a leading space is still removed from the front.
				if (endHanlder && (trimedString.length() > 1)) {
					endChar = trimedString.charAt(trimedString.length() - 1);
					if ((endChar == ' ') || (endChar == '　')) {
						trimedString = trimedString.substring(0, trimedString.length() - 1);
					} else {
						endHanlder = false;
					}

				}
				if (!(startHanlder || endHanlder)) {
					break;
				}
			}
			newString = trimedString;
		}
		return newString;
	}

	/**
	 * 格式化日期
	 *
	 * @param patterns 日期格式
	 * @param date     日期对象
	 * @return 格式化后的日期字符串
	 */
	public static String formatDate(String patterns, Date date) {
		SimpleDateFormat dateFm = new SimpleDateFormat(patterns);
		return dateFm.format(date);
	}

	/**
	 * 提取服务端返回的json数据
	 *
	 * @param data 返回数据信息
	 * @return String 返回数据的json格式字符串
	 * @throws UnsupportedEncodingException 不支持该编码格式
	 */
	public static String extractJson(byte[] data) throws UnsupportedEncodingException {
		// Drops any text before the first '{' and after the last '}', then turns \" into ".
		// Example: callback({\"a\":1}) becomes {"a":1}. With no braces, only the unescaping
		// happens.
		String jsonStr = new String(data, "UTF-8");
		int indextMark = jsonStr.indexOf("{");
		if (indextMark > 0) {
			jsonStr = jsonStr.substring(indextMark);
		}
		indextMark = jsonStr.lastIndexOf("}");
		if (indextMark > 0) {
			jsonStr = jsonStr.substring(0, indextMark + 1);
		}
		return jsonStr.replace("\\\"", "\"");
	}

	/**
	 * 字符串转换为日期类型
	 *
	 * @param dateStr  日期字符串
	 * @param patterns 格式
	 * @return 时间对象
	 */
	public static Date parseDate(String dateStr, String patterns) {
		DateFormat dateFormat = new SimpleDateFormat(patterns);
		Date date = null;
		try {
			// Uses the default locale. An unparseable string gives the current time instead of
			// null.
			date = dateFormat.parse(dateStr);
		} catch (ParseException e) {
			e.printStackTrace();
			date = new Date();
		}
		return date;
	}

	/**
	 * 是否是空字符串或对象为空,如果字符串是"null"返回也为真
	 *
	 * @param str 字符串
	 * @return 是否是空字符串或对象为空,如果字符串是"null"返回也为真
	 */
	public static boolean isEmpty(Object str) {
		// Any non-String object other than null is never equal to "" or "null", so it counts as
		// non-empty.
		return str == null || "".equals(str) || "null".equals(str);
	}

	/**
	 * 判断字符串是否为数字
	 *
	 * @param str 字符串
	 * @return 字符串是数字为true否则为false
	 */
	public static boolean isNumeric(String str) {
		int i = 0;
		boolean result = false;
		if (!isEmpty(str)) {
			int stringLength = str.length();
			for (i = 0; i < stringLength; i++) {
				// Character.isDigit also accepts non-ASCII digits such as full-width ones. A sign
				// or decimal point makes the result false, as does null, "" or "null".
				if (Character.isDigit(str.charAt(i)) == false)
					break;
			}
			if (i == stringLength) {
				//如果每一个字符都是数字字符，返回true，否则false；
				result = true;
			}
		}
		return result;
	}

	/**
	 * 输入一个日期并计算和当前的日期相差的年数
	 *
	 * @param date 日期字符串（yyyy-MM-dd）
	 * @return 与该日期相差的年份数
	 */
	@SuppressWarnings("deprecation")
    public static int yearsSince(String date) {
		Date currentDate = new Date();
		Date temp = parseDate(date, "yyyy-MM-dd");
		// Subtracts calendar years only, ignoring month and day. A date in December of the
		// previous year gives 1, and an unparseable date gives 0.
		int interval = currentDate.getYear() - temp.getYear();
		return interval;
	}

	/**
	 * 以货币格式格式化数值
	 *
	 * @param originalPrice - 目标值
	 * @return 没有货币符号的货币数值
	 */
	public static String formatPrice(String originalPrice) {
		String newPrice = "";

		// Null or blank input gives "0.00". Text that does not parse as a float gives "-0.00".
		if (originalPrice == null || originalPrice.trim().length() == 0) {
			newPrice = "0.00";
		} else {
			try {
				// The trimmed text is parsed as a float, so long values can lose precision before
				// formatting. Example: "12.5" gives "12.50" once the locale's currency symbol is
				// stripped.
				newPrice = formatCurrency(Float.valueOf(originalPrice.trim()));
			} catch (NumberFormatException e) {
				e.printStackTrace();
				newPrice = "-0.00";
			}
		}
		return newPrice;
	}

}
