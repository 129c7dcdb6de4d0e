/*
 * Stand-in for Occ2Vtk, the native CAD-to-VTK library whose JNI functions VtkArrays and
 * VtkUtilNatives declare, which no registry serves and this machine cannot load. Written from those
 * declarations: the same arrays are built through VTK's own Java classes (vtk9.jar), a window is
 * rendered directly, and no exit-event handler is added. Its CAD geometries (FactoryV3DPiece,
 * FactoryV3DTraducteur) are not built: they answer no geometry, which the 3D views draw as nothing.
 * VtkArrays' copy methods reach this class through the stand-in native library libAPICivaUTStandIn.
 */
package fr.pelnenia.myvtk;

import fr.pelnenia.apiCivaUT.internal.LibAPICivaUTStandIn;
import fr.pelnenia.apiCivaUT.v3d.JV3DGeometry;
import vtk.vtkDoubleArray;
import vtk.vtkObject;
import vtk.vtkRenderWindow;
import vtk.vtkUnsignedCharArray;
import vtk.vtkUnsignedIntArray;
import vtk.vtkUnsignedShortArray;

public final class Occ2VtkStandIn {

	private Occ2VtkStandIn() {
	}

	/** True when the native library cannot be loaded here, so this class answers instead. */
	public static boolean isNeeded() {
		try {
			System.loadLibrary("Occ2Vtk");
			return false;
		} catch (UnsatisfiedLinkError e) {
			// VtkArrays' copy natives are called by name: the stand-in native library binds them.
			LibAPICivaUTStandIn.loadNatives();
			return true;
		}
	}

	public static vtkUnsignedShortArray createUnsignedShortArray(short[] array) {
		vtkUnsignedShortArray result = new vtkUnsignedShortArray();
		result.SetJavaArray(array);
		return result;
	}

	public static vtkUnsignedIntArray createUnsignedIntArray(int[] array) {
		vtkUnsignedIntArray result = new vtkUnsignedIntArray();
		result.SetJavaArray(array);
		return result;
	}

	public static vtkDoubleArray createDoubleArray(double[] array) {
		vtkDoubleArray result = new vtkDoubleArray();
		result.SetJavaArray(array);
		return result;
	}

	/** Each char holds one unsigned byte value. */
	public static vtkUnsignedCharArray createUnsignedCharArray(char[] array, int numberOfComponents) {
		byte[] bytes = new byte[array.length];
		for (int i = 0; i < array.length; i++)
			bytes[i] = (byte) array[i];
		return createUnsignedByteArray(bytes, numberOfComponents);
	}

	public static vtkUnsignedCharArray createUnsignedByteArray(byte[] array, int numberOfComponents) {
		vtkUnsignedCharArray result = new vtkUnsignedCharArray();
		result.SetNumberOfComponents(numberOfComponents);
		result.SetJavaArray(array);
		return result;
	}

	public static void copyUnsignedByteArray(byte[] array, vtkUnsignedCharArray dest) {
		dest.SetJavaArray(array);
	}

	public static void copyUnsignedShortArray(short[] array, vtkUnsignedShortArray dest) {
		dest.SetJavaArray(array);
	}

	public static void addExitEventException(vtkObject caller) {
		// no exit-event handler is added: VTK's default handling stays
	}

	public static void render(vtkRenderWindow renderWindow) {
		renderWindow.Render();
	}

	/** The CAD builders of FactoryV3DPiece and FactoryV3DTraducteur: no geometry is built. */
	public static JV3DGeometry buildGeometry() {
		return null;
	}
}
