/*
 * Renders an HTML summary of an ATFM scan setup and registers the scan-setting nodes it depends
 * on. listen covers the sector, electronic, CIVA-import and FTP scan subtrees, the emission
 * transducer's positioning entry and the current transducer's shoe. This lets the summary refresh
 * whichever kind of scan is edited. createBodyResume produces output only when the scan is ATFM.
 * It then writes a setup table with offset and orientation, followed by an ATFM table with profile
 * and inspection zone sizes and depths. Distances are converted by the mm/inch converter and
 * labelled with the preferred distance unit.
 */
package fr.pelnenia.impact.presenter.infos;

import fr.m2m.resources.IResourceBundle;
import priroVio.gui.lang.LocalizationResourceManager;
import priroVio.gui.lang.LocalizedResources;
import priroVio.gui.tools.CVUnitStringUtilities;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.node.model.BalayageElectroniqueNode;
import fr.pelnenia.impact.core.node.model.BalayageImportCivaLawsNode;
import fr.pelnenia.impact.core.node.model.BalayageSectorielNode;
import fr.pelnenia.impact.core.node.model.CalibrationBalayageNode;
import fr.pelnenia.impact.core.node.model.FTPNode;
import fr.pelnenia.impact.core.node.model.MapTransducerPositionningNode;
import fr.pelnenia.impact.core.node.model.RafalesNode;
import fr.pelnenia.impact.core.node.model.TransducerNode;
import fr.pelnenia.impact.core.node.model.TransducerPositionningNode;
import fr.pelnenia.impact.core.node.validator.builders.RootNodeUtilities;
import fr.pelnenia.impact.core.utils.IActivity;
import fr.pelnenia.impact.presenter.converter.unit.MmInchConverter;
import fr.pelnenia.impact.uimodel.ATFM;
import fr.pelnenia.impact.uimodel.CalibrationBalayage;
import fr.pelnenia.impact.uimodel.EnumUnit;

import java.text.DecimalFormat;

import javax.swing.JComponent;

public class InfoCalibrationBalayageATFMResume extends AInfoTool<CalibrationBalayageNode, CalibrationBalayage> {

    /**
     * Resolved once at class initialization and shared by every instance.
     */
    private final static IResourceBundle resourceBundle = LocalizationResourceManager.getSingleton().getLangManager().getBundle();
    /**
     * Keeps at most two decimals and drops trailing zeros, so 45.678 prints as "45.68" and 45.0 as
     * "45". It is used only for the orientation in degrees.
     */
    private final static DecimalFormat formatter = GekkoUtil.getApplication().getLangManager().createLocalizedDecimalFormat("0.##");

    /**
     * Package-private, so only code in this package creates the tool.
     */
    InfoCalibrationBalayageATFMResume(IActivity activity, CalibrationBalayageNode posNode, JComponent componentOwner) {
        super(activity, posNode, componentOwner);
    }

    @Override
    protected void listen() {
        // The sector scan subtree is registered in full, including both the standard and the
        // custom aperture subnodes, whichever aperture kind is in use.
        BalayageSectorielNode balSectNode = getModel().getBalayageNode().getBalayageSectorielNode();
        add(balSectNode);
        add(balSectNode.getAngleDebutNode());
        add(balSectNode.getAngleFinNode());
        add(balSectNode.getPasAngulaireNode());
        add(balSectNode.getNbTirNode());
        add(balSectNode.getApertureNode());
        add(balSectNode.getApertureNode().getStandardApertureNode().getElementCountNode());
        add(balSectNode.getApertureNode().getStandardApertureNode().getFirstElementNode());

        add(balSectNode.getApertureNode().getCustomApertureNode().getEmissionElementsNode());
        add(balSectNode.getApertureNode().getCustomApertureNode().getReceptionElementsNode());
        add(balSectNode.getPasAngulaireNode());
        add(balSectNode.getFocalisationNode().getFocalisationProfondeurNode().getProfondeurDebutNode());
        add(balSectNode.getFocalisationNode().getFocalisationProfondeurNode().getProfondeurFinNode());
        add(balSectNode.getTypeOndeNode());

        // Walks up from the model to its salvo to get the emission transducer, and up to the
        // RafalesNode root for the positioning map. The map is keyed by transducer node and yields
        // that transducer's positioning entry.
        TransducerNode transducerNode = RootNodeUtilities.getRafaleNode(getModel()).getTransducerEmissionNode();
        MapTransducerPositionningNode mapTransducerPositionningNode = RootNodeUtilities.getRootNode(getModel(), RafalesNode.class).getMapTransducerPositionningNode();
        TransducerPositionningNode posNode = mapTransducerPositionningNode.getElementNode(transducerNode);
        add(posNode);
        add(posNode.getOffsetNode());
        add(posNode.getOrientationNode());

        //Balayage Electronique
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

        //Import CIVA
        BalayageImportCivaLawsNode biclNode = getModel().getBalayageNode().getBalayageImportCivaLawsNode();
        add(biclNode);
        add(biclNode.getNbSequenceNode());
        add(biclNode.getNbTirNode());
        add(biclNode.getTypeOndeNode());
        add(biclNode.getPathFileNode());

        //FTP
        FTPNode ftpNode = getModel().getBalayageNode().getFTPNode();
        add(ftpNode);
        add(ftpNode.getHauteurNode());
        add(ftpNode.getLargeurNode());
        add(ftpNode.getModeNode());
        add(ftpNode.getProfondeurNode());

        //Sabot
        add(DefaultContext.getGlobalContext().getCurrentTransducerNode().getSabotNode());
    }


    @Override
    protected void createBodyResume(StringBuffer sb, CalibrationBalayage model, int maxLength) {
        // The builder writes straight into the caller's buffer, and all content is delegated to
        // makePresentation.
        HTMLInfoBuilder builder = new HTMLInfoBuilder(sb, maxLength);
        makePresentation(model, builder);
    }

    private void makePresentation(CalibrationBalayage pojo, HTMLInfoBuilder builder) {
        // For any scan that is not ATFM nothing is appended, so the summary body stays empty.
        if (pojo.getBalayage() instanceof ATFM) {
            ATFM atfm = (ATFM) pojo.getBalayage();
            // The positioning shown here is looked up for the current salvo's reception transducer
            // through the global context, not through the model's own parents.
            TransducerNode transducerNode = DefaultContext.getGlobalContext().getCurrentRafaleNode().getTransducerReceptionNode();
            TransducerPositionningNode transducerPositionningNode = DefaultContext.getGlobalContext().getImpactNode().getCalibrationNode().getRafalesNode().getMapTransducerPositionningNode().getElementNode(transducerNode);
            // The distance format comes from the preferences node and applies to every length in
            // both tables. The angle uses the fixed static format instead.
            DecimalFormat distanceDF = getFacade().getPreferencesNode().getDecimalFormatNode(2, 3).getValue();

            builder.addPIVText(resourceBundle.getString(LocalizedResources.Specific.Settings.FocalLaws.Summary.LBL_ATFM_SETUP));
            builder.startTable(true);
            // The offset is first converted by convertForward to the preferred distance unit and
            // then formatted, and the unit label is read from the same preference. This keeps the
            // number and its label consistent.
            builder.addFullRow(resourceBundle.getString(LocalizedResources.Specific.Settings.FocalLaws.Summary.LBL_OFFSET),
                    distanceDF.format(MmInchConverter.get().convertForward(transducerPositionningNode.getOffsetNode().getValue())) + " " +
                            CVUnitStringUtilities.createLocalizedUnit(DefaultContext.getGlobalContext().getPreferencesNode().getDistanceUnitNode().getValue()).getValue());
            builder.addFullRow(resourceBundle.getString(LocalizedResources.Specific.Settings.FocalLaws.Summary.LBL_ORIENTATION),
                    formatter.format(transducerPositionningNode.getOrientationNode().getValue()) + " "
                            + CVUnitStringUtilities.createLocalizedUnit(EnumUnit.DEGREE).getValue());
            builder.finishTable();

            builder.addPIVText(resourceBundle.getString(LocalizedResources.Specific.Settings.FocalLaws.Summary.LBL_ATFM));
            builder.startTable(true);
            // An empty-valued row serves as a subheading for the zone size row that follows.
            builder.addFullRow(resourceBundle.getString(LocalizedResources.Specific.Settings.FocalLaws.Summary.LBL_ATFM_ZONE_PROFILE), "");
            // Width and height are converted and formatted separately, joined with " x ", and
            // followed by one unit label for both.
            builder.addFullRow(resourceBundle.getString(LocalizedResources.Specific.Settings.FocalLaws.Summary.LBL_ATFM_ZONE),
                    distanceDF.format(MmInchConverter.get().convertForward(atfm.getZoneProfileWidth())) + " x " +
                    distanceDF.format(MmInchConverter.get().convertForward(atfm.getZoneProfileHeight())) + " " +
                    CVUnitStringUtilities.createLocalizedUnit(DefaultContext.getGlobalContext().getPreferencesNode().getDistanceUnitNode().getValue()).getValue());
            builder.addFullRow(resourceBundle.getString(LocalizedResources.Specific.Settings.FocalLaws.Summary.LBL_ATFM_PROFILE_DEPTH),
                    distanceDF.format(MmInchConverter.get().convertForward(atfm.getZoneProfileDepth())) + " " +
                            CVUnitStringUtilities.createLocalizedUnit(DefaultContext.getGlobalContext().getPreferencesNode().getDistanceUnitNode().getValue()).getValue());
            // A second subheading introduces the inspection zone, which follows the same width x
            // height then depth layout as the profile zone.
            builder.addFullRow(resourceBundle.getString(LocalizedResources.Specific.Settings.FocalLaws.Summary.LBL_ATFM_ZONE_INSPECTION), "");
            builder.addFullRow(resourceBundle.getString(LocalizedResources.Specific.Settings.FocalLaws.Summary.LBL_ATFM_ZONE),
                    distanceDF.format(MmInchConverter.get().convertForward(atfm.getZoneInspectionWidth())) + " x " +
                            distanceDF.format(MmInchConverter.get().convertForward(atfm.getZoneInspectionHeight()))+ " " +
                            CVUnitStringUtilities.createLocalizedUnit(DefaultContext.getGlobalContext().getPreferencesNode().getDistanceUnitNode().getValue()).getValue());
            builder.addFullRow(resourceBundle.getString(LocalizedResources.Specific.Settings.FocalLaws.Summary.LBL_ATFM_INSPECTION_DEPTH),
                    distanceDF.format(MmInchConverter.get().convertForward(atfm.getZoneInspectionDepth())) + " " +
                            CVUnitStringUtilities.createLocalizedUnit(DefaultContext.getGlobalContext().getPreferencesNode().getDistanceUnitNode().getValue()).getValue());
            builder.finishTable();
        }
    }
}
