package fr.pelnenia.impact.imagerie.algo.encoder;

import fr.pelnenia.civavisu.core.graph.CoordContext;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.position.extractor.IPositionExtractor;
import fr.pelnenia.impact.core.position.extractor.TimePositionExtractor;
import fr.pelnenia.impact.imagerie.algo.common.AAlgoImpact;
import fr.pelnenia.impact.imagerie.algo.common.IAccessor;
import fr.pelnenia.impact.model.data.frame.FrameReaderManager;
import fr.m2m.capture.collection.list.array.IntArrayList;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * Algorithm to compute the encoder speed associated with signals
 */
public class SpeedometerAlgo extends AAlgoImpact<IAccessor, SpeedometerAlgo.Result> {

    /**
     * Result of the encoder algorithm
     */
    public static class Result {
        private double speed;

        private double somme;

        private int count;

        public double getSpeed() {
            return speed;
        }
    }

    private static final IPositionExtractor TIME_EXTRACTOR = new TimePositionExtractor();

    private final FrameReaderManager frameReaderManager;
    private final PropertyChangeListener listener;
    private final IRONode<IPositionExtractor> positionExtractorNode;
    private IPositionExtractor positionExtractor;

    private int[] lastEncoders;
    private float lastTime;

    /**
     * Number of derivative samples averaged before the displayed speed is updated.
     */
    private static final int countFrame = 10;

    /**
     * Construct the algorithm to compute the encoder speed from signals.
     *
     * @param frameReaderManager        manager that provides the current frame encoders and time
     * @param positionExtractorNode     node to get the position extractor that can compute the encoder position from frames
     * @param autoBuildAlgoResult       flag to indicates if the algorithm must automatically execute to obtain the result
     */
    public SpeedometerAlgo(final FrameReaderManager frameReaderManager, final IRONode<IPositionExtractor> positionExtractorNode,
                           boolean autoBuildAlgoResult) {
        super(1, null, autoBuildAlgoResult);
        this.frameReaderManager = frameReaderManager;
        this.positionExtractorNode = positionExtractorNode;

        // Listen to the position extractor
        this.listener = new PropertyChangeListener() {
            @Override
            public void propertyChange(PropertyChangeEvent evt) {
                positionExtractor = positionExtractorNode.getValue();
            }
        };
        positionExtractorNode.addPropertyChangeListener("value", listener);
        // Reads the extractor directly instead of firing the listener; it may stay null, in which
        // case builds leave the result unchanged.
        this.positionExtractor = positionExtractorNode.getValue();

        updateAlgo(new CoordContext());
    }

    @Override
    public Result buildAlgo(Result result, IAccessor accessor) {
        int[] encoders = frameReaderManager.getEncoders();
        final float time = frameReaderManager.getTime();

        // Compute the speed (thanks to the discrete
        // derivative) if a position extractor is available
        if (positionExtractor != null) {
            // Initialize the last position result if needed
            if (lastEncoders == null) {
                // The first build only records a reference frame; no speed sample is added.
                result.speed = 0.0;
                lastEncoders = new int[5];
                // Overwritten just below by the current time, so this value never enters a
                // derivative.
                lastTime = 0.0f;
            } else if (time != lastTime) {
                final double lastPosition = positionExtractor.getPosition(lastTime, new IntArrayList(lastEncoders));
                final double position = positionExtractor.getPosition(time, new IntArrayList(encoders));

                // Use discrete derivative f'(x) = [f(x + h) - f(x)] / h
                result.somme += (position - lastPosition) / (time - lastTime);
                result.count++;
            }

            // Update the last position
            System.arraycopy(encoders, 0, lastEncoders, 0, 5);
            lastTime = time;

            //On affiche la vitesse moyenne lorsque l'on atteint le nombre défini "countFrame"
            if (result.count == countFrame) {
                result.speed = result.somme / result.count;
                result.somme = 0.0;
                result.count = 0;
            }

        }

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
        positionExtractorNode.removePropertyChangeListener("value", listener);
    }
}
