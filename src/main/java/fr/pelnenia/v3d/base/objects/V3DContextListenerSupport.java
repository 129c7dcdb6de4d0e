package fr.pelnenia.v3d.base.objects;

import fr.pelnenia.math.geom3d.Repere3D;
import fr.pelnenia.v3d.base.IV3DViewContext;
import fr.pelnenia.v3d.base.IV3DViewContextValues;
import fr.pelnenia.v3d.data.CoordDisplay;
import fr.pelnenia.v3d.data.MousePositionModel;
import fr.pelnenia.v3d.data.RenderingUpdateRate;
import fr.pelnenia.v3d.data.ViewType;
import fr.pelnenia.v3d.data.frames.FramesModel;
import fr.pelnenia.v3d.data.grid.RulerModel;
import fr.pelnenia.v3d.data.renderer.RendererModel;
import fr.pelnenia.xtools.dn.ANodeListener;
import fr.pelnenia.xtools.dn.DnUtilities;
import fr.pelnenia.xtools.dn.IDataNode;
import fr.pelnenia.xtools.dn.UnavailableInstanceException;

import java.util.EnumMap;
import java.util.Map;

/**
 * This class implements a support allowing any object to listen to the properties belonging to a <code>IV3DViewContext</code> context
 * and perform specific actions in case any change occurs in these properties.
 * <p>An object connected to this support can listen to various properties (see <code>EContextSource</code>).<br>
 * To do so, a registration is needed using <code>listenToContextNode</code>.<br>
 * Typically, the constructor of the owner object will include listening to particular nodes.<br>
 * <p>The action is performed through the <code>IAction</code> object passed when registring to the context. The <code>nodeValueChanged</code>
 * method must then be written in order to perform the specific action. <br>
 * <p>A non settable limitation is set to nodes issued through <code>listenToContextNode</code>: <br>
 * 1 - Node can be added when the support is not active. <br>
 * 2 - Node are 'active' when the support is active, and 'uninstalled' otherwise. <br>
 * 3 - Node declared as 'only when active' are <b>installed</b> only when the support is active; the others as soon as a context is set. <br>
 * 4 - When a node is uninstalled, its value is stored as 'last value'; on reinstallation <code>action</code> is triggered if the value has changed.<br>
 * @see IV3DViewContext<br>
 */
public final class V3DContextListenerSupport {
    // Members
	private final Map<EContextSource, NodeListener> mapNodeListeners;
	private IV3DViewContext context;	
    private boolean active;
    
    /**
     * Defines the action perform by the listener object.<br>
     */
    public static interface IAction {    	
        void nodeValueChanged(EContextSource contextSource);
    }

    /**
     * Constructor
     * @see #setContext(IV3DViewContext)
     * @see #setActive(boolean) 
     * @see #listenToContextNode(EContextSource, boolean, IAction)
     */
    public V3DContextListenerSupport() {
        mapNodeListeners = new EnumMap<>(EContextSource.class);
    }

    public void setContext(IV3DViewContext context) {
    	// Switching context first detaches every installed listener from the old context, storing
    	// each node's current value as its last value, then installs on the new one. Installing
    	// fires the action for any listener whose stored value differs from the new context's
    	// value.
    	if (this.context!=context) {
    		uninstall(this.context);
    		this.context = context;
    		this.install(this.context, active);	
    	}    	
    }
    
    /**
     * Active the listener, thus listening the corresponding node to listen to their state (ie. the last value will be considered from the last time the listener was not active).
     * @param active
     */
    public void setActive(boolean active) {
    	// Deactivating uninstalls every installed listener, including those not restricted to the
    	// active state. On reactivation all of them are reinstalled and fire if their value
    	// changed meanwhile.
    	if (this.active!=active) {
    		this.active = active;
    		if (active) install(context, true);
    		else uninstall(context);    			    	
    	}
    }
    
	public void listenToContextNode(EContextSource source, boolean onlyWhenActive, IAction action) {
		// Note if a listener works when it is not active, then it will be installed at startup
		// otherwise the installation will be done when this object is active
		//
		// Replace any listener previously registered for this source
		NodeListener nodeListener = mapNodeListeners.remove(source);
		// Detach from the node only if the old listener is actually installed; stopping a listener
		// that never started would act on a node it does not observe.
		if (nodeListener!=null && nodeListener.isListening() && context!=null) {
			nodeListener.stopListening(getContextNode(context, source));			
			nodeListener.setListeningOff(null);			
		}
		// Listener creation
		nodeListener = new NodeListener(source, onlyWhenActive, action);
		// Install right away only if a context exists and either the support is active or the
		// listener does not require it. Otherwise install() picks it up on the next
		// setActive(true) or setContext.
		if (context!=null && (active || !nodeListener.isOnlyWhenActive())) {
			nodeListener.listenTo(getContextNode(context, source));
			nodeListener.setListeningOn();
		}
		// Listener registration
		mapNodeListeners.put(source, nodeListener);
	}
	
	/**
	 * Listeners are dropped from the map, so a later setActive or setContext will not reinstall
	 * them. The listening flags are not reset.
	 */
	public void stopAllListening() {
		mapNodeListeners.values().forEach(ANodeListener::stopAllListening);
        mapNodeListeners.clear();		
	}
	
	/**
	 * The returned view reads the context captured now. A later setContext is not reflected in it.
	 */
	public IV3DViewContextValues getContextValues() {
		return new V3DViewContextValues(context);
	}
	
	private void install(IV3DViewContext context, boolean active) {
		if (context==null) return;
		for (Map.Entry<EContextSource, NodeListener> entry : mapNodeListeners.entrySet()) {
			EContextSource source = entry.getKey();
			NodeListener listener = entry.getValue();
			// Listeners restricted to the active state are not installed while inactive
			if (!active && listener.isOnlyWhenActive()) continue;
			// Install the node if not done
			// so that both this support and the node action will be triggered
			if (!listener.isListening()) {
				IDataNode contextNode = getContextNode(context, source);
				// A closed node is skipped and the listener stays uninstalled, so a later
				// install() retries it.
				if (!contextNode.isClosed()) {
					listener.listenTo(contextNode);
					listener.setListeningOn();
					// Fire the action if the value has changed since the listener was uninstalled
					if (!DnUtilities.isEquals(listener.getLastValue(), getNodeValue(context, source))) {						
						listener.getAction().nodeValueChanged(source);
					}
				}
			}
		}		
	}
	
	private void uninstall(IV3DViewContext context) {
		if (context==null) return;
		for (Map.Entry<EContextSource, NodeListener> entry : mapNodeListeners.entrySet()) {
			EContextSource source = entry.getKey();
			NodeListener listener = entry.getValue();	
			// Uninstall only if installed
			if (listener.isListening()) {
				IDataNode node = getContextNode(context, source);
				listener.stopListening(node);
				// Reading the value of a closed node is avoided. Null is stored instead, which
				// makes the next installation fire unless the value is also null.
				if (!node.isClosed()) listener.setListeningOff(getNodeValue(context, source));
				else listener.setListeningOff(null);
			}
		}
	}	
	/**
	 * Tracks whether it is attached to its node, and the node value at detachment, so that
	 * reinstallation can tell whether the action must fire.
	 */
	private static class NodeListener extends ANodeListener {
		// Members
		private final EContextSource source;
		private final boolean onlyWhenActive;
		private final IAction action;
		// NodeListener states
		private boolean listening = false;
		private Object lastValue = null;
		// Constructor
		public NodeListener(EContextSource source, boolean onlyWhenActive, IAction action) {
			this.source = source;
			this.onlyWhenActive = onlyWhenActive;
			this.action = action;
		}
		// Properties
    	public boolean isOnlyWhenActive() { return onlyWhenActive; }
		public IAction getAction() { return action; }
    	public boolean isListening() { return listening; }
    	public Object getLastValue() { return lastValue; }
    	public void setListeningOn() {listening = true;}
    	public void setListeningOff(Object lastValue) {
    		listening = false;
    		this.lastValue = lastValue;
    	}	            	
		// DataNode
        @Override
        protected void postProcessTransaction() throws UnavailableInstanceException, InterruptedException {
            // Runs after each transaction on the observed node. The action receives the source so
            // one IAction can serve several sources.
            action.nodeValueChanged(source);
        }		
	}		
	/**
	 * Every EContextSource used with listenToContextNode needs a case here and in getNodeValue.
	 * Otherwise registration or installation throws UnsupportedOperationException.
	 */
	private static IDataNode getContextNode(IV3DViewContext context, EContextSource source) {
		switch (source) {
		case Renderer: return context.getRendererModelNode();
		case ReferenceFrame: return context.getReferenceFrameNode();
		case MousePosition: return context.getMousePositionNode();
		case ViewType: return context.getViewTypeNode();
		case CuttingFrame: return context.getCuttingFrameNode();
		case SecondaryFrames: return context.getSecondaryFramesNode();
		case CurrentInteractiveObject: return context.getCurrentInteractiveObjectNode();
		case ManipSizeRatio: return context.getManipSizeRatioNode();
		case UsingRuler: return context.getUsingRulerNode();
		case RulerModel: return context.getRulerModelNode();
		case CoordDisplay: return context.getCoordDisplayNode();
		case EnvMapTextureAllowed: return context.getEnvMapTextureAllowedNode();
		case RenderingUpdateRate: return context.getRenderingUpdateRateNode();
		default: throw new UnsupportedOperationException();
		}
	}	
	private static Object getNodeValue(IV3DViewContext context, EContextSource source) {
		switch (source) {
		case Renderer: return context.getRendererModelNode().getValue();
		case ReferenceFrame: return context.getReferenceFrameNode().getValue();
		case MousePosition: return context.getMousePositionNode().getValue();
		case ViewType: return context.getViewTypeNode().getValue();
		case CuttingFrame: return context.getCuttingFrameNode().getValue();
		case SecondaryFrames: return context.getSecondaryFramesNode().getValue();
		case CurrentInteractiveObject: return context.getCurrentInteractiveObjectNode().getValue();
		case ManipSizeRatio: return context.getManipSizeRatioNode().getValue();
		case UsingRuler: return context.getUsingRulerNode().getValue();
		case RulerModel: return context.getRulerModelNode().getValue();
		case CoordDisplay: return context.getCoordDisplayNode().getValue();
		case EnvMapTextureAllowed: return context.getEnvMapTextureAllowedNode().getValue();
		case RenderingUpdateRate: return context.getRenderingUpdateRateNode().getValue();
		default: throw new UnsupportedOperationException();
		}
	}
	private static class V3DViewContextValues implements IV3DViewContextValues {		
		// Members
		private final IV3DViewContext context;
		// Constructor
		public V3DViewContextValues(IV3DViewContext context) {                
		    this.context = context;
		}
		// Properties		
		@Override public boolean isCutting() { 
			// Each getter returns a fixed fallback when no context is set, so callers never have
			// to check for null context.
			if (context==null) return false;
			return context.getViewTypeNode().getValue()==ViewType.Section; 
		}		
		@Override
		public Repere3D getCuttingFrame() {
			// The cutting frame is returned only in Section view type, and null otherwise, even if
			// the node holds a frame.
			return isCutting() ? context.getCuttingFrameNode().getValue() : null;
		}
		@Override
		public RendererModel getRendererModel() {
			if (context==null) return null;
			return context.getRendererModelNode().getValue();
		}
		@Override
		public FramesModel getSecondaryFrames() {
			if (context==null) return null;
			return context.getSecondaryFramesNode().getValue();
		}
		@Override
		public boolean isContextCurrentlyInteractive() {
			if (context==null) return false;
			return context.getCurrentInteractiveObjectNode().getValue()!=null;
		}
		@Override
		public boolean isUsingRuler() {
			if (context==null) return false;
			return context.getUsingRulerNode().getValue();
		}		
		@Override
		public RulerModel getRulerModel() {
			if (context==null) return null;
			return context.getRulerModelNode().getValue();
		}
		@Override
		public CoordDisplay getCoordDisplay() {
			if (context==null) return CoordDisplay.XYZ;
			return context.getCoordDisplayNode().getValue();
		}
		@Override
		public boolean isEnvMapTextureAllowed() {
			if (context==null) return true;
			return context.getEnvMapTextureAllowedNode().getValue();
		}
		@Override
		public RenderingUpdateRate getRenderingUpdateRate() {
			if (context==null) return RenderingUpdateRate.Static;
			return context.getRenderingUpdateRateNode().getValue();
		}
		@Override
		public boolean isViewTypeNodeSettable() {
			if (context==null) return false;
			return context.getViewTypeNode().isSettable();
		}
		@Override
		public ViewType getViewType() {
			if (context==null) return ViewType.Standard;
			return context.getViewTypeNode().getValue();
		}
		@Override
		public MousePositionModel getMousePositionModel() {
			// Coordinates of -1 mark the absence of a mouse position.
			if (context==null) return new MousePositionModel(-1, -1);
			return context.getMousePositionNode().getValue();
		}
		@Override
		public Repere3D getReferenceFrame() {
			if (context==null) return Repere3D.ABSOLU;
			return context.getReferenceFrameNode().getValue();
		}
	}
}
