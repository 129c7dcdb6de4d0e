/*
 * Keeps the last reported peak in four external nodes: the peak itself, plus its validity,
 * amplitude and tof as separate values. updatePeak writes all four from one Peak in a fixed order.
 * pause and resume form a counter, so nested pauses need as many resumes before updates go through
 * again. Before any update, the nodes hold the shared NoData peak, false, 0.0 and 0.0.
 */
package fr.pelnenia.impact.imagerie.algo.pic;

import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.NodeFactory;

public class PeakResult implements IPeakResult {

    private final INode<IPeak> peakNode;
    private final INode<Boolean> validityNode;
    private final INode<Double> ampNode;
    private final INode<Double> tofNode;

    //--------------------------//
    // Constructeur(s)          //
    //--------------------------//

    private int pauseCnt = 0;

    /**
     * Constructeur.
     */
    public PeakResult()
    {
        this.peakNode = NodeFactory.getInstance().createExternalNode(Peak.NOT_DATA_PEAK);
        this.validityNode = NodeFactory.getInstance().createExternalNode(Boolean.valueOf(false));
        this.ampNode = NodeFactory.getInstance().createExternalNode(Double.valueOf(0.0d));
        this.tofNode = NodeFactory.getInstance().createExternalNode(Double.valueOf(0.0d));
    }

    private void setPeakValue(final Peak peak){
        // Stores a clone, so later changes made to the caller's Peak through its setters do not
        // reach the node value.
        this.peakNode.setValue( peak.clone() );
    }

    @Override
    public IRONode<IPeak> getPeakNode() {
        return this.peakNode;
    }

    private void setValidityValue(final boolean validity){
        this.validityNode.setValue( Boolean.valueOf(validity) );
    }

    @Override
    public IRONode<Boolean> getValidityNode() {
        return this.validityNode;
    }

    private void setAmpValue(final double amp){
        this.ampNode.setValue(Double.valueOf(amp));
    }

    @Override
    public IRONode<Double> getAmpNode() {
        return this.ampNode;
    }

    //--------------------------//
    // Pic                      //
    //--------------------------//

    private void setTofValue(final double tof){
        this.tofNode.setValue(Double.valueOf(tof));
    }

    @Override
    public IRONode<Double> getTofNode() {
        return this.tofNode;
    }

    //--------------------------//
    // Public methods           //
    //--------------------------//

    /**
     * Sets IPeak result values.
     *
     * @param peak the peak descriptor
     */
    public void updatePeak(final Peak peak) {
        // While paused, or for a null peak, nothing is written and the nodes keep their previous
        // values; updates made during a pause are dropped, not queued.
        if( pauseCnt > 0 || peak == null )
            return;
        setPeakValue(peak);
        setValidityValue(peak.isValid());
        setAmpValue(peak.getAmp());
        setTofValue(peak.getTof());
        this.getPeakNode().getValue().getAmp();
        this.getPeakNode().getValue().getTof();
    }

    @Override
    public void pause(){
        pauseCnt++;
    }

    @Override
    public void resume(){
        // Extra resume calls stop at zero, so they cannot bank resumes against a later pause:
        // pause, resume, resume, pause leaves the count at 1, still paused.
        if( pauseCnt > 0 )
            --pauseCnt;
    }
}
