/*
 * Places each acquisition frame into a two-dimensional cell picked by its positions along two scan
 * axes, and stores one echo value for the shot currently selected by a cursor. The constructor
 * sizes the base grid from the two axis indexers. registerFrame then runs in a fixed order: it
 * reads the trigger, maps trigger time and coder values to an index on each axis, drops the frame
 * if either index is out of range, widens the window, and writes the echo value. getShotIndex
 * gives the shot for each frame.
 */
package fr.pelnenia.impact.model.data.frame.grid;

import fr.pelnenia.impact.model.data.frame.grid.base.ABaseGrid;
import fr.pelnenia.impact.model.data.frame.info.data.base.IDataInfoAccessor;
import fr.pelnenia.impact.model.data.frame.info.grid.base.IGridInfoAccessor;
import fr.pelnenia.impact.presenter.controle.relecture.CursorGrObjNodeManager;
import fr.pelnenia.impact.presenter.controle.relecture.EnumDimension;
import fr.m2m.capture.collection.list.adapted.FloatAdaptedList;
import fr.m2m.capture.collection.list.adapted.IntAdaptedList;
import fr.m2m.hal.IFrame;
import fr.m2m.hal.access.IFrameExtractor;
import fr.m2m.hal.access.IFrameInfo;

public class CScanIndexGrid extends ABaseGrid {
    private final IGridInfoAccessor gridInfoAccessor;
    private final IDataInfoAccessor dataInfoAccessor;

    private final CursorGrObjNodeManager cursorNodeManager;
    /**
     * salvoId and gateId stay fixed for the grid's life; together with index 0 and the Shot
     * dimension they pick which cursor node getShotIndex reads.
     */
    private final int salvoId;
    private final int gateId;

    public CScanIndexGrid(IGridInfoAccessor gridInfoAccessor, IDataInfoAccessor dataInfoAccessor, CursorGrObjNodeManager cursorNodeManager, int salvoId, int gateId) {
        // The grid has one column per first-axis position and one row per second-axis position,
        // plus one signal start and end per shot and the peak step; the accessors are queried
        // here, so they must already be set up.
        super(
                gridInfoAccessor.getFirstAxisPositionIndexer().getPositionCount(),
                gridInfoAccessor.getSecondAxisPositionIndexer().getPositionCount(),
                new FloatAdaptedList(dataInfoAccessor.getShotCount(), dataInfoAccessor::getSignalStart),
                new FloatAdaptedList(dataInfoAccessor.getShotCount(), dataInfoAccessor::getSignalEnd),
                dataInfoAccessor.getPeakStep()
        );
        this.gridInfoAccessor = gridInfoAccessor;
        this.dataInfoAccessor = dataInfoAccessor;
        this.cursorNodeManager = cursorNodeManager;
        this.salvoId = salvoId;
        this.gateId = gateId;
    }

    @Override
    public boolean registerFrame(int frameId, IFrameInfo frameInfo, IFrameExtractor frameExtractor, IFrame frame) {

        var firstAxisPositionIndexer = gridInfoAccessor.getFirstAxisPositionIndexer();
        var secondAxisPositionIndexer = gridInfoAccessor.getSecondAxisPositionIndexer();
        var firstAxisPositionExtractor = gridInfoAccessor.getFirstAxisPositionExtractor();
        var secondAxisPositionExtractor = gridInfoAccessor.getSecondAxisPositionExtractor();

        // Trigger time, the coder values and the frame id are the only inputs both position
        // extractors receive.
        var trigger = dataInfoAccessor.getTrigger(frameId, frameInfo, frameExtractor, frame);
        var time = trigger.getTime();
        var coders = new IntAdaptedList(trigger.getCoderCount(), index -> trigger.getCoderValue(index));

        // FirstAxisPosition
        var firstAxisPosition = firstAxisPositionExtractor.getPosition(time, coders, frameId);
        var firstAxisIndex = firstAxisPositionIndexer.getIndex(firstAxisPosition);
        // With 100 positions, an index of -1 or 100 means the frame lies off the grid, so it is
        // dropped before anything is recorded.
        if (firstAxisIndex < 0 || firstAxisIndex >= firstAxisPositionIndexer.getPositionCount()) {
            return false;
        }

        // SecondAxisPosition
        var secondAxisPosition = secondAxisPositionExtractor.getPosition(time, coders, frameId);
        var secondAxisIndex = secondAxisPositionIndexer.getIndex(secondAxisPosition);
        if (secondAxisIndex < 0 || secondAxisIndex >= secondAxisPositionIndexer.getPositionCount()) {
            return false;
        }

        // The window is widened only after both axis checks pass, so rejected frames never extend
        // it.
        addInWindow(firstAxisIndex, secondAxisIndex);

        // The shot is read from the cursor on every frame, so moving the cursor changes which shot
        // the following frames record.
        var shotIndex = getShotIndex();

        var echo = dataInfoAccessor.getShotEcho(frameId, frameInfo, frameExtractor, frame);
        // Sample index, value and validity all come from the same shot of the echo, so the cell
        // keeps where in the signal its value was found.
        var sampleIndex = echo.getSampleIndex(shotIndex);
        var value = echo.getValue(shotIndex);
        var isValid = echo.isValid(shotIndex);

        setFrameData(firstAxisIndex, secondAxisIndex, frameId, shotIndex, sampleIndex, value, isValid);

        // true means exactly one cell was written for this frame.
        return true;
    }

    /**
     * Being protected, this can be overridden by a subclass to choose the shot another way; here
     * it is the value of the first cursor node matching this grid's salvo and gate.
     */
    protected int getShotIndex() {
        var shotCursorNode = cursorNodeManager.getFirstCursorNode(salvoId, gateId, 0, EnumDimension.Shot);
        return shotCursorNode.getIndexNode().getValue();
    }
}
