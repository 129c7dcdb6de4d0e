/*
 * Abstract panel with a CardLayout that switches between three navigation views; each view comes
 * from a subclass factory and is cached by its getter. show picks the visible card by enum name
 * and records the choice in an observable node, which starts at UI_NAVIGATION_1. The bounds are
 * fixed at the frame origin: the content pane width minus 110 px, by 63 px high. The Void
 * constructor builds the cards at once, while the no-argument constructor leaves that to initIHM.
 */
package fr.pelnenia.impact.gui.controle.navigation;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.imaging.EnumGradientType;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.theme.UiColorFactory;
import fr.pelnenia.impact.presenter.tools.navigation.IUiNavigation;
import fr.pelnenia.impact.swing.panel.APanel;

import java.awt.CardLayout;
import java.awt.Rectangle;

/**
 * UiNavigationSwitcher abstract
 */
public abstract class UiNavigationSwitcher extends APanel {

	/**
	 * The constant names double as the CardLayout keys used in initComponents and show.
	 */
	public enum EnumUiNavigation {
		UI_NAVIGATION_1, UI_NAVIGATION_2, UI_NAVIGATION_3
	}

	/**
	 * UiNavigationSwitcherView 1
	 */
	private UiNavigationSwitcherView1 acq1;

	/**
	 * UiNavigationSwitcherView 2
	 */
	private UiNavigationSwitcherView2 acq2;

	/**
	 * UiNavigationSwitcherView 3
	 */
	private UiNavigationSwitcherView3 acq3;

	/**
	 * Updated only by show, so it tracks the card chosen through that method.
	 */
	private final INode<EnumUiNavigation> currentEnumUiNavigationNode = NodeFactory.getInstance().createExternalNode(EnumUiNavigation.UI_NAVIGATION_1);

	private Rectangle bounds;

	/**
	 * initComponents runs inside this constructor, so the createAcq overrides run before any
	 * subclass field initializers.
	 */
	protected UiNavigationSwitcher(Void vd) {
		super(vd);
		initComponents();
	}

	public UiNavigationSwitcher() {		
		super(EnumGradientType.NONE);
	}

	/**
	 * @return acq1
	 */
	public UiNavigationSwitcherView1 getAcq1() {
		if (this.acq1 == null) {
			this.acq1 = createAcq1();
		}
		return this.acq1;
	}	
    protected abstract UiNavigationSwitcherView1 createAcq1();

	/**
	 * @return acq2
	 */
	public UiNavigationSwitcherView2 getAcq2() {
		if (this.acq2 == null) {
			this.acq2 = createAcq2();
		}
		return this.acq2;
	}	
    protected abstract UiNavigationSwitcherView2 createAcq2();
	
	/**
	 * @return the acq3
	 */
	public UiNavigationSwitcherView3 getAcq3() {
		if (this.acq3 == null) {
			this.acq3 = createAcq3();
		}
		return this.acq3;
	}
    protected abstract UiNavigationSwitcherView3 createAcq3();
	
	/**
	 * @return uiNavigation
	 */
	public IUiNavigation getUiNavigation() {
		// Always taken from view 1, whichever card is showing.
		return getAcq1().getUiNavigation();
	}

	@Override
	public void initIHM() {
		this.initComponents();
	}

	public void show(EnumUiNavigation nav) {
		((CardLayout) this.getLayout()).show(this, nav.name());
		currentEnumUiNavigationNode.setValue(nav);
	}

	public void updatedBounds() {
		// Width is the frame content pane width less 110 px: a 1390 px pane gives a 1280x63
		// rectangle at (0,0).
		bounds = new Rectangle(0, 0, (int) (GekkoUtil.getFrame().getContentPane().getSize().getWidth() - 110), 63);
		this.setBounds(bounds);
	}

	/**
	 * Panel initialization
	 */
	private void initComponents() {
		updatedBounds();
		this.setBackground(UiColorFactory.PAINT1_PANEL);
		this.setLayout(new CardLayout());
		this.add(getAcq1(), EnumUiNavigation.UI_NAVIGATION_1.name());
		this.add(getAcq2(), EnumUiNavigation.UI_NAVIGATION_2.name());
		this.add(getAcq3(), EnumUiNavigation.UI_NAVIGATION_3.name());
	}

	/**
	 * @return the currentEnumUiNavigationNode
	 */
	public INode<EnumUiNavigation> getCurrentEnumUiNavigationNode() {
		return this.currentEnumUiNavigationNode;
	}

}
