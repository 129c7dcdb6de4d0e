/*
 * A grid result of an algorithm that also exposes the BufferedImage it is drawn into.
 */
package fr.pelnenia.impact.imagerie.algo.common;

import fr.pelnenia.civavisu.mt.common.algo.IAlgoGridResult;

import java.awt.image.BufferedImage;

public interface IImageResult extends IAlgoGridResult {

    BufferedImage getImage();
}
