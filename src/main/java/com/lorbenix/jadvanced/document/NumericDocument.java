package com.lorbenix.jadvanced.document;

import java.text.DecimalFormat;
import java.text.NumberFormat;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;

/**
 *  Use this class overrride when you want to ensure that the content of a document will always be numeric.  
 * 
 */
public class NumericDocument extends AbstractLimitDocument {
  private static final boolean DEFAULT_ALLOW_NEGATIVE = true;
  private static final boolean DEFAULT_ALLOW_DECIMAL = false;

  private boolean allowDecimal;
  private boolean allowNegative;
  /**
   * Only an upper bound; no minimum is enforced.
   */
  private double maxValue = Double.MAX_VALUE;
  /**
   * Taken from the default locale's symbols; any piece of these strings is accepted while typing.
   */
  private String infinity;
  private String negativeInfinity;

  /**
   * Creates a new NumericDocument object with MaxCharacters unbound, negative numbers (with preceding -) allowed, and
   * decimal numbers not allowed.
   */
  public NumericDocument() {
    this(Integer.MAX_VALUE, DEFAULT_ALLOW_NEGATIVE, DEFAULT_ALLOW_DECIMAL);
  }

  /**
   * Creates a new NumericDocument object limited to a specified number of characters, allowing negative values but
   * not decimal values.
   *
   * @param maxCharacters
   *          The maximum number of characters.
   */
  public NumericDocument(int maxCharacters) {
    this(maxCharacters, DEFAULT_ALLOW_NEGATIVE, DEFAULT_ALLOW_DECIMAL);
  }

  /**
   * Creates a new NumericDocument object allowing negative values, and decimal values as specified.
   *
   * @param allowDecimal
   *          Indicates whether decimal values are allowed.
   */
  public NumericDocument(boolean allowDecimal) {
    this(Integer.MAX_VALUE, DEFAULT_ALLOW_NEGATIVE, allowDecimal);
  }

  /**
   * Creates a new NumericDocument object limited to a specified number of characters, with the ability to specify
   * decimal and negative values.
   *
   * @param maxCharacters
   *          Maximum number of characters allowed.
   * @param allowNegative
   *          Indicates whether negative values are allowed.
   * @param allowDecimal
   *          Indicates whether decimal values are allowed.
   */
  public NumericDocument(int maxCharacters, boolean allowNegative, boolean allowDecimal) {
    this.allowNegative = allowNegative;
    this.allowDecimal = allowDecimal;

    setMaxCharacters(maxCharacters);

    // Assumes the default locale's NumberFormat is a DecimalFormat.
    DecimalFormat format = (DecimalFormat) NumberFormat.getInstance();

    infinity = format.getDecimalFormatSymbols().getInfinity();
    negativeInfinity = "-" + format.getDecimalFormatSymbols().getInfinity();
  }

  /**
   * Gets the maxValue, defaulting to Double.MAX_VALUE.
   *
   * @return Value of maxValue.
   */
  public double getMaxValue() {
    return maxValue;
  }

  /**
   * Sets the maxValue.
   *
   * @param maxValue
   *          New value of maxValue.
   */
  public void setMaxValue(double maxValue) {
    this.maxValue = maxValue;
  }

  /**
   * Attempts to insert the specified string into this document. Inserts allowing negative/decimal values per the
   * settings, which are only defaulted at construction time, and not re-evaluated.
   *
   * @param offset
   *          Offset into the document that the insertion should be placed.
   * @param string
   *          The token to insert.
   * @param attributeSet
   *          Set of attributes for the inserted text.
   *
   * @exception BadLocationException
   *              If the specified insertion location is not valid.
   */
  public void insertString(int offset, String string, AttributeSet attributeSet) throws BadLocationException {
    // Null or empty input is ignored without a beep.
    if ((string == null) || (string.length() < 1)) {
      return;
    }
    int numNew = string.length();
    int numTotal = numNew + getLength();

    // The length limit is checked before content. For example, with a maximum of 3 and 2
    // characters present, inserting "45" gives 4 and is rejected.
    if (numTotal > getMaxCharacters()) {
      beep();

      return;
    }

    if (numTotal == 0) {
      return;
    }

    int len = getLength();
    StringBuffer oldData = new StringBuffer(getText(0, len));

    // Later checks run on the full text as it would be after the insert. It is uppercased so 'e'
    // and 'E' are treated alike. For example, "12" with "-" at offset 0 becomes "-12".
    String newString = oldData.insert(offset, string).toString().toUpperCase();

    int index = newString.indexOf('-');

    if (index >= 0) { // found it, check whether it is allowed.
      if (!allowNegative) {
        beep();

        return;
      }

      // A minus not at the start is allowed only when decimals are on and it directly follows an
      // E, as in "1E-5".
      if (index != 0) {
        boolean exception = false;

        if (!allowDecimal) {
          exception = true;
        } else { // Only allow 'e' notation.
          if (newString.charAt(index - 1) != 'E') {
            exception = true;
          }
        }

        if (exception) {
          beep();

          return;
        }
      }

      // Only one minus in total, so "-1E-5" is rejected.
      if (newString.indexOf('-', index + 1) >= 0) { // Multiple Negative operators
        beep();

        return;
      }
    }

    index = newString.indexOf('.');

    if (index >= 0) { // found it, check whether it is allowed.
      if (!allowDecimal) {
        beep();

        return;
      }

      // A second '.' anywhere is rejected.
      int firstIndex = newString.indexOf('.', index + 1);

      if (firstIndex >= 0) { // Multiple Decimals

        beep();

        return;
      }
    }

    // true here means the text parsed as a number.
    boolean exception = true;

    if (allowDecimal) {
      try {
        // parseDouble also takes spaces, a D or F suffix and hex digits, which are no typed number.
        if (!newString.matches("[-+0-9.E]*")) {
          throw new NumberFormatException(newString);
        }
        double value = Double.parseDouble(newString);

        // maxValue is compared only when parsing succeeds.
        if (value > maxValue) {
          beep();

          return;
        }
      } catch (NumberFormatException nfe) {
        exception = false;
      }
    } else {
      try {
        // Text beyond the int range fails to parse here. For example, "3000000000" is then
        // rejected unless a later rule accepts it.
        int value = Integer.parseInt(newString);

        if (value > maxValue) {
          beep();

          return;
        }
      } catch (NumberFormatException nfe) {
        exception = false;
      }
    }

    // Parsable text is inserted as given, not uppercased. Unparsable text is still allowed when it
    // is a bare start ("-", ".", "-."), part of the locale's infinity text, or a number that ends
    // in its first E.
    if (exception) { // Parsable.  Don't restrict except by length.
      super.insertString(offset, string, attributeSet);

      return;
    } else if (newString.equals("-") || newString.equals(".") || newString.equals("-.")) { // Start of a number, allow
                                                                                                // it.
      super.insertString(offset, string, attributeSet);

      return;
    } else if ((infinity.indexOf(newString) >= 0) || (negativeInfinity.indexOf(newString) >= 0)) {
      super.insertString(offset, string, attributeSet);

      return;
    } else if (allowDecimal && newString.matches("-?[0-9]*\\.?[0-9]*E-?")
        && ((getText(0, len).indexOf('E') == -1) || newString.endsWith("E-"))) {
      // Accepted only if the old text had no E, so at most one exponent marker is present, or if
      // the text ends with the exponent's minus. For example, "1.5" followed by "e" becomes "1.5E",
      // and "1.5E" followed by "-" becomes "1.5E-".
      super.insertString(offset, string.toUpperCase(), attributeSet);

      return;
    } else {
      beep();

      return;
    }
  }
}
