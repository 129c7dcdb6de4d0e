/*
 * Builds the HTML summary of a scan calibration step, showing either a TFM setup or the probe
 * placement followed by one block for a linear, imported, sector or compound scan. listen
 * registers the scan, focusing, probe positioning and wedge nodes that the summary reads, so the
 * view can be refreshed when any of them changes. createBodyResume wraps the buffer in an
 * HTMLInfoBuilder and hands it to makePresentation, which picks the layout from the runtime type
 * of the model's scan. Much of what is shown is read from the global context (current salvo, its
 * emitting transducer, positioning map, part geometry) and from the preference facade rather than
 * from the passed model, so these must be set up before rendering. Every distance goes through the
 * mm/inch converter and is labelled with the distance unit taken from the preferences.
 */
package fr.pelnenia.impact.presenter.infos;

import fr.m2m.resources.IResourceBundle;
import priroVio.gui.lang.LocalizationResourceManager;
import priroVio.gui.lang.LocalizedResources;
import priroVio.gui.tools.CVLangUtils;
import priroVio.gui.tools.CVModelUtilities;
import priroVio.gui.tools.CVUnitStringUtilities;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.node.model.BalayageCompoundNode;
import fr.pelnenia.impact.core.node.model.BalayageElectroniqueNode;
import fr.pelnenia.impact.core.node.model.BalayageImportCivaLawsNode;
import fr.pelnenia.impact.core.node.model.BalayageSectorielNode;
import fr.pelnenia.impact.core.node.model.CalibrationBalayageNode;
import fr.pelnenia.impact.core.node.model.FTPNode;
import fr.pelnenia.impact.core.node.model.MapTransducerPositionningNode;
import fr.pelnenia.impact.core.node.model.PieceTeeWeldNode;
import fr.pelnenia.impact.core.node.model.RafalesNode;
import fr.pelnenia.impact.core.node.model.TransducerNode;
import fr.pelnenia.impact.core.node.model.TransducerPositionningNode;
import fr.pelnenia.impact.core.node.model.TransducersNode;
import fr.pelnenia.impact.core.node.validator.builders.RootNodeUtilities;
import fr.pelnenia.impact.core.utils.IActivity;
import fr.pelnenia.impact.presenter.converter.unit.AMmInchConverter;
import fr.pelnenia.impact.presenter.converter.unit.MmInchConverter;
import fr.pelnenia.impact.presenter.converter.unit.PointPerInchConverter;
import fr.pelnenia.impact.uimodel.BalayageCompound;
import fr.pelnenia.impact.uimodel.BalayageElectronique;
import fr.pelnenia.impact.uimodel.BalayageImportCivaLaws;
import fr.pelnenia.impact.uimodel.BalayageSectoriel;
import fr.pelnenia.impact.uimodel.CalibrationBalayage;
import fr.pelnenia.impact.uimodel.EnumUnit;
import fr.pelnenia.impact.uimodel.FTP;
import fr.pelnenia.impact.uimodel.FocalisationDistance;
import fr.pelnenia.impact.uimodel.FocalisationParcoursUT;
import fr.pelnenia.impact.uimodel.FocalisationProfondeur;
import fr.pelnenia.impact.uimodel.SectorialSweep;
import fr.pelnenia.impact.util.FTPTools;
import fr.pelnenia.impact.util.ImpactTools;

import java.io.File;
import java.text.DecimalFormat;

import javax.swing.JComponent;

/**
 * Info Calibration Balayage
 */
public class InfoCalibrationBalayageResume extends AInfoTool<CalibrationBalayageNode, CalibrationBalayage> {

    /**
     * Bundle looked up once, when the class is initialised, and shared by all instances; every
     * label and fixed text in the summary is read from it by key.
     */
    private static final IResourceBundle resourceBundle =
            LocalizationResourceManager.getSingleton().getLangManager().getBundle();

    /**
     * Shared format with at most two decimals and no trailing zeros, used for angles, apertures
     * and the shot count: 45.678 becomes "45.68" and 30.0 becomes "30". It is created once at
     * class initialisation by the language manager and never rebuilt.
     */
    private static final DecimalFormat formatter = GekkoUtil.getApplication().getLangManager().createLocalizedDecimalFormat("0.##");

    /**
     * Package-private, so only classes in this package can create the summary; the parent receives
     * the activity, the calibration scan node used as model and the owning component.
     */
    InfoCalibrationBalayageResume(IActivity activity, CalibrationBalayageNode posNode, JComponent componentOwner) {
        super(activity, posNode, componentOwner);
    }

    /**
     * On each node : add a listener to refresh the HTML view when every node will be updated
     */
    @Override
    protected void listen() {
        // Add all listeners
        // electronic sector scan
        BalayageSectorielNode balSectNode = getModel().getBalayageNode().getBalayageSectorielNode();
        // The container node is registered along with each leaf the summary reads, so both a
        // change of the container's value and an edit of a single field are watched. Sector scan
        // nodes are added regardless of which scan kind is active, and the same holds for every
        // other kind below.
        add(balSectNode);
        add(balSectNode.getAngleDebutNode());
        add(balSectNode.getAngleFinNode());
        add(balSectNode.getPasAngulaireNode());
        add(balSectNode.getNbTirNode());
        // Both the standard aperture fields and the custom emission and reception element lists
        // are registered, so the sector aperture row is watched whichever aperture form is edited.
        add(balSectNode.getApertureNode().getStandardApertureNode().getElementCountNode());
        add(balSectNode.getApertureNode().getStandardApertureNode().getFirstElementNode());
        add(balSectNode.getApertureNode().getCustomApertureNode().getEmissionElementsNode());
        add(balSectNode.getApertureNode().getCustomApertureNode().getReceptionElementsNode());
        // The fields of all three focusing variants (depth range, sound path, distance with tilt
        // angle) are registered, matching the three focusing branches rendered for sector and
        // compound scans.
        add(balSectNode.getFocalisationNode().getFocalisationProfondeurNode().getProfondeurDebutNode());
        add(balSectNode.getFocalisationNode().getFocalisationProfondeurNode().getProfondeurFinNode());
        add(balSectNode.getFocalisationNode().getFocalisationParcoursUTNode().getProfondeurTrajetNode());
        add(balSectNode.getFocalisationNode().getFocalisationDistanceNode().getDistanceDebutNode());
        add(balSectNode.getFocalisationNode().getFocalisationDistanceNode().getAngleInclinaisonNode());
        add(balSectNode.getTypeOndeNode());
        // get transducer positionning
        TransducerNode transducerNode = RootNodeUtilities.getRafaleNode(getModel()).getTransducerEmissionNode();
        MapTransducerPositionningNode mapTransducerPositionningNode =
                RootNodeUtilities.getRootNode(getModel(), RafalesNode.class).getMapTransducerPositionningNode();
        TransducerPositionningNode posNode = mapTransducerPositionningNode.getElementNode(transducerNode);
        add(posNode);
        add(posNode.getOffsetNode());
        add(posNode.getOrientationNode());

        // compound scan
        BalayageCompoundNode balCompNode = getModel().getBalayageNode().getBalayageCompoundNode();
        add(balCompNode);
        add(balCompNode.getAngleDebutNode());
        add(balCompNode.getAngleFinNode());
        add(balCompNode.getOuvertureNode());
        add(balCompNode.getPremierElementNode());
        add(balCompNode.getDernierElementNode());
        add(balCompNode.getResolutionNode());
        add(balCompNode.getTypeOndeNode());
        add(balCompNode.getFocalisationNode().getFocalisationProfondeurNode().getProfondeurDebutNode());
        add(balCompNode.getFocalisationNode().getFocalisationProfondeurNode().getProfondeurFinNode());
        add(balCompNode.getFocalisationNode().getFocalisationParcoursUTNode().getProfondeurTrajetNode());
        add(balCompNode.getFocalisationNode().getFocalisationDistanceNode().getDistanceDebutNode());
        add(balCompNode.getFocalisationNode().getFocalisationDistanceNode().getAngleInclinaisonNode());

        // linear scan
        BalayageElectroniqueNode balElecNode = getModel().getBalayageNode().getBalayageElectroniqueNode();
        add(balElecNode);
        add(balElecNode.getAngleNode());
        add(balElecNode.getDernierElementNode());
        add(balElecNode.getNbTirNode());
        add(balElecNode.getOuvertureNode());
        add(balElecNode.getPremierElementNode());
        add(balElecNode.getPasNode());
        add(balElecNode.getProfondeurBENode().getProfondeurNode());
        add(balElecNode.getTypeOndeNode());


        // import Civa
        BalayageImportCivaLawsNode biclNode = getModel().getBalayageNode().getBalayageImportCivaLawsNode();
        add(biclNode);
        add(biclNode.getNbSequenceNode());
        add(biclNode.getNbTirNode());
        add(biclNode.getTypeOndeNode());
        add(biclNode.getPathFileNode());

        // Add TFM
        FTPNode ftpNode =  getModel().getBalayageNode().getFTPNode();
        // Height, width and depth feed the TFM area rows; mode and aperture feed the setup rows.
        add(ftpNode);
        add(ftpNode.getHauteurNode());
        add(ftpNode.getLargeurNode());
        add(ftpNode.getModeNode());
        add(ftpNode.getProfondeurNode());
        add(ftpNode.getApertureNode());
        add(ftpNode.getFirstElementNode());

        //add sabot
        add(DefaultContext.getGlobalContext().getCurrentTransducerNode().getSabotNode());

    }

    /**
     * Entry point used by the parent to fill the summary body. It wraps the buffer and the length
     * limit in an HTMLInfoBuilder, then lets makePresentation append everything; maxLength is used
     * only by the builder.
     */
    @Override
    protected void createBodyResume(StringBuffer sb, CalibrationBalayage model, int maxLength) {
        HTMLInfoBuilder builder = new HTMLInfoBuilder(sb, maxLength);
        makePresentation(model, builder);
    }

    /**
     * Transducer list of the preparation step, taken from the global context; it is read only to
     * resolve the salvo name in the heading.
     */
    private TransducersNode getTransducersNode(){
        return DefaultContext.getGlobalContext().getImpactNode().getPrepVerifNode().getTransducersNode();
    }
    /**
     * Positioning node of the current salvo as held by the global context. It is used only for the
     * tee-weld inspection face row, while offset and orientation are read from the map lookup in
     * each presentation method.
     */
    private TransducerPositionningNode getTransducerPositionningNode(){
        return DefaultContext.getGlobalContext().getCurrentRafaleTransducerPositionningNode();
    }

    /**
     * Add presentation blocks id necessary
     *
     * @param pojo the model
     */
    private void makePresentationTFM(CalibrationBalayage pojo, HTMLInfoBuilder builder) {
        // As in listen, the emitting transducer of the salvo is the key into the positioning map;
        // here the map is reached through the global context's calibration node rather than from
        // the model.
        TransducerNode transducerNode = DefaultContext.getGlobalContext().getCurrentRafaleNode().getTransducerEmissionNode();
        TransducerPositionningNode transducerPositionningNode = DefaultContext.getGlobalContext().getImpactNode().getCalibrationNode()
                .getRafalesNode().getMapTransducerPositionningNode().getElementNode(transducerNode);

        // Distance unit and distance format are read from the preferences on each render, unlike
        // the static formatter, so a preference change is picked up at the next refresh.
        final EnumUnit unit = getFacade().getPreferencesNode().getDistanceUnitNode().getValue();
        final DecimalFormat distanceDF = getFacade().getPreferencesNode().getDecimalFormatNode(2, 3).getValue();

        PieceTeeWeldNode pTeeWeldNode = DefaultContext.getGlobalContext().getImpactNode()
                .getPrepVerifNode().getPieceNode().getPieceParametriqueNode().getGeometrieNode().getPieceTeeWeldNode();
        // A tee-weld part is detected by a non-null value on the geometry's tee-weld node; only
        // then is the inspection face row added to the probe table.
        boolean isPieceTeeWeld = pTeeWeldNode.getValue() != null;
        // The matrix element layout of the emitting transducer decides whether the skew row
        // appears in the area table.
        boolean isTransducerMatriciel = ImpactTools.isDecoupageMatriciel(DefaultContext.getGlobalContext().getCurrentRafaleNode().getValue().getTransducerEmission());


        // The cast relies on the instanceof FTP test in makePresentation, which is the only caller
        // of this method.
        FTP ftp = (FTP) pojo.getBalayage();
        //TFM
        builder.addPIVText(resourceBundle.getString(LocalizedResources.Specific.Settings.FocalLaws.Summary.LBL_TFM_SETUP));
        //
        builder.startTable(true);
        builder.addFullRow(resourceBundle.getString(LocalizedResources.Specific.Settings.FocalLaws.Summary.LBL_TFM_MODE),
                FTPTools.getTextMode(ftp, false));

        // A sectorial emission sweep takes precedence and shows the sectorial label whatever the
        // boost flag; otherwise the flag picks fast (enabled) or standard.
        builder.addFullRow(resourceBundle.getString(LocalizedResources.Specific.Settings.FocalLaws.Summary.LBL_TFM_BOOST_MODE),
                resourceBundle.getString((ftp.getEmissionSweep() instanceof SectorialSweep ? LocalizedResources.Specific.Settings.FocalLaws.Interior.TFM.SECTORIAL :
                        ftp.isBoostEnabled() ? LocalizedResources.Specific.Settings.FocalLaws.Interior.TFM.Options.BTN_TFM_MODE_FAST :
                                LocalizedResources.Specific.Settings.FocalLaws.Interior.TFM.Options.BTN_TFM_MODE_STANDARD)));


        // Aperture uses the static formatter, so a value of 16 prints as "16" followed by the
        // localized elements unit.
        builder.addFullRow(resourceBundle.getString(LocalizedResources.Specific.Settings.FocalLaws.Interior.SectorScan.LBL_APERTURE),
                formatter.format(ftp.getAperture()) + " " +
                        CVUnitStringUtilities.createLocalizedElmtsUnit().getValue());

        builder.finishTable();

        //Area
        builder.addPIVText(resourceBundle.getString(LocalizedResources.Specific.Settings.FocalLaws.Summary.LBL_TFM_AREA));

        builder.startTable(true);
        // Zone is written as width x height, each value converted forward by MmInchConverter and
        // formatted separately, with a single unit label at the end.
        builder.addFullRow(resourceBundle.getString(LocalizedResources.Specific.Settings.FocalLaws.Summary.LBL_TFM_ZONE),
                distanceDF.format(MmInchConverter.get().convertForward(ftp.getLargeur())) + " x " +
                        distanceDF.format(MmInchConverter.get().convertForward(ftp.getHauteur())) + " " +
                        CVUnitStringUtilities.createLocalizedUnit(unit).getValue());

        builder.addFullRow(resourceBundle.getString(LocalizedResources.Specific.Settings.FocalLaws.Summary.LBL_TFM_DEPTH),
                distanceDF.format(MmInchConverter.get().convertForward(ftp.getProfondeur())) + " " +
                        CVUnitStringUtilities.createLocalizedUnit(unit).getValue());

        // Resolution keeps at most one decimal, so 12.34 prints as "12.3". Its unit follows the
        // converter's inch or metric system rather than the distance unit preference, giving
        // points per inch or points per millimetre.
        DecimalFormat resolutionDF = GekkoUtil.getApplication().getLangManager().createLocalizedDecimalFormat( "0.#");
        EnumUnit resolutionUnit = AMmInchConverter.isInchSystem() ? EnumUnit.POINT_PER_INCH : EnumUnit.POINT_PER_MILIMETER;
        // Resolution is derived in three steps: FTPTools computes the zone step from the TFM
        // settings and their info block, turns that step into a zone resolution, and
        // PointPerInchConverter converts it forward to the display system.
        builder.addFullRow(resourceBundle.getString(LocalizedResources.Specific.Settings.FocalLaws.Summary.LBL_TFM_RESOLUTION),
                resolutionDF.format(PointPerInchConverter.get().convertForward(
                        FTPTools.computeZoneResolution(FTPTools.computeZoneStep(ftp, ftp.getFtpInfo())))) + " " +
                        CVUnitStringUtilities.createLocalizedUnit(resolutionUnit).getValue());

        if (isTransducerMatriciel) {
            builder.addFullRow(resourceBundle.getString(LocalizedResources.Specific.Settings.FocalLaws.Interior.SectorScan.LBL_SKEW),
                    formatter.format(ftp.getSkewAngle()) + " " +
                            CVUnitStringUtilities.createLocalizedUnit(EnumUnit.DEGREE).getValue());
        }

        // The null check comes first, so a TFM without grid verification skips the row instead of
        // calling isCalibrated on null; an uncalibrated grid also adds nothing.
        if ((ftp.getGridVerification() != null) && ftp.getGridVerification().isCalibrated()) {
            builder.addFullRowWithCalibration(resourceBundle.getString(LocalizedResources.Specific.Settings.FocalLaws.Interior.BTN_GRID_VERIFICATION),
                    "", true, " " + resourceBundle.getString(LocalizedResources.General.LBL_CALIBRATED));
        }

        builder.finishTable();

        //Probe

        builder.addPIVText(resourceBundle.getString(LocalizedResources.Specific.Settings.FocalLaws.Summary.LBL_TFM_PROBE));

        // This probe table repeats the offset and orientation rows that makePresentation shows for
        // the other scan kinds, placed here after the TFM tables instead of before them.
        builder.startTable(true);
        //offset
        builder.addFullRow(resourceBundle.getString(LocalizedResources.Specific.Settings.FocalLaws.Summary.LBL_OFFSET),
                distanceDF.format(MmInchConverter.get().
                        convertForward(transducerPositionningNode.getOffsetNode().getValue())) + " " +
                        CVUnitStringUtilities.createLocalizedUnit(unit).getValue());

        //Orientation
        builder.addFullRow(resourceBundle.getString(LocalizedResources.Specific.Settings.FocalLaws.Summary.LBL_ORIENTATION),
                formatter.format(transducerPositionningNode.getOrientationNode().getValue()) + " " +
                        CVUnitStringUtilities.createLocalizedUnit(EnumUnit.DEGREE).getValue());

        // The inspection face value is mapped to a bundle key by CVLangUtils and then localized;
        // it is read from the current salvo's positioning node, not from the map lookup used for
        // offset and orientation.
        if (isPieceTeeWeld) {
            builder.addFullRow(resourceBundle.getString(LocalizedResources.Specific.Equipment.Specimen.Interior.Geometry.PieceTeeWeld.LBL_INSPECTION_FACE),
                    resourceBundle.getString(CVLangUtils.getBundleKey(getTransducerPositionningNode().
                            getEnumInspectionFaceNode().getValue())));
        }
        // Every startTable in this method is closed by a matching finishTable before the next
        // heading is added.
        builder.finishTable();
    }



    /**
     * Add presentation blocks id necessary
     *
     * @param pojo the model
     */
    private void makePresentation(CalibrationBalayage pojo, HTMLInfoBuilder builder) {
        // TFM has its own complete layout and nothing else is added after it. Any other scan kind
        // gets the common heading and probe table, then one block chosen by the instanceof chain
        // below; a scan type matched by none of them gets only the common part.
        if (pojo.getBalayage() instanceof FTP) {
            makePresentationTFM(pojo, builder);
        }
        else {
        // Same positioning lookup as in makePresentationTFM: the emitting transducer keys the map
        // reached through the calibration node.
        TransducerNode transducerNode = DefaultContext.getGlobalContext().getCurrentRafaleNode().getTransducerEmissionNode();
        TransducerPositionningNode transducerPositionningNode = DefaultContext.getGlobalContext().getImpactNode().getCalibrationNode()
                .getRafalesNode().getMapTransducerPositionningNode().getElementNode(transducerNode);

        final EnumUnit unit = getFacade().getPreferencesNode().getDistanceUnitNode().getValue();
        final DecimalFormat distanceDF = getFacade().getPreferencesNode().getDecimalFormatNode(2, 3).getValue();
        TransducersNode transducersList = getTransducersNode();
        PieceTeeWeldNode pTeeWeldNode = DefaultContext.getGlobalContext().getImpactNode().getPrepVerifNode().getPieceNode().getPieceParametriqueNode().getGeometrieNode().getPieceTeeWeldNode();
        boolean isPieceTeeWeld = pTeeWeldNode.getValue() != null;

        // The heading is the salvo name built from the current salvo, its emitting transducer, the
        // full salvo list and the transducer list.
        builder.addPIVText(CVModelUtilities.getSalvoName(DefaultContext.getGlobalContext().getCurrentRafaleNode().getValue(),
                DefaultContext.getGlobalContext().getCurrentRafaleNode()
                .getValue().getTransducerEmission(), DefaultContext.getGlobalContext().getImpactNode().getCalibrationNode().getRafalesNode().getListRafaleNode(),
                transducersList.getListTransducerNode()).getValue());

        // Probe table with offset, orientation and, for a tee-weld part, the inspection face; it
        // is closed before any scan block starts.
        builder.startTable(true);

        //offset
        builder.addFullRow(resourceBundle.getString(LocalizedResources.Specific.Settings.FocalLaws.Summary.LBL_OFFSET),
                distanceDF.format(MmInchConverter.get().
                        convertForward(transducerPositionningNode.getOffsetNode().getValue())) + " " +
                        CVUnitStringUtilities.createLocalizedUnit(unit).getValue());

        //Orientation
        builder.addFullRow(resourceBundle.getString(LocalizedResources.Specific.Settings.FocalLaws.Summary.LBL_ORIENTATION),
                formatter.format(transducerPositionningNode.getOrientationNode().getValue()) + " " +
                        CVUnitStringUtilities.createLocalizedUnit(EnumUnit.DEGREE).getValue());

        if(isPieceTeeWeld){
            builder.addFullRow(resourceBundle.getString(LocalizedResources.Specific.Equipment.Specimen.Interior.Geometry.PieceTeeWeld.LBL_INSPECTION_FACE),
                    resourceBundle.getString(CVLangUtils.getBundleKey(getTransducerPositionningNode().getEnumInspectionFaceNode().getValue())));
        }

        builder.finishTable();

        // Computed here but read only by the sector scan branch, where it decides whether the skew
        // row is added.
        boolean isTransducerMatriciel = ImpactTools.isDecoupageMatriciel(DefaultContext.getGlobalContext().getCurrentRafaleNode().getValue().getTransducerEmission());

        // Chaine les blocs en fct du mode
        if (pojo.getBalayage() instanceof BalayageElectronique) {
            // The linear aperture is concatenated as is, without the static formatter, then
            // followed by the localized elements unit.
            BalayageElectronique bal = (BalayageElectronique) pojo.getBalayage();
            builder.addPIVText(resourceBundle.getString(LocalizedResources.Specific.Settings.FocalLaws.Summary.LBL_LINEAR_SCAN));

            builder.startTable(true);

            builder.addFullRow(resourceBundle.getString(LocalizedResources.Specific.Settings.FocalLaws.Summary.LBL_APERTURE),
                    bal.getOuverture() + " "
                            + CVUnitStringUtilities.createLocalizedElementsUnit().getValue());
            builder.addFullRow(resourceBundle.getString(LocalizedResources.Specific.Settings.FocalLaws.Summary.LBL_ANGLE),
                    formatter.format(bal.getAngle()) + " "
                            + CVUnitStringUtilities.createLocalizedUnit(EnumUnit.DEGREE).getValue());

           // The focal row appears only when a linear focal depth is set; the depth is converted
           // to the display unit and appended straight after the localized focal-depth label.
           if (bal.getProfondeurBE() != null) {
                  String focalBEValue = resourceBundle.getString(LocalizedResources.Specific.Settings.FocalLaws.Interior.SectorScan.Options.LBL_FOCAL_DEPTH) +
                        distanceDF.format(MmInchConverter.get().
                                convertForward(bal.getProfondeurBE().getProfondeur())) + " "
                        + CVUnitStringUtilities.createLocalizedUnit(unit).getValue();

               String focalValue = bal.getProfondeurBE() != null ? focalBEValue :
                       resourceBundle.getString(LocalizedResources.Specific.Settings.AmplitudeCalibration.Interior.Mono.LBL_WITHOUT_DAC);
               builder.addFullRow(resourceBundle.getString(LocalizedResources.Specific.Settings.FocalLaws.Interior.SectorScan.Options.LBL_FOCAL_TITLE), focalValue);

            }
            builder.finishTable();
        } else if (pojo.getBalayage() instanceof BalayageImportCivaLaws) {
            BalayageImportCivaLaws bal = (BalayageImportCivaLaws) pojo.getBalayage();

            builder.addPIVText(resourceBundle.getString(LocalizedResources.Specific.Settings.FocalLaws.Summary.LBL_SCAN_CIVA_IMPORT));

            builder.startTable(true);
            // Only the file name of the imported law path is shown, so "/data/laws/set.txt"
            // displays as "set.txt"; new File throws NullPointerException if the path is null.
            File file = new File(bal.getPathfile());

            builder.addFullRow(resourceBundle.getString(LocalizedResources.Specific.Settings.FocalLaws.Summary.LBL_SOURCE_PATH),
                    file.getName());

            builder.finishTable();

        } else if (pojo.getBalayage() instanceof BalayageSectoriel) {
            BalayageSectoriel bal = (BalayageSectoriel) pojo.getBalayage();

            builder.addPIVText(resourceBundle.getString(LocalizedResources.Specific.Settings.FocalLaws.Summary.LBL_SECTOR_SCAN));
            builder.startTable(true);

            // The aperture is computed by ImpactTools.getTrueAperture from the sector scan instead
            // of being read from a single field.
            builder.addFullRow(resourceBundle.getString(LocalizedResources.Specific.Settings.FocalLaws.Summary.LBL_APERTURE),
                    ImpactTools.getTrueAperture(bal) + " "
                            + CVUnitStringUtilities.createLocalizedElementsUnit().getValue());
            builder.addFullRow(resourceBundle.getString(LocalizedResources.Specific.Settings.FocalLaws.Summary.LBL_ANGLE),
                    "[ " + formatter.format(bal.getAngleDebut()) + " - " + formatter.format(bal.getAngleFin()) + " ] deg");

            // The focal row is built cell by cell: bordered row, header, separator, one
            // right-aligned value, then addEndRow; that order must be kept so the row is closed
            // before finishTable.
            builder.addRowWithBorder();
            builder.addColumnHeader(resourceBundle.getString(LocalizedResources.Specific.Settings.FocalLaws.Interior.SectorScan.Options.LBL_FOCAL_TITLE));
            builder.addColumnSeparator();

            // Exactly one focal variant is rendered. A null focalisation fails every instanceof
            // test and falls through to the LBL_WITHOUT_DAC text.
            if (bal.getFocalisation() != null && bal.getFocalisation() instanceof FocalisationProfondeur) {
                FocalisationProfondeur profondeurBS = (FocalisationProfondeur) bal.getFocalisation();
                // Both ends of the depth range are converted separately, giving "[ start - end ]"
                // followed by one unit label.
                builder.addColumnRight(resourceBundle.getString(LocalizedResources.Specific.Settings.FocalLaws.Interior.SectorScan.Options.LBL_FOCAL_DEPTH) +
                        " [ " + distanceDF.format(MmInchConverter.get().
                        convertForward(profondeurBS.getProfondeurDebut())) + " - "
                        + distanceDF.format(MmInchConverter.get().
                        convertForward(profondeurBS.getProfondeurFin())) + " ] "
                        + CVUnitStringUtilities.createLocalizedUnit(unit).getValue());

            } else if (bal.getFocalisation() != null && bal.getFocalisation() instanceof FocalisationParcoursUT) {
                FocalisationParcoursUT profondeurBS = (FocalisationParcoursUT) bal.getFocalisation();
                builder.addColumnRight(resourceBundle.getString(LocalizedResources.Specific.Settings.FocalLaws.Interior.SectorScan.Options.LBL_FOCAL_SOUNDPATH) +
                        " [ " + distanceDF.format(MmInchConverter.get().
                        convertForward(profondeurBS.getProfondeurTrajet())) + " " +
                        CVUnitStringUtilities.createLocalizedUnit(unit).getValue() + " ] ");
            } else if (bal.getFocalisation() != null && bal.getFocalisation() instanceof FocalisationDistance) {
                FocalisationDistance profondeurBS = (FocalisationDistance) bal.getFocalisation();
                // The start distance is converted to the display unit, while the tilt angle is not
                // converted and is labelled deg after a semicolon.
                builder.addColumnRight(resourceBundle.getString(LocalizedResources.Specific.Settings.FocalLaws.Interior.SectorScan.Options.LBL_FOCAL_DISTANCE) +
                        " " + distanceDF.format(MmInchConverter.get().
                        convertForward(profondeurBS.getDistanceDebut()))
                        + CVUnitStringUtilities.createLocalizedUnit(unit).getValue() + " ; "
                        + distanceDF.format(profondeurBS.getAngleInclinaison()) + " deg");
            } else {
                builder.addColumnRight(resourceBundle.getString(LocalizedResources.Specific.Settings.AmplitudeCalibration.Interior.Mono.LBL_WITHOUT_DAC));
            }

            builder.addEndRow();

            // The skew row is added only for a matrix transducer and follows the same cell order
            // as the focal row; a null desorientation shows the LBL_WITHOUT_DAC text.
            if (isTransducerMatriciel) {
                builder.addRowWithBorder();
                builder.addColumnHeader(resourceBundle.getString(LocalizedResources.Specific.Settings.FocalLaws.Interior.SectorScan.Options.LBL_SKEW));
                builder.addColumnSeparator();
                if (bal.getDesorientation() != null) {
                    // Start and end angles use the static formatter, so -10 and 10 render as "[
                    // -10deg - 10deg ] ".
                    builder.addColumnRight("[ " + formatter.format(bal.getDesorientation().getAngleDebut()) + "deg - " +
                            formatter.format(bal.getDesorientation().getAngleFin()) + "deg ] ");
                } else {
                    builder.addColumnRight(resourceBundle.getString(LocalizedResources.Specific.Settings.AmplitudeCalibration.Interior.Mono.LBL_WITHOUT_DAC));
                }
                builder.addEndRow();
            }

            builder.finishTable();
        } else if (pojo.getBalayage() instanceof BalayageCompound) {
            // The compound block shows aperture, angle range and shot count, then a focal row
            // built like the sector one, with no skew row.
            BalayageCompound bal = (BalayageCompound) pojo.getBalayage();
            builder.addPIVText(resourceBundle.getString(LocalizedResources.Specific.Settings.FocalLaws.Summary.LBL_COMPOUND_SCAN));
            builder.startTable(true);

            builder.addFullRow(resourceBundle.getString(LocalizedResources.Specific.Settings.FocalLaws.Summary.LBL_APERTURE),
                    (bal.getOuverture()) + " "
                            + CVUnitStringUtilities.createLocalizedElementsUnit().getValue());
            builder.addFullRow(resourceBundle.getString(LocalizedResources.Specific.Settings.FocalLaws.Summary.LBL_ANGLE),
                    "[ " + formatter.format(bal.getAngleDebut()) + " - " + formatter.format(bal.getAngleFin()) + " ] deg");

            // The shot count is computed by ImpactTools.computeNbTirs from the compound scan
            // rather than read from a field, then formatted with the static formatter.
            builder.addFullRow(resourceBundle.getString(LocalizedResources.Specific.Settings.FocalLaws.Summary.LBL_SHOT_COUNT),
                    formatter.format(ImpactTools.computeNbTirs(bal)));

            // Same cell sequence as the sector focal row: border, header, separator, value, end
            // row.
            builder.addRowWithBorder();
            builder.addColumnHeader(resourceBundle.getString(LocalizedResources.Specific.Settings.FocalLaws.Interior.SectorScan.Options.LBL_FOCAL_TITLE));
            builder.addColumnSeparator();

            // As in the sector branch, a null focalisation falls through every test to the
            // LBL_WITHOUT_DAC text.
            if (bal.getFocalisation() != null && bal.getFocalisation() instanceof FocalisationProfondeur) {
                FocalisationProfondeur profondeurBS = (FocalisationProfondeur) bal.getFocalisation();
                builder.addColumnRight(resourceBundle.getString(LocalizedResources.Specific.Settings.FocalLaws.Interior.SectorScan.Options.LBL_FOCAL_DEPTH) +
                        " [ " + distanceDF.format(MmInchConverter.get().
                        convertForward(profondeurBS.getProfondeurDebut())) + " - "
                        + distanceDF.format(MmInchConverter.get().
                        convertForward(profondeurBS.getProfondeurFin())) + " ] "
                        + CVUnitStringUtilities.createLocalizedUnit(unit).getValue());

            } else if (bal.getFocalisation() != null && bal.getFocalisation() instanceof FocalisationParcoursUT) {
                FocalisationParcoursUT profondeurBS = (FocalisationParcoursUT) bal.getFocalisation();
                builder.addColumnRight(resourceBundle.getString(LocalizedResources.Specific.Settings.FocalLaws.Interior.SectorScan.Options.LBL_FOCAL_SOUNDPATH) +
                        " [ " + distanceDF.format(MmInchConverter.get().
                        convertForward(profondeurBS.getProfondeurTrajet())) + " " +
                        CVUnitStringUtilities.createLocalizedUnit(unit).getValue() + " ] ");
            } else if (bal.getFocalisation() != null && bal.getFocalisation() instanceof FocalisationDistance) {
                FocalisationDistance profondeurBS = (FocalisationDistance) bal.getFocalisation();
                builder.addColumnRight(resourceBundle.getString(LocalizedResources.Specific.Settings.FocalLaws.Interior.SectorScan.Options.LBL_FOCAL_DISTANCE) +
                        " " + distanceDF.format(MmInchConverter.get().
                        convertForward(profondeurBS.getDistanceDebut()))
                        + CVUnitStringUtilities.createLocalizedUnit(unit).getValue() + " ; "
                        + distanceDF.format(profondeurBS.getAngleInclinaison()) + " deg");
            } else {
                builder.addColumnRight(resourceBundle.getString(LocalizedResources.Specific.Settings.AmplitudeCalibration.Interior.Mono.LBL_WITHOUT_DAC));
            }
            builder.addEndRow();
            builder.finishTable();
        }
    }
    }
}
