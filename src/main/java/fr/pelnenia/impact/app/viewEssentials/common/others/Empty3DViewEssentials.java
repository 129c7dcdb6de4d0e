/*
 * Supplies the plain empty 3D view. The constructor keeps the 3D context, activity and camera, and
 * each createView call builds a new ViewEmpty3D from them and names its panel after the essentials
 * id. The same camera object goes to every view made by one instance.
 */
package fr.pelnenia.impact.app.viewEssentials.common.others;

import fr.pelnenia.impact.app.viewEssentials.common.CommonViewEssentials;
import fr.pelnenia.impact.core.utils.IActivity;
import fr.pelnenia.impact.geom.Camera3D;
import fr.pelnenia.impact.imagerie.ibst.IIbstViewContextImpact;
import fr.pelnenia.impact.imagerie.vue.common.IImpactViewVTK3D;
import fr.pelnenia.impact.imagerie.vue.common.IViewEssentials3D;
import fr.pelnenia.impact.imagerie.vue.common.IViewType;
import fr.pelnenia.impact.imagerie.vue.common.ViewType;
import fr.pelnenia.impact.imagerie.vue.view3d.ViewEmpty3D;
import fr.pelnenia.impact.v3d.context.base.IV3DImpactContext;

public class Empty3DViewEssentials extends CommonViewEssentials implements IViewEssentials3D {

	private final IV3DImpactContext context;
	private final IActivity activity;
	private final Camera3D camera3D;

	public Empty3DViewEssentials(IIbstViewContextImpact viewContext, IV3DImpactContext context, IActivity activity, Camera3D camera3D) {
		// Null is passed in place of a frame reader manager, and nothing in this class calls
		// getFrameReaderManager.
		super(viewContext, null);
		this.context = context;
		this.activity = activity;
		this.camera3D = camera3D;
	}

	@Override
	public IImpactViewVTK3D createView() {
		IImpactViewVTK3D view = new ViewEmpty3D(getIdName(), this, context, activity, camera3D);
		// The panel name is set to the id name the view was built with.
		view.getPanelContainer().setName(getIdName());
		return view;
	}

	@Override
	public IViewType getViewType() {
		// This reports the same Empty type as the 2D placeholder. The 3D nature is carried only by
		// the IViewEssentials3D interface.
		return ViewType.Empty;
	}
}
