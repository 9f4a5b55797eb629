package net.lornelia.TbiGeneral;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentEvent;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * PanelJeu multi-exercices : le PanelJeu est éclaté en plusieurs
 * sous-panneaux.
 */
public class PanelJeuMulti extends PanelJeu {
	
	private static final long serialVersionUID = 1L;
	
	// --------------------------------------------------------------------
	// CONSTANTES ET VARIABLES
	// --------------------------------------------------------------------
	
	/** un tableau de boutons pour les plateaux */
	private Vector<JButton> _lesBoutonsPlateaux = null;
	
	/** un panel contenant les boutons */
	private JPanel _pBoutonsPlateaux = null;
	
	/** les plateaux de jeu disponibles */
	private Vector<PanelJeu> _lesPlateaux = null;
	
	
	// --------------------------------------------------------------------
	// CONSTRUCTEUR
	// --------------------------------------------------------------------
	
	/** Constructeur */
	public PanelJeuMulti(TbiApp app) {
		super(app);
		
		// prépare les boutons plateaux
		_pBoutonsPlateaux = new JPanel();
		_pBoutonsPlateaux.setOpaque(false);
		// The button strip is the first child of _pMain.
		_pMain.add(_pBoutonsPlateaux);
	}
	
	// --------------------------------------------------------------------
	// - MISE EN PLACE (INITIALISATION GENERALE) 
	// --------------------------------------------------------------------
	
	/**
	 * Établit les boutons et plateaux fournis par l'enchaînement
	 * donné.
	 */
	public void setEnchainement(Enchainement enchainement) {
		// mémorise chaque plateau de l'enchaînement avec son bouton
		_lesBoutonsPlateaux = new Vector<JButton>();
		_lesPlateaux= new Vector<PanelJeu>();
			
		// reset() before and after the loop leaves the sequence at its start for its other users.
		enchainement.reset();
		
		PanelJeu plateau = enchainement.suivant();
		while (plateau != null) {
			JButton b = getBoutonPlateau(enchainement.getIntitule(plateau));
			_lesBoutonsPlateaux.addElement(b);
			_lesPlateaux.addElement(plateau);
		
			plateau = enchainement.suivant();
		}
			
		enchainement.reset();
	}
	
	// --------------------------------------------------------------------
	// - AFFICHAGE
	// --------------------------------------------------------------------
	
	/** Ignore le masquage du panneau */
	public void componentHidden(ComponentEvent e) {}
	
	/** Calcul des dimensions */
	public void agenceLesComposants() {
		// Buttons are removed and re-added on each layout so the strip matches the current
		// sequence.
		_pBoutonsPlateaux.removeAll();
		
		// récupère la dimension d'un bouton de plateau
		Dimension dim = getDimBoutonTableau();
			
		// place les boutons
		if (_lesBoutonsPlateaux!= null) {
			_pBoutonsPlateaux.setLayout(new GridLayout(1,_lesBoutonsPlateaux.size(),0,0));
			for (int i=0 ; i<_lesBoutonsPlateaux.size() ; i++)
				_pBoutonsPlateaux.add(_lesBoutonsPlateaux.elementAt(i));
			// Each button gets 40x10, so three plateaux give a strip of 120x10 at the top left.
			_pBoutonsPlateaux.setBounds(
						0,0,
						_lesBoutonsPlateaux.size()*dim.width,
						dim.height);
		}
		
		_pBoutonsPlateaux.repaint();
	}
	
	/** 
	 * renvoie la zone du panneau située sous les boutons
	 * des plateaux.
	 */
	public Rectangle getBounds() {
		// récupère la taille totale du panneau
		Dimension dim = super.getSize();
		
		// soustrait la hauteur des boutons (en série)
		dim.height -= _pBoutonsPlateaux.getSize().height;
		
		// The usable area starts under the button strip: for a 800x600 panel with a 10-high strip,
		// (0,10,800,590).
		return(new Rectangle(0,
						_pBoutonsPlateaux.getSize().height,
						dim.width,
						dim.height));
	}
	
	/** Renvoie la dimension par défaut d'un bouton de plateau */
	public Dimension getDimBoutonTableau() {
		int l = 40;
		int h = 10;
		return new Dimension(l,h);
	}
	
	/** crée un bouton de plateau portant l'intitulé donné */
	public JButton getBoutonPlateau(String intitule) {
		// prépare les boutons
		JButton b = new JButton(intitule);
		b.setFont(new Font("Helvetica",Font.BOLD,10));
		// The listener is this panel: actionPerformed shows the plateau of the button.
		b.addActionListener(this);
		return b;
	}
	
	/** montre, sous les boutons, le plateau du bouton cliqué ; les boutons d'arrêt restent ceux de PanelJeu */
	public void actionPerformed(ActionEvent event) {
		super.actionPerformed(event);
		PanelJeu plateau = (event.getSource() instanceof JButton) ? getPlateau((JButton)event.getSource()) : null;
		if (plateau == null) return;
		for (PanelJeu p : _lesPlateaux) _pMain.remove(p);
		plateau.setBounds(getBounds());
		_pMain.add(plateau);
		_pMain.revalidate();
		_pMain.repaint();
	}
	
	/** retrouve le plateau associé à un bouton */
	public PanelJeu getPlateau(JButton bouton) {
		// retrouve le bouton associé au plateau
		if (_lesBoutonsPlateaux!= null) {
			// Buttons and plateaux are two parallel vectors: index i of one matches index i of the
			// other.
			for (int i=0; i<_lesBoutonsPlateaux.size(); i++)
				if (_lesBoutonsPlateaux.elementAt(i)==bouton)
					return _lesPlateaux.elementAt(i);
		}
		// bouton inconnu
		return null;
	}
	
} // PanelJeuMulti
