/*
 * Draws one digital input as a bold caption above a round indicator taken from a two-frame icon
 * animation: frame 0 is a red bullet, frame 1 a green one. The label and the animation are created
 * lazily and cached. This lets InputsPanel rename the caption and switch the stopped frame on the
 * instance actually displayed.
 */
package fr.pelnenia.impact.gui.calibration.bart.io;

import priroVio.gui.animation.CVIconAnimation;
import priroVio.gui.bullets.BulletFactory;
import priroVio.gui.bullets.IBulletFactory;
import priroVio.gui.colors.ColorDictionaryManager;
import priroVio.gui.colors.IColorResourceManager;
import priroVio.gui.labels.ACVLabel;
import priroVio.gui.lang.localized._C;
import priroVio.gui.panels.assistants.CVPanel;

import java.awt.Dimension;

import javax.swing.Icon;
import javax.swing.JLabel;

public class InputPanel extends CVPanel {
				
	private ACVLabel label;
	private JLabel animatedIconLbl;
	private CVIconAnimation animatedIcon;
	
	/**
	 * constructor
	 */
	public InputPanel() {
		initComponents();
	}
	
	/**
	 * Init UI
	 */
	private void initComponents() {
		this.setOpaque(false);
		this.setTopView(true);
		int[] cols = { 0, 10 };
		int[] rows = { 0, 0 };
		double[] cws = { 0.0, 1.0 };
		double[] rws = { 0.0, 1.0 };
		// Column 1 and row 1 carry all the weight, so spare space goes to the right of the caption
		// and to the indicator's row.
		this.setLayout(cols, rows, cws, rws);
		
		this.setDefaultInsets(getCentralInsets());
		addComponent(getLabel(), 0, 0);
		addComponent(getAnimatedIconLbl(), 0, 1);
	}
	
	public JLabel getAnimatedIconLbl() {
		if (animatedIconLbl == null) {
			animatedIconLbl = new JLabel(getAnimationView());
			animatedIconLbl.setOpaque(true);
			animatedIconLbl.setBackground(getCentralBackground());
		}
		return animatedIconLbl;
	}
	
	public ACVLabel getLabel() {
		if (label == null) {
			label = createLabelParameterBold(new _C("Input"));
		}
		return label;
	}
	
	public CVIconAnimation getAnimationView() {
		if(animatedIcon == null) {
			IBulletFactory bulletFactory = BulletFactory.getSingleton();
			Icon green300 = bulletFactory.createBullet(ColorDictionaryManager.getSingleton().getColor(IColorResourceManager.EnumSuccessColor.Green300));
	        Icon red300 = bulletFactory.createBullet(ColorDictionaryManager.getSingleton().getColor(IColorResourceManager.EnumDangerColor.Red300));
			// Frame order matters: InputsPanel maps false to index 0 (red) and true to index 1
			// (green).
			animatedIcon = new CVIconAnimation(new Icon[]{red300, green300});
			// The same value for preferred, minimum and maximum size keeps the indicator at 40 by
			// 40 whatever room the layout offers.
			final Dimension size = new Dimension(40, 40);
	        animatedIcon.setPreferredSize(size);
	        animatedIcon.setMinimumSize(size);
	        animatedIcon.setMaximumSize(size);
	        animatedIcon.setAnimationResolution(500);
			}
		return animatedIcon;
	}
}
