/*
 * Colours a table cell component by the parity of its row, and selection then overrides both
 * colours. The component is changed in place, and the same object is returned.
 */
package fr.privenex.impact.table;

import fr.pelnenia.impact.core.theme.UiColorFactory;

import java.awt.Component;

/**
 * Implémentation du fournisseur de couleur des cases du tableau.
 */
public class CaptureTableColorProvider implements ICaptureTableColorProvider {
	
    @Override
    public Component colorComponent(Component c, boolean isSelected, int rowIndex, int columnIndex) {
        // Even rows, including row 0, take the pair background and odd rows take the unpaired one.
        // The foreground is the same in both cases.
        if( rowIndex % 2 == 0) {
        	c.setBackground(UiColorFactory.Specific.TableBasic.TableRow.BACKGROUND_PAIR);
			c.setForeground(UiColorFactory.Specific.TableBasic.TableRow.FOREGROUND);
		}
		else {
			c.setBackground(UiColorFactory.Specific.TableBasic.TableRow.BACKGROUND_UNPAIR);
			c.setForeground(UiColorFactory.Specific.TableBasic.TableRow.FOREGROUND);
		}
        // This check runs after the parity colours, so a selected row shows the selection colours
        // whatever its index.
        if(isSelected) {
			c.setBackground(UiColorFactory.Specific.TableBasic.TableRow.BACKGROUND_SELECTED);
			c.setForeground(UiColorFactory.Specific.TableBasic.TableRow.FOREGROUND_SELECTED);
		}
        return c;
    }
    
}
