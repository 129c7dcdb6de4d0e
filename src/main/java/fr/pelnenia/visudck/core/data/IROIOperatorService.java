package fr.pelnenia.visudck.core.data;

import fr.pelnenia.civa.srv.IImagingService;

/**
 * Provide Image analysis generic algorithm on a region of interest.
 */
public interface IROIOperatorService extends IImagingService {

}
