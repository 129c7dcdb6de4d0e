/*
 * Builds a new ROI context whose per-axis quantity contexts and domain definition are wrapped in
 * nodes driven by a Boolean frozen-state node, starting from an existing context. The public entry
 * points fill in defaults (a constant false state, the source's view context). The main overload
 * then builds fresh quantity contexts through RoiHelper, copies the current status, activity,
 * interval and cursor values into them and wraps them. It then picks one of three private builders
 * by the source context type. Each builder creates a FreezableDomainDefinitionNode and hands
 * everything to the matching factory, and that node mixes a construction-time snapshot of the
 * domain definition with its live value.
 */
package fr.pelnenia.civavisu.us.ibst.roi.session;

import fr.pelnenia.ceaaccess.us.ADomainDefinition;
import fr.pelnenia.ceaaccess.us.IDomainDefinition;
import fr.pelnenia.civa.math.CoordSystemImm;
import fr.pelnenia.civavisu.core.roi.data.IQtyContext;
import fr.pelnenia.civavisu.us.data.roi.IbstQtiesGlobalContext;
import fr.pelnenia.civavisu.us.data.roi.IbstQtyContext;
import fr.pelnenia.civavisu.us.ibst.data.axis.EIbstAxis;
import fr.pelnenia.civavisu.us.ibst.roi.RoiHelper;
import fr.pelnenia.civavisu.us.ibst.session.IIbstViewContext;
import fr.pelnenia.visudck.core.graph.roi.IRoiInstance;
import fr.pelnenia.visudck.core.graph.roi.IRoiNodeAccessor;
import fr.pelnenia.visudck.us.ibst.ui.EIbstTypeView;
import fr.pelnenia.visudck.us.ibst.ui.support.NodesSupport;
import fr.pelnenia.xtools.dn.AInstanceNode;
import fr.pelnenia.xtools.dn.ConstInstanceNode;
import fr.pelnenia.xtools.dn.ConstValueNode;
import fr.pelnenia.xtools.dn.FreezableInstanceNode;
import fr.pelnenia.xtools.dn.FreezableValueNode;
import fr.pelnenia.xtools.dn.IInstanceNode;
import fr.pelnenia.xtools.dn.IROValueNode;
import fr.pelnenia.xtools.dn.IValueNode;
import fr.pelnenia.xtools.dn.IValuedInstance;
import fr.pelnenia.xtools.dn.UnavailableInstanceException;
import fr.pelnenia.xtools.dn.ValueNode;
import fr.pelnenia.xtools.geom.g1d.Interval;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

/**
 * Tools to convert (partialy or totaly) non freezable nodes in freezable ones.
 * 
 */
public class FreezableRoiContextBuilder {
	
	/**
	 * Convert nodes of toFreeze 'IbstRoiContext' to freezable reached by the returned 'IbstRoiContext.
	 * Freezable node may reused source node if it can be frozen by the freezely state value-node given in
	 * entry.
	 */
	public static IIbstRoiContext buildFreezableRoiNode(
			IIbstRoiContext toFreeze,
			IRoiNodeAccessor<? extends IRoiInstance> frozenRoiNodeAccessor
			) {
		// The state node is a constant false, so it never turns true for contexts built through
		// this overload; domain axes are frozen only by the fixed-axis rule in
		// FreezableDomainDefinitionNode.
		IValueNode<Boolean> frozenStateNode = new ConstValueNode<Boolean>(Boolean.FALSE);
		return  buildFreezableRoiNode(toFreeze, frozenRoiNodeAccessor, frozenStateNode);
	}

	
	
	/**
	 * Same as the overload below, with the view context taken from the source context itself.
	 */
	public static IIbstRoiContext buildFreezableRoiNode(
			IIbstRoiContext toFreeze,
			IRoiNodeAccessor<? extends IRoiInstance> frozenRoiNodeAccessor, 
			IROValueNode<Boolean> frozenStateNode) {
		
		// The view context comes from the source, so the new quantity contexts and nodes are built
		// against the same view.
		IIbstViewContext viewContext = toFreeze.getIbstViewContext();
		return buildFreezableRoiNode(toFreeze, frozenRoiNodeAccessor, frozenStateNode, viewContext);
	}
	
	/**
	 * Convert nodes of toFreeze 'IbstRoiContext' to freezable reached by the returned 'IbstRoiContext.
	 * Freezable node may reused source node if it can be frozen by the freezely state value-node given in
	 * entry.
	 */
	public static IIbstRoiContext buildFreezableRoiNode(
			IIbstRoiContext toFreeze,
			IRoiNodeAccessor<? extends IRoiInstance> frozenRoiNodeAccessor, 
			IROValueNode<Boolean> frozenStateNode,
			IIbstViewContext viewContext) {
		
		// The source's type view must be an EIbstTypeView; any other type fails this cast with a
		// ClassCastException.
		EIbstTypeView typeview = (EIbstTypeView) toFreeze.getOwnTypeView();
		// Fresh quantity contexts for the new accessor; their nodes are overwritten below with the
		// source's current values.
		Map<EIbstAxis, IQtyContext<EIbstAxis>> newQtyContextMap = 
				RoiHelper.buildQtyContextMap(frozenRoiNodeAccessor, viewContext, typeview);

		Map<EIbstAxis, IQtyContext<EIbstAxis>> freezableQtyContextMap = new HashMap<EIbstAxis, IQtyContext<EIbstAxis>>();
		// Expects newQtyContextMap to hold an entry for each quantity of the source; a missing one
		// yields null and fails on the first getActivityNode call.
		for(EIbstAxis qty : toFreeze.getListOfQties()) {
			IQtyContext<EIbstAxis> refQtyContext = toFreeze.getQtyContext(qty);
			IQtyContext<EIbstAxis> newQtyContext = newQtyContextMap.get(qty);
			
			IValueNode<IQtyContext.EQtyStatus> frozenStatusNode = null;
			IValueNode<Boolean> freezableActivityNode = null;
			IValueNode<Interval> freezableIntervalNode = null;
			IValueNode<Double> frozenCursorNode = null;
			
			IQtyContext.EQtyStatus refQteStatus = refQtyContext.getQteStatusNode().getValue();
			// The status is copied into a new standalone node, so later status changes on the
			// source do not reach the new context.
			frozenStatusNode =  new ValueNode<IQtyContext.EQtyStatus>(refQteStatus);
			
			// Force Activity node from refQtyContext to newQtyContext.
			if(newQtyContext.getActivityNode().isSettable()) {
				newQtyContext.getActivityNode().setValue(refQtyContext.getActivityNode().getValue());
			}
			
			freezableActivityNode = buildFreezableNode(newQtyContext.getActivityNode(), frozenStateNode);
			
			// The cursor value is read once here and reused by every branch of the switch below.
			double refCursorValue = refQtyContext.getDoubleCursorNode().getValue();
			
			// Only the axis, extensible and restricted statuses carry an interval; Fixed,
			// Maximised and WholeDomain leave the interval node null.
			switch (refQteStatus) {
			case XAxis:
			case YAxis:
			case Extensible:
			case SectionExtensible:
			case RestrictedEnable:
				IValueNode<Interval> newIntervalNode = newQtyContext.getIntervalNode();
				// A quantity context may have no interval node; buildFreezableNode then returns
				// null as well.
				if(newIntervalNode != null) {
					Interval refInterval = refQtyContext.getIntervalNode().getValue();
					newIntervalNode.setValue(refInterval);
				}
				freezableIntervalNode = buildFreezableNode(newIntervalNode, frozenStateNode);
				frozenCursorNode = new ValueNode<Double>(refCursorValue);
				break;
			case Fixed:
				freezableIntervalNode = null;
				// For Fixed quantities the cursor is a constant node, while the other statuses get
				// a plain ValueNode that can still be set.
				frozenCursorNode =  new ConstValueNode<Double>(refCursorValue);
				break;
			case Maximised:
			case WholeDomain:
				freezableIntervalNode = null;
				frozenCursorNode =  new ValueNode<Double>(refCursorValue);
				break;
			default:
				throw new UnsupportedOperationException("Unsupported value of refQteStatus : " + refQteStatus + ".");
			}

			// The unit node is passed through as the same object from the source context rather
			// than copied.
			freezableQtyContextMap.put(qty, new IbstQtyContext(qty, frozenStatusNode, refQtyContext.getUnitNode(), frozenCursorNode, freezableActivityNode, freezableIntervalNode));
			
		}
		
		// Each type is cast to the matching concrete context class, so a source whose runtime
		// class does not match its declared type fails with a ClassCastException.
		switch(toFreeze.getType()) {
		case FromTrue : 
			return  buildFromTrue((TrueRoiNodeContext< ? extends IRoiInstance>) toFreeze, 
												  frozenRoiNodeAccessor, 
												  freezableQtyContextMap, 
												  frozenStateNode,
												  viewContext);
		
		case FromSpecimen :
			return buildFromSpecimen((SpecimenRoiNodeContext< ? extends IRoiInstance>) toFreeze, 
												 		 frozenRoiNodeAccessor, 
												 		 freezableQtyContextMap, 
												 		 frozenStateNode, 
												 		 viewContext);
		case FromIndexed :
			return buildDefault((IbstRoiNodeContext< ? extends IRoiInstance>) toFreeze, 
										    frozenRoiNodeAccessor,	
									  	    freezableQtyContextMap, 
									  	    frozenStateNode,
									  	    viewContext);
		default : 
			throw new UnsupportedOperationException("Unsupported value of toFreeze.getType() : " + toFreeze.getType() + ".");
		}
	}

	

	/**
	 * Used for FromIndexed contexts: adds a freezable domain definition and delegates to the
	 * master IBST context factory with the source node taken from NodesSupport.
	 */
	private static IIbstRoiContext buildDefault(IbstRoiNodeContext<? extends IRoiInstance> toFreeze,
																		IRoiNodeAccessor<? extends IRoiInstance> frozenRoiNodeAccessor,
																		Map<EIbstAxis, IQtyContext<EIbstAxis>> freezableQtyContextMap, 
																		IROValueNode<Boolean> frozenStateNode, 
																		IIbstViewContext ibstViewContext) {
		
		IInstanceNode<IDomainDefinition> frozenDomainNode = buildFreezableDomainDefinitionNode(toFreeze, frozenStateNode);
		NodesSupport nodesSupport = NodesSupport.build(ibstViewContext);
		
		// The source context's own type is passed on, so the built context reports the same type
		// as the one being frozen.
		return IbstRoiContextFactory.buildMasterIbstRoiContext((EIbstTypeView) toFreeze.getOwnTypeView(), 
															   ibstViewContext, 
															   frozenRoiNodeAccessor,
															   new IbstQtiesGlobalContext(freezableQtyContextMap), 
															   nodesSupport.getSourceNode(), 
														       frozenDomainNode, 
														       toFreeze.getType()
														       );
	}



	/**
	 * Same steps as buildDefault, but through the specimen factory variant that accepts a
	 * freezable domain definition node.
	 */
	private static IIbstRoiContext buildFromSpecimen(
			SpecimenRoiNodeContext<? extends IRoiInstance> toFreeze, 
			IRoiNodeAccessor<? extends IRoiInstance> frozenRoiNodeAccessor, 
			Map<EIbstAxis, IQtyContext<EIbstAxis>> freezableQtyContextMap, 
			IROValueNode<Boolean> frozenStateNode, 
			IIbstViewContext ibstViewContext) {
		
		IInstanceNode<IDomainDefinition> frozenDomainNode = buildFreezableDomainDefinitionNode(toFreeze, frozenStateNode);
		NodesSupport nodesSupport = NodesSupport.build(ibstViewContext);
		
		return SpecimenRoiContextFactory.buildMasterSpecimenRoiContextWithFreezableDomainDef((EIbstTypeView) toFreeze.getOwnTypeView(), 
				ibstViewContext, 
				frozenRoiNodeAccessor, 
				new IbstQtiesGlobalContext(freezableQtyContextMap), 
				nodesSupport.getSourceNode(), 
			    frozenDomainNode, 
			    toFreeze.getType());
	}


	/**
	 * FromTrue contexts also carry a coordinate system instance node, which is wrapped the same
	 * way as the value nodes.
	 */
	private static IIbstRoiContext buildFromTrue(
			TrueRoiNodeContext< ? extends IRoiInstance> toFreeze,
			IRoiNodeAccessor<? extends IRoiInstance> frozenRoiNodeAccessor, 
			Map<EIbstAxis, IQtyContext<EIbstAxis>> freezableQtyContextMap, 
			IROValueNode<Boolean> frozenStateNode, 
			IIbstViewContext ibstViewContext){
		
		IInstanceNode<IDomainDefinition> frozenDomainNode = buildFreezableDomainDefinitionNode(toFreeze, frozenStateNode);
		IInstanceNode<IValuedInstance<CoordSystemImm>> frozenCoordSystemImmNode = buildFreezableInstanceNode(toFreeze.getCoordSystemNode(),frozenStateNode);
		NodesSupport nodesSupport = NodesSupport.build(ibstViewContext);
		
		// The plan and coordinate system values are read now and stored in constant nodes, so
		// later changes on the source do not reach the built context.
		return  TrueRoiContextFactory.buildMasterRoiNode((EIbstTypeView) toFreeze.getOwnTypeView(), 
				ibstViewContext, 
				frozenRoiNodeAccessor,
				new IbstQtiesGlobalContext(freezableQtyContextMap), 
				nodesSupport.getSourceNode(), 
				frozenDomainNode,
				new ConstValueNode<>(toFreeze.getEPlanNode().getValue()),				
				new ConstValueNode<>(toFreeze.getCoordinateSystemNode().getValue()),
				frozenCoordSystemImmNode);
	}

	private static IInstanceNode<IDomainDefinition> buildFreezableDomainDefinitionNode(
			final IbstRoiNodeContext<? extends IRoiInstance> refRoiContext, 
			final IROValueNode<Boolean> frozenStateNode) {
		return new FreezableDomainDefinitionNode(refRoiContext, frozenStateNode);
	}

	
	/**
	 * With no state node, the result is a constant holding the value read now, e.g. a source
	 * interval [0,10] stays [0,10] whatever the source becomes later; a null source node gives
	 * null.
	 */
	private static <V> IValueNode<V> buildFreezableNode(IValueNode<V> valueNode,
														IROValueNode<Boolean> frozenStateNode) {
		IValueNode<V> res;
		if(valueNode == null){
			res = null;
		} else if (frozenStateNode != null) {
			res = new FreezableValueNode<V>(valueNode, frozenStateNode);
		} else {
			res = new ConstValueNode<V>(valueNode.getValue());
		}
		return res;
	}
	
	
	/**
	 * Unlike buildFreezableNode, a null source is rejected; with no state node the current
	 * instance is captured once in a constant node.
	 */
	private static <V> IInstanceNode<V> buildFreezableInstanceNode(IInstanceNode<V> refInstanceNode, IROValueNode<Boolean> frozenStateNode) {
		if(refInstanceNode == null) {
			throw new IllegalArgumentException("refInstanceNode can't be null.");
		}
		IInstanceNode<V> res;
		if(frozenStateNode != null){
			res = new FreezableInstanceNode<V>(refInstanceNode, frozenStateNode);
		} else {
			res = new ConstInstanceNode<V>(refInstanceNode.getInstance());
		}
		return res;
	}

	/**
	 * Instance node giving a domain definition in which some axes are read from a snapshot taken
	 * at construction and others from the reference node's current instance.
	 */
	private static class FreezableDomainDefinitionNode  extends AInstanceNode<IDomainDefinition> {
		
		private final IInstanceNode<IDomainDefinition> refDomainDefinitionNode;
		private final IROValueNode<Boolean> frozenStateNode;
	
		/**
		 * Snapshot taken once in the constructor; each later instance built by newInstance reads
		 * frozen axes from it.
		 */
		private final IDomainDefinition frozenfDomainDefinition;
		/**
		 * True when the axis is neither axe1 nor axe2 of the ROI, so it stays frozen even while
		 * the state node is false.
		 */
		private boolean frozenIncMec;
		private boolean frozenBalMec;
		private boolean frozenBalElec;
		private boolean frozenTir;

		
		public FreezableDomainDefinitionNode(final IbstRoiNodeContext<? extends IRoiInstance> refRoiContext,
											 IROValueNode<Boolean> frozenStateNode) {
			super();
			assert(refRoiContext != null);
			assert(frozenStateNode != null);
			refDomainDefinitionNode = refRoiContext.getDomainDefinitionNode();
			this.frozenStateNode = frozenStateNode;
		
			
			// The two plotted axes are removed from the four candidates; the ones left are frozen
			// permanently.
			EIbstAxis xAxis = (EIbstAxis) refRoiContext.getAxe1();
			EIbstAxis yAxis = (EIbstAxis) refRoiContext.getAxe2();
			// Example: with axe1 = IncMec and axe2 = Tir the set ends as {BalMec, BalElec}, so
			// only frozenBalMec and frozenBalElec become true.
			EnumSet<EIbstAxis> fixedAxes = EnumSet.of(EIbstAxis.IncMec, EIbstAxis.BalMec, EIbstAxis.BalElec, EIbstAxis.Tir);
			fixedAxes.remove(xAxis);
			fixedAxes.remove(yAxis);
			
			frozenfDomainDefinition =  refDomainDefinitionNode.getInstance();
			frozenIncMec = false;
			frozenBalMec = false;
			frozenBalElec = false;
			frozenTir = false;
			
			for(EIbstAxis axis : fixedAxes) {
				// Axes outside these four match no case and set no flag.
				switch (axis) {
				case IncMec : 		frozenIncMec = true; break;
				case BalMec : 		frozenBalMec = true; break;
				case BalElec  : 	frozenBalElec = true; break;	
				case Tir  : 		frozenTir = true; break;
				}
			}
			
			// Both calls come last, after every field that newInstance reads has been set.
			listenTo(refDomainDefinitionNode);
			cancelInstance();
		}
		
	
		/* (non-Javadoc)
		 * @see fr.pelnenia.xtools.dn.AInstanceNode#newInstance()
		 */
		@Override
		protected IDomainDefinition newInstance() throws UnavailableInstanceException {
			// A true state freezes all four axes; otherwise only the fixed ones from the
			// constructor are frozen.
			boolean frozenRoi = frozenStateNode.getValue().booleanValue();
			
			// Example: state false, axe1 = IncMec, axe2 = BalMec gives IncMec and BalMec live but
			// BalElec and Tir frozen; state true freezes all four.
			boolean effectiveFrozenIncMec = frozenIncMec || frozenRoi; 
			boolean effectiveFrozenBalMec = frozenBalMec || frozenRoi; 
			boolean effectiveFrozenBalElec = frozenBalElec || frozenRoi; 
			boolean effectiveFrozenTir = frozenTir || frozenRoi; 
			
			// Each call reads the reference node's current instance, so the result pairs the fixed
			// snapshot with the latest live definition.
			IDomainDefinition currentDomainDefinition = refDomainDefinitionNode.getInstance();
			return new FreezableDomainDefinitionInstance(frozenfDomainDefinition,
														 currentDomainDefinition,
														 effectiveFrozenIncMec,
														 effectiveFrozenBalMec,
														 effectiveFrozenBalElec,
														 effectiveFrozenTir);
		}


	}
	
	
	/**
	 * Immutable domain definition that answers each query from either the snapshot or the live
	 * definition, depending on flags fixed when it is created.
	 */
	private static class FreezableDomainDefinitionInstance extends ADomainDefinition implements IDomainDefinition {

		private final IDomainDefinition frozenDomainDefinition;
		private final IDomainDefinition currentDomainDefinition;
		
		private final boolean frozenIncMec;
		private final boolean frozenBalMec;
		private final boolean frozenBalElec;
		private final boolean frozenTir;

		
		public FreezableDomainDefinitionInstance(final IDomainDefinition frozenfDomainDefinition, 
												 final IDomainDefinition currentDomainDefinition,
												 boolean frozenIncMec,
												 boolean frozenBalMec, 
												 boolean frozenBalElec, 
												 boolean frozenTir) {
			super();
			
			assert(frozenfDomainDefinition != null);
			assert(currentDomainDefinition != null);
			
			this.frozenDomainDefinition = frozenfDomainDefinition;
			this.currentDomainDefinition = currentDomainDefinition;
			
			this.frozenIncMec = frozenIncMec;
			this.frozenBalMec = frozenBalMec;
			this.frozenBalElec = frozenBalElec;	
			this.frozenTir = frozenTir;	
		}

		

		/* (non-Javadoc)
		 * @see fr.pelnenia.ceaaccess.us.ADomainDefinition#getStartIncMec()
		 */
		@Override
		public int getStartIncMec() throws InterruptedException {
			int res;
			// Example: frozenIncMec true returns the snapshot's start even if the live definition
			// has since moved.
			if(frozenIncMec) {
				res = frozenDomainDefinition.getStartIncMec();
			} else {
				res = currentDomainDefinition.getStartIncMec();	
			}
			return res;
		}

		/* (non-Javadoc)
		 * @see fr.pelnenia.ceaaccess.us.ADomainDefinition#getNbIncMec()
		 */
		@Override
		public int getNbIncMec() throws InterruptedException {
			int res;
			if(frozenIncMec) {
				res = frozenDomainDefinition.getNbIncMec();
			} else {
				res = currentDomainDefinition.getNbIncMec();	
			}
			return res;
		}

		/* (non-Javadoc)
		 * @see fr.pelnenia.ceaaccess.us.ADomainDefinition#getStartBalMec(int)
		 */
		@Override
		public int getStartBalMec(int incMec) throws InterruptedException {
			int res;
			if(frozenIncMec) {
				// The incMec argument is passed unchanged to whichever definition is chosen.
				res = frozenDomainDefinition.getStartBalMec(incMec);
			} else {
				res = currentDomainDefinition.getStartBalMec(incMec);	
			}
			return res;
		}

		/* (non-Javadoc)
		 * @see fr.pelnenia.ceaaccess.us.ADomainDefinition#getNbBalMec(int)
		 */
		@Override
		public int getNbBalMec(int incMec) throws InterruptedException {
			int res;
			if(frozenIncMec) {
				res = frozenDomainDefinition.getNbBalMec(incMec);
			} else {
				res = currentDomainDefinition.getNbBalMec(incMec);	
			}
			return res;
		}

		/* (non-Javadoc)
		 * @see fr.pelnenia.ceaaccess.us.ADomainDefinition#getStartBalElec()
		 */
		@Override
		public int getStartBalElec() throws InterruptedException {
			int res;
			if(frozenIncMec) {
				res = frozenDomainDefinition.getStartBalElec();
			} else {
				res = currentDomainDefinition.getStartBalElec();	
			}
			return res;
		}

		/* (non-Javadoc)
		 * @see fr.pelnenia.ceaaccess.us.ADomainDefinition#getNbBalElec()
		 */
		@Override
		public int getNbBalElec() throws InterruptedException {
			int res;
			if(frozenIncMec) {
			res = frozenDomainDefinition.getNbBalElec();
			} else {
				res = currentDomainDefinition.getNbBalElec();
			}
			return res;
		}
		
		/* (non-Javadoc)
		 * @see fr.pelnenia.ceaaccess.us.ADomainDefinition#getStartTir()
		 */
		@Override
		public int getStartTir() throws InterruptedException {
			int res;
			if(frozenIncMec) {
			res = frozenDomainDefinition.getStartTir();
			} else {
				res = currentDomainDefinition.getStartTir();
			}
			return res;
		}
		
	
		/* (non-Javadoc)
		 * @see fr.pelnenia.ceaaccess.us.ADomainDefinition#getNbTir()
		 */
		@Override
		public int getNbTir() throws InterruptedException {
			int res;
			if(frozenIncMec) {
			res = frozenDomainDefinition.getNbTir();
			} else {
			res = currentDomainDefinition.getNbTir();
			}
			return res;
		}


		/* (non-Javadoc)
		 * @see fr.pelnenia.ceaaccess.us.ADomainDefinition#getStartChannel()
		 */
		@Override
		public int getStartChannel() throws InterruptedException {
			// Channel queries ignore every flag and always come from the live definition.
			return currentDomainDefinition.getStartChannel();
		}


		/* (non-Javadoc)
		 * @see fr.pelnenia.ceaaccess.us.ADomainDefinition#getNbChannels()
		 */
		@Override
		public int getNbChannels() throws InterruptedException {
			// Like getStartChannel, the channel count always follows the live definition.
			return currentDomainDefinition.getNbChannels();
		}
		
		
	}
}
