package fr.pelnenia.myvtk;

import vtk.vtkOpenGLTexture;

/**
 * A plain OpenGL texture: the image is mapped as it is on the surface.
 */
public class vtkOpenGLSimpleTexture extends vtkOpenGLTexture {
}
