// Bouche-trou du programme d'administration de la suite (pas dans ce dépôt) : seulement ce que le
// plug-in appelle.
package net.lornelia.TbiAdmin;

/** un niveau de difficulté d'une application : son intitulé, son code et son index */
public class NiveauDifficulte
{
	/** du plus facile au plus difficile : le plug-in crée ses niveaux du plus difficile (index 0) au plus facile */
	public static int RANG_ASC = 0;

	private String _intitule;
	private String _code;
	private int _index;

	public NiveauDifficulte(String intitule, String code, int index)
	{
		_intitule = intitule;
		_code = code;
		_index = index;
	}

	public String getIntitule() { return _intitule; }
	public String getCode() { return _code; }
	public int getIndex() { return _index; }
}
