package fr.pelnenia.impact.access.dataAccess.data;

/**
 * Echo data of a row of the image: one echo (value and depth) per horizontal position.
 */
public abstract class ARowEchoData extends AEchoData {
}
