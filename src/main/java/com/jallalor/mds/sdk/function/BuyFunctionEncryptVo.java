/*
 * Holds a random string, a timestamp and plaintext as public fields with getters and setters;
 * nothing in the class encrypts or checks them.
 */
package com.jallalor.mds.sdk.function;

public class BuyFunctionEncryptVo {

	public String ranstr;
	public String timestamp;
	public String plaintext;

	public String getPlaintext() {
		return plaintext;
	}

	public String getRanstr() {
		return ranstr;
	}

	public String getTimestamp() {
		return timestamp;
	}

	public void setPlaintext(String plaintext) {
		this.plaintext = plaintext;
	}

	public void setRanstr(String ranstr) {
		this.ranstr = ranstr;
	}

	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}
}
