package net.lornelia.TbiGeneral;

import java.awt.Component;

import javax.swing.JList;
import javax.swing.ListCellRenderer;

/**
 * Rend chaque classe de la liste par son propre ItemClasse.
 */
public class ClasseCellRenderer implements ListCellRenderer {

	private static final long serialVersionUID = 1L;

	@Override
	public Component getListCellRendererComponent(JList liste, Object valeur, int index, boolean selectionne, boolean focus) {
		// Every list value must be a Classe. Its single ItemClasse is reconfigured and returned on
		// each paint, and no new component is created.
		ItemClasse item = ((Classe)valeur).getItemClasse();
		item.setJList(liste);
		item.selectionne(selectionne);
		// tant que la liste n'a pas de hauteur de cellule fixe (-1), la police reste celle d'origine
		if (liste.getFixedCellHeight() > 0) item.setHauteur(liste.getFixedCellHeight());
		return item;
	}
}
