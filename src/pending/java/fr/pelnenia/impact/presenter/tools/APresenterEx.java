/*
 * Base presenter for a Swing panel: it tracks showing, leaving and listening flags and derives an
 * "active" flag from them through its own property listener. entry() marks the presenter as
 * showing, then runs preEntryRoutine, onSave and preInitModel inside the application's settings
 * veto. It then calls sequenceEntry at once, or defers it until the animation component's
 * "transitionEffect" property returns to null. sequenceEntry starts listening, binds the
 * registered synchros, runs entryRoutine and notifies activity updates; leave() undoes these steps
 * in reverse order. It also reacts to event-bus topics for view selection, scan buttons and
 * front-panel zoom, and offers static helpers for localisation reload and presenter lookup.
 */
package fr.pelnenia.impact.presenter.tools;

import fr.pelnenia.impact.app.IAcquisitionController;
import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.ASynchro;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.IAppProperties;
import fr.pelnenia.impact.core.IFacade;
import fr.pelnenia.impact.core.Pojo;
import fr.pelnenia.impact.core.effect.TaskLoadSupport;
import fr.pelnenia.impact.core.node.BooleanOrNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.core.swing.button.shape.IResetable;
import fr.pelnenia.impact.core.utils.IActivityUpdate;
import fr.pelnenia.impact.core.utils.tools.I18nSupport;
import fr.pelnenia.impact.gui.main.IFrameImpact;
import fr.pelnenia.impact.imagerie.vue.common.IView;
import fr.pelnenia.impact.imagerie.vue.view2d.CaptureZoomInService;
import fr.pelnenia.impact.model.data.frame.FrameReaderManager;
import fr.pelnenia.impact.presenter.controle.relecture.ZoomNodeManager;
import fr.pelnenia.impact.presenter.converter.ConverterChoiceEx;
import fr.pelnenia.impact.scanServices.ScanButtonService;
import fr.pelnenia.impact.scanServices.ScanService;
import fr.pelnenia.impact.swing.CEAEventBusAction;
import fr.pelnenia.impact.swing.UiFactory;
import fr.pelnenia.impact.swing.panel.APanelEx;
import fr.pelnenia.impact.swing.panel.IPanel;
import fr.pelnenia.impact.swing.panel.ScanLayeredPane;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.m2m.capture.license.LICFeature;

import java.awt.Component;
import java.awt.Container;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.SwingUtilities;

import m2m.capture.application.IApplication;

import org.bushe.swing.event.EventBus;
import org.bushe.swing.event.annotation.AnnotationProcessor;
import org.bushe.swing.event.annotation.EventTopicSubscriber;
import org.jdesktop.beans.AbstractBean;

public abstract class APresenterEx<C extends IPanel> extends AbstractBean implements IPresenter<C> {
  /**
   * Property names passed to firePropertyChange; the constructor's own listener watches LISTENING
   * and PRESENTER_SHOWING to recompute ISACTIVE.
   */
  public static final String PRESENTER_SHOWING = "PresenterShowing";
  public static final String PRESENTER_LEAVING = "PresenterLeaving";
  public static final String LISTENING = "Listening";
  public static final String ISACTIVE = "IsActive";

  protected enum PresenterExitState {
    CANCEL, VALIDATE;
  }

  private final C panel;
  /**
   * Synchros registered with addSynchro, in registration order; bindAll binds them on entry and
   * unbindAll unbinds them on leave. Duplicates are kept, so an item added twice is bound twice.
   */
  private final List<ASynchro<?, ?, ?, ?>> listSynchro;
  private boolean presenterShowing;
  private boolean presenterLeaving;
  private boolean listening;
  private List<IPresenterSupport> registeredPresenterSupports;
  private final PropertyChangeListener pcl;
  /**
   * Derived value, kept equal to presenterShowing && listening by the listener pcl.
   */
  private boolean isActive = false;
  /**
   * Captured once in the constructor from getAnimationSupport(); a non-null component switches
   * entry() to delayed mode.
   */
  private final Component animationSupport;
  /**
   * A HashSet, so adding the same update twice keeps one entry, and iteration order is not
   * defined.
   */
  private final Set<IActivityUpdate> activityUpdateSet;

  public APresenterEx(C component) {
    super();
    panel = component;
    animationSupport = getAnimationSupport();
    activityUpdateSet = new HashSet<>();
    // Subscribes the @EventTopicSubscriber methods below (SelectedView, ScanService_Button,
    // FrontPanel_*) to the EventBus for the life of this instance.
    AnnotationProcessor.process(this);
    listSynchro = new ArrayList<>();
    pcl = new PropertyChangeListener() {
      @Override
      public void propertyChange(PropertyChangeEvent evt) {
        // firePropertyChange does not fire when the old and new values are equal, so this runs
        // only on real changes. Example: entry sets showing to true while listening is false,
        // giving false; sequenceEntry then sets listening to true, giving true.
        if (evt.getPropertyName().equals(LISTENING) || evt.getPropertyName().equals(PRESENTER_SHOWING)) {
          setIsActive(isPresenterShowing() && isListening()); // changement de valeur des listen et/ou presenter active ou désactive screen
        }
      }
    };
    addPropertyChangeListener(pcl);
    // In delayed mode, sequenceEntry is started by the transition listener instead of by entry().
    if (isEntryDelayed()) {
      animationSupport.addPropertyChangeListener("transitionEffect", createDelayedEntryPCL());
    }
  }

  /**
   * Retourne une reference à l'application IMPACT.
   * 
   * @return the application
   */
  public static final IApplication getApplication() {
    return GekkoUtil.getApplication();
  }

  public static final IAppProperties getAppProperties() {
    return getApplication().getAppProperties();
  }

  public enum GuiConstraintType {
    Enabled("enabled"), SummaryEnabled("summaryEnabled"), Visible("visible"), ValidMode("validMode");
    private final String propertyName;

    private GuiConstraintType(String propertyName) {
      this.propertyName = propertyName;
    }

    public String getPropertyName() {
      return propertyName;
    }
  }

  /**
   * A negative index selects the global current salvo node. A zero or positive index looks up the
   * salvo node at that position in the calibration node's salvo list, so -1 gives the current
   * salvo and 2 gives the third one.
   */
  protected static RafaleNode getSavloNodeAt(int salvoIdx) {
    return salvoIdx >= 0
                        ? (RafaleNode) DefaultContext.getGlobalContext().getImpactNode().getCalibrationNode().getRafalesNode()
                                                     .getListRafaleNode().getNodeAt(Rafale.class, salvoIdx)
                        : DefaultContext.getGlobalContext().getCurrentRafaleNode();
  }

  /**
   * Retourne le noeud associé à la feature.
   * 
   * @param licFeature la feature
   * @return le noeud associé
   */
  protected final IRONode<Boolean> getLicenseFeatureNode(LICFeature licFeature) {
    return getApplication().getLicenseManager().getLicenseFeatureNode().getFeatureNode(licFeature);
  }

  /**
   * Ajoute une contrainte sur le presenter précédent et la feature Dev.
   * 
   * @param uiWidget nom du UIWidget
   * @param guiConstraintType type de contrainte
   * @param propertyNode noeuds à ajouter
   */
  protected final void addGuiConstraintDev(Object uiWidget, GuiConstraintType guiConstraintType, IRONode<Boolean> propertyNode) {
    // The OR node makes the constraint true when propertyNode is true or when the Dev license
    // feature is granted.
    addGUIConstraint(uiWidget, guiConstraintType.getPropertyName(), new BooleanOrNode(propertyNode, getLicenseFeatureNode(LICFeature.LICF_Dev)));
  }

  /**
   * Ajoute une contrainte sur le presenter pour le UIWidget.
   * 
   * @param uiWidget nom du UIWidget
   * @param guiConstraintType type de contrainte
   * @param propertyNode noeuds àajouter
   */
  protected final void addGuiConstraint(Object uiWidget, GuiConstraintType guiConstraintType, IRONode<Boolean> propertyNode) {
    addGUIConstraint(uiWidget, guiConstraintType.getPropertyName(), propertyNode);
  }

  /**
   * Ajoute une contrainte sur le presenter pour le UIWidget.
   * 
   * @param uiWidget nom du UIWidget
   * @param propertyName nom de la propriete associée au noeud
   * @param propertyNode noeuds à ajouter
   */
  private final void addGUIConstraint(Object uiWidget, String propertyName, IRONode<Boolean> propertyNode) {
    // Attaches the node to the widget's field under the given property name, such as "enabled" or
    // "visible" from GuiConstraintType.
    UiFactory.getField(uiWidget).addConstraintPropertyNode(propertyName, propertyNode);
  }

  protected PropertyChangeListener createDelayedEntryPCL() {
    return new PropertyChangeListener() {
      @Override
      public void propertyChange(PropertyChangeEvent evt) {
        // A null new value marks the end of the transition. If leave() ran during the transition,
        // isPresenterShowing() is false and the entry sequence is skipped.
        if (evt.getNewValue() == null && isPresenterShowing()) {
          APresenterEx.this.sequenceEntry();
        }
      }
    };
  }

  protected final boolean isEntryDelayed() {
    return animationSupport != null;
  }

  protected Component getAnimationSupport() {
    return null;
  }

  /**
   * Public setter; an unchanged value fires no event because the old and new values are equal.
   */
  public void setIsActive(boolean b) {
    final boolean oldIsActive = isActive;
    isActive = b;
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
    final boolean oldListening = this.listening;
    this.listening = listening;
    firePropertyChange(LISTENING, oldListening, listening);
  }

  @Override
  public final void setPresenterLeaving(boolean presenterLeaving) {
    // Supports are told only when the value really changes, and they are told before
    // PRESENTER_LEAVING is fired to this bean's listeners.
    if (this.presenterLeaving != presenterLeaving) {
      final boolean oldPresenterLeaving = this.presenterLeaving;
      this.presenterLeaving = presenterLeaving;
      dispatchSetLeavingEvent(getRegisteredPresenterSupports(), presenterLeaving);
      firePropertyChange(PRESENTER_LEAVING, oldPresenterLeaving, presenterLeaving);
    }
  }

  @Override
  public boolean isPresenterLeaving() {
    return presenterLeaving;
  }

  @Override
  public final void initRegisteredPresenterSupport(List<IPresenterSupport> registeredPresenterSupports) {
    this.registeredPresenterSupports = registeredPresenterSupports;
  }

  private List<IPresenterSupport> getRegisteredPresenterSupports() {
    return registeredPresenterSupports;
  }

  private static void dispatchLeaveEvent(List<IPresenterSupport> registeredPresenterSupport) {
    if (registeredPresenterSupport == null || registeredPresenterSupport.size() == 0) {
      return;
    }
    for (IPresenterSupport presenterSupport : registeredPresenterSupport) {
      presenterSupport.leave();
    }
  }

  private static void dispatchSetLeavingEvent(List<IPresenterSupport> registeredPresenterSupport, boolean leaving) {
    if (registeredPresenterSupport == null || registeredPresenterSupport.size() == 0) {
      return;
    }
    for (IPresenterSupport presenterSupport : registeredPresenterSupport) {
      presenterSupport.setPresenterLeaving(leaving);
    }
  }

  /**
   * associe un evenement sur un Swing Action
   * 
   * @param commandGUIName
   * @param abstractButton
   */
  protected static void addAction(String commandGUIName, AbstractButton abstractButton, Object... info) {
    // For calls with two arguments, or with an int third argument, Java picks the non-varargs
    // instance overloads below. Those pass this or the id as the event info, so this static
    // version is reached only with other info arguments.
    abstractButton.addActionListener(new CEAEventBusAction(commandGUIName, info));
  }

  protected final <R, T, RV, TV> ASynchro<R, T, RV, TV> addSynchro(ASynchro<R, T, RV, TV> synchro) {
    listSynchro.add(synchro);
    return synchro;
  }

  protected final <R, T, RV, TV> boolean removeSynchro(ASynchro<R, T, RV, TV> synchro) {
    // Removes only the first element equal to synchro and reports whether one was found.
    return listSynchro.remove(synchro);
  }

  protected final void removeSynchros(List<ASynchro<?, ?, ?, ?>> list) {
    // Removes every occurrence of every element of list from the registered synchros.
    listSynchro.removeAll(list);
  }

  private List<ASynchro<?, ?, ?, ?>> getListSynchro() {
    return listSynchro;
  }

  @Override
  public final void bindAll() {
    bindAll(getListSynchro());
  }

  /**
   * Binds every element of the given list, whether or not it was registered with addSynchro.
   */
  public final void bindAll(List<ASynchro<?, ?, ?, ?>> list) {
    for (int i = 0; i < list.size(); i++) {
      list.get(i).bind();
    }
  }

  /**
   * Only elements of list that are also registered (compared by identity, not equals) get bind
   * calls; unregistered elements are ignored. Repeated entries in either list give repeated calls.
   */
  public final void bind(List<ASynchro<?, ?, ?, ?>> list) {
    for (int i = 0; i < getListSynchro().size(); i++) {
      for (int j = 0; j < list.size(); j++) {
        if (getListSynchro().get(i) == list.get(j)) {
          list.get(j).bind();
          getListSynchro().get(i).bind();
        }
      }
    }
  }

  @Override
  public final void unbindAll() {
    unbindAll(getListSynchro());
  }

  /**
   * Counterpart of bindAll(list): unbinds every element given, registered or not.
   */
  public final void unbindAll(List<ASynchro<?, ?, ?, ?>> list) {
    for (int i = 0; i < list.size(); i++) {
      list.get(i).unbind();
    }
  }

  /**
   * Same identity matching as bind(list), calling unbind instead.
   */
  public final void unbind(List<ASynchro<?, ?, ?, ?>> list) {
    for (int i = 0; i < getListSynchro().size(); i++) {
      for (int j = 0; j < list.size(); j++) {
        if (getListSynchro().get(i) == list.get(j)) {
          list.get(j).unbind();
          getListSynchro().get(i).unbind();
        }
      }
    }
  }

  /**
   * Finds the presenter class registered in PresenterFactoryEx under the panel's class name and
   * casts the panel's presenter to it. The cast throws ClassCastException when the types differ.
   */
  public static final <P extends APanelEx, K extends IPresenter<P>> K getPresenter(P panel) {
    String s = panel.getClass().getName();
    Class<K> cl = (Class<K>) PresenterFactoryEx.getSingleton().getClassPresenter(s);
    return cl.cast(panel.getPresenter());
  }

  /**
   * A cast only; unlike the overload above, no factory lookup is done.
   */
  public static final <P extends IPanel, K extends IPresenter<P>> K getPresenter(P panel, Class<K> cl) {
    return cl.cast(((IPanel) panel).getPresenter());
  }

  public static final <P extends APanelEx, K extends IPresenter<P>> K getPresenter(Class<K> cl) {
    return PresenterFactoryEx.getSingleton().getPresenter(cl);
  }
  
  public IFrameImpact getFrameImpact() {
    return GekkoUtil.getFrame();
  }

  @Override
  public final boolean isPresenterShowing() {
    return presenterShowing;
  }

  /**
   * Entry du presenter
   */
  @Override
  public final void entry() {
    // A second entry() while already showing does nothing. Leaving is cleared before showing is
    // set, and isActive stays false until sequenceEntry sets listening.
    if (!isPresenterShowing()) {
      setPresenterLeaving(false);
      setPresenterShowing(true);
      IApplication.runWithVetoOnSettings(() -> {
        // The hooks run in this order: preEntryRoutine, then onSave, which saves data from the
        // previous step, then the abstract preInitModel.
        preEntryRoutine();
        onSave();
        preInitModel();
        if (!isEntryDelayed()) {
          sequenceEntry();
        }
      });
    }
  }

  protected void preEntryRoutine() {

  }

  protected void sequenceEntry() {
    // Listening is set first so that isActive is already true when bindAll and entryRoutine run.
    setListening(true);
    bindAll();
    entryRoutine();
    processActivityUpdate();
  }

  protected void processActivityUpdate() {
    // Each registered update, including children flattened in by addActivityUpdate, receives this
    // presenter. The order is not defined.
    for (IActivityUpdate activityUpdate : activityUpdateSet) {
      activityUpdate.update(this);
    }
  }

  @Override
  public final void addActivityUpdate(IActivityUpdate activityUpdate) {
    // Adds the update and then, depth-first, all of its descendants from getChildUpdate().
    activityUpdateSet.add(activityUpdate);
    for (IActivityUpdate child : activityUpdate.getChildUpdate()) {
      addActivityUpdate(child);
    }
  }

  @Override
  public final void removeActivityUpdate(IActivityUpdate activityUpdate) {
    // Removes the update and its descendants, so removing a parent also detaches the children that
    // came with it.
    activityUpdateSet.remove(activityUpdate);
    for (IActivityUpdate child : activityUpdate.getChildUpdate()) {
      removeActivityUpdate(child);
    }
  }

  @Override
  public final void removeAllActivityUpdate() {
    // Clears the flat set, which already holds every child added through addActivityUpdate.
    activityUpdateSet.clear();
  }

  protected void entryRoutine() {
  }

  /**
   * Initialisation du modèle
   */
  protected abstract void preInitModel();

  /**
   * Sauvegarde des données entrées précédemment
   */
  protected void onSave() {
  }

  @Override
  public final void leave() {
    // Order matters: leaving is set and supports are told, supports leave, showing drops (isActive
    // becomes false), leaveRoutine runs while the synchros are still bound, then they are unbound
    // and listening stops. presenterLeaving stays true until the next entry().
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
    final boolean oldPresenterShowing = this.presenterShowing;
    this.presenterShowing = presenterShowing;
    firePropertyChange(PRESENTER_SHOWING, oldPresenterShowing, presenterShowing);
  }

  protected void leaveRoutine() {
  }

  public static void updateLocalization() {
      // Reloads the whole main frame tree, then publishes "LocalizationChanged" with a null
      // payload for subscribers outside the tree.
      recursiveI18nReload(GekkoUtil.getFrame().asContainer());
    EventBus.publish("LocalizationChanged", null);
  }

  public static void recursiveI18nReload(Container component) {
    recursiveI18nReloadInternal(component);
    // After the component tree, TaskLoadSupport also reloads its texts.
    TaskLoadSupport.getSingleton().updateI18n();
  }

  /**
   * Procede à un chargement de la localisation de maniere recursive.
   * 
   * @param component composant à localiser, et dont les enfants seront localisés également
   */
  private static void recursiveI18nReloadInternal(Container component) {
    // The given container is always checked, and the walk goes down only through JComponent
    // children. APanelEx instances are called through their own type, and other I18nSupport
    // components through the interface.
    if (component instanceof I18nSupport) {
      if (component instanceof APanelEx) {
        ((APanelEx) component).updateI18n();
      } else {
        ((I18nSupport) component).updateI18n();
      }
    }
    for (Component child : component.getComponents()) {
      if (child instanceof JComponent) {
        recursiveI18nReloadInternal((JComponent) child);
      }
    }
  }

  public static void recursiveThemeSupportReload(Container component) {
    // APanelEx panels are not reset, even when they are IResetable. Every visited container is
    // repainted, and children are walked only when they are JComponent instances.
    if (component instanceof IResetable && !(component instanceof APanelEx)) {
      ((IResetable) component).reset();
    }
    component.repaint();

    for (Component child : component.getComponents()) {
      if (child instanceof JComponent) {
        recursiveThemeSupportReload((JComponent) child);
      }
    }
  }

  public final C getComponent() {
    return panel;
  }

  /**
   * Retourne la façade du model.
   * 
   * @return the facade
   */
  public final static IFacade getFacade() {
    return getApplication().getImpactModelFacade();
  }

  public final FrameReaderManager getFrameReaderManager() {
    return (FrameReaderManager) getApplication().getFrameReaderManager();
  }

  /**
   * Retourne le controleur des acquisitions.
   * 
   * @return the controller
   */
  public final static IAcquisitionController getControleAcquisition() {
    return getApplication().getControleAcquisition();
  }


  @Override
  public void install() {

  }

  /**
   * Both overloads return the same converter; the Class arguments of the second only fix the type
   * parameters at the call site.
   */
  public <SV extends Pojo, CH> ConverterChoiceEx<SV, CH> createConverterForChoice() {
    return new ConverterChoiceEx<>(this);
  }

  public <SV extends Pojo, CH> ConverterChoiceEx<SV, CH> createConverterForChoice(Class<SV> clSV, Class<CH> clCH) {
    return new ConverterChoiceEx<>(this);
  }

  @Override
  public void updateI18n() {

  }

  /**
   * associe un evenement sur un Swing Action
   * 
   * @param commandGUIName
   * @param abstractButton
   */
  protected final void addAction(String commandGUIName, AbstractButton abstractButton) {
    abstractButton.addActionListener(new CEAEventBusAction(commandGUIName, this));
  }

  /**
   * associe un evenement sur un Swing Action
   * 
   * @param commandGUIName
   * @param abstractButton
   */
  protected final void addAction(String commandGUIName, AbstractButton abstractButton, int id) {
    abstractButton.addActionListener(new CEAEventBusAction(commandGUIName, id));
  }

  /**
   * Default mapping: no view is known, so the SelectedView and ScanService_Button handlers return
   * early until a subclass overrides this.
   */
  public IView getViewFromId(String idView) { return null; }
  public String getIdFromView(IView view) { return null; }
  /**
   * Defaults ignore the view and return the global current salvo and gate indexes.
   */
  public int getSalvoIdFromView(IView view) { return DefaultContext.getGlobalContext().getCurrentRafaleIndexProperty().getValue(); }
  public int getGateIdFromView(IView view) { return DefaultContext.getGlobalContext().getCurrentPorteIndexProperty().getValue(); }


  public void addCaptureZoomInService(IView scan) {
    // The retriever calls back into getIdFromView at each use, so a subclass override is applied.
    CaptureZoomInService.addCaptureZoomInService(scan, new CaptureZoomInService.ICaptureRetrieverIdView() {

      @Override
      public String getIdView(IView view) {
        return APresenterEx.this.getIdFromView(view);
      }
    });
  }

  @EventTopicSubscriber(topic = "SelectedView")
  public void onSelectedView(String topic, String info) {
    if (isPresenterShowing()) {
      IView v = getViewFromId(info);
      if (v == null) {
        return;
      }
      Container scanLayeredPane = v.getPanelContainer().getParent();
      if (scanLayeredPane != null && scanLayeredPane instanceof ScanLayeredPane) {
        ((ScanLayeredPane) scanLayeredPane).selectScan();
      }
    }
  }

  @EventTopicSubscriber(topic = "ScanService_Button")
  public void onScanService_Button(String topic, String info) {

    if (isPresenterShowing()) {
      // Expects "viewId$serviceType"; the split uses a literal dollar sign, so "a$b" gives
      // s[0]="a" and s[1]="b". A payload without '$' fails on s[1] with
      // ArrayIndexOutOfBoundsException.
      String[] s = info.split("\\$");
      IView v = getViewFromId(s[0]);
      if (v == null) {
        return;
      }
      Container scanLayeredPane = v.getPanelContainer().getParent();
      ScanButtonService.EnumServiceType serviceType = ScanButtonService.EnumServiceType.fromString(s[1]);
      if (scanLayeredPane != null && scanLayeredPane instanceof ScanLayeredPane) {
        for (ScanService scanService : ((ScanLayeredPane) scanLayeredPane).getScanServices()) {
          // Every service of the pane is cast to ScanButtonService, and each one whose type
          // matches fires its action with a null event.
          ScanButtonService scanButtonService = (ScanButtonService) scanService;
          if (scanButtonService.getEnumServiceType().equals(serviceType)) {
            scanButtonService.getServiceAction().actionPerformed(null);
          }
        }
      }
    }
  }

  /**
   * Default null makes increment return at once, so front-panel zoom events do nothing unless a
   * subclass supplies a manager.
   */
  protected ZoomNodeManager getZoomNodeManager() { return null; };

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
    if (isPresenterShowing()) {
      // The wheel count is negated, so a count of 3 zooms by -3.
      increment(topic, -count, getZoomNodeManager());
    }
  }

  private void increment(String topic, Integer count, final ZoomNodeManager zoomNodeManager) {
    // No zoom while a popup, the numeric popup or the virtual keyboard is showing, or when the
    // slider-selected node is false.
    if (zoomNodeManager == null) {
      return;
    }
    /**
     * On doit tester la popupover sinon ca continue de plusser et moinser même si la fenetre de dialogue est absorbante.
     */
    if (getFrameImpact().isPopupOver() ||
        getFrameImpact().getNumericPopup().isShowing() ||
        getFrameImpact().getCVKeyBoard().isShowing() ||
        !(Boolean) zoomNodeManager.getIsSliderSelectedNode().getValue()) {
      return;
    }
    // Runs later on the Swing event thread, so the selected view is read when the task runs, not
    // when the event arrived. With a selected view its zoom manager is stepped; otherwise the
    // manager's own increment is used.
    Runnable task = new Runnable() {
      @Override
      public void run() {
        if (zoomNodeManager.getSelectedViewZoomManagerNode().getValue() != null) { // sinon zoom sur l'enveloppe
          ((ZoomNodeManager.ViewZoomManager) zoomNodeManager.getSelectedViewZoomManagerNode().getValue()).increment(count);
        } else {
            zoomNodeManager.increment(count);
        }
      }
    };
    SwingUtilities.invokeLater(task);
  }

  @Override
  public String toString() {
    return this.getClass().getCanonicalName();
  }
}
