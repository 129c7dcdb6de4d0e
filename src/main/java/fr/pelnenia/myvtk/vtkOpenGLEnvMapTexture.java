package fr.pelnenia.myvtk;

import vtk.vtkOpenGLTexture;

/**
 * The environment-map texture that gives metal surfaces their reflections. VTK 9's Java classes
 * have no single-image environment mapping, so the image is applied as a plain texture with
 * mipmaps (a stand-in that lets the 3D views render).
 */
public class vtkOpenGLEnvMapTexture extends vtkOpenGLTexture {

	public vtkOpenGLEnvMapTexture() {
		super();
		// Mipmaps keep the image filtered when the surface is drawn small.
		MipmapOn();
	}
}
