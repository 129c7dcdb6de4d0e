/*
 * Holds one label VTK object per label state node and shows or hides all of them together, based
 * on the camera zoom. The check runs each time the renderer context source changes. A flag records
 * the last visibility applied, so the loops over the labels run only when visibility actually
 * flips.
 */
package fr.pelnenia.impact.v3d.vtk;

import fr.pelnenia.impact.v3d.statenodes.IV3DLabelListStateNode;
import fr.pelnenia.impact.v3d.states.V3DLabelListState;
import fr.pelnenia.impact.v3d.states.V3DLabelState;
import fr.pelnenia.v3d.base.IV3DViewContext;
import fr.pelnenia.v3d.base.objects.EContextSource;
import fr.pelnenia.v3d.base.objects.vtk.AV3DListOfObjectsVTK3D_2;
import fr.pelnenia.v3d.base.properties.V3DPropertiesWithColor;
import fr.pelnenia.v3d.base.properties.V3DStandardProperties;
import fr.pelnenia.v3d.base.states.IV3DStateNode;
import fr.pelnenia.v3d.data.camera.CameraModel;
import fr.pelnenia.v3d.data.renderer.RendererModel;

public class V3DLabelListVTK
extends AV3DListOfObjectsVTK3D_2<V3DLabelState, V3DLabelListState, V3DLabelVTK, V3DPropertiesWithColor> {
	/**
	 * Starts true, matching labels visible by default; it is flipped only after a show or hide
	 * loop has run.
	 */
	private boolean listVisible = true;
	
	public V3DLabelListVTK(final IV3DLabelListStateNode stateNode, V3DPropertiesWithColor properties) {
		super(stateNode, properties);
		init();
		listenToContextSource(EContextSource.Renderer, false);
	}

	public V3DLabelListVTK(final IV3DLabelListStateNode stateNode) {
		this(stateNode, new V3DPropertiesWithColor(null));
	}

	@Override
	protected V3DLabelVTK createObject(IV3DStateNode<V3DLabelState> stateNode) {
		// Each label gets its own fresh standard properties, not the list's properties.
		return new V3DLabelVTK(stateNode, new V3DStandardProperties());
	}

	@Override
	protected void contextSourceChanged(final EContextSource source) {
		updateNumberOfVisibleObjects();
	}

	private void updateNumberOfVisibleObjects() {
		IV3DViewContext context = getContext();
		RendererModel rendererModel = context.getRendererModelNode().getValue();
		CameraModel cam = rendererModel.getCamera();

		// Camera parallel scale divided by the smaller viewport side. Scale 100 on an 800×600 view
		// gives about 0.167, which is below 0.2, so labels show; scale 150 gives 0.25, so they
		// hide.
		double scaleFactor = cam.getParallelScale() / Math.min(rendererModel.getWidth(), rendererModel.getHeight());

		if (scaleFactor < 0.2) {
			if (!listVisible) {
				showAll();
				listVisible = !listVisible;
			}
		} else {
			if (listVisible) {
				hideAll();
				listVisible = !listVisible;
			}
		}
	}

	private void hideAll() {
		// Only objects present now are changed. A label added later keeps its own visibility until
		// the next flip.
		for (int i=0; i<getNumberOfObjects(); i++) {
			getV3DObject(i).setVisible(false);
		}
	}

	private void showAll() {
		for (int i=0; i<getNumberOfObjects(); i++) {
			getV3DObject(i).setVisible(true);
		}
	}
}
