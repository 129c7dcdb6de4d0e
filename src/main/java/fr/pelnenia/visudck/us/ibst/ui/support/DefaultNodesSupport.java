/*
 * Adapts a bound IIbstViewContext to INodesSupport: nearly every method forwards at call time to
 * the context method of the same name, so bindViewContext must run before any getter. The
 * exceptions are the two A-scan/F-scan supports, which are built lazily and cached. Each takes
 * this object as owner and a signal accessor that reads either getTirSignalNode or
 * getVoieSignalNode, and each is bound to its own sub-context of the view context.
 * getCoordSystemImmNode and getTagNode forward to context methods with different names, and the
 * two dimension-indexed getters assert a dimension from 0 to 3.
 */
package fr.pelnenia.visudck.us.ibst.ui.support;

import fr.pelnenia.civa.math.CoordSystemImm;
import fr.pelnenia.civavisu.base.data.ISignalInstance;
import fr.pelnenia.civavisu.core.data.curseur.IDoubleRangeNode;
import fr.pelnenia.civavisu.core.data.curseur.IDoubleRangeSetNode;
import fr.pelnenia.civavisu.core.graph.ctbl.IRampColorMapNode;
import fr.pelnenia.civavisu.core.util.IAxisTransform;
import fr.pelnenia.civavisu.src.ibst.IIBSTSrc;
import fr.pelnenia.civavisu.us.data.IPseudoSequence;
import fr.pelnenia.civavisu.us.ibst.session.IIbstViewContext;
import fr.pelnenia.civavisu.us.ibst.util.IIbstSubset;
import fr.pelnenia.common.util.units.IUnitNode;
import fr.pelnenia.visudck.us.ibst.data.IRayPath3DNode;
import fr.pelnenia.xtools.dn.IInstanceNode;
import fr.pelnenia.xtools.dn.IROValueNode;
import fr.pelnenia.xtools.dn.IValueNode;
import fr.pelnenia.xtools.dn.IValuedInstance;
import fr.pelnenia.xtools.dn.dbl.IDoubleNode;
import fr.pelnenia.xtools.dn.intg.IIntegerNode;
import fr.pelnenia.xtools.dn.propertyvaluenode.IPropertyValueNode;

public final class DefaultNodesSupport implements INodesSupport {

	/**
	 * Creates an unbound instance; every getter dereferences viewContext and throws
	 * NullPointerException until bindViewContext is called.
	 */
	public static DefaultNodesSupport build() {
		return new DefaultNodesSupport();
	}

	private DefaultNodesSupport() {
		super();
	}

	/**
	 * the view context
	 */
	private IIbstViewContext viewContext = null;

	/**
	 * Both stay null until first requested, and once built they are kept for the life of this
	 * object.
	 */
	private DefaultAscanFscanNodesSupport ascanFscanNodesSupport = null;
	private DefaultAscanFscanNodesSupport ascanFscanVoiesNodesSupport = null;

	/**
	 * lien avec le contexte de la vue
	 * 
	 * @param viewcontext
	 *            le context
	 */
	public void bindViewContext(final IIbstViewContext viewcontext) {
		// Only stores the reference. The cached A-scan/F-scan supports are not rebound here, so a
		// support built before a later rebinding keeps the sub-context it was given when it was
		// created.
		this.viewContext = viewcontext;
	}
	
	/**
	 * @return le node de la source associee au dataset
	 */
	@Override
	public IInstanceNode<IIBSTSrc> getSourceNode() {
		return this.viewContext.getSourceNode();
	}

	@Override
	public IIntegerNode[] getCurseurs() {
		// Returns the context's array as given; getCurseurEchantillon in the A-scan/F-scan
		// supports reads slot 4 of this array, and of getCurseurs2 for the second cursor.
		return this.viewContext.getCurseurs();
	}

	@Override
	public IIntegerNode[] getCurseurs2() {
		return this.viewContext.getCurseurs2();
	}

	@Override
	public IIntegerNode[] getRealCurseurs() {
		return this.viewContext.getRealCurseurs();
	}

	@Override
	public IIntegerNode[] getRealCurseurs2() {
		return this.viewContext.getRealCurseurs2();
	}

	@Override
	public IPropertyValueNode<Double> getProbeQteCurseur(final int qte) {
		return this.viewContext.getProbeQteCurseur(qte);
	}

	@Override
	public boolean isProbeQteCurseurInitialized(final int qte) {
		return this.viewContext.isProbeQteCurseurInitialized(qte);
	}

	@Override
	public IPropertyValueNode<Double> getProbe2QteCurseur(final int qte) {
		return this.viewContext.getProbe2QteCurseur(qte);
	}

	@Override
	public boolean isProbe2QteCurseurInitialized(final int qte) {
		return this.viewContext.isProbe2QteCurseurInitialized(qte);
	}

	/**
	 * Indexed by quantity; the A-scan/F-scan supports call this with 10 for getCurseurTemps and 12
	 * for getCurseurAmplitude.
	 */
	@Override
	public IValueNode<Double> getQteCurseur(final int qte) {
		return this.viewContext.getQteCurseur(qte);
	}

	@Override
	public IValueNode<Double> getQte2Curseur(final int qte) {
		return this.viewContext.getQte2Curseur(qte);
	}

	@Override
	public IUnitNode getBalayageUnitNode() {
		return this.viewContext.getBalayageUnitNode();
	}

	@Override
	public IUnitNode getIncrementUnitNode() {
		return this.viewContext.getIncrementUnitNode();
	}
	
	@Override
	public IUnitNode getNumSequenceUnitNode() {
		return this.viewContext.getNumSequenceUnitNode();
	}

	@Override
	public IUnitNode getNumTirUnitNode() {
		return this.viewContext.getNumTirUnitNode();
	}

	@Override
	public IUnitNode getNumVoieUnitNode() {
		return this.viewContext.getNumVoieUnitNode();
	}

	@Override
	public IUnitNode getFrequencyUnitNode() {
		return this.viewContext.getFrequencyUnitNode();
	}

	@Override
	public IUnitNode getAmpUnitNode() {
		return this.viewContext.getAmpUnitNode();
	}

	@Override
	public IDoubleNode getTimeOffsetNode() {
		return this.viewContext.getTimeOffsetNode();
	}

	@Override
	public IRampColorMapNode getTablesCouleurs() {
		return this.viewContext.getTablesCouleurs();
	}

	@Override
	public IRampColorMapNode getTofColorMapNode() {
		return this.viewContext.getTofColorMapNode();
	}

	@Override
	public IRampColorMapNode getDepthColorMapNode() {
		return this.viewContext.getDepthColorMapNode();
	}

	@Override
	public IDoubleNode getGainNode() {
		return this.viewContext.getGainNode();
	}

	/**
	 * The has flags are read from the context on each call, so they track whichever context is
	 * bound at that moment.
	 */
	@Override
	public boolean hasLignes() {
		return this.viewContext.hasLignes();
	}

	@Override
	public boolean hasRafales() {
		return this.viewContext.hasRafales();
	}

	@Override
	public boolean hasSequences() {
		return this.viewContext.hasSequences();
	}

	@Override
	public boolean hasTirs() {
		return this.viewContext.hasTirs();
	}

	@Override
	public boolean hasVoies() {
		return this.viewContext.hasVoies();
	}
	
	@Override
	public boolean hasRealLignes() {
		return this.viewContext.hasRealLignes();
	}

	@Override
	public boolean hasRealRafales() {
		return this.viewContext.hasRealRafales();
	}

	@Override
	public boolean hasRealSequences() {
		return this.viewContext.hasRealSequences();
	}

	@Override
	public boolean hasRealTirs() {
		return this.viewContext.hasRealTirs();
	}

	@Override
	public boolean hasSignals() {
		return this.viewContext.hasSignals();
	}

	@Override
	public boolean hasRayPath() {
		return this.viewContext.hasRayPath();
	}

	@Override
	public boolean hasAngle() {
		return this.viewContext.hasAngle();
	}

	@Override
	public IValueNode<Double> getDynamiqueNode() {
		return this.viewContext.getDynamiqueNode();
	}
	
	@Override
	public IInstanceNode<ISignalInstance> getTirSignalNode() {
		return this.viewContext.getTirSignalNode();
	}

	@Override
	public IInstanceNode<ISignalInstance> getTirSignal2Node() {
		return this.viewContext.getTirSignal2Node();
	}

	@Override
	public IInstanceNode<ISignalInstance> getVoieSignalNode() {
		return this.viewContext.getVoieSignalNode();
	}
	
	@Override
	public IInstanceNode<ISignalInstance> getVoieSignal2Node() {
		return this.viewContext.getVoieSignal2Node();
	}		

	@Override
	public IAscanFscanNodesSupport getAscanFscanNodesSupport() {
		// The first call builds the support with an accessor that calls getTirSignalNode each time
		// it is asked, so its signal follows this object's current context. It then binds the
		// support once to getAscanFscanSrcCtx, and later calls return the cached support.
		if(null == this.ascanFscanNodesSupport){
			this.ascanFscanNodesSupport = DefaultAscanFscanNodesSupport.build(this, new IAscanFscanNodesSupport.ISignalAccessor() {
				
				@Override
				public IInstanceNode<ISignalInstance> getSignalNode() {
					return DefaultNodesSupport.this.getTirSignalNode();
				}
			});
			// Binding has to follow build because the support's context-backed getters dereference
			// its context; the sub-context is read from the view context only at this point.
			this.ascanFscanNodesSupport.bindViewContext(this.viewContext.getAscanFscanSrcCtx());
		}
		return this.ascanFscanNodesSupport;
	}

	@Override
	public IAscanFscanNodesSupport getAscanFscanVoiesNodesSupport() {
		if(null == this.ascanFscanVoiesNodesSupport){
			// Same scheme as getAscanFscanNodesSupport, but with getVoieSignalNode as the signal
			// and getAscanFscanVoieSrcCtx as the context; the two supports are independent
			// objects.
			this.ascanFscanVoiesNodesSupport = DefaultAscanFscanNodesSupport.build(this, new IAscanFscanNodesSupport.ISignalAccessor() {
				
				@Override
				public IInstanceNode<ISignalInstance> getSignalNode() {
					return DefaultNodesSupport.this.getVoieSignalNode();
				}
			});
			this.ascanFscanVoiesNodesSupport.bindViewContext(this.viewContext.getAscanFscanVoieSrcCtx());
		}
		return this.ascanFscanVoiesNodesSupport;
	}
	
	/**
	 * unite du temps
	 * @return la node contenant l'unite
	 */
	@Override
	public IUnitNode getTempsUnitNode() {
		// Both A-scan/F-scan supports return this node, and getAmpUnitNode, from their own unit
		// getters. Their frequency unit comes from their sub-context, not from
		// getFrequencyUnitNode here.
		return this.viewContext.getTempsUnitNode();
	}

	/**
	 * unite du tofd
	 * @return la node contenant l'unite
	 */
	@Override
	public IUnitNode getTofdUnitNode() {
		return this.viewContext.getTofdUnitNode();
	}

	@Override
	public IUnitNode getXUnitNode() {
		return this.viewContext.getXUnitNode();
	}

	@Override
	public IUnitNode getYUnitNode() {
		return this.viewContext.getYUnitNode();
	}

	@Override
	public IUnitNode getZUnitNode() {
		return this.viewContext.getZUnitNode();
	}

	@Override
	public IUnitNode getRUnitNode() {
		return this.viewContext.getRUnitNode();
	}

	@Override
	public IUnitNode getThetaUnitNode() {
		return this.viewContext.getThetaUnitNode();
	}

	@Override
	public IUnitNode getDepthUnitNode() {
		return this.viewContext.getDepthUnitNode();
	}

	@Override
	public IUnitNode getDepthForAScanUnitNode(){
		return this.viewContext.getDepthForAScanUnitNode();		
	}

	@Override
	public IDoubleRangeNode getSignalLimits() {
		// Shared with both A-scan/F-scan supports, which return this range node from their own
		// getSignalLimits.
		return this.viewContext.getSignalLimits();
	}

	@Override
	public IROValueNode<Double> getAngleOfShotNode() {
		return this.viewContext.getAngleOfShotNode();
	}

	@Override
	public IDoubleRangeSetNode getQtesLimitsNode(){
		return this.viewContext.getQtesLimitsNode();
	}

	@Override
	public IInstanceNode<IPseudoSequence> getLignePSNode() {
		return this.viewContext.getLignePSNode();
	}

	@Override
	public IInstanceNode<IPseudoSequence> getRafalePSNode() {
		return this.viewContext.getRafalePSNode();
	}

	@Override
	public IInstanceNode<IPseudoSequence> getSequencePSNode() {
		return this.viewContext.getSequencePSNode();
	}

	@Override
	public IInstanceNode<IPseudoSequence> getTirPSNode() {
		return this.viewContext.getTirPSNode();
	}

	@Override
	public final IInstanceNode<IIbstSubset> getSubsetNode(int dim) {
		// The dimension must be 0 to 3, but the check runs only when Java assertions are enabled;
		// otherwise any value is forwarded to the context unchecked.
		assert ( dim == 0 ||
				 dim == 1 ||
				 dim == 2 ||
				 dim == 3 );
		return this.viewContext.getSubsetNode(dim);
	}

	@Override
	public IInstanceNode<IAxisTransform> getImageAxisTransformNode(int qte) {
		return this.viewContext.getImageAxisTransformNode(qte);
	}

	@Override
	public IRayPath3DNode getRayPath3DNode() {
		return this.viewContext.getRayPath3DNode();
	}

	@Override
	public IRayPath3DNode getRayPath3DNode2() {
		return this.viewContext.getRayPath3DNode2();
	}

	@Override
	public IInstanceNode<IValuedInstance<CoordSystemImm>> getCoordSystemImmNode(final int dim) {
		assert ( dim == 0 ||
				 dim == 1 ||
				 dim == 2 ||
				 dim == 3 );
		// Same 0-to-3 assertion; forwards to the context's getCoordSystemNode, whose name differs
		// from this method's.
		return this.viewContext.getCoordSystemNode(dim);
	}

	@Override
	public IROValueNode<String> getTagNode() {
		// Forwards to the context's getNameTagNode, not to a method named getTagNode.
		return this.viewContext.getNameTagNode();
	}

}
