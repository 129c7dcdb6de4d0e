package fr.pelnenia.v3d.base.objects.vtk;

import fr.pelnenia.v3d.base.properties.IV3DProperties;
import fr.pelnenia.v3d.base.states.IV3DState;
import fr.pelnenia.v3d.basevtk.panel.IV3DPickingContextVTK;
import fr.pelnenia.v3d.objects.IV3DObject;
import fr.pelnenia.v3d.panel.vtk.PickingInfo;

import vtk.vtkProp;

/**
 * Objet 3D visualisé par VTK
 */
public interface IV3DObjectVTK<S extends IV3DState, P extends IV3DProperties> extends IV3DObject<S, P> {
	
	/**
	 * @return le vtkProp associé à l'objet
	 */
	vtkProp getVtkProp();
	
	/**
	 * @return les données de picking
	 */
	PickingInfo[] getPickingInfos(IV3DPickingContextVTK context);
	
	/**
	 * Vérification de la cohérence de l'arborescence VTK
	 */
	void displayVTKTree();
	
	/**
	 * Vérification de la cohérence de l'arborescence VTK
	 */
	boolean displayVTKTree(int level, vtkProp prop);

}
