/*
 * Provides the IBST view context for one source. The source node is built by an injected factory.
 * cloneViewContext creates a new context whose factory is cloned for a given gate id, and copies
 * the amplitude unit by name. Two cursor-quantity lists are each built lazily from the source
 * node's instance on first request. The time offset is a fresh node at 0, and the dynamic node is
 * NodeFactory's constant one-node.
 */
package fr.pelnenia.impact.imagerie.ibst;

import fr.pelnenia.civavisu.src.ibst.IIBSTSrc;
import fr.pelnenia.civavisu.src.ibst.IIBSTSrcNode;
import fr.pelnenia.civavisu.us.ibst.session.ARootIbstViewContext;
import fr.pelnenia.common.util.units.IUnit;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.xtools.dn.dbl.DoubleNode;
import fr.pelnenia.xtools.dn.dbl.IDoubleNode;
import fr.pelnenia.xtools.dn.propertyvaluenode.IPropertyValueNode;
import fr.pelnenia.xtools.dn.propertyvaluenode.PropertyValueNode;

import java.util.List;

/**
 * Vue Possede un source 
 * @see {@link ARootIbstViewContext}
 * @see {@link IIbstViewContextImpact}
 */
public class IbstViewContextImpact extends ARootIbstViewContext implements IIbstViewContextImpact {
	
	/**
	 * Creer une source
	 */
	private final ISrcNodeFactory srcNodeFactory ;
	
	
	public IbstViewContextImpact(final ISrcNodeFactory srcNodeFactory) {
		// The superclass receives a new default context, and each clone gets its own.
		super(new DefaultViewContextImpact());
		this.srcNodeFactory = srcNodeFactory;
	}

	
	protected final ISrcNodeFactory getSrcNodeFactory() {
		return this.srcNodeFactory;
	}
	
	/**
	 * Each list is filled by its own builder call, so the two probes never share node instances.
	 */
	private List<IPropertyValueNode<Double>> qteCurseurs;
	private List<IPropertyValueNode<Double>> qteCurseurs2;


	@Override
	protected IIBSTSrcNode buildSourceNodeIntern() {
		return getSrcNodeFactory().build();	
	}

	
	
	
	@Override
	public IIbstViewContextImpact cloneViewContext(int idPorte) {
		IIbstViewContextImpact clone = new IbstViewContextImpact(getSrcNodeFactory().cloneFactory(idPorte));
		// Only the amplitude unit's name is carried over to the clone, so it shows amplitudes in
		// the same unit. Other view state is not copied.
		clone.getAmpUnitNode().setUnit(getAmpUnitNode().getValue().getName());
		return clone;
	}

	
	
	/**
	 * Retourne le noeud de quantite du curseur d'indice qte, la liste etant construite a la premiere demande.
	 * @param qte indice du curseur
	 * @return le noeud de quantite, ou un noeud a 0 si absent
	 */
	protected IPropertyValueNode<Double> buildProbeQteCurseurs(int qte) {
		
		if (null == qteCurseurs) {
			try {
				// If interrupted while reading the source instance, the exception is rethrown
				// unchecked. The list stays null, so the next call tries again.
				qteCurseurs = ImpactQteCursorsBuilder.build(getSourceNode().getInstance());
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		// List.get throws for an index outside the list. A null entry is replaced by a new node at
		// 0 on each call, and that node is not stored.
		return qteCurseurs.get(qte) != null ? qteCurseurs.get(qte): new PropertyValueNode<>(Double.valueOf(0.0));
	}
	
	protected IPropertyValueNode<Double> buildProbe2QteCurseurs(int qte) {
		if (null == qteCurseurs2) {
			try {
				// Built the same way as qteCurseurs, but independently, on the first request for
				// the second probe.
				qteCurseurs2 = ImpactQteCursorsBuilder.build(getSourceNode().getInstance());
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		return qteCurseurs2.get(qte) != null ? qteCurseurs2.get(qte): new PropertyValueNode<>(Double.valueOf(0.0));
	}

	@Override
	public final IDoubleNode buildTimeOffset() {
		// Decalage du temps par defaut a 0
		return new DoubleNode(0.0);
	}
	

	@Override
	public IRONode<Double> getDynamicNode() {
		// Returns NodeFactory's shared constant node rather than a node owned by this context.
		return NodeFactory.getInstance().getOneConstNode();
	}


	@Override
	public void releaseResources() {
		throw new UnsupportedOperationException();
	}


	@Override
	public int getGateId() {
		throw new UnsupportedOperationException();
	}


	@Override
	public int getSalvoId() {
		throw new UnsupportedOperationException();
	}


	@Override
	public int getSkewId() {
		throw new UnsupportedOperationException();
	}

	

}
