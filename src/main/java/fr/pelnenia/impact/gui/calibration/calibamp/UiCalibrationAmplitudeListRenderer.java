/*
 * Renders each Zone2D of the calibration amplitude list as one row: the zone number on the left,
 * then the formatted centre Y of the zone with its distance unit on the right. One panel is built
 * in the constructor and refilled on every getListCellRendererComponent call, so the labels and
 * the zone field hold the last rendered cell.
 */
package fr.pelnenia.impact.gui.calibration.calibamp;

import priroVio.gui.bases.IGui;
import priroVio.gui.fonts.ICVFontBundle;
import priroVio.gui.labels.ACVLabel;
import priroVio.gui.labels.AutoResizableLabel;
import priroVio.gui.labels.unit.DistanceUnitLabel;
import fr.m2m.resources.IResourceBundle;
import priroVio.gui.lang.LocalizationResourceManager;
import priroVio.gui.lang.LocalizedResources;
import priroVio.gui.lang.localized.ILocalizedString;
import priroVio.gui.lang.localized.SPA;
import priroVio.gui.lang.localized._C;
import priroVio.gui.lang.localized._S;
import priroVio.gui.lang.localized._SPlus;
import priroVio.gui.list.ACVListCellRenderer;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.IFacade;
import fr.pelnenia.impact.core.node.model.Zone2DNode;
import fr.pelnenia.impact.presenter.converter.unit.MmInchConverter;
import fr.pelnenia.impact.uimodel.Zone2D;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.text.DecimalFormat;

import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

/**Class which display the zones in the calibration amplitude list and the information thar corresponding. */
public final class UiCalibrationAmplitudeListRenderer extends ACVListCellRenderer<Zone2D>
{
    /**
     * Taken once from the language manager, when the renderer is created.
     */
    private final IResourceBundle bundle = LocalizationResourceManager.getSingleton().getLangManager().getBundle();

    /** The label which display the position of the zone. */
    private ACVLabel lblArea;

    /** The label which display the unit value. */
    private ACVLabel lblUnit;

    /** The label which display the name of the zone*/
    private ACVLabel lblZone;

    /** The zone 2D which manage the information of the zone.  */
    private Zone2D zone;

    /** Constructor of CalibrationAmplitudeListRenderer*/
    public UiCalibrationAmplitudeListRenderer()
    {
        super( true );
        initComponents();
    }

    /**Method which says to the program how it can show the zone information*/
    private void initComponents()
    {
        this.setBorder( new EmptyBorder( new Insets( gap, 0, gap, gap ) ) );
        this.setDefaultInsets( new Insets( 0, gap, 0, 0 ) );

        // Column 1 holds an empty filler panel with weight 1.0 and width 100; it takes the spare
        // width, so the area and unit labels stay against the right edge.
        final int[] columnWidths = new int[] { 0, 100, 0, 0 };
        final int[] rowHeights = new int[] { 0 };
        final double[] columnWeights = new double[] { 0.0, 1.0, 0.0, 0.0 };
        final double[] rowWeights = new double[] { 0.0 };
        setLayout( columnWidths, rowHeights, columnWeights, rowWeights );

        lblZone = new AutoResizableLabel( new _S( bundle, LocalizedResources.Specific.Settings.AmplitudeCalibration.Interior.Multi.TCG.Step2.LBL_ZONE ), IGui.EAlignment.LEFT, 0,
                ICVFontBundle.EnumFontStyleProperty.Regular, 16 );
        // Placeholder text; each rendered cell replaces it with the real zone number.
        lblZone.setText( "Zone X" );
        addComponent( lblZone, 0, 0 );

        final JPanel emptyPanel = new JPanel();
        emptyPanel.setOpaque( false );
        addComponent( emptyPanel, 1, 0 );

        lblArea = new AutoResizableLabel();
        addComponent( lblArea, 2, 0, 1, 1, GridBagConstraints.EAST, GridBagConstraints.BOTH );

        addComponent( getLblUnit(), 3, 0, 1, 1, GridBagConstraints.EAST, GridBagConstraints.BOTH );
    }

    /** @return the label which display the unity for zone */
    public ACVLabel getLblUnit()
    {
        if( lblUnit == null )
        {
            lblUnit = new DistanceUnitLabel();
        }
        return lblUnit;
    }

    @Override
    public Component getListCellRendererComponent( final JList<? extends Zone2D> list, final Zone2D value, final int index,
            final boolean isSelected, final boolean cellHasFocus )
    {
        // The base renderer's component is fetched first and returned at the end, after the labels
        // below have been refilled.
        final JPanel component = (JPanel) super.getListCellRendererComponent( list, value, index, isSelected, cellHasFocus );

        zone = value;
        // Zone ids start at 0 and are shown from 1, so id 0 gives "Zone 1". The parentheses make
        // the addition run before concatenation; without them, id 0 would render as "Zone 01". A
        // null value fails here, so the list must hold no null zones.
        lblZone.setLocalizedString( new _C( "Zone " + (zone.getId() + 1) ) );

        // The format is read from the preferences for every cell, so a change to the decimal
        // settings shows on the next repaint.
        final DecimalFormat distanceFormatter = getFacade().getPreferencesNode()
                .getDecimalFormatNode( 2, 3 ).getValue() ;
        // Computes the zone's centre Y through Zone2DNode, converts it with MmInchConverter,
        // formats it and joins the text with SPA.CE into one localized string.
        lblArea.setLocalizedString( new _SPlus( new ILocalizedString[] { new _C( distanceFormatter.format( MmInchConverter.get().convertForward( Zone2DNode.computeCenterYZone( zone ) ) ).toString() ), SPA.CE } ) );

        return component;
    }

    protected final IFacade getFacade()
    {
        return GekkoUtil.getApplication().getImpactModelFacade();
    }
}
