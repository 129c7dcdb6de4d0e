/*
 * Renders each calibration point as one row: "point" plus its one-based index on the left, the
 * formatted time in the center, and the formatted amplitude on the right, with " - NA" added when
 * the time is outside the supported range. All the computing goes through an
 * ICalibrationAmplitudeSupport given by setSupport; until one is set, every cell is drawn blank.
 * One renderer is reused for every row, so each call overwrites all three labels before returning.
 */
package fr.pelnenia.impact.gui.calibration.calibamp.mono;

import priroVio.gui.labels.ACVLabel;
import priroVio.gui.lang.LocalizationResourceManager;
import priroVio.gui.lang.LocalizedResources;
import priroVio.gui.lang.localized.ILocalizedString;
import fr.m2m.resources.LocalizedString;
import priroVio.gui.lang.localized.LocalizedStringConcat;
import priroVio.gui.lang.localized.LocalizedStringConstant;
import priroVio.gui.lang.localized.LocalizedStringEmpty;
import priroVio.gui.list.ACVListCellRenderer;
import priroVio.gui.panels.ACVPanel;
import priroVio.gui.panels.assistants.ComponentFactory;

import fr.pelnenia.common.util.units.IUnit;
import fr.pelnenia.impact.core.HardwarePropertiesManager;
import fr.pelnenia.impact.imagerie.ibst.unitFormatter.IUnitFormatter;
import fr.pelnenia.impact.presenter.calibration.calibamp.ICalibrationAmplitudeSupport;
import fr.pelnenia.impact.presenter.calibration.calibamp.IDacPoint;

import java.awt.Component;
import java.awt.Insets;

import javax.swing.JList;
import javax.swing.border.EmptyBorder;

public final class UiCellListCalibrationAmplitudeRenderer extends ACVListCellRenderer<IDacPoint> {
	private ACVLabel lblPoint;
	private ACVLabel lblUnit;
	private ACVLabel lblValue;
	private ICalibrationAmplitudeSupport support;

	/**
	 * Create the panel.
	 */
	public UiCellListCalibrationAmplitudeRenderer ( ) {
		initComponents ( );
	}

	private void initComponents ( ) {
		// gap is inherited from the base renderer and is used as the same empty border on all four
		// sides.
		this.setBorder ( new EmptyBorder ( new Insets ( gap, gap, gap, gap ) ) );
		
		getRow ( 0 ).addLeft ( getLblPoint() );
		getRow ( 0 ).addCenter ( getLblUnit() );
		getRow ( 0 ).addRight ( getLblValue() );
	}

	public Component getListCellRendererComponent ( final JList<? extends IDacPoint> list, final IDacPoint value, final int index, final boolean isSelected, final boolean cellHasFocus ) {
		if ( getSupport() == null ) {
			// Without support no value can be computed, so an empty cell is returned.
			getLblPoint().setLocalizedString ( LocalizedStringEmpty.INSTANCE );
			getLblUnit().setLocalizedString ( LocalizedStringEmpty.INSTANCE );
			getLblValue().setLocalizedString ( LocalizedStringEmpty.INSTANCE );
			return super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
		}
		
		// The base renderer returns an ACVPanel; the labels set below are its row contents.
		final ACVPanel component = (ACVPanel) super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
		
		final double tof = value.getTof();
		// When the data is not linearized, the synchronizing time is added to the point's time of
		// flight. For example, a tof of 12.0 with a synchronizing value of 3.0 is placed at 15.0,
		// while linearized data keeps 12.0.
		final double time = getSupport().isLinearized() ? tof :
                                                          tof + (double) getSupport().getSynchronizingTimeNode().getValue();

		String insideTxt = "";
		// Range is checked on the adjusted time, not the raw tof, so an unlinearized point may be
		// flagged NA only after the offset is added.
		final boolean inside = getSupport().isInside ( time );
		
		if ( !inside ) {
			insideTxt += " - NA";
		}

		// The gain is clamped to the hardware TCG range before the amplitude is computed. If that
		// range were 0 to 80, a stored gain of 95 would be shown as if it were 80; the point's
		// stored value is not changed.
		double gain = value.getGain();
		
		if ( gain > HardwarePropertiesManager.getGainNumTCGMax() ) {
            gain = HardwarePropertiesManager.getGainNumTCGMax();
        }
		else if ( gain < HardwarePropertiesManager.getGainNumTCGMin() ) {
            gain = HardwarePropertiesManager.getGainNumTCGMin();
        }
		
		// The amplitude is computed in the unit of the current cell formatter and then formatted
		// by that same formatter, so the number and its unit label match.
		final double amp = getSupport().getRawAmp ( getSupport().getCellAmpFormatterNode().getValue().getUnitNode().getValue(), gain );
		final String valueDisplayed = getSupport().getCellAmpFormatterNode().getValue().formatWithUnit ( amp );
		
		final ILocalizedString lsLblPoint = new LocalizedString(
                LocalizationResourceManager.getSingleton().getLangManager().getBundle(),
                LocalizedResources.Specific.Settings.AmplitudeCalibration.Interior.Mono.LBL_POINT
        );
		// The index is zero-based, so the first row is labelled 1. The bundle is fetched at render
		// time, so the current language is used.
		getLblPoint().setLocalizedString ( new LocalizedStringConcat ( lsLblPoint, new LocalizedStringConstant ( " " + (index+1) ) ) );
		// The center label shows the time, including any synchronizing offset, formatted by the
		// time-of-flight formatter.
		getLblUnit().setLocalizedString ( new LocalizedStringConstant ( getSupport().getTofFormatterNode().getValue().formatWithUnit ( time ) ) );
		getLblValue().setLocalizedString ( new LocalizedStringConstant ( valueDisplayed + insideTxt ) );
		
		
		
		return component;
	}

	public ACVLabel getLblPoint ( ) {
		if ( lblPoint == null ) {
			lblPoint = ComponentFactory.getSingleton().createLabelParameter ( LocalizedStringEmpty.INSTANCE );
		}
		
		return lblPoint;
	}

	public ACVLabel getLblUnit ( ) {
		if ( lblUnit == null ) {
			lblUnit = ComponentFactory.getSingleton().createLabelParameter ( LocalizedStringEmpty.INSTANCE );
		}
		
		return lblUnit;
	}

	public ACVLabel getLblValue ( ) {
		if ( lblValue == null ) {
			lblValue = ComponentFactory.getSingleton().createLabelParameter ( LocalizedStringEmpty.INSTANCE );
		}
		
		return lblValue;
	}
	
	/**
	 * No check is made, so passing null puts the renderer back into drawing blank cells.
	 */
	public void setSupport ( final ICalibrationAmplitudeSupport support ) {
		this.support = support;
	}

	public ICalibrationAmplitudeSupport getSupport ( ) {
		return support;
	}
}
