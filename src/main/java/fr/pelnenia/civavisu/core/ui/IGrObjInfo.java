package fr.pelnenia.civavisu.core.ui;

/**
 * The Interface IGrObjInfo.
 */
public interface IGrObjInfo
{
}
