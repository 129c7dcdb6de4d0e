/*
 * Base for VTK scenes: a container of VTK child objects whose picking results join those of its
 * children, and are empty while the scene is hidden. Adding and removing children go straight to
 * the container's internal methods. Every constructor builds fresh standard properties and
 * subscribes to the ViewType context source, so a change of that source ends in a
 * "V3d_reset_toolbar" property change.
 */
package fr.pelnenia.v3d.basevtk.scene;

import fr.pelnenia.v3d.base.objects.EContextSource;
import fr.pelnenia.v3d.base.objects.vtk.AV3DObjectVTKContainer;
import fr.pelnenia.v3d.base.objects.vtk.IV3DObjectVTK;
import fr.pelnenia.v3d.base.properties.V3DStandardProperties;
import fr.pelnenia.v3d.base.states.IV3DState;
import fr.pelnenia.v3d.base.states.IV3DStateNode;
import fr.pelnenia.v3d.basevtk.panel.IV3DPickingContextVTK;
import fr.pelnenia.v3d.panel.vtk.PickingInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class AV3DSceneVTK<S extends IV3DState> extends AV3DObjectVTKContainer<S, V3DStandardProperties, IV3DObjectVTK<?, ?>> implements IV3DSceneVTK<S> {

	/**
	 * All three constructors end with the same subscription, so a new constructor must repeat it
	 * or ViewType changes will not reset the toolbar.
	 */
	public AV3DSceneVTK(S state) {
		super(state, new V3DStandardProperties());
		this.listenToContextSource(EContextSource.ViewType);
	}
	
	public AV3DSceneVTK(IV3DStateNode<S> stateNode) {
		super(stateNode, new V3DStandardProperties());
		this.listenToContextSource(EContextSource.ViewType);
	}
	
	public AV3DSceneVTK(IV3DStateNode<S> stateNode, boolean handleStateNode) {
		super(stateNode, handleStateNode, new V3DStandardProperties());
		this.listenToContextSource(EContextSource.ViewType);
	}
	
	@Override
	protected void stateChangedIntern(S oldState, S newState) {
	}
	
	@Override
	protected void contextSourceChanged(EContextSource source)
	{
		super.contextSourceChanged(source);

		// Old and new values are both null, so the event carries only its name; other sources get
		// only the inherited handling.
		if (source == EContextSource.ViewType)
			firePropertyChange("V3d_reset_toolbar", null, null);
	}
	
	@Override
	public PickingInfo[] getPickingInfos(IV3DPickingContextVTK context)
	{
		if (isVisible())
		{
			List<PickingInfo> lsPickingInfos = new ArrayList<PickingInfo>();
			// Each child must return a non-null array, since Collections.addAll reads it directly;
			// results keep child order, then each child's own order.
			for (IV3DObjectVTK<?, ?> object : getV3DObjects())
			{
				PickingInfo[] infos = object.getPickingInfos(context);
				Collections.addAll(lsPickingInfos, infos);
			}
			return lsPickingInfos.toArray(new PickingInfo[lsPickingInfos.size()]);
		}
		else
			return new PickingInfo[0];
	}

	@Override
	public void addV3DObject(IV3DObjectVTK<?, ?> object)
	{
		addV3DObjectIntern(object);
	}

	@Override
	public void removeV3DObject(IV3DObjectVTK<?, ?> object)
	{
		removeV3DObjectIntern(object);
	}

}
