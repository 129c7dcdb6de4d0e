/*
 * Callback through which a frame reader hands one frame, with its info, its extractor and the
 * current DataAccessorProvider, to display code; it is also an FPS statistics service.
 */
package fr.pelnenia.impact.model.data.frame;

import fr.pelnenia.impact.application.IFPSStatService;
import fr.pelnenia.impact.model.data.frame.data.DataAccessorProvider;
import fr.m2m.hal.IFrame;
import fr.m2m.hal.access.IFrameExtractor;
import fr.m2m.hal.access.IFrameInfo;

public interface IFrameReaderDisplay extends IFPSStatService {

    void readDataDisplay(int frameId, IFrameInfo frameInfo, IFrameExtractor frameExtractor, IFrame frame, DataAccessorProvider dataAccessorProvider);
}
