/*
 * Reads version "1.1" capture indications from an inspection data file and rebuilds them as live
 * indications in the indication manager; saving is not supported. load reads the indications XML
 * entry and resets each saved indication. It rewrites the ROI quantities to the axis scheme of a
 * current view, choosing one of three static transforms from the ROI's stored type. It then builds
 * each indication through a factory and restores its peak result. After that pass, it copies every
 * image named by any indication the manager holds into the screenshot repository. Each transform
 * mutates the Indication in place: it resolves the view context from the source id, picks a
 * ViewType matching the stored EIbstTypeView, maps every stored axis to a cursor dimension, and
 * replaces the quantity list.
 */
package fr.pelnenia.impact.presenter.controle.relecture.indications.persistence;

import fr.pelnenia.civavisu.core.roi.data.IQtyContext;
import fr.pelnenia.civavisu.src.ibst.IIBSTSrc;
import fr.pelnenia.civavisu.us.ibst.data.axis.EIbstAxis;
import fr.pelnenia.civavisu.us.ibst.roi.session.IIbstRoiContext;
import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.node.model.EnumInspectionFaceNode;
import fr.pelnenia.impact.core.node.model.EnumOrientationNode;
import fr.pelnenia.impact.core.node.model.GeometrieNode;
import fr.pelnenia.impact.core.node.model.PieceParametriqueNode;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.core.utils.io.IInspectionImpactDataFile;
import fr.pelnenia.impact.core.utils.io.ImpactIOUtils;
import fr.pelnenia.impact.imagerie.ibst.IIbstViewContextImpact;
import fr.pelnenia.impact.imagerie.vue.common.ViewType;
import fr.pelnenia.impact.presenter.controle.relecture.EnumDimension;
import fr.pelnenia.impact.presenter.controle.relecture.indications.CaptureGeneratorRestaurationId;
import fr.pelnenia.impact.presenter.controle.relecture.indications.CaptureIndicationFactory;
import fr.pelnenia.impact.presenter.controle.relecture.indications.CaptureIndicationTools;
import fr.pelnenia.impact.presenter.controle.relecture.indications.CaptureIndicationTypeUtil;
import fr.pelnenia.impact.presenter.controle.relecture.indications.ICaptureIndication;
import fr.pelnenia.impact.presenter.controle.relecture.indications.ICaptureIndicationManager;
import fr.pelnenia.impact.presenter.controle.relecture.operators.CaptureOperatorsFactory;
import fr.pelnenia.impact.presenter.controle.relecture.operators.peak.CapturePeakMeasureOperatorUtil;
import fr.pelnenia.impact.presenter.controle.relecture.roi.CaptureRoiFactory;
import fr.pelnenia.impact.uimodel.EnumControlType;
import fr.pelnenia.impact.uimodel.EnumInspectionFace;
import fr.pelnenia.impact.uimodel.Indication;
import fr.pelnenia.impact.uimodel.Indications;
import fr.pelnenia.impact.uimodel.RoiQuantity;
import fr.pelnenia.impact.uimodel.RoiRectInstance;
import fr.pelnenia.impact.util.ImpactTools;
import fr.pelnenia.impact.util.ModelImpactFileHelper;
import fr.pelnenia.visudck.us.ibst.ui.EIbstTypeView;
import fr.privenex.impact.roi.CaptureRoiIdentification;
import fr.privenex.impact.roi.ICaptureAxisContext;
import fr.privenex.impact.roi.ICaptureRoiIdentifiant;
import fr.m2m.resources.IEntry;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public final class CaptureSaveLoadIndicationV1 extends ACaptureSaveLoad implements ICaptureSaveLoadIndications {
    /**
     * Format version string handed to the base class through the constructor.
     */
    private static final String VERSION = "1.1";

    public CaptureSaveLoadIndicationV1(final ICaptureIndicationManager indicationManager) {
        super(VERSION, indicationManager);
    }

    @Override
    public void save(final IInspectionImpactDataFile impactDataFile) throws IOException {
        // Always throws UnsupportedOperationException, so this class can only read files of its
        // version and never write them.
        throw new UnsupportedOperationException();
    }

    @Override
    public void load(final IInspectionImpactDataFile impactDataFile) throws IOException {

        // When the data file has no indications entry, the method returns before creating any
        // factory, leaving the manager unchanged.
        final IEntry indicationXmlEntry = impactDataFile.getCaptureIndicationXmlEntry();
        if (!indicationXmlEntry.exists()) {
            return;
        }

        // Unmarshals the whole XML entry into the Indications model, whose list is then walked and
        // edited in place.
        final Indications indications = ModelImpactFileHelper.getSingleton().load(Indications.class, indicationXmlEntry);

        // The restoration id generator and both factories are created once per load and shared by
        // every indication in the loop below.
        final CaptureGeneratorRestaurationId restaurationId = new CaptureGeneratorRestaurationId();
        final CaptureIndicationFactory captureIndicationFactory = new CaptureIndicationFactory(getIndicationManager(), new CaptureOperatorsFactory(), restaurationId);
        final CaptureRoiFactory roiFactory = new CaptureRoiFactory(getIndicationManager());
        for (final Indication savingIndication : indications.getIndication()) {

            // on met à jour les indications chargées
            savingIndication.setSelected(false);
            // Each loaded indication starts unselected, and its tag is replaced by whatever
            // getThisOrExistingTag returns for the stored tag.
            savingIndication.setTag(CaptureIndicationTypeUtil.getThisOrExistingTag(savingIndication.getTag()));

            // on convertit la ROI selon son type d'origine
            final IIbstRoiContext.ERoiType roiType = IIbstRoiContext.ERoiType.valueOf(savingIndication.getRoiDefinition().getRoiType());
            if (roiType == IIbstRoiContext.ERoiType.FromIndexed) {
                transformIndicationToIndex(getIndicationManager(), savingIndication);
            } else if (roiType == IIbstRoiContext.ERoiType.FromTrue) {
                transformIndicationToVrai(getIndicationManager(), savingIndication);
            } else if (roiType == IIbstRoiContext.ERoiType.FromSpecimen) {
                // A false result means no view type could be found for the stored view. The load
                // then stops with an unchecked exception carrying no message, and later
                // indications are not processed.
                final boolean ret = transformIndicationToSpecimen(getIndicationManager(), savingIndication);
                if (!ret) {
                    throw new RuntimeException();
                }
            }

            // An indication saved without an identifier gets a random UUID, so the factory always
            // receives a non-null id.
            if (savingIndication.getIdentifiant() == null) {
                savingIndication.setIdentifiant(UUID.randomUUID().toString());
            }

            // The indication must be built before its peak result is restored, since the restore
            // call takes the built indication.
            final ICaptureIndication cIndic = captureIndicationFactory.buildIndication(savingIndication, roiFactory);
            CapturePeakMeasureOperatorUtil.restoreOpPeakResult(cIndic, savingIndication.getOperatorPeakResult());
        }

        // Image copying is a second pass that runs after all indications are built. It walks every
        // indication the manager holds, not only the ones loaded from this file.
        final ICaptureIndicationManager indicationManager = getIndicationManager();
        for (final ICaptureIndication captureIndication : indicationManager.getIndications()) {
            for (final String img : captureIndication.getImages()) {
                try {
                    // Images whose entry is absent from the data file are skipped silently. The
                    // target path is checked by resolveInFolder before any bytes are copied.
                    final IEntry indicationImgEntry = impactDataFile.getCaptureIndicationImageEntry(img);
                    if (indicationImgEntry.exists()) {
                        ImpactIOUtils.copyStream(indicationImgEntry, resolveInFolder(GekkoUtil.getApplication().getAppProperties().getScreenshotRepository().getExternalPath(), img));
                    }
                } catch (final IOException e) {
                    // Any IOException, including the invalid-name rejection from resolveInFolder,
                    // is rethrown unchecked and stops copying at the first failing image.
                    throw new RuntimeException(e);
                }
            }
        }
    }

    /**
     * Builds folder/name and refuses names that escape the folder once resolved. With folder
     * "/shots", the name "a.png" resolves to "/shots/a.png" and is accepted. The name "../x.png"
     * resolves to "/x.png" and throws. Path.startsWith compares whole name elements, so
     * "/shots2/a.png" does not count as inside "/shots". The returned File is the uncanonicalized
     * target.
     */
    private static File resolveInFolder(final String folder, final String name) throws IOException {
        final File target = new File(folder + File.separator + name);
        // getCanonicalFile drops the trailing separator, so the base compares cleanly against the
        // canonical target path.
        final File base = new File(folder + File.separator).getCanonicalFile();
        if (!target.getCanonicalFile().toPath().startsWith(base.toPath())) {
            throw new IOException("Invalid image name: " + name);
        }
        return target;
    }

    /**
     * Converts a ROI saved in indexed coordinates to the current view's cursor dimensions. The
     * cast throws ClassCastException if the source's view context is not an
     * IIbstViewContextImpact. The salvo looked up here is the indication's own saved salvo id.
     */
    public static void transformIndicationToIndex(final ICaptureIndicationManager manager, Indication savingIndication) {
        final IIbstViewContextImpact contextImpact = (IIbstViewContextImpact) manager.getViewContextToSourceUniqueIdAccessor().getViewContext(savingIndication.getSourceNameId());
        EIbstTypeView typeView = EIbstTypeView.valueOf(savingIndication.getRoiDefinition().getRoiTypeView());

        final RafaleNode rafaleNode = CaptureIndicationTools.getRafaleNode(savingIndication.getSalvoId());
        final boolean isTofdMode = ImpactTools.isTOFDMode(rafaleNode.getValue());

        // en mode TOFD, la vue en tir passe en temps : on recalcule le rectangle à partir de l'axe temps
        if (isTofdMode && (typeView == EIbstTypeView.BalMecTirScanAllF)) {
            typeView = EIbstTypeView.BalMecTpsScanAllF;
            final RoiRectInstance recInstance = savingIndication.getRoiDefinition().getRoiRectInstance();
            final List<RoiQuantity> roiQuantities = savingIndication.getRoiDefinition().getRoiQuantities().getRoiQuantity();
            for (RoiQuantity quantity : roiQuantities) {
                EIbstAxis axis = EIbstAxis.valueOf(quantity.getKey());
                if (axis == EIbstAxis.Time) {
                    double heigth = Math.abs(quantity.getIntervalMax() - quantity.getIntervalMin());
                    double halfHeigth = heigth / 2.;
                    recInstance.setHalfHeight(halfHeigth);
                    recInstance.setPosCenterY(quantity.getIntervalMin() + halfHeigth);
                    recInstance.setPosOriginY(quantity.getIntervalMin() + halfHeigth);
                }
            }
        }

        // Linear search for the first ViewType whose toCivaType equals the stored view. If none
        // matches, viewType stays null and the name() call below throws a NullPointerException.
        ViewType viewType = null;
        for (ViewType v : ViewType.values()) {
            if (v.toCivaType() == typeView) {
                viewType = v;
                break;
            }
        }


        final IIBSTSrc src = contextImpact.getSourceNode().getInstance();

        boolean multiSkew = false;
        boolean modeTir = true;

        // multiSkew holds when the source has more than one sequence and more than one shot.
        // modeTir holds exactly when there is at most one sequence. For example, 3 sequences with
        // 1 shot give multiSkew false and modeTir false. getNbSequence and getNbTir can be
        // interrupted, which is rethrown unchecked.
        try {
            if ((src.getNbSequence() > 1) && (src.getNbTir() > 1)) {
                multiSkew = true;
            }
            if (src.getNbSequence() > 1) {
                modeTir = false;
            } else {
                modeTir = true;
            }
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }

        // on met à jour les axes des quantités (gestion multiskew!)
        savingIndication.setSkewId(0);
        savingIndication.getRoiDefinition().setRoiTypeView(viewType.name());
        // The identifier for the target view supplies the X and Y cursor types and the extensible
        // and fixed cursor lists used to classify each quantity below.
        final ICaptureRoiIdentifiant captureRoiIdentifiant = CaptureRoiIdentification.build(contextImpact, viewType);
        List<RoiQuantity> newRoiQuantities = new ArrayList<>();
        final List<RoiQuantity> roiQuantities = savingIndication.getRoiDefinition().getRoiQuantities().getRoiQuantity();
        for (RoiQuantity quantity : roiQuantities) {
            EIbstAxis axis = EIbstAxis.valueOf(quantity.getKey());
            EnumDimension cursorType = null;
            // The value set under multiSkew is always overwritten by the modeTir test that
            // follows. A Tir axis therefore becomes Shot with one sequence and Channel otherwise.
            if (axis == EIbstAxis.Tir) {
                if (multiSkew) {
                    cursorType = EnumDimension.Shot;
                }
                if (modeTir) {
                    cursorType = EnumDimension.Shot;
                } else {
                    cursorType = EnumDimension.Channel;
                }
            } else if (axis == EIbstAxis.BalElec) {
                // Here multiSkew only has the lasting effect of taking the skew id from the cursor
                // position, truncated to int (2.0 gives 2). The cursor type is then decided by
                // modeTir alone: Channel with one sequence, Shot otherwise.
                if (multiSkew) {
                    savingIndication.setSkewId((int) quantity.getPosCursor());
                    cursorType = EnumDimension.Channel;
                }
                if (modeTir) {
                    cursorType = EnumDimension.Channel;
                } else {
                    cursorType = EnumDimension.Shot;
                }
            } else {
                // All other axes go through transform, which throws UnsupportedOperationException
                // for any axis it does not map.
                cursorType = transform(axis);
            }

            // Tests run in a fixed order: Y type, X type, extensible list, fixed list. A dimension
            // matching none of them is dropped from the ROI. Interval bounds and cursor position
            // are copied unchanged, while the key becomes the dimension name and the status
            // becomes the matching TypeInterval name.
            if (cursorType == captureRoiIdentifiant.getCursorYType()) {
                RoiQuantity roiQuantity = new RoiQuantity();
                roiQuantity.setActivity(true);
                roiQuantity.setIntervalValid(true);
                roiQuantity.setIntervalMax(quantity.getIntervalMax());
                roiQuantity.setIntervalMin(quantity.getIntervalMin());
                roiQuantity.setKey(cursorType.name());
                roiQuantity.setPosCursor(quantity.getPosCursor());
                roiQuantity.setStatus(ICaptureAxisContext.TypeInterval.dimY.name());
                newRoiQuantities.add(roiQuantity);
            } else if (cursorType == captureRoiIdentifiant.getCursorXType()) {
                RoiQuantity roiQuantity = new RoiQuantity();
                roiQuantity.setActivity(true);
                roiQuantity.setIntervalValid(true);
                roiQuantity.setIntervalMax(quantity.getIntervalMax());
                roiQuantity.setIntervalMin(quantity.getIntervalMin());
                roiQuantity.setKey(cursorType.name());
                roiQuantity.setPosCursor(quantity.getPosCursor());
                roiQuantity.setStatus(ICaptureAxisContext.TypeInterval.dimX.name());
                newRoiQuantities.add(roiQuantity);
            } else if (captureRoiIdentifiant.getCursorExtensible().contains(cursorType)) {
                RoiQuantity roiQuantity = new RoiQuantity();
                roiQuantity.setActivity(true);
                roiQuantity.setIntervalValid(true);
                roiQuantity.setIntervalMax(quantity.getIntervalMax());
                roiQuantity.setIntervalMin(quantity.getIntervalMin());
                roiQuantity.setKey(cursorType.name());
                roiQuantity.setPosCursor(quantity.getPosCursor());
                roiQuantity.setStatus(ICaptureAxisContext.TypeInterval.Extensible.name());
                newRoiQuantities.add(roiQuantity);
            } else if (captureRoiIdentifiant.getCursorFixed().contains(cursorType)) {
                // Fixed quantities are the only ones stored inactive with an invalid interval;
                // every other kept quantity is active and valid.
                RoiQuantity roiQuantity = new RoiQuantity();
                roiQuantity.setActivity(false);
                roiQuantity.setIntervalValid(false);
                roiQuantity.setIntervalMax(quantity.getIntervalMax());
                roiQuantity.setIntervalMin(quantity.getIntervalMin());
                roiQuantity.setKey(cursorType.name());
                roiQuantity.setPosCursor(quantity.getPosCursor());
                roiQuantity.setStatus(ICaptureAxisContext.TypeInterval.Fixed.name());
                newRoiQuantities.add(roiQuantity);
            }
        }
        // The saved list is cleared only after the loop, because the loop iterates over this same
        // list. Clearing it inside the loop would break the iteration. The same list object is
        // refilled rather than replaced.
        savingIndication.getRoiDefinition().getRoiQuantities().getRoiQuantity().clear();
        savingIndication.getRoiDefinition().getRoiQuantities().getRoiQuantity().addAll(newRoiQuantities);
    }

    /**
     * Converts a ROI saved in true (physical) coordinates. It follows the same steps as the
     * indexed conversion but has no TOFD rectangle step and uses different dimensions. Tir becomes
     * Distance with one sequence and Channel otherwise. BalElec becomes Channel with one sequence
     * and Distance otherwise. Time becomes Depth instead of Soundpath.
     */
    public static void transformIndicationToVrai(final ICaptureIndicationManager manager, Indication savingIndication) {
        final IIbstViewContextImpact contextImpact = (IIbstViewContextImpact) manager.getViewContextToSourceUniqueIdAccessor().getViewContext(savingIndication.getSourceNameId());
        EIbstTypeView typeView = EIbstTypeView.valueOf(savingIndication.getRoiDefinition().getRoiTypeView());


        // Same first-match search as in the indexed conversion; a missing match leaves viewType
        // null, and the name() call below then throws.
        ViewType viewType = null;
        for (ViewType v : ViewType.values()) {
            if (v.toCivaType() == typeView) {
                viewType = v;
                break;
            }
        }
        final IIBSTSrc src = contextImpact.getSourceNode().getInstance();

        boolean multiSkew = false;
        boolean modeTir = true;
        try {
            if ((src.getNbSequence() > 1) && (src.getNbTir() > 1)) {
                multiSkew = true;
            }
            if (src.getNbSequence() > 1) {
                modeTir = false;
            } else {
                modeTir = true;
            }
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }

        // on met à jour les axes des quantités (gestion multiskew!)
        savingIndication.setSkewId(0);
        savingIndication.getRoiDefinition().setRoiTypeView(viewType.name());
        final ICaptureRoiIdentifiant captureRoiIdentifiant = CaptureRoiIdentification.build(contextImpact, viewType);
        List<RoiQuantity> newRoiQuantities = new ArrayList<>();
        final List<RoiQuantity> roiQuantities = savingIndication.getRoiDefinition().getRoiQuantities().getRoiQuantity();
        for (RoiQuantity quantity : roiQuantities) {
            EIbstAxis axis = EIbstAxis.valueOf(quantity.getKey());
            EnumDimension cursorType = null;
            if (axis == EIbstAxis.Tir) {
                // As in the indexed conversion, the multiSkew assignment is always overwritten by
                // the modeTir test just after it.
                if (multiSkew) {
                    cursorType = EnumDimension.Distance;
                }
                if (modeTir) {
                    cursorType = EnumDimension.Distance;
                } else {
                    cursorType = EnumDimension.Channel;
                }
            } else if (axis == EIbstAxis.BalElec) {
                // A BalElec quantity in multiskew mode again sets the skew id from its truncated
                // cursor position before modeTir picks the dimension.
                if (multiSkew) {
                    savingIndication.setSkewId((int) quantity.getPosCursor());
                    cursorType = EnumDimension.Channel;
                }
                if (modeTir) {
                    cursorType = EnumDimension.Channel;
                } else {
                    cursorType = EnumDimension.Distance;
                }
            } else if (axis == EIbstAxis.Time) {
                cursorType = EnumDimension.Depth;
            } else {
                cursorType = transform(axis);
            }

            // Same classification order and field copying as in the indexed conversion; dimensions
            // the target view does not know are dropped.
            if (cursorType == captureRoiIdentifiant.getCursorYType()) {
                RoiQuantity roiQuantity = new RoiQuantity();
                roiQuantity.setActivity(true);
                roiQuantity.setIntervalValid(true);
                roiQuantity.setIntervalMax(quantity.getIntervalMax());
                roiQuantity.setIntervalMin(quantity.getIntervalMin());
                roiQuantity.setKey(cursorType.name());
                roiQuantity.setPosCursor(quantity.getPosCursor());
                roiQuantity.setStatus(ICaptureAxisContext.TypeInterval.dimY.name());
                newRoiQuantities.add(roiQuantity);
            } else if (cursorType == captureRoiIdentifiant.getCursorXType()) {
                RoiQuantity roiQuantity = new RoiQuantity();
                roiQuantity.setActivity(true);
                roiQuantity.setIntervalValid(true);
                roiQuantity.setIntervalMax(quantity.getIntervalMax());
                roiQuantity.setIntervalMin(quantity.getIntervalMin());
                roiQuantity.setKey(cursorType.name());
                roiQuantity.setPosCursor(quantity.getPosCursor());
                roiQuantity.setStatus(ICaptureAxisContext.TypeInterval.dimX.name());
                newRoiQuantities.add(roiQuantity);
            } else if (captureRoiIdentifiant.getCursorExtensible().contains(cursorType)) {
                RoiQuantity roiQuantity = new RoiQuantity();
                roiQuantity.setActivity(true);
                roiQuantity.setIntervalValid(true);
                roiQuantity.setIntervalMax(quantity.getIntervalMax());
                roiQuantity.setIntervalMin(quantity.getIntervalMin());
                roiQuantity.setKey(cursorType.name());
                roiQuantity.setPosCursor(quantity.getPosCursor());
                roiQuantity.setStatus(ICaptureAxisContext.TypeInterval.Extensible.name());
                newRoiQuantities.add(roiQuantity);
            } else if (captureRoiIdentifiant.getCursorFixed().contains(cursorType)) {
                RoiQuantity roiQuantity = new RoiQuantity();
                roiQuantity.setActivity(false);
                roiQuantity.setIntervalValid(false);
                roiQuantity.setIntervalMax(quantity.getIntervalMax());
                roiQuantity.setIntervalMin(quantity.getIntervalMin());
                roiQuantity.setKey(cursorType.name());
                roiQuantity.setPosCursor(quantity.getPosCursor());
                roiQuantity.setStatus(ICaptureAxisContext.TypeInterval.Fixed.name());
                newRoiQuantities.add(roiQuantity);
            }
        }
        // Cleared and refilled after the loop for the same reason as in the indexed conversion.
        savingIndication.getRoiDefinition().getRoiQuantities().getRoiQuantity().clear();
        savingIndication.getRoiDefinition().getRoiQuantities().getRoiQuantity().addAll(newRoiQuantities);

    }

    /**
     * Picks a replacement view for specimen ROIs from the global context: piece geometry,
     * trajectory orientation, and the inspection face of the salvo's emission transducer. It tests
     * external cylinder first, then nozzle, then a tee weld seen from face P_2_A or P_2_B, then
     * everything else. It returns null when no case matches the given view, and the caller then
     * falls back to a direct match.
     */
    private static ViewType buildFromEIbstTypeView(final EIbstTypeView typeView, int salvoId) {
        final RafaleNode rafaleNode = CaptureIndicationTools.getRafaleNode(salvoId);
        final PieceParametriqueNode pieceNode = DefaultContext.getGlobalContext().getImpactNode().getPrepVerifNode().getPieceNode().getPieceParametriqueNode();
        final EnumOrientationNode orientationNode = DefaultContext.getGlobalContext().getImpactNode().getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode().getOffsetNode().getTrajectoryNode().getOrientationNode();
        final EnumInspectionFaceNode inspectionFaceNode = DefaultContext.getGlobalContext().getImpactNode().getCalibrationNode().getRafalesNode().getMapTransducerPositionningNode().getElementNode(rafaleNode.getTransducerEmissionNode()).getEnumInspectionFaceNode();

        final GeometrieNode geometrieNode = pieceNode.getGeometrieNode();

        if (geometrieNode.getCylindreExterneNode().getValue() != null) {
            // For a cylinder, the side view maps to DScanBalMecTpsCumul when the cylinder axis and
            // trajectory share an orientation, and the front view maps to it when they differ. Any
            // other orientation value throws UnsupportedOperationException.
            switch (geometrieNode.getCylindreExterneNode().getOrientationNode().getValue()) {
                case ALONG:
                    switch (orientationNode.getValue()) {
                        case ALONG:
                            if (typeView == EIbstTypeView.SideViewCyl) {
                                return ViewType.DScanBalMecTpsCumul;
                            }
                            break;
                        case ACROSS:
                            if (typeView == EIbstTypeView.FrontViewCyl) {
                                return ViewType.DScanBalMecTpsCumul;
                            }
                            break;
                        default:
                            throw new UnsupportedOperationException();
                    }
                    break;
                case ACROSS:
                    switch (orientationNode.getValue()) {
                        case ALONG:
                            if (typeView == EIbstTypeView.FrontViewCyl) {
                                return ViewType.DScanBalMecTpsCumul;
                            }
                            break;
                        case ACROSS:
                            if (typeView == EIbstTypeView.SideViewCyl) {
                                return ViewType.DScanBalMecTpsCumul;
                            }
                            break;
                        default:
                            throw new UnsupportedOperationException();
                    }
                    break;
                default:
                    throw new UnsupportedOperationException();
            }
        } else if (geometrieNode.getNozzleNode().getValue() != null) {
            // A SECOND-type nozzle maps the front view when moving along and the side view when
            // moving across. A non-matching view falls through to the MAIN test below, which
            // cannot match it, so null is returned.
            if (geometrieNode.getNozzleNode().getControlTypeNode().getValue() == EnumControlType.SECOND) {
                switch (orientationNode.getValue()) {
                    case ALONG:
                        if (typeView == EIbstTypeView.FrontViewCyl) {
                            return ViewType.DScanBalMecTpsCumul;
                        }
                        break;
                    case ACROSS:
                        if (typeView == EIbstTypeView.SideViewCyl) {
                            return ViewType.DScanBalMecTpsCumul;
                        }
                        break;
                    default:
                        throw new UnsupportedOperationException();
                }
            }
            // A MAIN-type nozzle turns only the cylinder front view into the cylinder top view.
            if (geometrieNode.getNozzleNode().getControlTypeNode().getValue() == EnumControlType.MAIN) {
                if (typeView == EIbstTypeView.FrontViewCyl) {
                    return ViewType.TopViewCyl;
                }
            }
        } else if ((geometrieNode.getPieceTeeWeldNode().getValue() != null) && ((inspectionFaceNode.getValue() == EnumInspectionFace.P_2_A) || (inspectionFaceNode.getValue() == EnumInspectionFace.P_2_B))) {
            if (typeView == EIbstTypeView.TopView) {
                return ViewType.DScanBalMecTpsCumul;
            } else if (typeView == EIbstTypeView.FrontView) {
                return ViewType.TopView;
            }
        } else {
            // General case: the front view maps to DScanBalMecTpsCumul when moving along and the
            // side view when moving across; other orientation values throw.
            switch (orientationNode.getValue()) {
                case ALONG:
                    if (typeView == EIbstTypeView.FrontView) {
                        return ViewType.DScanBalMecTpsCumul;
                    }
                    break;
                case ACROSS:
                    if (typeView == EIbstTypeView.SideView) {
                        return ViewType.DScanBalMecTpsCumul;
                    }
                    break;
                default:
                    throw new UnsupportedOperationException();
            }
        }
        return null;
    }

    /**
     * Converts a ROI saved in specimen coordinates and reports whether a target view was found.
     * The salvo used for the view choice comes from the view context, not from the indication.
     */
    public static boolean transformIndicationToSpecimen(final ICaptureIndicationManager manager, Indication savingIndication) {
        final IIbstViewContextImpact contextImpact = (IIbstViewContextImpact) manager.getViewContextToSourceUniqueIdAccessor().getViewContext(savingIndication.getSourceNameId());
        EIbstTypeView typeView = EIbstTypeView.valueOf(savingIndication.getRoiDefinition().getRoiTypeView());

        ViewType viewType = buildFromEIbstTypeView(typeView, contextImpact.getSalvoId());
        if (viewType == null) {
            for (ViewType v : ViewType.values()) {
                if (v.toCivaType() == typeView) {
                    viewType = v;
                    break;
                }
            }
        }
        // Returns false before any change, so on failure the indication keeps its saved skew id,
        // view and quantities.
        if (viewType == null) {
            return false;
        }
        // on met à jour les axes des quantités (gestion pas de multiskew!)
        savingIndication.setSkewId(0);
        savingIndication.getRoiDefinition().setRoiTypeView(viewType.name());
        final ICaptureRoiIdentifiant captureRoiIdentifiant = CaptureRoiIdentification.build(contextImpact, viewType);
        List<RoiQuantity> newRoiQuantities = new ArrayList<>();
        final List<RoiQuantity> roiQuantities = savingIndication.getRoiDefinition().getRoiQuantities().getRoiQuantity();
        for (RoiQuantity quantity : roiQuantities) {
            // Both the stored status and the key are parsed before any branch, so an unknown key
            // throws even for an X or Y quantity.
            IQtyContext.EQtyStatus status = IQtyContext.EQtyStatus.valueOf(quantity.getStatus());
            EIbstAxis axis = EIbstAxis.valueOf(quantity.getKey());
            // The stored status, not the axis, decides the X or Y role. An XAxis quantity takes
            // the view's X cursor type and a YAxis quantity takes its Y cursor type, whatever axis
            // it was saved on.
            if (status == IQtyContext.EQtyStatus.XAxis) {
                RoiQuantity roiQuantity = new RoiQuantity();
                roiQuantity.setActivity(true);
                roiQuantity.setIntervalValid(true);
                roiQuantity.setIntervalMax(quantity.getIntervalMax());
                roiQuantity.setIntervalMin(quantity.getIntervalMin());
                roiQuantity.setKey(captureRoiIdentifiant.getCursorXType().name());
                roiQuantity.setPosCursor(quantity.getPosCursor());
                roiQuantity.setStatus(ICaptureAxisContext.TypeInterval.dimX.name());
                newRoiQuantities.add(roiQuantity);
            } else if (status == IQtyContext.EQtyStatus.YAxis) {
                RoiQuantity roiQuantity = new RoiQuantity();
                roiQuantity.setActivity(true);
                roiQuantity.setIntervalValid(true);
                roiQuantity.setIntervalMax(quantity.getIntervalMax());
                roiQuantity.setIntervalMin(quantity.getIntervalMin());
                roiQuantity.setKey(captureRoiIdentifiant.getCursorYType().name());
                roiQuantity.setPosCursor(quantity.getPosCursor());
                roiQuantity.setStatus(ICaptureAxisContext.TypeInterval.dimY.name());
                newRoiQuantities.add(roiQuantity);
            } else if (!captureRoiIdentifiant.getCursorExtensible().isEmpty()) {
                if (axis == EIbstAxis.xSpecimen) {
                    RoiQuantity roiQuantity = new RoiQuantity();
                    roiQuantity.setActivity(true);
                    roiQuantity.setIntervalValid(true);
                    roiQuantity.setIntervalMax(quantity.getIntervalMax());
                    roiQuantity.setIntervalMin(quantity.getIntervalMin());
                    roiQuantity.setKey(captureRoiIdentifiant.getCursorExtensible().get(0).name());
                    roiQuantity.setPosCursor(quantity.getPosCursor());
                    roiQuantity.setStatus(ICaptureAxisContext.TypeInterval.Extensible.name());
                    newRoiQuantities.add(roiQuantity);
                } else if (axis == EIbstAxis.ySpecimen) {
                    RoiQuantity roiQuantity = new RoiQuantity();
                    roiQuantity.setActivity(true);
                    roiQuantity.setIntervalValid(true);
                    roiQuantity.setIntervalMax(quantity.getIntervalMax());
                    roiQuantity.setIntervalMin(quantity.getIntervalMin());
                    roiQuantity.setKey(captureRoiIdentifiant.getCursorExtensible().get(0).name());
                    roiQuantity.setPosCursor(quantity.getPosCursor());
                    roiQuantity.setStatus(ICaptureAxisContext.TypeInterval.Extensible.name());
                    newRoiQuantities.add(roiQuantity);
                } else if (axis == EIbstAxis.zSpecimen) {
                    // z, r and theta quantities are kept inactive with an invalid interval, unlike
                    // x and y, but still carry the Extensible status.
                    RoiQuantity roiQuantity = new RoiQuantity();
                    roiQuantity.setActivity(false);
                    roiQuantity.setIntervalValid(false);
                    roiQuantity.setIntervalMax(quantity.getIntervalMax());
                    roiQuantity.setIntervalMin(quantity.getIntervalMin());
                    roiQuantity.setKey(captureRoiIdentifiant.getCursorExtensible().get(0).name());
                    roiQuantity.setPosCursor(quantity.getPosCursor());
                    roiQuantity.setStatus(ICaptureAxisContext.TypeInterval.Extensible.name());
                    newRoiQuantities.add(roiQuantity);
                } else if (axis == EIbstAxis.rSpecimen) {
                    RoiQuantity roiQuantity = new RoiQuantity();
                    roiQuantity.setActivity(false);
                    roiQuantity.setIntervalValid(false);
                    roiQuantity.setIntervalMax(quantity.getIntervalMax());
                    roiQuantity.setIntervalMin(quantity.getIntervalMin());
                    roiQuantity.setKey(captureRoiIdentifiant.getCursorExtensible().get(0).name());
                    roiQuantity.setPosCursor(quantity.getPosCursor());
                    roiQuantity.setStatus(ICaptureAxisContext.TypeInterval.Extensible.name());
                    newRoiQuantities.add(roiQuantity);
                } else if (axis == EIbstAxis.thetaSpecimen) {
                    RoiQuantity roiQuantity = new RoiQuantity();
                    roiQuantity.setActivity(false);
                    roiQuantity.setIntervalValid(false);
                    roiQuantity.setIntervalMax(quantity.getIntervalMax());
                    roiQuantity.setIntervalMin(quantity.getIntervalMin());
                    roiQuantity.setKey(captureRoiIdentifiant.getCursorExtensible().get(0).name());
                    roiQuantity.setPosCursor(quantity.getPosCursor());
                    roiQuantity.setStatus(ICaptureAxisContext.TypeInterval.Extensible.name());
                    newRoiQuantities.add(roiQuantity);
                }
            }
        }
        // Replaced after the loop on the same list, as in the other conversions, and the method
        // reports success.
        savingIndication.getRoiDefinition().getRoiQuantities().getRoiQuantity().clear();
        savingIndication.getRoiDefinition().getRoiQuantities().getRoiQuantity().addAll(newRoiQuantities);
        return true;
    }

    /**
     * Maps the remaining IBST axes to cursor dimensions. Tir and BalElec both give Shot, but the
     * indexed and true conversions handle those two axes before calling this. Time gives
     * Soundpath, and any other axis throws UnsupportedOperationException.
     */
    private static EnumDimension transform(final EIbstAxis ibstAxis) {
        if (ibstAxis == EIbstAxis.IncMec) {
            return EnumDimension.Increment;
        } else if (ibstAxis == EIbstAxis.BalMec) {
            return EnumDimension.Scan;
        } else if (ibstAxis == EIbstAxis.BalElec) {
            return EnumDimension.Shot;
        } else if (ibstAxis == EIbstAxis.Tir) {
            return EnumDimension.Shot;
        } else if (ibstAxis == EIbstAxis.Time) {
            return EnumDimension.Soundpath;
        } else {
            throw new UnsupportedOperationException();
        }
    }
}
