/*
 * Provides a navigation panel with no gradient, the PAINT1_PANEL background, and a mouse listener
 * that has no handlers, added when either public constructor runs.
 */
package fr.pelnenia.impact.presenter.tools.navigation;

import fr.pelnenia.impact.core.IGlobalContext;
import fr.pelnenia.impact.core.imaging.EnumGradientType;
import fr.pelnenia.impact.core.theme.UiColorFactory;
import fr.pelnenia.impact.swing.panel.APanel;

import java.awt.event.MouseAdapter;

public class NavigationPanel extends APanel implements IUiNavigation{

	private MouseAdapter blockEvent;

	/**
	 * Hands the Void marker to the parent and skips initialize, so neither the listener nor the
	 * background is set; only subclasses can call it.
	 */
	protected NavigationPanel(Void unused){
		super(unused);
	}

	public NavigationPanel(){
		super(EnumGradientType.NONE);
		initialize();
	}

	public NavigationPanel(IGlobalContext context){
		super(context,EnumGradientType.NONE);
		initialize();
	}

	private void initialize(){
		addMouseListener(getBlockMouseAdapter());
		setBackground(UiColorFactory.PAINT1_PANEL);
	}

	/**
	 * Left empty; this panel adds no child components.
	 */
	@Override
	public void initIHM(){

	}

	/**
	 * Creates the adapter once and returns the same instance on every later call.
	 */
	private MouseAdapter getBlockMouseAdapter() {
		if(blockEvent==null){
			blockEvent=new BlockMouseAdapter();
		}
		return blockEvent;
	}

	/**
	 * Overrides no handler, so each mouse event it receives is ignored.
	 */
	private class BlockMouseAdapter extends MouseAdapter{

		public BlockMouseAdapter(){
			super();
		}
	}
}
