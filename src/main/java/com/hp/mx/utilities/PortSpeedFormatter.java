/*
 * Turns a speed in bits per second into text with a decimal unit from bps to Pbps, formatted by a
 * NumberFormat. A few exact input values map straight to fixed Gbps labels before any scaling. The
 * maximum fraction digits are set on nf at each format call. The first two constructors leave nf
 * as the static DEFAULT_FORMAT, so their instances share that object and change its setting.
 */
package com.hp.mx.utilities;

import java.text.NumberFormat;
import java.util.Locale;

public class PortSpeedFormatter {

	public static final NumberFormat DEFAULT_FORMAT = NumberFormat.getInstance(Locale.getDefault());


	private static final int DEFAULT_MAX_FRACTION_DIGITS = 2;

	protected NumberFormat nf = DEFAULT_FORMAT;
	protected int defMaxFractionDigits = DEFAULT_MAX_FRACTION_DIGITS;
	protected Locale		locale = null;

	public PortSpeedFormatter() {
		init(Locale.getDefault());
	}
    public PortSpeedFormatter(int maxFractionDigits) {
        defMaxFractionDigits = maxFractionDigits;
        init(Locale.getDefault());
    }
	public PortSpeedFormatter(Locale locale) {
		nf = NumberFormat.getInstance(locale);
		init(locale);
	}

    private void init(Locale locale) {
        this.locale = locale;
    }
	public NumberFormat getFormat() {
		return nf;
	}
	public String format(long bytes) {
		return format(bytes, defMaxFractionDigits);
	}

	public String format(long bytes, int maxFractionDigits) {
	    // bps
	    if (bytes == 1062500000) {
	        return "1 Gbps";
	    } else if (bytes == 2125000000) {
	        return "2 Gbps";
	    } else if (bytes == 4250000000l) {
	        return "4 Gbps";
	    } else if (bytes == 10518750000l) {
	        return "10 Gbps";
        } else if (bytes == 12750000000l) {
            return "10 Gbps";
        }
	    double value = bytes;
		nf.setMaximumFractionDigits(maxFractionDigits);
		return convert(value);
	}

	private String convert(double value) {
		String byteString;

		// Divides by the largest power of 1000 not above the value, so 1500000 gives 1.5 Mbps with
		// two fraction digits. Values under 1000, including negatives, stay in bps.
		if (value >= Math.pow(10,15)) 		{
			value = value/Math.pow(10,15);
			byteString = nf.format(value);
			byteString = byteString.concat(" Pbps");
		} else if (value >= Math.pow(10,12)) {
			value = value/Math.pow(10,12);
			byteString = nf.format(value);
			byteString = byteString.concat(" Tbps");
		} else if (value >= Math.pow(10,9))	 {
			value = value/Math.pow(10,9);
			byteString = nf.format(value);
			byteString = byteString.concat(" Gbps");
		} else if (value >= Math.pow(10,6))	 	 {
			value = value/Math.pow(10,6);
			byteString = nf.format(value);
			byteString = byteString.concat(" Mbps");
		} else if (value >= Math.pow(10,3))	 {
			value = value/Math.pow(10,3);
			byteString = nf.format(value);
			byteString = byteString.concat(" Kbps");
		} else {
			byteString = nf.format(value);
			byteString = byteString.concat(" bps");
		}

		return byteString;
	}
}
