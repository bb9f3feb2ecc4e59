/*
 * Turns non-negative integers into Chinese numerals, and splits a double amount, rounded half-up
 * to two decimals, into the digit strings before and after its point. formatInteger recurses on
 * the part above ten thousand and hands each four-digit group to underTenThousand. That method
 * walks from thousands down to units and writes one 零 for any run of zero digits between non-zero
 * ones.
 */
package selbedor.parent.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 数字转换工具
 */
public class NumberChangedUtils {

	private static final String[] DIGITS = { "零", "一", "二", "三", "四", "五", "六", "七", "八", "九" };
	private static final String[] UNITS = { "", "十", "百", "千" };

	/**
	 * 非负整数转中文数字,如 1→一, 12→十二, 105→一百零五, 10001→一万零一
	 */
	public static String formatInteger(int num) {
		if (num < 10000) {
			return underTenThousand(num);
		}
		int high = num / 10000;
		int low = num % 10000;
		String result = formatInteger(high) + "万";
		if (low == 0) {
			return result;
		}
		// A low group under 1000 has a leading zero digit, so 零 goes between the groups: 10001
		// gives 一万零一, while 12345 gives 一万二千三百四十五 with none.
		return result + (low < 1000 ? "零" : "") + underTenThousand(low);
	}

	private static String underTenThousand(int num) {
		if (num == 0) {
			return DIGITS[0];
		}
		// Teens drop the leading 一: 15 gives 十五 and 10 gives 十.
		if (num >= 10 && num < 20) {
			return "十" + (num % 10 == 0 ? "" : DIGITS[num % 10]);
		}
		StringBuilder sb = new StringBuilder();
		// The flag is set only after something is written, so leading zeros are skipped and an
		// inner run of zeros yields one 零: 1005 gives 一千零五. Trailing zeros set it but nothing
		// follows, so 1200 gives 一千二百.
		boolean zero = false;
		for (int unit = 3; unit >= 0; unit--) {
			int digit = (num / (int) Math.pow(10, unit)) % 10;
			if (digit == 0) {
				if (sb.length() > 0) {
					zero = true;
				}
			} else {
				if (zero) {
					sb.append(DIGITS[0]);
					zero = false;
				}
				sb.append(DIGITS[digit]).append(UNITS[unit]);
			}
		}
		return sb.toString();
	}

	/**
	 * 金额的整数部分,按两位小数四舍五入后取,如 120.5→"120"
	 */
	public static String doubleInteger(double value) {
		String money = toMoney(value);
		// Scale 2 always leaves a point in the plain string, so indexOf finds it: 120.5 becomes
		// "120.50" and then "120".
		return money.substring(0, money.indexOf('.'));
	}

	/**
	 * 金额的两位小数部分,如 120.5→"50"
	 */
	public static String doubleRemainder(double value) {
		String money = toMoney(value);
		return money.substring(money.indexOf('.') + 1);
	}

	private static String toMoney(double value) {
		// Going through String.valueOf rounds the double's decimal text, not its binary value:
		// 2.675 becomes 2.68 here, where new BigDecimal(2.675) would give 2.67.
		return new BigDecimal(String.valueOf(value)).setScale(2, RoundingMode.HALF_UP).toPlainString();
	}
}
