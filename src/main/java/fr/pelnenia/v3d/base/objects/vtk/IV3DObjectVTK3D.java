package fr.pelnenia.v3d.base.objects.vtk;

import fr.pelnenia.v3d.base.properties.IV3DProperties;
import fr.pelnenia.v3d.base.states.IV3DState;

import vtk.vtkProp3D;

/**
 * Objet 3D visualisé par VTK
 */
public interface IV3DObjectVTK3D<S extends IV3DState, P extends IV3DProperties> extends IV3DObjectVTK<S,P> {
	
	/**
	 * @return le vtkProp3D associé à l'objet
	 */
	vtkProp3D getVtkProp3D();

}
