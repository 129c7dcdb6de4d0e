/*
 * Adds picking to a list container driven by a list state node. When it is visible, each child's
 * picking infos are collected in child order and rebuilt around a wrapper pickable that forwards
 * to the original. After them come the list's own extra infos from getOtherPickingInfos, which is
 * empty unless a subclass overrides it.
 */
package fr.pelnenia.v3d.base.objects.vtk;

import fr.pelnenia.v3d.base.interaction.IInteractionManager;
import fr.pelnenia.v3d.base.objects.statenodes.IV3DListOfObjectsStateNode;
import fr.pelnenia.v3d.base.objects.states.IV3DListOfObjectsState;
import fr.pelnenia.v3d.base.properties.IV3DProperties;
import fr.pelnenia.v3d.base.services.IHighlightable;
import fr.pelnenia.v3d.base.services.IPickable;
import fr.pelnenia.v3d.base.states.IV3DState;
import fr.pelnenia.v3d.basevtk.panel.IV3DPickingContextVTK;
import fr.pelnenia.v3d.panel.vtk.PickingInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class AV3DListOfObjectsVTKStandard_2<S extends IV3DState, LS extends IV3DListOfObjectsState, V extends IV3DObjectVTK<S, ?>, P extends IV3DProperties>
		extends AV3DListOfObjectsVTK_2<S, LS, V, P>
{

	protected AV3DListOfObjectsVTKStandard_2(IV3DListOfObjectsStateNode<S, LS> stateNode, P properties)
	{
		super(stateNode, properties);
	}

	protected PickingInfo[] getOtherPickingInfos(IV3DPickingContextVTK context)
	{
		return new PickingInfo[0];
	}

	@Override
	public PickingInfo[] getPickingInfos(IV3DPickingContextVTK context)
	{
		// A hidden list offers nothing to pick, including its children and extras.
		if (isVisible())
		{
			List<PickingInfo> lsPickingInfos = new ArrayList<PickingInfo>();
			int nbObjects = getNumberOfObjects();
			for (int i=0 ; i<nbObjects ; i++)
			{
				V object = getV3DObject(i);
				// e.g. children returning 1, 0 and 2 infos give 3 entries: child 0's, then child
				// 2's, followed by any extras.
				Collections.addAll(lsPickingInfos, createPickingInfoWithNewSource(object.getPickingInfos(context), i));
			}
			Collections.addAll(lsPickingInfos, getOtherPickingInfos(context));
			return lsPickingInfos.toArray(new PickingInfo[lsPickingInfos.size()]);
		}
		return new PickingInfo[0];
	}

	private PickingInfo[] createPickingInfoWithNewSource(PickingInfo[] pickingInfos, int index)
	{
		PickingInfo[] res = new PickingInfo[pickingInfos.length];
		for (int i=0 ; i<pickingInfos.length ; i++)
		{
			res[i] = createPickingInfoWithNewSource(pickingInfos[i], index);
		}
		return res;
	}

	private PickingInfo createPickingInfoWithNewSource(PickingInfo info, int index)
	{
		// Priority and distance are both copied, so anything comparing picks sees the child's own
		// values, with only the pickable swapped.
		return new PickingInfo(createPickableDecorator(info.getPickable(), index), info.getPriority(), info.getDistance());
	}

	private IPickable createPickableDecorator(final IPickable source, final int index)
	{
		// The wrapper delegates highlight and interaction lookups to the source pickable, so
		// selecting it acts on the child.
		return new IPickable()
		{
			@Override
			public IHighlightable getHighlightable()
			{
				return source.getHighlightable();
			}

			@Override
			public IInteractionManager getInteractionManager()
			{
				return source.getInteractionManager();
			}
		};
	}

}
