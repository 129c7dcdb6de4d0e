package fr.pelnenia.impact.presenter.tools;

import fr.pelnenia.impact.app.IAcquisitionController;
import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.ASynchro;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.IActionUiService;
import fr.pelnenia.impact.core.IAppProperties;
import fr.pelnenia.impact.core.IFacade;
import fr.pelnenia.impact.core.IGlobalContext;
import fr.pelnenia.impact.core.Pojo;
import fr.pelnenia.impact.core.effect.TaskLoadSupport;
import fr.pelnenia.impact.core.node.BooleanOrNode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.SwitchedNode;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.core.node.model.TransducerNode;
import fr.pelnenia.impact.core.swing.button.shape.IResetable;
import fr.pelnenia.impact.core.swing.panel.ImpactImageActionPanel;
import fr.pelnenia.impact.core.utils.IActivityUpdate;
import fr.pelnenia.impact.core.utils.PresenterPropertyChangeListener;
import fr.pelnenia.impact.core.utils.tools.I18nSupport;
import fr.pelnenia.impact.gui.main.IFrameImpact;
import fr.pelnenia.impact.imagerie.ibst.IIbstViewContextImpact;
import fr.pelnenia.impact.imagerie.vue.common.IView;
import fr.pelnenia.impact.imagerie.vue.view2d.CaptureZoomInService;
import fr.pelnenia.impact.imagerie.vue.view2d.CaptureZoomInServiceManager;
import fr.pelnenia.impact.model.data.frame.FrameReaderManager;
import fr.pelnenia.impact.presenter.controle.relecture.CursorGrObjNodeManager;
import fr.pelnenia.impact.presenter.controle.relecture.EnumDimension;
import fr.pelnenia.impact.presenter.controle.relecture.ZoomNodeManager;
import fr.pelnenia.impact.presenter.converter.ConverterChoice;
import fr.pelnenia.impact.scanServices.ScanButtonService;
import fr.pelnenia.impact.scanServices.ScanService;
import fr.pelnenia.impact.swing.CEAEventBusAction;
import fr.pelnenia.impact.swing.UiFactory;
import fr.pelnenia.impact.swing.panel.APanel;
import fr.pelnenia.impact.swing.panel.APanelEx;
import fr.pelnenia.impact.swing.panel.IPanel;
import fr.pelnenia.impact.swing.panel.IScanLayeredPane;
import fr.pelnenia.impact.swing.panel.ScanLayeredPane;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.uimodel.Transducer;
import fr.pelnenia.impact.util.PropertyManager;
import fr.m2m.capture.license.LICFeature;

import java.awt.Component;
import java.awt.Container;
import java.awt.geom.Line2D;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;

import m2m.capture.application.IApplication;

import org.bushe.swing.event.EventBus;
import org.bushe.swing.event.annotation.AnnotationProcessor;
import org.bushe.swing.event.annotation.EventTopicSubscriber;
import org.jdesktop.beans.AbstractBean;

/**
 * Class that implements IPresenter interface.<br>
 * <b>all methods must be explicite at entry and exit</b>
 */
public abstract class APresenter<C extends IPanel> extends AbstractBean implements IPresenter<C> {
    public static final String PRESENTER_SHOWING = "PresenterShowing";
    public static final String PRESENTER_LEAVING = "PresenterLeaving";
    public static final String LISTENING = "Listening";
    public static final String ISACTIVE = "IsActive";

    private final C component;
    /**
     * One chooser is shared by all presenters, so the last directory and selection carry over
     * between them.
     */
    private static JFileChooser fileChooser;
    private final IGlobalContext context;
    private final List<ASynchro<? , ? , ? , ?>> listSynchro;
    private final List<PropertyChangeListener> listListener;

    // a presenter is either:
    // - not Showing and thus hidden
    // - showing and either not listening or active
    private boolean presenterShowing;
    private boolean presenterLeaving;
    // maintain an intermediate state between listening and not listening
    // this state is visible only by children of this class
    // since it has no relevance outside.
    private boolean listening;
    private List<IPresenterSupport> registeredPresenterSupports;
    private final PropertyChangeListener pcl;

    // exit state reserved to children Presenter.
    protected enum PresenterExitState {
        CANCEL, VALIDATE
    }

    private boolean isActive          = false;
    private final INode<Boolean> isActiveNode;
    private final Component animationSupport;

    private final Set<IActivityUpdate> activityUpdateSet;
    /* record the links between two globalContext's elementary nodes */

    private final Map<String, List<ASynchro<? , ? , ? , ?>>> synchroListMap;
    private SwitchedNode<IView, Boolean> selectedViewZoomLinedNode;
    private SwitchedNode<IView, Boolean> selectedViewPaletteShowedNode;

    protected static final RafaleNode getCurrentRafaleNode() {
        return DefaultContext.getGlobalContext().getCurrentRafaleNode();
    }

    protected static final INode<Integer> getCurrentRafaleIndexProperty() {
        return DefaultContext.getGlobalContext().getCurrentRafaleIndexProperty();
    }

    // a negative index gives the current rafale node
    protected static RafaleNode getRafaleNodeAt(int numRafale) {
        // The negative branch uses the current rafale node. A non-negative index must lie within
        // the rafale list.
        return numRafale >= 0
                ? (RafaleNode) getGlobalContext().getImpactNode().getCalibrationNode().getRafalesNode()
                        .getListRafaleNode().getNodeAt(Rafale.class, numRafale)
                : getGlobalContext().getCurrentRafaleNode();
    }

    // a negative index gives the current transducer node
    public static final TransducerNode getTransducerNodeAt(int numTransducer) {
        // This works like getRafaleNodeAt, but for the transducer list of the prep-verif node.
        return numTransducer >= 0
                ? (TransducerNode) getGlobalContext().getImpactNode().getPrepVerifNode().getTransducersNode()
                        .getListTransducerNode().getNodeAt(Transducer.class, numTransducer)
                : getGlobalContext().getCurrentTransducerNode();
    }

    protected enum GuiConstraintType {
        Enabled("enabled"),
        SummaryEnabled("summaryEnabled"),
        Visible("visible"),
        ValidMode("validMode"),
        Selected("selected");

        private final String propertyName;

        private GuiConstraintType(String propertyName) {
            this.propertyName = propertyName;

        }

        public String getPropertyName() {
            return propertyName;
        }
    }

    public APresenter(IGlobalContext context, C component) {
        this.component = component;
        this.context = context;
        // Only a panel type is allowed as an animation support, because the result is cast to
        // APanel; a subclass returning another IPanel type fails here with a ClassCastException.
        // When the default null is returned, there is no delayed entry.
        animationSupport = (APanel) getAnimationSupport();
        activityUpdateSet = new HashSet<>();
        // The node starts at false and is kept in step by setIsActive, so outside code can observe
        // the active state as a node.
        isActiveNode = NodeFactory.getInstance().createExternalNode(Boolean.valueOf(isActive));
        // Process all EventTopicSubscriber with 'this'
        AnnotationProcessor.process(this);

        this.listSynchro = new ArrayList<>();
        this.listListener = new ArrayList<>();
        this.synchroListMap = new HashMap<>();

        this.pcl = new PropertyChangeListener() {
            @Override
            public void propertyChange(PropertyChangeEvent evt) {
                // A property change event's name may be null, and in that case this equals call
                // throws a NullPointerException. Only the two state properties that feed the
                // active flag are handled.
                if (evt.getPropertyName().equals(LISTENING) || evt.getPropertyName().equals(PRESENTER_SHOWING)) {
                    // The active state is recomputed only from the showing and listening flags, so
                    // "active" means both are true. Leaving sets showing to false, which turns
                    // active off; listening is then reset as well.
                    setIsActive(isPresenterShowing() && isListening());
                }
            }
        };
        // put active status on the isActiveProperty.
        addPropertyChangeListener(this.pcl);

        // in case of delayed sequence of entry
        // we still have the control of the first activity
        // to maintain active state.
        if (isEntryDelayed()) {
            // When an animation is used, sequenceEntry is run by this listener once the transition
            // effect property goes back to null, and only if the presenter is still showing. If
            // the animation ends after a leave, the entry sequence is skipped.
            animationSupport.addPropertyChangeListener("transitionEffect", createDelayedEntryPCL());
        }
    }

    /**
     * Add a graphic widget constraint node to the property defined by the constraint type
     * Special Dev only here.
     * If this method is used to setup a GuiConstraint, their will be no trace of it from the 
     * GuiContraintBuilder utility.
     * @param uiWidget the specific widget Object.
     * @param guiConstraintType the type giving the specific property available.
     * @param propertyNode the specific property node which represents the constraint value.
     */
    protected final void addGuiConstraintDev(Object uiWidget, GuiConstraintType guiConstraintType, IRONode<Boolean> propertyNode) {
        // The Dev license feature is ORed in, so with that feature the constraint is always true,
        // whatever the property node holds.
        addGuiConstraint(uiWidget, guiConstraintType.getPropertyName(), //
                new BooleanOrNode(propertyNode, getLicenseFeatureNode(LICFeature.LICF_Dev)));
    }

    /**
     * Add a graphic widget constraint node to the property defined by the property name
     * Special Dev only here.
     * If this method is used to setup a GuiConstraint, their will be no trace of it from the 
     * GuiContraintBuilder utility.
     * @param uiWidget the specific widget Object.
     * @param propertyName the specific property available.
     * @param propertyNode the specific property node which represents the constraint value.
     */
    protected final void addGuiConstraintDev(Object uiWidget, String propertyName, IRONode<Boolean> propertyNode) {
        addGuiConstraint(uiWidget, propertyName, //
                new BooleanOrNode(propertyNode, getLicenseFeatureNode(LICFeature.LICF_Dev)));
    }

    /**
     * Add a graphic widget constraint node to the property defined by the constraint type
     * If this method is used to setup a GuiConstraint, their will be no trace of it from the 
     * GuiContraintBuilder utility.
     * @param uiWidget the specific widget Object.
     * @param guiConstraintType the type giving the specific property available.
     * @param propertyNode the specific property node which represents the constraint value.
     */
    protected final void addGuiConstraint(Object uiWidget, GuiConstraintType guiConstraintType, IRONode<Boolean> propertyNode) {
        addGuiConstraint(uiWidget, guiConstraintType.getPropertyName(), propertyNode);
    }

    /**
     * Add a graphic widget constraint node to the property defined by the property name
     * If this method is used to setup a GuiConstraint, their will be no trace of it from the 
     * GuiContraintBuilder utility.
     * @param uiWidget the specific widget Object.
     * @param propertyName the specific property available.
     * @param propertyNode the specific property node which represents the constraint value.
     */
    protected final void addGuiConstraint(Object uiWidget, String propertyName, IRONode<Boolean> propertyNode) {
        // add constraint to swing implementation
        UiFactory.getField(uiWidget).addConstraintPropertyNode(propertyName, propertyNode);
    }

    protected PropertyChangeListener createDelayedEntryPCL() {
        return new PropertyChangeListener() {
            @Override
            public void propertyChange(PropertyChangeEvent evt) {
                // A null new value marks the end of the transition effect. The showing check stops
                // a late animation end from rebinding a presenter that has already left.
                if (evt.getNewValue() == null && isPresenterShowing()) {
                    sequenceEntry();
                }
            }
        };
    }

    // handy method to facilitate the processing.
    protected final boolean isEntryDelayed() {
        return animationSupport != null;
    }

    // to do only if animation is used in entry
    protected IPanel getAnimationSupport() {
        return null;
    }

    // EXTERNAL NODE to monitor if this presenter is hidden.
    public IRONode<Boolean> getActiveNode() {
        return isActiveNode;
    }

    public void setIsActive(boolean b) {
        boolean oldIsActive = this.isActive;
        this.isActive = b;
        isActiveNode.setValue(this.isActive);
        firePropertyChange(ISACTIVE, oldIsActive, b);
    }

    @Override
    public boolean isActive() {
        return isActive;
    }

    protected final boolean isListening() {
        return listening;
    }

    protected void setListening(boolean listening) {
        boolean oldListening = this.listening;
        this.listening = listening;
        firePropertyChange(LISTENING, oldListening, listening);
    }

    @Override
    public final void setPresenterLeaving(boolean presenterLeaving) {
        // Nothing is dispatched or fired when the value is unchanged. This avoids repeated leaving
        // notifications to the supports.
        if (this.presenterLeaving != presenterLeaving) {
            boolean oldPresenterLeaving = this.presenterLeaving;
            this.presenterLeaving = presenterLeaving;
            dispatchSetLeavingEvent(getRegisteredPresenterSupports(), presenterLeaving);
            firePropertyChange(PRESENTER_LEAVING, oldPresenterLeaving, presenterLeaving);
        }
    }

    @Override
    public boolean isPresenterLeaving() {
        return this.presenterLeaving;
    }

    @Override
    public final void initRegisteredPresenterSupport(List<IPresenterSupport> registeredPresenterSupports) {
        this.registeredPresenterSupports = registeredPresenterSupports;
    }

    private List<IPresenterSupport> getRegisteredPresenterSupports() {
        return this.registeredPresenterSupports;
    }

    private static void dispatchLeaveEvent(List<IPresenterSupport> registeredPresenterSupport) {
        // A null or empty list of supports is accepted and ignored, so a presenter that never had
        // its supports initialised can still enter and leave.
        if (registeredPresenterSupport != null && registeredPresenterSupport.size() != 0) {
            for (IPresenterSupport presenterSupport : registeredPresenterSupport) {
                presenterSupport.leave();
            }
            return;
        }
    }

    private static void dispatchSetLeavingEvent(List<IPresenterSupport> registeredPresenterSupport, boolean leaving) {
        if (registeredPresenterSupport != null && registeredPresenterSupport.size() != 0) {
            for (IPresenterSupport presenterSupport : registeredPresenterSupport) {
                presenterSupport.setPresenterLeaving(leaving);
            }
            return;
        }
    }

    /**
     * Get the globalContext
     * 
     * @return The IGlolbalContext
     */
    protected IGlobalContext getContext() {
        return this.context;
    }

    /**
     * Create action with a message and the source which will be published
     * 
     * @param commandGUIName the message publishes
     * @param abstractButton the source of the action
     * @param info supplementary info sent with the event (this will be added to
     *     CEAActionEvent info array)
     */
    protected static void addAction(String commandGUIName, AbstractButton abstractButton, Object... info) {
        abstractButton.addActionListener(new CEAEventBusAction(commandGUIName, info));
    }

    protected final <R, T, RV, TV> ASynchro<R, T, RV, TV> addSynchro(ASynchro<R, T, RV, TV> synchro) {
        listSynchro.add(synchro);
        return synchro;
    }

    /**
     * Keyed synchros are kept separately from the main list. bindAll and unbindAll never touch
     * them, so their callers must bind them through getSynchroList.
     */
    protected final <R, T, RV, TV> ASynchro<R, T, RV, TV> addSynchro(String key, ASynchro<R, T, RV, TV> synchro) {
        List<ASynchro<?, ?, ?, ?>> list = synchroListMap.get(key);
        if (list == null) {
            list = new ArrayList<>();
            synchroListMap.put(key, list);
        }
        list.add(synchro);
        return synchro;
    }

    /**
     * This returns null for a key that was never registered.
     */
    public List<ASynchro<?, ?, ?, ?>> getSynchroList(String key) {
        return synchroListMap.get(key);
    }

    protected final <R, T, RV, TV> boolean removeSynchro(ASynchro<R, T, RV, TV> synchro) {
        return listSynchro.remove(synchro);
    }

    protected final void removeSynchros(List<ASynchro<?, ?, ?, ?>> list) {
        listSynchro.removeAll(list);
    }

    /**
     * A listener must be Property ChangeListener, add listener to a list manage
     * by IPresenter to help the blocking mode when entering and leaving
     * presenters and not forget listener.
     * 
     * @param listener Listener you pay attention
     * @param dependencies Dependencies of the notifier
     */
    protected final PropertyChangeListener addListener(PropertyChangeListener listener, IRONode<?>... dependencies) {
        // Listeners added here are attached to the "value" property of each dependency and are
        // never detached when they are removed from the list.
        listListener.add(listener);
        for (IRONode<?> dependency : dependencies) {
            dependency.addPropertyChangeListener("value", listener);
        }
        return listener;
    }

    /**
     * The listener is also registered as an activity update and is updated at once, so it reflects
     * the current state before any dependency changes. It is then updated again on every entry.
     */
    protected final PresenterPropertyChangeListener addListener(PresenterPropertyChangeListener listener,
            IRONode<?>... dependencies) {

        listListener.add(listener);
        for (IRONode<?> dependency : dependencies) {
            dependency.addPropertyChangeListener("value", listener);
        }
        addActivityUpdate(listener);
        listener.update(this);
        
        return listener;
    }

    protected final void removeListener(PropertyChangeListener listener) {
        listListener.remove(listener);
    }

    protected final void removeListener(PresenterPropertyChangeListener listener) {
        listListener.remove(listener);
        removeActivityUpdate(listener);
    }

    protected static DefaultContext getGlobalContext() {
        return getFacade().getGlobalContext();
    }

    protected void addImageAction(ImpactImageActionPanel imagePanel, final String topic) {
        imagePanel.setAction(createPublishRunnable(topic));
    }

    protected Runnable createPublishRunnable(final String topic) {
        return new Runnable() {
            @Override
            public void run() {
                EventBus.publish(topic, this);
            }

        };
    }

    private List<ASynchro<? , ? , ? , ?>> getListSynchro() {
        return this.listSynchro;
    }

    @Override
    public final void bindAll() {
        bindAll(getListSynchro());
    }

    public final void bindAll(List<ASynchro<? , ? , ? , ?>> list) {
        for (int i = 0; i < list.size(); i++)
            list.get(i).bind();
    }

    /**
     * Bind a list of binding between two graph nodes, only the synchros of the
     * parameter list that are also in getListSynchro are bound
     * 
     * @param list
     */
    @SuppressWarnings({ "rawtypes", "unchecked" })
    public final void bind(List<ASynchro<?, ?, ?, ?>> list) {

        // Only synchros that are both in the argument list and in this presenter's list are bound,
        // matched by identity. The cast lets bind be called on the same instance a second time, so
        // each match is bound twice.
        for (int i = 0; i < this.getListSynchro().size(); i++) {
            for (int j = 0; j < list.size(); j++) {
                if (this.getListSynchro().get(i) == list.get(j)) {
                    list.get(j).bind();
                    ((ASynchro) this.getListSynchro().get(i)).bind();
                }
            }
        }
    }

    @Override
    public final void unbindAll() {
        unbindAll(getListSynchro());
    }

    public final void unbindAll(List<ASynchro<? , ? , ? , ?>> list) {
        for (int i = 0; i < list.size(); i++)
            list.get(i).unbind();
    }

    /**
     * Unbind a list of binding between two graph nodes, only the synchros of
     * the parameter list that are also in getListSynchro are unbound
     * 
     * @param list
     */
    @SuppressWarnings({ "rawtypes", "unchecked" })
    public final void unbind(List<ASynchro<?, ?, ?, ?>> list) {

        // This works like bind: only identity matches found in both lists are affected, and each
        // one is unbound twice.
        for (int i = 0; i < this.getListSynchro().size(); i++) {
            for (int j = 0; j < list.size(); j++) {
                if (this.getListSynchro().get(i) == list.get(j)) {
                    list.get(j).unbind();
                    ((ASynchro) this.getListSynchro().get(i)).unbind();
                }
            }
        }
    }

    public final static <P extends APanel, K extends IPresenter<P>> K getUiPresenter(P panel, Class<K> cl) {
        return cl.cast(panel.getPresenter());
    }

    public final static <P extends APanelEx, K extends IPresenter<P>> K getUiPresenterEx(P panel, Class<K> cl) {
        return cl.cast(panel.getPresenter());
    }

    public IFrameImpact getFrameImpact() {
        return GekkoUtil.getFrame();
    }

    @Override
    public final boolean isPresenterShowing() {
        return this.presenterShowing;
    }

    @Override
    public final void entry() {
        // Entry is idempotent: a second call while already showing does nothing. The leaving flag
        // is cleared before showing is set, so listeners never see showing and leaving true
        // together.
        if (!isPresenterShowing()) {
            setPresenterLeaving(false);
            setPresenterShowing(true);
            // The pre-entry, validation and pre-init steps run in this order inside the veto
            // block. Subclasses may rely on validateModel having run before preInitModel.
            IApplication.runWithVetoOnSettings(() -> {
                preEntryRoutine();
                validateModel();
                preInitModel();
                // if there is a delayed entry (animation) delay
                // the common sequence of entry.
                if (!isEntryDelayed()) {
                    sequenceEntry();
                }
            });
        }
    }

    /**
     * If an action has to do during all the process of entry before
     * the process of entry.
     */
    protected void preEntryRoutine() {
    }

    /**
     * Listening is set first, so the active flag is true before the synchros bind and before
     * entryRoutine runs. Activity updates run last and see the final bound state.
     */
    protected void sequenceEntry() {
        setListening(true);
        this.bindAll();
        entryRoutine();
        processActivityUpdate();
    }

    private void processActivityUpdate() {
        for (IActivityUpdate activityUpdate : activityUpdateSet) {
            activityUpdate.update(this);
        }
    }

    /**
     * Children are added recursively. The set ignores duplicates, but a cycle in the child updates
     * would recurse without end.
     */
    @Override
    public final void addActivityUpdate(IActivityUpdate activityUpdate) {
        this.activityUpdateSet.add(activityUpdate);
        for (final IActivityUpdate child : activityUpdate.getChildUpdate()) {
            addActivityUpdate(child);
        }
    }

    @Override
    public final void removeActivityUpdate(IActivityUpdate activityUpdate) {
        this.activityUpdateSet.remove(activityUpdate);
        for (final IActivityUpdate child : activityUpdate.getChildUpdate()) {
            removeActivityUpdate(child);
        }
    }

    @Override
    public final void removeAllActivityUpdate() {
        // Only the top-level set is cleared; the child objects are not visited.
        this.activityUpdateSet.clear();
    }

    /**
     * For additionnal action on entry to fit ur need.
     */
    protected void entryRoutine() {
    }

    /**
     * Initialize listener or other presenter with model dependency, on this
     * step, refresh filters model in case where there is a refresh, reload
     * default parameters, set the appropriate value to enable button validation
     */
    protected abstract void validateModel();

    /**
     * On this step, do all preprocess initialization of the presenter's initial
     * state
     */
    protected abstract void preInitModel();

    /** 
     * Call method to all children presenter to leave additionnal element
     * before leaving this one.
     */
    @Override
    public final void leave() {
        // Leave is the mirror of entry and does nothing if the presenter is not showing.
        // Registered supports are told to leave while this presenter still reports that it is
        // showing. Synchros are unbound only after leaveRoutine has run.
        if (isPresenterShowing()) {
            setPresenterLeaving(true);
            dispatchLeaveEvent(getRegisteredPresenterSupports());
            setPresenterShowing(false);
            leaveRoutine();
            unbindAll();
            setListening(false);
        }
    }

    private final void setPresenterShowing(boolean presenterShowing) {
        boolean oldPresenterShowing = this.presenterShowing;
        this.presenterShowing = presenterShowing;
        firePropertyChange(PRESENTER_SHOWING, oldPresenterShowing, presenterShowing);
    }

    /** 
     * For additional action to do during leaving presenter
     * (like for example set to null the model, or un-register panel listener)
     */
    protected void leaveRoutine() {
    }

    /*
     *  SELECTED VIEW
     */

    public SwitchedNode<IView, Boolean> getSelectedViewZoomLinkedNode() {
        // The node is created lazily on first access, and the same instance is returned after
        // that. This is not synchronized, so it is meant for a single thread.
        if (selectedViewZoomLinedNode == null) {
            selectedViewZoomLinedNode = new SwitchedNode<IView, Boolean>(Boolean.class,
                    DefaultContext.getGlobalContext().getSelectedViewNode());
        }
        return selectedViewZoomLinedNode;
    }

    public SwitchedNode<IView, Boolean> getSelectedViewPaletteShowedNode() {
        if (selectedViewPaletteShowedNode == null) {
            selectedViewPaletteShowedNode = new SwitchedNode<IView, Boolean>(Boolean.class,
                    DefaultContext.getGlobalContext().getSelectedViewNode());
        }
        return selectedViewPaletteShowedNode;
    }

    /*
     *  Internationalisation
     */

    public static void updateLocalization() {
            recursiveI18nReload(GekkoUtil.getFrame().asContainer());
        EventBus.publish("LocalizationChanged", null);
    }

    public static void recursiveI18nReload(Container component) {
        recursiveI18nReloadInternal(component);
        TaskLoadSupport.getSingleton().updateI18n();
    }

    private static void recursiveI18nReloadInternal(Container component) {
        // APanel is dispatched separately, so the panel's own updateI18n override is the one that
        // runs. Only JComponent children are walked, so nested plain AWT containers are skipped.
        if (component instanceof I18nSupport) {
            if (component instanceof APanel) {
                ((APanel) component).updateI18n();
            } else {
                ((I18nSupport) component).updateI18n();
            }
        }
        for (Component c : component.getComponents()) {
            if (c instanceof JComponent) {
                recursiveI18nReloadInternal((JComponent) c);
            }
        }
    }

    public static void recursiveThemeSupportReload(Container component) {
        // APanel instances are not reset here, but they are still repainted and their children are
        // still walked.
        if (component instanceof IResetable && !(component instanceof APanel)) {
            ((IResetable) component).reset();
        }
        component.repaint();
        for (Component c : component.getComponents()) {
            if (c instanceof JComponent) {
                recursiveThemeSupportReload((JComponent) c);
            }
        }
    }

    public final C getComponent() {
        return component;
    }

    public static final IApplication getApplication() {
        return GekkoUtil.getApplication();
    }

    public static final IAppProperties getAppProperties() {
        return getApplication().getAppProperties();
    }

    protected final IRONode<Boolean> getLicenseFeatureNode(LICFeature licFeature) {
        return (getApplication().getLicenseManager().getLicenseFeatureNode().getFeatureNode(licFeature));
    }

    protected final IRONode<Boolean> getLicenseBartMode() {
        return (getApplication().getLicenseManager().getLicenseBartMode());
    }

    public static final IFacade getFacade() {
        return getApplication().getImpactModelFacade();
    }

    public final FrameReaderManager getFrameReaderManager() {
        return (FrameReaderManager) getApplication().getFrameReaderManager();
    }

    public static final IAcquisitionController getControleAcquisition() {
        return getApplication().getControleAcquisition();
    }

    /**
     * to save or open file
     */
    public static JFileChooser getFileChooser() {
        if (fileChooser == null) {
            fileChooser = new JFileChooser();
        }
        return fileChooser;
    }

    /**
     * to save or open file
     */
    public <T extends Pojo> void save(T object, Class<T> cl) {
        // Anything other than approve, such as cancel or an error, saves nothing.
        if (getFileChooser().showSaveDialog(getComponent().getComponent()) != JFileChooser.APPROVE_OPTION) {
            return;
        }
        File f = getFileChooser().getSelectedFile();
        if (f != null) {
            String path = f.getAbsolutePath();
            // The ".xml" suffix is appended only when it is missing; the check is case-sensitive,
            // so a file named "a.XML" becomes "a.XML.xml".
            if (!path.endsWith(".xml")) {
                f = new File(path + ".xml");
            }
            getFacade().save(f, object, cl);
        }
    }


    public static String concat(String... pathItem) {
        return PropertyManager.concat(pathItem);
    }

    @Override
    public void install() {
    }

    public <SV extends Pojo, CH> ConverterChoice<SV, CH> createConverterForChoice() {
        return new ConverterChoice<SV, CH>(this);
    }

    /**
     * The class arguments only fix the type parameters.
     */
    public <SV extends Pojo, CH> ConverterChoice<SV, CH> createConverterForChoice(Class<SV> clSV, Class<CH> clCH) {
        return new ConverterChoice<SV, CH>(this);
    }

    protected static Map<File, WrapperFile> getMapFileToWrapperFile(Collection<File> collection) {
        Map<File, WrapperFile> map = new HashMap<File, WrapperFile>();
        Iterator<File> iterator = collection.iterator();
        while (iterator.hasNext()) {
            File file = iterator.next();
            map.put(file, new WrapperFile(file));
        }
        return map;
    }

    public static class WrapperFile {
        /**
         * The file argument is not kept.
         */
        public WrapperFile(File file) {}
    }

    @Override
    public void updateI18n() {
    }

    protected final void addAction(String commandGUIName, IActionUiService actionService) {
        actionService.addActionListener(new CEAEventBusAction(commandGUIName, this));
    }

    /**
     * Create action with a message and the source which will be published
     * 
     * @param commandGUIName the message publishes
     * @param abstractButton the source of the action
     */
    protected final void addAction(String commandGUIName, AbstractButton abstractButton) {
        abstractButton.addActionListener(new CEAEventBusAction(commandGUIName, this));
    }

    /**
     * Create action with a message and the source which will be published
     *
     * @param commandGUIName the message publishes
     * @param abstractButton the source of the action
     * @param id the id which will be returned
     */
    protected final void addAction(String commandGUIName, AbstractButton abstractButton, int id) {
        abstractButton.addActionListener(new CEAEventBusAction(commandGUIName, id));
    }
    
    public IView getViewFromId(String idView) {
        return null;
    }

    public String getIdFromView(IView view) {
        return null;
    }

    public int getSalvoIdFromView(IView view) {
        // The view is ignored, and the current rafale index is returned; a null index value throws
        // on unboxing.
        return getContext().getCurrentRafaleIndexProperty().getValue();
    }

    public int getGateIdFromView(IView view) {
        return getContext().getCurrentPorteIndexProperty().getValue();
    }

    /**
     * Add a View to be a capture view
     * @param scan
     */
    public void addCaptureZoomInService(IView scan) {
        CaptureZoomInService.addCaptureZoomInService(scan, new CaptureZoomInService.ICaptureRetrieverIdView() {
            @Override
            public String getIdView(IView view) {
                return APresenter.this.getIdFromView(view);
            }
        });
    }

    @EventTopicSubscriber(topic = "SelectedView")
    public void onSelectedView(String topic, String info) {
        if (this.isPresenterShowing() == false) {
            return;
        }
        IView v = getViewFromId(info);
        if (v == null)
            return;
        Container scanLayeredPane = v.getPanelContainer().getParent();
        // Retrieving the scan pane
        if (scanLayeredPane != null && scanLayeredPane instanceof ScanLayeredPane) {
            ((ScanLayeredPane) scanLayeredPane).selectScan();
        }
    }

    @EventTopicSubscriber(topic = "ScanService_Button")
    public void onScanService_Button(String topic, String info) {
        if (this.isPresenterShowing() == false) {
            return;
        }
        // The info must be "viewId$serviceType". Without a "$", s[1] throws
        // ArrayIndexOutOfBoundsException.
        String[] s = info.split("\\$");

        IView v = getViewFromId(s[0]);
        if (v == null)
            return;
        Container scanLayeredPane = v.getPanelContainer().getParent();
        ScanButtonService.EnumServiceType serviceType = ScanButtonService.EnumServiceType.fromString(s[1]);
        // Retrieving the scan pane
        if (scanLayeredPane != null && scanLayeredPane instanceof ScanLayeredPane) {
            for (ScanService scanService : ((ScanLayeredPane) scanLayeredPane).getScanServices()) {
                if (scanService instanceof ScanButtonService) {
                    ScanButtonService scanButtonService = (ScanButtonService) scanService;
                    if (scanButtonService.getEnumServiceType().equals(serviceType)) {
                        // Every scan button service of the matching type is triggered, with a null
                        // event.
                        scanButtonService.getServiceAction().actionPerformed(null);
                    }
                }
            }
        }
    }

    @EventTopicSubscriber(topic = "Analysis_ViewToolsEdition_Zoom_In_Start")
    public void onServiceZoomInStart(String topic, String data) {

        if (isPresenterShowing() && data != null) {
            // The data must be "viewId;xMin;yMin;xMax;yMax", for example "v1;0;0;10.5;20". A
            // missing field or a bad number throws.
            String[] vals = data.split(";");
            int cpt = 0;
            IView view = getViewFromId(vals[cpt++]);
            if (view == null)
                return;
            double xMin = Double.parseDouble(vals[cpt++]);
            double yMin = Double.parseDouble(vals[cpt++]);
            double xMax = Double.parseDouble(vals[cpt++]);
            double yMax = Double.parseDouble(vals[cpt++]);

            Line2D line2d = new Line2D.Double(xMin, yMin, xMax, yMax);

            // After the zoom is applied, the capture zoom-in service is stopped, so each zoom
            // needs a new start.
            view.setZoomedUserBounds(line2d);
            CaptureZoomInServiceManager.getInstance().getCaptureZoomInService().getServiceStatusNode()
                    .setValue(CaptureZoomInService.ServiceStatus.Stop);

        }
    }

    @EventTopicSubscriber(topic = "Analysis_Service_Cursor_Selected") 
    public void onServiceCursorSelected(String topic, String data) {
        if (isPresenterShowing() && data != null) {
            // The data must be "salvo;gate;dimension;cursorIndex;skew", for example "0;1;X;2;0".
            // An unknown dimension name gives a null cursor type.
            String[] vals = data.split(";");
            int cpt = 0;
            int salvoId = Integer.parseInt(vals[cpt++]);
            int gateId = Integer.parseInt(vals[cpt++]);
            EnumDimension cursorType = getEnumDimensionFromString(vals[cpt++]);
            int cursorIndex = Integer.parseInt(vals[cpt++]);
            int skewId = Integer.parseInt(vals[cpt++]);

            CursorGrObjNodeManager.CursorKey cursorKey = new CursorGrObjNodeManager.CursorKey(salvoId, gateId, skewId,
                    cursorType, cursorIndex);
            DefaultContext.getGlobalContext().getCursorNodeManager().getSelectedCursorKeyNode().setValue(cursorKey);
        }
    }

    protected ZoomNodeManager getZoomNodeManager() {
        return null;
    }

    @EventTopicSubscriber(topic = "FrontPanel_Plus")
    public void onPlus(String topic, Object count) {
        if (isPresenterShowing()) {
            increment(topic, 1, getZoomNodeManager());
        }
    }

    @EventTopicSubscriber(topic = "FrontPanel_Wheel_Plus")
    public void onWheelPlus(String topic, Integer count) {
        if (isPresenterShowing()) {
            increment(topic, count, getZoomNodeManager());
        }
    }

    @EventTopicSubscriber(topic = "FrontPanel_Minus")
    public void onMinus(String topic, Object count) {
        if (isPresenterShowing()) {
            increment(topic, -1, getZoomNodeManager());
        }
    }

    @EventTopicSubscriber(topic = "FrontPanel_Wheel_Minus")
    public void onWheelMinus(String topic, Integer count) {
        // The wheel count is negated for minus. A null count throws when it is unboxed.
        if (isPresenterShowing()) {
            increment(topic, -count, getZoomNodeManager());
        }
    }

    private void increment(String topic, final int count, final ZoomNodeManager zoomNodeManager) {
        if (zoomNodeManager == null) {
            return;
        }
        // Zoom steps are ignored while a popup, the numeric (slider) popup or the keyboard is showing, or
        // when the slider is not selected. A null slider node value throws on unboxing.
        if (!getFrameImpact().isPopupOver() && !getFrameImpact().getNumericPopup().isShowing()
                && !getFrameImpact().getCVKeyBoard().isShowing()
                && (Boolean) zoomNodeManager.getIsSliderSelectedNode().getValue()) {

            // The increment is deferred to the event dispatch thread. The selected view zoom
            // manager is read at run time and takes priority over the global manager.
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    if (zoomNodeManager.getSelectedViewZoomManagerNode().getValue() != null) {
                        ((ZoomNodeManager.ViewZoomManager) zoomNodeManager.getSelectedViewZoomManagerNode().getValue())
                                .increment(count);
                    } else {
                        zoomNodeManager.increment(count);
                    }
                }
            });
        }
    }

    private EnumDimension getEnumDimensionFromString(String data) {
        for (EnumDimension dimension : EnumDimension.values()) {
            if (data.equals(dimension.toString())) {
                return dimension;
            }
        }
        return null;
    }
    
    @Override
    public String toString(){
    	return this.getClass().getCanonicalName();
    }
    
    protected IIbstViewContextImpact getViewContextFromPane(List<IView> scanViews, IScanLayeredPane pane) {
        // An empty list throws here. If no rafale matches, the context of the last view is
        // returned.
        IIbstViewContextImpact viewCtx = (IIbstViewContextImpact) scanViews.get(0).getViewEssentials().getViewContext();

        for (IView view : scanViews) {
            viewCtx = (IIbstViewContextImpact) view.getViewEssentials().getViewContext();
            RafaleNode rafaleNode = (RafaleNode) (getContext().getImpactNode().getCalibrationNode().getRafalesNode()
                    .getListRafaleNode().getNodeAt(Rafale.class, viewCtx.getSalvoId()));

            // This fails with a NullPointerException if the salvo id of a view has no rafale node.
            if (pane.getRafaleNode().getValue().deepEquals(rafaleNode.getValue())) {
                break;
            }
        }
        return viewCtx;
    }
}
