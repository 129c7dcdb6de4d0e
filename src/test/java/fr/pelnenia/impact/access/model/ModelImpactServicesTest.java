/*
 * Checks that the private computeProfil, called by reflection with a null transducer and face,
 * leaves the caller's 12-value frame array unchanged. Calling it twice would compound any in-place
 * change, yet the second entry must still read 5.
 */
package fr.pelnenia.impact.access.model;

import fr.pelnenia.impact.uimodel.Materiau;
import fr.pelnenia.impact.uimodel.Parallelepipede;
import fr.pelnenia.impact.uimodel.PieceParametrique;
import fr.pelnenia.impact.uimodel.Transducer;
import fr.pelnenia.impact.uimodel.EnumInspectionFace;

import java.lang.reflect.Method;

import org.junit.Assert;
import org.junit.Test;

public class ModelImpactServicesTest {

	@Test
	public void profileLeavesTheCallersFrameAsItWas() throws Exception {
		PieceParametrique piece = new PieceParametrique();
		piece.setGeometrie(new Parallelepipede());
		piece.setMateriau(new Materiau());
		Method computeProfil = ModelImpactServices.class.getDeclaredMethod("computeProfil", PieceParametrique.class,
				Transducer.class, EnumInspectionFace.class, double[].class);
		// Lifts private access; invoke then takes a null target, as for a static method.
		computeProfil.setAccessible(true);
		double[] repere = { 0, 5, 0, 1, 0, 0, 0, 1, 0, 0, 0, 1 };

		computeProfil.invoke(null, piece, null, null, repere);
		computeProfil.invoke(null, piece, null, null, repere);

		Assert.assertEquals(5.0, repere[1], 0.0);
	}
}
