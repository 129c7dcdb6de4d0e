package fr.m2m.capture.review.adapter;

import fr.pelnenia.impact.uimodel.Adapter3;

/**
 * Ray path adapter: the ray paths are held in the model XML itself, encoded by Adapter3.
 */
public class AdapterRaypath extends Adapter3 {
}
