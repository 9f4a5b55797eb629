// Bouche-trou du programme d'administration de la suite (pas dans ce dépôt) : seulement ce que le
// plug-in appelle.
package net.lornelia.TbiAdmin;

import java.util.ArrayList;
import java.util.Comparator;

import net.lornelia.TbiGeneral.ItemObjet;
import net.lornelia.TbiGeneral.ParametreDeTri;

/** un niveau de difficulté dans une liste, avec sa case à cocher */
public class ItemNiveauDifficulte extends ItemObjet
{
	private static final long serialVersionUID = 1L;

	private NiveauDifficulte _niveauDifficulte;

	public ItemNiveauDifficulte(NiveauDifficulte niveauDifficulte)
	{
		super(1.f);
		_niveauDifficulte = niveauDifficulte;
		_lIntitule.setText(niveauDifficulte.getIntitule());
	}

	public NiveauDifficulte getNiveauDifficulte() { return _niveauDifficulte; }

	/** RANG_ASC range du plus facile (le plus grand index) au plus difficile (l'index 0) */
	public static Comparator<ItemNiveauDifficulte> getComparator(final ArrayList<ParametreDeTri> lesCriteres)
	{
		return new Comparator<ItemNiveauDifficulte>() {
			public int compare(ItemNiveauDifficulte i1, ItemNiveauDifficulte i2)
			{
				for (int i = 0; i < lesCriteres.size(); i++)
					if (lesCriteres.get(i).getId() == NiveauDifficulte.RANG_ASC)
						return Integer.compare(i2.getNiveauDifficulte().getIndex(), i1.getNiveauDifficulte().getIndex());
				return 0;
			}
		};
	}
}
