/*
 * Chooses the unit for depth values. Microseconds are always offered, and when the source instance
 * has a ray path, millimetre depth and millimetre-along-trajectory units built from the ray path
 * node are offered too. The node listens to the source and the ray path node and invalidates
 * itself on a RayPathChange from the source. In postProcessTransaction it recomputes the allowed
 * names, reapplies a unit and fires allowedUnitNamesChange, and releaseRessources detaches both
 * listeners.
 */
package fr.pelnenia.civavisu.us.ibst.util;

import fr.pelnenia.civavisu.core.util.RayPath3D;
import fr.pelnenia.civavisu.src.ibst.IIBSTSrc;
import fr.pelnenia.civavisu.us.ibst.util.units.DepthMmOnTrajUnit;
import fr.pelnenia.civavisu.us.ibst.util.units.DepthMmUnit;
import fr.pelnenia.common.util.units.AUnitNode;
import fr.pelnenia.common.util.units.TempsMicrosecUnit;
import fr.pelnenia.visudck.us.ibst.data.IRayPath3DNode;
import fr.pelnenia.xtools.dn.IInstanceNode;
import fr.pelnenia.xtools.dn.UnavailableInstanceException;
import fr.pelnenia.xtools.dn.UnavailableValueException;

import java.beans.PropertyChangeEvent;

public class DepthUnitNode extends AUnitNode
{
	private static final String[] DEFAULT_UNIT_NAMES = new String[]{"\u00b5s"};
	
	private static final String[] UNIT_NAMES = new String[]{"\u00b5s",DepthMmUnit.UNIT_NAME,"mmOnTraj"};
	
	/**
	 * Starts with microseconds only, and updateUnit widens it to UNIT_NAMES once a ray path
	 * exists.
	 */
	private String[] current_unit_names = DepthUnitNode.DEFAULT_UNIT_NAMES;

	private final IInstanceNode<IIBSTSrc> srcNode;
	
	private final IRayPath3DNode rayPath3DNode;
		
	public DepthUnitNode(IInstanceNode<IIBSTSrc> srcNode,IRayPath3DNode rayPath3DNode)
	{
		this.srcNode=srcNode;
		this.rayPath3DNode=rayPath3DNode;
		
		listenTo(srcNode);
		listenTo(rayPath3DNode);

		cancelInstance();
	}
	
	@Override
	protected void releaseRessources()
	{
		super.releaseRessources();
		
		stopListening(srcNode);
		stopListening(rayPath3DNode);
	}
	
	// AUnitNode
	
	@Override
	public String[] getAllowedUnitNames()
	{
		return current_unit_names;
	}
	
	@Override
	public void setUnit(String name)
		throws IllegalArgumentException
	{
		// Names rejected by isUnitNameAllowed are ignored without error, and the unit stays as it
		// was.
		if (isUnitNameAllowed(name))
		{
			try
			{
				if ((name==null)||(name.equals(DEFAULT_UNIT_NAMES[0])))
				{
					changeCurrentValue(TempsMicrosecUnit.INSTANCE);
				}
				else if (name.equals(DepthMmUnit.UNIT_NAME))
				{
					RayPath3D rayPath3D = rayPath3DNode.getValue();
					IIBSTSrc src = srcNode.getInstance();
					// The millimetre depth unit is anchored on the depth reference of the source's
					// user bounds.
					double depthRef = src.getUserBoundsReference().getDepthRef();
					changeCurrentValue(new DepthMmUnit(src,rayPath3D,depthRef));
				}
				else if (name.equals("mmOnTraj"))
				{
					RayPath3D rayPath3D = rayPath3DNode.getValue();
					IIBSTSrc src = srcNode.getInstance();
					changeCurrentValue(new DepthMmOnTrajUnit(src,rayPath3D));
				}
				else
				{
					throw new UnsupportedOperationException();
				}
			}
			catch (InterruptedException ie) {}
		}
	}
	
	// PropertyChangeListener

	@Override
	protected void handlePropertyChangeEvent(PropertyChangeEvent evt)
	{
		Object src=evt.getSource();
		String prop=evt.getPropertyName();
		if (src==srcNode)
		{
			if (prop=="RayPathChange")
			{
				cancelInstance();
			}
		}
		super.handlePropertyChangeEvent(evt);
	}

	@Override
	protected void postProcessTransaction() throws UnavailableValueException, InterruptedException
	{
		updateUnit();
	}

	// Membres
	
	private void updateUnit() throws UnavailableInstanceException, InterruptedException
	{
		if (check())
		{
			// Set before setUnit and the notification, so getAllowedUnitNames already returns the
			// widened list for both.
			current_unit_names = DepthUnitNode.UNIT_NAMES;
			// Keeps the current unit name, so mmOnTraj stays selected but is rebuilt against the
			// new ray path; with no unit yet, microseconds are used.
			setUnit(null == getValue() ? DepthUnitNode.UNIT_NAMES[0] :  getValue().getName());
			notifyDataNodeChange("allowedUnitNamesChange");
		}
		else
		{
			// Without a ray path only microseconds remain, so any millimetre unit is dropped.
			current_unit_names = DepthUnitNode.DEFAULT_UNIT_NAMES;
			setUnit(DepthUnitNode.DEFAULT_UNIT_NAMES[0]);
			notifyDataNodeChange("allowedUnitNamesChange");
		}
	}
	
	private boolean check() throws UnavailableInstanceException, InterruptedException {
		return srcNode.getInstance().hasRayPath();
	}

}
