/*
 * Orders resource versions by their initial: "@" first, "#" last, all others by String order.
 */
package com.jallalor.mds.sdk.sort;

import com.jallalor.mds.sdk.vin.bean.DsResourceVersion;

import java.util.Comparator;

/**
 * 升级列表排序类
 *
 */
public class VersionComparator implements Comparator<DsResourceVersion> {
	@Override
	public int compare(DsResourceVersion obj1, DsResourceVersion obj2) {
	    // "@" 开头的排在最前，"#" 开头的排在最后
	    int result = 0;
	    // Equal initials compare as 0 before the special cases are tried; any exception, such as a
	    // null initial, is printed and the pair treated as equal.
	    try {
	        if (obj1.getInitial().equals(obj2.getInitial())) {
	            result = 0;
	        } else if (obj1.getInitial().equals("@") || obj2.getInitial().equals("#")) {
	            result = -1;
	        } else if (obj1.getInitial().equals("#") || obj2.getInitial().equals("@")) {
	            result = 1;
	        } else {
	        	result = obj1.getInitial().compareTo(obj2.getInitial());
	        }
	    } catch (Exception e) {
	    	e.printStackTrace();
	    }
		return result;
	}
}
