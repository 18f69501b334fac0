package com.hp.mx.utilities;

import java.awt.Color;
import java.text.AttributedString;
import java.text.NumberFormat;
import java.util.Locale;

import org.jfree.chart.labels.PieSectionLabelGenerator;
import org.jfree.chart.labels.PieToolTipGenerator;
import org.jfree.data.general.PieDataset;

/**
 * Utility to help format pie chart labels
 **/
public class PieChartFormatter implements PieSectionLabelGenerator, PieToolTipGenerator {

    static int numColors = 16;
    /**
     * Palette size must stay equal to numColors, or getSectionColor can index past the end or
     * never reach some colors.
     */
    static Color[] colors = {
        new Color(193, 209, 193),
        new Color(186, 210, 246),
        new Color(215, 215, 215),
        new Color(202, 163, 205),
        new Color(15, 71, 128),
        new Color(51, 102, 51),
        new Color(255, 173, 198),
        new Color(146, 93, 73),
        new Color(28, 107, 227),
        new Color(156, 156, 156),
        new Color(138, 40, 145),
        new Color(204, 0, 102),
        new Color(51, 166, 182),
        new Color(183, 197, 212),
        new Color(212, 183, 174),
        new Color(168, 215, 223)
    };

    /**
     * Exactly one of bf and formatter is set, depending on the constructor used.
     */
    ByteFormatter bf = null;
    NumberFormat formatter = null;

    public PieChartFormatter(Locale locale) {
        bf = new ByteFormatter(locale);
    }

    public PieChartFormatter(NumberFormat formatter) {
        this.formatter = formatter;
    }

    /**
     * Generates a section label. This method returns a string based on the
     * value used to create the pie chart, with additional percentage
     *
     * @param dataset
     *            the dataset (<code>null</code> not permitted).
     * @param key
     *            the section key (<code>null</code> not permitted).
     *
     * @return The label.
     *
     * @see org.jfree.chart.labels.PieSectionLabelGenerator#generateSectionLabel(org.jfree.data.general.PieDataset,
     *      java.lang.Comparable)
     */
    public String generateSectionLabel(PieDataset dataset, Comparable key) {
        // Percent formatting uses the default locale, not the locale given to the constructor.
        NumberFormat percentformatter = NumberFormat.getPercentInstance();
        String result = null;
        // Fractions are dropped: the value is truncated to a long before formatting and before the
        // percentage is computed.
        long value = dataset.getValue(key).longValue();
        if (bf != null) {
            result = key.toString() + " = " + bf.format(value);
        } else if (formatter != null) {
            result = key.toString() + " = " + formatter.format(value);
        }

        long base = calculateTotalPie(dataset);
        // With a zero total the division gives NaN or Infinity rather than throwing. Example: 25
        // of a total of 100 gives 0.25, shown as "25%".
        double dd = (double) value / base;
        result = result
                .concat(" (" + percentformatter.format(dd) + ")");
        return result;
    }

    /**
     * The labels carry no text attributes.
     */
    public AttributedString generateAttributedSectionLabel(PieDataset dataset, Comparable key) {
        return null;
    }

    public String generateToolTip(final PieDataset dataset, final Comparable key) {
        String result = null;
        final long value = dataset.getValue(key).longValue();

        if (bf != null) {
            result = key.toString() + " = " + bf.format(value);
        } else if (formatter != null) {
            result = key.toString() + " = " + formatter.format(value);
        }

        return result;
    }

    public Color getSectionColor(int section) {
        // Colors are taken from the fixed palette by section number,
        // wrapping around when there are more sections than colors.

        int index = 0;

        if (section < 0) {
            index = 0;
        } else {
            index = (section % numColors);
        }

        return colors[index];
    }

    /**
     * Null values are skipped so a missing section neither throws nor adds to the total.
     */
    private long calculateTotalPie(PieDataset dataset) {
        long result = 0;

        for (int i = 0; i < dataset.getItemCount(); i++) {
            Number value = dataset.getValue(i);
            if (value != null) {
                result += value.longValue();
            }
        }

        return result;
    }
}
