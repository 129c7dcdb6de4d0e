/*
 * Declares no members, so instances compare by object identity.
 */
package fr.pelnenia.v3d.scene.traducteur.states;

import fr.pelnenia.v3d.base.states.IV3DState;

public final class V3DTraducteurContactState  implements IV3DState
{
}
