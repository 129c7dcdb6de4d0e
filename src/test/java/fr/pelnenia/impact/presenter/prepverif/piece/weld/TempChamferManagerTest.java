/*
 * Checks that TempChamferManager.getIdName maps each chamfer class to its display name, with one
 * assertion per profile.
 */
package fr.pelnenia.impact.presenter.prepverif.piece.weld;

import fr.pelnenia.impact.uimodel.ChamferDoubleV;
import fr.pelnenia.impact.uimodel.ChamferV;
import fr.pelnenia.impact.uimodel.ChamferXVU;
import fr.pelnenia.impact.uimodel.ChamferXVVU;

import org.junit.Assert;
import org.junit.Test;

/**
 * Names shown for the weld chamfer profiles of the specimen weld screen.
 */
public class TempChamferManagerTest {

	@Test
	public void chamferProfileNamesFollowTheirShape() {
		Assert.assertEquals("Double V", TempChamferManager.getIdName(ChamferDoubleV.class));
		Assert.assertEquals("X-VU", TempChamferManager.getIdName(ChamferXVU.class));
		// The XVVU profile's name has a vertical bar between VV and U, unlike the plain hyphen of
		// X-VU.
		Assert.assertEquals("X-VV|U", TempChamferManager.getIdName(ChamferXVVU.class));
		Assert.assertEquals("V", TempChamferManager.getIdName(ChamferV.class));
	}
}
