/*
 * Builds the 3D scene shown while a specimen context is being created: the specimen drawn in grey
 * with 0.5 in its color properties, plus its linear and angular dimension lists. All three state
 * nodes share the collector passed to createScene. The specimen object is also kept in a field.
 */
package fr.pelnenia.impact.imagerie.vue.view3d;

import fr.pelnenia.impact.core.utils.IActivity;
import fr.pelnenia.impact.geom.Camera3D;
import fr.pelnenia.impact.imagerie.vue.common.IViewEssentials;
import fr.pelnenia.impact.util.Registerer;
import fr.pelnenia.impact.v3d.context.base.IV3DImpactContext;
import fr.pelnenia.impact.v3d.statenodes.specimen.V3DSpecimenAngularDimensionListStateNode;
import fr.pelnenia.impact.v3d.statenodes.specimen.V3DSpecimenDimensionListStateNode;
import fr.pelnenia.impact.v3d.statenodes.specimen.V3DSpecimenReflexionStateNode;
import fr.pelnenia.impact.v3d.vtk.specimen.V3DSpecimenAngularDimensionListVTK;
import fr.pelnenia.impact.v3d.vtk.specimen.V3DSpecimenDimensionListVTK;
import fr.pelnenia.impact.v3d.vtk.specimen.V3DSpecimenReflexionVTK;
import fr.pelnenia.v3d.base.properties.V3DPropertiesWithColor;
import fr.pelnenia.v3d.base.states.IV3DStateNode;
import fr.pelnenia.v3d.basevtk.scene.IV3DSceneVTK;
import fr.pelnenia.v3d.basevtk.scene.V3DSceneModifiableVTK;
import fr.pelnenia.v3d.util.V3DColorRGB;

/**
 * Vue 3D de la piece, pour la creation d'un contexte de piece
 */
public class ViewPieceEmpty3D extends AViewEmpty3D {
	/**
	 * Assigned in createScene and null until the scene has been built; a rebuild replaces it with
	 * the new specimen object.
	 */
	private V3DSpecimenReflexionVTK v3dPieceVTK;

	public ViewPieceEmpty3D(String name,IViewEssentials viewEssentials, IV3DImpactContext context, IActivity activity, Camera3D camera3D) {
		super(name,viewEssentials,context,activity,camera3D);
	}

	@Override
	protected IV3DSceneVTK<?> createScene(IV3DImpactContext context, IActivity activity, Registerer<IV3DStateNode<?>> stateNodeCollector) {
		V3DSceneModifiableVTK scene = new V3DSceneModifiableVTK();
		// Same values as the specimen in ViewEmptyMotion3D.
		V3DPropertiesWithColor properties = new V3DPropertiesWithColor(0.5, V3DColorRGB.GREY);
		v3dPieceVTK = new V3DSpecimenReflexionVTK(new V3DSpecimenReflexionStateNode(activity,context, stateNodeCollector),properties);
		scene.addV3DObject(v3dPieceVTK);

		//Dimension Piece ajoutee a la scene
		V3DSpecimenDimensionListStateNode stateNodeDim = new V3DSpecimenDimensionListStateNode(activity, context, stateNodeCollector);
		scene.addV3DObject(new V3DSpecimenDimensionListVTK(stateNodeDim));
		// The angular dimensions use their own state node alongside the linear dimension node
		// created just above.
		V3DSpecimenAngularDimensionListStateNode stateNodeAngle = new V3DSpecimenAngularDimensionListStateNode(activity, context, stateNodeCollector);
		scene.addV3DObject(new V3DSpecimenAngularDimensionListVTK(stateNodeAngle));

        return scene;
    }
}
