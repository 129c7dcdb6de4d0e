/*
 * Builds a panel manager, returned as a 3D object, from a panel source and the component it draws
 * into.
 */
package fr.pelnenia.v3d.basevtk.panel;

import fr.pelnenia.v3d.objects.IV3DObject;

public interface IV3DPanelManagerFactory {

    IV3DObject<?, ?> createManager(final IV3DPanelManagerSource source, final AV3DPanelManagerVTK.IDestinationComponent destinationComponent);

}
