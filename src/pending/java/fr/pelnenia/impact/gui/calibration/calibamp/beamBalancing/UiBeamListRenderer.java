/*
 * Renders each beam of a beam-balancing list as one row: a status icon held in a check box, a
 * label with the shot number or angle and the gain text, and a red no-echo label. The list calls
 * getListCellRendererComponent, which records the list's selection mode and passes the row to the
 * base class's internalUpdate; inactive beams are always passed as unselected. update builds the
 * text from the rafale node in the global context and from the support given through setSupport,
 * so setSupport must be called before measured beams are drawn. getAmpFormatterNode lazily builds
 * a compute node that picks a percent or decibel amplitude formatter and needs setViewCtx to have
 * been called.
 */
package fr.pelnenia.impact.gui.calibration.calibamp.beamBalancing;

import fr.pelnenia.civavisu.us.ibst.session.IIbstViewContext;
import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.ImpactModelUtilities;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.core.theme.UiColorFactory;
import fr.pelnenia.impact.core.utils.renderer.ADefaultSliderCellRenderer;
import fr.pelnenia.impact.imagerie.ibst.unit.amp.AmpDecibelUnit;
import fr.pelnenia.impact.imagerie.ibst.unit.amp.AmpPercentUnit;
import fr.pelnenia.impact.imagerie.ibst.unitFormatter.IUnitFormatter;
import fr.pelnenia.impact.imagerie.ibst.unitFormatter.UnitFormatterBuilder;
import fr.pelnenia.impact.presenter.calibration.calibamp.beamBalancing.BeamBalancingSupport;
import fr.pelnenia.impact.presenter.calibration.calibamp.beamBalancing.IBeamBalancingSupport;
import priroVio.gui.lang.LocalizedResources;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.swing.UiFactory;
import fr.pelnenia.impact.swing.label.UiLabelFactory;
import fr.pelnenia.impact.swing.panel.ImpactMatrixPanel;
import fr.pelnenia.impact.uimodel.Balayage;
import fr.pelnenia.impact.uimodel.Beam;
import fr.pelnenia.impact.uimodel.EnumBeamBalancingMode;
import fr.pelnenia.impact.uimodel.EnumDisplayDac;
import fr.pelnenia.impact.util.GainTools;
import fr.pelnenia.impact.util.ImpactCalibrationTools;
import fr.pelnenia.impact.util.ImpactTools;
import fr.m2m.resources.IResourceBundle;
import fr.m2m.resources.LocalizedString;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.text.DecimalFormat;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.SwingConstants;

/**
 * {@link ListCellRenderer} for {@link Beam} entities.
 *
 * @see UiBeamList
 */
public final class UiBeamListRenderer extends ADefaultSliderCellRenderer<BeamRenderer> {
	
	/**
	 * Used only to show a status icon: update sets activeIcon for measured beams and a same-sized
	 * transparent icon for the others.
	 */
	private JCheckBox chbxZone;
	private ImpactMatrixPanel contentPanel;
	private Icon activeIcon;
	private Icon inactiveIcon;
	private Icon transparentIcon;
	private JLabel lblTxt;
	private JLabel lblNoEcho;
	private final IResourceBundle	resourceBundle	= ResourceService.getDefault().getBundle();
	private IIbstViewContext					viewCtx;
	private IBeamBalancingSupport support;
	/**
	 * Shared by all instances; the "0.#" pattern keeps at most one decimal, so 12.0 prints as "12"
	 * and 12.34 as "12.3".
	 */
	private final static DecimalFormat oneDecimalFormatter = GekkoUtil.getApplication().getLangManager().createLocalizedDecimalFormat("0.#"); //$NON-NLS-1$
	/**
	 * Built on first call to getAmpFormatterNode and reused after that.
	 */
	private IRONode<IUnitFormatter> ampFormatterNode;
	
	/**
	 * Create the panel.
	 */
	public UiBeamListRenderer(final UiBeamList beamList) {
		super(beamList.getList());
		
		initComponents();
	}
	
	private void initComponents() {
		setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, UiColorFactory.BORDER_PANEL));
		setLayout(new BorderLayout(0, 0));
		
		// One row and three columns: status icon, text, no-echo label. The first two columns have
		// weight Double.MIN_VALUE and the third has weight 1.0.
		final int cols[] = { 0, 0, 0 };
		final int rows[] = { 0 };
		final double cws[] = { Double.MIN_VALUE, Double.MIN_VALUE, 1.0 };
		final double rws[] = { 0.0 };
		contentPanel = new ImpactMatrixPanel(cols, rows, cws, rws);
		add(contentPanel, BorderLayout.CENTER);
		
		chbxZone = UiFactory.createCheckBox(""); //$NON-NLS-1$
		chbxZone.setHorizontalAlignment(SwingConstants.CENTER);
		chbxZone.setOpaque(false);
		
		activeIcon = ResourceService.getDefault().getIconFor("iconEtapeValid.png"); //$NON-NLS-1$
		inactiveIcon = ResourceService.getDefault().getIconFor("iconEtapeActive.png"); //$NON-NLS-1$
		// The normal icon and the selected icon are both set, so checking the box does not change
		// its look. update later replaces only the normal icon.
		chbxZone.setIcon(inactiveIcon);
		chbxZone.setSelectedIcon(inactiveIcon);
		
		contentPanel.addComponent(chbxZone, 0, 0);
		
		contentPanel.addComponent(getLblTxt(), 1, 0);
		
		contentPanel.addComponent(getLblNoEcho(), 2, 0);
	}
	
	@Override
	protected void paintBorder(final Graphics g) {
		// Draws on a copy of the graphics so that the colour change does not reach later painting.
		// The copy is disposed at the end.
		final Graphics2D g2d = (Graphics2D) g.create();
		
		g2d.setColor(UiColorFactory.PAINT_SEPARATOR);
		// Draws a one-pixel separator along the bottom row that stops two pixels before the right
		// edge. Because paintBorder is overridden, this line is drawn in place of the matte border
		// set in initComponents.
		g2d.drawLine(0, getHeight() - 1, getWidth() - 3, getHeight() - 1);
		
		g2d.dispose();
	}
	
	@Override
	protected void update(final JList<? extends BeamRenderer> list, final BeamRenderer value, final int index,
			final boolean isSelected, final boolean cellHasFocus) {
		// Active rows get an enabled label. Its foreground and the panel background depend on
		// selection.
		if (value.isActive()) {
			getLblTxt().setEnabled(true);
			if (isSelected) {
				getLblTxt().setForeground(UiColorFactory.General.Validation.NonActive.FOREGROUND_SELECTED);
				contentPanel.setBackground(UiColorFactory.General.Button.State.Selected.BACKGROUND_GRADIENT_1);
				contentPanel.setOpaque(false);
			} else {
				getLblTxt().setForeground(UiColorFactory.General.Validation.NonActive.FOREGROUND_UNSELECTED);
				contentPanel.setBackground(UiColorFactory.PAINT1_PANEL);
				// An active, unselected row is painted opaque with PAINT1_PANEL only for
				// interpolated beams or in ALL_BEAMS mode. Otherwise the row stays transparent.
				if (value.getBeam().isInterpolated() || value.getMode() == EnumBeamBalancingMode.ALL_BEAMS) {
					contentPanel.setOpaque(true);
				} else {
					contentPanel.setOpaque(false);
				}
			}
		} else {
			getLblTxt().setForeground(UiColorFactory.General.Validation.NonActive.FOREGROUND_UNSELECTED);
			getLblTxt().setEnabled(false);
		}
		if (value.getBeam().isMeasured()) {
			chbxZone.setIcon(activeIcon);
			// A measured beam with zero amplitude, in all-beams mode and before balancing, shows
			// only its shot or angle and reveals the no-echo label.
			if (value.getBeam().getAmplitude() == 0.0d && support.isAllBeams() && !support.isBalanced()) {
				getLblTxt().setText(getShotDisplay(value.getBeam()));
				getLblNoEcho().setVisible(true);
			} else {
				final double gain = value.getBeam().getGain();
				// The cast throws ClassCastException if support is any other IBeamBalancingSupport
				// implementation.
				final BeamBalancingSupport bbSupport = (BeamBalancingSupport) support;
				if (bbSupport.getBeamBalancingNode().getValue().isBalanced()) {
					// Once balanced, the second figure is the total from the balancing gain node.
					// For example, a beam gain of 2.5 and a total of 12 give "... (2.5dB +12 dB)".
					getLblTxt().setText(getShotDisplay(value.getBeam()) + " (" + oneDecimalFormatter.format(gain) + "dB +" +  //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
							oneDecimalFormatter.format(GainTools.getTotalValue(bbSupport.getBeamBalancingNode().getGainNode().getValue())) + " dB)"); //$NON-NLS-1$
				} else {
				
				// Before balancing, the second figure is the beam's total gain minus its own gain.
				// For example, a total of 14.5 and a gain of 2.5 give "+12 dB".
				getLblTxt().setText(getShotDisplay(value.getBeam()) + " (" + oneDecimalFormatter.format(gain) + "dB +" +  //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
						oneDecimalFormatter.format(ImpactCalibrationTools.getGainTotal(value.getBeam()) - gain) + " dB)"); //$NON-NLS-1$
				}
				getLblNoEcho().setVisible(false);
			}
		} else {
			// Unmeasured beams get an invisible icon the size of activeIcon, so the text column
			// stays aligned with measured rows.
			chbxZone.setIcon(getTransparentIcon());
			getLblTxt().setText(getShotDisplay(value.getBeam()));
			getLblNoEcho().setVisible(false);
		}
	}
	
	private String getShotDisplay(final Beam value) {
		// For an electronic scan the shot id is shown 1-based, so shotId 0 is shown as shot 1.
		// Otherwise the angle is read from the current rafale's calibration scan and followed by a
		// degree sign.
		if (ImpactTools.isBalayageElectronique(getCurrentRafaleNode().getValue())) {
			return resourceBundle.getString(LocalizedResources.General.Cursors.Long.Shot) + " " //$NON-NLS-1$
					+ (value.getShotId() + 1) + " "; //$NON-NLS-1$
		}
		return resourceBundle.getString(LocalizedResources.General.LBL_ANGLE) + " " + //$NON-NLS-1$
				getAngle(getCurrentRafaleNode().getCalibrationTirsNode().getCalibrationBalayageNode()
						.getBalayageNode().getValue(), value)
				+ "\u00b0 "; //$NON-NLS-1$
	}
	
	protected boolean checkNormalModeMouseEvent(final MouseEvent e, final Point hitPoint, final Object value,
			final int index) {
		// A click in normal mode only moves the list selection to the clicked row.
		list.setSelectedIndex(index);
		
		return false;
	}
	
	@Override
	public Component getListCellRendererComponent(final JList<? extends BeamRenderer> list, final BeamRenderer value,
			final int index, final boolean isSelected, final boolean cellHasFocus) {
		// Stores the list's mode in the inherited selectionMode field before the row is updated.
		selectionMode = list.getSelectionMode();
		
		// Inactive beams are passed as unselected, so they never take the selected colours.
		if (!value.isActive()) {
			internalUpdate(list, value, index, false, cellHasFocus);
		} else {
			internalUpdate(list, value, index, isSelected, cellHasFocus);
		}
		
		return this;
	}
	
	public Icon getTransparentIcon() {
		if (transparentIcon == null) {
			// Created once, at the size of activeIcon. activeIcon must therefore already be
			// loaded, which initComponents does.
			transparentIcon = createTransparentIcon(activeIcon.getIconWidth(), activeIcon.getIconHeight());
		}
		return transparentIcon;
	}
	
	/**
	 * Creates a {@link BufferedImage} with the specified {@code width} and
	 * {@code height} and a transparent color.
	 * 
	 * @param width
	 *            the image width
	 * @param height
	 *            the image height
	 * @return a new {@link BufferedImage} with a transparent color
	 */
	public static BufferedImage createTransparentImage(final int width, final int height) {
		// ARGB is needed so that the image has an alpha channel.
		return new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
	}
	
	/**
	 * Creates a {@link Icon} with the specified {@code width} and
	 * {@code height} and a transparent color.
	 * 
	 * @param width
	 *            the image width
	 * @param height
	 *            the image height
	 * @return a new {@link Icon} with a transparent color
	 */
	public static Icon createTransparentIcon(final int width, final int height) {
		return new ImageIcon(createTransparentImage(width, height));
	}
	
	private String getAngle(final Balayage balayage, final Beam beam) {
		final int shotId = beam.getShotId();
		// The angle comes from the scan and the beam's shot id and is shown with at most one
		// decimal.
		return oneDecimalFormatter.format(ImpactModelUtilities.getAngle(balayage, shotId));
	}
	
	private RafaleNode getCurrentRafaleNode() {
		// Read from the global context on each call, so rows follow whichever rafale is current at
		// paint time.
		return DefaultContext.getGlobalContext().getCurrentRafaleNode();
	}
	
	public IRONode<IUnitFormatter> getAmpFormatterNode() {
		if (ampFormatterNode == null) {
			// The dependency on the display-DAC node makes the node compute again when that
			// setting changes. The dependency is bound to the rafale that is current when the node
			// is created.
			ampFormatterNode = new AComputeNode<IUnitFormatter>(IUnitFormatter.class) {
				{
					addDependency(getCurrentRafaleNode().getCalibrationAmplitudeNode().getCalibrationAmplitudeMonoNode().getEnumDisplayDacNode());
				}
				
				@Override
				protected IUnitFormatter computePropertyValue() {
					// A DAC setting gives a percent unit and any other setting gives decibels.
					// Both units use the amplitude reference from viewCtx, which must be set
					// before the value is computed.
					final boolean percent = getCurrentRafaleNode().getCalibrationAmplitudeNode().getCalibrationAmplitudeMonoNode().getEnumDisplayDacNode().getValue() == EnumDisplayDac.DAC;
					
					if (percent) {
						return UnitFormatterBuilder.build(new AmpPercentUnit(viewCtx.getAmpRefNode().getValue().doubleValue()));
					} else {
						return UnitFormatterBuilder.build(new AmpDecibelUnit(viewCtx.getAmpRefNode().getValue().doubleValue()));
					}
				}
			};
		}
		
		return ampFormatterNode;
	}
	
	public JLabel getLblTxt() {
		if (lblTxt == null) {
			lblTxt = UiLabelFactory.createUnlocalizedLabelParametre(""); //$NON-NLS-1$
		}
		return lblTxt;
	}
	
	public JLabel getLblNoEcho() {
		if (lblNoEcho == null) {
			// Built once, bold and red. update only toggles its visibility.
			lblNoEcho = UiLabelFactory.createLabelParametreBold(new LocalizedString(resourceBundle,
					LocalizedResources.Specific.Settings.AmplitudeCalibration.Interior.Multi.BeamBalancing.LBL_NO_ECHO_DETECTED));
			lblNoEcho.setForeground(Color.red);
		}
		return lblNoEcho;
	}
	
	public void setViewCtx(final IIbstViewContext viewCtx) {
		this.viewCtx = viewCtx;
	}
	
	public IIbstViewContext getViewCtx() {
		return viewCtx;
	}
	
	/**
	 * Must be set before rows for measured beams are rendered, because update reads it for them.
	 */
	public void setSupport(final IBeamBalancingSupport support) {
		this.support = support;
	}
	
	public IBeamBalancingSupport getSupport() {
		return support;
	}
}
