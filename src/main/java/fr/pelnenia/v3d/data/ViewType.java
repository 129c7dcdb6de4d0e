/*
 * Three view kinds as plain constants, without fields or behaviour.
 */
package fr.pelnenia.v3d.data;

public enum ViewType
{
    Standard, Cao2DEditor, Section;
}
