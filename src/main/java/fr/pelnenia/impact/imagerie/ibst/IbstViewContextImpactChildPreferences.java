/*
 * Supplies the unit nodes and the amplitude, time-of-flight and depth ramp color maps for a view
 * bound to one salvo and one gate. Each color map is built on the first call to its getter and
 * cached in a field. The three builders follow one pattern: pick a ColorMapNode, build a value
 * node whose interval is set from the current source instance, choose a ramp shape, and wrap them
 * with the lock node in a RampColorMapImpactNode. In Bart mode the color maps come from the global
 * preferences, otherwise from the acquisition layout's per-salvo or per-gate palettes. The
 * constructors chain to the last one, which stores the lock node.
 */
package fr.pelnenia.impact.imagerie.ibst;

import fr.pelnenia.civavisu.core.graph.ctbl.IRampColorMap;
import fr.pelnenia.civavisu.core.graph.ctbl.IRampColorMapNode;
import fr.pelnenia.civavisu.src.ibst.IIBSTSrc;
import fr.pelnenia.common.util.units.IUnitNode;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.ModelMode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.SwitchedNumberNode;
import fr.pelnenia.impact.core.node.model.CalibrationTofdConvNode;
import fr.pelnenia.impact.core.node.model.ColorMapNode;
import fr.pelnenia.impact.core.node.model.LayoutAcquisitionNode;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.imagerie.ibst.unit.depth.node.TofdDepthImpactUnitNode;
import fr.pelnenia.impact.imagerie.ibst.unit.depth.node.TofdSpecimenSpeedNode;
import fr.pelnenia.impact.imagerie.ibst.unit.node.BasicImpactUnitNode;
import fr.pelnenia.impact.uimodel.EnumTypeOnde;
import fr.pelnenia.impact.uimodel.EnumUnit;
import fr.pelnenia.impact.util.ImpactTools;
import fr.pelnenia.impact.util.ModelConstants;
import fr.pelnenia.xtools.dn.AROValueNode;
import fr.pelnenia.xtools.dn.IROValueNode;
import fr.pelnenia.xtools.dn.IValueNode;
import fr.pelnenia.xtools.dn.UnavailableValueException;
import fr.pelnenia.xtools.dn.ValueNode;
import fr.pelnenia.xtools.geom.g1d.Interval;

public class IbstViewContextImpactChildPreferences extends IbstViewContextImpactRafalePorte
{
	/**
	 * Amplitude color map, null until getTablesCouleurs first builds it; later calls return this
	 * same node.
	 */
	private IRampColorMapNode ampColorMapNode = null;

	/**
	 * Time-of-flight color map, null until getTofColorMapNode first builds it.
	 */
	private IRampColorMapNode tofColorMapNode = null;

	/**
	 * Depth color map, null until getDepthColorMapNode first builds it.
	 */
	private IRampColorMapNode depthColorMapNode = null;
	
	/**
	 * Lock node handed to every RampColorMapImpactNode built here; the two shorter constructors
	 * set it to the factory's constant false.
	 */
	private final IRONode<Boolean> lockedColorMapNode;

	public IbstViewContextImpactChildPreferences(IIbstViewContextImpact viewContext)
	{
		// Binds the view to the global current salvo and to an external node fixed on the
		// numerization gate id.
		this(viewContext, DefaultContext.getGlobalContext().getCurrentRafaleNode(), NodeFactory.getInstance().<Integer>createExternalNode(ModelConstants.NUMERIZATION_GATE_ID));
	}

	public IbstViewContextImpactChildPreferences(IIbstViewContextImpact viewContext, RafaleNode rafaleNode, IRONode<Integer> porteIndexNode)
	{
		// Without a lock argument the color maps get the factory's constant false node.
		this(viewContext, NodeFactory.getInstance().getFalseConstNode(), rafaleNode, porteIndexNode);
	}

	public IbstViewContextImpactChildPreferences(IIbstViewContextImpact viewContext, IRONode<Boolean> lockedColorMapNode, RafaleNode rafaleNode, IRONode<Integer> porteIndexNode)
	{
		super(viewContext, rafaleNode, porteIndexNode);
		this.lockedColorMapNode = lockedColorMapNode;
	}

	@Override
	public IUnitNode getTofdUnitNode()
	{
		// A new TofdDepthImpactUnitNode is built on every non-prep-verif call, since this method
		// does not cache its result.
		if(isPrepVerif())
			return BasicImpactUnitNode.get(EnumUnit.MICROSECONDS);
		else
		{
			// The speed node is switched on an EnumTypeOnde value and takes the part's parametric
			// node and the salvo's emission transducer node.
			SwitchedNumberNode<EnumTypeOnde, Double> speedNode = new TofdSpecimenSpeedNode(getFacade().getImpactNode().getPrepVerifNode().getPieceNode().getPieceParametriqueNode(), rafaleNode.getTransducerEmissionNode());
			CalibrationTofdConvNode calibrationNode = rafaleNode.getCalibrationTirsNode().getCalibrationTofdConvNode();
			return new TofdDepthImpactUnitNode(getFacade().getPreferencesNode(), calibrationNode, speedNode);
		}
	}

	@Override
	public IUnitNode getDepthForAScanUnitNode()
	{
		// Order matters: Bart wins over everything. The TOFD branch tests the global model mode
		// rather than isPrepVerif(). The final branch reads the salvo property index and the gate
		// index at call time to fetch the soundpath unit.
		if(isBart())
		{
			return BasicImpactUnitNode.get(EnumUnit.MICROSECONDS);
		}
		else if(ImpactTools.isTOFDMode(rafaleNode.getValue()) && !DefaultContext.getGlobalContext().getModelModeNode().getValue().isPrepVerif())
		{
			return getTofdUnitNode();
		}
		else
		{
			return DefaultContext.getGlobalContext().getCursorNodeManager().getSoundpathUnitNode(rafaleNode.getPropertyIndexNode().getValue(), porteIndexNode.getValue());
		}
	}

	@Override
	public final IRampColorMapNode getTablesCouleurs()
	{
		// The source and shape are fixed at the first call, so a later change of Bart mode, salvo
		// or gate does not rebuild this node.
		if(ampColorMapNode==null)
			ampColorMapNode = builAmpColorMapNode();
		return ampColorMapNode;
	}

	@Override
	public final IRampColorMapNode getTofColorMapNode()
	{
		if(tofColorMapNode==null)
			tofColorMapNode = buildTofColorMapNode();
		return tofColorMapNode;
	}

	@Override
	public final IRampColorMapNode getDepthColorMapNode()
	{
		if(depthColorMapNode==null)
			depthColorMapNode = buildDepthColorMapNode();
		return depthColorMapNode;
	}

	private IRampColorMapNode builAmpColorMapNode()
	{
		boolean isTOFDModel = false;
		// An interruption while reading the source model is rethrown unchecked as
		// UnsupportedOperationException, so callers of getTablesCouleurs see no checked exception.
		try
		{
			isTOFDModel = getSourceNode().getInstance().getModel().isTOFDModel();
		}
		catch(InterruptedException e)
		{
			throw new UnsupportedOperationException(e);
		}

		ColorMapNode colorMapNode;
		// The amplitude map is chosen by Bart mode crossed with the TOFD flag. Outside Bart mode
		// it is read from the salvo palette entry at the salvo's property index.
		if(isBart())
		{
			if(isTOFDModel)
				colorMapNode = getFacade().getPreferencesNode().getTofdAmpColorMapNode();
			else
				colorMapNode = getFacade().getPreferencesNode().getAmpColorMapNode();
		}
		else
		{
			LayoutAcquisitionNode layoutAcquisitionNode = DefaultContext.getGlobalContext().getImpactNode().getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode();
			if(isTOFDModel)
				colorMapNode = layoutAcquisitionNode.getSalvoPaletteMapNode().getElementNodeAt(rafaleNode.getPropertyIndexNode().getValue()).getTofdAmpColorMapNode();
			else
				colorMapNode = layoutAcquisitionNode.getSalvoPaletteMapNode().getElementNodeAt(rafaleNode.getPropertyIndexNode().getValue()).getAmpColorMapNode();
		}

		// This node listens to the source node, and postProcessTransaction sets its value to an
		// interval from 0 up to the source's amplitude reference.
		IROValueNode<Interval> domainNode = new AROValueNode<Interval>()
		{
			{
				listenTo(IbstViewContextImpactChildPreferences.this.getSourceNode());
				cancelInstance();
			}

			@Override
			protected void postProcessTransaction() throws UnavailableValueException, InterruptedException
			{
				IIBSTSrc src = IbstViewContextImpactChildPreferences.this.getSourceNode().getInstance();
				changeCurrentValue(new Interval(0.0, src.getAmpReference()));
			}
		};
		// A TOFD model gets an antisymmetric ramp and the constant true node as the last argument.
		// Other models get a symmetric ramp and the lock node in both lock positions.
		if(isTOFDModel)
		{
			IValueNode<IRampColorMap.RampShape> rampeShapeNode = new ValueNode<IRampColorMap.RampShape>(IRampColorMap.RampShape.ANTISYMETRIC);
			return new RampColorMapImpactNode(colorMapNode, rampeShapeNode, domainNode, lockedColorMapNode, NodeFactory.getInstance().getTrueConstNode());
		}
		else
		{
			IValueNode<IRampColorMap.RampShape> rampeShapeNode = new ValueNode<IRampColorMap.RampShape>(IRampColorMap.RampShape.SYMETRIC);
			return new RampColorMapImpactNode(colorMapNode, rampeShapeNode, domainNode, lockedColorMapNode, lockedColorMapNode);
		}
	}

	/**
	 * Bart mode uses the preferences map. Outside Bart mode, FTP or ATFM scans still use the
	 * preferences map, and other scans use the gate palette entry at the salvo property index and
	 * the current gate index.
	 */
	private IRampColorMapNode buildTofColorMapNode()
	{
		ColorMapNode tofColorMapNode;
		if(isBart())
		{
			tofColorMapNode = getFacade().getPreferencesNode().getTofColorMapNode();
		}
		else
		{
			LayoutAcquisitionNode layoutAcquisitionNode = DefaultContext.getGlobalContext().getImpactNode().getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode();

			if(ImpactTools.isBalayageFTP(rafaleNode.getValue()) || ImpactTools.isBalayageATFM(rafaleNode.getValue()))
				tofColorMapNode = getFacade().getPreferencesNode().getTofColorMapNode();
			else
				tofColorMapNode = layoutAcquisitionNode.getGatePaletteMapNode().getElementNodeAt(rafaleNode.getPropertyIndexNode().getValue(), porteIndexNode.getValue()).getTofColorMapNode();
		}

		IROValueNode<Interval> domainNode = new AROValueNode<Interval>()
		{
			{
				listenTo(IbstViewContextImpactChildPreferences.this.getSourceNode());
				cancelInstance();
			}

			@Override
			protected void postProcessTransaction() throws UnavailableValueException, InterruptedException
			{
				IIBSTSrc src = IbstViewContextImpactChildPreferences.this.getSourceNode().getInstance();
				// The maximum reference time is passed as the first bound and the minimum as the
				// second, the same order the depth builder uses for its depth bounds.
				changeCurrentValue(new Interval(src.getTpsMaxReference(), src.getTpsMinReference()));
			}
		};
		IValueNode<IRampColorMap.RampShape> rampeShapeNode = new ValueNode<IRampColorMap.RampShape>(IRampColorMap.RampShape.LINEAR);
		return new RampColorMapImpactNode(tofColorMapNode, rampeShapeNode, domainNode, lockedColorMapNode, lockedColorMapNode);
	}

	/**
	 * Chooses the depth map the same way buildTofColorMapNode chooses the time-of-flight map,
	 * using the depth entries of the preferences and of the gate palette.
	 */
	private IRampColorMapNode buildDepthColorMapNode()
	{
		ColorMapNode depthColorMapNode;
		if(isBart())
		{
			depthColorMapNode = getFacade().getPreferencesNode().getDepthColorMapNode();
		}
		else
		{
			LayoutAcquisitionNode layoutAcquisitionNode = DefaultContext.getGlobalContext().getImpactNode().getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode();

			if(ImpactTools.isBalayageFTP(rafaleNode.getValue()) || ImpactTools.isBalayageATFM(rafaleNode.getValue()))
				depthColorMapNode = getFacade().getPreferencesNode().getDepthColorMapNode();
			else
				depthColorMapNode = layoutAcquisitionNode.getGatePaletteMapNode().getElementNodeAt(rafaleNode.getPropertyIndexNode().getValue(), porteIndexNode.getValue()).getDepthColorMapNode();
		}

		IROValueNode<Interval> domainNode = new AROValueNode<Interval>()
		{
			{
				listenTo(IbstViewContextImpactChildPreferences.this.getSourceNode());
				cancelInstance();
			}

			@Override
			protected void postProcessTransaction() throws UnavailableValueException, InterruptedException
			{
				IIBSTSrc src = IbstViewContextImpactChildPreferences.this.getSourceNode().getInstance();
				// The domain is taken from the source's user bounds reference, with the depth
				// maximum as the first bound and the depth minimum as the second.
				changeCurrentValue(new Interval(src.getUserBoundsReference().getDepthMax(), src.getUserBoundsReference().getDepthMin()));
			}
		};
		IValueNode<IRampColorMap.RampShape> rampeShapeNode = new ValueNode<IRampColorMap.RampShape>(IRampColorMap.RampShape.LINEAR);		
		return new RampColorMapImpactNode(depthColorMapNode, rampeShapeNode, domainNode, lockedColorMapNode, lockedColorMapNode);
	}
}
