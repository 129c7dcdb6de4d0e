package fr.pelnenia.impact.presenter.tools.popup.browse;

import static org.junit.Assert.assertEquals;

import fr.pelnenia.impact.gui.controle.measurements.UiCaptureMeasurementAcquisition;
import fr.pelnenia.impact.gui.controle.measurements.UiCaptureMeasurementRelecture;
import fr.pelnenia.impact.gui.tools.popup.browse.ImportCivaBrowsePopup;
import fr.pelnenia.impact.presenter.controle.measurements.UiCaptureMeasurementAcquisitionPr;
import fr.pelnenia.impact.presenter.controle.measurements.UiCaptureMeasurementRelecturePr;

import org.junit.Test;

import priroVio.gui.tools.CVPresenterFactory;

/**
 * CVPanel builds its presenter through CVPresenterFactory: ".gui." becomes ".presenter.", "Pr" is
 * appended, and the presenter must have a public constructor taking exactly the view class.
 */
public class ViewPresenterLookupTest {

	@Test
	public void factoryFindsPresenterWithViewOnlyConstructor() throws Exception {
		// Each pair holds a view class and the presenter the naming rule must give for it.
		// Renaming or moving either one breaks the lookup.
		Class<?>[][] pairs = {
				{ImportCivaBrowsePopup.class, ImportCivaBrowsePopupPr.class},
				{UiCaptureMeasurementAcquisition.class, UiCaptureMeasurementAcquisitionPr.class},
				{UiCaptureMeasurementRelecture.class, UiCaptureMeasurementRelecturePr.class}};
		for (Class<?>[] pair : pairs) {
			// For example, gui.tools.popup.browse.ImportCivaBrowsePopup maps to
			// presenter.tools.popup.browse.ImportCivaBrowsePopupPr.
			Class<?> presenter = CVPresenterFactory.getSingleton().getClassPresenter(pair[0].getName());
			assertEquals(pair[1], presenter);
			// getConstructor throws NoSuchMethodException when the (view) constructor is missing.
			presenter.getConstructor(pair[0]);
		}
	}
}
