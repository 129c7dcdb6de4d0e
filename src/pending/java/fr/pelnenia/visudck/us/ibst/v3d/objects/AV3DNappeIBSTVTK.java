/*
 * Shows a surface in a VTK view. Its geometry and 16-bit image come from an algorithm that
 * subclasses supply, and they are colored through a ramp color map plus an opacity for values
 * below the minimum threshold. A node listener marks which parts are stale and calls rebuild.
 * rebuild snapshots the inputs into a RebuildTask and hands it to a TaskSerializer. The task
 * recomputes only the stale parts and reuses the rest from the previous state, and its postProcess
 * installs the result only if it is still the latest task. A clone gives a frozen copy that keeps
 * a fixed state and has its own picking and menus.
 */
package fr.pelnenia.visudck.us.ibst.v3d.objects;

import fr.pelnenia.civavisu.core.graph.ctbl.IRampColorMap;
import fr.pelnenia.civavisu.core.graph.ctbl.IRampColorMapNode;
import fr.pelnenia.civavisu.core.v3d.algos.AlgoColorTable;
import fr.pelnenia.math.geom3d.Repere3D;
import fr.pelnenia.v3d.base.actions.menus.FocusMenuAction;
import fr.pelnenia.v3d.base.actions.menus.IMenuActionDestinationView;
import fr.pelnenia.v3d.base.actions.menus.OpacityMenuAction;
import fr.pelnenia.v3d.base.actions.menus.VisibilityMenuAction;
import fr.pelnenia.v3d.base.nappe.Geometry3D;
import fr.pelnenia.v3d.base.nappe.ImageRGB;
import fr.pelnenia.v3d.base.nappe.ImageShort;
import fr.pelnenia.v3d.base.nappe.data.LocatedGeometry3D;
import fr.pelnenia.v3d.base.nappe.state.V3DNappeState;
import fr.pelnenia.v3d.base.objects.vtk.AV3DObjectVTKProxy;
import fr.pelnenia.v3d.base.objects.vtk.AV3DObjectVTKProxy3D;
import fr.pelnenia.v3d.base.properties.V3DStandardProperties;
import fr.pelnenia.v3d.base.services.ICloneable;
import fr.pelnenia.v3d.base.services.IComponentProvider;
import fr.pelnenia.v3d.base.services.IOpacityModifiable;
import fr.pelnenia.v3d.base.services.ServiceUtil;
import fr.pelnenia.v3d.basevtk.nappe.V3DNappeVTK;
import fr.pelnenia.v3d.basevtk.panel.IV3DPickingContextVTK;
import fr.pelnenia.v3d.objects.IV3DObject;
import fr.pelnenia.v3d.objects.V3DEmptyState;
import fr.pelnenia.v3d.panel.PickingPriority;
import fr.pelnenia.v3d.panel.vtk.PickingInfo;
import fr.pelnenia.v3d.util.V3DColorTable;
import fr.pelnenia.visudck.us.ibst.v3d.algos.IAlgoNappeIBST;
import fr.pelnenia.visudck.us.ibst.v3d.ui.NappeIBSTControlUI;
import fr.pelnenia.xtools.contrib.menu.CompositeMenuAction;
import fr.pelnenia.xtools.contrib.menu.IMenuAction;
import fr.pelnenia.xtools.dn.ADataNodeListener;
import fr.pelnenia.xtools.dn.IROValueNode;
import fr.pelnenia.xtools.dn.IValueNode;
import fr.pelnenia.xtools.dn.UnavailableInstanceException;
import fr.pelnenia.xtools.dn.dbl.DoubleNode;
import fr.pelnenia.xtools.util.Messages;
import fr.pelnenia.xtools.util.TaskSerializer;

import java.awt.Component;
import java.awt.image.BufferedImage;
import java.beans.PropertyChangeEvent;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.Icon;
import javax.swing.SwingUtilities;

/**
 * A is the accessor type that getAlgoAccessor returns on the calling thread and that createAlgo
 * later receives inside the task.
 */
public abstract class AV3DNappeIBSTVTK<A> extends AV3DObjectVTKProxy<V3DEmptyState, V3DStandardProperties, V3DNappeVTK> implements ICloneable {
    private final static Logger logger = Logger.getLogger(AV3DNappeIBSTVTK.class.getName());
    private final static Messages errors = new Messages(AV3DNappeIBSTVTK.class,"ErrorMessages");
    private final static Messages uiLabels = new Messages(AV3DNappeIBSTVTK.class,"UiLabels");
    private final static String transparenceSousSeuilMinActionLabel = uiLabels.getString("transparenceSousSeuilMinAction");
    private final static String frozenSuffixLabel = uiLabels.getString("frozenSuffix");

    /**
     * Position of the surface; a change to it sets updateFrameNeeded and triggers a rebuild.
     */
    private final IValueNode<Repere3D> frameNode;
    private final IRampColorMapNode ctNode;
    private final IROValueNode<String> sourceNameNode;
    private final IROValueNode<Icon> sourceIconNode;

    /**
     * Most recently submitted task, or null when none is pending; tasks compare themselves to it
     * by identity so that results of superseded tasks are dropped.
     */
    private AV3DNappeIBSTVTK<A>.RebuildTask lastTask=null;
    private final TaskSerializer<V3DNappeState> worker = new TaskSerializer<V3DNappeState>();
    /**
     * Set when a rebuild was requested while invisible or inactive, or when deactivation
     * interrupted a task; updateActiveIntern replays it.
     */
    private boolean needRebuild;

    /**
     * The three stale flags start true so the first task computes everything; they are copied into
     * each task at submission and cleared only by the latest task's postProcess.
     */
    private boolean updateFrameNeeded = true;
    private boolean updateTextureNeeded = true;
    private boolean updateColorTableNeeded = true;
    /**
     * Shared by all instances; null if the resource could not be read.
     */
    private static final ImageRGB loadingPicture = computeWaitImage("resources/wait.bmp");

    /**
     * Opacity applied below the minimum threshold, default 1.0; it feeds AlgoColorTable, so a
     * change rebuilds only the color table.
     */
    private final DoubleNode opaciteSousSeuilMinNode = new DoubleNode(1.0);
    private final DataNodeListener dataNodeListener = new DataNodeListener();
    /**
     * Used both as the retry flag of the serializer and as the task's displayWaitImage.
     */
    private final boolean asap;

    protected AV3DNappeIBSTVTK(IValueNode<Repere3D> frameNode,
                               IRampColorMapNode ctNode,
                               IROValueNode<String> sourceNameNode,
                               IROValueNode<Icon> sourceIconNode) {
        this(frameNode, ctNode, sourceNameNode, sourceIconNode, true);
    }

    protected AV3DNappeIBSTVTK(IValueNode<Repere3D> frameNode,
                               IRampColorMapNode ctNode,
                               IROValueNode<String> sourceNameNode,
                               IROValueNode<Icon> sourceIconNode,
                               boolean asap) {
        super(new V3DEmptyState(), new V3DStandardProperties());
        this.frameNode = frameNode;
        this.ctNode = ctNode;
        this.sourceNameNode = sourceNameNode;
        this.sourceIconNode = sourceIconNode;
        this.asap = asap;

        // The source starts with a null state; the first completed task gives it one.
        setSourceIntern(new V3DNappeVTK(null));

        // Only these three nodes are listened to, so changes of the source name or icon nodes
        // never trigger a rebuild.
        dataNodeListener.listenTo(frameNode);
        dataNodeListener.listenTo(ctNode);
        dataNodeListener.listenTo(opaciteSousSeuilMinNode);

        registerComponentProvider(new ComponentProvider());
    }

    @Override
    protected void stateChangedIntern(V3DEmptyState oldState, V3DEmptyState newState) {

    }

    protected void updateHighlightIntern() {
        ((V3DNappeVTK)getSource()).setHighlighted(isHighlighted());
    }

    @Override
    public void releaseResources() {
        // Clearing lastTask makes any pending postProcess or preview runnable compare unequal and
        // do nothing.
        if (worker!=null)
            worker.abort();
        lastTask=null;

        // After this, node changes no longer reach rebuild on a released object.
        dataNodeListener.stopListening(frameNode);
        dataNodeListener.stopListening(ctNode);
        dataNodeListener.stopListening(opaciteSousSeuilMinNode);

        super.releaseResources();
    }

    protected void updateActiveIntern() {
        // rebuild checks isActive itself, so a deferred rebuild can only start from here once the
        // object is active again.
        if (isActive()) {
            if (needRebuild)
               rebuild();
        } else {
            if (lastTask!=null) {
                // The stale flags are left set, so the task restarted on reactivation recomputes
                // the same parts.
                worker.interrupt();
                lastTask = null;
                needRebuild = true;
            }
        }
    }

    private class ComponentProvider implements IComponentProvider {
        public String getTitle() {
            return getName();
        }

        /**
         * The control panel gets the name and icon nodes for display and the opacity node for
         * editing, so edits there go through the same listener as the menu action.
         */
        public Component createComponent() {
            return NappeIBSTControlUI.build(new NappeIBSTControlUIAccessor());
        }
    }

    private class NappeIBSTControlUIAccessor implements NappeIBSTControlUI.IAccessor {
        public IROValueNode<String> getSourceNameNode() {
            return sourceNameNode;
        }

        public IROValueNode<Icon> getSourceIconNode() {
            return sourceIconNode;
        }

        public IValueNode<Double> getTransparenceSousSeuilMinNode() {
            return opaciteSousSeuilMinNode;
        }

    }

    /**
     * Loads the picture shown on the nappe while its texture is being computed.
     */
    private static final ImageRGB computeWaitImage (String BMPfileName) {
        // load image with ImageIO
        InputStream test = AV3DNappeIBSTVTK.class.getResourceAsStream(BMPfileName);
        // Pixels are copied row by row: for width 4, pixel (j=1, i=2) lands at index 1 + 2*4 = 9.
        try {
            BufferedImage image = javax.imageio.ImageIO.read(test);
            // load data
            int [] values = new int[image.getHeight() * image.getWidth()];
            for (int i = 0; i < image.getHeight(); i++) {
                for (int j = 0; j < image.getWidth(); j++) 
                    values[j + i * image.getWidth()] = image.getRGB(j, i);
            }
            return new ImageRGB(512, 512, values, 2);
            
        }
        catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        catch (IOException ex) {
            ex.printStackTrace();
        }
        return null;

    }
    /**
     * Reads every input on the calling thread so the task works on a fixed snapshot; a later node
     * change calls rebuild again, and the new task replaces lastTask.
     */
    protected final void rebuild() {
        try {
            if (isVisible() && isActive()) {
                final Repere3D frame = frameNode.getValue();
                final IRampColorMap ctInstance = ctNode.getValue();
                final A accessor = getAlgoAccessor();
                final double opaciteSousSeuilMin = opaciteSousSeuilMinNode.getValue();
                // lastTask is assigned before submission so that the identity checks in the task
                // already see it; the source's current state is passed as oldState for the parts
                // that are not recomputed.
                worker.retry(lastTask = new RebuildTask(accessor, frame, ctInstance,
                        opaciteSousSeuilMin, (V3DNappeState) ((V3DNappeVTK)getSource()).getState(),  
                        updateFrameNeeded, updateTextureNeeded, updateColorTableNeeded, asap), asap);

                // Cleared only once a task was actually submitted; if a node throws
                // UnavailableInstanceException, the error is logged and needRebuild keeps its
                // value.
                needRebuild = false;
            } else
                needRebuild = true;
        } catch (UnavailableInstanceException e) {
            logger.log(Level.SEVERE, errors.getString("errDataAccess"), e);
        }
    }

    /**
     * Called once per rebuild, before the task is created.
     */
    protected abstract A getAlgoAccessor();

    /**
     * Called inside RebuildTask.call, once for each task that recomputes the texture.
     */
    protected abstract IAlgoNappeIBST createAlgo(A accessor);

    /**
     * No listener sets the texture flag, so subclasses use this, followed by rebuild, to force a
     * new geometry and image.
     */
    protected final void setUpdateTextureNeededToTrue() {
        updateTextureNeeded = true;
    }

    protected final void setUpdateColorTableNeededToTrue() {
        updateColorTableNeeded = true;
    }

    /**
     * Holds an immutable snapshot of the inputs and the stale flags taken when it was submitted.
     */
    private class RebuildTask implements TaskSerializer.BackgroundTask<V3DNappeState> {
        private final A accessor;
        private final Repere3D frame;
        private final IRampColorMap ctInstance;
        private final double opaciteSousSeuilMin;
        private final V3DNappeState oldState;
        
        private final boolean updateFrameNeeded;
        private final boolean updateTextureNeeded;
        private final boolean updateColorTableNeeded;
        private final boolean displayWaitImage;


        public RebuildTask(A accessor, 
                Repere3D frame, 
                IRampColorMap ctInstance,  
                double opaciteSousSeuilMin,
                V3DNappeState oldState,
                boolean updateFrameNeeded,
                boolean updateTextureNeeded,
                boolean updateColorTableNeeded,
                boolean displayWaitImage) { 

            this.accessor = accessor;
            this.frame = frame;
            this.ctInstance = ctInstance;
            this.opaciteSousSeuilMin = opaciteSousSeuilMin;
            this.oldState = oldState;

            this.updateFrameNeeded = updateFrameNeeded;
            this.updateTextureNeeded = updateTextureNeeded;
            this.updateColorTableNeeded = updateColorTableNeeded;
            this.displayWaitImage = displayWaitImage;
        }

        /**
         * Makes three independent choices: geometry and image from the algorithm or from oldState,
         * the color table from the image range or from oldState, and the position from frame or
         * from oldState. If only the opacity changed, geometry, image and position are reused and
         * just the color table is rebuilt from the old image's range. An interruption returns
         * null.
         */
        public V3DNappeState call() {
            Geometry3D geometry;
            ImageShort image;
            try {
                if (updateTextureNeeded) {
                    IAlgoNappeIBST algo = createAlgo(accessor);

                    // Preview: a simple geometry textured with the loading picture, placed with
                    // frame whatever updateFrameNeeded says, and posted to the Swing event thread.
                    if (displayWaitImage) {
                        algo.buildSimpleGeometry();
                        
                        final Geometry3D simpleGeometry = algo.getGeometry();
                        final V3DNappeState simpleGeomState = new V3DNappeState(new LocatedGeometry3D(frame, simpleGeometry), loadingPicture).getStateWithNewInterpolate(true);
                        SwingUtilities.invokeLater(new Runnable() {
                            public void run() {
                                // The preview is applied only if this task is still the latest
                                // when the runnable runs, so an old preview never overwrites a
                                // newer state.
                                if (lastTask == RebuildTask.this) {
                                    ((V3DNappeVTK)getSource()).setState(simpleGeomState);
                                }    
                            }
                        });
                    }    
                    // Each build is called before its getter, which reads what that build
                    // produced.
                    algo.buildGeometry();
                    geometry = algo.getGeometry();

                    algo.buildImage();
                    image = algo.getImage();
                } else {
                    geometry = oldState.getGeometry();
                    image = oldState.getImageShort();
                }
                V3DColorTable colorTable;
                
                if (updateColorTableNeeded) {
                    // The color table is scaled between the image's AMin and AMax, whether that
                    // image is new or reused.
                    colorTable = buildColorTable(image.getAMin(), image.getAMax());
                }
                else
                    colorTable = oldState.getColorTable();

                Repere3D usedFrame;   
                if (updateFrameNeeded)
                    usedFrame = frame;
                else
                    usedFrame = oldState.getPosition();
                V3DNappeState state = new V3DNappeState(new LocatedGeometry3D(usedFrame, geometry), image, colorTable);

                return state;
            } catch (InterruptedException e) {
                logger.log(Level.FINE, errors.getString("interrupt"), e);
                return null;
            }
        }

        public void postProcess(final V3DNappeState result) {
            // If a node changed while this task ran, a newer task is already lastTask, so the
            // flags set by that change survive for it.
            if (lastTask == this) {
                if (result != null) 
                    ((V3DNappeVTK)getSource()).setState(result) ;

                lastTask = null;
                // Flags are cleared even when result is null, which can only happen for the latest
                // task if it was interrupted without lastTask being cleared.
                AV3DNappeIBSTVTK.this.updateFrameNeeded = false;
                AV3DNappeIBSTVTK.this.updateTextureNeeded = false;
                AV3DNappeIBSTVTK.this.updateColorTableNeeded = false;
            }
        }

        private V3DColorTable buildColorTable(double aMin, double aMax) throws InterruptedException {
                return AlgoColorTable.buildColorTable(ctInstance, aMin, aMax, opaciteSousSeuilMin);
        }
    }

    /**
     * Marks stale parts per event and leaves the rebuild to postProcessTransaction rather than
     * running it for each event.
     */
    private class DataNodeListener extends ADataNodeListener {
        protected void postProcessTransaction() {
            rebuild();
        }

        @Override
        protected void handlePropertyChangeEvent(PropertyChangeEvent evt) {
            Object evtSrc = evt.getSource();

            // Color map or opacity changes affect only the color table; geometry and image stay.
            if (evtSrc == ctNode || evtSrc == opaciteSousSeuilMinNode) {
                updateColorTableNeeded = true;
                setChanging();
            } else if (evtSrc == frameNode) {
                updateFrameNeeded = true;

                setChanging();
            }

            super.handlePropertyChangeEvent(evt);
        }
    }

    /**
     * Returns one HIGH-priority info for the default pickable when visible and the VTK prop is
     * hit; otherwise returns an empty array.
     */
    public final PickingInfo[] getPickingInfos(IV3DPickingContextVTK context) {
        List<PickingInfo> lsInfos = new ArrayList<PickingInfo>();
        if (isVisible()) {
            if (context.pick(((V3DNappeVTK)getSource()).getVtkProp()).isPicked) {
                lsInfos.add(new PickingInfo(getDefaultPickable(), PickingPriority.HIGH));
            }
        }

        return lsInfos.toArray(new PickingInfo[lsInfos.size()]);
    }

    protected final CompositeMenuAction createCompositeMenuActionWithColor() {
        // The submenu is labelled with the object name and the current value of the source icon
        // node.
        return new CompositeMenuAction(getName(), sourceIconNode.getValue());
    }

    protected final IMenuAction createTransparenceSousSeuilMinAction() {
        IOpacityModifiable opacityModifiable = new IOpacityModifiable() {
            public double getOpacity() {
                return opaciteSousSeuilMinNode.getValue();
            }

            // Setting the node notifies the listener, which marks the color table stale and
            // rebuilds.
            public void setOpacity(double opacity) {
                opaciteSousSeuilMinNode.setValue(opacity);
            }
        };
        return new OpacityMenuAction(transparenceSousSeuilMinActionLabel, opacityModifiable);
    }

    protected final IMenuAction createVisibilityAction() {
        return new VisibilityMenuAction(((V3DNappeVTK)getSource()).getProperties());
    }

    protected final IMenuAction createFocusAction(IMenuActionDestinationView view) {
        return new FocusMenuAction(view, ((V3DNappeVTK)getSource()).getBounds());
    }

    protected final IMenuAction createCopyAndFreezeAction() {
        // Passes whether no task is pending, meaning the source holds a finished state rather than
        // a preview or one about to be replaced.
        return createCopyAndFreezeAction(this, lastTask == null);
    }

    /**
     * The clone takes the source's current state and listens to no node, so it no longer follows
     * frame, color map or opacity changes.
     */
    public final IV3DObject<?,?> createClone() {
        String name = getName() + " " + frozenSuffixLabel;
        return new V3DFrozenNappeIBST(name, (V3DNappeState)((V3DNappeVTK)getSource()).getState());
    }

    private static class V3DFrozenNappeIBST extends AV3DObjectVTKProxy3D<V3DNappeState,V3DStandardProperties,V3DNappeVTK> {
        private final String name;

        protected V3DFrozenNappeIBST(String name, V3DNappeState state) {
            super(state, new V3DStandardProperties());
            this.name = name;

            // Unlike the live nappe, the source gets its state at construction, and later state
            // changes are forwarded to it.
            setSourceIntern(new V3DNappeVTK(state));
        }

        public String getName() {
            return name;
        }

        @Override
        protected void stateChangedIntern(V3DNappeState oldState, V3DNappeState newState) {
            ((V3DNappeVTK)getSource()).setState(newState);
        }

        /**
         * Merges whatever the source picks into one HIGH-priority info that uses this object as
         * its menu provider; returns an empty array when invisible or when nothing is picked.
         */
        public PickingInfo[] getPickingInfos(IV3DPickingContextVTK context) {
            if (isVisible()) {
                PickingInfo[] infosSource = ((V3DNappeVTK)getSource()).getPickingInfos(context);
                if (infosSource.length > 0) {
                    PickingInfo info = ServiceUtil.mergeInfos(PickingPriority.HIGH, infosSource);
                    info = ServiceUtil.createInfoWithNewMenuActionProvider(info, this);

                    return new PickingInfo[] {info};
                } else
                    return new PickingInfo[0];
            } else
                return new PickingInfo[0];
        }

        public String[] getMenuKeys() {
            return new String[] {"Default_Menu_Key", "Unfolded_Menu_Key"};
        }

        /**
         * The default key wraps the unfolded actions, visibility and focus, in a submenu named
         * after the object; any other key yields an empty array.
         */
        public IMenuAction[] getMenuActions(String menukey, IMenuActionDestinationView view) {
            ArrayList<IMenuAction> lsMenuActions = new ArrayList<IMenuAction>();
            if (menukey.equals("Default_Menu_Key")) {
                CompositeMenuAction menu = new CompositeMenuAction(getName());
                menu.addMenuActions(getMenuActions("Unfolded_Menu_Key", view));
                lsMenuActions.add(menu);
            } else if (menukey.equals("Unfolded_Menu_Key")) {
                lsMenuActions.add(new VisibilityMenuAction(getProperties()));
                lsMenuActions.add(new FocusMenuAction(view, getBounds()));
            }

            return lsMenuActions.toArray(new IMenuAction[lsMenuActions.size()]);
        }
    }
}
