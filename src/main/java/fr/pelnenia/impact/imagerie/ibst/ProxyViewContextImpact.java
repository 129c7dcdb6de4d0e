/*
 * Wraps another IIbstViewContextImpact and forwards most calls to it unchanged, while building and
 * caching its own cursor-related nodes on first use. Two parallel sets of per-quantity probe
 * nodes, each taken once from the wrapped context, feed two integer cursor arrays and two sets of
 * quantity value nodes. The cursors here are therefore new objects driven by the wrapped context's
 * probe values. Pseudo-sequence nodes and a limited view context are derived from the first cursor
 * array. Caches are plain fields filled after a null check, with no locking, and a few getters
 * throw UnsupportedOperationException instead of delegating.
 */
package fr.pelnenia.impact.imagerie.ibst;

import fr.pelnenia.civavisu.base.data.ISignalNode;
import fr.pelnenia.civavisu.base.ui.IAscanFscanContext;
import fr.pelnenia.civavisu.core.data.curseur.ICoordSystemNode;
import fr.pelnenia.civavisu.core.data.curseur.IDoubleRangeNode;
import fr.pelnenia.civavisu.core.data.curseur.IDoubleRangeSetNode;
import fr.pelnenia.civavisu.core.graph.ctbl.IRampColorMapNode;
import fr.pelnenia.civavisu.core.util.IAxisTransform;
import fr.pelnenia.civavisu.core.util.contrib.Contributor;
import fr.pelnenia.civavisu.core.util.contrib.v3d.V3DManagerNode;
import fr.pelnenia.civavisu.src.ibst.EIbstCoordinateSystem;
import fr.pelnenia.civavisu.src.ibst.EPlan;
import fr.pelnenia.civavisu.src.ibst.IIBSTSrc;
import fr.pelnenia.civavisu.src.ibst.IIBSTSrcNode;
import fr.pelnenia.civavisu.src.ibst.calib.IIbstCalibrationNode;
import fr.pelnenia.civavisu.src.ibst.calib.IbstSrcCalibration;
import fr.pelnenia.civavisu.us.data.IPseudoSequenceNode;
import fr.pelnenia.civavisu.us.data.IPseudoSequenceSerie;
import fr.pelnenia.civavisu.us.ibst.data.EchCurseur;
import fr.pelnenia.civavisu.us.ibst.data.LigneCurseur;
import fr.pelnenia.civavisu.us.ibst.data.LignePSNode;
import fr.pelnenia.civavisu.us.ibst.data.RafaleCurseur;
import fr.pelnenia.civavisu.us.ibst.data.RafalePSNode;
import fr.pelnenia.civavisu.us.ibst.data.RefBalayageGridNode;
import fr.pelnenia.civavisu.us.ibst.data.RefIncrementGridNode;
import fr.pelnenia.civavisu.us.ibst.data.RefNumSeqGridNode;
import fr.pelnenia.civavisu.us.ibst.data.RefNumTirGridNode;
import fr.pelnenia.civavisu.us.ibst.data.RefTpsGridNode;
import fr.pelnenia.civavisu.us.ibst.data.SequenceCurseur;
import fr.pelnenia.civavisu.us.ibst.data.SequencePSNode;
import fr.pelnenia.civavisu.us.ibst.data.TirCurseur;
import fr.pelnenia.civavisu.us.ibst.data.TirPSNode;
import fr.pelnenia.civavisu.us.ibst.data.VoiesCurseur;
import fr.pelnenia.civavisu.us.ibst.data.domains.EFixedCursorID;
import fr.pelnenia.civavisu.us.ibst.session.IIbstViewContext;
import fr.pelnenia.civavisu.us.ibst.ui.zoom.IbstLocalLimitViewContext;
import fr.pelnenia.civavisu.us.ibst.util.IIbstSubset;
import fr.pelnenia.common.util.units.AUnitNode;
import fr.pelnenia.common.util.units.IUnitNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.visudck.core.data.CursorStateNode;
import fr.pelnenia.visudck.us.ibst.data.RayPath3DNode;
import fr.pelnenia.xtools.dn.IDataNode;
import fr.pelnenia.xtools.dn.IInstanceNode;
import fr.pelnenia.xtools.dn.IROValueNode;
import fr.pelnenia.xtools.dn.IValueNode;
import fr.pelnenia.xtools.dn.dbl.DoubleNode;
import fr.pelnenia.xtools.dn.dbl.IDoubleNode;
import fr.pelnenia.xtools.dn.intg.IIntegerNode;
import fr.pelnenia.xtools.dn.name.IDefaultValueStringNode;
import fr.pelnenia.xtools.dn.propertyvaluenode.IPropertyValueNode;
import fr.pelnenia.xtools.geom.g2d.RectangularArea;
import fr.pelnenia.xtools.srv.IServiceProvider;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Subclasses can replace any protected build method to change how a node is made, while the
 * matching final getter still caches that result once.
 */
public class ProxyViewContextImpact implements IIbstViewContextImpact {

	/**
	 * Target of every delegating method; it is never null-checked, so a null passed to the
	 * constructor fails on the first forwarded call.
	 */
	private final IIbstViewContextImpact viewContext;
	/**
	 * Built on the first getCurseurs() call and then returned as the same array instance every
	 * time.
	 */
	private IIntegerNode[] cursorNodes = null;
	/**
	 * getCurseurs2() hands out shallow copies of this array, so callers cannot replace its slots,
	 * though the cursor objects inside are shared.
	 */
	private IIntegerNode[] cursor2Nodes = null;
	/**
	 * Slots are indexed by quantity number 0 to 23, and a null slot means not built yet; an index
	 * outside that range makes List.get throw IndexOutOfBoundsException.
	 */
	private final List<IValueNode<Double>> qteCursorNodes = new ArrayList<>(Collections.nCopies(24, (IValueNode<Double>) null));
	private final List<IValueNode<Double>> qteCursor2Nodes = new ArrayList<>(Collections.nCopies(24, (IValueNode<Double>) null));
	/**
	 * Probe nodes as returned by the wrapped context, cached per quantity; the cursor arrays and
	 * quantity value nodes are built from these.
	 */
	private final List<IPropertyValueNode<Double>> probeQteCursorNodes = new ArrayList<>(Collections.nCopies(24, (IPropertyValueNode<Double>) null));
	private final List<IPropertyValueNode<Double>> probeQteCursor2Nodes= new ArrayList<>(Collections.nCopies(24, (IPropertyValueNode<Double>) null));
	/**
	 * Each pseudo-sequence node is built on first request from the first cursor array.
	 */
	private IPseudoSequenceNode ligPSNode = null;
	private IPseudoSequenceNode rafPSNode = null;
	private IPseudoSequenceNode seqPSNode = null;
	private IPseudoSequenceNode tirPSNode= null;
	private IIbstViewContext limitedViewCtx = null;

	public ProxyViewContextImpact(IIbstViewContextImpact viewContext) {
		this.viewContext = viewContext;
	}

	@Override
	public int getSkewId() {
		return viewContext.getSkewId();
	}

	@Override
	public int getGateId() {
		return viewContext.getGateId();
	}

	@Override
	public int getSalvoId() {
		return viewContext.getSalvoId();
	}

	@Override
	public IDefaultValueStringNode getNameNode() {
		return viewContext.getNameNode();
	}

	/**
	 * Clones the wrapped context, not this proxy, so the result carries none of the nodes cached
	 * here.
	 */
	@Override
	public IIbstViewContextImpact cloneViewContext(int idPorte) {
		return viewContext.cloneViewContext(idPorte);
	}

	@Override
	public final IPropertyValueNode<Double> getProbeQteCurseur(int qte) {
		// If the builder returns null, the slot stays empty, so the next call asks again and
		// isProbeQteCurseurInitialized keeps reporting false.
		if (probeQteCursorNodes.get(qte) == null) {
			probeQteCursorNodes.set(qte, buildProbeQteCurseur(qte));
		}
		return probeQteCursorNodes.get(qte);
	}

	@Override
	public boolean isProbeQteCurseurInitialized(int qte) {
		return probeQteCursorNodes.get(qte) != null;
	}

	/**
	 * The default builder takes the wrapped context's own probe node, so both contexts share one
	 * probe object per quantity.
	 */
	protected IPropertyValueNode<Double> buildProbeQteCurseur(int qte) {
		return viewContext.getProbeQteCurseur(qte);
	}

	@Override
	public final IPropertyValueNode<Double> getProbe2QteCurseur(int qte) {
		if (probeQteCursor2Nodes.get(qte) == null) {
			probeQteCursor2Nodes.set(qte, buildProbe2QteCurseur(qte));
		}
		return probeQteCursor2Nodes.get(qte);
	}

	@Override
	public boolean isProbe2QteCurseurInitialized(int qte) {
		return probeQteCursor2Nodes.get(qte) != null;
	}

	protected IPropertyValueNode<Double> buildProbe2QteCurseur(int qte) {
		return viewContext.getProbe2QteCurseur(qte);
	}

	@Override
	public final IIntegerNode[] getCurseurs() {
		// Returns the cached array itself, so a caller writing into it changes what every later
		// caller sees.
		if (cursorNodes != null) {
			return cursorNodes;
		}
		cursorNodes = buildCursorNodes(getSourceNode());
		return cursorNodes;
	}

	@Override
	public final IIntegerNode[] getCurseurs2() {
		if (cursor2Nodes != null) {
			// clone() copies only the array; the IIntegerNode elements are the same objects on
			// every call.
			return cursor2Nodes.clone();
		}
		cursor2Nodes = buildCursor2Nodes(getSourceNode());
		return cursor2Nodes.clone();
	}

	/**
	 * Slot order matters: slot 1 takes slot 0 as an argument and slot 5 takes slots 0 to 3, so
	 * those must be built first. Slots 0 to 5 use probe quantities 6, 7, 2, 3, 10 and 4.
	 */
	protected IIntegerNode[] buildCursorNodes(IIBSTSrcNode srcNode) {
		IIntegerNode[] cursorNodes = new IIntegerNode[6];
		cursorNodes[0] = new LigneCurseur(getProbeQteCurseur(6), srcNode);
		cursorNodes[1] = new RafaleCurseur(getProbeQteCurseur(7), srcNode, cursorNodes[0]);
		cursorNodes[2] = new SequenceCurseur(getProbeQteCurseur(2), srcNode);
		cursorNodes[3] = new TirCurseur(getProbeQteCurseur(3), srcNode);
		cursorNodes[4] = new EchCurseur(getProbeQteCurseur(10), srcNode);
		// Without channels slot 5 stays null, so callers must null-check index 5; the check runs
		// only at build time, so a cached array never gains slot 5 later.
		if (hasVoies()) {
			cursorNodes[5] = new VoiesCurseur(getProbeQteCurseur(4), srcNode, cursorNodes[0], cursorNodes[1], cursorNodes[2], cursorNodes[3]);
		}
		return cursorNodes;
	}

	/**
	 * Same layout and order as buildCursorNodes but driven by the second probe set, so the two
	 * arrays share no cursor objects.
	 */
	protected  IIntegerNode[] buildCursor2Nodes(IIBSTSrcNode srcNode) {
		IIntegerNode[] cursorNodes = new IIntegerNode[6];
		cursorNodes[0] = new LigneCurseur(getProbe2QteCurseur(6), srcNode);
		cursorNodes[1] = new RafaleCurseur(getProbe2QteCurseur(7), srcNode, cursorNodes[0]);
		cursorNodes[2] = new SequenceCurseur(getProbe2QteCurseur(2), srcNode);
		cursorNodes[3] = new TirCurseur(getProbe2QteCurseur(3), srcNode);
		cursorNodes[4] = new EchCurseur(getProbe2QteCurseur(10), srcNode);
		if (hasVoies()) {
			cursorNodes[5] = new VoiesCurseur(getProbe2QteCurseur(4), srcNode, cursorNodes[0], cursorNodes[1], cursorNodes[2], cursorNodes[3]);
		}
		return cursorNodes;
	}

	/**
	 * Delegates to the wrapped context rather than returning the arrays built locally by
	 * getCurseurs.
	 */
	@Override
	public IIntegerNode[] getRealCurseurs() {
		return viewContext.getRealCurseurs();
	}

	@Override
	public IIntegerNode[] getRealCurseurs2() {
		return viewContext.getRealCurseurs2();
	}

	@Override
	public final IValueNode<Double> getQteCurseur(int qte) {
		// With the default builders the result is never null, so the slot is filled on the first
		// call for any quantity.
		if (qteCursorNodes.get(qte) == null) {
			qteCursorNodes.set(qte, buildQteCursorNode(qte));
		}
		return qteCursorNodes.get(qte);
	}

	protected IValueNode<Double> buildQteCursorNode(int qte) {
		// Uses the first-set probe node for this quantity.
		return buildQteCursorNode(getProbeQteCurseur(qte), qte);
	}

	@Override
	public final IValueNode<Double> getQte2Curseur(int qte) {
		if (qteCursor2Nodes.get(qte) == null) {
			qteCursor2Nodes.set(qte, buildQteCursor2Node(qte));
		}
		return qteCursor2Nodes.get(qte);
	}

	protected IValueNode<Double> buildQteCursor2Node(int qte) {
		// Uses the second-set probe node for this quantity but goes through the same switch as the
		// first set.
		return buildQteCursorNode(getProbe2QteCurseur(qte), qte);
	}

	private IValueNode<Double> buildQteCursorNode(IPropertyValueNode<Double> probeQteCursorNode, int qte) {
		// A missing source node throws NullPointerException here because getInstance is called
		// before the switch; a null instance is allowed and leaves the defaults below.
		IIBSTSrcNode srcNode = getSourceNode();
		IIBSTSrc src = srcNode.getInstance();
		IValueNode<Double> qteCurseur = null;
		double val = 0;
		// Grid quantities get a reference grid node, geometric ones a fixed default value
		Object node = switch (qte) {
		case 2 -> new RefNumSeqGridNode(probeQteCursorNode, srcNode);
		case 3 -> new RefNumTirGridNode(probeQteCursorNode, srcNode);
		case 6 -> new RefIncrementGridNode(probeQteCursorNode, srcNode);
		// Case 7 also needs the line cursor, so its first use builds the whole first cursor array
		// through getCurseurs(), including its probe nodes, as a side effect; this holds when
		// building the second set too.
		case 7 -> new RefBalayageGridNode(getCurseurs()[0], probeQteCursorNode, srcNode);
		case 10 -> new RefTpsGridNode(probeQteCursorNode, srcNode);
		case 17 -> {
			// The x centre is used only when the radius is NaN or infinite; a finite radius or a
			// missing source leaves 0. An interrupted getUserBounds is rethrown as an unchecked
			// RuntimeException.
			if (src != null && !Double.isFinite(src.getGeomCylRadius())) {
				try {
					val = src.getUserBounds().getDx().getCenterValue();
				} catch (InterruptedException e) {
					throw new RuntimeException(e);
				}
			}
			yield new DoubleNode(val);
		}
		case 18 -> {
			// Unlike cases 17 and 19, the y centre is used whenever a source exists, with no
			// radius check.
			if (src != null) {
				try {
					val = src.getUserBounds().getDy().getCenterValue();
				} catch (InterruptedException e) {
					throw new RuntimeException(e);
				}
			}
			yield new DoubleNode(val);
		}
		case 19 -> {
			// Same rule as case 17, applied to the z bounds.
			if (src != null && !Double.isFinite(src.getGeomCylRadius())) {
				try {
					val = src.getUserBounds().getDz().getCenterValue();
				} catch (InterruptedException e) {
					throw new RuntimeException(e);
				}
			}
			yield new DoubleNode(val);
		}
		case 20 -> {
			// Starts at 1 for the no-source case; otherwise it becomes half the maximum of the Dr
			// range, so a maximum of 50 gives 25.
			val = 1.;
			if (src != null) {
				try {
					val = src.getUserBounds().getDr().getMax()/2;
				} catch (InterruptedException e) {
					throw new RuntimeException(e);
				}
			}
			yield new DoubleNode(val);
		}
		// Fixed at pi/4, about 0.785, regardless of the source.
		case 22 -> new DoubleNode(Math.PI/4);
		// Any other quantity uses the probe node directly as its value node, so for that index
		// both caches hold the same object.
		default -> probeQteCursorNode;
		};
		// Only the default branch can yield null, when the probe node is null; a zero-valued
		// DoubleNode keeps the result non-null.
		if (node == null) {
			node = new DoubleNode(0.);
		}
		// At runtime only IValueNode is checked, not the Double argument, so a probe node that is
		// not an IValueNode throws ClassCastException here.
		return (IValueNode<Double>) node;
	}

	@Override
	public boolean hasLignes() {
		return viewContext.hasLignes();
	}

	@Override
	public boolean hasRealLignes() {
		return viewContext.hasRealLignes();
	}

	@Override
	public boolean hasRafales() {
		return viewContext.hasRafales();
	}

	@Override
	public boolean hasRealRafales() {
		return viewContext.hasRealRafales();
	}

	@Override
	public boolean hasSequences() {
		return viewContext.hasSequences();
	}

	@Override
	public boolean hasRealSequences() {
		return viewContext.hasRealSequences();
	}

	@Override
	public boolean hasTirs() {
		return viewContext.hasTirs();
	}

	@Override
	public boolean hasRealTirs() {
		return viewContext.hasRealTirs();
	}

	@Override
	public boolean hasSignals() {
		return viewContext.hasSignals();
	}

	@Override
	public boolean hasVoies() {
		return viewContext.hasVoies();
	}

	@Override
	public boolean hasRayPath() {
		return viewContext.hasRayPath();
	}

	@Override
	public boolean hasAngle() {
		return viewContext.hasAngle();
	}

	@Override
	public IUnitNode getIncrementUnitNode() {
		return viewContext.getIncrementUnitNode();
	}

	@Override
	public IUnitNode getBalayageUnitNode() {
		return viewContext.getBalayageUnitNode();
	}

	@Override
	public IUnitNode getNumSequenceUnitNode() {
		return viewContext.getNumSequenceUnitNode();
	}

	@Override
	public IIBSTSrcNode getSourceNode() {
		// Every build method reads the source through this call, so a subclass overriding it
		// changes which source new cursors and grid nodes bind to.
		return viewContext.getSourceNode();
	}

	@Override
	public final IIbstViewContext getLimitedViewContext() {
		// Built once on first use. The anonymous subclass builds its own cursor arrays from this
		// proxy's first and second probe cursors.
		if (limitedViewCtx == null) {
			limitedViewCtx = buildLimitedViewContext();
		}
		return limitedViewCtx;
	}

	/**
	 * Each call makes a new anonymous context; getLimitedViewContext keeps only the first.
	 */
	protected IbstLocalLimitViewContext buildLimitedViewContext() {
		return new IbstLocalLimitViewContext(this) {
			@Override
			protected IIntegerNode[] buildCurseurs() {
				// Builds a fresh array on every call instead of reusing cursorNodes, though the
				// probe nodes behind it are the cached first-set ones.
				return ProxyViewContextImpact.this.buildCursorNodes(getSourceNode());
			}

			@Override
			protected IIntegerNode[] buildCurseurs2() {
				// Uses buildCursor2Nodes, the second probe set. The limited context therefore
				// gets fresh cursor objects that are driven by the same probe values as cursor
				// set 2.
				return ProxyViewContextImpact.this.buildCursor2Nodes(getSourceNode());
			}
		};
	}
	
	@Override
	public IDoubleRangeSetNode getQtesLimitsNode() {
		return viewContext.getQtesLimitsNode();
	}

	@Override
	public IDoubleRangeSetNode getDimLimitsNode() {
		return viewContext.getDimLimitsNode();
	}

	@Override
	public IAscanFscanContext getAscanFscanSrcCtx() {
		return viewContext.getAscanFscanSrcCtx();
	}

	@Override
	public IAscanFscanContext getAscanFscanVoieSrcCtx() {
		return viewContext.getAscanFscanVoieSrcCtx();
	}

	@Override
	public IUnitNode getNumTirUnitNode() {
		return viewContext.getNumTirUnitNode();
	}

	@Override
	public IUnitNode getNumVoieUnitNode() {
		return viewContext.getNumVoieUnitNode();
	}

	@Override
	public IUnitNode getTempsUnitNode() {
		return viewContext.getTempsUnitNode();
	}

	@Override
	public final IPseudoSequenceNode getLignePSNode() {
		if (ligPSNode == null) {
			ligPSNode = buildLignePSNode();
		}
		return ligPSNode;
	}

	protected IPseudoSequenceNode buildLignePSNode() {
		// Passes the quantity-7 value node in place of cursors 0 and 1, plus cursors 2 and 3;
		// getQteCurseur(7) may itself build the first cursor array.
		IIntegerNode[] cursorNodes = getCurseurs();
		IIBSTSrcNode srcNode = getSourceNode();
		return new LignePSNode(srcNode, getQteCurseur(7), cursorNodes[2], cursorNodes[3]);
	}

	@Override
	public final IPseudoSequenceNode getRafalePSNode() {
		if (rafPSNode == null) {
			rafPSNode = buildRafalePSNode();
		}
		return rafPSNode;
	}

	protected IPseudoSequenceNode buildRafalePSNode() {
		// Passes cursors 0, 2 and 3, leaving out index 1.
		IIntegerNode[] cursorNodes = getCurseurs();
		IIBSTSrcNode srcNode = getSourceNode();
		return new RafalePSNode(srcNode, cursorNodes[0], cursorNodes[2], cursorNodes[3]);
	}

	@Override
	public final IPseudoSequenceNode getSequencePSNode() {
		if (seqPSNode == null) {
			seqPSNode = buildSequencePSNode();
		}
		return seqPSNode;
	}

	protected IPseudoSequenceNode buildSequencePSNode() {
		// Passes cursors 0, 1 and 3, leaving out index 2.
		IIntegerNode[] cursorNodes = getCurseurs();
		IIBSTSrcNode srcNode = getSourceNode();
		return new SequencePSNode(srcNode, cursorNodes[0], cursorNodes[1], cursorNodes[3]);
	}

	@Override
	public final IPseudoSequenceNode getTirPSNode() {
		if (tirPSNode == null) {
			tirPSNode = buildTirPSNode();
		}
		return tirPSNode;
	}

	protected IPseudoSequenceNode buildTirPSNode() {
		// Passes cursors 0, 1 and 2, leaving out index 3.
		IIntegerNode[] curseurs= getCurseurs();
		IIBSTSrcNode srcNode = getSourceNode();
		return new TirPSNode(srcNode, curseurs[0], curseurs[1], curseurs[2]);
	}

	@Override
	public IUnitNode getXUnitNode() {
		return viewContext.getXUnitNode();
	}

	@Override
	public IUnitNode getYUnitNode() {
		return viewContext.getYUnitNode();
	}

	@Override
	public IUnitNode getZUnitNode() {
		return viewContext.getZUnitNode();
	}

	@Override
	public IUnitNode getDepthUnitNode() {
		return viewContext.getDepthUnitNode();
	}

	@Override
	public IUnitNode getDepthForAScanUnitNode() {
		return viewContext.getDepthForAScanUnitNode();
	}

	@Override
	public IROValueNode<Double> getAngleOfShotNode() {
		return viewContext.getAngleOfShotNode();
	}

	@Override
	public IInstanceNode<IPseudoSequenceSerie> getTirSeqPSSerieNode() {
		return viewContext.getTirSeqPSSerieNode();
	}

	@Override
	public ISignalNode getTirSignalNode() {
		return viewContext.getTirSignalNode();
	}

	@Override
	public ISignalNode getVoieSignalNode() {
		return viewContext.getVoieSignalNode();
	}

	@Override
	public IDoubleRangeNode getSignalLimits() {
		return viewContext.getSignalLimits();
	}

	@Override
	public ICoordSystemNode getCoordSystemNode(int dim) {
		return viewContext.getCoordSystemNode(dim);
	}

	@Override
	public IRampColorMapNode getTablesCouleurs() {
		return viewContext.getTablesCouleurs();
	}

	@Override
	public IRampColorMapNode getDepthColorMapNode() {
		return viewContext.getDepthColorMapNode();
	}

	@Override
	public IRampColorMapNode getTofColorMapNode() {
		return viewContext.getTofColorMapNode();
	}

	@Override
	public AUnitNode getFrequencyUnitNode() {
		return viewContext.getFrequencyUnitNode();
	}

	@Override
	public AUnitNode getAmpUnitNode() {
		return viewContext.getAmpUnitNode();
	}

	@Override
	public IROValueNode<Double> getAmpRefNode() {
		return viewContext.getAmpRefNode();
	}

	@Override
	public IDoubleNode getGainNode() {
		return viewContext.getGainNode();
	}

	@Override
	public IValueNode<Double> getDynamiqueNode() {
		return viewContext.getDynamiqueNode();
	}

	@Override
	public IIntegerNode[] getModelCurseurs() {
		return viewContext.getModelCurseurs();
	}

	@Override
	public boolean isConcat() {
		return viewContext.isConcat();
	}

	@Override
	public IDoubleNode getTimeOffsetNode() {
		return viewContext.getTimeOffsetNode();
	}

	@Override
	public IInstanceNode<IAxisTransform> getImageAxisTransformNode(int qte) {
		return viewContext.getImageAxisTransformNode(qte);
	}

	@Override
	public IInstanceNode<IIbstSubset> getSubsetNode(int dim) {
		return viewContext.getSubsetNode(dim);
	}

	@Override
	public IServiceProvider getExternalServicesProvider() {
		return viewContext.getExternalServicesProvider();
	}

	@Override
	public IIbstViewContext getChannelsViewContext() {
		return viewContext.getChannelsViewContext();
	}

	@Override
	public IROValueNode<String> getNameTagNode() {
		return viewContext.getNameTagNode();
	}

	@Override
	public IValueNode<String> getDataTypeNameNode() {
		return viewContext.getDataTypeNameNode();
	}

	@Override
	public IValueNode<String> getCommentNode() {
		return viewContext.getCommentNode();
	}

	@Override
	public boolean isSimulatedData() {
		return viewContext.isSimulatedData();
	}

	@Override
	public IValueNode<Boolean> isFscanCursorsVisibleNode() {
		return viewContext.isFscanCursorsVisibleNode();
	}

	@Override
	public void setFscanCursorsVisible(Object parent, boolean visible) {
		viewContext.setFscanCursorsVisible(parent, visible);
	}

	@Override
	public DoubleNode getSeuilAlgoProjNode() {
		return viewContext.getSeuilAlgoProjNode();
	}

	@Override
	public RayPath3DNode getRayPath3DNode() {
		return viewContext.getRayPath3DNode();
	}

	@Override
	public RayPath3DNode getRayPath3DNode2() {
		return viewContext.getRayPath3DNode2();
	}

	@Override
	public CursorStateNode getCursorStateNode() {
		return viewContext.getCursorStateNode();
	}

	@Override
	public IValueNode<Boolean> getUseCalibrationNode() {
		return viewContext.getUseCalibrationNode();
	}

	@Override
	public IValueNode<IbstSrcCalibration> getCalibrationNode() {
		return viewContext.getCalibrationNode();
	}

	@Override
	public IIbstCalibrationNode getLocalCalibrationNode() {
		return viewContext.getLocalCalibrationNode();
	}

	@Override
	public IIbstCalibrationNode getDefaultCalibrationNode() {
		return viewContext.getDefaultCalibrationNode();
	}

	@Override
	public IDoubleNode getSectionThicknessNode(int axis) {
		return viewContext.getSectionThicknessNode(axis);
	}

	@Override
	public IDataNode getContextChangedNode() {
		return viewContext.getContextChangedNode();
	}

	@Override
	public IROValueNode<RectangularArea> getExternalBoundsNode(int[] axisQtes) {
		return viewContext.getExternalBoundsNode(axisQtes);
	}

	@Override
	public Contributor getV3DContributor() {
		return viewContext.getV3DContributor();
	}

	@Override
	public V3DManagerNode getV3DManager() {
		return viewContext.getV3DManager();
	}

	@Override
	public IValueNode<EPlan> getPlanNode(int dimNappe) {
		return viewContext.getPlanNode(dimNappe);
	}

	@Override
	public IValueNode<EIbstCoordinateSystem> getCoordinateSystemNode(int dimNappe) {
		return viewContext.getCoordinateSystemNode(dimNappe);
	}

	@Override
	public ICoordSystemNode getCoordSystemForV3DNode(int dim) {
		return viewContext.getCoordSystemForV3DNode(dim);
	}

	@Override
	public ISignalNode getTirSignal2Node() {
		return viewContext.getTirSignal2Node();
	}

	@Override
	public ISignalNode getVoieSignal2Node() {
		return viewContext.getVoieSignal2Node();
	}

	@Override
	public Contributor getGrObjContributor() {
		return viewContext.getGrObjContributor();
	}

	@Override
	public IValueNode<Boolean> areCursorsSpecimenAndIndexLinkedNode() {
		// This getter and the fixed-cursor getters below throw UnsupportedOperationException
		// instead of delegating, so callers must not use them on this proxy.
		throw new UnsupportedOperationException();
	}

	@Override
	public IValueNode<EFixedCursorID> getIncMecFixedNode() {
		throw new UnsupportedOperationException();
	}

	@Override
	public IValueNode<EFixedCursorID> getBalMecFixedNode() {
		throw new UnsupportedOperationException();
	}

	@Override
	public IValueNode<EFixedCursorID> getBalElecFixedNode() {
		throw new UnsupportedOperationException();
	}

	@Override
	public IValueNode<EFixedCursorID> getTirFixedNode() {
		throw new UnsupportedOperationException();
	}

	@Override
	public IUnitNode getTofdUnitNode() {
		return viewContext.getTofdUnitNode();
	}

	@Override
	public IUnitNode getRUnitNode() {
		// The R and theta unit getters are not forwarded either and always throw.
		throw new UnsupportedOperationException();
	}

	@Override
	public IUnitNode getThetaUnitNode() {
		throw new UnsupportedOperationException();
	}

	@Override
	public IRONode<Double> getDynamicNode() {
		// Answers with NodeFactory's shared constant node instead of asking the wrapped context.
		return NodeFactory.getInstance().getOneConstNode();
	}

	@Override
	public void releaseResources() {
		// Only the wrapped context is released; the nodes cached in this proxy keep their
		// references.
		viewContext.releaseResources();
	}

	
}
