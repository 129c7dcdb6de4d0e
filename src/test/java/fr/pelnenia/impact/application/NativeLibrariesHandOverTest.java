package fr.pelnenia.impact.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Proxy;

import org.junit.Test;

import fr.pelnenia.apiCivaUT.APISettingsUT;
import fr.pelnenia.apiCivaUT.IModelSettingsUT;
import fr.pelnenia.impact.application.DPSpyProbeNative.ProbeUnit;
import fr.pelnenia.impact.application.DataProviderAPI.DPProbe;
import fr.pelnenia.myvtk.VtkArrays;
import vtk.vtkUnsignedShortArray;

/**
 * Where the native libraries are absent, the classes that load them hand over to their stand-ins
 * when used as their screens use them, without an UnsatisfiedLinkError.
 */
public class NativeLibrariesHandOverTest {

	/** Monitoring publishes a probe, then reads it back by its "location - description" name. */
	@Test
	public void monitoringPublishesAndReadsProbes() {
		DataProviderAPI dpApi = new DataProviderAPI();
		DPProbe published = dpApi.createProbe("AcqInfo", "Salvo #0: Pulse width", ProbeUnit.MicroSecond);
		// The name is the location and the description joined by " - ". The value is read through
		// this handle, not through the one createProbe returned.
		DPProbe found = dpApi.findProbe("AcqInfo - Salvo #0: Pulse width");
		dpApi.update(published, 0.25, true);
		// A delta of 0 holds because 0.25 is exact as a float.
		assertEquals(0.25f, dpApi.getProbeValue(found), 0f);
		// An invalid value reads as none.
		dpApi.update(published, 0.5, false);
		assertTrue(Float.isNaN(dpApi.getProbeValue(found)));
		dpApi.deleteProbe(published);
		assertNull(dpApi.findProbe("AcqInfo - Salvo #0: Pulse width"));
	}

	/** The focal-laws block of a simple specimen is built through the UT engine, which computes none. */
	@Test
	public void focalLawsBlockReturnsThroughTheEngine() {
		// Every call on the model answers 0L. The block must still come back as a non-zero handle.
		IModelSettingsUT model = (IModelSettingsUT) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { IModelSettingsUT.class }, (p, m, a) -> 0L);
		long block = APISettingsUT.buildModRegME_ModBlocLois_PieceSimple(model, true, false);
		assertNotEquals(0L, block);
		// The handle from the build is given back to its paired release call.
		APISettingsUT.releaseModRegME_ModBlocLois(block);
	}

	/** The specimen views build their VTK arrays from Java arrays. */
	@Test
	public void specimenViewArraysAreBuilt() throws Exception {
		// Class.forName initialises vtkPanelEx, so its static initialisers run before the first
		// VTK array is made.
		Class.forName("fr.pelnenia.myvtk.vtkPanelEx");
		vtkUnsignedShortArray array = VtkArrays.createUnsignedShortArray(new short[] { 1, 2, 3 });
		assertEquals(3, array.GetNumberOfTuples());
		// Index 1 is the second element of { 1, 2, 3 }.
		assertEquals(2, (int) array.GetValue(1));
	}
}
