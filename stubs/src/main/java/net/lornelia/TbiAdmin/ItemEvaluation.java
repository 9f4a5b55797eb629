// Bouche-trou du programme d'administration de la suite (pas dans ce dépôt) : seulement ce que le
// plug-in appelle.
package net.lornelia.TbiAdmin;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;

import net.lornelia.TbiGeneral.Evaluation;
import net.lornelia.TbiGeneral.ItemObjet;
import net.lornelia.TbiGeneral.ParametreDeTri;

/** une évaluation dans une liste, avec sa case à cocher : sa date et ses élèves */
public class ItemEvaluation extends ItemObjet
{
	private static final long serialVersionUID = 1L;

	private Evaluation _evaluation;

	public ItemEvaluation(Evaluation evaluation)
	{
		super(1.f);
		_evaluation = evaluation;
		String intitule = new SimpleDateFormat("dd/MM/yyyy HH:mm").format(evaluation.getDateStart().getTime()) + " :";
		for (int i = 0; i < evaluation.getLesEpreuves().size(); i++)
			intitule += " " + evaluation.getLesEpreuves().elementAt(i).getEleve().getNomUsuel();
		_lIntitule.setText(intitule);
	}

	public Evaluation getEvaluation() { return _evaluation; }

	/** les critères de tri des évaluations (Evaluation.DATE_ASC, DATE_DESC) */
	public static Comparator<ItemEvaluation> getComparator(ArrayList<ParametreDeTri> lesCriteres)
	{
		final Comparator<Evaluation> comparateur = Evaluation.getComparator(lesCriteres);
		return new Comparator<ItemEvaluation>() {
			public int compare(ItemEvaluation i1, ItemEvaluation i2) { return comparateur.compare(i1.getEvaluation(), i2.getEvaluation()); }
		};
	}
}
