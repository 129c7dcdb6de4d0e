package fr.pelnenia.impact.swing.panel;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.IAppProperties;
import fr.pelnenia.impact.core.IFacade;
import fr.pelnenia.impact.core.LogSettings;
import fr.pelnenia.impact.core.effect.ITransitionEffect;
import fr.pelnenia.impact.core.effect.ITransitionEffectSupport;
import fr.pelnenia.impact.core.imaging.EnumGradientType;
import fr.pelnenia.impact.core.node.IUiField;
import fr.pelnenia.impact.core.swing.button.ImpactButtonGroup;
import fr.pelnenia.impact.core.swing.panel.JPanelWithConstraint;
import fr.pelnenia.impact.gui.main.IFrameImpact;
import fr.pelnenia.impact.gui.tools.ImpactSlider;
import fr.pelnenia.impact.presenter.tools.APresenterEx;
import fr.pelnenia.impact.presenter.tools.IPresenter;
import fr.pelnenia.impact.presenter.tools.IPresenterSupport;
import fr.pelnenia.impact.presenter.tools.PresenterFactoryEx;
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
 * Variante de APanel dont le presenter est construit par PresenterFactoryEx.
 */
public abstract class APanelEx extends GradientPanel implements IPanel, ITransitionEffectSupport {
	//============================================================================
	// Variables membres
	//============================================================================
	private final IPresenter<? extends IPanel> presenter;
	/** Flag qui indique si le panel a subit le setup en provenance du {@link #presenter}. */
	private boolean constructionAchieved = false;
	/** Id permettant de gerer et identifier de manière simple le fait que le panel subisse un effet de transition.*/
	private ITransitionEffect transitionEffect = null;
	/**
	 * Stays null until the first init, so lazy panels are not reached before the first show.
	 */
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
	protected APanelEx(Void void_) {
		// No presenter is built, so init and doShow skip every presenter step for panels made this
		// way.
		this.presenter = null;
	}

	/** Constructeur standard sans gradient. */
	public APanelEx() {
		// Unlike APanel, no global context is passed; PresenterFactoryEx receives only the panel
		// class and the panel itself.
		this(EnumGradientType.DEFAULT);
	}

	/** Constructeur permettant de donner un gradient au panel */
	public APanelEx(EnumGradientType enumGradientType) {
		super(enumGradientType);
		// Built during superclass construction, before subclass fields are set, so the factory
		// must not rely on subclass state.
		this.presenter = buildPresenter();
	}

	//=========================================================================================
	// Accès
	//=========================================================================================
	/**
	 * Retourne une référence sur l'application principale.
	 */
	protected final IApplication getApplication() {
		return GekkoUtil.getApplication();
	}
	/** Retourne les propriétés de l'application. */
	protected final IAppProperties getAppProperties() {
		return getApplication().getAppProperties();
	}
    /** Permet d'accéder au interactivité avec les donnees dans son ensemble. */
	protected final IFacade getFacade() {
		return GekkoUtil.getApplication().getImpactModelFacade();
	}

	@Override
	public Component getComponent() {
		return this;
	}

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
    return null;
  }
  
  /**
   * Runs once from the first init. Child presenters are gathered only when this panel has a
   * presenter, in registration order: an IPanel gives its presenter if not null, and other
   * IPresenterSupport children are added themselves.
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
	 * Names components from public no-argument getters whose return type matches the list; the
	 * done flag is set only after a full scan without errors.
	 */
	protected void searchAndPutNameAuto() {
		if (this.searchAndPutNameAutoDone)
			return;
		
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
			// A failing getter aborts the scan; the flag stays false, so the next call retries
			// from the start.
			throw new RuntimeException(e);
		}
		
		searchAndPutNameAutoDone = true;
	}
	private void createFieldConstraint(Method getterMethod) throws Exception, IllegalAccessException, InvocationTargetException {
    // For example, getNameField on a class named EditPanel gives the name "EditPanel_NameField".
    String fieldName = this.getClass().getSimpleName() +
        "_" + getterMethod.getName().replaceFirst("get", "");
	IUiField<?, ?> field = UiFactory.putNameOnUiField(fieldName, getterMethod.invoke(this), isSingleton());
	if (field == null)
		LogSettings.printLn("ERR: field not found! {" + fieldName + "}");
		
	}

	//=========================================================================================
	// Gestion des animations
	//=========================================================================================
	public JComponent getComponentTransiting() {
		if (getParent() != null)
			return (JComponent)getParent();
		return this;
	}
	/** Redéfinie pour appliquer l'animation. */
  @Override
  public void paint(Graphics g) {
		// When the effect draws the frame, normal painting is skipped.
		if (! paintEffects(g))
			super.paint(g);
  }
	//=========================================================================================
	// Implémentation des méthodes du pattern
	//=========================================================================================
	public final void initDisplay() {
		if (this.ihmInitialized == false) {
			initIHM();
			
			// Runs after initIHM so the getters return components that already exist.
			ThreadTools.invokeNow(new Runnable(){
				public void run() {
					APanelEx.this.searchAndPutNameAuto();
				}
			});
			
			this.validate();
			this.ihmInitialized = true;
		}
	}
  /** @see fr.pelnenia.impact.swing.panel.IPanel#init() */
  public final boolean init() {
		// The presenter setup steps run only on the first call, which returns true; later calls
		// return false.
		if (constructionAchieved == false) {
			initDisplay();
			initRegisteredLazyPanels();
			if (getPresenter() != null) {
				getPresenter().entry();
				getPresenter().install();
				getPresenter().bindAll();
				// This call does nothing because constructionAchieved is still false;
				// APresenterEx.recursiveI18nReload does the translation.
				updateI18n();
			}
      
      APresenterEx.recursiveI18nReload(this);
			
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
  	if ((constructionAchieved == true) && (getPresenter() != null))
  		getPresenter().updateI18n();
  }
  @Override
  public void doShow() {
    final boolean noInit = !init();
    // On a first show entry has already run inside init; on later shows entry is called again.
    if (noInit && (getPresenter() != null))
  		getPresenter().entry();
    
    dispatchDoShowEvent(registeredLazyPanels);
  }

  //=========================================================================================
  // Accès
  //=========================================================================================
	private IPresenter<? extends IPanel> buildPresenter() {
		return PresenterFactoryEx.getSingleton().create(this.getClass(), this);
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
		// With no effect or a busy one, the actions run at once without animation; only the null
		// case completes the request.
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
          
		// The effect is stored first so that painting during beginEffect goes through it.
		setTransitionEffect(newPanelEffect);
		transitionEffect.setAnimationTriggeredManually(true);
		transitionEffect.beginEffect(this, actions);
	}
	/** Mise à jour de l'objet qui effectue la transition. <br>
		Envoie de l'event {@link #PN_TRANSITION_EFFECT} comme un setter l'aurait fait. */
	private void setTransitionEffect(ITransitionEffect transitionEffect) {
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
    return (transitionEffect != null);
  }
  /** Défini l'action à effectuer à la fin de la transition. <br>
      On laisse les classes filles libre de procéder ou pas à la réinitialisation de la référence sur l'objet lui-même. */
  public void transitionEnded() {
    // Clearing the effect sends a property change and completes the pending request; skipping this
    // keeps isTransitionRunning true.
    setTransitionEffect(null);
    RequestService.instance().complete();
  }
  protected boolean isSingleton() {
    return true;
  }
}
