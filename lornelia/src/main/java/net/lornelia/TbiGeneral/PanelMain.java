package net.lornelia.TbiGeneral;

import java.awt.CardLayout;

import javax.swing.JPanel;

/**
 * Ce panneau sert uniquement de conteneur aux différents panneaux
 * de l'application.
 * Il est le garant de l'opacité et du layout utilisé (CardLayout).
 */

public class PanelMain extends JPanel {
	
	private static final long serialVersionUID = 1L;
	
	/**
	 * L'application en cours (de ce panneau)
	 */
	private TbiApp _app;
	
	/**
	 * Le main panel est un panneau simple où aucune ressource graphique
	 * n'est chargée
	 */
	public PanelMain(TbiApp app) {
		_app = app;
		
		// le conteneur est utilisé selon un CardLayout
		setLayout( new CardLayout() );
		
		// par défaut transparent afin de laisser
		// le background image
		setOpaque(false);
	}
	
} // PanelMain
