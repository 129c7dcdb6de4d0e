/*
 * Assembles the palette preferences panel: a title, four palette indicators for amplitude, TOF,
 * depth and TOFD, an overlay color chooser, and a smoothing-mode selector with NONE and LINEAR
 * choices. initIHM places these in an ImpactMatrixPanel and adds that panel to this one as its
 * single child. Components are created lazily by getters and cached in fields, so the instance
 * placed in the layout is the same one callers receive. Four palette selector panels are also
 * produced on demand through UiFactory.createUiEx and handed out by their getters, but they are
 * not placed in this panel's layout.
 */
package fr.pelnenia.impact.gui.accueil.preferences.parameters.ut;

import fr.pelnenia.impact.core.swing.combobox.ImpactComboBox;
import fr.pelnenia.impact.core.swing.label.ImpactLabel;
import fr.pelnenia.impact.gui.editionBars.UiSpecimenEditionBar;
import fr.pelnenia.impact.gui.palette.UiPrefPaletteSelectorAmp;
import fr.pelnenia.impact.gui.palette.UiPrefPaletteSelectorDepth;
import fr.pelnenia.impact.gui.palette.UiPrefPaletteSelectorTof;
import fr.pelnenia.impact.gui.palette.UiPrefPaletteSelectorTofd;
import fr.pelnenia.impact.gui.palette.base.UiPrefSystemPaletteIndicator;
import fr.pelnenia.impact.gui.tools.navigation.ANavigationParameter;
import priroVio.gui.lang.LocalizedResources;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.swing.UiFactory;
import fr.pelnenia.impact.swing.combobox.NumberImpactComboBox;
import fr.pelnenia.impact.swing.label.UiLabelFactory;
import fr.pelnenia.impact.swing.panel.APanelEx;
import fr.pelnenia.impact.swing.panel.ImpactMatrixPanel;
import fr.pelnenia.impact.swing.panel.OneChoiceSelector;
import fr.pelnenia.impact.uimodel.EnumSmoothMode;
import fr.m2m.resources.IResourceBundle;
import fr.m2m.resources.LocalizedString;

import java.awt.GridBagConstraints;
import java.awt.Insets;

public class UiPrefPalette extends APanelEx
{
    private static final IResourceBundle resourceBundle = ResourceService.getDefault().getBundle();

    /**
     * Component fields stay null until their getter first runs.
     */
    private ImpactLabel paletteLabel = null;

    private UiPrefSystemPaletteIndicator ampPalette;
    private UiPrefSystemPaletteIndicator tofPalette;
    private UiPrefSystemPaletteIndicator depthPalette;
    private UiPrefSystemPaletteIndicator tofdPalette;

    private UiPrefPaletteSelectorAmp paletteSelectorAmp;
    private UiPrefPaletteSelectorTof paletteSelectorTof;
    private UiPrefPaletteSelectorDepth paletteSelectorDepth;
    private UiPrefPaletteSelectorTofd paletteSelectorTofd;

	// Overlay color
	// -------------
    private ANavigationParameter<NumberImpactComboBox<Integer>> overlayColorParameter;

    //Smooth mode
	// -----------
	private ImpactLabel smoothModeLabel;
	private OneChoiceSelector<EnumSmoothMode> smoothModeSelector;

    @Override
    public void initIHM()
    {
        initComponents();
    }

    private void initComponents()
    {
        setOpaque(false);

        //Titre
        int cols[] = { 0, 0, 0};
        int rows[] = { 0, 0, 0, 0, 0, 0};
        // Takes three column entries and six row entries; each component is then positioned by an
        // addComponent call that passes its own GridBagConstraints anchor and, where given, its
        // fill.
        ImpactMatrixPanel pnlContent = new ImpactMatrixPanel(cols, rows);
        pnlContent.setOpaque(false);
        pnlContent.addComponent(getPaletteLabel(), 0, 0, 3, 1, GridBagConstraints.WEST);

        // The indicators are anchored east with fill NONE, so each keeps its preferred size.
        pnlContent.addComponent(getAmpPalette(), 1, 1, 2, 1, GridBagConstraints.EAST, GridBagConstraints.NONE);
        pnlContent.addComponent(getTofPalette(), 1, 2, 2, 1, GridBagConstraints.EAST, GridBagConstraints.NONE);
        pnlContent.addComponent(getDepthPalette(), 1, 3, 2, 1, GridBagConstraints.EAST, GridBagConstraints.NONE);
        pnlContent.addComponent(getTofdPalette(), 1, 4, 2, 1, GridBagConstraints.EAST, GridBagConstraints.NONE);

        // Overlay color
        pnlContent.setDefaultInsets(new Insets(15, 5, 10, 5));
        // setDefaultInsets holds state for later adds, so each call must stay just before the add
        // it is meant for; moving an add past a setDefaultInsets call changes its spacing.
        pnlContent.addComponent(getOverlayColorParameter().getLblField(), 1, 5, 1, 1, GridBagConstraints.EAST, GridBagConstraints.NONE);
        // The right inset becomes 15 for the combo box only, after the label was added with 5.
        pnlContent.setDefaultInsets(new Insets(15, 5, 10, 15));
        pnlContent.addComponent(getOverlayColorParameter().getMainComponent(), 2, 5, 1, 1, GridBagConstraints.WEST, GridBagConstraints.NONE);

        //Smooth mode
		// -----------
		pnlContent.setDefaultInsets(new Insets(15, 0, 2, 5));
		pnlContent.addComponent(getSmoothModeLabel(), 0, 6, 2, 1, GridBagConstraints.WEST);
		pnlContent.setDefaultInsets(new Insets(15, 5, 2, 0));
		pnlContent.addComponent(getSmoothModeSelector(), 2, 6, 1, 1, GridBagConstraints.WEST, GridBagConstraints.NONE);

        // Only the matrix panel is added, so this panel's own layout manager decides where the
        // whole grid sits.
        add(pnlContent);
    }

    //Composants
    public ImpactLabel getPaletteLabel()
    {
        if (paletteLabel == null)
        {
            paletteLabel = UiLabelFactory.createLabelParametreBoldBigger(new LocalizedString(resourceBundle, LocalizedResources.General.Palette.LBL_PEREFERENCES_TITLE));
        }
        return paletteLabel;
    }

    public ANavigationParameter<NumberImpactComboBox<Integer>> getOverlayColorParameter()
    {
        if (overlayColorParameter == null)
        {
            // Built as UiSpecimenEditionBar.ColorParameter and labelled with the overlay color
            // key; the bundle is looked up at call time instead of being read from the static
            // field.
            overlayColorParameter = new UiSpecimenEditionBar.ColorParameter(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Equipment.Specimen.Summary.LBL_OVERLAY_COLOR));
        }
        return overlayColorParameter;
    }

    public ImpactComboBox<Integer> getCbbOverlayColor()
    {
        // An unchecked cast of the parameter's main component that works only while that component
        // is an ImpactComboBox; otherwise the caller gets a ClassCastException. Calling this also
        // creates the parameter if it does not exist yet.
        return (ImpactComboBox<Integer>) getOverlayColorParameter().getMainComponent();
    }

    public UiPrefSystemPaletteIndicator  getAmpPalette()
    {
        if (ampPalette == null)
        {
            // Indicators are made non-opaque so the panel background shows through; the amplitude
            // and TOFD indicators keep their captions.
            ampPalette = new UiPrefSystemPaletteIndicator(LocalizedResources.Specific.Home.Preferences.UTParameters.Units.LBL_AMPLITUDE);
            ampPalette.setOpaque(false);
        }
        return ampPalette;
    }

    public UiPrefSystemPaletteIndicator getTofPalette()
    {
        if (tofPalette == null)
        {
            tofPalette = new UiPrefSystemPaletteIndicator(LocalizedResources.Specific.Home.Preferences.UTParameters.ASCAN.TGLBTN_REPRESENTATION_TOF);
            tofPalette.setOpaque(false);
            // The TOF and depth indicators hide their caption, unlike the amplitude and TOFD ones.
            tofPalette.setLabelVisible(false);
        }
        return tofPalette;
    }

    public UiPrefSystemPaletteIndicator getDepthPalette()
    {
        if (depthPalette == null)
        {
            depthPalette = new UiPrefSystemPaletteIndicator(LocalizedResources.Specific.Inspection.Indicator.LBL_DEPTH);
            depthPalette.setOpaque(false);
            depthPalette.setLabelVisible(false);
        }
        return depthPalette;
    }

    public UiPrefSystemPaletteIndicator getTofdPalette()
    {
        if (tofdPalette == null)
        {
            tofdPalette = new UiPrefSystemPaletteIndicator(LocalizedResources.Specific.Equipment.Probe.LBL_TOFD);
            tofdPalette.setOpaque(false);
        }
        return tofdPalette;
    }

    public UiPrefPaletteSelectorAmp getPaletteSelectorAmp()
    {
        if (paletteSelectorAmp == null)
        {
            // Created through the factory by class rather than with new, and cached after the
            // first call.
            paletteSelectorAmp = UiFactory.createUiEx(UiPrefPaletteSelectorAmp.class);
        }
        return paletteSelectorAmp;
    }

    public UiPrefPaletteSelectorTof getPaletteSelectorTof()
    {
        if (paletteSelectorTof == null)
        {
            paletteSelectorTof = UiFactory.createUiEx(UiPrefPaletteSelectorTof.class);
        }
        return paletteSelectorTof;
    }

    public UiPrefPaletteSelectorTofd getPaletteSelectorTofd()
    {
        if (paletteSelectorTofd == null)
        {
            paletteSelectorTofd = UiFactory.createUiEx(UiPrefPaletteSelectorTofd.class);
        }
        return paletteSelectorTofd;
    }

    public UiPrefPaletteSelectorDepth getPaletteSelectorDepth()
    {
        if (paletteSelectorDepth == null)
        {
            paletteSelectorDepth = UiFactory.createUiEx(UiPrefPaletteSelectorDepth.class);
        }
        return paletteSelectorDepth;
    }

    public ImpactLabel getSmoothModeLabel()
	{
		if (smoothModeLabel == null)
		{
			// Uses the bold, larger label style, the same as the panel title, rather than the
			// plain parameter style.
			smoothModeLabel = UiLabelFactory.createLabelParametreBoldBigger(new LocalizedString(resourceBundle, LocalizedResources.General.LBL_SMOOTH_MODE));
		}
		return smoothModeLabel;
	}

	public OneChoiceSelector<EnumSmoothMode> getSmoothModeSelector()
	{
		if (smoothModeSelector == null)
		{
			// Two buttons are added, NONE first and then LINEAR, each with its own bundle key.
			smoothModeSelector = new OneChoiceSelector<EnumSmoothMode>(48, true, new Insets(8,9,8,10), true);
			smoothModeSelector.addButtonForKey(EnumSmoothMode.NONE, new LocalizedString(resourceBundle, LocalizedResources.General.LBL_SMOOTH_MODE_NONE));
			smoothModeSelector.addButtonForKey(EnumSmoothMode.LINEAR, new LocalizedString(resourceBundle, LocalizedResources.General.LBL_SMOOTH_MODE_LINEAR));
		}
		return smoothModeSelector;
	}
}
