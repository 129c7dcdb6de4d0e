/*
 * Holds OneDrive state nodes that are shared across the application: the connected flag, user,
 * drive info, and several lists of file names and upload statuses. Each node is created through
 * NodeFactory the first time its getter is called. The Lazy field then keeps that node, so later
 * calls return the same instance and every consumer sees one shared node. List nodes start with an
 * empty ArrayList and the connected node starts with false. The user and drive info nodes are
 * built from their model class, not from an initial value.
 */
package fr.privenex.capture.onedrive;

import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.privenex.onedrive.models.DriveInfo;
import fr.privenex.onedrive.models.User;
import fr.m2m.capture.collection.lazy.Lazy;

import java.util.ArrayList;
import java.util.List;

//definition des differents noeuds contenant les informations relatives a OneDrive utilisees par l'ensemble de l'application
//une fois qu'une noeud a ete cree pour une information il ne sera cree que cette instance.
public class OneDriveNodesSupport {

    //definition de chaque instance
    private final Lazy<INode<User>> oneDriveUserNode = new Lazy<INode<User>>();
    private final Lazy<INode<DriveInfo>> oneDriveInfoNode = new Lazy<INode<DriveInfo>>();
    private final Lazy<INode<Boolean>> oneDriveConnectedNode = new Lazy<INode<Boolean>>();
    /**
     * The uploaded, synchronized and unsynchronized file-name lists each have their own node, so
     * changing one does not affect the others.
     */
    private final Lazy<INode<List<String>>> oneDriveFileUploadedNode = new Lazy<INode<List<String>>>();
    /**
     * Per-file upload statuses, kept apart from the plain list of uploaded names.
     */
    private final Lazy<INode<List<CaptureOneDriveUtil.UploadedStatus>>> oneDriveFileUploadedStatusNode = new Lazy<INode<List<CaptureOneDriveUtil.UploadedStatus>>>();
    private final Lazy<INode<List<String>>> oneDriveFileSynchronizedNode = new Lazy<INode<List<String>>>();
    private final Lazy<INode<List<String>>> oneDriveFileUnSynchronizedNode = new Lazy<INode<List<String>>>();

    //Getter
    public INode<Boolean> getOneDriveConnectedNode() {
        // Only the first call runs this supplier; later calls return the cached node.
        return oneDriveConnectedNode.computeIfAbsent(() -> {
            // The connected flag starts as false until something updates the node.
            return NodeFactory.getInstance().createExternalNode(false);
        });
    }

    //Getter
    public INode<List<String>> getOneDriveFileUploadedNode() {
        return oneDriveFileUploadedNode.computeIfAbsent(() -> {
            // Each list node gets its own new ArrayList, so no two list nodes share a backing
            // list.
            return NodeFactory.getInstance().createExternalNode(new ArrayList<>());
        });
    }

    //Getter
    public INode<List<CaptureOneDriveUtil.UploadedStatus>> getOneDriveFileUploadedStatusNode() {
    	return oneDriveFileUploadedStatusNode.computeIfAbsent(() -> {
    		// The type argument is written out here, while the other list nodes rely on inference.
    		return NodeFactory.getInstance().createExternalNode(new ArrayList<CaptureOneDriveUtil.UploadedStatus>());
    	});
     }

    //Getter
    public INode<List<String>> getOneDriveFileSynchronizedNode() {
        return oneDriveFileSynchronizedNode.computeIfAbsent(() -> {
            return NodeFactory.getInstance().createExternalNode(new ArrayList<>());
        });
    }

    //Getter
     public INode<List<String>> getOneDriveFileUnSynchronizedNode() {
        return oneDriveFileUnSynchronizedNode.computeIfAbsent(() -> {
            // Same pattern as the synchronized node, with a separate empty list.
            return NodeFactory.getInstance().createExternalNode(new ArrayList<>());
        });
     }
     
    //Getter
    public INode<DriveInfo> getOneDriveInfoNode() {
        return oneDriveInfoNode.computeIfAbsent(() -> {
        	// Built from the class token rather than from a value, unlike the list and boolean
        	// nodes.
        	return NodeFactory.getInstance().createExternalNode(DriveInfo.class);
        });
    }

    //Getter
    public INode<User> getOneDriveUserNode() {
        return oneDriveUserNode.computeIfAbsent(() -> {
            // The user node is created from its class token, the same way as the drive info node.
            return NodeFactory.getInstance().createExternalNode(User.class);
        });
    }

}
