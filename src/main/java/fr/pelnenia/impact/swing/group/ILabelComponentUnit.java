/*
 * Gives access to a component's label and its unit label.
 */
package fr.pelnenia.impact.swing.group;

import javax.swing.JLabel;

public interface ILabelComponentUnit
{

  public JLabel getLbl();

  public JLabel getLblUnit();

}
