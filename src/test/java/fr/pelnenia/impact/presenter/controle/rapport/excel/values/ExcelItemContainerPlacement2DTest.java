package fr.pelnenia.impact.presenter.controle.rapport.excel.values;

import org.junit.Assert;
import org.junit.Test;

/**
 * The size of a report container whose sub-items have no orientation, as the Excel parser builds
 * it for an HTML table.
 */
public class ExcelItemContainerPlacement2DTest {

	@Test
	public void aTableWithOneCellTakesTheSizeOfThatCell() {
		// A null parent makes this table the root item.
		ExcelItemContainerValues table = new ExcelItemContainerValues(null, "table", "");
		ExcelItemText cell = new ExcelItemText(table, "span", "fieldValue");
		cell.setData("42.5");
		table.addSubItem(cell);

		// With a single sub-item and no orientation, the container spans exactly that item on both
		// axes.
		Assert.assertEquals(cell.getCaseOnXLenght(), table.getCaseOnXLenght());
		Assert.assertEquals(cell.getCaseOnYLenght(), table.getCaseOnYLenght());
	}
}
