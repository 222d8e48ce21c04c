/*
 * Turns an authorisation text into display lines. formatText sends text with a comma or semicolon
 * to parseKeyValues, which writes each pair's two unquoted parts on one line. Any other text goes
 * to splitIntoChunks, which wraps it into 58-character lines.
 */
package com.peltebex.weddingheadlines.baserooter.login.util;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthStringUtil {
		/**
		 * 解析数据字符串
		 */
	private static String parseKeyValues(String params) {
		StringBuffer sBuffer = new StringBuffer();
		params = params.replace("\n","");
		// Drops the first and last characters. For example, {"a":"b","c":"d"} becomes
		// "a":"b","c":"d", which yields "ab\ncd\n".
		params = params.substring(1, params.length()-1);
		String[] split = null;
		if (params.contains(",")) {
			split = params.split(",");
		} else if (params.contains(";")) {
			split = params.split(";");
		}
		if (split != null){
			for (String string : split) {
				String[] split2 = string.split(":");
				try {
					// A three-part piece keeps parts two and three, so "k":"x":"y" gives xy. A
					// piece that cannot be split or trimmed is skipped by the catch.
					if (split2.length == 3) {
						sBuffer.append(""+ split2[1].substring(1,  split2[1].length() - 1) +
								""+ split2[2].substring(1,  split2[2].length() - 1) + "\n");
					} else {
						sBuffer.append(""+ split2[0].substring(1,  split2[0].length() - 1) +
								""+ split2[1].substring(1,  split2[1].length() - 1) + "\n");
					}
					
				} catch (Exception e) {
					System.out.println("");
				}
			}
		}
		return sBuffer.toString();
	}
	
   /**
    * 格式化授权文本
    */
	public static String formatText(String params){
		if (params.contains(",") || params.contains(";")) {
			return parseKeyValues(params);
		} else {
			return splitIntoChunks(params);
		}
	}

	private final static int CHUNK_SIZE = 58;
	/**
	 * 按照固定长度分割字符
	 */
	private static String splitIntoChunks(String string){
		string = string.replace("\n", "");
		string=string.trim();
		StringBuffer sBuffer = new StringBuffer();
		int i = 0;
		while (true) {
			// With 130 characters, spans 0–58 and 58–116 each get a newline, then 116–130 ends the
			// text with none. Empty input returns empty.
			if ((CHUNK_SIZE * (i+1)) >= string.length()) {
				sBuffer.append(string.substring(CHUNK_SIZE * i, string.length()));
				break;
			}else {
				sBuffer.append(string.substring(CHUNK_SIZE * i, CHUNK_SIZE * (i+1)) + "\n");
			}
			i++;
		}
		return sBuffer.toString();
	}

	public static JSONObject buildAuthResult(final String resultCode, final String errorMsg) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("resultCode", resultCode);
			jsonObject.put("authType", "");
			jsonObject.put("authTypeDes", "");
			// A null errorMsg leaves resultDesc out, because Android's JSONObject.put removes the
			// key for a null value.
			jsonObject.put("resultDesc", errorMsg);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject;
	}
}
