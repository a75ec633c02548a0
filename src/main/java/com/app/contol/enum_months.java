/*
 * Maps zero-based month indexes to month constants, and month constants to Thai month names.
 */
package com.app.contol;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public enum enum_months {
	JAN,FEB,MAR,APR,MAY,JUN,JUL,AUG,SEP,OCT,NOV,DEC;
	private static final Map<Integer, enum_months> lookup = new HashMap<Integer, enum_months>();
	
	static {
		int i = 0 ;
		// EnumSet iterates in declaration order, so key 0 is JAN and key 11 is DEC; get returns
		// null for any other index.
		for (enum_months s : EnumSet.allOf(enum_months.class)) {
			lookup.put(i, s);
			i++;
		}
	}

	public static enum_months get(int i) {
		return lookup.get(i);
	}

	public static String get_thai_date(enum_months month) {
		// A null or unmatched month yields an empty string.
		return JAN == month ? "มกราคม" : FEB == month ? "กุมภาพันธ์"
				: MAR == month ? "มีนาคม" : APR == month ? "เมษายน"
						: MAY == month ? "พฤษภาคม" : JUN == month ? "มิถุนายน"
								: JUL == month ? "กรกฏาคม" : AUG == month ? "สิงหาคม"
										: SEP == month ? "กันยายน" : OCT == month ? "ตุลาคม"
												: NOV == month ? "พฤศจิกายน" : DEC == month ? "ธันวาคม"
														: "";

	}
}
