/*
 * Turns short codes into display labels. getProtocolName maps two-digit strings from "01" to "45"
 * to diagnostic protocol names, and getFuelTypeName maps single letters to fuel-type names. Both
 * return an empty string for null, empty or unrecognised codes, so callers can show the result
 * without a null check.
 */
package com.jallalor.mds.utils;

import android.text.TextUtils;

public class ObdLookup {

	public static String getProtocolName(String code) {
		// TextUtils.isEmpty covers both null and "". The check has to come before the switch,
		// because switching on a null String throws NullPointerException.
		if (TextUtils.isEmpty(code)) {
			return "";
		}

		String ret = "";

		// Matching is exact and case-sensitive on the whole string, so "1" or " 01" falls through
		// to the empty result. Several codes share a protocol family and differ only in bus width,
		// speed or a label suffix; for example, "11" and "28" both name ISO 27145(29bit 250K CAN).
		switch (code) {

		case "01":
			ret = "OBD\u2161 ISO 14230-4 KWP\u5feb\u901f\u534f\u8bae";
			break;
		case "02":
			ret = "OBD\u2161 ISO 15765-4 CAN(11 500K)";
			break;
		case "03":
			ret = "OBD\u2161 ISO 14230-4 KWP\u5730\u5740\u534f\u8bae";
			break;
		case "04":
			ret = "OBD\u2161 SAE J1850 PWM\uff08\u8109\u5bbd\u8c03\u5236\uff09\u534f\u8bae";
			break;
		case "05":
			ret = "OBD\u2161 SAE J1850 VPW\u534f\u8bae";
			break;
		case "06":
			ret = "OBD\u2161 ISO 9141-2 ISO\u5730\u5740\u534f\u8bae";
			break;
		case "07":
			ret = "OBD\u2161 SAE J1939 \u534f\u8bae";
			break;
		case "08":
			ret = "OBD\u2161 ISO 15765-4 CAN\u603b\u7ebf";
			break;
		case "09":
			ret = "OBD\u2161 ISO 14230-4 KWP\u534f\u8bae";
			break;
		case "10":
			ret = "ISO 14230-4 KWP\u5feb\u901f\u534f\u8bae";
			break;
		case "11":
			ret = "ISO 27145(29bit 250K CAN)";
			break;
		case "12":
			ret = "ISO 15765(29bit 250K CAN)";
			break;
		case "13":
			ret = "ISO 27145(11bit 250K CAN)";
			break;
		case "14":
			ret = "ISO 15765(11bit 250K CAN)";
			break;
		case "15":
			ret = "ISO 27145(29bit 500K CAN)";
			break;
		case "16":
			ret = "ISO 15765(29bit 500K CAN)";
			break;
		case "17":
			ret = "ISO 27145(11bit 500K CAN)";
			break;
		case "18":
			ret = "ISO 15765(11bit 500K CAN)";
			break;
		case "19":
			ret = "SAE J1939";
			break;
		case "20":
			ret = "ISO 14230-4 KWP\u5730\u5740\u534f\u8bae";
			break;
		case "21":
			ret = "SAE J1850(PWM)";
			break;
		case "22":
			ret = "SAE J1850(VPW)";
			break;
		case "23":
			ret = "ISO 9141-2 ISO\u5730\u5740\u534f\u8bae";
			break;
		case "24":
			ret = "ISO CAN\u603b\u7ebf\u534f\u8bae";
			break;
		case "25":
			ret = "SAE J1939\u534f\u8bae";
			break;
		case "26":
			ret = "ISO 15765 CAN\u534f\u8bae";
			break;
		case "27":
			ret = "ISO CAN\u603b\u7ebf";
			break;
		case "28":
			ret = "ISO 27145(29bit 250K CAN)\u534f\u8bae";
			break;
		case "29":
			ret = "ISO 15765(29bit 250K CAN)\u534f\u8bae";
			break;
		case "30":
			ret = "ISO 27145(11bit 250K CAN)\u534f\u8bae";
			break;
		case "31":
			ret = "ISO 15765(11bit 250K CAN)\u534f\u8bae";
			break;
		case "32":
			ret = "ISO 27145(29bit 500K CAN)\u534f\u8bae";
			break;
		case "33":
			ret = "ISO 15765(29bit 500K CAN)\u534f\u8bae";
			break;
		case "34":
			ret = "ISO 27145(11bit 500K CAN)\u534f\u8bae";
			break;
		case "35":
			ret = "ISO 15765(11bit 500K CAN)\u534f\u8bae";
			break;
		case "36":
			ret = "OBD\u2161 ISO 15765-4 CAN(29 500K)";
			break;
		case "37":
			ret = "OBD\u2161 ISO 15765-4 CAN(11 250K)";
			break;
		case "38":
			ret = "OBD\u2161 ISO 15765-4 CAN(29 250K)";
			break;
		case "39":
			ret = "OBD\u2161 ISO 27145-4 CAN(11 500K)";
			break;
		case "40":
			ret = "OBD\u2161 ISO 27145-4 CAN(29 500K)";
			break;
		case "41":
			ret = "OBD\u2161 ISO 27145-4 CAN(11 250K)";
			break;
		case "42":
			ret = "OBD\u2161 ISO 27145-4 CAN(29 250K)";
			break;

		case "43":
			ret = "SAE J1939\u5176\u4ed6";
			break;

		case "44":
			ret = "OBD\u2161 ISO 13400 \u534f\u8bae";
			break;
		case "45":
			ret = "ISO 13400 \u534f\u8bae";
			break;

		}

		// An unmatched code leaves ret at its empty initial value.
		return ret;

	}

	/**
	 * Maps the letters A to F, L to Q, Y and Z. Any other letter, including lowercase, yields an
	 * empty string.
	 */
	public static String getFuelTypeName(String code) {
		String ret = "";

		// This check comes after ret is set but still before the switch, which would throw on a
		// null code.
		if (TextUtils.isEmpty(code)) {
			return "";
		}

		// Each case sets ret once and breaks, so a code matches at most one label.
		switch (code) {
		case "A":
			ret = "\u6c7d\u6cb9";
			break;

		case "B":
			ret = "\u67f4\u6cb9";
			break;
		case "C":
			ret = "\u7535";
			break;
		case "D":
			ret = "\u6df7\u5408\u6cb9";
			break;
		case "E":
			ret = "\u5929\u7136\u6c14";
			break;

		case "F":
			ret = "\u6db2\u5316\u77f3\u6cb9\u6c14";
			break;

		case "L":
			ret = "\u7532\u9187";
			break;

		case "M":
			ret = "\u4e59\u9187";

			break;

		case "N":
			ret = "\u592a\u9633\u80fd";

			break;
		case "O":
			ret = "\u6df7\u5408\u52a8\u529b";

			break;

		case "P":
			ret = "\u6c22";

			break;

		case "Q":
			ret = "\u751f\u7269\u71c3\u6599";

			break;

		case "Y":
			ret = "\u65e0";

			break;

		case "Z":
			ret = "\u516c\u4ea4\u7535\u52a8\u8f66";

			break;

		}

		return ret;

	}

}
