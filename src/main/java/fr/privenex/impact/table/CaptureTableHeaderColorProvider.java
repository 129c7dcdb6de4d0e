/*
 * Colours a table header component. Only the background depends on selection, and the row and
 * column indexes are ignored.
 */
package fr.privenex.impact.table;

import fr.pelnenia.impact.core.theme.UiColorFactory;

import java.awt.Component;

public class CaptureTableHeaderColorProvider implements ICaptureTableColorProvider {
	
	@Override
	public Component colorComponent(Component c, boolean isSelected, int rowIndex, int columnIndex) {
		if(isSelected) {
			c.setBackground(UiColorFactory.Specific.TableBasic.Header.BACKGROUND_SELECTED);
		}  else {
			c.setBackground(UiColorFactory.Specific.TableBasic.Header.BACKGROUND);
		}
		// The foreground is set the same way whether or not the header is selected.
		c.setForeground(UiColorFactory.Specific.TableBasic.Header.FOREGROUND);
		return c;
	}

}
