package com.hp.mx.utilities;

import java.text.NumberFormat;
import java.util.Locale;

/**
  * Class to format the display of bytes (used for memory). An optional
  * constructor allows you to select the default number of maximum fraction
  * digits. If you set that to 0 and the format string contains non-zero
  * fraction digits these will not be displayed but rounded.
  * <p>
  * The <pre>format(long bytes)</pre> method uses that value to determine the
  * number of fraction digits that should appear in a number like 122.4 KB.
  * <pre>format(long bytes, int maxFractionDigits)</pre> can be used to override
  * the value that has been set at creation time.
  * <p>
  * Please note that if the requested unit has multiple decimals but the
  * maximum fraction digits are zero, the number will be rounded to an integer.
  */

public class ByteFormatter {

   /**
    * The instance is shared by every formatter made without a Locale, and format() changes its
    * maximum fraction digits, so one instance's setting affects the others until their next
    * format() call.
    */
   public static final NumberFormat DEFAULT_FORMAT = 
                                         NumberFormat.getInstance(Locale.getDefault());
   private static final int DEFAULT_MAX_FRACTION_DIGITS = 2;

   protected NumberFormat nf = DEFAULT_FORMAT;
   protected int defMaxFractionDigits = DEFAULT_MAX_FRACTION_DIGITS;
   protected Locale locale = null;

   /**
     * Create a byte formatter using the default values. These are the default
     * locale and two digits after the comma.
     */

   public ByteFormatter() {
      init(Locale.getDefault());
   }

   /**
     * Create a format engine that allows to set the default maximum fraction
     * digits.
     * @param maxFractionDigits The maximum fraction digits. Use 0 to not show
     * any digits for e.g. whole megabytes.
     */

   public ByteFormatter(int maxFractionDigits) {
      this.defMaxFractionDigits = maxFractionDigits;
      init(Locale.getDefault());
   }

   /**
     * Create a byte formatter using a custom locale.
     */

   public ByteFormatter(Locale locale) {
      // Only this constructor gives the instance its own NumberFormat; the others write to
      // DEFAULT_FORMAT. It keeps the default of two fraction digits.
      nf = NumberFormat.getInstance(locale);
      init(locale);
   }

   /**
    * Initializes the instance with given locale
    */
   private void init(Locale locale) {
      this.locale = locale;
   }

   /**
    * Returns the formatter for bytes
    */
   public NumberFormat getFormat()
   {
       return nf;
   }

   /**
     * Format a long value as bytes, using the default formatting parameters.
     */

   public String format(long bytes) {      
      return format(bytes, defMaxFractionDigits);
   }

   /**
     * Perform the actual formatting. The default instance can be used to change
     * the default format by using the method accordingly.
     */

   public String format(long bytes, int maxFractionDigits) {
      double value = bytes;
      String byteString = "";
      // This changes the formatter itself, so the digit count stays in effect for later calls on
      // the same NumberFormat, including getFormat().
      nf.setMaximumFractionDigits(maxFractionDigits);                   
      byteString = convert(value);
          
      return byteString;
   }

   /**
    * Units are binary multiples of 1024 and the largest one that fits is used. For example, 1536
    * gives "1.5 KB" with two fraction digits, and 1023 gives "1,023 Bytes" in an English locale.
    * Negative values always fall through to "Bytes".
    */
   private String convert(double value) {
      String byteString = "";
      // The value 2^50 equals 1024^5. Each threshold is the same power as its divisor, so a scaled
      // value is always at least 1.
      if (value >= Math.pow(2d, 50d)) {
          // pebibyte
          value = (value / Math.pow(1024d, 5d));
          byteString = nf.format(value);
          byteString = byteString.concat(" PB");
      }
      else if (value >= Math.pow (2d, 40d)) {
          // tebibyte
          value = (value / Math.pow (1024d, 4d));
          byteString = nf.format(value);
          byteString = byteString.concat(" TB");
      }
      else if (value >= Math.pow (2d, 30d)) {
          // gibibyte
          value = (value / Math.pow (1024d, 3d));
          byteString = nf.format(value);
          byteString = byteString.concat(" GB");
      }
      else if (value >= Math.pow (2d, 20d)) {
         // mebibyte
         value = (value / Math.pow (1024d, 2d));
         byteString = nf.format(value);
         byteString = byteString.concat(" MB");
      }
      else if (value >= Math.pow(2d, 10d)) {
         // kibibyte
         value = value / 1024d;
         byteString = nf.format(value);
         byteString = byteString.concat(" KB");
      }
      else {
         // byte
            byteString = nf.format(value);
            byteString = byteString.concat(" Bytes");
      }
      
      return byteString;
   }
}
