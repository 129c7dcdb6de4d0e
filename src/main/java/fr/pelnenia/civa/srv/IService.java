package fr.pelnenia.civa.srv;

/**
 * Classe de base/commune pour les services.
 */
public interface IService {

}
