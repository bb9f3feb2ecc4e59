/*
 * Replacement for com.alipay.utils.PayResult (Alipay demo helper): parses the pay result string
 * "resultStatus={..};memo={..};result={..}".
 */
package com.alipay.utils;

public class PayResult {

	private String resultStatus;
	private String result;

	public PayResult(String rawResult) {
		// Each part is key={value, with "};" between parts; the last value keeps its closing brace.
		for (String part : rawResult.split("\\};")) {
			int open = part.indexOf("={");
			if (open < 0) {
				continue;
			}
			String key = part.substring(0, open);
			String value = part.substring(open + 2);
			if (value.endsWith("}")) {
				value = value.substring(0, value.length() - 1);
			}
			if (key.equals("resultStatus")) {
				resultStatus = value;
			} else if (key.equals("result")) {
				result = value;
			}
		}
	}

	public String getResultStatus() {
		return resultStatus;
	}

	public String getResult() {
		return result;
	}
}
