/*
 * Formats a number with a DecimalFormat and appends a fixed suffix after a space.
 */
package fr.pelnenia.impact.presenter.controle.rapport;

import fr.pelnenia.common.ui.fmt.IToStringConverter;

import java.text.DecimalFormat;

public class RapportUnitStringConverter implements IToStringConverter {

  private final DecimalFormat format;
  private final String suffix;

  public RapportUnitStringConverter(String suffix) {
    // The default pattern keeps at most one decimal: with suffix "mm", 12.34 gives "12.3 mm" and
    // 5.0 gives "5 mm".
    this("0.#", suffix);
  }

  public RapportUnitStringConverter(DecimalFormat format, String suffix) {
    this.format = format;
    this.suffix = suffix;
  }

  public RapportUnitStringConverter(String pattern, String suffix) {
    format = new DecimalFormat(pattern);
    this.suffix = suffix;
  }

  @Override
  public String valueToString(Object value) {
    // Any Number is accepted; other types make DecimalFormat throw IllegalArgumentException.
    return format.format(value) + " " + suffix;
  }
}
