/*
 * Styles a table cell component from its selection, row and column.
 */
package fr.privenex.impact.table;

import java.awt.Component;

public interface ICaptureTableColorProvider {

	public Component colorComponent(Component c, boolean isSelected, int rowIndex, int columnIndex);
	
}
