/*
 * Holds four threshold levels as strings: warning reset, warning, critical reset and critical. The
 * int accessors parse each string and fall back to fixed values when parsing fails. isDataValid
 * checks the order 0 <= warningReset < warning < criticalReset < critical <= 100 and returns a
 * code for the field at fault. Two objects are equal when all four strings match.
 */
package com.hp.clustermonitor.cmx.properties;

import java.io.Serializable;

public class CmxThresholds implements Serializable {

	static final long serialVersionUID = -4917281258853180918L;
	private String warning;
	private String warningReset;
	private String critical;
	private String criticalReset;

	/**
	 * Codes returned by isDataValid, where 0 means valid and 5 means a value is not an integer.
	 * Note that CRITICAL_RESET_FIELD is 3 and CRITICAL_FIELD is 4.
	 */
	public static final int WARNING_FIELD = 1;
	public static final int WARNING_RESET_FIELD = 2;
	public static final int CRITICAL_RESET_FIELD = 3;
	public static final int CRITICAL_FIELD = 4;

	/**
	 * The parameter order (warningReset, warning, criticalReset, critical) differs from the order
	 * the fields are declared in.
	 */
	public CmxThresholds(String warningReset, String warning, String criticalReset, String critical) {
		this.warningReset = warningReset;
		this.warning = warning;
		this.criticalReset = criticalReset;
		this.critical = critical;
	}

	public String getWarningReset() {
		return warningReset;
	}

	public String getWarning() {
		return warning;
	}

	public String getCriticalReset() {
		return criticalReset;
	}

	public String getCritical() {
		return critical;
	}

	public int getIntWarningReset() {
		// 65 is returned when the string does not parse, and a null string counts as not parsing.
		// A stack trace is printed on every failed call. The fallbacks 65, 70, 75 and 80 keep the
		// valid ascending order.
		int temp = 65;
		try {
			temp = Integer.parseInt(warningReset);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		return temp;
	}

	public int getIntWarning() {
		int temp = 70;
		try {
			temp = Integer.parseInt(warning);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		return temp;
	}

	public int getIntCriticalReset() {
		int temp = 75;
		try {
			temp = Integer.parseInt(criticalReset);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		return temp;
	}

	public int getIntCritical() {
		int temp = 80;
		try {
			temp = Integer.parseInt(critical);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		return temp;
	}

	public void setWarningReset(String warningReset) {
		this.warningReset = warningReset;
	}

	public void setWarning(String warning) {
		this.warning = warning;
	}

	public void setCriticalReset(String criticalReset) {
		this.criticalReset = criticalReset;
	}

	public void setCritical(String critical) {
		this.critical = critical;
	}

	public String toString() {
		return new StringBuffer().append("\nWarning = ").append(warning).append(" WarningReset = ").append(warningReset)
				.append(" Critical = ").append(critical).append(" CriticalReset = ").append(criticalReset).toString();
	}

	/**
	 * The checks run in sequence, and each failing one overwrites field, so the last failing check
	 * decides the code. For example, warningReset=80, warning=70, criticalReset=75, critical=120:
	 * 80>=70 sets 2, 70<75 and 75<120 pass, and 120>100 sets 4, so 4 is returned.
	 */
	public int isDataValid() {
		int field = 0;
		Integer intwarn;
		Integer intWarnReset;
		Integer intcritic;
		Integer intCriticReset;

		try {
			intwarn = Integer.valueOf(warning);
			intWarnReset = Integer.valueOf(warningReset);
			intcritic = Integer.valueOf(critical);
			intCriticReset = Integer.valueOf(criticalReset);
		} catch (NumberFormatException nfe) {
			// A null value also throws NumberFormatException here and so returns 5.
			return (field = 5); /* one value is not an integer */
		}

		if (intWarnReset.intValue() < 0) {
			field = WARNING_RESET_FIELD; /* Warning_reset is < 0 */
		}

		if (intWarnReset.intValue() >= intwarn.intValue()) {
			field = WARNING_RESET_FIELD; /* Warning_reset >= Warning */
		}

		if (intwarn.intValue() >= intCriticReset.intValue()) {
			field = WARNING_FIELD; /* Warning >= Critical_reset */
		}

		if (intCriticReset.intValue() >= intcritic.intValue()) {
			field = CRITICAL_RESET_FIELD; /* Critical_reset >= Critical */
		}

		if (intcritic.intValue() > 100) {
			field = CRITICAL_FIELD; /* intcritic > 100 */
		}
		return field; /* 0 when all values are correct */
	}

	public boolean equals(Object eql) {

		if (!(eql instanceof CmxThresholds))
			return false;

		CmxThresholds tmpEql = (CmxThresholds) eql;

		// A null field in this object throws a NullPointerException instead of returning false.
		if (warning.equals(tmpEql.getWarning()) && warningReset.equals(tmpEql.getWarningReset())
				&& critical.equals(tmpEql.getCritical()) && criticalReset.equals(tmpEql.getCriticalReset()))
			return true;

		return false;
	}
}
