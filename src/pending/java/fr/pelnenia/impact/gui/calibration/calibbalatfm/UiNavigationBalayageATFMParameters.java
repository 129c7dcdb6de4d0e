/*
 * Adds a gain parameter, edited with a slider and labelled in decibels, to the navigation
 * parameter bar built by UiNavigationParameters. initIHM runs the parent setup first and then
 * places the gain parameter in column 8 of the first grid row. The parameter is created lazily on
 * the first getter call and reused afterwards, and getGainNumProfilField exposes its number field
 * directly.
 */
package fr.pelnenia.impact.gui.calibration.calibbalatfm;

import fr.pelnenia.impact.core.IGlobalContext;
import fr.pelnenia.impact.core.swing.SliderPiedACoulissePrecision;
import fr.pelnenia.impact.core.swing.textField.ImpactTextField;
import fr.pelnenia.impact.core.swing.textField.NumberImpactTextField;
import fr.pelnenia.impact.gui.tools.navigation.UiFieldParameter;
import fr.pelnenia.impact.gui.tools.navigation.UiNavigationParameters;
import priroVio.gui.lang.LocalizedResources;
import fr.pelnenia.impact.uimodel.EnumUnit;
import fr.m2m.resources.LocalizedString;

import java.awt.GridBagConstraints;

public class UiNavigationBalayageATFMParameters extends UiNavigationParameters
{
    /**
     * This is the grid column index given to the gain parameter as gridx.
     */
    private static final int gainProfilPos = 8;
    private UiFieldParameter gainNumProfilParameter;

    public UiNavigationBalayageATFMParameters(IGlobalContext context)
    {
        super(context);
    }

    @Override
    public void initIHM()
    {
        // The parent adds its components first, so the gain parameter is appended after them in
        // the container's child order.
        super.initIHM();
        initComponent();
    }

    private void initComponent()
    {
        final GridBagConstraints gainNumProfilConstraints = new GridBagConstraints();
        // The WEST anchor keeps the parameter at its preferred size, aligned to the left edge of
        // its cell.
        gainNumProfilConstraints.anchor = GridBagConstraints.WEST;
        gainNumProfilConstraints.gridx = gainProfilPos;
        gainNumProfilConstraints.gridy = 0;
        add(getGainNumProfilParameter(), gainNumProfilConstraints);
    }

    public UiFieldParameter getGainNumProfilParameter()
    {
        if(gainNumProfilParameter == null) {
            // The label text reads the inherited resourceBundle field at the moment of the first
            // call.
            gainNumProfilParameter = new UiFieldParameter(new LocalizedString(resourceBundle, LocalizedResources.Specific.Navigation.LBL_GAIN_PROFIL));
            // Global editor mode is switched on with the key "GEM_GAIN" and precision P01 before
            // the slider editor is chosen.
            gainNumProfilParameter.getMainComponent().setGlobalEditorMode(true, "GEM_GAIN", SliderPiedACoulissePrecision.P01);
            gainNumProfilParameter.getMainComponent().setEditor(ImpactTextField.EnumEditor.SLIDER);
            gainNumProfilParameter.getLblUnit().setValue(EnumUnit.DECIBEL);
        }
        return gainNumProfilParameter;
    }

    public NumberImpactTextField<Double> getGainNumProfilField()
    {
        // This goes through the lazy getter, so it can be called before initIHM, but the field is
        // then not yet in the container.
        return getGainNumProfilParameter().getMainComponent();
    }
}
