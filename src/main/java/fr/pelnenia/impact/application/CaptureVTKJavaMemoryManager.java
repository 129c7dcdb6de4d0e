package fr.pelnenia.impact.application;

import vtk.vtkJavaMemoryManagerImpl;

/**
 * The VTK Java object manager the application installs before any VTK class is loaded.
 */
public class CaptureVTKJavaMemoryManager extends vtkJavaMemoryManagerImpl {
}
