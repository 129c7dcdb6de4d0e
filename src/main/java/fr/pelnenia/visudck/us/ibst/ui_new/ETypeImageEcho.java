/*
 * Two image orientations, Up and Right, with no attached behaviour.
 */
package fr.pelnenia.visudck.us.ibst.ui_new;

public enum ETypeImageEcho {
    Up, Right
}
