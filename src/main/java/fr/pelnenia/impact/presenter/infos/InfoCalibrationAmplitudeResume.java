/*
 * Builds the HTML amplitude-calibration summary for the current salvo, which is read from the
 * global context on every access rather than stored. listen keeps the parent's registrations and
 * adds the calibration, DAC, AVG, scan-count and enable nodes reached from that salvo.
 * createBodyResume writes the salvo name as a title, then picks a renderer by the concrete
 * calibration type when calibration is on. When calibration is off, a single TCG row reports
 * either PCI incompatibility or the disabled state.
 */
package fr.pelnenia.impact.presenter.infos;

import priroVio.gui.lang.LocalizedResources;
import priroVio.gui.tools.ACVPresenter;
import priroVio.gui.tools.CVModelUtilities;

import fr.pelnenia.impact.core.node.model.CalibrationAmplitudeNode;
import fr.pelnenia.impact.core.node.model.ImpactNode;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.core.node.model.RafalesNode;
import fr.pelnenia.impact.core.node.model.TransducersNode;
import fr.pelnenia.impact.core.utils.IActivity;
import fr.pelnenia.impact.uimodel.AVG;
import fr.pelnenia.impact.uimodel.CalibrationAmplitude;
import fr.pelnenia.impact.uimodel.CalibrationAmplitudeMono;
import fr.pelnenia.impact.uimodel.CalibrationAmplitudeMulti;
import fr.pelnenia.impact.uimodel.Impact;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.uimodel.Transducer;
import fr.pelnenia.impact.util.GateTools;
import fr.pelnenia.impact.util.ImpactTools;

import javax.swing.JComponent;

/**
 * UI helper: builds HTML details for calibration amplitude resume model nodes.
 */
public class InfoCalibrationAmplitudeResume extends InfoTcg {

    public InfoCalibrationAmplitudeResume(IActivity activity, ImpactNode node, JComponent componentOwner) {
        super(activity, node, componentOwner);
    }

    @Override
    protected void listen() {
        // The parent registrations must run first so that the nodes below are added to them rather
        // than replacing them.
        super.listen();
        add(getCalibrationAmplitudeNode());

        // Each chain is re-resolved through the current salvo, so listeners attach to whichever
        // salvo is current when listen runs.
        add(getCalibrationAmplitudeNode().getDacNode());
        add(getCalibrationAmplitudeNode().getDacNode().getCurvesNode());

        add(getRafaleNode().getCalibrationTirsNode());
        add(getRafaleNode().getCalibrationTirsNode().getCalibrationBalayageNode());
        add(getRafaleNode().getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode());
        add(getRafaleNode().getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode().getBalayageElectroniqueNode());
        add(getRafaleNode().getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode().getBalayageElectroniqueNode().getNbTirNode());
        add(getRafaleNode().getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode().getBalayageSectorielNode());
        add(getRafaleNode().getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode().getBalayageSectorielNode().getNbTirNode());

        add(getCalibrationAmplitudeNode().getAVGNode());
        add(getCalibrationAmplitudeNode().getAVGNode().getCalibrationAVGRefNode());

        add(getCalibrationAmplitudeNode().getOnNode());//Bouton activer la calibration amplitude

        // The mono node's DAC display setting is registered whatever calibration type is active.
        add(getCalibrationAmplitudeNode().getCalibrationAmplitudeMonoNode().getEnumDisplayDacNode());
    }

    /**
     * Goes through getRafaleNode on every call, so it follows any change of current salvo.
     */
    private CalibrationAmplitudeNode<CalibrationAmplitude> getCalibrationAmplitudeNode() {
        return getRafaleNode().getCalibrationAmplitudeNode();
    }


    protected RafaleNode getRafaleNode() {
        return getFacade().getGlobalContext().getCurrentRafaleNode();
    }

    @Override
    protected void createBodyResume(StringBuffer sb, Impact impact, int maxLength) {
        Rafale rafale = this.getRafaleNode().getValue();
        TransducersNode transducersList = getTransducersNode();
        RafalesNode rafalesNode = getRafalesNode();

        HTMLInfoBuilder builder = new HTMLInfoBuilder(sb, maxLength);

        CalibrationAmplitude calibAmp = rafale.getCalibAmplitude();
        // nbCurves is the number of DAC curves and is passed to every renderer. The L0 synchro
        // flag is passed only to the manual renderer.
        int nbCurves = calibAmp.getDac().getCurve().size();
        boolean tcgSynchro = GateTools.hasSynchroL0(rafale);
        Transducer t = rafale.getTransducerReception();

        //Titre
        builder.addPIVText(CVModelUtilities.getSalvoName(rafale, t, rafalesNode.getListRafaleNode(), transducersList.getListTransducerNode()).getValue());

        // Si la calibration amplitude est activée
        if (calibAmp.isOn()) {
            // The type checks run in the order mono, multi, AVG. A calibration that is on but
            // matches none of them leaves only the title in the output.
            if (calibAmp instanceof CalibrationAmplitudeMono) {
                buildCalibAmpMono(builder, nbCurves, impact, rafale);
            }
            else if (calibAmp instanceof CalibrationAmplitudeMulti) {
                CalibrationAmplitudeMulti calibAmpMulti = (CalibrationAmplitudeMulti) calibAmp;
                boolean isManual = calibAmpMulti.isManual();
                // Multi calibration splits into a manual renderer and a computed one, and both
                // receive false as their last argument.
                if (isManual) {
                    buildCalibAmpManual(builder, nbCurves, impact, rafale, tcgSynchro, false);
                }
                else {
                    buildCalibAmpMuti(builder, nbCurves, rafale, false);
                }
            }
            else if (calibAmp instanceof AVG) {
                buildAVG(rafale, transducersList, rafalesNode, builder, nbCurves, calibAmp);
            }
        }
        else {
            builder.startTable(true);
            // A PCI salvo reports the incompatibility label. Any other salvo simply reports that
            // TCG is disabled.
            final String tcgValue = ImpactTools.isPCI(rafale) ? resourceBundle.getString(LocalizedResources.Specific.Settings.AmplitudeCalibration.Interior.Multi.LBL_INCOMPATIBLE_PCI) : resourceBundle.getString(LocalizedResources.Specific.Settings.AmplitudeCalibration.Interior.Multi.LBL_DISABLE);
            builder.addFullRow(resourceBundle.getString(LocalizedResources.General.PopUp.Generic.LBL_TCG), tcgValue);
            builder.finishTable();
        }

    }


    /**
     * Adds the AVG "computed" row only when a reference calibration exists. Without one, the table
     * is finished with no AVG row.
     */
    private void buildAVG(Rafale rafale, TransducersNode transducersList, RafalesNode rafalesNode, HTMLInfoBuilder builder, int numTir, CalibrationAmplitude calibAmp) {

        AVG avg = ((AVG) calibAmp);
        boolean avgComputed = avg.getCalibrationAVGRef() != null;

        if (avgComputed) {
            builder.addFullRow(resourceBundle.getString(LocalizedResources.Specific.Settings.AmplitudeCalibration.Interior.Multi.MODE_AVG),
                    resourceBundle.getString(LocalizedResources.Specific.Settings.AmplitudeCalibration.Interior.Multi.TCG.Step2.LBL_COMPUTED));
        }

        builder.finishTable();
    }


    // Raccourci
    private TransducersNode getTransducersNode() {
        // Reached through the static facade from the impact node, not through the current salvo
        // used by getRafaleNode.
        return ACVPresenter.getFacade().getImpactNode().getPrepVerifNode().getTransducersNode();
    }

    // Raccourci
    private RafalesNode getRafalesNode() {
        // The salvo list comes from the calibration branch of the impact node and is used to name
        // the salvo in the title.
        return ACVPresenter.getFacade().getImpactNode().getCalibrationNode().getRafalesNode();
    }
}
