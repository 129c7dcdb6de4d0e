/*
 * Keeps the master list of capture indications and turns every change to that list, or to which
 * indications are selected, into new values on observable nodes. The table model, the id generator
 * and selection listeners all read these nodes. Adding or removing an indication updates the list,
 * registers or unregisters its ROI selected node and its status node, rebuilds both accessor nodes
 * and recomputes the selection context. The selection context holds the selected indications plus
 * a previous and a next neighbour, taken from a display order that depends on whether group
 * children are shown. A Delete or Ctrl+D key release publishes a delete command on the event bus.
 */
package fr.pelnenia.impact.presenter.controle.relecture.indications;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.NodeStatus;
import fr.pelnenia.impact.presenter.controle.relecture.CaptureViewContextToSourceUniqueIdAccessor;
import fr.pelnenia.impact.presenter.controle.relecture.ICaptureViewContextToSourceUniqueIdAccessor;
import fr.pelnenia.impact.presenter.controle.relecture.indications.avg.CaptureAvgManager;
import fr.pelnenia.impact.presenter.controle.relecture.indications.avg.ICaptureIndicationAvgManager;
import fr.pelnenia.impact.presenter.controle.relecture.indications.conversion.CivaIndicationsConverter;
import fr.pelnenia.impact.presenter.controle.relecture.indications.conversion.ICaptureIndicationsConverter;
import fr.pelnenia.impact.presenter.controle.relecture.indications.persistence.CaptureSaveLoadManager;
import fr.pelnenia.impact.presenter.controle.relecture.indications.snapshot.CaptureIndicationSnapshotService;
import fr.pelnenia.impact.presenter.controle.relecture.indications.table.CaptureIndicationModel;
import fr.pelnenia.impact.presenter.controle.relecture.indications.table.CaptureIndicationSelectableAccessor;
import fr.pelnenia.impact.presenter.controle.relecture.indications.table.ICaptureIndicationModel;
import fr.pelnenia.impact.presenter.controle.relecture.indications.table.ICaptureIndicationSelectableAccessor;
import fr.pelnenia.impact.presenter.controle.relecture.operators.CaptureOperatorsFactory;
import fr.pelnenia.impact.presenter.controle.relecture.operators.ICaptureOperatorsFactory;
import fr.m2m.capture.license.LICFeature;

import java.awt.AWTEvent;
import java.awt.Toolkit;
import java.awt.event.AWTEventListener;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.logging.Logger;

import javafx.beans.InvalidationListener;

import javax.swing.SwingUtilities;

import org.bushe.swing.event.EventBus;

/**
 * Serves both as the indication manager and as its own selection interface, so
 * getIndicationSelection hands back this same object.
 */
public final class CaptureIndicationManager implements ICaptureIndicationManager, ICaptureIndicationSelection
	{
	
	/**
	 * The constructor is private, so this is the only way to obtain a manager, and callers receive
	 * it wrapped in CaptureIndicationManagerEdt.
	 */
	public static ICaptureIndicationManager build()
		{
		ICaptureIndicationManager singleton = new CaptureIndicationManager();
		return new CaptureIndicationManagerEdt(singleton);
		}
	/**
	 * Construction order matters. indicationAccessorNode must exist before GeneratorIdLocal, which
	 * reads it immediately. The generator and operator factory must exist before the indication
	 * factory. Both accessor nodes and the data-changed node must exist before the table model.
	 * listenerGroup is an instance initializer, so it is already set when it is attached here.
	 */
	private CaptureIndicationManager()
		{
		captureAvgManager = new CaptureAvgManager(true);
		roiService = new CaptureIndicationRoiService(this);
		listImpactIndications = new ArrayList<>();
		service = new CaptureIndicationService(this);
		viewContextToSourceUniqueIdAccessor = new CaptureViewContextToSourceUniqueIdAccessor();
		listenersTransientSelection = new ArrayList<>();
		listenersPersistantSelection = new ArrayList<>();
		captureUnitNodeProvider = new CaptureUnitNodeProvider();
		persistence = new CaptureSaveLoadManager(this);
		// Any change on a registered ROI selected node recomputes the selection context; the
		// select methods raise this listener's actionGroup flag around their bulk updates.
		nodeSelectionListener = new CaptureNodeSelectionListener(new CaptureNodeSelectionListener.IListener()
			{
			
			@Override
			public void onChanged()
				{
				onActionSelection();
				}
			});
		// The nodes start with empty selection and accessor values rather than null, so readers
		// can query them before any indication is added.
		contextSelectionNode = NodeFactory.getInstance().createExternalNode(CaptureContextSelection.ImpactContextSelectionEmpty.buildContextSelectionEmpty());
		indicationAccessorModelNode = NodeFactory.getInstance().createExternalNode(CaptureIndicationSelectableAccessor.buildAccessorEmpty());
		indicationAccessorNode = NodeFactory.getInstance().createExternalNode(CaptureIndicationAccessor.buildAccessorEmpty());
		// Only the change of this boolean matters: each status change flips it so the table model
		// can react, whatever its current value.
		indicationDataChangedNode = NodeFactory.getInstance().createExternalNode(false);
		generatorId = new GeneratorIdLocal(indicationAccessorNode);
		captureNodeStatusListener = new CaptureNodeStatusListener();
		operatorFactory = new CaptureOperatorsFactory();
		indicationFactory = new CaptureIndicationFactory(this, operatorFactory, generatorId);
		captureIndicationModel = new CaptureIndicationModel(this, indicationAccessorModelNode, indicationDataChangedNode);
		converter = new CivaIndicationsConverter(this);
		snapshotService = new CaptureIndicationSnapshotService(this);
		indicationGroup = new CaptureIndicationGroup(this);
		// The selectable accessor depends on the group and on the display-children flag, so a
		// change to either one rebuilds it.
		indicationGroup.getActivableNode().addPropertyChangeListener("value", listenerGroup);
		captureIndicationModel.getTableModelToDisplay().getDisplayChildsNode().addPropertyChangeListener("value", listenerGroup);
		// Delete key, or Ctrl+D, publishes the delete-indication command when the edition licence is present
		Toolkit.getDefaultToolkit().addAWTEventListener(new AWTEventListener()
			{
			@Override
			public void eventDispatched(AWTEvent event)
				{
				// The licence feature is read again on every dispatched key event, so a change in
				// licence takes effect without re-registering the listener.
				boolean hasLicense = (boolean) GekkoUtil.getApplication().getLicenseManager().getLicenseFeatureNode().getFeatureNode(LICFeature.LICF_Analyze_Edition_Indication).getValue();
				if(hasLicense)
					{
					if(event instanceof KeyEvent)
						{
						KeyEvent keyEvent = (KeyEvent)event;
						boolean flag = false ;
						// Only key releases count. Delete fires with or without modifiers, while D
						// fires only when Control is held, so typing a plain d never deletes.
						if ( keyEvent.getID() == KeyEvent.KEY_RELEASED && keyEvent.getKeyCode() == KeyEvent.VK_DELETE)
							{
							flag = true ;
							}
						else if ( keyEvent.getID() == KeyEvent.KEY_RELEASED && keyEvent.isControlDown() && keyEvent.getKeyCode() == KeyEvent.VK_D  )
							{
							flag = true ;
							}
						if (flag)
							{
							String command = "Analysis_DeleteIndication" ;
							Logger.getLogger(null).info("COMMAND "+command+" noinfoclass noinfo TIME "+System.currentTimeMillis());
							// The command name is the event-bus topic and the payload is null;
							// whichever subscriber is listening on that topic performs the
							// deletion.
							EventBus.publish(command, null);
							}
						}
					}
				
				}
			}, AWTEvent.KEY_EVENT_MASK);
		}


	/**
	 * Rebuilds the selectable accessor from the current list, group and display-children flag,
	 * then recomputes the selection context. The event argument is never read.
	 */
	private final PropertyChangeListener listenerGroup = new PropertyChangeListener()
		{
		@Override
		public void propertyChange(PropertyChangeEvent evt)
			{
			indicationAccessorModelNode.setValue(CaptureIndicationSelectableAccessor.buildAccessor(listImpactIndications, CaptureIndicationManager.this, CaptureIndicationManager.this.indicationGroup, (boolean)CaptureIndicationManager.this.captureIndicationModel.getTableModelToDisplay().getDisplayChildsNode().getValue()));
			onActionSelection() ;
			}
		};
	/**
	 * Passing null is harmless because listenerGroup ignores its event; this lets subclasses or
	 * package code force the rebuild without a real change.
	 */
	protected void forceGenerationIndicationAccessorModel()
		{
		listenerGroup.propertyChange(null);
		
		}

	/**
	 * Hands out sequential indication ids starting at START_VALUE. Whenever the accessor node
	 * changes, it renumbers the visible top-level indications.
	 */
	private class GeneratorIdLocal implements ICaptureIndicationGeneratorId
		{
		static final int START_VALUE = 1 ;
		final AtomicInteger atomicInteger = new AtomicInteger(START_VALUE);
		// Renumbers the top-level, non-segment indications whenever the accessor changes
		final PropertyChangeListener listener = new PropertyChangeListener()
			{
			@Override
			public void propertyChange(PropertyChangeEvent evt)
				{
				ICaptureIndicationAccessor accessor = indicationAccessorNode.getValue() ;
				int count = START_VALUE;
				for(int i = 0 ; i < accessor.getCountIndications() ; i++)
					{
					if(!CaptureIndicationTools.isGSegmentIndication(accessor.getCaptureIndications(i))
							&& !CaptureIndicationManager.this.getIndicationGroup().hasParent(accessor.getCaptureIndications(i)))
						{
						accessor.getCaptureIndications(i).setId(count++);
						}
					}
				// Leaves the counter just past the last renumbered id, so new indications continue
				// the sequence without gaps.
				atomicInteger.set(count);
				}
			};
		final INode<ICaptureIndicationAccessor> indicationAccessorNode ;
		

		
		public GeneratorIdLocal(INode<ICaptureIndicationAccessor> indicationAccessorNode)
			{
			this.indicationAccessorNode = indicationAccessorNode;
			this.indicationAccessorNode.addPropertyChangeListener("value", listener);
			// Runs once at once so the counter matches the node's current value before any change
			// event arrives.
			listener.propertyChange(null);
			
			}

		@Override
		public int generateId()
			{
			// Returns the current value, then increments it: with the counter at 3 this returns 3
			// and leaves 4. Being atomic, concurrent callers each get a distinct value.
			return atomicInteger.getAndIncrement();
			}

		@Override
		public void reset()
			{
			atomicInteger.set(START_VALUE);
			}

		@Override
		public void setIdCurrent(int id)
			{
			// The next generateId call returns exactly id.
			atomicInteger.set(id);
			}
		
		}
	
	/**
	 * Master list in insertion order, or id order after reorderlistImpactIndications. Every
	 * accessor node value is rebuilt from it.
	 */
	private final List<ICaptureIndication> listImpactIndications;
	private final GeneratorIdLocal generatorId;
	private final ICaptureOperatorsFactory operatorFactory ;
	private final CaptureViewContextToSourceUniqueIdAccessor viewContextToSourceUniqueIdAccessor ;
	private final INode<ICaptureContextSelection> contextSelectionNode ;
	/**
	 * Kept alongside the node registrations so duplicates can be rejected and closeManager can
	 * detach the transient listeners.
	 */
	private final List<InvalidationListener> listenersTransientSelection ;
	private final List<PropertyChangeListener> listenersPersistantSelection ;
	private final CaptureNodeStatusListener captureNodeStatusListener ;
	private final ICaptureIndicationFactory indicationFactory ;
	private final ICaptureIndicationModel captureIndicationModel ;
	private final INode<ICaptureIndicationSelectableAccessor> indicationAccessorModelNode ;
	private final INode<ICaptureIndicationAccessor> indicationAccessorNode ;
	private final INode<Boolean> indicationDataChangedNode ;
	private final CaptureUnitNodeProvider captureUnitNodeProvider ;
	private final ICaptureIndicationPersistence persistence ;
	private final CaptureIndicationService service ;
	private final ICaptureIndicationRoiService roiService ;
	private final CaptureNodeSelectionListener nodeSelectionListener ;
	private final CivaIndicationsConverter converter ;
	private final ICaptureIndicationSnapshotService snapshotService ;
	private final ICaptureIndicationAvgManager captureAvgManager ;
	private final ICaptureIndicationGroup indicationGroup ;
	@Override
	public ICaptureIndicationAvgManager getIndicationAvgManager()
		{
		return captureAvgManager ;
		}
	@Override
	public ICaptureOperatorsFactory getOperatorsFactory()
		{
		return operatorFactory ;
		}
	@Override
	public ICaptureIndicationRoiService getIndicationRoiService()
		{
		return roiService ;
		}
	/**
	 * Watches each indication's status node. Any status change queues a toggle of
	 * indicationDataChangedNode.
	 */
	private class CaptureNodeStatusListener
		{
		
		// Toggles the data-changed node on the EDT so the table model refreshes
		final Runnable action = new Runnable()
			{
			@Override
			public void run()
				{
				// invokeLater puts the toggle on the Swing event thread even when a status change
				// arrives from another thread. Each change queues its own toggle.
				SwingUtilities.invokeLater(new Runnable()
					{
					@Override
					public void run()
						{
						indicationDataChangedNode.setValue(!indicationDataChangedNode.getValue());
						}
					});
				}
			};
		final List<StatusInternal> statusInternals = new ArrayList<>();
		private class StatusInternal implements PropertyChangeListener
			{
			final INode<NodeStatus> indicationStatusNode ;
			final Runnable actionInSucces ;
			
			public StatusInternal(INode<NodeStatus> indicationStatusNode, Runnable actionInSucces)
				{
				this.indicationStatusNode = indicationStatusNode;
				this.actionInSucces = actionInSucces;
				this.indicationStatusNode.addPropertyChangeListener("value", this);
				}

			@Override
			public void propertyChange(PropertyChangeEvent evt)
				{
				this.actionInSucces.run();
				}
			
			public INode<NodeStatus> getIndicationStatusNode()
				{
				return indicationStatusNode;
				}
			public void release()
				{
				this.indicationStatusNode.removePropertyChangeListener("value", this);
				}
			}
		public void addNode(INode<NodeStatus> indicationStatusNode)
			{
			StatusInternal statusInternal = new StatusInternal(indicationStatusNode, action);
			statusInternals.add(statusInternal);
			}
		/**
		 * Matches by identity and detaches only the first match. When the node is unknown, lookFor
		 * stays null and nothing is removed, because addNode never stores null.
		 */
		public void removeNode(INode<NodeStatus> indicationStatusNode)
			{
			StatusInternal lookFor = null ;
			for(StatusInternal st : statusInternals)
				{
				if(st.getIndicationStatusNode() == indicationStatusNode)
					{
					lookFor = st ;
					lookFor.release();
					break ;
					}
				}
			statusInternals.remove(lookFor);
			}
		}
	@Override
	public ICaptureIndicationService getIndicationService()
		{
		return service ;
		}
	/**
	 * Exposed through the read-only node type, so only this manager sets the accessor value.
	 */
	@Override
	public IRONode<ICaptureIndicationAccessor> getIndicationAccessorNode()
		{
		return indicationAccessorNode;
		}
	@Override
	public ICaptureIndicationGeneratorId getIndicationGeneratorId()
		{
		return generatorId;
		}
	

	@Override
	public ICaptureUnitNodeProvider getUnitNodeProvider()
		{
		return captureUnitNodeProvider;
		}
	
	@Override
	public ICaptureIndicationModel getIndicationModel()
		{
		return captureIndicationModel;
		}
	
	@Override
	public ICaptureIndicationFactory getIndicationFactory()
		{
		return indicationFactory;
		}
	@Override
	public ICaptureIndicationSelection getIndicationSelection()
		{
		return this;
		}
	@Override
	public ICaptureIndicationPersistence getIndicationPersistence()
		{
		return persistence;
		}
	@Override
	public IRONode<ICaptureContextSelection> getContextSelectionNode()
		{
		return contextSelectionNode;
		}
	/**
	 * Adding the same listener twice throws RuntimeException("exist"). Listeners added here get
	 * invalidation callbacks from the context node.
	 */
	@Override
	public void addListenerTransientSelection(InvalidationListener listener)
		{
		if(this.listenersTransientSelection.contains(listener))
			{
			throw new RuntimeException("exist");
			}
		this.contextSelectionNode.addListener(listener);
		this.listenersTransientSelection.add(listener);
		}
	/**
	 * No presence check: removing an unknown listener is passed straight to the node and the list.
	 */
	@Override
	public void removeListenerTransientSelection(InvalidationListener listener)
		{
		this.contextSelectionNode.removeListener(listener);
		this.listenersTransientSelection.remove(listener);
		}
	/**
	 * Persistent listeners get property-change callbacks on "value", carrying the old and new
	 * context. Duplicates are rejected like the transient ones.
	 */
	@Override
	public void addListenerPersistantSelection(PropertyChangeListener listener)
		{
		if(this.listenersPersistantSelection.contains(listener))
			{
			throw new RuntimeException("exist");
			}
		this.contextSelectionNode.addPropertyChangeListener("value", listener);
		this.listenersPersistantSelection.add(listener);
		}
	@Override
	public void removeListenerPersistantSelection(PropertyChangeListener listener)
		{
		this.contextSelectionNode.removePropertyChangeListener("value", listener);
		this.listenersPersistantSelection.remove(listener);
		}
	/**
	 * Clears every managed indication, then selects the given one; null leaves nothing selected.
	 * The context is recomputed once at the end, while actionGroup is still true.
	 */
	@Override
	public void selectOnlyIndication(final ICaptureIndication impactIndication)
		{
		nodeSelectionListener.actionGroup = true ;
		for(ICaptureIndication indi : this.listImpactIndications)
			{
			indi.setSelected(false);
			}
		if(impactIndication != null)
			{
			impactIndication.setSelected(true);
			}
		onActionSelection();
		nodeSelectionListener.actionGroup = false ;
		}
	@Override
	public void selectMultiIndication(List<ICaptureIndication> impactIndications)
		{
		nodeSelectionListener.actionGroup = true ;
		for(ICaptureIndication indi : this.listImpactIndications)
			{
			indi.setSelected(false);
			}
		if(impactIndications != null)
			{
			for(ICaptureIndication indic : impactIndications)
				{
				indic.setSelected(true);
				}
			}
		onActionSelection();
		nodeSelectionListener.actionGroup = false ;
		
		}
	@Override
	public void selectAllIndication(boolean value)
		{
		nodeSelectionListener.actionGroup = true ;
		for(ICaptureIndication indi : this.listImpactIndications)
			{
			indi.setSelected(value);
			}
		onActionSelection();
		nodeSelectionListener.actionGroup = false;
		}
	/**
	 * Returns a new list, so callers may keep it or change it while the manager's own list
	 * changes.
	 */
	@Override
	public List<ICaptureIndication> getIndications()
		{
		List<ICaptureIndication> listTmpImpactIndications = new ArrayList<>();
		for(ICaptureIndication indi : this.listImpactIndications)
			{
			listTmpImpactIndications.add(indi);
			}
		return listTmpImpactIndications;
		}
	@Override
	public int getCountIndications() {
		return this.listImpactIndications.size();
		}
	/**
	 * Rejects an indication already present (by equals). The plain accessor is set after the
	 * selectable one, and that change triggers GeneratorIdLocal's renumbering.
	 */
	@Override
	public void addIndication(ICaptureIndication impactIndication)
		{
		if(this.listImpactIndications.contains(impactIndication))
			{
			throw new RuntimeException("exist");
			}
		this.listImpactIndications.add(impactIndication);
		nodeSelectionListener.addNode(impactIndication.getIndicationCtrlGrObj().getRoiViewContext().getSelectedNode());
		captureNodeStatusListener.addNode(impactIndication.getIndicationStatusNode());
		indicationAccessorModelNode.setValue(CaptureIndicationSelectableAccessor.buildAccessor(listImpactIndications, CaptureIndicationManager.this, CaptureIndicationManager.this.indicationGroup, (boolean)CaptureIndicationManager.this.captureIndicationModel.getTableModelToDisplay().getDisplayChildsNode().getValue()));
		indicationAccessorNode.setValue(CaptureIndicationAccessor.buildAccessor(listImpactIndications));
		onActionSelection();
		}
	
	/**
	 * Sorts ascending by id and republishes only the plain accessor node; the selectable accessor
	 * is left as it was.
	 */
	protected final void reorderlistImpactIndications()
		{
			{
			this.listImpactIndications.sort(new Comparator<ICaptureIndication>()
				{
				@Override
				public int compare(ICaptureIndication o1, ICaptureIndication o2)
					{
					return o1.getId() - o2.getId();
					}
				});
			this.indicationAccessorNode.setValue(CaptureIndicationAccessor.buildAccessor(listImpactIndications));
			}
		}
	/**
	 * Null is ignored. A CaptureIndicationDuplicate is removed itself. For any other indication,
	 * the indications sharing its parent identifiant are looked up. If it is the only one, it is
	 * removed; otherwise the first other member is removed instead. Example: siblings [P, X, Y]
	 * and the caller passes X, so P is removed.
	 */
	@Override
	public void removeIndication(ICaptureIndication impactIndicationFinal)
		{
		if(impactIndicationFinal == null)
			{
			return ;
			}
		indicationGroup.removeIndication(impactIndicationFinal);
			List<ICaptureIndication> indics = new ArrayList<>();
			if(impactIndicationFinal instanceof CaptureIndicationDuplicate)
				{
				indics.add(impactIndicationFinal);
				}
			else
				{
				List<ICaptureIndication> ll = CaptureIndicationGroup.fromIdentifiantParent(impactIndicationFinal.getIdentifiant(), listImpactIndications); 
				if(ll.size() == 1)
					{
					indics.add(impactIndicationFinal);
					}
				else
					{
					for(ICaptureIndication indic : ll)
						{
						if(indic == impactIndicationFinal)
							{
							continue;
							}
						indics.add(indic);
						break ;
						}
					}
				
				}
			// Also removes every CaptureIndicationDuplicate that the group no longer gives a
			// parent.
			for(ICaptureIndication impactIndication : listImpactIndications)
				{
				if(impactIndication instanceof CaptureIndicationDuplicate
						&& !CaptureIndicationManager.this.indicationGroup.hasParent(impactIndication))
					{
					indics.add(impactIndication);
					}
				}
			List<ICaptureIndication> stay = new ArrayList<>();
			stay.addAll(listImpactIndications);
			stay.removeAll(indics);
			// The group is refreshed with the survivors first, and the check is then repeated, so
			// duplicates that lose their parent because of this removal are removed too.
			indicationGroup.refresh(stay);
			for(ICaptureIndication impactIndication : stay)
				{
				if(impactIndication instanceof CaptureIndicationDuplicate
						&& !CaptureIndicationManager.this.indicationGroup.hasParent(impactIndication))
					{
					indics.add(impactIndication);
					}
				}
			// Each removed indication leaves the list, has its selected and status nodes
			// unregistered, and is closed, in that order.
			for(ICaptureIndication impactIndication : indics)
				{
				this.listImpactIndications.remove(impactIndication);
				nodeSelectionListener.removeNode(impactIndication.getIndicationCtrlGrObj().getRoiViewContext().getSelectedNode());
				captureNodeStatusListener.removeNode(impactIndication.getIndicationStatusNode());
				impactIndication.close();
				
				}
			
			
			// The accessors and the selection context are rebuilt only once, after the whole
			// batch, so observers never see a half-removed state.
			indicationAccessorModelNode.setValue(CaptureIndicationSelectableAccessor.buildAccessor(listImpactIndications, CaptureIndicationManager.this, CaptureIndicationManager.this.indicationGroup, (boolean)CaptureIndicationManager.this.captureIndicationModel.getTableModelToDisplay().getDisplayChildsNode().getValue()));
			indicationAccessorNode.setValue(CaptureIndicationAccessor.buildAccessor(listImpactIndications));
			onActionSelection();
		}
	/**
	 * Batch version of removeIndication. If a sibling set is fully requested, all of it goes.
	 * Otherwise the first sibling that is neither the current entry nor requested is removed.
	 * Example: siblings [P, X, Y] and request [X] removes P; request [P, X, Y] removes all three.
	 */
	@Override
	public void removeIndications(List<ICaptureIndication> listIndicationsFinal)
		{
		if(listIndicationsFinal == null)
			{
			return ;
			}
		indicationGroup.removeIndications(listIndicationsFinal);
		List<ICaptureIndication> listIndicationsToRemove = new ArrayList<>();
		for(ICaptureIndication indic : listIndicationsFinal)
			{
			if(indic instanceof CaptureIndicationDuplicate)
				{
				listIndicationsToRemove.add(indic);
				}
			else
				{
				List<ICaptureIndication> ll = CaptureIndicationGroup.fromIdentifiantParent(indic.getIdentifiant(), listImpactIndications); 
				if(ll.size() == 1)
					{
					listIndicationsToRemove.add(indic);
					}
				else
					{
					if(listIndicationsFinal.containsAll(ll))
						{
						listIndicationsToRemove.addAll(ll);
						}
					else
						{
						for(ICaptureIndication l : ll)
							{
							if(l == indic ||listIndicationsFinal.contains(l))
								{
								continue ;
								}
							listIndicationsToRemove.add(l);
							break ;
							}
						}
					
					}
				
				}
		
			}
			// Parentless CaptureIndicationDuplicate entries are collected before and after the
			// group refresh, as in removeIndication.
			for(ICaptureIndication impactIndication : listImpactIndications)
				{
				if(impactIndication instanceof CaptureIndicationDuplicate
						&& !CaptureIndicationManager.this.indicationGroup.hasParent(impactIndication))
					{
					listIndicationsToRemove.add(impactIndication);
					}
				}
			List<ICaptureIndication> stay = new ArrayList<>();
			stay.addAll(listImpactIndications);
			stay.removeAll(listIndicationsToRemove);
			indicationGroup.refresh(stay);
			for(ICaptureIndication impactIndication : stay)
				{
				if(impactIndication instanceof CaptureIndicationDuplicate
						&& !CaptureIndicationManager.this.indicationGroup.hasParent(impactIndication))
					{
					listIndicationsToRemove.add(impactIndication);
					}
				}
			for(ICaptureIndication indic : listIndicationsToRemove)
				{
				this.listImpactIndications.remove(indic);
				nodeSelectionListener.removeNode(indic.getIndicationCtrlGrObj().getRoiViewContext().getSelectedNode());
				captureNodeStatusListener.removeNode(indic.getIndicationStatusNode());
				indic.close();
				
				}
			indicationAccessorModelNode.setValue(CaptureIndicationSelectableAccessor.buildAccessor(listImpactIndications, CaptureIndicationManager.this, CaptureIndicationManager.this.indicationGroup, (boolean)CaptureIndicationManager.this.captureIndicationModel.getTableModelToDisplay().getDisplayChildsNode().getValue()));
			indicationAccessorNode.setValue(CaptureIndicationAccessor.buildAccessor(listImpactIndications));
			onActionSelection();
		
		}
	@Override
	public ICaptureViewContextToSourceUniqueIdAccessor getViewContextToSourceUniqueIdAccessor()
		{
		return this.viewContextToSourceUniqueIdAccessor;
		}
	/**
	 * Detaches the transient listeners, unregisters the status nodes, closes each indication and
	 * resets the id counter to START_VALUE. The nodes are set back to their empty values so
	 * observers see an empty state rather than stale indications. Sub-services are released or
	 * reset afterwards.
	 */
	@Override
	public void closeManager()
		{
		for(InvalidationListener listener : listenersTransientSelection)
			{
			this.contextSelectionNode.removeListener(listener);
			}
		for(ICaptureIndication indi : listImpactIndications)
			{
			captureNodeStatusListener.removeNode(indi.getIndicationStatusNode());
			indi.close();
			}
		this.generatorId.reset();
		this.listenersTransientSelection.clear();
		this.listImpactIndications.clear();
		this.nodeSelectionListener.release();
		this.contextSelectionNode.setValue(CaptureContextSelection.ImpactContextSelectionEmpty.buildContextSelectionEmpty());
		this.indicationAccessorModelNode.setValue(CaptureIndicationSelectableAccessor.buildAccessorEmpty());
		this.indicationAccessorNode.setValue(CaptureIndicationAccessor.buildAccessorEmpty());
		this.captureUnitNodeProvider.release();
		this.roiService.release();
		this.viewContextToSourceUniqueIdAccessor.clear();
		this.converter.reset();
		this.captureAvgManager.releaseManager();
		this.service.release();
		this.indicationGroup.reset();
		
		}
	/**
	 * Computes the selection context. The display order depends on the display-children flag. When
	 * children are shown, each top-level indication is followed by its group children, and any
	 * children whose parent is absent go at the end. When they are hidden, only top-level
	 * indications that are not GSegment are used.
	 */
	private void onActionSelection()
		{
		List<ICaptureIndication> selected = new ArrayList<>();
		ICaptureIndication previousIndication = null;
		ICaptureIndication nextIndication = null;
		boolean displayChilds = (boolean)captureIndicationModel.getTableModelToDisplay().getDisplayChildsNode().getValue();
		List<ICaptureIndication> captureChildsIndications = new ArrayList<>();
		List<ICaptureIndication> captureIndications = new ArrayList<>();
		for(ICaptureIndication indication : this.listImpactIndications)
			{
			if(CaptureIndicationManager.this.getIndicationGroup().hasParent(indication))
				{
				captureChildsIndications.add(indication);
				}
			else
				{
				captureIndications.add(indication);
				}
			}
		List<ICaptureIndication> toUsed ;
	
		if(displayChilds)
			{
			List<ICaptureIndication> full = new ArrayList<>();
			for(ICaptureIndication indic : captureIndications)
				{
				full.add(indic);
				if(!CaptureIndicationManager.this.getIndicationGroup().hasChild(indic))
					{
					continue ;
					}
				List<ICaptureIndication> list = CaptureIndicationManager.this.getIndicationGroup().getChilds(indic);
				for(ICaptureIndication ind : list)
					{
					full.add(ind);
					captureChildsIndications.remove(ind);
					}
				}
			for(ICaptureIndication indic : captureChildsIndications)
				{
				full.add(indic);
				}
			toUsed = full ;
			}
		else
			{
			List<ICaptureIndication> full = new ArrayList<>();
			for(ICaptureIndication indic : captureIndications)
				{
				full.add(indic);
				if(!CaptureIndicationTools.isGSegmentIndication(indic))
					{
					continue ;
					}
				// The indication added just above is taken out again, so GSegment indications
				// never enter the hidden-children order.
				full.remove(indic);
				}
			toUsed = full ;
			}
		
		int nbIndications = toUsed.size();
		// Previous and next wrap around the order. With 4 items and index 0 selected, floorMod(-1,
		// 4) gives 3 and (0+1)%4 gives 1. When several are selected, the last selected one sets
		// both neighbours.
		for(int i=0; i < nbIndications; i++)
			{
			boolean isSelected = toUsed.get(i).isSelected();
			if(isSelected)
				{
				selected.add(toUsed.get(i));
				//TODO for chaine close
				int previous = Math.floorMod((i-1),nbIndications);
				int next =(i+1)%nbIndications;
				if(previous>-1 && previous<nbIndications)
					{
					previousIndication = toUsed.get(previous);
					}
				if(next>-1 && next<nbIndications)
					{
					nextIndication = toUsed.get(next);
					}
				}
			}
		
		// With nothing selected, previous is the last item and next the first, so stepping either
		// way lands on an end. An empty list leaves both null.
		if(selected.isEmpty() && nbIndications > 0)
			{
			previousIndication = toUsed.get(nbIndications-1);
			nextIndication = toUsed.get(0);
			}
		
	
		// A new context object is set on every call, even when the selection is unchanged.
		this.contextSelectionNode.setValue(new CaptureContextSelection(selected, previousIndication, nextIndication));
		
		}
	@Override
	public ICaptureIndicationsConverter getIndicationsConverter()
		{
		return this.converter ;
		}
	@Override
	public ICaptureIndicationSnapshotService getIndicationSnapshotService()
		{
		return snapshotService;
		}
	/**
	 * Both onActionSelection and GeneratorIdLocal consult the group through this getter to tell
	 * children from top-level indications.
	 */
	@Override
	public ICaptureIndicationGroup getIndicationGroup()
		{
		return indicationGroup;
		}
	
	
	}
