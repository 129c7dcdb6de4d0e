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

public class CaptureAssistAlgoPorosityTest {

    private static CaptureAssistIndicationInput indication(int salvo, double length, double y) {
        ICaptureIndication captureIndication = (ICaptureIndication) Proxy.newProxyInstance(
                ICaptureIndication.class.getClassLoader(), new Class[]{ICaptureIndication.class},
                (proxy, method, args) -> "getSalvoId".equals(method.getName()) ? salvo
                        : "equals".equals(method.getName()) ? proxy == args[0]
                        : "hashCode".equals(method.getName()) ? System.identityHashCode(proxy) : null);
        return new CaptureAssistIndicationInput(null, captureIndication, length, 50, 0, 0, y, 5, 0, 5, 0, null, null, 0, 1, null);
    }

    @Test
    public void aVGroupWhoseAkPrecedesAiDoesNotHideTheNextCandidate() {
        ChamferV chamfer = new ChamferV();
        chamfer.setAngle(60);
        chamfer.setHeelWidth(2);
        AssistAnalysisInput algoInput = new AssistAnalysisInput();
        algoInput.setAMinP(10);
        algoInput.setAMaxP(100);
        algoInput.setAMinLIF(10);
        algoInput.setAMaxLIF(100);
        CaptureAssistDataInput data = new CaptureAssistDataInput(CaptureAssistWeldProfileV.build(10, 100, 0, chamfer),
                algoInput, new CaptureAssistModelInput(3200, 5), new CaptureAssistAnalysisInputUser(2, 0, 0, 10));
        Map<Integer, CaptureAssistFiltering.Positionning> positions = new HashMap<>();
        CaptureAssistFiltering.Positionning a = new CaptureAssistFiltering.Positionning();
        a.orientationPA = CaptureAssistFiltering.OrientationPA.A;
        positions.put(0, a);
        CaptureAssistFiltering.Positionning b = new CaptureAssistFiltering.Positionning();
        b.orientationPA = CaptureAssistFiltering.OrientationPA.B;
        positions.put(1, b);
        CaptureAssistAlgoInput input = new CaptureAssistAlgoInput(data, new CaptureAssistFiltering.TrPositionning(positions));

        // A side: a short first candidate with no bj, which then becomes ai1's ak, then ai1, ai2
        // and ai2's ak; B side: bj and bl of each group.
        input.addIndication(indication(0, 1, 0));
        input.addIndication(indication(0, 30, 5));
        input.addIndication(indication(0, 30, 105));
        input.addIndication(indication(0, 1, 100));
        input.addIndication(indication(1, 30, 5));
        input.addIndication(indication(1, 30, 3));
        input.addIndication(indication(1, 30, 105));
        input.addIndication(indication(1, 30, 103));

        Assert.assertEquals(2, new CaptureAssistAlgoPorosity().process(input).assistAlgoGroupements.size());
    }
}
