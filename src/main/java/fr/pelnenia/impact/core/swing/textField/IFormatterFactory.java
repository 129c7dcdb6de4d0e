/*
 * Declares one accessor that supplies a DecimalFormat to its implementers.
 */
package fr.pelnenia.impact.core.swing.textField;

import java.text.DecimalFormat;

public interface IFormatterFactory 
{

    public DecimalFormat getFormatter();

}
