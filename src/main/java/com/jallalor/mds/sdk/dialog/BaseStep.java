package com.jallalor.mds.sdk.dialog;

import com.jallalor.mds.sdk.callback.AttributeParser;

import java.util.Vector;

/**
 * 基本操作步骤
 */
public class BaseStep {

	protected int nStepType;
	protected String strLabel = "";

	/**
	 * @return the stepLabel
	 */
	public String getStepLabel() {
		return strLabel;
	}

	/**
	 * @return the stepType
	 */
	public int getStepType() {
		return nStepType;
	}

	/**
	 * @param bedit
	 *            需要替换为byte[]的列表
	 * @return 替换并填充后的byte[]
	 */
	protected byte[] setBytes(Vector<Byte> bedit) {
		// Null input gives null.
		byte[] b = null;
		if (bedit != null) {
			Vector<Byte> vector = new Vector<Byte>();
			// fillBytes writes the filled bytes into vector.
			boolean bsuccess = AttributeParser.fillBytes(bedit, vector);

			// The array is sized before the success check. If fillBytes fails after putting 3
			// bytes in vector, the result is {0, 0, 0}.
			b = new byte[vector.size()];
			if (bsuccess) {
				for (int i = 0; i < vector.size(); i++) {
					b[i] = vector.get(i);
				}
			}
		}
		return b;
	}

	/**
	 * @param stepLabel
	 *            the stepLabel to set
	 */
	public void setStepLabel(String stepLabel) {
		this.strLabel = stepLabel;
	}

	/**
	 * @param stepType
	 *            the stepType to set
	 */
	public void setStepType(int stepType) {
		this.nStepType = stepType;
	}
}
