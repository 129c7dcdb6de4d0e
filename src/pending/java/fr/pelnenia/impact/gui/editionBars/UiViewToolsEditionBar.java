/*
 * Builds the view-tools edition bar: a row of shaped icon buttons and a rotation/flip combo
 * selector laid out in a matrix panel, plus a settings popup. initIHM calls each component getter,
 * and each getter creates its component on the first call and caches it in its field, so later
 * callers receive the same instance that was placed in the layout. Three nested ImpactButtonShape
 * subclasses draw the centre, left-half and right-half outlines. The left and right halves let two
 * controls sit flush as one grouped button, as with zoom in/out and the selector with its arrow.
 * After layout the cancel button is hidden, leaving only the OK button.
 */
package fr.pelnenia.impact.gui.editionBars;

import fr.pelnenia.impact.core.EditionMode;
import fr.pelnenia.impact.core.swing.button.JShapedButton;
import fr.pelnenia.impact.core.swing.button.shape.ImpactButtonShape;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.swing.UiFactory;
import fr.pelnenia.impact.swing.button.ImpactComboSelector;
import fr.pelnenia.impact.swing.button.UiButtonFactory;
import fr.pelnenia.impact.swing.combobox.model.FixedComboBoxModel;
import fr.pelnenia.impact.swing.combobox.renderer.IComboBoxIconizator;
import fr.pelnenia.impact.swing.panel.ImpactMatrixPanel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Insets;
import java.awt.Paint;
import java.awt.Shape;
import java.awt.geom.Area;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RoundRectangle2D;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;

public class UiViewToolsEditionBar extends AEditionBar {
	/**
	 * Every component field stays null until its getter runs; go through the getters rather than
	 * the fields so the laid-out instance is the one used.
	 */
	private JShapedButton serviceFullScreenButton = null;
	private ImpactComboSelector<EnumServiceTransformationActionMode> serviceRotationSelector = null;
	private JShapedButton serviceRotationUpArrowButton = null;
	private JShapedButton serviceZoomInButton = null;
	private JShapedButton serviceZoomOutButton = null;
	private JShapedButton serviceCursorCountButton = null;
	private JShapedButton servicePaletteButton = null;
	private JShapedButton serviceAmpUnitButton = null;
	private JShapedButton serviceAScanSignalFormButton = null;
	private JShapedButton servicePersistenceActivationButton = null;
	private JShapedButton serviceReflexionDisplayButton = null;
	private JShapedButton serviceDataTypeButton = null;
	private JShapedButton serviceTimeScaleTofdButton = null;
	private JShapedButton serviceEyeButton = null;
	/**
	 * Built lazily by getEyeSettingPopup; this class never adds it to its own layout.
	 */
	private UiViewToolsSettingPopup eyeSettingsPopup = null;

	/**
	 * Square-ended outline for a control in the middle of a group. For a 60x30 button the clip is
	 * the 57x22 rectangle at (2,4) and the border is the 60x26 rectangle at (0,2).
	 */
	public static class ImpactViewToolsCentreButtonShape extends ImpactButtonShape {
		public ImpactViewToolsCentreButtonShape(JComponent component) {
			super(component);
		}

		@Override
		public Area createClipArea() {
		    Shape p = new Rectangle2D.Double(2, 4, getWidth()-3, getHeight() - 8);
			return new Area(p);
		}

		@Override
		public Area createBorderArea1() {
			Area area = new Area(new Rectangle2D.Double(0, 2, getWidth(), getHeight() - 4));
			Area a = new Area();
			a.add(area);
			return a;
		}

		@Override
		public Paint createClipColor() {
			// Both gradient stops are GRAY, so the fill is a flat gray over the full height.
			return new GradientPaint(0, 0, Color.GRAY, 0, getHeight(), Color.GRAY);
		}
	}
	
	/**
	 * Left half of a grouped pair, with rounded corners on the left and a square right end so it
	 * meets its neighbour without a gap.
	 */
	public static class ImpactViewToolsLeftButtonShape extends ImpactButtonShape {
		public ImpactViewToolsLeftButtonShape(JComponent component) {
			super(component);
		}

		@Override
		public Area createClipArea() {
			// Starts at x=4 and is getWidth() wide, so it runs 4 px past the right edge and its
			// rounded right corners lie outside the component bounds.
			Shape p = new RoundRectangle2D.Double(4, 4, getWidth(), getHeight() - 8, 4, 4);
			return new Area(p);
		}

		@Override
		public Area createBorderArea1() {
		    // The 4 px strip at the right end squares off the rounded right corners; at width 40
		    // it covers x=36..40.
		    Area areaLeft = new Area(new RoundRectangle2D.Double(2, 2, getWidth() - 2, getHeight() - 4, 4, 4));		    		 
			Area areaRight = new Area(new Rectangle2D.Double(getWidth()-4, 2, 4, getHeight() - 4));
			Area a = new Area();
			a.add(areaLeft);
			a.add(areaRight);
			return a;
		}
		
		@Override
		public Area createBorderArea2() {
		    // Outer border over the full bounds, squared on the right by the same 4 px strip.
		    Area areaLeft = new Area(new RoundRectangle2D.Double(0, 0, getWidth(), getHeight(), 4, 4));		    		 
			Area areaRight = new Area(new Rectangle2D.Double(getWidth()-4, 0, 4, getHeight()));
			Area a = new Area();
			a.add(areaLeft);
			a.add(areaRight);
			return a;
		}
		
	}
	
	/**
	 * Mirror of the left shape: square on the left and rounded on the right, for the closing half
	 * of a pair.
	 */
	public static class ImpactViewToolsRightButtonShape extends ImpactButtonShape {
		public ImpactViewToolsRightButtonShape(JComponent component) {
			super(component);
		}

		/**
		 * Scratch areas that each create call overwrites; a ends up holding the last shape built.
		 */
		protected Area a,adeb, acent, afin;
		
		@Override
		public Area createClipArea() {
			// The centre rectangle and the rounded end cap overlap, so their union has no seam. At
			// width 40 the centre spans x=1..34 and the cap spans 30..36, leaving the last 4 px
			// outside the clip.
			acent=new Area(new Rectangle2D.Double(1, 4, getWidth()-7, getHeight() - 8));
			afin= new Area(new RoundRectangle2D.Double(getWidth() - 8 - 2, 4, 6, getHeight() - 8, 4, 4));			
			a = new Area();
			a.add(acent);
			a.add(afin);
			return a;
		}

		@Override
		public Area createBorderArea1() {		    
		    // At width 40 the centre spans x=0..36 and the rounded cap spans 34..38.
		    acent=new Area(new Rectangle2D.Double(0, 2, getWidth()-4, getHeight() - 4));
		    afin=new Area(new RoundRectangle2D.Double(getWidth()-6, 2, 4, getHeight() - 4, 4, 4));			
			a = new Area();
			a.add(acent);
			a.add(afin);
			return a;
		}
		
		@Override
		public Area createBorderArea2() {
		    // At width 40 the centre spans x=0..38 and the 2 px rounded cap closes it at 38..40.
		    acent=new Area(new Rectangle2D.Double(0, 0, getWidth()-2, getHeight()));
			afin= new Area(new RoundRectangle2D.Double(getWidth() - 2, 0, 2, getHeight(), 4, 4));
			a = new Area();
			a.add(acent);
			a.add(afin);
			return a;
		}		
		
	}

	/**
	 * Margin argument for standalone buttons; the paired half buttons pass 9 in the same position.
	 */
	private static final int BUTTON_WIDTH_MARGIN = 15;

	/**
	 * Entries of the rotation selector, shown in declaration order; each needs a case in its
	 * iconizator or getIconFor throws.
	 */
	public enum EnumServiceTransformationActionMode {
		ROTATION, REVERSEVERTICAL, REVERSEHORIZONTAL, ISO, NOTISO
	}

	
	@Override
	public void initIHM() {
		// The base class initialisation runs first, because getCenterPanel and getCancelButton are
		// used below.
		super.initIHM();
		getCenterPanel().setLayout(new BorderLayout());
		// Nine widths, one for each of columns 0 to 8 used below; column 7 is wider because it
		// holds the four-button group. Adding a column means extending this array.
		int[] cols = {60, 60,60, 60, 60, 60, 60, 75, 60};
	    final int[] rows = { 0, }; 
	    ImpactMatrixPanel lefttPanel = new ImpactMatrixPanel(cols, rows);
	    lefttPanel.setDefaultInsets(new Insets(5,10,0,5));
	    lefttPanel.addComponent(getServiceFullScreenButton(), 0, 0);
	    // Rotation  
	    ImpactMatrixPanel rotationAndUpArrowPanel = new ImpactMatrixPanel(new int[] { 0, }, new int[] { 0, });
	    // Zero insets let the selector (column 0) and the right-half arrow (column 1) touch, so
	    // their shapes read as one button.
	    rotationAndUpArrowPanel.setDefaultInsets(new Insets(0,0,0,0));
	    rotationAndUpArrowPanel.addComponent(getServiceRotationSeletor(), 0, 0);
		rotationAndUpArrowPanel.addComponent(getServiceRotationUpArrowButton(), 1, 0);
		// Zoom
		ImpactMatrixPanel zoomInAndOutPanel = new ImpactMatrixPanel(new int[] { 0, }, new int[] { 0, });
		// Same as above for the pair: zoom-in uses the left-half shape and zoom-out the right-half
		// shape.
		zoomInAndOutPanel.setDefaultInsets(new Insets(0,0,0,0));
		zoomInAndOutPanel.addComponent(getServiceZoomInButton(), 0, 0);
		zoomInAndOutPanel.addComponent(getServiceZoomOutButton(), 1, 0);
		// Reset after the full-screen button was added, so only that first column gets the 10 px
		// left inset.
		lefttPanel.setDefaultInsets(new Insets(5,5,0,5));
	    lefttPanel.addComponent(rotationAndUpArrowPanel, 1, 0);        
	    lefttPanel.addComponent(zoomInAndOutPanel, 2, 0);
	    lefttPanel.addComponent(getServiceCursorCountButton(), 3, 0);
	    lefttPanel.addComponent(getServicePaletteButton(), 4, 0);
	    lefttPanel.addComponent(getServiceAmpUnitButton(), 5, 0);
	    lefttPanel.addComponent(getServiceAScanSignalFormButton(), 6, 0);
	    ImpactMatrixPanel multiFunctionPanel =new ImpactMatrixPanel(new int[] { 0, }, new int[] { 0, });
	    multiFunctionPanel.setDefaultInsets(new Insets(0,0,0,0));
	    multiFunctionPanel.add(getServicePersistenceActivationButton());
	    multiFunctionPanel.add(getServiceReflexionDisplayButton());
	    multiFunctionPanel.add(getServiceDataTypeButton());
	    multiFunctionPanel.add(getServiceTimeScaleTofdButton());
	    lefttPanel.addComponent(multiFunctionPanel,7,0);  
	    lefttPanel.addComponent(getServiceEyeButton(),8,0);
	    getCenterPanel().add(lefttPanel, BorderLayout.WEST);
	    // Only the OK button stays visible; getApplyOKButton exposes it.
	    getCancelButton().setVisible(false);     			
	}

	public JShapedButton getServiceFullScreenButton() {
		if (this.serviceFullScreenButton == null) {
			// The go-full-screen and exit-full-screen images are passed as the two icons, so the
			// button can show either state.
			this.serviceFullScreenButton = UiButtonFactory.createImpactButtonIcon(null, "ServiceGoFullScreen.png", "ServiceExitFullScreen.png", false, true, BUTTON_WIDTH_MARGIN, false, ImpactButtonShape.class, null);
		}
		return serviceFullScreenButton;
	}

	public ImpactComboSelector<EnumServiceTransformationActionMode> getServiceRotationSeletor() {
		if (this.serviceRotationSelector == null) {
			// The selector gets its list model and icon mapping only on first creation; later
			// calls return it unchanged.
			this.serviceRotationSelector = UiButtonFactory.createViewToolsComboSeletor("Analysis_ViewToolsEdition_Rotation");
			this.serviceRotationSelector.setListModel(new FixedComboBoxModel<>(EnumServiceTransformationActionMode.values()));
			this.serviceRotationSelector.setIconizator(new IComboBoxIconizator<EnumServiceTransformationActionMode>() {
				@Override
				public Icon getIconFor(EnumServiceTransformationActionMode item) {
					// A null item, such as an empty selection, gets no icon instead of an
					// exception.
					if (item == null) {
						return null;
					} else {
						switch (item) {
						case REVERSEVERTICAL:
							return ResourceService.getDefault().getIconFor("ServiceVerticalFlip.png");
						case REVERSEHORIZONTAL:
							return ResourceService.getDefault().getIconFor("ServiceHorizontalFlip.png");
						case ROTATION:
							return ResourceService.getDefault().getIconFor("ServiceRotation.png");
						case ISO:
							return ResourceService.getDefault().getIconFor("ServiceISO-disabled.png");
						case NOTISO:
							return ResourceService.getDefault().getIconFor("ServiceISO-enabled.png");
						}
					}
					// Reached only for a constant with no case above, so a new enum value must get
					// an icon here.
					throw new UnsupportedOperationException();
				}
			});
		}
		return this.serviceRotationSelector;		
	}

	public JShapedButton getServiceRotationUpArrowButton() {
		if (this.serviceRotationUpArrowButton == null) {
			// The right-half shape makes this the closing half of the group that starts with the
			// selector.
			this.serviceRotationUpArrowButton = UiButtonFactory.createImpactButtonIcon(null, "ServiceArrowHalfButton.png", null, false, true, 9, false, ImpactViewToolsRightButtonShape.class, null);
			// Adds 4 px of margin on the right only.
			this.serviceRotationUpArrowButton.setMargin(new Insets(0,0,0,4));
		} 
		return this.serviceRotationUpArrowButton;		
	}

	public JShapedButton getServiceZoomInButton() {
		if (this.serviceZoomInButton == null) {
			// Unlike the other getters, this one passes the left-half shape class again as an
			// extra trailing argument.
			this.serviceZoomInButton = UiButtonFactory.createImpactButtonIcon(null, "ServiceZoomIn.png", null, false, true, 9, false, ImpactViewToolsLeftButtonShape.class, null, ImpactViewToolsLeftButtonShape.class);
		} 
		return this.serviceZoomInButton;		
	}

	public JShapedButton getServiceZoomOutButton() {
		if (this.serviceZoomOutButton == null) {
			this.serviceZoomOutButton = UiButtonFactory.createImpactButtonIcon(null, "ServiceZoomOut.png", null, false, true, 9, false, ImpactViewToolsRightButtonShape.class, null);
		} 
		return this.serviceZoomOutButton;		
	}

	public JShapedButton getServiceCursorCountButton() {
		if (this.serviceCursorCountButton == null) {
			// The same image is given for both icons, so both states show the same picture.
			this.serviceCursorCountButton = UiButtonFactory.createImpactButtonIcon(null, "ServiceCursorsDRM-None.png", "ServiceCursorsDRM-None.png", false, true, BUTTON_WIDTH_MARGIN, false, ImpactButtonShape.class, null);
		} 
		return this.serviceCursorCountButton;		
	}

	public JShapedButton getServicePaletteButton() {
		if (this.servicePaletteButton == null) {
			this.servicePaletteButton = UiButtonFactory.createImpactButtonIcon(null, "ServicePalette.png", null, false, true, BUTTON_WIDTH_MARGIN, false, ImpactButtonShape.class, null);
		} 
		return this.servicePaletteButton;		
	}

	public JShapedButton getServiceAmpUnitButton() {
		if (this.serviceAmpUnitButton == null) {
			this.serviceAmpUnitButton = UiButtonFactory.createImpactButtonIcon(null, "ServicePercent.png", "ServicedB.png", false, true, BUTTON_WIDTH_MARGIN, false, ImpactButtonShape.class, null);
		} 
		return this.serviceAmpUnitButton;		
	}

	public JShapedButton getServiceAScanSignalFormButton() {
		if (this.serviceAScanSignalFormButton == null) {
			this.serviceAScanSignalFormButton = UiButtonFactory.createImpactButtonIcon(null, "ServiceAScanDisplayRF.png", "ServiceAScanDisplayRF.png", false, true, BUTTON_WIDTH_MARGIN, false, ImpactButtonShape.class, null);
		} 
		return this.serviceAScanSignalFormButton;		
	}

	public JShapedButton getServicePersistenceActivationButton() {
		if (this.servicePersistenceActivationButton == null) {			
			this.servicePersistenceActivationButton = UiButtonFactory.createImpactButtonIcon(null, "ServicePersistence-Off.png", "ServicePersistence-On.png", false, true, BUTTON_WIDTH_MARGIN, false, ImpactButtonShape.class, null);
		} 
		return this.servicePersistenceActivationButton;		
	}

	public JShapedButton getServiceReflexionDisplayButton() {
		if (this.serviceReflexionDisplayButton == null) {
			this.serviceReflexionDisplayButton = UiButtonFactory.createImpactButtonIcon(null, "ServiceHalfSkip.png", "ServiceHalfSkip.png", false, true, BUTTON_WIDTH_MARGIN, false, ImpactButtonShape.class, null);
		} 
		return this.serviceReflexionDisplayButton;		
	}

	public JShapedButton getServiceDataTypeButton() {
		if (this.serviceDataTypeButton == null) {
			this.serviceDataTypeButton = UiButtonFactory.createImpactButtonIcon(null, "ServiceSourceAMP.png", "ServiceSourceAMP.png", false, true, BUTTON_WIDTH_MARGIN, false, ImpactButtonShape.class, null);
		} 
		return this.serviceDataTypeButton;		
	}

	public JShapedButton getServiceTimeScaleTofdButton() {
		if (this.serviceTimeScaleTofdButton == null) {
			this.serviceTimeScaleTofdButton = UiButtonFactory.createImpactButtonIcon(null, "ServiceConvTOF-DEP-mm-mm.png", "ServiceConvTOF-DEP-mm-\u00b5s.png", false, true, BUTTON_WIDTH_MARGIN, false, ImpactButtonShape.class, null);
		} 
		return this.serviceTimeScaleTofdButton;		
	}
	
	public JShapedButton getServiceEyeButton() {
		if (this.serviceEyeButton == null) {
			this.serviceEyeButton = UiButtonFactory.createImpactButtonIcon(null, "ServiceEye.png", null, false, true, BUTTON_WIDTH_MARGIN, false, ImpactButtonShape.class, null);
		} 
		return this.serviceEyeButton;		
	}
	
	public JButton getApplyOKButton() {
		return getOkButton();
	}

	@Override
	public EditionMode getEditionMode() {
		return EditionMode.ViewTools;
	}

	public UiViewToolsSettingPopup getEyeSettingPopup() {
		if(eyeSettingsPopup == null) {
			// Created through UiFactory.createUi on the first call and reused after that; this
			// class never shows it.
			eyeSettingsPopup = UiFactory.createUi(UiViewToolsSettingPopup.class);
		}
		return eyeSettingsPopup;
	}
}
