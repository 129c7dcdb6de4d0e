/*
 * Routes two helpers, exit-event setup on a caller and window rendering, either to Occ2VtkStandIn
 * or to private native methods, as chosen once by STAND_IN.
 */
package fr.pelnenia.myvtk;

import vtk.vtkObject;
import vtk.vtkRenderWindow;

public final class VtkUtilNatives
{
	/** Loads Occ2Vtk; where it is absent, Occ2VtkStandIn answers. */
	private static final boolean STAND_IN = Occ2VtkStandIn.isNeeded();
	
	private VtkUtilNatives()
	{
	}
	
	private static native void addExitEventExceptionNative(vtkObject caller);
	
	public static void addExitEventException(vtkObject caller)
	{
		// The return keeps the native call from also running.
		if (STAND_IN) { Occ2VtkStandIn.addExitEventException(caller); return; }
		addExitEventExceptionNative(caller);
	}
	
	private static native void renderNative(vtkRenderWindow rw);
	
	public static void render(vtkRenderWindow rw)
	{
		if (STAND_IN) { Occ2VtkStandIn.render(rw); return; }
		renderNative(rw);
	}
}
