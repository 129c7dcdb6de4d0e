/*
 * Runs the root crack and porosity grouping algorithms on a V weld input with indications on
 * salvos 0 and 1, and checks that each finds two groups. Indications are proxies answering only
 * their salvo id, identity equality and identity hash; the salvo picks side A or B through the
 * positioning map. In each test an A-side ak comes before its ai, and the second group must still
 * be found.
 */
package fr.privenex.impact.analysisassist.algo;

import fr.pelnenia.impact.presenter.controle.relecture.indications.ICaptureIndication;
import fr.pelnenia.impact.uimodel.AssistAnalysisInput;
import fr.pelnenia.impact.uimodel.ChamferV;
import fr.privenex.impact.analysisassist.CaptureAssistDataInput;
import fr.privenex.impact.analysisassist.CaptureAssistIndicationInput;
import fr.privenex.impact.analysisassist.CaptureAssistModelInput;
import fr.privenex.impact.analysisassist.filtering.CaptureAssistFiltering;
import fr.privenex.impact.analysisassist.userinput.CaptureAssistAnalysisInputUser;
import fr.privenex.impact.analysisassist.weld.CaptureAssistWeldProfileV;

import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

import org.junit.Assert;
import org.junit.Test;

/** Grouping loops that take ai and its ak out of the a-list: the next candidate stays in the search. */
public class CaptureAssistAlgoGroupingTest {

    private static CaptureAssistIndicationInput indication(int salvo, double length, double amp, double y, double z) {
        // Identity equality keeps indications with equal numbers distinct in maps and sets; all
        // other queries return null.
        ICaptureIndication captureIndication = (ICaptureIndication) Proxy.newProxyInstance(
                ICaptureIndication.class.getClassLoader(), new Class[]{ICaptureIndication.class},
                (proxy, method, args) -> "getSalvoId".equals(method.getName()) ? salvo
                        : "equals".equals(method.getName()) ? proxy == args[0]
                        : "hashCode".equals(method.getName()) ? System.identityHashCode(proxy) : null);
        // Length, amplitude, y and z are passed by position; z is passed twice and the other
        // fields are fixed.
        return new CaptureAssistIndicationInput(null, captureIndication, length, amp, 0, 0, y, z, 0, z, 0, null, null, 0, 1, null);
    }

    /** A V weld of 10 mm, salvo 0 on side A and salvo 1 on side B. */
    private static CaptureAssistAlgoInput input(AssistAnalysisInput algoInput) {
        ChamferV chamfer = new ChamferV();
        chamfer.setAngle(60);
        chamfer.setHeelWidth(2);
        CaptureAssistDataInput data = new CaptureAssistDataInput(CaptureAssistWeldProfileV.build(10, 100, 0, chamfer),
                algoInput, new CaptureAssistModelInput(3200, 5), new CaptureAssistAnalysisInputUser(2, 0, 0, 10));
        // Salvo 0 maps to orientation A and salvo 1 maps to B.
        Map<Integer, CaptureAssistFiltering.Positionning> positions = new HashMap<>();
        CaptureAssistFiltering.Positionning a = new CaptureAssistFiltering.Positionning();
        a.orientationPA = CaptureAssistFiltering.OrientationPA.A;
        positions.put(0, a);
        CaptureAssistFiltering.Positionning b = new CaptureAssistFiltering.Positionning();
        b.orientationPA = CaptureAssistFiltering.OrientationPA.B;
        positions.put(1, b);
        return new CaptureAssistAlgoInput(data, new CaptureAssistFiltering.TrPositionning(positions));
    }

    @Test
    public void aRootCrackGroupWhoseAkPrecedesAiDoesNotHideTheNextCandidate() {
        AssistAnalysisInput algoInput = new AssistAnalysisInput();
        algoInput.setAMaxIRPV(100);
        CaptureAssistAlgoInput input = input(algoInput);

        // A side: a weak ak before ai1, then ai2 and its ak; B side: bj and bl of each group.
        input.addIndication(indication(0, 10, 5, 0, 8));
        // A-side pairs sit at y 0 and y 100; in each pair the strong indication has z 10 and the
        // weak one z 8.
        input.addIndication(indication(0, 10, 50, 0, 10));
        input.addIndication(indication(0, 10, 50, 100, 10));
        input.addIndication(indication(0, 10, 5, 100, 8));
        // On side B the strong indication leads each pair, while the first A pair starts with its
        // weak one.
        input.addIndication(indication(1, 10, 50, 0, 10));
        input.addIndication(indication(1, 10, 5, 0, 8));
        input.addIndication(indication(1, 10, 50, 100, 10));
        input.addIndication(indication(1, 10, 5, 100, 8));

        // Two groups, one for each y position.
        Assert.assertEquals(2, new CaptureAssistAlgoRootCrack().process(input).assistAlgoGroupements.size());
    }

    @Test
    public void aPorosityVGroupWhoseAkPrecedesAiDoesNotHideTheNextCandidate() {
        AssistAnalysisInput algoInput = new AssistAnalysisInput();
        // Both amplitude ranges are [10, 100]; every indication here has amplitude 50, inside
        // them.
        algoInput.setAMinP(10);
        algoInput.setAMaxP(100);
        algoInput.setAMinLIF(10);
        algoInput.setAMaxLIF(100);
        CaptureAssistAlgoInput input = input(algoInput);

        // A side: a short first candidate with no bj, which then becomes ai1's ak, then ai1, ai2
        // and ai2's ak; B side: bj and bl of each group.
        input.addIndication(indication(0, 1, 50, 0, 5));
        // A side: long indications at y 5 and 105, each with a 1-long indication near it at y 0
        // and 100.
        input.addIndication(indication(0, 30, 50, 5, 5));
        input.addIndication(indication(0, 30, 50, 105, 5));
        input.addIndication(indication(0, 1, 50, 100, 5));
        // B side: 30-long pairs at y 5 and 3, then at 105 and 103, matching the two A groups.
        input.addIndication(indication(1, 30, 50, 5, 5));
        input.addIndication(indication(1, 30, 50, 3, 5));
        input.addIndication(indication(1, 30, 50, 105, 5));
        input.addIndication(indication(1, 30, 50, 103, 5));

        Assert.assertEquals(2, new CaptureAssistAlgoPorosity().process(input).assistAlgoGroupements.size());
    }
}
