package fr.pelnenia.visudck.us.ibst.ui.test;

/**
 * Représente le corps du processus fonction du contexte couleur
 */
public interface IAlgo {
}
