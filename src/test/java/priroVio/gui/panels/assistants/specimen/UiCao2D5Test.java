package priroVio.gui.panels.assistants.specimen;

import org.junit.Assert;
import org.junit.Test;

public class UiCao2D5Test {

	/** The extrusion selector shows the planar and revolution labels of the specimen page. */
	@Test
	public void extrusionTypesUseExtrusionLabels() {
		Assert.assertEquals("piece.UiCao2D5.lblPlanar", UiCao2D5.EnumTypeExtrusion.PLANAR.getResourceKey());
		Assert.assertEquals("piece.UiCao2D5.lblRevolution", UiCao2D5.EnumTypeExtrusion.REVOLUTION.getResourceKey());
	}
}
