/*
 * Builds full settings data of type T from source data of type D, through create or its createSafe
 * variant.
 */
package fr.pelnenia.impact.presenter.tools;

import fr.m2m.hal.settings.data.interfaces.full.IFullSettingsData;

public
interface ISettingsDataProducer<T extends IFullSettingsData, D>
{
  public
  T
  create(D data);

  public
  T
  createSafe(D data);
}
