/*
 * Keeps a set of frame-model nodes, matched by reference rather than equals, and mirrors it onto
 * whichever view context is current. Adding or removing a node updates the current context at
 * once. Switching contexts removes every held node from the old context, then adds them all to the
 * new one, so the set survives context changes and periods with a null context. Repere3D nodes are
 * wrapped in an orange FrameModelNode adapter that is remembered per source node.
 */
package fr.pelnenia.v3d.base.objects;

import fr.pelnenia.math.geom3d.Repere3D;
import fr.pelnenia.v3d.base.IV3DViewContext;
import fr.pelnenia.v3d.data.frames.FrameModel;
import fr.pelnenia.v3d.data.frames.FrameModelNode;
import fr.pelnenia.v3d.util.V3DColorRGB;
import fr.pelnenia.xtools.dn.IValueNode;

import java.util.IdentityHashMap;
import java.util.Map;

/**
 * This class implements a support allowing an object to adds secondary node to any observers listening to its context.
 * <pre>
 * Note the secondary frame nodes are kept even if an object leaves a context and switch to another one.
 * </pre>
 * @see V3DContextListenerSupport
 * @see IV3DViewContext<br>
 */
public final class V3DSecondaryFrameSupport {
	/**
	 * Shared placeholder value that lets the identity map act as a set; a non-null result from
	 * remove therefore means the node was held.
	 */
	private static final Object Value = new Object();
	// Members
	private final Map<IValueNode<FrameModel>, Object> setSecondaryFrameNodes;
	/**
	 * Remembers the adapter built for each source node, so a later removal can find that same
	 * adapter instead of building a new one.
	 */
	private final Map<IValueNode<Repere3D>, IValueNode<FrameModel>> mapSecondaryFrameNodeAdapters;
	private IV3DViewContext context;	
	//
	// Constructor
	//
	public V3DSecondaryFrameSupport() {
        setSecondaryFrameNodes = new IdentityHashMap<>();
        mapSecondaryFrameNodeAdapters = new IdentityHashMap<>();
	}
	//
	// Properties
	//
	public void setContext(IV3DViewContext context) {
    	if (this.context!=context) {
    		// The old context must be cleaned up before the field is reassigned, since uninstall
    		// works on the context passed to it.
    		uninstall(this.context);
    		this.context = context;
    		install(this.context);	
    	}    	
    }
	//
	// Install / Uninstall
	//
	private void install(IV3DViewContext context) {
		if (context==null) return;
		for (IValueNode<FrameModel> frameModelNode : setSecondaryFrameNodes.keySet()) {
			context.addSecondaryFrameNode(frameModelNode);
		}		
	}
	private void uninstall(IV3DViewContext context) {
		if (context==null) return;
		for (IValueNode<FrameModel> frameModelNode : setSecondaryFrameNodes.keySet()) {
			context.removeSecondaryFrameNode(frameModelNode);
		}
	}
	//
	// Add / Remove
	//
	private void addSecondaryFrameNode(IValueNode<FrameModel> frameModelNode) {
		// A node that is already held is ignored, so the context never receives the same node
		// twice.
		if (!setSecondaryFrameNodes.containsKey(frameModelNode)) {
			setSecondaryFrameNodes.put(frameModelNode, Value);
			if (context!=null) context.addSecondaryFrameNode(frameModelNode);
		}    	    
    }
	private void removeSecondaryFrameNode(IValueNode<FrameModel> frameModelNode) {
		if (setSecondaryFrameNodes.remove(frameModelNode)!=null) {
			if (context!=null) context.removeSecondaryFrameNode(frameModelNode);
		}
	}
	public void addSecondaryFrameNodeFromRepere3DNode(IValueNode<Repere3D> repereNode) {
		if (!mapSecondaryFrameNodeAdapters.containsKey(repereNode)) {
	    	FrameModelNode secondaryFrameNode = new FrameModelNode(repereNode, V3DColorRGB.ORANGE);
	    	mapSecondaryFrameNodeAdapters.put(repereNode, secondaryFrameNode);
			addSecondaryFrameNode(secondaryFrameNode);
		}
	}
	public void removeSecondaryFrameNodeFromRepere3DNode(IValueNode<Repere3D> repereNode) {
		// A node that was never added gives null here, and nothing is removed.
		IValueNode<FrameModel> secondaryFrameNode = mapSecondaryFrameNodeAdapters.remove(repereNode);
		if (secondaryFrameNode!=null) {
			removeSecondaryFrameNode(secondaryFrameNode);
		}
	}
}
