/*
 * Writes indication regions to a java.util.logging line and rebuilds indications from such lines.
 * Writing always uses the version 2 text format. Reading asks each known format, version 1 then
 * version 2, whether the text's "_v=" entry names its version, and the chosen format parses the
 * semicolon-separated fields into an Indication model with a rectangular ROI. The parser then
 * looks up the view context for the source id through the indication manager, builds ROI and view
 * contexts, registers the view context as a graphic-object contributor and asks the manager's
 * factory for the indication. restoreFromLog then launches all operators on that indication.
 */
package fr.pelnenia.impact.presenter.controle.relecture.indications;

import fr.pelnenia.impact.imagerie.ibst.IIbstViewContextImpact;
import fr.pelnenia.impact.imagerie.vue.common.ViewType;
import fr.pelnenia.impact.presenter.controle.relecture.operators.CaptureOperatorUtil;
import fr.pelnenia.impact.presenter.controle.relecture.roi.CaptureConsignCreationROI;
import fr.pelnenia.impact.uimodel.Indication;
import fr.pelnenia.impact.uimodel.RoiDefinition;
import fr.pelnenia.impact.uimodel.RoiRectInstance;
import fr.pelnenia.visudck.us.ibst.ui.EIbstTypeView;
import fr.privenex.impact.roi.CaptureRoiContextBuilder;
import fr.privenex.impact.roi.ICaptureRoiContext;
import fr.privenex.impact.roi.ICaptureRoiViewContext;
import fr.privenex.impact.roi.grobj.CaptureRoiGrObjGlobalManager;
import fr.privenex.impact.roi.instance.ICaptureRoiInstance;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

public final class CaptureIndicationLog implements ICaptureIndicationLog {
    /**
     * Supplies the view-context lookup and the indication factory to both parsers; the inner
     * format classes reach it through the enclosing instance.
     */
    private final ICaptureIndicationManager indicationManager;
    /**
     * Format used for every written line; only version 2 can serialise, because version 1 throws.
     */
    private final ICaptureStructLogROI structLogRoiCurrent;
    /**
     * Formats tried when reading, in this order; a log text is parsed by at most one of them.
     */
    private final List<ICaptureStructLogROI> listStructLogRoi;

    public CaptureIndicationLog(final ICaptureIndicationManager indicationManager) {
        this.indicationManager = indicationManager;
        structLogRoiCurrent = new CaptureStructLogROIV2();
        listStructLogRoi = new ArrayList<>();
        listStructLogRoi.add(new CaptureStructLogROIV1());
        listStructLogRoi.add(new CaptureStructLogROIV2());
    }

    /**
     * Scans every format without stopping, so if more than one accepts the text, the last one in
     * the list wins. A null log is accepted by none and ends at the check below. Example: a text
     * whose version entry is "_v=1" selects the version 1 parser.
     */
    @Override
    public void restoreFromLog(final String log, final CaptureConsignCreationROI captureConsignCreationROI) {
        ICaptureStructLogROI job = null;
        for (ICaptureStructLogROI struct : listStructLogRoi) {
            if (struct.isCompatible(log)) {
                job = struct;
            }
        }

        // No format matched: the call returns without restoring anything and without telling the
        // caller.
        if (job == null) {
            return; // TODO popup i18n Impossible de lire cette fichier de log car pas de correspondance.
        }

        ICaptureIndication captureIndication = job.generateIndicationFromString(log, captureConsignCreationROI);
        // Operators run only on an indication the parser actually produced.
        if (captureIndication != null) {
            CaptureOperatorUtil.launchAllOperators(captureIndication);
        }
    }

    /**
     * At INFO level, logs "COMMAND", the command, a type name, the version 2 text of the
     * indication, then "TIME" and the current epoch milliseconds, all separated by spaces.
     */
    @Override
    public void generateLogCreation(final ICaptureIndication captureIndication, final String command) {
        Logger.getLogger(null).info("COMMAND " + command + " " + String.class.getName() + " " + structLogRoiCurrent.generateStringFromIndication(captureIndication) + " TIME " + System.currentTimeMillis());
    }

    // Structure d'implémentation du système de log pouvant supporter plusieurs version pour le format.
    private interface ICaptureStructLogROI {
        String generateStringFromIndication(final ICaptureIndication captureIndication);

        /**
         * Returns null only for null input; malformed text throws instead.
         */
        ICaptureIndication generateIndicationFromString(final String captureIndicationString, final CaptureConsignCreationROI captureConsignCreationROI);

        /**
         * Receives the log text itself, despite the parameter name; true only when its version
         * entry equals getVersion().
         */
        boolean isCompatible(final String fullFileName);

        int getVersion();
    }

    /**
     * Holds the version number for subclasses, which pass it to the constructor and supply both
     * conversions.
     */
    private abstract class ACaptureStructLogROI implements ICaptureStructLogROI {
        protected static final String KEY_VERSION = "_v";

        private final int version;

        public ACaptureStructLogROI(final int version) {
            this.version = version;
        }

        @Override
        public final int getVersion() {
            return version;
        }

        /**
         * Splits on ";" and decides on the first segment that contains "_v" and splits on "=" into
         * exactly two parts; segments with "_v" but another part count are skipped. Example:
         * "_v=2;S1;..." yields "2", which matches only version 2. A non-integer value makes
         * Integer.parseInt throw NumberFormatException instead of returning false. With no such
         * segment the result is false.
         */
        @Override
        public final boolean isCompatible(final String fullFileName) {
            if (fullFileName == null) {
                return false;
            }

            final String[] values = fullFileName.split(";");
            if (values != null) {
                for (int i = 0; i < values.length; ++i) {
                    if (values[i].contains(KEY_VERSION)) {
                        String[] values2 = values[i].split("=");
                        if ((values2 != null) && (values2.length == 2)) {
                            return (Integer.parseInt(values2[1]) == getVersion());
                        }
                    }
                }
            }

            return false;
        }


    }

    /**
     * Current format, written and read in the same field order:
     * _v=2;sourceId;viewTypeName;halfDeltaX;halfDeltaY;centerX;centerY;
     */
    private class CaptureStructLogROIV2 extends ACaptureStructLogROI {
        private static final int VERSION = 2;

        public CaptureStructLogROIV2() {
            super(VERSION);
        }

        @Override
        public String generateStringFromIndication(final ICaptureIndication captureIndication) {
            StringBuilder builder = new StringBuilder();
            // The version entry goes first so that isCompatible finds it in the first segment.
            builder.append(KEY_VERSION).append("=").append(VERSION).append(";");
            builder.append(captureIndication.getSourceNameId()).append(";");
            // Stored as the ViewType enum name so that the parser can restore it with
            // ViewType.valueOf.
            builder.append(captureIndication.getIndicationCtrlGrObj().getRoiViewContext().getIdentifiantView().getViewType().name()).append(";");
            final ICaptureRoiInstance roiInstance = captureIndication.getIndicationCtrlGrObj().getRoiViewContext().getRoiInstanceNode().getValue();
            builder.append(roiInstance.getBoundingBox().getHalfDeltaX()).append(";");
            builder.append(roiInstance.getBoundingBox().getHalfDeltaY()).append(";");
            builder.append(roiInstance.getCenterPoint().getX()).append(";");
            builder.append(roiInstance.getCenterPoint().getY()).append(";");
            return builder.toString();
        }

        @Override
        public ICaptureIndication generateIndicationFromString(final String captureIndicationString, final CaptureConsignCreationROI captureConsignCreationROI) {
            if (captureIndicationString == null) {
                return null;
            }

            // split drops the trailing empty field after the final ";", so seven values remain,
            // and index 0 is the version entry, hence cpt starts at 1. Example:
            // "_v=2;S1;V;1.5;2.0;10.0;20.0;" gives source S1, half width 1.5, half height 2.0 and
            // centre (10.0, 20.0). Fewer fields throw ArrayIndexOutOfBoundsException, and
            // non-numeric ones throw NumberFormatException.
            final String[] vals = captureIndicationString.split(";");

            final Indication indication = new Indication();
            int cpt = 1;
            indication.setSourceNameId(vals[cpt++]);
            // A restored indication always starts visible, selected, unlocked and with empty
            // notes, whatever its state was when logged.
            indication.setVisible(true);
            indication.setSelected(true);
            indication.setLocked(false);
            indication.setNotes("");

            final RoiDefinition roiDefinition = new RoiDefinition();
            indication.setRoiDefinition(roiDefinition);
            roiDefinition.setRoiTypeView(vals[cpt++]);

            final RoiRectInstance roiRectInstance = new RoiRectInstance();
            roiDefinition.setRoiRectInstance(roiRectInstance);
            roiRectInstance.setHalfWidth(Double.parseDouble(vals[cpt++]));
            roiRectInstance.setHalfHeight(Double.parseDouble(vals[cpt++]));
            roiRectInstance.setPosCenterX(Double.parseDouble(vals[cpt++]));
            roiRectInstance.setPosCenterY(Double.parseDouble(vals[cpt++]));

            // Reformatage UI paramètres.
            IIbstViewContextImpact contextImpact = (IIbstViewContextImpact) indicationManager.getViewContextToSourceUniqueIdAccessor().getViewContext(indication.getSourceNameId());

            // The ROI context comes from the Indication model. The view context uses the one
            // looked up by the restored source id and the view type name read above, which
            // ViewType.valueOf rejects with IllegalArgumentException if it is unknown.
            ICaptureRoiContext captureRoiContext = CaptureRoiContextBuilder.buildRoiContext(indication);
            ICaptureRoiViewContext roiViewContext = CaptureRoiContextBuilder.buildRoiViewContext(captureRoiContext, contextImpact, ViewType.valueOf(roiDefinition.getRoiTypeView()));
            // The view context is registered with the global graphic-object manager's contributor
            // service before the factory builds the indication from it.
            CaptureRoiGrObjGlobalManager.getInstance().getContributorService().addContributor(roiViewContext);

            // Création de l'indication.
            return indicationManager.getIndicationFactory().buildIndication(roiViewContext, (captureConsignCreationROI == null ? CaptureConsignCreationROI.buildDefault() : captureConsignCreationROI), CaptureIndicationTypeUtil.CaptureIndicationType.None);
        }
    }

    /**
     * Read-only legacy format: _v=1;sourceId;coordinateSystem;roiPlan;roiType;EIbstTypeView
     * name;halfHeight;halfWidth;centerX;centerY; where height comes before width, the reverse of
     * version 2.
     */
    private class CaptureStructLogROIV1 extends ACaptureStructLogROI {
        private static final int VERSION = 1;

        public CaptureStructLogROIV1() {
            super(VERSION);
        }

        @Override
        public String generateStringFromIndication(final ICaptureIndication captureIndication) {
            throw new RuntimeException(); // Impossible d'être encore généré ainsi.
        }

        @Override
        public ICaptureIndication generateIndicationFromString(final String captureIndicationString, final CaptureConsignCreationROI captureConsignCreationROI) {
            if (captureIndicationString == null) {
                return null;
            }

            final String[] vals = captureIndicationString.split(";");

            final Indication indication = new Indication();
            int cpt = 1;
            indication.setSourceNameId(vals[cpt++]);
            indication.setVisible(true);
            indication.setSelected(true);
            indication.setLocked(false);
            indication.setNotes("");

            final RoiDefinition roiDefinition = new RoiDefinition();
            indication.setRoiDefinition(roiDefinition);
            roiDefinition.setCoordinateSystem(vals[cpt++]);
            roiDefinition.setRoiPlan(vals[cpt++]);
            roiDefinition.setRoiType(vals[cpt++]); // TODO convert [0]RECT_ROI -> RECT_CLICK, [1]ELLIPSE_ON_RECT -> ELLIPSE_CLICK
            // The view is stored as an EIbstTypeView name; an unknown name makes valueOf throw
            // IllegalArgumentException.
            final EIbstTypeView typeView = EIbstTypeView.valueOf(vals[cpt++]);

            // Converts to a ViewType by taking the first constant whose toCivaType() returns that
            // EIbstTypeView.
            ViewType viewType = null;
            for (ViewType v : ViewType.values()) {
                if (v.toCivaType() == typeView) {
                    viewType = v;
                    break;
                }
            }

            roiDefinition.setRoiTypeView(viewType.name());

            final RoiRectInstance roiRectInstance = new RoiRectInstance();
            roiDefinition.setRoiRectInstance(roiRectInstance);
            // Half height is read before half width here, matching the version 1 field order.
            roiRectInstance.setHalfHeight(Double.parseDouble(vals[cpt++]));
            roiRectInstance.setHalfWidth(Double.parseDouble(vals[cpt++]));
            roiRectInstance.setPosCenterX(Double.parseDouble(vals[cpt++]));
            roiRectInstance.setPosCenterY(Double.parseDouble(vals[cpt++]));

            // TODO convertir les paramètres de segmentation.
            // TODO important : Historique des implémentation pour segmentation doit être retravaillé pour validations d'éventuels problèmes....

            // Reformatage UI paramètres.
            IIbstViewContextImpact contextImpact = (IIbstViewContextImpact) indicationManager.getViewContextToSourceUniqueIdAccessor().getViewContext(indication.getSourceNameId());

            // Same context building and contributor registration as version 2, but using the
            // ViewType found by the lookup above.
            ICaptureRoiContext captureRoiContext = CaptureRoiContextBuilder.buildRoiContext(indication);
            ICaptureRoiViewContext roiViewContext = CaptureRoiContextBuilder.buildRoiViewContext(captureRoiContext, contextImpact, viewType);
            CaptureRoiGrObjGlobalManager.getInstance().getContributorService().addContributor(roiViewContext);

            // Création de l'indication.
            return indicationManager.getIndicationFactory().buildIndication(roiViewContext, (captureConsignCreationROI == null ? CaptureConsignCreationROI.buildDefault() : captureConsignCreationROI), CaptureIndicationTypeUtil.CaptureIndicationType.None);
        }
    }
}
