/*
 * Declares the factory that builds VTK display objects for the impact 3D view: single spheres and
 * sphere lists bound to colour properties, FTP and ATFM areas, the specimen, and the selectable
 * transducer list. Each method takes the state node that the built object will display. Only the
 * two sphere methods return fully typed objects; the others return wildcard types.
 */
package fr.pelnenia.impact.v3d.vtk;

import fr.pelnenia.impact.v3d.statenodes.V3DAreaStateNode;
import fr.pelnenia.impact.v3d.statenodes.specimen.V3DSpecimenReflexionStateNode;
import fr.pelnenia.impact.v3d.statenodes.transducer.V3DSelectableTransducerListStateNode;
import fr.pelnenia.impact.v3d.states.V3DSphereListState;
import fr.pelnenia.v3d.base.objects.statenodes.IV3DListOfObjectsStateNode;
import fr.pelnenia.v3d.base.objects.vtk.IV3DObjectVTK;
import fr.pelnenia.v3d.base.properties.V3DPropertiesWithColor;
import fr.pelnenia.v3d.base.states.IV3DStateNode;
import fr.pelnenia.v3d.objects.V3DSphereState;
import fr.pelnenia.v3d.util.V3DColorRGB;

public interface IV3DObjectVTKFactory {
	IV3DObjectVTK<V3DSphereState, V3DPropertiesWithColor> createV3DSphereVTK(
			IV3DStateNode<V3DSphereState> v3dStateNode,
			V3DPropertiesWithColor properties);

	IV3DObjectVTK<V3DSphereListState, V3DPropertiesWithColor> createV3DSphereListVTK(
			IV3DListOfObjectsStateNode<V3DSphereState, V3DSphereListState> sphereListStateNode,
			V3DPropertiesWithColor properties);

	IV3DObjectVTK<?, ?> createV3DZoneFTP(V3DAreaStateNode areaStateNode);

	/**
	 * Unlike the FTP zone method, this one receives an explicit colour along with the area state
	 * node.
	 */
	IV3DObjectVTK<?, ?> createV3DZoneATFM(V3DAreaStateNode areaStateNode, V3DColorRGB color);

	IV3DObjectVTK<?, ?> createV3DPiece(V3DSpecimenReflexionStateNode specimenStateNode);

	IV3DObjectVTK<?, ?> createV3DListeTraducteurs(V3DSelectableTransducerListStateNode transducerListStateNode);
}
