package net.lornelia.TbiGeneral;

import javax.swing.JProgressBar;

/**
 * BarreProgression - barre de progression ind&eacute;termin&eacute;e portant un libell&eacute;
 */
public class BarreProgression extends JProgressBar
{
	private static final long serialVersionUID = 1L;

	/**
	 * Constructeur
	 * @param libelle le texte affich&eacute; sur la barre
	 */
	public BarreProgression(String libelle)
	{
		super();
		setString(libelle);
		// The label is drawn only when string painting is on, and indeterminate mode shows no
		// percentage.
		setStringPainted(true);
		setIndeterminate(true);
	}
}
