/*
 * Renders one IDacPoint per JList row as a checkbox icon and a text label giving the point number,
 * its time, and its amplitude, with colours set by row selection and by whether that time lies in
 * the support's range. setSupport must be called before rendering, because update does nothing
 * while the support is null. In normal mode every mouse event only makes the clicked row the
 * single selection.
 */
package fr.pelnenia.impact.gui.calibration.calibamp.mono;

import fr.pelnenia.common.util.units.IUnit;
import fr.pelnenia.impact.core.HardwarePropertiesManager;
import fr.pelnenia.impact.core.theme.UiColorFactory;
import fr.pelnenia.impact.core.utils.renderer.ADefaultSliderCellRenderer;
import fr.pelnenia.impact.imagerie.ibst.unitFormatter.IUnitFormatter;
import fr.pelnenia.impact.presenter.calibration.calibamp.ICalibrationAmplitudeSupport;
import fr.pelnenia.impact.presenter.calibration.calibamp.IDacPoint;
import priroVio.gui.lang.LocalizedResources;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.swing.UiFactory;
import fr.pelnenia.impact.swing.label.UiLabelFactory;
import fr.m2m.resources.IResourceBundle;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * <b>Description de la cellule du renderer.</b>
 *
 */
public final class UiCellListRenderer extends ADefaultSliderCellRenderer<IDacPoint>
{
	/**
	 * Not a real control: update sets its selected state from the row's selection on every render,
	 * and swaps its selected icon between the active and inactive icons.
	 */
	private JCheckBox chckbxZone;
	private JPanel contentPanel;
	private Icon activeIcon;
	private Icon inactiveIcon;
	private JLabel lblTxt;
	/**
	 * The bundle is read once, when the renderer is built, and reused for the label prefix on
	 * every render.
	 */
	private final IResourceBundle resourceBundle = ResourceService.getDefault().getBundle();
	/**
	 * Null until setSupport is called; update checks it first and returns without changing
	 * anything while it is null.
	 */
	private ICalibrationAmplitudeSupport support;
	
	/**
	 * Constructor.
	 */
	public UiCellListRenderer()
	{
		initComponents();
	}
	
	// ===================================================== INITIALISATION ===================================================== //
	
	/**
	 * Initialisation des composants graphiques JAVA.
	 */
	private void initComponents()
	{
		// A one-pixel bottom matte border in the panel border colour separates consecutive rows.
		this.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, UiColorFactory.BORDER_PANEL));

		this.setLayout(new BorderLayout(0, 0));
		
		// Transparent by default so the renderer's own background shows through; update makes it
		// opaque only for points outside the support's range.
		this.contentPanel = new JPanel();
		this.contentPanel.setOpaque(false);
		this.add(this.contentPanel, BorderLayout.CENTER);
		
		this.chckbxZone = UiFactory.createCheckBox("");
		this.chckbxZone.setHorizontalAlignment(SwingConstants.CENTER);
		this.chckbxZone.setOpaque(false);
		
		this.activeIcon = ResourceService.getDefault().getIconFor("iconEtapeValid.png");
		this.inactiveIcon = ResourceService.getDefault().getIconFor("iconEtapeInactive.png");
		
		
		this.contentPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 2));
		
		// Attention : 2 etats pour une checkbox 
		this.chckbxZone.setIcon(ResourceService.getDefault().getIconFor("iconEtapeDesactive.png"));
		// Only the initial state, since update sets the selected icon again on each render.
		this.chckbxZone.setSelectedIcon(this.activeIcon);
		
		this.contentPanel.add(this.chckbxZone);
		// getLblTxt creates the label on its first call, so this same instance is reused by
		// update.
		this.contentPanel.add(this.getLblTxt());
	}

	/*
	 * (non-Javadoc)
	 * @see fr.pelnenia.impact.core.utils.renderer.ADefaultSliderCellRenderer#checkNormalModeMouseEvent(java.awt.event.MouseEvent, java.awt.Point, java.lang.Object, int)
	 */
	@Override
	protected boolean checkNormalModeMouseEvent(MouseEvent e, Point hitPoint, Object value, int index)
	{
		// Selectionner la cellule a chaque event
		this.list.setSelectionInterval(index, index);

		// On every event the clicked index becomes the only selected row (interval index..index),
		// and false is returned whatever the event.
		return false;
	}
	

	/*
	 * (non-Javadoc)
	 * @see fr.pelnenia.impact.core.utils.renderer.ADefaultSliderCellRenderer#paintBorder(java.awt.Graphics)
	 */
	@Override
	protected void paintBorder(Graphics g)
	{
		// Draws on a copy of the Graphics so the colour change does not leak to the caller's
		// context; the copy is released by dispose.
		Graphics2D g2d = (Graphics2D) g.create();
		g2d.setColor(UiColorFactory.PAINT_SEPARATOR);
		//Fait un peu moins de 1 de large
		g2d.drawLine(0, this.getHeight() - 1, this.getWidth() - 3, this.getHeight() - 1);
		g2d.dispose();
	}

	// ===================================================== RENDER ===================================================== //
	
	/*
	 * (non-Javadoc)
	 * @see fr.pelnenia.impact.core.utils.renderer.ADefaultSliderCellRenderer#update(javax.swing.JList, java.lang.Object, int, boolean, boolean)
	 */
	@Override
	protected void update(JList<? extends IDacPoint> list, IDacPoint value, int index, boolean isSelected, boolean cellHasFocus)
	{
		// With no support the cell keeps whatever text and colours the previous row left on it.
		if (this.getSupport() == null)
		{
			return;
		}
		this.chckbxZone.setSelected(isSelected);
		
		double tof = value.getTof();
		// When not linearized, the synchronizing time is added: for example a tof of 12.0 with an
		// offset of 3.5 gives a time of 15.5.
		double time = this.getSupport().isLinearized() ? tof : tof + this.getSupport().getSynchronizingTimeNode().getValue();
		// The same time decides the " - NA" suffix and the background colour, and it is the value
		// shown in the label.
		boolean inside = this.getSupport().isInside(time);
		
		String insideTxt = "";
		if (!inside)
		{
			insideTxt += " - NA";
		}
		
		// Four cases: selected or not, crossed with inside or not; only the outside cases make the
		// panel opaque so their background colour is painted.
		if (isSelected)
		{
			this.chckbxZone.setSelectedIcon(this.activeIcon);
			this.getLblTxt().setForeground(UiColorFactory.General.Validation.NonActive.FOREGROUND_SELECTED);
			if (inside)
			{
				this.contentPanel.setBackground(UiColorFactory.General.Button.State.Selected.BACKGROUND_GRADIENT_1);
				this.contentPanel.setOpaque(false);
			}
			else
			{
				this.contentPanel.setBackground(UiColorFactory.General.Validation.NonActive.BACKGROUND_SELECTED);
				this.contentPanel.setOpaque(true);
				
			}
		}
		else
		{
			this.chckbxZone.setSelectedIcon(this.inactiveIcon);
			this.getLblTxt().setForeground(UiColorFactory.General.Validation.NonActive.FOREGROUND_UNSELECTED);
			
			if (inside)
			{
				this.contentPanel.setBackground(UiColorFactory.PAINT1_PANEL);
				this.contentPanel.setOpaque(false);
			}
			else
			{
				this.contentPanel.setBackground(UiColorFactory.General.Validation.NonActive.BACKGROUND_UNSELECTED);
				this.contentPanel.setOpaque(true);
			}
		}
		
		
		double gain = value.getGain();
		// Clamps the gain to the hardware TCG range before the amplitude is computed: if the
		// maximum were 80, a gain of 95 would be treated as 80.
		if (gain > HardwarePropertiesManager.getGainNumTCGMax())
		{
			gain = HardwarePropertiesManager.getGainNumTCGMax();
		}
		else if (gain < HardwarePropertiesManager.getGainNumTCGMin())
		{
			gain = HardwarePropertiesManager.getGainNumTCGMin();
		}
		
		// Allows obtaining the real amplitude
		double amp = this.getSupport().getRawAmp((IUnit) this.getSupport().getCellAmpFormatterNode().getValue().getUnitNode().getValue(), gain);
		// Formatted by the same formatter whose unit was passed to getRawAmp, so the displayed
		// value and its unit agree.
		String valueDisplayed = this.getSupport().getCellAmpFormatterNode().getValue().formatWithUnit(amp);
		
		// The index is shown 1-based: row 0 reads as the localized prefix, then "1: ", the
		// formatted time, a comma, the amplitude, and " - NA" when the time is outside the range.
		this.getLblTxt().setText(this.resourceBundle.getString(LocalizedResources.Specific.Settings.AmplitudeCalibration.Interior.Mono.LBL_POINT) + " " + (index + 1) + ": " +
				this.getSupport().getTofFormatterNode().getValue().formatWithUnit(time) + ", " + valueDisplayed + insideTxt);
	}
	
	
	// ===================================================== GETTEURS ===================================================== //
	/**
	 * Get le texte de la cellule (dt, gain, amp)
	 * @return le label
	 */
	public JLabel getLblTxt()
	{
		// Created lazily; initComponents calls this in the constructor, so the label exists before
		// any render.
		if (this.lblTxt == null)
		{
			this.lblTxt = UiLabelFactory.createUnlocalizedLabelParametre("");
		}
		return this.lblTxt;
	}


	/**
	 * @param support le support de l'étape
	 */
	public void setSupport(ICalibrationAmplitudeSupport support)
	{
		// Does not repaint anything; the list picks up the new support on its next render.
		this.support = support;
	}
	
	/**
	 * Get le support de l'étape
	 * @return le support
	 */
	public ICalibrationAmplitudeSupport getSupport()
	{
		return this.support;
	}
}
