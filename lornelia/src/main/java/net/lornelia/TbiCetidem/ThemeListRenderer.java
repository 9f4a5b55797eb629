package net.lornelia.TbiCetidem;

import java.awt.Component;
import java.awt.Font;
import java.awt.Image;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

/**
 * Représentation d'un thème dans la liste des thèmes : son icône à la hauteur de la cellule,
 * puis son nom.
 */
public class ThemeListRenderer extends JLabel implements ListCellRenderer {

	private static final long serialVersionUID = 1L;
	private int _hauteurPolice;
	private int _hauteur;

	public ThemeListRenderer(int hauteurPolice) {
		_hauteurPolice = hauteurPolice;
		// Until setHauteur is called, a cell is twice the font height.
		_hauteur = hauteurPolice * 2;
		setOpaque(true);
		setIconTextGap(20);
	}

	/** La police suit le ratio de l'écran par rapport à 1024x768 */
	public void setRatio(float ratio) {
		// Never below size 1, e.g. a height of 20 at ratio 0.5 gives 10.
		setFont(new Font("SansSerif", Font.BOLD, Math.max(1, (int)(_hauteurPolice * ratio))));
	}

	public void setHauteur(int hauteur) {_hauteur = hauteur;}

	public Component getListCellRendererComponent(JList liste, Object valeur, int index, boolean selectionne, boolean focus) {
		Theme theme = (Theme)valeur;
		// Leaves a 4-pixel margin, e.g. a height of 40 gives a 36x36 icon, and never drops below 1
		// so the scaling size stays positive.
		int cote = Math.max(1, _hauteur - 4);
		setIcon(new ImageIcon(theme.getIcone().getImage().getScaledInstance(cote, cote, Image.SCALE_SMOOTH)));
		setText(theme.getNom());
		// One label is reused for every cell, so both colours are set on each call.
		setBackground(selectionne ? liste.getSelectionBackground() : liste.getBackground());
		setForeground(selectionne ? liste.getSelectionForeground() : liste.getForeground());
		return this;
	}
}
