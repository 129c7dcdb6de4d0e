package fr.pelnenia.impact.imagerie.algo.encoder;

import fr.pelnenia.civavisu.core.graph.CoordContext;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.position.extractor.IPositionExtractor;
import fr.pelnenia.impact.imagerie.algo.common.AAlgoImpact;
import fr.pelnenia.impact.imagerie.algo.common.IAccessor;
import fr.pelnenia.impact.model.data.frame.FrameReaderManager;
import fr.m2m.capture.collection.list.array.IntArrayList;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * Algorithm to compute the encoder position associated with a signal
 */
public class EncoderAlgo extends AAlgoImpact<IAccessor, EncoderAlgo.Result> {

    /**
     * Result of the encoder algorithm
     */
    public static class Result {
        private double position;

        public double getPosition() {
            return position;
        }
    }

    private final FrameReaderManager frameReaderManager;
    private final IRONode<IPositionExtractor> positionExtractorNode;
    private final PropertyChangeListener positionExtractorListener;

    private IPositionExtractor positionExtractor;

    /**
     * Construct the algorithm to compute the encoder position from a signal.
     *
     * @param frameReaderManager        manager that provides the current frame encoders and time
     * @param positionExtractorNode     node to get the position extractor that can compute the encoder position from encoder
     *                                  values
     * @param autoBuildAlgoResult       flag to indicates if the algorithm must automatically execute to obtain the result
     */
    public EncoderAlgo(final FrameReaderManager frameReaderManager, final IRONode<IPositionExtractor> positionExtractorNode,
                       boolean autoBuildAlgoResult) {
        super(1, null, autoBuildAlgoResult);
        this.frameReaderManager = frameReaderManager;
        this.positionExtractorNode = positionExtractorNode;
        this.positionExtractorListener = new PropertyChangeListener() {
            @Override
            public void propertyChange(PropertyChangeEvent evt) {
                // Only caches the node's latest value; the position is not recomputed until the
                // next build.
                positionExtractor = EncoderAlgo.this.positionExtractorNode.getValue();
            }
        };

        // Listen to the position extractor
        this.positionExtractorNode.addPropertyChangeListener("value", positionExtractorListener);
        // Runs the listener once by hand so the extractor field is set from the node's current
        // value before the first build, not only after the first change.
        positionExtractorListener.propertyChange(null);

        // Triggers the initial build with an empty coordinate context; the fields used by the
        // build must already be assigned above.
        updateAlgo(new CoordContext());
    }

    @Override
    public Result buildAlgo(Result result, IAccessor accessor) {
        final int[] encoders = frameReaderManager.getEncoders();
        final float time = frameReaderManager.getTime();
        // No null check here: a build before the node holds an extractor fails, unlike the
        // speedometer algorithm which skips the computation.
        result.position = positionExtractor.getPosition(time, new IntArrayList(encoders));
        return result;
    }

    @Override
    protected Result buildAlgoResult(CoordContext ctx, IAccessor accessor) {
        return new Result();
    }

    @Override
    protected void preBuildAlgo(IAccessor accessor) {
    }

    @Override
    protected void releaseResourcesInternal() {
        // Detaches from the node so a released algorithm is no longer updated by it.
        this.positionExtractorNode.removePropertyChangeListener("value", positionExtractorListener);
    }
}
