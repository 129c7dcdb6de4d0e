/*
 * Shows a popup for entering one DAC point: a point-number heading, a sound-path value with a
 * switchable unit label, and a gain value in decibels. Before showing it, the caller sets the
 * add/edit mode, which also replaces the title, along with a type mode and a point id, and then
 * reads the two numeric fields. The constructor lays out all widgets once, so later calls only
 * update text and values on cached components.
 */
package fr.pelnenia.impact.gui.calibration.calibamp.manual;

import priroVio.gui.labels.ACVLabel;
import priroVio.gui.labels.unit.UnitLabel;
import priroVio.gui.lang.LocalizedResources;
import priroVio.gui.lang.localized.ILocalizedString;
import fr.m2m.resources.LocalizedString;
import priroVio.gui.lang.localized.LocalizedStringConcat;
import priroVio.gui.lang.localized.LocalizedStringConstant;
import priroVio.gui.lang.localized._C;
import priroVio.gui.popups.ACVPopup;
import priroVio.gui.textFields.CVNumberTextField;

import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.uimodel.EnumUnit;
import fr.pelnenia.impact.util.ImpactCalibrationTools;

import javax.swing.JLabel;

public class UiEditPointPopup extends ACVPopup
{
	private EditPointMode editMode;

	private ImpactCalibrationTools.TypeMode typeMode;


	/**
	 * Each constant carries the localized title that setMode puts on the popup.
	 */
	public enum EditPointMode
	{
		ADD_POINT( new LocalizedString(getBundle(), LocalizedResources.Specific.Settings.AmplitudeCalibration.Interior.POPUP_ADD_POINT_TITLE ) ),
		EDIT_POINT( new LocalizedString(getBundle(), LocalizedResources.Specific.Settings.AmplitudeCalibration.Interior.POPUP_EDIT_POINT_TITLE ) );

		EditPointMode(ILocalizedString ls)
		{
			this.ls = ls;
		}

		ILocalizedString ls;

		public ILocalizedString getLs(){
			return ls;
		}
	}


	private ACVLabel lblPoint;
	/**
	 * The id stays 0 until setPointId is called. The heading shows only the bare localized label
	 * until then.
	 */
	private int pointId = 0;
	private ACVLabel lblSoundpath;
	private CVNumberTextField<Double> ftfSoundpath;
	private UnitLabel lblUnitSoundpath;
	private ACVLabel lblGain;
	private CVNumberTextField<Double> ftfGain;
	private ACVLabel lblGainUnit;

	/**
	 * The bare label is kept so that setPointId builds each heading from it afresh instead of
	 * appending to the previous heading.
	 */
	private final ILocalizedString lsLblPoint = new LocalizedString( getBundle(), LocalizedResources.Specific.Settings.AmplitudeCalibration.Interior.Mono.LBL_POINT );


	//=================// Constructor //==================================//

	public UiEditPointPopup()
	{
		// The popup starts with the edit-point title and keeps it until setMode replaces it.
		super( new LocalizedString( getBundle(), LocalizedResources.Specific.Settings.AmplitudeCalibration.Interior.POPUP_EDIT_POINT_TITLE ), 350 );

		initComponents();
	}

	//=================// Methods //======================================//


	private void initComponents()
	{
		// This is a 3x3 grid. Column 0 has weight 1.0 and takes all extra width, while the value
		// and unit columns keep their preferred size. The rows are point heading, sound path and
		// gain.
		int columnWidths[] = {0, 0, 0};
		int gridHeights[]  = {0, 0, 0};
		double[] cws = {1.0, 0, 0};
		double[] rws = {0, 0, 0};

		getCentralPanel().setLayout( columnWidths, gridHeights, cws, rws );
		getCentralPanel().setDefaultInsets( getCentralInsets() );

		getCentralPanel().addComponent( getLblPoint(), 0, 0, 1, 1, 13 );

		getCentralPanel().addComponent( getLblSoundpath(), 0, 1, 1, 1, 13 , 1);
		getCentralPanel().addComponent( getFtfSoundpath(), 1, 1, 1, 1, 17, 0 );
		getCentralPanel().addComponent( getLblSoundpathUnit(), 2, 1, 1, 1, 17, 0 );

		getCentralPanel().addComponent( getLblGain(), 0, 2, 1, 1, 13 , 1);
		getCentralPanel().addComponent( getFtfGain(), 1, 2, 1, 1, 17, 0 );
		getCentralPanel().addComponent( getLblGainUnit(), 2, 2, 1, 1, 17, 0 );
	}
	//-------------------------------------------------------------------//
	public  ACVLabel getLblPoint()
	{
		if (lblPoint == null) {
			lblPoint = createLabelParameter( lsLblPoint );
		}
		return lblPoint;
	}
	//-------------------------------------------------------------------//
	public int getPointId()
	{
		return pointId;
	}
	//-------------------------------------------------------------------//
	public void setPointId( int currentIdPoint )
	{
		this.pointId = currentIdPoint;

		// For id 3, the heading becomes the localized point label, then " 3", then " :". The
		// localized string is rebuilt on every call.
		ILocalizedString msg =  new LocalizedStringConcat( new ILocalizedString[]{
				lsLblPoint ,
				new LocalizedStringConstant( " " + currentIdPoint ),
				new LocalizedStringConstant( " :" )
		});

		getLblPoint().setLocalizedString( msg );
	}
	//-------------------------------------------------------------------//
	public ACVLabel getLblSoundpath()
	{
		if (lblSoundpath == null) {
			// The label text is the A-scan unit value read from the global preferences. Because
			// the label is cached, it is read only once, when the popup is built.
			lblSoundpath = createLabelParameter( new _C( DefaultContext.getGlobalContext().getPreferencesNode().getEnumAScanUnitNode().getValue().value() ) );
		}
		return lblSoundpath;
	}
	//-------------------------------------------------------------------//
	public CVNumberTextField<Double> getFtfSoundpath()
	{
		if (ftfSoundpath == null) {
			ftfSoundpath = factory.createCentralDoubleField();
		}
		return ftfSoundpath;
	}
	//-------------------------------------------------------------------//
	public JLabel getLblSoundpathUnit()
	{
		if (lblUnitSoundpath == null) {
			// The unit label can show microseconds, millimetres or inches and starts on
			// millimetres.
			lblUnitSoundpath = new UnitLabel( EnumUnit.MICROSECONDS, EnumUnit.MILIMETER, EnumUnit.INCH );
			lblUnitSoundpath.setValue( EnumUnit.MILIMETER );
			lblUnitSoundpath.setHorizontalAlignment( JLabel.TRAILING );
		}

		return lblUnitSoundpath;
	}
	//-------------------------------------------------------------------//
	public ACVLabel getLblGain()
	{
		if (lblGain == null) {
			// The gain label uses a fixed "Gain" constant rather than a bundle key.
			lblGain = createLabelParameter( new _C( "Gain") );
		}
		return lblGain;
	}
	//-------------------------------------------------------------------//
	public CVNumberTextField<Double> getFtfGain()
	{
		if (ftfGain == null) {
			ftfGain = factory.createCentralDoubleField();
		}
		return ftfGain;
	}
	//-------------------------------------------------------------------//
	public ACVLabel getLblGainUnit()
	{
		if (lblGainUnit == null) {
			// Gain is shown only in decibels.
			lblGainUnit = new UnitLabel( EnumUnit.DECIBEL );
		}
		return lblGainUnit;
	}
	//-------------------------------------------------------------------//
	public void setMode( EditPointMode editMode, ImpactCalibrationTools.TypeMode typeMode)
	{
		// Both modes are stored for callers to read back through the getters. Only the edit mode
		// changes what the popup displays, through its title.
		this.editMode = editMode;
		this.typeMode = typeMode;

		setPopupTitle( editMode.getLs() );
	}
	//-------------------------------------------------------------------//
	public EditPointMode getEditMode()
	{
		return editMode;
	}
	//-------------------------------------------------------------------//
	public ImpactCalibrationTools.TypeMode getTypeMode()
	{
		return typeMode;
	}
	//*******************************************************************//
}
