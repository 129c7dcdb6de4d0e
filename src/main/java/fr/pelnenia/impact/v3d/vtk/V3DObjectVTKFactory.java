/*
 * Builds the VTK display objects for the impact scene from their state nodes, choosing the
 * concrete class and the first display settings for each kind. The sphere list is an anonymous
 * list object whose items are made by calling back into this factory's single-sphere method, so
 * changing that method also changes the spheres inside every list. Both zone builders switch the
 * new object to wire representation before returning it. The transducer list gets its display
 * settings through its own properties after it is constructed.
 */
package fr.pelnenia.impact.v3d.vtk;

import fr.pelnenia.impact.imagerie.vue.view2d.ImpactView2DTools;
import fr.pelnenia.impact.v3d.statenodes.V3DAreaStateNode;
import fr.pelnenia.impact.v3d.statenodes.specimen.V3DSpecimenReflexionStateNode;
import fr.pelnenia.impact.v3d.statenodes.transducer.V3DSelectableTransducerListStateNode;
import fr.pelnenia.impact.v3d.states.V3DSphereListState;
import fr.pelnenia.impact.v3d.vtk.specimen.V3DSpecimenReflexionVTK;
import fr.pelnenia.v3d.base.objects.statenodes.IV3DListOfObjectsStateNode;
import fr.pelnenia.v3d.base.objects.vtk.AV3DListOfObjectsVTK3D_2;
import fr.pelnenia.v3d.base.objects.vtk.IV3DObjectVTK;
import fr.pelnenia.v3d.base.objects.vtk.IV3DObjectVTK3D;
import fr.pelnenia.v3d.base.properties.V3DBasicManipProperties;
import fr.pelnenia.v3d.base.properties.V3DPropertiesWithColor;
import fr.pelnenia.v3d.base.properties.V3DStandardProperties;
import fr.pelnenia.v3d.base.services.IRepresentationModifiable;
import fr.pelnenia.v3d.base.states.IV3DStateNode;
import fr.pelnenia.v3d.objects.V3DSphereState;
import fr.pelnenia.v3d.scene.traducteur.properties.V3DTraducteurProperties;
import fr.pelnenia.v3d.util.V3DColorRGB;

public class V3DObjectVTKFactory implements IV3DObjectVTKFactory
{

    @Override
    public IV3DObjectVTK3D<V3DSphereState, V3DPropertiesWithColor> createV3DSphereVTK(IV3DStateNode<V3DSphereState> stateNode, V3DPropertiesWithColor properties)
    {
        // Each single sphere uses the adaptive sphere class; the caller's properties object is
        // passed straight in and is not copied here.
        return new V3DAdaptiveSphereVTK(stateNode, properties);
    }

    @Override
    public IV3DObjectVTK3D<V3DSphereListState, V3DPropertiesWithColor> createV3DSphereListVTK(IV3DListOfObjectsStateNode<V3DSphereState, V3DSphereListState> stateNode, V3DPropertiesWithColor properties)
    {
        // The type arguments keep the item state, list state, item object and properties types
        // aligned with the single-sphere method, so createObject can return that method's result
        // unchanged.
        return new AV3DListOfObjectsVTK3D_2<V3DSphereState, V3DSphereListState, IV3DObjectVTK3D<V3DSphereState, V3DPropertiesWithColor>, V3DPropertiesWithColor>(stateNode, properties)
        {

            { init(); }


            @Override
            protected IV3DObjectVTK3D<V3DSphereState, V3DPropertiesWithColor> createObject(IV3DStateNode<V3DSphereState> stateNode)
            {
                // Qualified this reaches the enclosing factory instance, so each item is built
                // through createV3DSphereVTK with the properties held by this list.
                return V3DObjectVTKFactory.this.createV3DSphereVTK(stateNode, getProperties());
            }

            @Override
            public void releaseResources()
            {
                super.releaseResources();
                // The list's state node is closed only after the base release has run; this order
                // holds for every list this method returns.
                getStateNode().close();
            }
            
        };
    }
    


    @Override
    public IV3DObjectVTK<?, ?> createV3DZoneFTP(V3DAreaStateNode v3dZoneFTPStateNode)
    {
        V3DStandardProperties properties = new V3DStandardProperties();
        // Both colours are the 2D view's index and depth axis colours converted from AWT, so the
        // 3D zone uses the same colours as those axes.
        V3DImpactZoneVTK zone2dVtk = new V3DImpactZoneVTK(v3dZoneFTPStateNode, properties, V3DColorRGB.fromAWTColor(ImpactView2DTools.getIndexAxisColor()), V3DColorRGB.fromAWTColor(ImpactView2DTools.getDepthAxisColor()));
        zone2dVtk.setRepresentation(IRepresentationModifiable.Representation.WIRE);
        return zone2dVtk;
    }


    @Override
    public IV3DObjectVTK<?, ?> createV3DPiece(V3DSpecimenReflexionStateNode v3dSpecimenStateNode)
    {
        V3DPropertiesWithColor properties =  new V3DPropertiesWithColor(0.5, V3DColorRGB.LIGHT_GREY);
        return new V3DSpecimenReflexionVTK(v3dSpecimenStateNode, properties);
    }

    @Override
    public IV3DObjectVTK<?, ?> createV3DListeTraducteurs(V3DSelectableTransducerListStateNode node) {
        V3DSelectableTransducerListVTK listeTraducteurs = new V3DSelectableTransducerListVTK(node);
        // The constructor takes only the node, so delay-law visibility, grey colour and 0.5
        // opacity are set on its properties afterwards.
        listeTraducteurs.getProperties().setDelayLawsVisible(true);
        listeTraducteurs.getProperties().setColor(V3DColorRGB.GREY);
        listeTraducteurs.getProperties().setOpacity(0.5);
        return listeTraducteurs;
    }

    @Override
    public IV3DObjectVTK<?, ?> createV3DZoneATFM(V3DAreaStateNode v3dZoneFTPStateNode, V3DColorRGB color)
    {
        V3DBasicManipProperties properties = new V3DBasicManipProperties();
        // Unlike the FTP zone, the colour comes from the caller and the properties are the basic
        // manipulation kind.
        V3DImpactZoneAtfmVTK zone2dVtk = new V3DImpactZoneAtfmVTK(v3dZoneFTPStateNode, properties, color);
        zone2dVtk.setRepresentation(IRepresentationModifiable.Representation.WIRE);
        return zone2dVtk;
    }

}
