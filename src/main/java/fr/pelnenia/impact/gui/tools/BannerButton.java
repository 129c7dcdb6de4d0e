/*
 * Builds a banner entry as a coloured panel holding a 72×72 icon button and a centred localized
 * label, and exposes it through IBannerButton. Visibility is held by the container alone. Enabling
 * is pushed to the panel and to both children. Label text lives in the label. Property listeners
 * are routed to whichever component owns the named property.
 */
package fr.pelnenia.impact.gui.tools;

import priroVio.gui.bases.IGui;
import priroVio.gui.iconButtons.ACVIconButton;
import priroVio.gui.labels.ACVLabel;
import priroVio.gui.lang.localized.ILocalizedString;
import priroVio.gui.panels.CVMatrixPanel;
import priroVio.gui.panels.assistants.ComponentFactory;
import priroVio.gui.properties.IResourcePropertyKey;

import fr.pelnenia.impact.swing.panel.IBannerButton;

import java.awt.Color;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeListener;

import javax.swing.JButton;
import javax.swing.JPanel;

public class BannerButton implements IBannerButton
{
	
	public static int BUTTON_WIDTH = 130;
	
	private final CVMatrixPanel pnlContainer;
	private final JButton btn;
	private final ACVLabel lbl;
	
	public BannerButton(
			IResourcePropertyKey imgId,
			ILocalizedString lsLabel,
			Color color)
		{
		super();
		// The two addComponent calls below put the button and then the label into this panel's two
		// cells; setOpaque(true) is what lets the background colour be painted.
		this.pnlContainer = new CVMatrixPanel(
			new int[] {0},
			new int[] {0, 0}
		);
		this.pnlContainer.setOpaque(true);
		this.pnlContainer.setBackground(color);
		this.btn = createBtn(imgId);
		this.lbl = createLbl(lsLabel);
		this.pnlContainer.addComponent(this.btn, 0, 0, 1, 1, 10, 0);
		this.pnlContainer.addComponent(this.lbl, 0, 1, 1, 1, 10, 1);
		this.lbl.setLocalizedString(lsLabel);
	}
	
	private ACVLabel createLbl(ILocalizedString lsLabel)
	{
		ACVLabel lbl = ComponentFactory.getSingleton().createLabelParameter(lsLabel, IGui.EAlignment.CENTER);
		// Text colour and icon tint come from AChoiceBannerPopup's static colours rather than from
		// the constructor's colour, which only fills the background.
		lbl.setTextColor(AChoiceBannerPopup.textColor);
		return lbl;
	}
	
	private JButton createBtn(IResourcePropertyKey imgId)
	{
		// The icon is fixed at 72×72 and drawn transparent over the coloured container.
		ACVIconButton iconButton = ComponentFactory.getSingleton().createFixedIconButton(72, 72, imgId);
		iconButton.setIconWidthHeight(72, 72);
		iconButton.setColorized(AChoiceBannerPopup.titleColor);
		iconButton.setTransparent(true);
		return iconButton;
	}
	
	@Override
	final public JPanel getPnlContainer()
	{
		return pnlContainer;
	}
	
	@Override
	final public JButton getBtn()
	{
		return btn;
	}
	
	final public ACVLabel getLbl()
	{
		return lbl;
	}
	
	@Override
	public void addActionListener(ActionListener l)
	{
		getBtn().addActionListener(l);
	}
	
	/**
	 * Reads only the container's flag, which is the only component setVisible changes.
	 */
	public boolean isVisible()
	{
		return getPnlContainer().isVisible();
	}
	
	@Override
	public void setVisible(boolean b)
	{
		getPnlContainer().setVisible(b);
	}
	
	public boolean isEnabled()
	{
		return getPnlContainer().isEnabled();
	}
	
	@Override
	public void setEnabled(boolean b)
	{
		// Swing does not disable children along with their container, so the button and label are
		// disabled too; otherwise the button would stay clickable. isEnabled still reports only
		// the panel.
		getPnlContainer().setEnabled(b);
		getBtn().setEnabled(b);
		getLbl().setEnabled(b);
	}
	
	@Override
	public ILocalizedString getLocalizedString()
	{
		return getLbl().getLocalizedString();
	}
	
	@Override
	public void setLocalizedString(ILocalizedString localizedString)
	{
		getLbl().setLocalizedString(localizedString);
	}
	
	public void addPropertyChangeListener(String propertyName, PropertyChangeListener listener)
	{
		// "visible" and "enabled" are watched on the panel because the setters act on it, and
		// "localizedString" on the label. Any other name throws, so listeners can only be attached
		// for these three.
		switch (propertyName)
		{
			case "visible":
				getPnlContainer().addPropertyChangeListener(propertyName, listener);
				break;
			case "enabled":
				getPnlContainer().addPropertyChangeListener(propertyName, listener);
				break;
			case "localizedString":
				getLbl().addPropertyChangeListener(propertyName, listener);
				break;
			default:
				throw new UnsupportedOperationException();
		}
	}
	
	public void removePropertyChangeListener(String propertyName, PropertyChangeListener listener)
	{
		// Must receive the same name as the matching add call, since each name maps to a different
		// component.
		switch (propertyName)
		{
			case "visible":
				getPnlContainer().removePropertyChangeListener(propertyName, listener);
				break;
			case "enabled":
				getPnlContainer().removePropertyChangeListener(propertyName, listener);
				break;
			case "localizedString":
				getLbl().removePropertyChangeListener(propertyName, listener);
				break;
			default:
				throw new UnsupportedOperationException();
		}
	}
	
}
