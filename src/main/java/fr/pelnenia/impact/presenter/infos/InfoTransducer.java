/*
 * Builds the HTML summary shown for a transducer, made of a probe block (dicing, central
 * frequency, element count with disabled elements, pitch) and a wedge block (angles, height,
 * velocity, TRL values). listen passes to add each node whose value the summary reads, and
 * createBodyResume then writes both blocks into the given buffer through an HTMLInfoBuilder. Each
 * block opens with addPIVText and startTable and ends with finishTable. The public static helpers
 * build localized strings for the FIR filter state and the disabled-element count; the summary
 * itself uses only the disabled-element helper.
 */
package fr.pelnenia.impact.presenter.infos;

import fr.m2m.resources.IResourceBundle;
import priroVio.gui.lang.LocalizationResourceManager;
import priroVio.gui.lang.LocalizedResources;
import priroVio.gui.lang.localized.ILocalizedString;
import fr.m2m.resources.LocalizedString;
import priroVio.gui.lang.localized.LocalizedStringConcat;
import priroVio.gui.lang.localized.LocalizedStringConstant;
import priroVio.gui.lang.localized.LocalizedStringEmpty;
import priroVio.gui.lang.localized.LocalizedStringFormattedConstantArg;
import priroVio.gui.properties.IResourcePropertyKey;
import priroVio.gui.tools.CVLangUtils;
import priroVio.gui.tools.CVUnitStringUtilities;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.node.model.DecoupageNode;
import fr.pelnenia.impact.core.node.model.GeometrieSabotNode;
import fr.pelnenia.impact.core.node.model.MateriauNode;
import fr.pelnenia.impact.core.node.model.SabotNode;
import fr.pelnenia.impact.core.node.model.SondeNode;
import fr.pelnenia.impact.core.node.model.TransducerNode;
import fr.pelnenia.impact.core.utils.IActivity;
import fr.pelnenia.impact.gui.prepverif.sonde.UiFirPopup;
import fr.pelnenia.impact.presenter.converter.unit.MmInchConverter;
import fr.pelnenia.impact.presenter.converter.unit.SpeedMeterInchConverter;
import fr.pelnenia.impact.presenter.converter.unit.SpeedUnitConverter;
import fr.pelnenia.impact.uimodel.DecMultiLineaire;
import fr.pelnenia.impact.uimodel.DecMultiMatriciel;
import fr.pelnenia.impact.uimodel.Decoupage;
import fr.pelnenia.impact.uimodel.EnumFirFilterType;
import fr.pelnenia.impact.uimodel.EnumRepereConvention;
import fr.pelnenia.impact.uimodel.EnumTypeOnde;
import fr.pelnenia.impact.uimodel.EnumUnit;
import fr.pelnenia.impact.uimodel.FirFilter;
import fr.pelnenia.impact.uimodel.FirParameters;
import fr.pelnenia.impact.uimodel.GeometrieSabot;
import fr.pelnenia.impact.uimodel.Piece;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.uimodel.Sabot;
import fr.pelnenia.impact.uimodel.SabotIncline;
import fr.pelnenia.impact.uimodel.SabotPlat;
import fr.pelnenia.impact.uimodel.Sonde;
import fr.pelnenia.impact.uimodel.Transducer;
import fr.pelnenia.impact.uimodel.WedgeTRL;
import fr.pelnenia.impact.util.ImpactTools;

import java.text.DecimalFormat;

import javax.swing.JComponent;

public class InfoTransducer extends AInfoTool<TransducerNode, Transducer> {

    /**
     * Static bundle shared by the instance and static methods, resolved once when the class loads.
     */
    private static final IResourceBundle resourceBundle = LocalizationResourceManager.getSingleton().getLangManager().getBundle();
    /**
     * Localized patterns with up to three, two or one fraction digits and no trailing zeros: 2.5
     * gives "2.5" under all three, and 1.25 gives "1.25" under "0.##". The decimal separator comes
     * from the language manager.
     */
    private static final DecimalFormat formatterThreeDecimal = GekkoUtil.getApplication().getLangManager().createLocalizedDecimalFormat("0.###");
    private static final DecimalFormat formatterTwoDecimal = GekkoUtil.getApplication().getLangManager().createLocalizedDecimalFormat("0.##");
    private static final DecimalFormat formatterOneDecimal = GekkoUtil.getApplication().getLangManager().createLocalizedDecimalFormat("0.#");

    /**
     * Package-private, so instances are created only from within this package.
     */
    InfoTransducer(final IActivity activity, final TransducerNode model, final JComponent ownerComponent) {
        super(activity, model, ownerComponent);
    }

    @Override
    protected void listen() {
        // The probe and wedge nodes are read from the transducer node; the dicing and geometry
        // nodes hang below them.
        final SondeNode sondeNode = this.getModel().getSondeNode();
        final SabotNode sabotNode = this.getModel().getSabotNode();
        final DecoupageNode<Decoupage> decoupageNode = sondeNode.getDecoupageNode();
        final GeometrieSabotNode<GeometrieSabot> geometrieSabotNode = sabotNode.getGeometrieSabotNode();

        // Summary
        this.add(this.getModel().getIdNomNode());
        // Sabot
        this.add(geometrieSabotNode);
        // Nodes for every wedge geometry (flat, inclined, TRL) and every dicing kind are passed,
        // not just those of the current variant, so a value of any variant is covered.
        this.add(geometrieSabotNode.getVitesseNode());
        this.add(geometrieSabotNode.getVitesseCalibratedNode());
        this.add(geometrieSabotNode.getLargeurNode());
        this.add(geometrieSabotNode.getLongueurNode());
        this.add(geometrieSabotNode.getZeroCalibratedNode());

        // Read by both the incident angle row and the height row, whose calibrated mark depends on
        // it.
        this.add(geometrieSabotNode.getAngleHeightCalibratedNode());

        // SabotPlat
        this.add(geometrieSabotNode.getSabotPlatNode().getHauteurNode());
        // SabotIncline
        this.add(geometrieSabotNode.getSabotInclineNode().getHaNode());
        this.add(geometrieSabotNode.getSabotInclineNode().getHbNode());
        this.add(geometrieSabotNode.getSabotInclineNode().getHcNode());
        this.add(geometrieSabotNode.getSabotInclineNode().getEnumRepereConventionNode());
        this.add(geometrieSabotNode.getSabotInclineNode().getTypeOndeNode());
        this.add(geometrieSabotNode.getSabotInclineNode().getAngleNode());

        // TRL
        this.add(geometrieSabotNode.getWedgeTRLNode());
        this.add(geometrieSabotNode.getWedgeTRLNode().getRoofAngleNode());
        this.add(geometrieSabotNode.getWedgeTRLNode().getGapNode());
        this.add(geometrieSabotNode.getWedgeTRLNode().getSquintNode());

        // Sabot
        this.add(sabotNode.getIdNomNode());
        // Decoupage
        this.add(decoupageNode);
        this.add(decoupageNode.getDecMonoNode().getDecMonoCirculaireNode().getDiametreNode());
        this.add(decoupageNode.getDecMonoNode().getDecMonoRectangleNode().getLargeurNode());
        this.add(decoupageNode.getDecMonoNode().getDecMonoRectangleNode().getLongueurNode());
        this.add(decoupageNode.getDecMultiNode().getDecMultiMatricielNode().getPitchLargeurNode());
        this.add(decoupageNode.getDecMultiNode().getDecMultiMatricielNode().getNbEltLargeurNode());
        this.add(decoupageNode.getDecMultiNode().getDecMultiMatricielNode().getPitchLongueurNode());
        this.add(decoupageNode.getDecMultiNode().getDecMultiMatricielNode().getNbEltLongueurNode());
        this.add(decoupageNode.getDecMultiNode().getDecMultiLineaireNode().getPitchNode());
        this.add(decoupageNode.getDecMultiNode().getDecMultiLineaireNode().getNbElementNode());
        // Sonde
        this.add(sondeNode.getIdNomNode());
        this.add(sondeNode.getFreqCentraleNode());
        this.add(sondeNode.getConfigurationSondeNode());
        this.add(sondeNode.getFilterOnNode());
        this.add(sondeNode.getFirFilterNode());
        this.add(sondeNode.getFirFilterNode().getFirParametersNode().getTypeNode());
        this.add(sondeNode.getFirFilterNode().getFirParametersNode().getFrequenceMaxNode());
        this.add(sondeNode.getFirFilterNode().getFirParametersNode().getFrequenceMinNode());
        // Material
        this.add(this.getMateriauNode());
        this.add(this.getMateriauNode().getVitesseOndeLNode());
        this.add(this.getMateriauNode().getVitesseOndeTNode());
        // DeadElements
        this.add(this.getModel().getEquilibrageNode().getDisabledChannelsNode());
    }

    /**
     * Follows the facade down to the parametric part's material node.
     */
    private MateriauNode getMateriauNode() {
        return this.getFacade().getImpactNode().getPrepVerifNode().getPieceNode().getPieceParametriqueNode().getMateriauNode();
    }

    /**
     * The probe block is written only when the probe is non-null, and the wedge block only when
     * the wedge is non-null, so either can be missing from the summary.
     */
    @Override
    protected void createBodyResume(final StringBuffer resumTextBuffer, final Transducer model, final int maxWidthTitle) {
        final HTMLInfoBuilder ihb = new HTMLInfoBuilder(resumTextBuffer, maxWidthTitle);
        final Sonde sonde = model.getSonde();
        if (sonde != null) {
            //---------------------- Sonde ------------------------//
            final Decoupage decoupage = sonde.getDecoupage();
            // The block title is the transducer's own name, not the probe's.
            ihb.addPIVText(this.getModel().getIdNomNode().getValue());
            ihb.startTable(true);
            ihb.addFullRow(resourceBundle.getString(LocalizedResources.Specific.Equipment.Probe.LBL_DICING), resourceBundle.getString(CVLangUtils.getBundleKey(decoupage)));
            // For example a central frequency of 2.25 gives "2.25" followed by the localized
            // megahertz unit.
            ihb.addFullRow(resourceBundle.getString(LocalizedResources.Specific.Equipment.Probe.Interior.Configuration.LBL_CENTRAL_FRENQUENCY),
                    formatterTwoDecimal.format(sonde.getFreqCentrale()) + " " + CVUnitStringUtilities.createLocalizedUnit(EnumUnit.MEGAHERZ).getValue());
            // Stays empty when there is no balancing node or no disabled channel; with 3 disabled
            // channels the formatted disabled-elements label is appended after the element count.
            String infoTransducer = "";
            if(this.getModel().getEquilibrageNode()!=null){
                infoTransducer = this.getDeadElementsInfoResumeTransducers(this.getModel().getEquilibrageNode().getDisabledChannelsNode().size()).getValue();
            }
            // Add disabled transducer information
            ihb.addFullRow(resourceBundle.getString(LocalizedResources.Specific.Equipment.Probe.Interior.DicingGeometry.Linear.LBL_NUMBER_OF_ELEMENTS),
                   String.valueOf(ImpactTools.computeNbElements(model)) + " " + infoTransducer);
            
            // A pitch row is added only for linear and matrix dicing, so other dicing kinds end
            // after the element count. Pitches are always shown in millimetres, unlike the wedge
            // distances, which follow the distance unit preference.
            if (sonde.getDecoupage() instanceof DecMultiLineaire) {
                ihb.addFullRow(resourceBundle.getString(LocalizedResources.Specific.Equipment.Probe.Interior.DicingGeometry.Linear.LBL_PITCH),
                        formatterThreeDecimal.format(((DecMultiLineaire) (decoupage)).getPitch()) + " "
                        + CVUnitStringUtilities.createLocalizedUnit(EnumUnit.MILIMETER).getValue());
            } else if (sonde.getDecoupage() instanceof DecMultiMatriciel) {
                // Matrix dicing shows the length pitch first, then the width pitch, for example
                // "0.6 mm - 1.2 mm".
                ihb.addFullRow(resourceBundle.getString(LocalizedResources.Specific.Equipment.Probe.Interior.DicingGeometry.MultiMatrix.LBL_PITCH_LENGTH),
                        formatterThreeDecimal.format(((DecMultiMatriciel) (decoupage)).getPitchLongueur()) + " "
                        + CVUnitStringUtilities.createLocalizedUnit(EnumUnit.MILIMETER).getValue() + " - "
                        + formatterThreeDecimal.format(((DecMultiMatriciel) (decoupage)).getPitchLargeur()) + " "
                        + CVUnitStringUtilities.createLocalizedUnit(EnumUnit.MILIMETER).getValue());
            }
            ihb.finishTable();
        }
        //---------------------- Sabot ------------------------//
        final Sabot sabot = model.getSabot();
        if (sabot != null) {

            // The geometry is used without a null check, so a wedge must carry one.
            final GeometrieSabot geometrie = sabot.getGeometrieSabot();
            ihb.addPIVText(sabot.getIdNom());
            ihb.startTable(true);
            // Inclined and flat geometries get their own rows; any other geometry gets only the
            // TRL rows, if it has them.
            if (geometrie instanceof SabotIncline) {
                this.makeSourceSabotInclineText((SabotIncline) geometrie, ihb);
            } else if (geometrie instanceof SabotPlat) {
                this.makeSourceSabotPlatText((SabotPlat) geometrie, ihb);
            }
            // The TRL rows are checked on their own, so they are added after the inclined or flat
            // rows whenever a TRL wedge is present.
            if (geometrie.getTrl() != null) {
                createInfoTRLWedge(geometrie.getTrl(), ihb);
            }
            ihb.finishTable();
        }
    }

    /**
     * Add TRLWedge information in the given HMTLInfoBuilder
     *
     * @param wedgeTRL
     * @param ihb
     */
    private void createInfoTRLWedge(final WedgeTRL wedgeTRL, final HTMLInfoBuilder ihb) {
        // The gap is converted by MmInchConverter and labelled with the preferred distance unit;
        // roof angle and squint stay in degrees with one decimal.
        final DecimalFormat distanceFormatter = this.getFacade().getPreferencesNode().getDecimalFormatNode(2, 3).getValue();
        ihb.addFullRow(resourceBundle.getString(LocalizedResources.Specific.Equipment.Probe.Interior.Wedge.TRL.LBL_ROOF_ANGLE),
                formatterOneDecimal.format(wedgeTRL.getRoofAngle())
                + " " + CVUnitStringUtilities.createLocalizedUnit(EnumUnit.DEGREE).getValue());
        ihb.addFullRow(resourceBundle.getString(LocalizedResources.Specific.Equipment.Probe.Interior.Wedge.TRL.LBL_GAP),
                distanceFormatter.format(MmInchConverter.get().convertForward(wedgeTRL.getGap()))
                + " " + CVUnitStringUtilities.createLocalizedUnit(this.getFacade().getPreferencesNode().getDistanceUnitNode().getValue()).getValue());
        ihb.addFullRow(resourceBundle.getString(LocalizedResources.Specific.Equipment.Probe.Interior.Wedge.TRL.LBL_SQUINT),
                formatterOneDecimal.format(wedgeTRL.getSquint())
                + " " + CVUnitStringUtilities.createLocalizedUnit(EnumUnit.DEGREE).getValue());
    }

    /**
     * Writes the incident angle row, marked as calibrated when the angle and height are
     * calibrated, then the refraction angle row, then the common height and velocity rows.
     */
    private void makeSourceSabotInclineText(final SabotIncline geometrieSabot, final HTMLInfoBuilder ihb) {
        final String strA = formatterOneDecimal.format(geometrieSabot.getAngle()) + " " + CVUnitStringUtilities.createLocalizedUnit(EnumUnit.DEGREE).getValue();
        ihb.addFullRowWithCalibration(resourceBundle.getString(LocalizedResources.Specific.Equipment.Probe.Interior.Wedge.Angled.Info.LBL_ANGLE_INCIDENT), strA, geometrieSabot.isAngleHeightCalibrated(),
                " " + resourceBundle.getString(LocalizedResources.General.LBL_CALIBRATED));
        // ONDE_L gives the longitudinal wave label; every other wave type gives the shear wave
        // label.
        final String strTypeOnde = (geometrieSabot.getTypeOnde() == EnumTypeOnde.ONDE_L) ? resourceBundle.getString(LocalizedResources.Specific.Equipment.Probe.Interior.Wedge.Angled.LBL_LW)
                : resourceBundle.getString(LocalizedResources.Specific.Equipment.Probe.Interior.Wedge.Angled.LBL_SW);
        // The refraction angle depends on the current part, so it is computed here from the
        // incident angle rather than stored on the wedge.
        final Piece piece = this.getFacade().getImpactNode().getPrepVerifNode().getPieceNode().getValue();
        ihb.addFullRow(resourceBundle.getString(LocalizedResources.Specific.Equipment.Probe.Interior.Wedge.Angled.Info.LBL_ANGLE_REFRACTION),
        strTypeOnde + " - " + formatterOneDecimal.format(ImpactTools.computeRefractionAngle(geometrieSabot, piece, geometrieSabot.getAngle())) + " " + CVUnitStringUtilities.createLocalizedUnit(EnumUnit.DEGREE).getValue());

        this.makeSourceGeometrieSabotText(geometrieSabot, ihb);
    }

    /**
     * Flat wedges have no angle rows, so only the common height and velocity rows are written.
     */
    private void makeSourceSabotPlatText(final SabotPlat geometrieSabot, final HTMLInfoBuilder ihb) {
        this.makeSourceGeometrieSabotText(geometrieSabot, ihb);
    }

    /**
     * Writes the height and velocity rows for every geometry, each followed by the calibrated
     * label when its calibration flag holds.
     */
    private void makeSourceGeometrieSabotText(final GeometrieSabot geometrieSabot, final HTMLInfoBuilder ihb) {
        final EnumUnit unit = this.getFacade().getPreferencesNode().getDistanceUnitNode().getValue();
        final DecimalFormat distanceFormatter = this.getFacade().getPreferencesNode().getDecimalFormatNode(2, 3).getValue();

        final DecimalFormat df = this.getFacade().getPreferencesNode().getDecimalFormatNode(2, 3).getValue();
        // The height comes from ImpactTools rather than from a single field, so it covers inclined
        // and flat geometries alike.
        final double hauteur = ImpactTools.computeHauteurSabot(geometrieSabot);
        // A null convention leaves the height label without a suffix; A, B and C append " (A)", "
        // (B)" or " (C)", and any other value throws.
        final EnumRepereConvention enumRepere = ImpactTools.getRepereConventionSabotIncline(geometrieSabot);
        String strRepere = ""; //$NON-NLS-1$
        if (enumRepere != null) {
            switch (enumRepere) {
                case A:
                    strRepere = " (A)"; //$NON-NLS-1$
                    break;
                case B:
                    strRepere = " (B)"; //$NON-NLS-1$
                    break;
                case C:
                    strRepere = " (C)"; //$NON-NLS-1$
                    break;
                default:
                    throw new UnsupportedOperationException();
            }
        }

        // The height counts as calibrated when the zero is calibrated or, for an inclined wedge
        // only, when the angle and height are calibrated.
        ihb.addFullRowWithCalibration(resourceBundle.getString(LocalizedResources.Specific.Equipment.Probe.Interior.Wedge.L0.Info.LBL_HEIGHT) + strRepere,
                df.format(MmInchConverter.get().convertForward(hauteur))
                + " " + CVUnitStringUtilities.createLocalizedUnit(this.getFacade().getPreferencesNode().getDistanceUnitNode().getValue()).getValue(),
                geometrieSabot.isZeroCalibrated() || (geometrieSabot instanceof SabotIncline && ((SabotIncline) geometrieSabot).isAngleHeightCalibrated()),
                " " + resourceBundle.getString(LocalizedResources.General.LBL_CALIBRATED));
        // The velocity is converted by SpeedMeterInchConverter, and its unit is derived from the
        // preferred distance unit through SpeedUnitConverter, so both follow the same metric or
        // inch choice.
        ihb.addFullRowWithCalibration(resourceBundle.getString(LocalizedResources.Specific.Equipment.Probe.Interior.Wedge.L0.Info.LBL_VELOCITY),
                distanceFormatter.format(SpeedMeterInchConverter.get().convertForward(geometrieSabot.getVitesse()))
                + " " + CVUnitStringUtilities.createLocalizedUnit(SpeedUnitConverter.get().convertForward(unit)).getValue(), geometrieSabot.isVitesseCalibrated(),
                " " + resourceBundle.getString(LocalizedResources.General.LBL_CALIBRATED));
    }

    /**
     * Returns the cut-off text only when the filter is on and has typed parameters; otherwise it is
     * empty.
     */
    public static ILocalizedString getRange(final Sonde sonde) {
        final FirFilter filter = sonde.getFirFilter();
        if (sonde.isFilterOn() && filter != null && filter.getParameters() != null && filter.getParameters().getType() != null) {
            final FirParameters parameters = filter.getParameters();
            final EnumFirFilterType type = parameters.getType();
            ILocalizedString label;
            // LOWPASS shows only the maximum frequency and HIGHPASS only the minimum, both with
            // the one-value label; BANDPASS passes minimum then maximum to the two-value label.
            // Any other type throws.
            switch (type) {
                case LOWPASS:
                    // Only max value
                    label = new LocalizedStringFormattedConstantArg( resourceBundle, LocalizedResources.Specific.Equipment.Probe.Interior.LBL_FIR_INFO_ONE, parameters.getFreqMax() );
                    break;
                case HIGHPASS:
                    // Only min value
                    label = new LocalizedStringFormattedConstantArg( resourceBundle, LocalizedResources.Specific.Equipment.Probe.Interior.LBL_FIR_INFO_ONE, parameters.getFreqMin() );
                    break;
                case BANDPASS:
                    // min and max value
                    label = new LocalizedStringFormattedConstantArg( resourceBundle, LocalizedResources.Specific.Equipment.Probe.Interior.LBL_FIR_INFO_TWO, parameters.getFreqMin(), parameters.getFreqMax() );
                    break;
                default:
                    throw new UnsupportedOperationException();
            }
            // The label is wrapped in a one-part concatenation rather than returned directly.
            return new LocalizedStringConcat(  label );
        }
        return LocalizedStringEmpty.INSTANCE;
    }

    public static ILocalizedString getFilterType(final Sonde sonde) {
        final FirFilter filter = sonde.getFirFilter();
        if (sonde.isFilterOn() && filter != null && filter.getParameters() != null && filter.getParameters().getType() != null) {
            final EnumFirFilterType type = filter.getParameters().getType();
            // The filter type is mapped to its popup entry to get the bundle key shown in the
            // filter popup.
            final IResourcePropertyKey propertyKey = UiFirPopup.convert(type).getBundleKey();
            final ILocalizedString strFilterType = new LocalizedString( LocalizationResourceManager.getSingleton().getLangManager().getBundle(), propertyKey );
            return new LocalizedStringConstant(strFilterType.getValue()); // fixe la langue
        }
        return LocalizedStringEmpty.INSTANCE;
    }

    /**
     * With the filter on, the result is the type, a space, then the range; when the filter is on
     * but its parameters or type are missing, both parts are empty and only the space remains.
     * With the filter off the result is empty.
     */
    public static ILocalizedString getFirInfo(final Sonde sonde) {
        if (sonde.isFilterOn()) {
            return new LocalizedStringConcat(
                getFilterType( sonde ),
                new LocalizedStringConstant(" ")  ,
                getRange( sonde )
            );
        }
        return LocalizedStringEmpty.INSTANCE;
    }

    /**
     * The FTP sweep check runs first, so its TFM label wins when both checks hold; neither gives
     * an empty string.
     */
    public static ILocalizedString getDisabledFirTFMInfo(Rafale rafale){
        if(ImpactTools.isBalayageFTP(rafale)){
            return new LocalizedString( resourceBundle, LocalizedResources.Specific.Equipment.Probe.Interior.Configuration.LBL_FILTER_DISABLED_TFM );
        }else if(ImpactTools.isBalayageATFM(rafale)){
            return new LocalizedString( resourceBundle, LocalizedResources.Specific.Equipment.Probe.Interior.Configuration.LBL_FILTER_DISABLED_ATFM );
        } else {
            return LocalizedStringEmpty.INSTANCE;
        }
    }

    /**
     * Builds the same text as getFirInfo when the filter is on, but shows the FIR-off label
     * instead of nothing when it is off.
     */
    public static ILocalizedString getFirInfoTransducer(final Sonde sonde) {
        if (sonde.isFilterOn()) {
            return new LocalizedStringConcat(
                getFilterType( sonde ),
                new LocalizedStringConstant(" ")  ,
                getRange( sonde )
            );
        }
        return new LocalizedStringConcat(
                new LocalizedString( resourceBundle, LocalizedResources.Specific.Analysis.Rapport.Generation.UltrasoundSetup.LBL_FIR_OFF )
        );
    }

    /**
     * Prefixes the transducer FIR text with the filter label and " : ", so the result is never
     * empty.
     */
    public static ILocalizedString getFirInfoResumeTransducers(final Sonde sonde) {
        return new LocalizedStringConcat( 
                new LocalizedString(resourceBundle, LocalizedResources.Specific.Equipment.Probe.Interior.Configuration.LBL_FILTER), 
                new LocalizedStringConstant( " : " ),
                getFirInfoTransducer(sonde)  
        );
    }
    
    /**
     * A count of 0 or less gives an empty string, so nothing is appended to the element count row;
     * for example 3 fills the disabled-elements label with 3.
     */
    public static ILocalizedString getDeadElementsInfoResumeTransducers(int size){
        if(size > 0){
            return new LocalizedStringFormattedConstantArg(resourceBundle, LocalizedResources.Specific.Equipment.Probe.Interior.DicingGeometry.Linear.LBL_DISABLED_ELEMENTS, size);
        } else {
            return LocalizedStringEmpty.INSTANCE;
        }
    }
}
