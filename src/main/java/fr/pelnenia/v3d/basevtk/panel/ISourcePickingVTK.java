/*
 * Lets a picking source expose the VTK prop that picking tests against.
 */
package fr.pelnenia.v3d.basevtk.panel;

import vtk.vtkProp;

public interface ISourcePickingVTK {

    public vtkProp getProp();
}
