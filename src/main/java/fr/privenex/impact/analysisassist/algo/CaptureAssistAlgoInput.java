/*
 * Holds the indications for one assist run, grouped by probe orientation, together with the lists
 * that algorithms share to mark indications as consumed. addIndication files each indication under
 * the orientation that trPositionning gives for its salvo id, and getIndications hands algorithms
 * a copy of one orientation's list. setInputPa chooses which orientations count as pa1 and pa2 and
 * derives pa3 and pa4 from them. buildOppositePa reads probe and ray data from the first
 * indication of a given orientation.
 */
package fr.privenex.impact.analysisassist.algo;

import fr.pelnenia.civavisu.core.util.RayPath;
import fr.pelnenia.civavisu.src.ibst.IIBSTSrc;
import fr.pelnenia.impact.presenter.controle.relecture.operators.iter.ICaptureGatePeakDetection;
import fr.pelnenia.impact.segmentation.ellipse.CaptureEllipse2DFactory;
import fr.privenex.impact.analysisassist.CaptureAssistDataInput;
import fr.privenex.impact.analysisassist.CaptureAssistIndicationInput;
import fr.privenex.impact.analysisassist.filtering.CaptureAssistFiltering;
import fr.privenex.impact.analysisassist.filtering.CaptureAssistFiltering.OrientationPA;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CaptureAssistAlgoInput {

    public static class OppositePA {
        public boolean valid;
        public IIBSTSrc src;
        public List<RayPath> rayListFull;
        public int skewId;
        public int skewCount;
        public ICaptureGatePeakDetection gatePeakDetection;
        public CaptureEllipse2DFactory.WCLPositionning position;
    }

    /**
     * There is one list per orientation. A key may map to an empty list once getIndications has
     * been asked for it.
     */
    private final HashMap<CaptureAssistFiltering.OrientationPA, List<CaptureAssistIndicationInput>> map = new HashMap<>();
    private final CaptureAssistDataInput dataInput;
    /**
     * These lists are shared by every algorithm given this input. The getters return the lists
     * themselves, so additions made by one algorithm are visible to the next.
     */
    private final List<CaptureAssistIndicationInput> used = new ArrayList<>();
    private final List<CaptureAssistIndicationInput> usedForGeometry = new ArrayList<>();
    private final CaptureAssistFiltering.TrPositionning trPositionning;

    public CaptureAssistAlgoInput(CaptureAssistDataInput dataInput, CaptureAssistFiltering.TrPositionning trPositionning) {
        this.dataInput = dataInput;
        this.trPositionning = trPositionning;
    }

    /**
     * Adds only if no equal element is present, so marking the same indication twice keeps a
     * single entry.
     */
    protected void addUsed(CaptureAssistIndicationInput indicationInput) {
        if (!used.contains(indicationInput))
            used.add(indicationInput);
    }

    protected void addUsedForGeometry(CaptureAssistIndicationInput indicationInput) {
        if (!usedForGeometry.contains(indicationInput))
            usedForGeometry.add(indicationInput);
    }

    protected List<CaptureAssistIndicationInput> getUsed() {
        return used;
    }

    protected List<CaptureAssistIndicationInput> getUsedForGeometry() {
        return usedForGeometry;
    }

    public void addIndication(CaptureAssistIndicationInput input) {
        List<CaptureAssistIndicationInput> list;
        OrientationPA orientationPA = trPositionning.getPositionning(input.getCaptureIndication().getSalvoId());
        if (!map.containsKey(orientationPA)) {
            list = new ArrayList<>();
            map.put(orientationPA, list);
        }
        else {
            list = map.get(orientationPA);
        }

        list.add(input);
    }

    public CaptureAssistDataInput getDataInput() {
        return dataInput;
    }

    /**
     * Returns a new list, so callers may filter it or remove from it without touching the stored
     * one. A missing orientation yields an empty list and also registers an empty entry in the
     * map.
     */
    public List<CaptureAssistIndicationInput> getIndications(CaptureAssistFiltering.OrientationPA orientationPA) {
        List<CaptureAssistIndicationInput> list = new ArrayList<>();
        List<CaptureAssistIndicationInput> listPa = map.get(orientationPA);
        if (listPa == null) {
            map.put(orientationPA, listPa = new ArrayList<>());
        }
        list.addAll(listPa);
        return list;
    }

    public int getCountDataSet() {
        return trPositionning.getCountPA();
    }

    /**
     * Default orientations used when setInputPa is never called.
     */
    transient OrientationPA pa1 = OrientationPA.A;
    transient OrientationPA pa2 = OrientationPA.B;
    transient OrientationPA pa3 = OrientationPA.C;
    transient OrientationPA pa4 = OrientationPA.D;

    public void setInputPa(OrientationPA pa1, OrientationPA pa2) {
        this.pa1 = pa1;
        this.pa2 = pa2;
        // pa3 and pa4 are the other pair: if pa1 is A or B they become C and D, otherwise A and B.
        // pa2 plays no part in this choice.
        if (this.pa1 == OrientationPA.A || this.pa1 == OrientationPA.B) {
            pa3 = OrientationPA.C;
            pa4 = OrientationPA.D;
        } else {
            pa3 = OrientationPA.A;
            pa4 = OrientationPA.B;
        }
    }

    public OrientationPA getPa1() {
        return pa1;
    }

    public OrientationPA getPa2() {
        return pa2;
    }

    public OrientationPA getPa3() {
        return pa3;
    }

    public OrientationPA getPa4() {
        return pa4;
    }


    /**
     * The result has valid set to false when the orientation has no indications. Otherwise every
     * field is copied from the list's first indication, and the others are ignored.
     */
    public OppositePA buildOppositePa(OrientationPA orientationOpposite) {

        List<CaptureAssistIndicationInput> listPa = map.get(orientationOpposite);

        OppositePA oppositePA = new OppositePA();

        if (listPa == null || listPa.isEmpty()) {
            oppositePA.valid = false;
            return oppositePA;
        }

        CaptureAssistIndicationInput ref = listPa.get(0);

        oppositePA.gatePeakDetection = ref.getGatePeakDetection();
        oppositePA.valid = true;
        oppositePA.rayListFull = ref.getRayListFull();

        oppositePA.skewId = ref.getSkewId();
        oppositePA.skewCount = ref.getSkewCount();

        oppositePA.src = ref.getSrc();

        oppositePA.position = CaptureEllipse2DFactory.WCLPositionning.build(ref.getCaptureIndication().getSalvoId());

        return oppositePA;
    }

}
