/*
 * Contract for validators that watch a single JTextField and switch linked components on or off
 * according to its validity.
 */
package fr.pelnenia.impact.core.utils.validator;

import java.awt.Component;

import javax.swing.JTextField;

public interface ITextFieldValidator
{

    public void addLinkedElement(Component comp);

    public void removeLinkedElement(Component comp);

    public void setTextFieldToControl(JTextField newTextField);

    public void desactivateAllControl();

}
