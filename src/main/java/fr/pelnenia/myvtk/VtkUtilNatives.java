package fr.pelnenia.myvtk;

import vtk.vtkObject;
import vtk.vtkRenderWindow;

/**
 * Native helpers that work on VTK objects; they need the same library as VtkArrays.
 */
public final class VtkUtilNatives
{
	static
	{
		System.loadLibrary("Occ2Vtk");
	}
	
	private VtkUtilNatives()
	{
	}
	
	private static native void addExitEventExceptionNative(vtkObject caller);
	
	public static void addExitEventException(vtkObject caller)
	{
		// The effect is defined in native code; the caller must be a valid VTK object.
		addExitEventExceptionNative(caller);
	}
	
	private static native void renderNative(vtkRenderWindow rw);
	
	public static void render(vtkRenderWindow rw)
	{
		renderNative(rw);
	}
}
