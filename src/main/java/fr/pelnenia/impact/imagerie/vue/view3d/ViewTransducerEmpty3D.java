/*
 * Builds the 3D scene shown while a context holding a transducer is being created: the selectable
 * transducer list, with delay laws shown and opacity 0.5, plus the list of transducer reference
 * spheres. Both share one state-node registerer. Only the sphere list is also passed to
 * addV3DObjectWithPanelListener. The constructor accepts the wider IViewEssentialsBase type.
 */
package fr.pelnenia.impact.imagerie.vue.view3d;

import fr.pelnenia.impact.core.utils.IActivity;
import fr.pelnenia.impact.geom.Camera3D;
import fr.pelnenia.impact.imagerie.vue.common.IViewEssentialsBase;
import fr.pelnenia.impact.util.Registerer;
import fr.pelnenia.impact.v3d.context.base.IV3DImpactContext;
import fr.pelnenia.impact.v3d.statenodes.transducer.V3DSelectableTransducerListStateNode;
import fr.pelnenia.impact.v3d.vtk.V3DSelectableTransducerListVTK;
import fr.pelnenia.v3d.base.states.IV3DStateNode;
import fr.pelnenia.v3d.basevtk.scene.IV3DSceneVTK;
import fr.pelnenia.v3d.basevtk.scene.V3DSceneModifiableVTK;
import fr.pelnenia.v3d.scene.traducteur.properties.V3DTraducteurProperties;

/**
 * Vue 3D d'un traducteur, pour la creation d'un contexte contenant un traducteur
 */
public class ViewTransducerEmpty3D extends AViewEmpty3D {

	public ViewTransducerEmpty3D(String idName, IViewEssentialsBase<?> viewEssentials, IV3DImpactContext context, IActivity activity,Camera3D camera3D) {
		super(idName, viewEssentials, context, activity,camera3D);
	}

	/**
	 *
	 * @param context
	 * @param activity
	 * @param stateNodeRegisterer
	 * @return le V3DSceneVTK associe
	 */
	@Override
	protected IV3DSceneVTK<?> createScene(IV3DImpactContext context, IActivity activity, Registerer<IV3DStateNode<?>> stateNodeRegisterer) {
		V3DSceneModifiableVTK scene = new V3DSceneModifiableVTK();
		final V3DSelectableTransducerListVTK listeTraducteurs = new V3DSelectableTransducerListVTK(new V3DSelectableTransducerListStateNode(activity, context, stateNodeRegisterer));
		// Same helper as in ViewEmptyMotion3D, so the reference spheres are built the same way in
		// both views.
		AViewAlgo3D.V3DTransducerReferenceSphereListVTK transducerReferenceSphereListVTK = AViewAlgo3D.createTransducerReferenceSphereList(activity, context, stateNodeRegisterer);

		// Matches the transducer list setup in ViewEmptyMotion3D.createV3DListeTraducteurs.
		listeTraducteurs.getProperties().setDelayLawsVisible(true);
		listeTraducteurs.getProperties().setOpacity(0.5);

		scene.addV3DObject(listeTraducteurs);
		scene.addV3DObject(transducerReferenceSphereListVTK);
		// Unlike ViewEmptyMotion3D, the transducer list itself is not registered here; only the
		// sphere list is.
		this.addV3DObjectWithPanelListener(transducerReferenceSphereListVTK);

		return scene;
    }

}
