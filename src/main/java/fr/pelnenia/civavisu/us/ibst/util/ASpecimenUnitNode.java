/*
 * Builds fixed, non-settable units for specimen axes from the ultrasonic model of an IBST source.
 * X, Y, Z and R get millimetres shifted by a control offset, and theta gets degrees shifted by a
 * radian offset. Each node comes from a static build method, listens to the source node,
 * invalidates itself on a modelUsChange event and rebuilds its unit in postProcessTransaction. The
 * shared base gets the offset through internalGetOffset and falls back to the library's plain
 * millimetre unit when the source has no model.
 */
package fr.pelnenia.civavisu.us.ibst.util;

import fr.pelnenia.ceaaccess.model.us.IModelUS;
import fr.pelnenia.civavisu.src.ibst.IIBSTSrc;
import fr.pelnenia.common.util.units.AUnitNode;
import fr.pelnenia.common.util.units.IUnit;
import fr.pelnenia.common.util.units.IUnitNode;
import fr.pelnenia.xtools.dn.IInstanceNode;
import fr.pelnenia.xtools.dn.UnavailableValueException;

import java.beans.PropertyChangeEvent;

public abstract class ASpecimenUnitNode extends AUnitNode
{
    
	private static class CartesianXUnitNode extends ACartesianUnitNode
	{
		public CartesianXUnitNode(IInstanceNode<IIBSTSrc> srcNode)
		{
			super(srcNode);
		}
		
		@Override
		protected double internalGetOffset(IIBSTSrc src, IModelUS modelUS)
		{
			return modelUS.getCartesianControlOffsets()[0];
		}
	}
	
	private static class CartesianYUnitNode extends ACartesianUnitNode
	{
		public CartesianYUnitNode(IInstanceNode<IIBSTSrc> srcNode)
		{
			super(srcNode);
		}
		
		@Override
		protected double internalGetOffset(IIBSTSrc src, IModelUS modelUS)
		{
			// A finite cylinder radius selects the cylindrical control offsets for Y instead of
			// the Cartesian ones.
			if (Double.isFinite(src.getGeomCylRadius()))
			{
				return modelUS.getCylindricalControlOffsets()[1];
			}
			else
			{
				return modelUS.getCartesianControlOffsets()[1];
			}
		}
	}
	
	private static class CartesianZUnitNode extends ACartesianUnitNode
	{
		public CartesianZUnitNode(IInstanceNode<IIBSTSrc> srcNode)
		{
			super(srcNode);
		}
		
		@Override
		protected double internalGetOffset(IIBSTSrc src, IModelUS modelUS)
		{
			return 0.;
		}
	}
	
	private static class CylindricalRUnitNode extends ACartesianUnitNode
	{
		public CylindricalRUnitNode(IInstanceNode<IIBSTSrc> srcNode)
		{
			super(srcNode);
		}
		
		@Override
		protected double internalGetOffset(IIBSTSrc src, IModelUS modelUS)
		{
			return 0.;
		}
	}
	
	private static class CylindricalThetaUnitNode extends ACartesianUnitNode
	{
		public CylindricalThetaUnitNode(IInstanceNode<IIBSTSrc> srcNode)
		{
			super(srcNode);
		}
		
		@Override
		public String[] getAllowedUnitNames()
		{
			return ASpecimenUnitNode.DEGREE_UNIT_NAMES;
		}
		
		/**
		 * Overrides the base updateUnit, so internalGetOffset is never reached for theta. The
		 * model's third cylindrical offset is treated as degrees and converted to radians for
		 * DegreFromRadUnit.
		 */
		@Override
		protected void updateUnit() throws InterruptedException
		{
			IIBSTSrc src=srcNode.getInstance();
			IModelUS modelUS=src.getModel();
			if (modelUS!=null)
			{
				changeCurrentValue(new DegreFromRadUnit(Math.toRadians(modelUS.getCylindricalControlOffsets()[2])));
			}
			else
			{
				// The fully qualified name selects the library DegreFromRadUnit rather than the
				// nested class of the same name.
				changeCurrentValue(fr.pelnenia.common.util.units.DegreFromRadUnit.DEFAULT);
			}			
		}
		
		@Override
		protected double internalGetOffset(IIBSTSrc src, IModelUS modelUS)
		{
			throw new UnsupportedOperationException();
		}
	}
	
	private static abstract class ACartesianUnitNode extends ASpecimenUnitNode
	{
		protected final IInstanceNode<IIBSTSrc> srcNode;

		public ACartesianUnitNode(IInstanceNode<IIBSTSrc> srcNode)
		{
			super();
			this.srcNode=srcNode;
			listenTo(this.srcNode);
			// Invalidates at construction, as a later modelUsChange event does, so the first unit
			// also goes through updateUnit in postProcessTransaction.
			cancelInstance();
		}
		
		@Override
		public String[] getAllowedUnitNames()
		{
			return ASpecimenUnitNode.MM_UNIT_NAMES;
		}
		
		@Override
		public boolean isSettable()
		{
			return false;
		}
		
		@Override
		public void setUnit(String name)
			throws IllegalArgumentException
		{
			throw new UnsupportedOperationException();	
		}
		
		// listener
		
		@Override
		protected void handlePropertyChangeEvent(PropertyChangeEvent evt)
		{
			Object evtsrc=evt.getSource();
			String propnam=evt.getPropertyName();
			if (evtsrc==srcNode)
			{
				if (propnam=="modelUsChange")
				{
					cancelInstance();
				}
			}
			super.handlePropertyChangeEvent(evt);
		}

		@Override
		protected void postProcessTransaction()
			throws UnavailableValueException, InterruptedException
		{
			updateUnit();
		}

		protected void updateUnit() throws InterruptedException
		{
			IIBSTSrc src=srcNode.getInstance();
			IModelUS modelUS=src.getModel();
			if (modelUS!=null)
			{
				changeCurrentValue(new MmUnit(internalGetOffset(src, modelUS)));
			}
			else
			{
				// With no model, the library's shared MmUnit instance is used, not the nested
				// MmUnit.
				changeCurrentValue(fr.pelnenia.common.util.units.MmUnit.getInstance());
			}
		}
		
		protected abstract double internalGetOffset(IIBSTSrc src, IModelUS modelUS);
	}  
    
    /**
     * mm
     * Classe interne pour avoir la possibilité de faire un offset.
     */
    private final class MmUnit implements IUnit
	{
		private final double offset;
		
		public MmUnit(double offset)
		{
			this.offset = offset;
		}

		@Override
		public String getName()
		{
			return MM_UNIT_NAME;
		}

		@Override
		public double
    	getDisplayed(double raw)
    	{
    		// With offset 12, raw 50 shows as 38, and getRaw(38) gives 50 back.
    		return raw-this.offset;
    	}
		
		@Override
		public double getRaw(double displayed)
		{
			return displayed+this.offset;
		}
	}
    
	private final class DegreFromRadUnit implements IUnit
	{
		private final double offset_radian;
		
		private DegreFromRadUnit(double offset_radian)
		{
			// Normalises the offset into [0, 2π). Java's % keeps the sign of the dividend, so -π/2
			// stays -π/2 and the next line lifts it to 3π/2.
			double radian=offset_radian%(2*Math.PI);
			if (radian<0.) radian+=(2*Math.PI);
			this.offset_radian=radian;
		}
		
		@Override
		public String getName()
		{
			return DEGREE_UNIT_NAME;
		}
		
		@Override
		public double getDisplayed(double raw)
		{
			// The display is not wrapped: with offset 3π/2, raw 0 shows as -270 degrees.
			return Math.toDegrees(raw-offset_radian);
		}

		@Override
		public double getRaw(double displayed)
		{
			double angle_radian=Math.toRadians(displayed)+offset_radian;
			// Wraps with % only, so the result keeps the sign of the sum: with offset 3π/2,
			// displayed 90 gives 2π and then 0, while displayed -300 gives -π/6.
			angle_radian=angle_radian%(2*Math.PI);
			return angle_radian;
		}
	}

	private static final String MM_UNIT_NAME="mm";
	/**
	 * getAllowedUnitNames returns these arrays directly, so all nodes share them.
	 */
	private static String[] MM_UNIT_NAMES=new String[]{MM_UNIT_NAME};
	static public final String DEGREE_UNIT_NAME="\u00b0";
	private static String[] DEGREE_UNIT_NAMES=new String[]{DEGREE_UNIT_NAME};
    
    public static IUnitNode buildCartesianXUnitNode(IInstanceNode<IIBSTSrc> srcNode)
    {
    	return new CartesianXUnitNode(srcNode);
    }

    public static IUnitNode buildCartesianYUnitNode(IInstanceNode<IIBSTSrc> srcNode)
    {
    	return new CartesianYUnitNode(srcNode);
    }
    
    public static IUnitNode buildCartesianZUnitNode(IInstanceNode<IIBSTSrc> srcNode)
    {
    	return new CartesianZUnitNode(srcNode);
    }
    
    public static IUnitNode buildCylindricalRUnitNode(IInstanceNode<IIBSTSrc> srcNode)
    {
    	return new CylindricalRUnitNode(srcNode);
    }
    
    public static IUnitNode buildCylindricalThetaUnitNode(IInstanceNode<IIBSTSrc> srcNode)
    {
    	return new CylindricalThetaUnitNode(srcNode);
    }
}
