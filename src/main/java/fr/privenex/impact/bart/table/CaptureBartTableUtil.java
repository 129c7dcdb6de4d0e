package fr.privenex.impact.bart.table;

import priroVio.gui.slider.CVSliderLayeredPane;
import priroVio.gui.table.CVSliderTable;

import fr.privenex.impact.table.CaptureTableBuilder;
import fr.privenex.impact.table.ICaptureTableUI;

/**
 * @see ICaptureTableUI
 */
public final class CaptureBartTableUtil {

	/**
	 * <p>
	 * Constructor of CaptureBartTableUtil.
	 * </p>
	 */
	private CaptureBartTableUtil() {
	}

	/**
	 * <p>
	 * Builds a table ui.
	 * </p>
	 *
	 * @param manager a manager of the table
	 * @param sliderPane a slider pane
	 * @return a table
	 */
	public static ICaptureTableUI buildBartTableUI(final CaptureBartTableManager manager, CVSliderLayeredPane<CVSliderTable> sliderPane) {
		// The table UI takes its context from the manager and always gets a fresh attribute
		// editor, so no editor is shared between tables.
		return CaptureTableBuilder.buildTableUI(manager.getContext(), CaptureBartAttributUtil.buildEditor(), sliderPane);
	}
}
