package fr.pelnenia.apiCivaUT;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

import fr.pelnenia.impact.uimodel.EnumInspectionFace;
import fr.pelnenia.impact.uimodel.extend.ObjectFactoryEx;
import fr.pelnenia.impact.v3d.states.specimen.V3DSpecimenVolumeState;

/**
 * Where the UT engine is absent, the methods APICivaUTModel declares as Java natives bind to the
 * stand-in native library (target/native, on java.library.path): the program's focal-law and
 * specimen-volume code return without an UnsatisfiedLinkError, with no laws and no volume.
 */
public class NativeStandInLibraryTest {

	/** The settings of a law block are read through the engine; with no laws, Reglages counts none. */
	@Test
	public void focalLawSettingsAreReadWithoutLaws() {
		// getNbTirsE gives -1 when the engine returns no laws.
		Reglages reglages = APISettingsUT.getReglages(1L, 2L);
		assertEquals(-1, reglages.getNbTirsE(0, 0));
	}

	/** The specimen's material and model are built, then its volume is asked for: there is none. */
	@Test
	public void specimenVolumeStateIsBuiltWithoutGeometry() {
		// The factory is built with a null argument; only the objects it creates are used.
		ObjectFactoryEx factory = new ObjectFactoryEx(null);
		V3DSpecimenVolumeState state = new V3DSpecimenVolumeState(null, factory.createParallelepipede(), null,
				factory.createMateriau(), EnumInspectionFace.P_1_A, 0, 1, null);
		assertNull(state.getGeometry());
	}
}
