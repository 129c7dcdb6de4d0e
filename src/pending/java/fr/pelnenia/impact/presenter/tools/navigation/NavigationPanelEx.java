/*
 * Same navigation panel built on APanelEx: no gradient, the PAINT1_PANEL background, and a
 * handler-less mouse listener added in its single constructor.
 */
package fr.pelnenia.impact.presenter.tools.navigation;

import fr.pelnenia.impact.core.imaging.EnumGradientType;
import fr.pelnenia.impact.core.theme.UiColorFactory;
import fr.pelnenia.impact.swing.panel.APanelEx;

import java.awt.event.MouseAdapter;

public class NavigationPanelEx extends APanelEx implements IUiNavigation{

	private MouseAdapter blockEvent;

	public NavigationPanelEx(){
		super(EnumGradientType.NONE);
		initialize();
	}

	private void initialize(){
		addMouseListener(getBlockMouseAdapter());
		setBackground(UiColorFactory.PAINT1_PANEL);
	}

	@Override
	public void initIHM(){

	}

	/**
	 * Creates the adapter lazily and reuses it, so one listener instance serves the panel.
	 */
	private MouseAdapter getBlockMouseAdapter() {
		if(blockEvent==null){
			blockEvent=new BlockMouseAdapter();
		}
		return blockEvent;
	}

	private class BlockMouseAdapter extends MouseAdapter{

		public BlockMouseAdapter(){
			super();
		}
	}
}
