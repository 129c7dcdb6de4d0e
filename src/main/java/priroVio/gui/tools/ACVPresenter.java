/*
 * Base presenter logic that ties a CVPanel to the application model. It keeps the node
 * synchronisations and property listeners that a concrete presenter registers, binds them in
 * entry() and unbinds them in leave(), and derives an active flag from the showing and listening
 * flags. Entry adjusts panel sizes, then runs preEntryRoutine, preInitModel and sequenceEntry;
 * sequenceEntry turns listening on, binds, calls entryRoutine and runs the registered activity
 * updates. The EventBus topic handlers for view selection, scan services, zoom, cursor selection
 * and front-panel increments act only while the presenter is showing, and they find views through
 * getViewFromId, which subclasses supply. Static helpers reach the global context, the
 * application, localisation, a shared file chooser and disk-space checks.
 */
package priroVio.gui.tools;

import priroVio.gui.lang.ILangManager;
import fr.m2m.resources.IResourceBundle;
import priroVio.gui.lang.LocalizationResourceManager;
import priroVio.gui.lang.localized.ILocalizedString;
import fr.m2m.resources.LocalizedString;
import priroVio.gui.lang.localized.LocalizedStringFormattedConstantArg;
import priroVio.gui.panels.CVMatrixPanel;
import priroVio.gui.panels.assistants.CVPanel;
import priroVio.gui.panels.assistants.CVPanelWithRibbon;
import priroVio.gui.properties.IResourcePropertyKey;
import priroVio.presenter.editionBars.UiViewToolsEditionBarPr;

import fr.pelnenia.impact.app.IAcquisitionController;
import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.ASynchro;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.IActionUiService;
import fr.pelnenia.impact.core.IAppProperties;
import fr.pelnenia.impact.core.IFacade;
import fr.pelnenia.impact.core.Pojo;
import fr.pelnenia.impact.core.node.BooleanOrNode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.SwitchedNode;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.core.node.model.TransducerNode;
import fr.pelnenia.impact.core.utils.IActivityUpdate;
import fr.pelnenia.impact.core.utils.PresenterPropertyChangeListener;
import fr.pelnenia.impact.core.utils.io.IImpactDataFile;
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
import fr.pelnenia.impact.presenter.tools.IPresenterSupport;
import fr.pelnenia.impact.scanServices.ScanService;
import fr.pelnenia.impact.swing.CEAEventBusAction;
import fr.pelnenia.impact.swing.RequestServiceProvider;
import fr.pelnenia.impact.swing.panel.IScanLayeredPane;
import fr.pelnenia.impact.swing.panel.ScanLayeredPane;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.uimodel.Transducer;
import fr.pelnenia.impact.util.PropertyManager;
import fr.m2m.capture.license.LICFeature;
import fr.m2m.resources.IEntry;

import java.awt.Component;
import java.awt.Container;
import java.awt.geom.Line2D;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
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

import org.apache.commons.io.FileUtils;
import org.bushe.swing.event.EventBus;
import org.bushe.swing.event.annotation.AnnotationProcessor;
import org.bushe.swing.event.annotation.EventTopicSubscriber;
import org.jdesktop.beans.AbstractBean;

/**
 * Classe de base de tout les presenters de l'application, Elle permet de lier une {@link CVPanel} à sa logique metier.
 */
public abstract class ACVPresenter<C extends CVPanel> extends AbstractBean implements ICVPresenter<C>
{
    /**
     * true quand le presenter est actif
     */
    public static final String PRESENTER_SHOWING = "PresenterShowing";

    /**
     * Property name fired by setPresenterLeaving when the leaving flag changes; the registered
     * presenter supports receive the new flag before this event is fired.
     */
    public static final String PRESENTER_LEAVING = "PresenterLeaving";

    /**
     * Property name fired by setListening; the listener built in the constructor watches it to
     * recompute the active flag.
     */
    public static final String LISTENING = "Listening";

    /**
     * Property name fired by setIsActive; the same value is mirrored into isActiveNode for
     * node-based observers.
     */
    public static final String ISACTIVE = "IsActive";

    private final C component;

    /**
     * A single chooser shared by every presenter and created lazily by getFileChooser, so its
     * state, such as the current directory, carries over from one save to the next.
     */
    private static JFileChooser fileChooser;

    /**
     * Unkeyed synchronisations, which are the ones bindAll() and unbindAll() with no argument act
     * on during entry and leave.
     */
    private final List<ASynchro<?,?,?,?>> listSynchro;

    private final List<PropertyChangeListener> listListener;

    private boolean presenterShowing; // true quand le presenter est actif

    /**
     * Set true at the start of leave() and cleared at the start of entry(); each change is also
     * pushed to the registered presenter supports.
     */
    private boolean presenterLeaving;
    
    private boolean listening; // true tant qu'il y a des écoutes actives

    /**
     * Supplied from outside through initRegisteredPresenterSupport and may stay null, which the
     * dispatch helpers treat as an empty list.
     */
    private List<IPresenterSupport> registeredPresenterSupports;

    /**
     * Listener that keeps isActive equal to presenterShowing && listening; it is built and
     * registered in the constructor.
     */
    private final PropertyChangeListener pcl;

    protected enum PresenterExitState {CANCEL, VALIDATE}

    /**
     * <p>Default initializer for assistant view.</p>
     *
     * @param component the UI component
     */
    public ACVPresenter(C component)
    {
        this.component = component;
        activityUpdateSet = new HashSet<>();
        // The field initializer has already set isActive to false when this line runs, so the
        // external node starts at false.
        this.isActiveNode = NodeFactory.getInstance().createExternalNode(isActive);

        // Register binding and property handling
        AnnotationProcessor.process(this);

        listSynchro = new ArrayList<>();

        listListener = new ArrayList<>();

        // bindAll() and unbindAll() with no argument walk only listSynchro, so synchros stored
        // here under a key must be bound through getSynchroList(key).
        synchroListMap = new HashMap<>();

        pcl = new PropertyChangeListener()
        {
            @Override
            public void propertyChange(PropertyChangeEvent evt)
            {
                // Only the two flags that make up the active state trigger a recompute. For
                // example, showing true and listening false gives isActive false; the later
                // setListening(true) in sequenceEntry then turns it true.
                if (evt.getPropertyName().equals(LISTENING) || evt.getPropertyName().equals(PRESENTER_SHOWING))
                {
                    setIsActive(isPresenterShowing() && isListening());
                }

            }
        };

        // Registered on this bean itself, so each firePropertyChange of LISTENING or
        // PRESENTER_SHOWING made below reaches it.
        this.addPropertyChangeListener(pcl);
    }

    /**
     * Builds a listener for subclasses to attach to some property. When that property's new value
     * is null and the presenter is showing, it reruns sequenceEntry: listening on, binding,
     * entryRoutine and the activity updates.
     */
    protected PropertyChangeListener createDelayedEntryPCL()
    {
        return new PropertyChangeListener()
        {
            @Override
            public void propertyChange(PropertyChangeEvent evt)
            {
                if (evt.getNewValue() == null && isPresenterShowing())
                {
                    sequenceEntry();
                }
            }
        };
    }

    /**
     * @return current rafale from global context
     */
    protected static final RafaleNode getCurrentRafaleNode()
    {
        return DefaultContext.getGlobalContext().getCurrentRafaleNode();
    }

    protected static final INode<Integer> getCurrentRafaleIndexProperty()
    {
        return DefaultContext.getGlobalContext().getCurrentRafaleIndexProperty();
    }

    /**
     * A negative index selects the current salvo of the global context instead of an entry in the
     * calibration list. For example, -1 returns getCurrentRafaleNode(), while 2 returns the list
     * entry at index 2.
     */
    protected static RafaleNode getRafaleNodeAt(int numRafale)
    {
        return numRafale >= 0 ?
                (RafaleNode) getGlobalContext().getImpactNode().getCalibrationNode().getRafalesNode().
                        getListRafaleNode().getNodeAt(Rafale.class, numRafale) : getGlobalContext().getCurrentRafaleNode();
    }

    /**
     * Same rule as getRafaleNodeAt, but over the transducer list under getPrepVerifNode(): a
     * negative index falls back to the current transducer node.
     */
    public static final TransducerNode getTransducerNodeAt(int numTransducer)
    {
        return numTransducer >= 0 ?
                (TransducerNode) getGlobalContext().getImpactNode().getPrepVerifNode().getTransducersNode().
                        getListTransducerNode().getNodeAt(Transducer.class, numTransducer) : getGlobalContext().getCurrentTransducerNode();
    }

    private boolean isActive = false;

    /**
     * Read-only view of the active flag for node listeners; it is written only in setIsActive.
     */
    private final INode<Boolean> isActiveNode;

    public IRONode<Boolean> getActiveNode()
    {
        return isActiveNode;
    }

    /**
     * The node is updated before the bean event, so an ISACTIVE listener that reads
     * getActiveNode() already sees the new value.
     */
    public void setIsActive(boolean b)
    {
        boolean oldIsActive = isActive;
        isActive = b;
        isActiveNode.setValue(isActive);
        firePropertyChange(ISACTIVE, oldIsActive, b);
    }

    @Override
    public boolean isActive()
    {
        return isActive;
    }

    protected final boolean isListening()
    {
        return listening;
    }

    /**
     * Despite its name, the parameter is the new listening value; the LISTENING event it fires
     * makes the constructor's listener recompute isActive.
     */
    protected void setListening(boolean cancelling)
    {
        boolean oldListening = this.listening;
        this.listening = cancelling;
        firePropertyChange(LISTENING, oldListening, cancelling);
    }

    @Override
    public final void setPresenterLeaving(boolean presenterLeaving)
    {
        // An unchanged value is ignored, so supports are not notified twice; supports get the flag
        // before the bean's own PRESENTER_LEAVING event.
        if (this.presenterLeaving != presenterLeaving)
        {
            boolean oldPresenterLeaving = this.presenterLeaving;
            this.presenterLeaving = presenterLeaving;
            dispatchSetLeavingEvent(getRegisteredPresenterSupports(), presenterLeaving);
            firePropertyChange(PRESENTER_LEAVING, oldPresenterLeaving, presenterLeaving);
        }
    }

    @Override
    public boolean isPresenterLeaving()
    {
        return presenterLeaving;
    }

    @Override
    public final void initRegisteredPresenterSupport(List<IPresenterSupport> registeredPresenterSupports)
    {
        this.registeredPresenterSupports = registeredPresenterSupports;
    }

    private List<IPresenterSupport> getRegisteredPresenterSupports()
    {
        return registeredPresenterSupports;
    }

    /**
     * A null or empty list is accepted and does nothing, because registeredPresenterSupports is
     * set only when initRegisteredPresenterSupport has been called.
     */
    private static void dispatchLeaveEvent(List<IPresenterSupport> registeredPresenterSupport)
    {
        if (registeredPresenterSupport == null || registeredPresenterSupport.size() == 0)
        {
            return;
        }
        for (IPresenterSupport presenterSupport : registeredPresenterSupport)
        {
            presenterSupport.leave();
        }
    }

    /**
     * Uses the same null/empty guard as dispatchLeaveEvent; each support receives the leaving flag
     * in list order.
     */
    private static void dispatchSetLeavingEvent(List<IPresenterSupport> registeredPresenterSupport, boolean leaving)
    {
        if (registeredPresenterSupport == null || registeredPresenterSupport.size() == 0)
        {
            return;
        }
        for (IPresenterSupport presenterSupport : registeredPresenterSupport)
        {
            presenterSupport.setPresenterLeaving(leaving);
        }
    }

    /**
     * Permet de simplifier les associations action <-> EventTopicSubscriber sur les AbstractButton
     *
     */
    protected static void addAction(String commandGUIName, AbstractButton abstractButton, Object... info)
    {
        // The extra info objects go to the CEAEventBusAction, which the button then fires under
        // the given command name.
        abstractButton.addActionListener(new CEAEventBusAction(commandGUIName, info));
    }

    /**
     * Ajoute une synchronisation aux synchronisations liées au présenteur.
     *
     * @param synchro la synchronisation à lier à la présentation.
     * Permet d'associer une connection bidirectionelle entre 2 propriété binding
     */
    protected final <R, T, RV, TV> ASynchro<R, T, RV, TV> addSynchro(ASynchro<R, T, RV, TV> synchro)
    {
        // Duplicates are not filtered, so adding the same synchro twice makes bindAll() bind it
        // twice.
        listSynchro.add(synchro);
        return synchro;
    }

    private final Map<String, List<ASynchro<?, ?, ?, ?>>> synchroListMap;

    /**
     * Ajoute une synchronisation aux synchronisations liées au présenteur. en leur associant une clef
     *
     * @param key clef associé à la synchronisation pour pouvoir  traiter d'autre liaison par la suite.
     * @param synchro la synchronisation à lier à la présentation.
     * Permet d'associer une connection bidirectionelle entre 2 propriété binding
     */
    protected final <R, T, RV, TV> ASynchro<R, T, RV, TV> addSynchro(String key, ASynchro<R, T, RV, TV> synchro)
    {
        // The list for a key is created on first use, and later calls with the same key append to
        // it.
        List<ASynchro<?, ?, ?, ?>> list = synchroListMap.get(key);
        if (list == null)
        {
            list = new ArrayList<>();
            synchroListMap.put(key, list);
        }

        list.add(synchro);
        return synchro;

    }

    public List<ASynchro<?, ?, ?, ?>> getSynchroList(String key)
    {
        // Returns null for a key that was never passed to addSynchro(key, synchro).
        return synchroListMap.get(key);
    }

    /**
     * Retire une synchronisation aux synchronisations liées au présenteur.
     *
     * @param synchro la synchronisation à retier à la présentation.
     * Permet d'associer une connection bidirectionelle entre 2 propriété binding
     *
     * @return true si la synchronisation était déjà présente et a donc été supprimée
     */
    protected final <R, T, RV, TV> boolean removeSynchro(ASynchro<R, T, RV, TV> synchro)
    {
        // Removes from the unkeyed list only; the synchro is not unbound here, and the keyed lists
        // are untouched.
        return listSynchro.remove(synchro);
    }

    /**
     * Retire les synchronisations spécifiées des synchronisations liées au présenteur.
     * @param list liste des synchronisations à retirer
     */
    protected final void removeSynchros(List<ASynchro<?, ?, ?, ?>> list)
    {
        // Removes every element equal to one in list, so duplicates held in listSynchro are
        // removed as well.
        listSynchro.removeAll(list);
    }

    protected final PropertyChangeListener addListener(PropertyChangeListener listener, IRONode<?>... dependencies)
    {
        // Each dependency node reports its "value" property to the listener; with no dependencies
        // the listener is only stored.
        listListener.add(listener);
        for (IRONode<?> dependency : dependencies)
        {
            dependency.addPropertyChangeListener("value", listener);
        }
        return listener;

    }

    protected final PresenterPropertyChangeListener  addListener(PresenterPropertyChangeListener listener, IRONode<?>... dependencies)
    {
        listListener.add(listener);
        for (IRONode<?> dependency : dependencies)
        {
            dependency.addPropertyChangeListener("value", listener);
        }

        // The listener is also registered as an activity update, so it reruns at each
        // sequenceEntry. It also runs once now with this presenter, so its state is set before any
        // change arrives.
        addActivityUpdate(listener);
        listener.update(this);

        return listener;
    }

    protected final void removeListener(PropertyChangeListener listener)
    {
        // Drops only the presenter's own reference; the registrations that addListener made on
        // dependency nodes stay in place.
        listListener.remove(listener);
    }

    protected final void removeListener(PresenterPropertyChangeListener listener)
    {
        listListener.remove(listener);
        // The activity-update side goes through removeActivityUpdate, which defers the removal
        // while updates are being processed.
        removeActivityUpdate(listener);
    }

    protected static DefaultContext getGlobalContext()
    {
        return getFacade().getGlobalContext();
    }

    private List<ASynchro<?,?,?,?>> getListSynchro()
    {
        return listSynchro;
    }

    @Override
    final public void bindAll()
    {
        bindAll(getListSynchro());
    }

    /**
     * Demande la liaison des synchronisations spécifiées.
     * @param list liste des synchronisations à lier
     */
    final public void bindAll(List<ASynchro<?, ?, ?, ?>> list)
    {
        // Binds each synchro in list order, by index.
        for (int i = 0; i < list.size(); i++)
        {
            list.get(i).bind();
        }
    }

    /**
     * Demande la liaison des synchronisations spécifiées.
     * @param list liste des synchronisations à lier
     */
    final public void bind(List<ASynchro<?, ?, ?, ?>> list)
    {
        // Only synchros present both in this presenter's list and in list, compared by identity,
        // are bound; entries of list that are not registered here are ignored.
        for (int i = 0; i < this.getListSynchro().size(); i++)
        {
            for (int j = 0; j < list.size(); j++)
            {
                if (this.getListSynchro().get(i) == list.get(j))
                {
                    list.get(j).bind();
                    getListSynchro().get(i).bind();
                }
            }
        }
    }

    @Override
    final public void unbindAll()
    {
        unbindAll(getListSynchro());
    }

    /**
     * Demande la dé-liaison des synchronisations spécifiées.
     * @param list liste des synchronisations à délier
     */
    final public void unbindAll(List<ASynchro<?,?,?,?>> list)
    {
        for (int i = 0; i < list.size(); i++)
        {
            list.get(i).unbind();
        }
    }

    /**
     * Demande la dé-liaison des synchronisations spécifiées.
     * @param list liste des synchronisations à délier
     */
    final public void unbind(List<ASynchro<?, ?, ?, ?>> list)
    {
        // Uses the same identity matching as bind(list), so only synchros held by this presenter
        // are unbound.
        for (int i = 0; i < this.getListSynchro().size(); i++)
        {
            for (int j = 0; j < list.size(); j++)
            {
                if (this.getListSynchro().get(i) == list.get(j))
                {
                    list.get(j).unbind();
                    getListSynchro().get(i).unbind();
                }
            }
        }
    }

    /**
     * Réinterpret un panel en presenter pour l'associé à l'interface graphique.
     * Attention cette méthode fait des suppositions.
     * @param panel l'interface graphique dont on souhaite le presenteur
     * @return le presenteur associé au panel
     */
    public static final <P extends CVPanel, K extends ACVPresenter<P>> K getUiPresenter(P panel)
    {
        // The panel's class name is looked up in the presenter factory to get the presenter class,
        // and the panel's presenter is cast to that class; a presenter of another class makes cast
        // throw ClassCastException.
        String s = panel.getClass().getName();
        Class<K> cl = (Class<K>)CVPresenterFactory.getSingleton().getClassPresenter(s);

        return cl.cast(panel.getPresenter());
    }

    /**
     * Récupère un presenter dans un UI à partir de sa classe résultante.
     * Attention cette méthode ne fait pas de suppositions et une classe d'un panel est composé d'une "interface graphique" et d'un "presenter"
     * et si les 2 classes ne sont pas rigoureusement identique une exception génère une exception de type {@link ClassCastException}
     * @param panel l'interface graphique dont on souhaite le presenteur
     * @param cl classe du presenter à récupérer
     * @return le presenteur associé au panel
     * @throws ClassCastException si la class {@code cl} n'est pas une sous-partie de la classe du presenter de l'interface graphique {@code panel}
     */
    public static final <P extends CVPanel, K extends ACVPresenter<P>> K getUiPresenter(P panel, Class<K> cl)
    {
        return cl.cast(panel.getPresenter());
    }

    /**
     * Delegates to the factory singleton by presenter class, without needing a panel.
     */
    public static final <P extends CVPanel, K extends ICVPresenter<P>> K getPresenter(Class<K> cl)
    {
        return CVPresenterFactory.getSingleton().getPresenter(cl);
    }

    public IFrameImpact getFrameImpact()
    {
        return GekkoUtil.getFrame();
    }

    @Override
    public final boolean isPresenterShowing()
    {
    	return presenterShowing;
    }

    /**
     * {@inheritDoc }
     */
    @Override
    public void entry()
    {
        // A second entry() while already showing does nothing, so bindings are not made twice.
        if (!isPresenterShowing())
        {
            setPresenterLeaving(false);
            // Leaving is cleared and the panel sizes are adjusted before showing is set. isActive
            // still stays false here, because listening is only set in sequenceEntry.
            CVMatrixPanel.recursiveChangeSize(this.getComponent());
            setPresenterShowing(true);

            // The three steps run in this order inside runWithVetoOnSettings: preEntryRoutine,
            // then preInitModel, which every subclass must supply, then sequenceEntry.
            IApplication.runWithVetoOnSettings(() -> {
                                                        preEntryRoutine(); // appel de la routine d'entrée sur le presenter
                                                        preInitModel();
                                                        sequenceEntry();
                                                   }
                                              );
        }
    }

    protected void preEntryRoutine()
    {}

    protected void sequenceEntry()
    {
        // Listening goes true first; with showing already true, this makes isActive true before
        // the bindings are made and before entryRoutine runs.
        setListening(true);
        bindAll();
        entryRoutine(); // appel de la routine d'entrée sur le presenter

        // Activity updates run last, after the bindings and the subclass entry code.
        processActivityUpdate();
    }

    /**
     * Activity updates rerun at each sequenceEntry. The set is filled through addActivityUpdate,
     * which also adds the children of each update added outside processing.
     */
    private final Set<IActivityUpdate> activityUpdateSet;

    /**
     * True while processActivityUpdate() iterates. Additions and removals made by an update during
     * that time go to the two pending sets instead of the set being iterated, which would
     * otherwise raise ConcurrentModificationException.
     */
    private boolean processingActivityUpdate;

    private final Set<IActivityUpdate> addedActivityUpdateSet = new HashSet<>();

    private final Set<IActivityUpdate> removedActivityUpdateSet = new HashSet<>();

    private void processActivityUpdate()
    {
        processingActivityUpdate = true;
        processActivityUpdate(activityUpdateSet);
        processingActivityUpdate = false;
    }

    /**
     * Runs each update, then merges the pending additions and removals, then recursively runs only
     * the newly added updates. For example, if A adds B while running, B is queued, merged after
     * the loop and run in the nested call; if B adds C, C is handled one level deeper. Removals
     * take effect only in later passes.
     */
    private void processActivityUpdate(Set<IActivityUpdate> activities)
    {
       for (IActivityUpdate activity : activities)
       {
           activity.update(this);
       }
       activityUpdateSet.addAll(addedActivityUpdateSet);
       activityUpdateSet.removeAll(removedActivityUpdateSet);
       // The additions are copied before the pending set is cleared, so the nested pass can queue
       // fresh additions in the emptied set.
       Set<IActivityUpdate> addedActivities = new HashSet<>(addedActivityUpdateSet);
       addedActivityUpdateSet.clear();
       removedActivityUpdateSet.clear();

       if (!addedActivities.isEmpty())
       {
           processActivityUpdate(addedActivities);
       }
    }

    @Override
    public final void addActivityUpdate(IActivityUpdate activityUpdate)
    {
       // Outside processing, an update and, recursively, its children go straight into the set;
       // during processing only the update itself is queued, without its children.
       if (!processingActivityUpdate)
       {
           activityUpdateSet.add(activityUpdate);
           for (IActivityUpdate child  : activityUpdate.getChildUpdate())
           {
               addActivityUpdate(child);
           }
       }
       else
       {
           addedActivityUpdateSet.add(activityUpdate);
       }
    }

    @Override
    public final void removeActivityUpdate(IActivityUpdate activityUpdate)
    {
        // Mirrors addActivityUpdate: outside processing, the update and its children are removed
        // at once; during processing, only the update itself is queued for removal.
        if (!processingActivityUpdate)
        {
            activityUpdateSet.remove(activityUpdate);
            for (IActivityUpdate child  : activityUpdate.getChildUpdate())
            {
                removeActivityUpdate(child);
            }
        }
        else
        {
            removedActivityUpdateSet.add(activityUpdate);
        }
    }

    @Override
    public final void removeAllActivityUpdate()
    {
        // Clears only the main set; updates queued during a pass are still merged at the end of
        // that pass.
        activityUpdateSet.clear();
    }

    protected void entryRoutine()
    {}

    /**
     * Called once per entry, between preEntryRoutine and sequenceEntry.
     */
    protected abstract void preInitModel();

    /**
     * Cette méthode est appelée par le framework pour signaler que l'on quitte le presenter pour passer à un autre
     * presenter. Elle detruit les liaisons.
     *  C'est l'application après cette opération qui se charge de sauvegarder ou pas les modifications effectuées dans le
     * presenter
     */
    @Override
    public final void leave()
    {
        // Does nothing when the presenter is not showing. The order is: leaving is set and pushed
        // to the supports, the supports are told to leave, showing is cleared (which drops
        // isActive through the constructor's listener), the subclass leaveRoutine runs, then
        // unbindAll. The listening flag itself is left as it was.
        if (isPresenterShowing())
        {
            setPresenterLeaving(true);
            dispatchLeaveEvent(getRegisteredPresenterSupports());
            setPresenterShowing(false);
            leaveRoutine(); // appel de la routine de sortie sur le presenter
            unbindAll(); // Debind si deja lie
        }

    }

    /**
     * Each call fires PRESENTER_SHOWING and so makes the constructor's listener recompute
     * isActive.
     */
    protected final void setPresenterShowing(boolean presenterShowing)
    {
        boolean oldPresenterShowing = this.presenterShowing;
        this.presenterShowing = presenterShowing;
        firePropertyChange(PRESENTER_SHOWING, oldPresenterShowing, presenterShowing);
    }

    protected void leaveRoutine()
    {}

    private SwitchedNode<IView, Boolean> selectedViewZoomLinedNode;

    /**
     * Created on the first call over the global selected-view node and reused afterwards, so every
     * caller gets the same node instance.
     */
    public SwitchedNode<IView, Boolean> getSelectedViewZoomLinkedNode()
    {
        if (this.selectedViewZoomLinedNode == null)
        {
            this.selectedViewZoomLinedNode = new SwitchedNode<IView, Boolean>(Boolean.class, DefaultContext.getGlobalContext().getSelectedViewNode());
        }

        return this.selectedViewZoomLinedNode;
    }

    private SwitchedNode<IView, Boolean> selectedViewPaletteShowedNode;

    /**
     * A separate lazily created node over the same selected-view node, distinct from the
     * zoom-linked one.
     */
    public SwitchedNode<IView, Boolean> getSelectedViewPaletteShowedNode()
    {
        if (this.selectedViewPaletteShowedNode == null)
        {
            this.selectedViewPaletteShowedNode = new SwitchedNode<IView, Boolean>(Boolean.class, DefaultContext.getGlobalContext().getSelectedViewNode());
        }

        return this.selectedViewPaletteShowedNode;
    }

    /**
     * Recharge les textes localisés de toute la fenêtre puis publie le changement de langue
     */
    public static void updateLocalization()
    {
        // Texts are reloaded from the main frame downward before publishing, so
        // LocalizationChanged subscribers run after the components are updated.
        recursiveI18nReload(GekkoUtil.getFrame().asContainer());
        EventBus.publish("LocalizationChanged", null);
    }

    public static void recursiveI18nReload(Container component)
    {
        recursiveI18nReloadInternal(component);
    }

    /**
     * Walks the tree depth first: the container itself, then each child that is a JComponent.
     * Children that are plain AWT components are not entered.
     */
    private static void recursiveI18nReloadInternal(Container component)
    {
        if (component instanceof I18nSupport)
        {
            // CVPanelWithRibbon components are cast to that class for the call; every other
            // I18nSupport is called through the interface.
            if (component instanceof CVPanelWithRibbon)
            {
                ((CVPanelWithRibbon)component).updateI18n();
            }
            else
            {
                ((I18nSupport)component).updateI18n();
            }
        }

        for(Component child : component.getComponents())
        {
            if (child instanceof JComponent)
            {
                recursiveI18nReloadInternal((JComponent)child);
            }
        }
    }

    public static void recursiveThemeSupportReload(Container component)
    {
        // Repaints the parent before its children; like the i18n walk, it only descends into
        // JComponent children.
        component.repaint();

        for(Component child : component.getComponents())
        {
            if (child instanceof JComponent)
            {
                recursiveThemeSupportReload((JComponent)child);
            }
        }
    }

    public final C getComponent()
    {
        return component;
    }

    public static final IApplication getApplication()
    {
        return GekkoUtil.getApplication();
    }

    public static final IAppProperties getAppProperties()
    {
        return getApplication().getAppProperties();
    }

    protected final IRONode<Boolean> getLicenseFeatureNode(LICFeature licFeature)
    {
        // Returns the node that reads the license state of one feature from the application's
        // license manager.
        return getApplication().getLicenseManager().getLicenseFeatureNode().getFeatureNode(licFeature);
    }

    protected final IRONode<Boolean> getLicenseBartMode()
    {
        return getApplication().getLicenseManager().getLicenseBartMode();
    }
    
    public static final IFacade getFacade()
    {
        return getApplication().getImpactModelFacade();
    }

    public final FrameReaderManager getFrameReaderManager()
    {
        return (FrameReaderManager) getApplication().getFrameReaderManager();
    }

    public static final IAcquisitionController getControleAcquisition()
    {
        return getApplication().getControleAcquisition();
    }

    public static JFileChooser getFileChooser()
    {
        if (fileChooser == null)
        {
            fileChooser = new JFileChooser();
        }

        return fileChooser;
    }

    public <T extends Pojo> void save(T object, Class<T> cl)
    {
        // Nothing is saved unless the dialog is approved; the chooser's selected file then decides
        // whether anything is saved.
        if (getFileChooser().showSaveDialog(this.getComponent()) != JFileChooser.APPROVE_OPTION)
        {
            return;
        }

        File f = getFileChooser().getSelectedFile();

        if (f != null)
        {
            String path = f.getAbsolutePath();

            // A path that does not end in .xml gets the suffix appended, so "scan" becomes
            // "scan.xml". The check is case-sensitive, so "scan.XML" becomes "scan.XML.xml".
            if (!path.endsWith(".xml"))
            {
                f = new File(f.getAbsolutePath() + ".xml");
            }

            // The save goes through the facade, with the class passed in by the caller.
            getFacade().save(f, object, cl);
        }
    }

    public static String concat(final String... pathItem)
    {
        return PropertyManager.concat(pathItem);
    }

    @Override
    public void install()
    {}

    /**
     * Construction d'un converter
     * @param <SV> type de donnee pour le modele (SV)
     * @param <CH> type de donnee pour le choix via l'interface (String, etc)
     */
    public <SV extends Pojo, CH> ConverterChoice<SV, CH> createConverterForChoice()
    {
        return new ConverterChoice<SV, CH>(this);
    }

    /**
     * Construction d'un converter 
     * @param <SV> type de donnee pour le modele (SV)
     * @param <CH> type de donnee pour le choix via l'interface (String, etc)
     * @param clSV classe des donnees du modele
     * @param clCH classe des donnees du choix
     */
    public <SV extends Pojo, CH> ConverterChoice<SV, CH> createConverterForChoice(Class<SV> clSV, Class<CH> clCH)
    {
        // The class arguments only fix the generic types; the converter is built exactly as by the
        // no-argument form.
        return new ConverterChoice<SV, CH>(this);
    }

    protected static Map<File, WrapperFile> getMapFileToWrapperFile(Collection<File> collection)
    {
        // Each file in the collection becomes a key mapped to its own WrapperFile; duplicates in
        // the collection collapse to one entry.
        Map<File, WrapperFile> map = new HashMap<File, WrapperFile>();
        Iterator<File> iterator = collection.iterator();
        while (iterator.hasNext())
        {
            File file = iterator.next();
            map.put(file, new WrapperFile(file));
        }

        return map;
    }

    public static class WrapperFile
    {
        public WrapperFile(File file)
        {}
    }

    @Override
    public void updateI18n()
    {}

    /**
     * Unlike the static addAction, this form and the next pass the presenter itself as the
     * action's info; the third form passes an int id instead.
     */
    protected final void addAction(String commandGUIName, IActionUiService actionService)
    {
        actionService.addActionListener(new CEAEventBusAction(commandGUIName, this));
    }

    protected final void addAction(String commandGUIName, AbstractButton abstractButton)
    {
        abstractButton.addActionListener(new CEAEventBusAction(commandGUIName, this));
    }

    protected final void addAction(String commandGUIName, AbstractButton abstractButton, int id)
    {
        abstractButton.addActionListener(new CEAEventBusAction(commandGUIName, id));
    }

    /**
     * The default returns null, so the topic handlers that resolve views by id return early unless
     * a subclass maps ids to views.
     */
    public IView getViewFromId(String idView)
    {
        return null;
    }

    /**
     * The default returns null; the zoom capture retriever registered in addCaptureZoomInService
     * calls this method.
     */
    public String getIdFromView(IView view)
    {
        return null;
    }

    /**
     * The view argument is not used: the current global salvo index is returned for every view.
     */
    public int getSalvoIdFromView(IView view)
    {
        return getGlobalContext().getCurrentRafaleIndexProperty().getValue();
    }

    /**
     * Likewise returns the current global gate index, whatever view is passed.
     */
    public int getGateIdFromView(IView view)
    {
        return getGlobalContext().getCurrentPorteIndexProperty().getValue();
    }

    public void addCaptureZoomInService(IView scan)
    {
        // The retriever calls back through this presenter's getIdFromView, so subclass overrides
        // decide the id reported for each view.
        CaptureZoomInService.addCaptureZoomInService(scan, new CaptureZoomInService.ICaptureRetrieverIdView()
        {
            @Override
            public String getIdView(IView view)
            {
                return ACVPresenter.this.getIdFromView(view);
            }
        });
    }

    @EventTopicSubscriber(topic = "SelectedView")
    public void onSelectedView(String topic, String info)
    {
        // Handled only while showing, because every presenter instance subscribes to the same
        // topic in its constructor.
        if (this.isPresenterShowing())
        {
            IView v = this.getViewFromId(info);
            if ( v == null)
            {
                return;
            }

            // The parent of the view's panel container is selected only when it is a
            // ScanLayeredPane.
            Container scanLayeredPane = v.getPanelContainer().getParent();

            if (scanLayeredPane != null && scanLayeredPane instanceof ScanLayeredPane)
            {
                ((ScanLayeredPane)scanLayeredPane).selectScan();
            }
        }
    }

    @EventTopicSubscriber(topic = "ScanService_Button")
    public void onScanService_Button(String topic, String info)
    {
        if (this.isPresenterShowing())
        {
            // info is split on a literal dollar sign, so "A$B" gives view id "A" and service type
            // text "B". When the view is found but info has no dollar sign, s[1] does not exist
            // and ArrayIndexOutOfBoundsException is thrown.
            String[] s = info.split("\\$");
            IView v = this.getViewFromId(s[0]);
            if (v == null)
            {
                return;
            }
            // The shared flag is cleared before the services run; if it is still false after the
            // matching service actions have run, the pending request is completed at the end.
            UiViewToolsEditionBarPr.ViewToolsCtx.getSingleton().globalAScanSignalFormHandled.set(false);
            Container scanLayeredPane = v.getPanelContainer().getParent();

            ScanService.EnumServiceType serviceType = ScanService.EnumServiceType.fromString(s[1]);
            if (scanLayeredPane != null && scanLayeredPane instanceof ScanLayeredPane)
            {
            	for(ScanService scanService : ((ScanLayeredPane)scanLayeredPane).getScanServices())
            	{
            		if (((Object) scanService) instanceof ScanService ScanService1) 
            		{
	                    if(ScanService1.getEnumServiceType().equals(serviceType)) 
	                    {
	                    	// Each service of the pane whose type equals the parsed type has its
	                    	// action run with a null event.
	                    	ScanService1.getServiceAction().actionPerformed(null);
	                    }
            		}
            	}
                
            }
            if (!UiViewToolsEditionBarPr.ViewToolsCtx.getSingleton().globalAScanSignalFormHandled.get())
            {
                RequestServiceProvider.getInstance().complete();
            }
        }
    }

    @EventTopicSubscriber(topic = "Analysis_ViewToolsEdition_Zoom_In_Start")
    public void onServiceZoomInStart(String topic, String data)
    {
        if (this.isPresenterShowing())
        {
            if (data != null)
            {
                // data has the form "viewId;xMin;yMin;xMax;yMax". For example, "v1;0;0;10;5" zooms
                // view v1 to the bounds from (0,0) to (10,5), carried as the two ends of a Line2D;
                // the capture service is then set to Stop.
                String[] vals = data.split(";");
                int cpt = 0;
                IView view = this.getViewFromId(vals[cpt++]);
                if (view == null)
                {
                    return;
                }
                double xMin = Double.parseDouble(vals[cpt++]);
                double yMin = Double.parseDouble(vals[cpt++]);
                double xMax = Double.parseDouble(vals[cpt++]);
                double yMax = Double.parseDouble(vals[cpt++]);
                Line2D line2d = new Line2D.Double(xMin, yMin, xMax, yMax);
                view.setZoomedUserBounds(line2d);
                CaptureZoomInServiceManager.getInstance().getCaptureZoomInService().getServiceStatusNode().setValue(CaptureZoomInService.ServiceStatus.Stop);
            }
        }
    }

    @EventTopicSubscriber(topic = "Analysis_Service_Cursor_Selected")
    public void onServiceCursorSelected(String topic, String data)
    {
        if (this.isPresenterShowing())
        {
            if (data != null)
            {
                // The field order is salvo;gate;dimension;cursorIndex;skew. For example,
                // "0;1;D;2;3", where D is an EnumDimension name, gives the key (salvo 0, gate 1,
                // skew 3, D, index 2), because the key's constructor takes skew before type and
                // index.
                String[] vals = data.split(";");
                int cpt = 0;
                int salvoId = Integer.parseInt(vals[cpt++]);
                int gateId = Integer.parseInt(vals[cpt++]);
                // An unknown dimension name yields null, which is passed into the key as it is.
                EnumDimension cursorType = getEnumDimensionFromString(vals[cpt++]);
                int cursorIndex = Integer.parseInt(vals[cpt++]);
                int skewId = Integer.parseInt(vals[cpt++]);
                CursorGrObjNodeManager.CursorKey cursorKey = new CursorGrObjNodeManager.CursorKey(salvoId, gateId, skewId, cursorType, cursorIndex);
                DefaultContext.getGlobalContext().getCursorNodeManager().getSelectedCursorKeyNode().setValue(cursorKey);
            }
        }
    }

    /**
     * The default null makes the four front-panel handlers do nothing; subclasses that return a
     * manager enable them.
     */
    protected ZoomNodeManager getZoomNodeManager()
    {
        return null;
    }

    @EventTopicSubscriber(topic = "FrontPanel_Plus")
    public void onPlus(String topic, Object count)
    {
        if (this.isPresenterShowing())
        {
            // A single press moves by 1, whatever count carries.
            increment(topic,1, getZoomNodeManager());
        }
    }

    @EventTopicSubscriber(topic = "FrontPanel_Wheel_Plus")
    public void onWheelPlus(String topic, Integer count)
    {
        if (this.isPresenterShowing())
        {
            // A wheel-plus event passes its notch count as it is; the wheel-minus handler sends
            // the negation, so 3 notches give -3.
            increment(topic, count, getZoomNodeManager());
        }
    }

    @EventTopicSubscriber(topic = "FrontPanel_Minus")
    public void onMinus(String topic, Object count)
    {
        if (this.isPresenterShowing())
        {
            increment(topic, -1, getZoomNodeManager());
        }
    }

    @EventTopicSubscriber(topic = "FrontPanel_Wheel_Minus")
    public void onWheelMinus(String topic, Integer count)
    {
        if (this.isPresenterShowing())
        {
            increment(topic, -count, getZoomNodeManager());
        }
    }

    private void increment(String topic, int count, ZoomNodeManager zoomNodeManager)
    {
        if (zoomNodeManager == null)
        {
           return;
        }

        // The increment is ignored while a popup is over the frame, while the on-screen keyboard
        // is showing, or when the zoom slider is not selected.
        if (!getFrameImpact().isPopupOver()
                && !getFrameImpact().getCVKeyBoard().isShowing()
                && zoomNodeManager.getIsSliderSelectedNode().getValue())
        {
            // The increment is deferred onto the Swing event thread; count and the manager are
            // captured as effectively final values.
            SwingUtilities.invokeLater(new Runnable()
            {
                @Override
                public void run()
                {
                    // The selected view's own zoom manager takes the increment when one is set;
                    // otherwise the global manager takes it.
                    if (zoomNodeManager.getSelectedViewZoomManagerNode().getValue() != null)
                    {
                        ((ZoomNodeManager.ViewZoomManager) zoomNodeManager.getSelectedViewZoomManagerNode().getValue()).increment(count);
                    }
                    else
                    {
                        zoomNodeManager.increment(count);
                    }
                }
            });
        }
    }

    private EnumDimension getEnumDimensionFromString(String data)
    {
        for(EnumDimension dimension : EnumDimension.values())
        {
            // Matches the exact toString form; the method returns null when nothing matches.
            if (data.equals(dimension.toString()))
            {
                return dimension;
            }
        }

        return null;
    }

    @Override
    public String toString()
    {
        return  this.getClass().getCanonicalName();
    }

    protected IIbstViewContextImpact getViewContextFromPane(List<IView> scanViews, IScanLayeredPane pane)
    {
        // Starts from the first view's context, so an empty list throws IndexOutOfBoundsException.
        IIbstViewContextImpact viewCtx = (IIbstViewContextImpact)scanViews.get(0).getViewEssentials().getViewContext();

        // Recherche de la vue associee a la rafale du panneau
        for(IView view : scanViews)
        {
            // Each view's context overwrites viewCtx, and the loop stops at the first view whose
            // salvo node value deepEquals the pane's. With no match, the result is the context of
            // the last view, which may be null.
            viewCtx = (IIbstViewContextImpact)view.getViewEssentials().getViewContext();

            if (viewCtx == null)
            {
                continue;
            }

            RafaleNode rafaleNode = (RafaleNode) getGlobalContext().getImpactNode().getCalibrationNode().getRafalesNode().getListRafaleNode().getNodeAt(Rafale.class, viewCtx.getSalvoId());
            if (pane.getRafaleNode().getValue().deepEquals(rafaleNode.getValue()))
            {
                break;
            }
        }

        return viewCtx;
    }

    protected static LocalizationResourceManager getLocalizationResourceManager()
    {
        return LocalizationResourceManager.getSingleton();
    }

    protected static ILangManager getLangManager()
    {
        return getLocalizationResourceManager().getLangManager();
    }

    protected static IResourceBundle getBundle()
    {
        return getLangManager().getBundle();
    }

    protected static ILocalizedString createLS(IResourcePropertyKey key)
    {
        // Builds a localized string against the language manager's current bundle.
        return new LocalizedString(getBundle(), key);
    }

    protected static ILocalizedString createLSFCA(IResourcePropertyKey key, Object... argsToFormat)
    {
        // The arguments are fixed at creation and formatted into the text for key.
        return new LocalizedStringFormattedConstantArg(getBundle(), key, argsToFormat);
    }

    /**
     * Maps each constraint kind to the bean property name set on the widget; for example, Visible
     * targets "visible".
     */
    public enum GuiConstraintType
    {
        Enabled("enabled"),
        SummaryEnabled("summaryEnabled"),
        Visible("visible"),
        ValidMode("validMode"),
        Selected("selected");

        private final String propertyName;

        private GuiConstraintType(String propertyName)
        {
            this.propertyName = propertyName;
        }

        public String getPropertyName()
        {
            return propertyName;
        }
    }

    protected final void addGuiConstraintDev(Object uiWidget, GuiConstraintType guiConstraintType, IRONode<Boolean> propertyNode)
    {
        // The constraint node is a BooleanOrNode over propertyNode and the LICF_Dev license
        // feature node, instead of propertyNode alone.
        addGuiConstraint(uiWidget, guiConstraintType.getPropertyName(), new BooleanOrNode(propertyNode, getLicenseFeatureNode(LICFeature.LICF_Dev)));
    }

    protected final void addGuiConstraintDev(Object uiWidget, String propertyName, IRONode<Boolean> propertyNode)
    {
        addGuiConstraint(uiWidget, propertyName, new BooleanOrNode(propertyNode, getLicenseFeatureNode(LICFeature.LICF_Dev)));
    }

    protected final void addGuiConstraint(Object uiWidget, GuiConstraintType guiConstraintType, IRONode<Boolean> propertyNode)
    {
        addGuiConstraint(uiWidget, guiConstraintType.getPropertyName(), propertyNode);
    }

    protected final void addGuiConstraint(Object uiWidget, String propertyName, IRONode<Boolean> propertyNode)
    {
        // Creates a one-way synchro from the node into the widget's named property and adds it to
        // listSynchro, so it is bound on entry and unbound on leave.
        addSynchro(propertyNode.createUniSynchro(uiWidget, propertyName));
    }

    protected boolean isCalibrationBartEnabled()
    {
        final boolean isEnabled;
        // Returns true exactly when the node from getCalibrationBartNode() holds a non-null value.
        if (getGlobalContext().getImpactNode().getCalibrationNode().getCalibrationBartNode().getValue() != null)
        {
            isEnabled = true;
        }
        else
        {
            isEnabled = false;
        }
        return isEnabled;
    }

    public static boolean listFileHasEnoughDisk(File dest, List<IImpactDataFile> srcFile)
    {
        IImpactDataFile[] files = srcFile.toArray(new IImpactDataFile[srcFile.size()]);
        // Uses a ratio of 1.0, so the free space must exceed the plain sum of the file sizes.
        return hasEnoughDisk(1.0, dest, files);
    }

    public static boolean hasEnoughDisk(File dest, IImpactDataFile... srcFile)
    {
        return hasEnoughDisk(1.0, dest, srcFile);
    }
    public static boolean hasEnoughDisk(double ratio, File dest, IImpactDataFile... srcFile)
    {
         // Free space is read from the root of dest's absolute path, not from dest itself.
         File root = dest.getAbsoluteFile().toPath().getRoot().toFile();
         long freeSpace = root.getFreeSpace();

         long size = 0;
         for(IImpactDataFile f : srcFile)
         {
             size += f.getFileSize();
         }

         // Strictly more room is required. For example, files of 400 and 600 bytes with a ratio of
         // 1.5 need more than 1500 bytes free, and exactly 1500 returns false.
         if (freeSpace <= size * ratio)
         {
             return false;
         }
         return true;
    }



    public static boolean hasEnoughDiskForListFile(File dest, List<File> srcFile)
    {
        File[] files = srcFile.toArray(new File[srcFile.size()]);
        // Delegates to the File overload, which measures directories and skips missing files.
        return hasEnoughDisk(dest, files);
    }

    public static boolean hasEnoughDisk(File dest, File... srcFile)
    {
        File root = dest.getAbsoluteFile().toPath().getRoot().toFile();
        long freeSpace = root.getFreeSpace();

        long size = 0;
        try
        {
	        for(File f : srcFile)
	        {
	            // Missing files add nothing; directories are summed recursively by commons-io, and
	            // regular files by Files.size.
	            if (f.exists())
	            {
	                if (f.isDirectory())
	                {
	                    size += FileUtils.sizeOfDirectory(f);
	                }
	                else
	                {
	                    size += Files.size(f.toPath());
	                }
	            }
	        }
        }
        catch (IOException e)
        {
			// An I/O failure while sizing is rethrown unchecked, so no boolean is returned in that
			// case.
			throw new RuntimeException(e);
		}

        if (freeSpace <= size)
        {
            return false;
        }
        return true;
    }

    public static boolean hasEnoughDisk(File dest, IEntry... srcFile)
    {
        File root = dest.getAbsoluteFile().toPath().getRoot().toFile();
        long freeSpace = root.getFreeSpace();

        long size = 0;
        try
		{
	        for(IEntry f : srcFile)
	        {
				// Sizes come from each entry; an IOException from any entry is rethrown unchecked.
				size += f.getFileSize();
	        }
		}
        catch (IOException e)
		{
			throw new RuntimeException(e);
		}

        if (freeSpace <= size)
        {
            return false;
        }
        return true;
    }

    public static boolean hasEnoughDisk(File dest)
    {
        // The threshold comes from the app properties and is truncated to a long; the free space
        // must be strictly above it.
        long limitSize = Double.valueOf(getAppProperties().getLimitDisk()).longValue();

        File root = dest.getAbsoluteFile().toPath().getRoot().toFile();
        long freeSpace = root.getFreeSpace();

        if (freeSpace <= limitSize)
        { 
            return false;
        }

        return true;
    }
}
