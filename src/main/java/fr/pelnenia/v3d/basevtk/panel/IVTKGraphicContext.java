/*
 * Reports whether a given GPU ray-cast volume mapper and volume property can be rendered together.
 */
package fr.pelnenia.v3d.basevtk.panel;

import vtk.vtkGPUVolumeRayCastMapper;
import vtk.vtkVolumeProperty;

public interface IVTKGraphicContext {
    boolean isRenderSupported(vtkGPUVolumeRayCastMapper volumeMapper, vtkVolumeProperty volumeProperty);
}
