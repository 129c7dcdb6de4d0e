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

public class CaptureAssistAlgoRootCrackTest {

    private static CaptureAssistIndicationInput indication(int salvo, double amp, double y, double z) {
        ICaptureIndication captureIndication = (ICaptureIndication) Proxy.newProxyInstance(
                ICaptureIndication.class.getClassLoader(), new Class[]{ICaptureIndication.class},
                (proxy, method, args) -> "getSalvoId".equals(method.getName()) ? salvo
                        : "equals".equals(method.getName()) ? proxy == args[0]
                        : "hashCode".equals(method.getName()) ? System.identityHashCode(proxy) : null);
        return new CaptureAssistIndicationInput(null, captureIndication, 10, amp, 0, 0, y, z, 0, z, 0, null, null, 0, 1, null);
    }

    @Test
    public void aGroupWhoseAkPrecedesAiDoesNotHideTheNextCandidate() {
        ChamferV chamfer = new ChamferV();
        chamfer.setAngle(60);
        chamfer.setHeelWidth(2);
        AssistAnalysisInput algoInput = new AssistAnalysisInput();
        algoInput.setAMaxIRPV(100);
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

        // A side: a weak ak before ai1, then ai2 and its ak; B side: bj and bl of each group.
        input.addIndication(indication(0, 5, 0, 8));
        input.addIndication(indication(0, 50, 0, 10));
        input.addIndication(indication(0, 50, 100, 10));
        input.addIndication(indication(0, 5, 100, 8));
        input.addIndication(indication(1, 50, 0, 10));
        input.addIndication(indication(1, 5, 0, 8));
        input.addIndication(indication(1, 50, 100, 10));
        input.addIndication(indication(1, 5, 100, 8));

        Assert.assertEquals(2, new CaptureAssistAlgoRootCrack().process(input).assistAlgoGroupements.size());
    }
}
