/*
 * Fills two VTK poly-data outputs, a solid model and a wire model, by passing a geometry handle to
 * native code along with precision and deflection.
 */
package fr.pelnenia.apiCivaUT.v3d;

import vtk.vtkPolyData;

public final class VtkConverter {
	// ******************************************************//
	// Constructeur
	// ******************************************************//
	private VtkConverter() {
		// Do nothing intentionally
	}

	public static void convertGeometry(IV3DGeometry geometry, vtkPolyData solidModel, vtkPolyData wireModel, int precision,
			double deflection) {
		// Any geometry that is not a JV3DGeometry, null included, is ignored, and both outputs are
		// left as they were.
		if (geometry instanceof JV3DGeometry) {
			convertGeometryNative((JV3DGeometry) geometry, solidModel, wireModel,precision, deflection);
		}
	}

	/**
	 * Uses the same type filter as convertGeometry but calls a separate native entry point.
	 */
	public static void convertMeshedGeometry(IV3DGeometry geometry, vtkPolyData solidModel, vtkPolyData wireModel, int precision,
			double deflection) {
		if (geometry instanceof JV3DGeometry) {
			convertMeshedGeometryNative((JV3DGeometry) geometry, solidModel, wireModel, precision,deflection);
		}
	}

	// ******************************************************//
	// Transmisison des valeurs à la couche native
	// ******************************************************//
	private static native void convertGeometryNative(JV3DGeometry geometry, vtkPolyData solidModel, vtkPolyData wireModel,
			int precision, double deflection);

	private static native void convertMeshedGeometryNative(JV3DGeometry geometry, vtkPolyData solidModel,
			vtkPolyData wireModel, int precision, double deflection);
}
