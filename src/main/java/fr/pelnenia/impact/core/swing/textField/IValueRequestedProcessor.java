/*
 * Callback that receives one value of any type to handle.
 */
package fr.pelnenia.impact.core.swing.textField;

public interface IValueRequestedProcessor 
{
	void process(Object value);
}
