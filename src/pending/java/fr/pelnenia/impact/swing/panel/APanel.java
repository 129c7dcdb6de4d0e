package fr.pelnenia.impact.swing.panel;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.IAppProperties;
import fr.pelnenia.impact.core.IFacade;
import fr.pelnenia.impact.core.IGlobalContext;
import fr.pelnenia.impact.core.LogSettings;
import fr.pelnenia.impact.core.effect.ITransitionEffect;
import fr.pelnenia.impact.core.effect.ITransitionEffectSupport;
import fr.pelnenia.impact.core.imaging.EnumGradientType;
import fr.pelnenia.impact.core.node.IUiField;
import fr.pelnenia.impact.core.swing.button.ImpactButtonGroup;
import fr.pelnenia.impact.core.swing.panel.JPanelWithConstraint;
import fr.pelnenia.impact.gui.main.IFrameImpact;
import fr.pelnenia.impact.gui.tools.ImpactSlider;
import fr.pelnenia.impact.presenter.tools.APresenter;
import fr.pelnenia.impact.presenter.tools.IPresenter;
import fr.pelnenia.impact.presenter.tools.IPresenterSupport;
import fr.pelnenia.impact.presenter.tools.PresenterFactory;
import fr.pelnenia.impact.swing.RequestService;
import fr.pelnenia.impact.swing.UiFactory;
import fr.pelnenia.impact.swing.button.BoolChoiceSelector;
import fr.pelnenia.impact.swing.button.ImpactComboSelector;
import fr.pelnenia.impact.swing.group.LabelDoubleFieldUnit;
import fr.pelnenia.impact.swing.panel.tabbedCardPanel.ATabbedCardPanel;
import fr.pelnenia.impact.util.threads.ThreadTools;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.geom.Area;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JSeparator;
import javax.swing.text.JTextComponent;

import m2m.capture.application.IApplication;

/**
 * Base Swing panel that owns one presenter, builds its UI once, names its getter-exposed
 * components by reflection, registers lazy child panels and runs at most one transition effect at
 * a time.
 */
public abstract class APanel extends GradientPanel implements IPanel, ITransitionEffectSupport {
	//============================================================================
	// Variables membres
	//============================================================================
	private final IPresenter<IPanel> presenter;
	/** Flag qui indique si le panel a subit le setup en provenance du {@link #presenter}. */
	private boolean constructionAchieved = false;
	/** Id permettant de gerer et identifier de manière simple le fait que le panel subisse un effet de transition.*/
	protected ITransitionEffect transitionEffect = null;
	private List<ILazyPanel> registeredLazyPanels;
	private boolean ihmInitialized = false;
	public static final String PN_TRANSITION_EFFECT = "transitionEffect";

	//=========================================================================================
	// Constructeur
	//=========================================================================================
	/**
	 * Constructeur pour la gestion du gradient. 
	 * On force le fait de ne pas avoir de gradient derriere
	 * @param void_ permet de distinguer le constructeur standard
	 */
	protected APanel(Void void_) {
		// This constructor never builds a presenter, so every presenter call below is skipped for
		// panels made this way, and the gradient superclass is built with its no-argument
		// constructor.
		this.presenter = null;
	}

	/** Constructeur standard sans gradient. */
	public APanel() {
		// The global context is read from the application facade at construction time, so the
		// application must already be set up before any panel is created.
		this(GekkoUtil.getApplication().getImpactModelFacade().getGlobalContext());
	}

	/** Constructeur standard avec un choix de gradient par l'appelant. */
	public APanel(EnumGradientType enumGradientType) {
		this(GekkoUtil.getApplication().getImpactModelFacade().getGlobalContext(), enumGradientType);
	}

	/** Constructeur parametré par un contexte global optionnel  */
	public APanel(IGlobalContext globalContext) {
		this(globalContext, IGlobalContext.class);
	}

	/** Constructeur parametré par un contexte global optionnel et permettant de lui donner un gradient*/
	public APanel(IGlobalContext globalContext, EnumGradientType enumGradientType) {
		this(globalContext, IGlobalContext.class, enumGradientType);
	}

	/** Constructeur parametré par un contexte global optionnel paramétré par classe  */
	public <T extends IGlobalContext> APanel(IGlobalContext globalContext, Class<T> globalClassContext) {
		this(globalContext, globalClassContext, EnumGradientType.DEFAULT);
	}

	/** Constructeur parametré par un contexte global optionnel paramétré par classe et permettant de lui donner un gradient */
	public <T extends IGlobalContext> APanel(IGlobalContext globalContext, Class<T> globalClassContext, EnumGradientType enumGradientType) {
		super(enumGradientType);
		// The presenter is built inside the constructor while subclass fields are still unset, so
		// the factory receives a half-built panel and must not touch subclass state.
		this.presenter = buildPresenter(globalContext, globalClassContext);
	}

	//=========================================================================================
	// Methodes publiques
	//=========================================================================================
	public final IApplication getApplication() {
		return GekkoUtil.getApplication();
	}
	public final IAppProperties getAppProperties() {
		return getApplication().getAppProperties();
	}
    /** Permet d'accéder au interactivité avec les donnees dans son ensemble. */
	public final IFacade getFacade() {
		return getApplication().getImpactModelFacade();
	}
	@Override
	public Component getComponent() {
		return this;
	}
  /**
   * Lazy panels are shown in registration order; a null or empty list does nothing, which covers
   * doShow before init.
   */
  private static void dispatchDoShowEvent(List<ILazyPanel> registeredLazyPanels) {
    if ((registeredLazyPanels == null) || (registeredLazyPanels.size() == 0))
      return;

    for (ILazyPanel lazyPanel : registeredLazyPanels)
      lazyPanel.doShow();
  }
  
  /**
   * Retourne le tableau des composants de type ILazyPanel à initialiser. 
   * Cette liste doit être construite dans le premier appel à cette méthode
   * et doit contruire dans un ordre correct.
   * @return tableau des composants e.g. new ILazyPanel[] {panel1, panel2, ...}
   */
  protected ILazyPanel[] getRegisteredLazyComponents() {
    // Returning null or an empty array means no lazy panels, but the list is still created empty.
    return null;
  }
  
  /**
   * Called only from the first init, so the subclass array is read once. Presenters of registered
   * panels are collected only when this panel has its own presenter: IPanel children give their
   * presenter if not null, and other children that are IPresenterSupport are added themselves.
   */
  private void initRegisteredLazyPanels() {
    registeredLazyPanels = new ArrayList<ILazyPanel>();
    ILazyPanel[] registered = getRegisteredLazyComponents();
    if ((registered != null) && (registered.length > 0)) {
      final boolean processInitPresenterLinks = (getPresenter() != null);
      List<IPresenterSupport> registeredPresenters = new ArrayList<>();
      for (ILazyPanel lP : registered) {
        registeredLazyPanels.add(lP);
        
        if (processInitPresenterLinks) {
          if (IPanel.class.isAssignableFrom(lP.getClass())) {
            IPresenterSupport presenter = ((IPanel) lP).getPresenter();
            if (presenter != null) {
              registeredPresenters.add(presenter);
            }
          } else if (IPresenterSupport.class.isAssignableFrom(lP.getClass())) {
            registeredPresenters.add((IPresenterSupport) lP);
          }
        }
      }
      
      // The presenter gets the whole collected list in one call, even when it is empty because no
      // child had a presenter.
      if (processInitPresenterLinks)
        getPresenter().initRegisteredPresenterSupport(registeredPresenters);
    }
  }
  
	//=========================================================================================
	// Methodes non définies dans l'API (à priori je pense que cela aurait bien sa place aussi !).
	//=========================================================================================
	/**
	 * Retourne la commande pour la mise à niveau du panel.
	 * Dans certain cas (par exemple pour un panel possedant beaucoup de composants) 
	 * il peut sembler utile de lancer une commande 
	 * aprés que la transition soit terminée afin de ne granter une effiscicité en terme d'animation.
	 * @return Runnable si la fonction est une commande lancée en Thread, <br />
	 * Ou null si il s'agit d'un présentation classique lancée à partir du init();
	 */
	public Runnable getIntermediateCommand() {
		return null;
	}
	
	//=========================================================================================
	// Nommage automatique des composants
	//=========================================================================================
	private boolean searchAndPutNameAutoDone = false;
	/**
	 * Names each component returned by a public no-argument getter whose return type matches the
	 * list below; the flag stops the scan from running a second time.
	 */
	protected void searchAndPutNameAuto() {
		if (this.searchAndPutNameAutoDone)
			return;
		
		// A getter counts when its declared return type is one of these types or a subtype, and it
		// is named once even if it matches several entries.
		Class<?>[] validClassNames = new Class<?>[] {
			JTextComponent.class, 
			JComboBox.class, 
			JList.class, 
			JCheckBox.class, 
			AbstractButton.class, 
			ATabbedCardPanel.class, 
			BoolChoiceSelector.class, 
      DynamicSelectOneButton.class, 
			OneChoiceSelector.class, 
			ImpactButtonGroup.class,
			JLabel.class,
			JSeparator.class,
			ResumePanel.class,
			JPanelWithConstraint.class,
			ImpactSlider.class,
			IBannerButton.class,
			LabelDoubleFieldUnit.class,
			ImpactComboSelector.class
		};
		
		Class<?> thisClass = this.getClass();
		
		try {
			for (Method getterMethod : thisClass.getMethods()) {
				// Any public method starting with "get", including inherited ones such as
				// getParent or getTopPanel, is a candidate if its return type matches.
				if ( (getterMethod.getName().startsWith("get")) && (getterMethod.getParameterTypes().length == 0)) {
					// ignore les méthodes bridge
					if (((getterMethod.getModifiers() & 0x40) != 0))
						continue;
					
					Class<?> returnType = getterMethod.getReturnType();
					
					for (int i = 0 ; i < validClassNames.length; i++) {
						if (validClassNames[i].isAssignableFrom(returnType)) {
              createFieldConstraint(getterMethod);
							break;
						}
					}
				}
			}
		} catch (Exception e) {
			// Any reflective failure aborts the scan as an unchecked exception, and the done flag
			// stays false, so a later call retries the whole scan.
			throw new RuntimeException(e);
		}
		
		searchAndPutNameAutoDone = true;
	}
	private void createFieldConstraint(Method getterMethod) throws Exception, IllegalAccessException, InvocationTargetException {
    // For example, getOkButton on a class named MyPanel gives the name "MyPanel_OkButton";
    // replaceFirst only removes the first "get".
    String fieldName = this.getClass().getSimpleName() +
        "_" + getterMethod.getName().replaceFirst("get", "");
  	// The getter is really invoked, so a lazy getter will build its component here; a missing
  	// field is only logged.
  	IUiField<?, ?> field = UiFactory.putNameOnUiField(fieldName, getterMethod.invoke(this), isSingleton());
  	if (field == null)
  		LogSettings.printLn("ERR: field not found! {" + fieldName + "}");
	}

	//=========================================================================================
	// Gestion des animations
	//=========================================================================================
	public JComponent getComponentTransiting() {
		// The effect works on the parent when there is one, so the cast fails if the parent is not
		// a JComponent.
		if (getParent() != null)
			return (JComponent)getParent();
		return this;
	}
	/** Redéfinie pour appliquer l'animation. */
  @Override
  public void paint(Graphics g) {
		// When an effect draws the frame, normal painting is skipped entirely.
		if (! paintEffects(g))
			super.paint(g);
  }

	//=========================================================================================
	// Implémentation des méthodes du pattern
	//=========================================================================================
	public final void initDisplay() {
		// The flag makes initIHM run once even if init and initDisplay are both called.
		if (this.ihmInitialized == false) {
			initIHM();
			
			// Naming runs through ThreadTools.invokeNow after initIHM, so the getters see the
			// components that initIHM built.
			ThreadTools.invokeNow(new Runnable(){
				public void run() {
					APanel.this.searchAndPutNameAuto();
				}
			});
			
			this.validate();
			this.ihmInitialized = true;
		}
	}
  /** @see fr.pelnenia.impact.swing.panel.IPanel#init() */
  public final boolean init() {
		// The presenter lifecycle runs only on the first call; later calls return false so that
		// doShow can tell a first show from a later one.
		if (constructionAchieved == false) {
			// The display and lazy panels are set up before entry, install and bindAll, so the
			// presenter finds the components and child presenters ready.
			initDisplay();
			initRegisteredLazyPanels();
			if (getPresenter() != null) {
				getPresenter().entry();
				getPresenter().install();
				getPresenter().bindAll();
				// constructionAchieved is still false at this point, so this updateI18n call does
				// nothing; recursiveI18nReload below does the work.
				updateI18n();
			}
      
      APresenter.recursiveI18nReload(this);
			
			// Set only after all steps succeed; if one throws, the next init starts again with
			// ihmInitialized keeping initIHM from running twice.
			constructionAchieved = true;
			return true;
		} 
		return false;
  }
  /** 
   * Permet de définir le comportement d'initialisation des composants du panel en complément de l'existant. <br>
   * Importance du code final pour prendre en compte le chaînage de l'ensemble des constructions dans les classes filles.
   */
	public abstract void initIHM();
  /** @see fr.pelnenia.impact.swing.panel.IPanel#updateI18n() */
  @Override
  public void updateI18n() {
  	// Does nothing until construction is complete and a presenter exists.
  	if ((constructionAchieved == true) && (getPresenter() != null))
  		getPresenter().updateI18n();
  }
  @Override
  public void doShow() {
    // On a first show, init has already called entry; later shows call entry again so the
    // presenter re-enters on every show.
    final boolean noInit = !init();
    if (noInit && (getPresenter() != null))
  		getPresenter().entry();
    
    dispatchDoShowEvent(registeredLazyPanels);
  }

  //=========================================================================================
  // Accès
  //=========================================================================================
	private <T extends IGlobalContext> IPresenter<IPanel> buildPresenter(IGlobalContext globalContext, Class<T> globalClassContext) {
		return PresenterFactory.getSingleton().create(this.getClass(), globalContext, globalClassContext, this);
	}
	@Override
	public final IPresenter<? extends IPanel> getPresenter() {
		return presenter;
	}
	/** Permet d'accéder au interactivité avec les donnees dans son ensemble. */
	protected final DefaultContext getGlobalContext() {
		return getFacade().getGlobalContext();
	}
	public IFrameImpact getFrameImpact() {
		return GekkoUtil.getFrame();
	}
  
	//=========================================================================================
	// Animation
	//=========================================================================================
	/** Permet de forcer un appel a l'animation transiting. */
	public void launchTransition(ITransitionEffect newPanelEffect, final Runnable... actions) {
		// With no effect or a busy one, the actions still run at once with no animation. The
		// request is completed here only when the effect is null; a busy effect leaves completion
		// to whoever owns it.
		if ((newPanelEffect == null) || (newPanelEffect.isTransitionBusy())) {
      for (Runnable r : actions) // pass-through
        r.run();
      final String message = "The actions transmitted have been processed but the animation" +
        " is already being used by some other object." +
        " Check the way you process to the animation and which may be using it";
      System.err.println(message);
      if (newPanelEffect == null)
        RequestService.instance().complete();
			return;
		}
          
		// The effect is stored before beginEffect so that paint and startAnimation already use it
		// during the transition.
		setTransitionEffect(newPanelEffect);
		transitionEffect.setAnimationTriggeredManually(true);
		transitionEffect.beginEffect(this, actions);
	}
	/** Mise à jour de l'objet qui effectue la transition. <br>
		Envoie de l'event {@link #PN_TRANSITION_EFFECT} comme un setter l'aurait fait. */
	private void setTransitionEffect(ITransitionEffect transitionEffect) {
		// Nothing is fired when the value does not change, so setting null twice sends no event.
		if (this.transitionEffect != transitionEffect) {
			ITransitionEffect oldTransitionEffect = this.transitionEffect;
			this.transitionEffect = transitionEffect;
			firePropertyChange(PN_TRANSITION_EFFECT, oldTransitionEffect, transitionEffect);
		}
	}
	/** Permet d'appliquer les effets graphiques éventuels donnés aux composants en transition. */
	protected boolean paintEffects(Graphics g) {
		if (this.transitionEffect == null)
			return false;
		return transitionEffect.paintEffects(g);
	}
  /** Accès à la zone d'écretage pour les captures d'écran lors de transitions de panels.
   * (générallement sur l'ensemble de la taille du panel. */
  public Area getScreenshotClippingArea() {
    // The area is built from getBounds, so it is in the parent's coordinates.
    return new Area(getBounds());
  }
  /** @see ITransitionEffectSupport#startAnimation() */
  public void startAnimation() {
    if (this.transitionEffect == null)
			return;
		transitionEffect.startAnimation();
  }
  /** Accès pour savoir si le panel est totalement construit ou non */
  public boolean isConstructionAchieved() {
    return constructionAchieved;
  }
  /** Adapte le comportement standard pour refuser les demandes concurrentes d'effet */
  public final boolean isTransitionRunning() {
    // Any stored effect counts as running until transitionEnded clears it.
    return (transitionEffect != null);
  }
  /** Défini l'action à effectuer à la fin de la transition. <br>
      On laisse les classes filles libre de procéder ou pas à la réinitialisation de la référence sur l'objet lui-même. */
  public void transitionEnded() {
    // Clears the effect, which sends a property change, and completes the pending RequestService
    // request; an override that skips this leaves isTransitionRunning true.
    setTransitionEffect(null);
    RequestService.instance().complete();
  }
  protected boolean isSingleton() {
    // Passed to UiFactory with each generated field name; subclasses return false to change how
    // names are registered.
    return true;
  }
}
