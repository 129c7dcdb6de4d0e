/*
 * Provides the single process-wide entry point for OneDrive work: callers submit action objects,
 * which are forwarded to a mediator only when the OneDrive license feature is on. The constructor
 * wires everything once: it creates the mediator, fills a shared OneDriveContext with the state
 * nodes from OneDriveNodesSupport, builds one handler per action type from that context and
 * registers each with the mediator. The node getters expose the same node source for views to
 * read. buildFolderOneDrive and isFolderOneDrive supply a virtual folder that stands for the
 * OneDrive destination when browsing files.
 */
package fr.privenex.capture.onedrive;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.node.IRONode;
import fr.privenex.onedrive.models.DriveInfo;
import fr.privenex.onedrive.models.User;
import fr.m2m.capture.license.LICFeature;

import java.io.File;
import java.util.List;
import java.util.Optional;

public class CaptureOneDrive implements ICaptureOneDrive {

    /**
     * Created lazily by getInstance; the private constructor keeps callers from building another.
     */
    private static CaptureOneDrive instance;
    private final OneDriveContext contextOneDrive;
    private final IOneDriveMediator oneDriveMediator;
    private final OneDriveNodesSupport nodeSupport;
    private final IOneDriveActionHandlerFactory factoryHandler;

    /**
     * Synchronized so two threads calling it first at the same time cannot build two instances,
     * each with its own context and handlers.
     */
    public static synchronized ICaptureOneDrive getInstance() {
        if (instance == null) {
            instance = new CaptureOneDrive();
        }
        return instance;
    }

    private CaptureOneDrive() {

        // Every submitted action passes through this wrapper around OneDriveMediator; handleAsync
        // below delegates to it.
        this.oneDriveMediator = new OneDriveMediatorInEdt(new OneDriveMediator());
        this.contextOneDrive = new OneDriveContext();
        this.nodeSupport = new OneDriveNodesSupport();

        // The context takes its nodes from nodeSupport, the same source the getters below read, so
        // what handlers write through the context is what callers of the getters observe.
        this.contextOneDrive.oneDriveConnectedNode = this.nodeSupport.getOneDriveConnectedNode();
        this.contextOneDrive.oneDriveFileUploadedNode = this.nodeSupport.getOneDriveFileUploadedNode();
        this.contextOneDrive.oneDriveFileUploadedStatusNode = this.nodeSupport.getOneDriveFileUploadedStatusNode();
        this.contextOneDrive.oneDriveFileSynchronizedNode = this.nodeSupport.getOneDriveFileSynchronizedNode();
        this.contextOneDrive.oneDriveFileUnSynchronizedNode = this.nodeSupport.getOneDriveFileUnSynchronizedNode();
        this.contextOneDrive.oneDriveInfoNode = this.nodeSupport.getOneDriveInfoNode();
        this.contextOneDrive.oneDriveUserNode = this.nodeSupport.getOneDriveUserNode();

        // Built after the context is filled, since every handler it creates is given this context.
        this.factoryHandler = new OneDriveHandlersFactory(contextOneDrive);

        // Eleven handlers, one for each action class declared in CaptureOneDriveUtil.
        oneDriveMediator.registerActionHandler(factoryHandler.buildSignInActionHandler());
        oneDriveMediator.registerActionHandler(factoryHandler.buildSignOutActionHandler());
        oneDriveMediator.registerActionHandler(factoryHandler.buildCleanActionHandler());
        oneDriveMediator.registerActionHandler(factoryHandler.buildDeletedActionHandler());
        oneDriveMediator.registerActionHandler(factoryHandler.buildMoveActionHandler());
        oneDriveMediator.registerActionHandler(factoryHandler.buildRenameActionHandler());
        oneDriveMediator.registerActionHandler(factoryHandler.buildResetActionHandler());
        oneDriveMediator.registerActionHandler(factoryHandler.buildSaveActionHandler());
        oneDriveMediator.registerActionHandler(factoryHandler.buildUploadActionHandler());
        oneDriveMediator.registerActionHandler(factoryHandler.buildSynchroTreeActionHandler());
        oneDriveMediator.registerActionHandler(factoryHandler.buildStopUploadDriveActionHandler());
    }

    @Override
    public <T extends IOneDriveAction> void handleAsync(T captureOneDriveAction) {
        // The license feature value is unboxed to boolean. When OneDrive is not licensed, the
        // action is dropped without error and its handler never runs, so a callback it carries is
        // not called by this path.
        if ((boolean) GekkoUtil.getApplication().getLicenseManager().getLicenseFeatureNode().getFeatureNode(LICFeature.LICF_OneDrive).getValue()) {
            oneDriveMediator.handleAsync(captureOneDriveAction);
        }
    }

    @Override
    public Optional<File> buildFolderOneDrive() {
        // No client has been set in the context yet, so there is no OneDrive destination to offer.
        if (contextOneDrive.oneDrive == null) {
            return Optional.empty();
        }
        User user = getOneDriveUserNode().getValue();
        if (user == null) {
            return Optional.empty();
        }
        // The name is "OneDrive (", then the signed-in user's mail, then ")"; the folder lists no
        // children.
        return Optional.of(new OneDriveFolder("OneDrive (" + user.mail + ")"));
    }

    @Override
    public boolean isFolderOneDrive(File fileDst) {
        // Recognised by type only: a regular File with the same display name returns false.
        return fileDst instanceof OneDriveFolder;
    }

    @Override
    public IRONode<User> getOneDriveUserNode() {
        return nodeSupport.getOneDriveUserNode();
    }

    @Override
    public IRONode<DriveInfo> getOneDriveInfoNode() {
        return nodeSupport.getOneDriveInfoNode();
    }

    @Override
    public IRONode<Boolean> getOneDriveConnectedNode() {
        return nodeSupport.getOneDriveConnectedNode();
    }

    @Override
    public IRONode<List<String>> getOneDriveFileUploadedNode() {
        return nodeSupport.getOneDriveFileUploadedNode();
    }

    @Override
    public IRONode<List<CaptureOneDriveUtil.UploadedStatus>> getOneDriveFileUploadedStatusNode() {
        return nodeSupport.getOneDriveFileUploadedStatusNode();
    }

    @Override
    public IRONode<List<String>> getOneDriveFileSynchronizedNode() {
        return nodeSupport.getOneDriveFileSynchronizedNode();
    }

    @Override
    public IRONode<List<String>> getOneDriveFileUnSynchronizedNode() {
        return nodeSupport.getOneDriveFileUnSynchronizedNode();
    }
}
