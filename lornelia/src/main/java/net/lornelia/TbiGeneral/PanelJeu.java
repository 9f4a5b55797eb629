package net.lornelia.TbiGeneral;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.MouseInfo;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.AWTEventListener;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.util.Calendar;

import javax.swing.Box;
import javax.swing.JLayeredPane;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

/**
 * PanelJeu : est le panneau où se fait l'essentiel de l'interaction
 * avec l'utilisateur durant les exercices. il est composé de deux
 * sous-panneaux :
 *		- la Box _pEvaluations qui contient les boutons d'arrêt,
 *		  le JPanel _pItemEleve et la Box _pMires.
 *		- le JPanel _pMain, panneau principal du plateau de jeu
 */
public class PanelJeu extends Panneau implements AWTEventListener {
	
	private static final long serialVersionUID = 1L;
	
	/** le curseur "style ardoise magique" de l'écran de travail */
	protected Souris _souris;
	
	/** les dimensions de la zone de jeu */
	protected int _largeurPlateau;
	protected int _hauteurPlateau;
	
	/** la zone de bureau qui contient plateau de jeu */
	protected Rectangle _rectEcran = null;
	
	/** l'item-élève et le JPanel qui le contient */
	protected ItemEleveGen _itemEleve = null;
	protected JPanel _pItemEleve = null;
	
	/** la box des évaluations */
	protected Box _pEvaluations = null;
	
	/** le panneau de vues principales */
	protected JPanel _pMain = null;
	
	/** l'item montrant les exercices en cours */
	protected ItemMire _mireCourante = null;
	
	/** la box avec les anciennes évaluations */
	protected Box _pMires = null;
	protected JScrollPane _scrollMires = null;
	
	/** le nombre de succès et d'exercices réalisés */
	protected int _nbSucces = 0;
	protected int _nbExercices = 0;
	
	/** indique si la réponse à l'exercice courant a déjà été donnée */
	protected boolean _reponseFaite = false;
	protected long _timestampStart,_timestampStop;
	
	/** des boutons pour la Vue Exercice */
	protected bouton _bStopEvaluation = null;
	protected bouton _bStopExercice = null;
	
	/** une barre de progression pour l'attente */
	protected BarreProgression _bProgression = null;
	
	
	/** crée un plateau pour exercices */
	public PanelJeu(TbiApp app) {
		super(app);
		
		// préparation de la barre de progression
		_bProgression = new BarreProgression("Chargement des éléments du plateau...");
		
		// prépare la souris
		JLayeredPane	lpane = _app.getLayeredPane();
		_souris = new Souris(_app);
		// Layer -3000 is below the default layer 0, so the drawn cursor sits beneath every Swing
		// component of the layered pane.
		lpane.add(_souris,new Integer(-3000));
		// The listener is registered on the whole toolkit, so it receives mouse and motion events
		// from every component of the application, not only from this panel; it is never removed
		// here.
		Toolkit.getDefaultToolkit().addAWTEventListener(this,
			AWTEvent.MOUSE_EVENT_MASK + AWTEvent.MOUSE_MOTION_EVENT_MASK);
		
		setLayout(new BorderLayout());
		setBackground(Color.white);
		
		// bouton arrêt évaluation
		try {
			_bStopEvaluation = new bouton(_app.getRessourceByConf("boutonstopevaluation"));
			_bStopEvaluation.addActionListener(this);
		} catch (Exception exception) {_app.log(exception);}
		
		// bouton arrêt exercice
		try {
			_bStopExercice = new bouton(_app.getRessourceByConf("boutonstopexercice"));
			_bStopExercice.addActionListener(this);
		} catch (Exception exception) {_app.log(exception);}
		
		// Box pour évaluations
		_pEvaluations = Box.createVerticalBox();
		_pEvaluations.setOpaque(false);
	
		// crée le panneau _pItemEleve
		_pItemEleve = new JPanel(new FlowLayout(FlowLayout.CENTER,0,0));
		_pItemEleve.setOpaque(true);
		_pItemEleve.setBackground(Color.red);
	
		// prépare le panneau pour le bouton d'arrêt de l'exercice
		JPanel pnStop = new JPanel(new FlowLayout(FlowLayout.CENTER));
		pnStop.setOpaque(false);
		// Sizing the stop panel from _bStopEvaluation assumes the button loaded above; if its
		// resource failed, the exception was only logged and this line throws a
		// NullPointerException. The stop panel is 1.25 times the button, e.g. 80x40 gives 100x50.
		pnStop.setPreferredSize(new Dimension(
			(int)(_bStopEvaluation.getLargeur()*1.25),
			(int)(_bStopEvaluation.getHauteur()*1.25)));
		pnStop.setMinimumSize(pnStop.getPreferredSize());
		pnStop.setMaximumSize(pnStop.getPreferredSize());
		pnStop.add(_bStopEvaluation);
		pnStop.add(_bStopExercice);
		pnStop.setAlignmentX(.5f);
		
		// construit la Box pour évaluations
		_pEvaluations.add(pnStop);
		// Order of the evaluation box from top to bottom: stop buttons, student item, scrolling
		// list of mires, then glue that takes the spare height.
		_pEvaluations.add(_pItemEleve);
		
		// on crée un panneau pour les mires
		_pMires = Box.createVerticalBox();
		_pMires.setOpaque(false);
		_scrollMires = new JScrollPane(_pMires,
								JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
								JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		_scrollMires.setOpaque(false);
	
		// on met la mire courante
		_mireCourante = _app.genereItemMire(this);
		// The current mire is the first child of _pMires; genereMiresEvaluations in init()
		// receives it to place the past evaluations around it.
		_pMires.add(_mireCourante);
		
		// on ajoute le scrollMires
		_pEvaluations.add(_scrollMires);
			
		// on ajoute une glue verticale en bas
		_pEvaluations.add(Box.createVerticalGlue());
	
		// le JPanel pour plateau principal
		_pMain = new JPanel();
		_pMain.setOpaque(false);
	
		// enfin on place le tout
		add(_pEvaluations,BorderLayout.WEST);
		add(_pMain,BorderLayout.CENTER);
	
		// règle la visibilité des boutons
		_bStopEvaluation.setVisible(false);
		_bStopExercice.setVisible(true);
		
		// et ce panneau lui-même
		_pEvaluations.setVisible(false);
	}
	
	
	// --------------------------------------------------------------------
	// MECANISME GENERAL
	//---------------------------------------------------------------------
	
	/** Gère les actions sur les boutons */
	public void actionPerformed(ActionEvent event) {
		Object source = event.getSource();
		
		// Both ifs are tested independently; a source matches at most one of the two buttons.
		if( source == _bStopExercice) 	stopExerciceEnCours(false);
		if( source == _bStopEvaluation)	stopExerciceEnCours(true);
	}
	
	/** Ajoute la barre de progression au centre du PanelJeu */
	protected void centreBarreProgression() {
		_pMain.add(_bProgression);
		Dimension d = getSize();
		// Half the panel width, placed a quarter from the left so it is centred, a third of the
		// way down: for 1000x600, 500x50 at (250,200).
		_bProgression.setSize(new Dimension(d.width/2,50));
		_bProgression.setLocation(d.width/4,d.height/3);
	}
	/**
	 * Retire la barre de progression 
	 */
	protected void retireBarreProgression() {
		_pMain.remove(_bProgression);
		repaint();
	}
	
	/**
	 * Réinitialise PanelJeu avant d'entrer un exercice
	 */
	public void init() {
		// place l'item-élève de l'élève courant
		Eleve e = _app.getEleve();
		if (e != null) {
			// With no current student, the previous item-élève stays in place, and _itemEleve may
			// still be null.
			_itemEleve = e.getItemEleve();
			_pItemEleve.removeAll();
			_pItemEleve.add(_itemEleve);
		}
		
		// si on utilise les classes
		if (_app.getUtilisationDesClasses()) {
			// on montre l'_itemEleve
			_pItemEleve.setVisible(true);
			
			// initialise le pointeur [eleve] dans l'
			// objet Epreuve
			if (_app.getEpreuve() != null) _app.getEpreuve().setEleve(e);
		} else {
			// on cache l'_itemEleve
			_pItemEleve.setVisible(false);
		}
		
		// prépare l'item mire(s) d'évaluations
		_nbSucces = 0;
		// Counters are reset before nouvelExercice(), which compares _nbExercices with the
		// expected total.
		_nbExercices = 0;
		_mireCourante.setNbExercicesCorrects(_nbSucces);
		_mireCourante.setNbExercices(_app.getNbExercices());
		_mireCourante.setText("Aujourd'hui   ");
	
		// met à jour l'affichage
		_app.majAffichage();
		
		// nouvel exercice
		nouvelExercice();
		// The cursor is shown only once the first exercise has started.
		setSouris(true);
		
		// lit les évaluations passées et génère
		// la liste d'ItemMire correspondante
		_app.genereMiresEvaluations(this,_mireCourante,_pMires);
			
		// si une évaluation est en cours : montre le bouton de stop
		if (_app.getEvaluation() != null) {
			_bStopEvaluation.setVisible(true);
			_bStopExercice.setVisible(false);
		} else {
			_bStopEvaluation.setVisible(false);
			_bStopExercice.setVisible(true);
		}
		// Layout comes last, once the student item and the mires are in their panels.
		agenceLesComposants();
	}
	
	/*
	* Les dimensions dépendent de la taille du panneau.
	* La Box verticale des évaluations prend un dixième de la largeur
	* et contient :
	*	- le bouton stop exercice & evaluation
	*	- le panneau _pItemEleve
	*	- le panneau _pMires
	*/
	public void agenceLesComposants() {
		
		Dimension d = getSize();
		
		// calcule la taille de la box des évaluations
		int l = d.width/10;
		int h = d.height;
		Dimension dim = new Dimension(l,h);
		
		_pEvaluations.setMinimumSize(dim);
		_pEvaluations.setPreferredSize(dim);
		_pEvaluations.setMaximumSize(dim);
		
		// agence les ItemMire
		dim = new Dimension(l,l);
		
		Component cpts[] = _pMires.getComponents();
		for (int i=0; i<cpts.length ; i++) {
			Component cpt = _pMires.getComponent(i);
			if (cpt instanceof ItemMire) {
				ItemMire mire = (ItemMire)cpt;
				mire.setMinimumSize(dim);
				mire.setPreferredSize(dim);
				mire.setMaximumSize(dim);
				mire.revalidate();
			}
		}
		
		// si les classes sont utilisées, on agence l'ItemEleve et
		// son JPanel
		if( _app.getUtilisationDesClasses()) {
			// Needs _itemEleve set by init(); when classes are used but no student was ever set,
			// this line fails.
			h = (int)(l/ItemEleve.ratio);
			dim = new Dimension(l,h);
			_itemEleve.setPreferredSize(dim);
			_itemEleve.setMinimumSize(dim);
			_itemEleve.setMaximumSize(dim);
			
			_pItemEleve.setPreferredSize(dim);
			_pItemEleve.setMinimumSize(dim);
			_pItemEleve.setMaximumSize(dim);
		}
		
		revalidate();
	}
	
	
	// --------------------------------------------------------------------
	// MECANISME DES EXERCICES
	// --------------------------------------------------------------------
	
	/**
	 * Réinitialise le panneau avant un nouvel exercice ou la fin
	 *	de l'exercice
	 * 
	 */
	public void nouvelExercice() {
		_reponseFaite = false;
		// When the expected count is already reached, this ends the sequence instead of starting
		// another exercise.
		if( _nbExercices>=_app.getNbExercices()) finExercice();
		else {
			// si on utilise les classes l'Epreuve crée
			// un nouvel exercice
			if ((_app.getUtilisationDesClasses()) &&
				(_app.getEpreuve() != null)){
				// arrête le précédent
				if (_app.getEpreuve().getExercice() != null)
					_app.getEpreuve().getExercice().stop();
				// crée un nouveau
				_app.getEpreuve().getNewExercice().start();
			}
		}
	}
	
	/**
	 * A la fin d'un exercice :
	 *	- arrête l'épreuve en cours si les classes sont utilisées
	 *	- affiche le panneau suivant
	 */
	public void finExercice() {
		// si on utilise les classes
		if (_app.getUtilisationDesClasses()) { 
			// arrête l'épreuve
			if (_app.getEpreuve() != null) _app.getEpreuve().stop();
			// revient à la sélection d'élève
			_app.setPanneau("SelectEleveGen");
		} else {
			// affiche le panneau suivant la sélection de classe
				_app.setPanneau(_app.getPanneauApresSelectClasse("dernier"));
		}
	}
	
	/**
	 * Appelé si l'arrêt se fait au milieu d'un exercice
	 */
	public void stopExerciceEnCours(boolean evaluation) {
		// si évaluation en cours : demande confirmation
		// avant de l'arrêter
		
		if (!evaluation) {
			// arrêt d'un exercice hors évaluation
	
			// si on utilise les classes
			if (_app.getUtilisationDesClasses()) {
				// revient à la sélection d'élève
				_itemEleve.selectionne(false);
				// Requires _itemEleve from an earlier init() with a current student.
				_app.setPanneau("SelectEleveGen");
			} else {
				// affiche le panneau suivant la sélection de classe
				_app.setPanneau(_app.getPanneauApresSelectClasse("dernier"));
			}
		} else {
			// évaluation arrêtée en cours : demande
			// confirmation avant d'annuler l'évaluation
			
			Eleve eleve = _itemEleve.getEleve();
			
			String message =
				"Une évaluation est en cours pour l'élève " + eleve.getNomUsuel() + "...\n" +
				"Êtes-vous sûr de vouloir arrêter son évaluation ?";
			
			int res = JOptionPane.showConfirmDialog(_app.getPFrame(),
				message,"Stopper",
				JOptionPane.YES_NO_OPTION,
				JOptionPane.QUESTION_MESSAGE);
			
			// Only an explicit YES cancels the evaluation; NO or closing the dialog keeps it.
			if (res != JOptionPane.YES_OPTION) return;
			
			_app.annuleEpreuve();
			_itemEleve.selectionne(false);
			_app.setPanneau("SelectEleveGen");
		}
	}
	
	/** 
	 * Montre ou cache le curseur et le place à la dernière
	 * position connue de la souris
	 */
	public void setSouris(boolean s) {
		// fixe la taille du curseur et mémorise la taille de
		// l'écran
		if(s == true) {
			_souris.setTaille(_app.getTailleCurseur());
			
			GraphicsDevice ecran = _app.getEcran();
			GraphicsConfiguration cfg = ecran.getDefaultConfiguration();
			// Bounds of the chosen screen in desktop coordinates; eventDispatched subtracts its
			// origin.
			_rectEcran = cfg.getBounds();
		}
		
		_souris.setVisible(s);
		
		// force une lecture à la souris en récupérant la
		// dernière connue
		Point p = MouseInfo.getPointerInfo().getLocation();
		SwingUtilities.convertPointFromScreen(p, this);
		// This synthetic move places the drawn cursor at once, without waiting for a real mouse
		// move.
		eventDispatched(new MouseEvent(this, MouseEvent.MOUSE_MOVED,
			Calendar.getInstance()
				.getTimeInMillis(),
			0,p.x,p.y,0,false)
		);
	}
	
	// --------------------------------------------------------------------
	// - Mesure du temps 
	// --------------------------------------------------------------------
	
	/** 
	 * Enregistre une indication temporelle
	 */
	public void startChrono() {
		_timestampStart = System.currentTimeMillis();
	}
	
	/** 
	 * Enregistre une indication temporelle et donne la durée
	 * du chrono
	 */
	public int stopChrono() {
		_timestampStop = System.currentTimeMillis();
		
		// retourne durée en ms
		return (int) (_timestampStop - _timestampStart);
	}
	
	// --------------------------------------------------------------------
	// MECANISME DU BUREAU
	// --------------------------------------------------------------------
	
	// Cette méthode a pour but de mettre à jour la position du
	// curseur dessiné
	public void eventDispatched(AWTEvent event) {
		// on ne s'intéresse qu'aux évènements souris
		
		// récupère la position de la souris sur l'écran de
		// travail
		if (event instanceof MouseEvent) {
			// Screen coordinates, not component ones, so the cursor follows the mouse over any
			// component.
			Point pt = ((MouseEvent)event).getLocationOnScreen();
			
			// enfin on déplace le curseur DANS le
			// Panneau principal
			if (_rectEcran!=null) {
				// les coordonnées sont relatives au bureau complet :
				// on les ramène à l'écran utilisé
				_souris.setLocation((pt.x-_rectEcran.x),pt.y-_rectEcran.y);
			} else {
				// Without screen bounds (before setSouris(true)), the cursor is raised by its own
				// height.
				_souris.setLocation((pt.x),pt.y - _souris.getHauteur());
			}
		}
	}
	
	// --------------------------------------------------------------------
	// GESTION DES SUCCES/ECHECS
	// --------------------------------------------------------------------
	/**
	 * Succès de l'élève dans l'exercice en cours
	 *	On vérifie que réponse n'a pas déjà été donnée pour
	 *	éviter les effets de bords.
	 */
	public void succes() 
	{
		// Only the first answer per exercise is counted; nouvelExercice() re-arms the flag.
		if( !_reponseFaite ) {
			// met à jour le nombre de réponses et d'exercices
			_nbExercices++;
			_nbSucces++;
			
			// met à jour la mire courante
			_mireCourante.setNbExercicesCorrects(_nbSucces);
			
			// met à jour l'exercice en cours de l'Epreuve
			if ((_app.getUtilisationDesClasses()) &&
				(_app.getEpreuve() != null)){
				// The exercise number passed is the 1-based count including this answer.
				_app.getEpreuve().getExercice().setSucces(_nbExercices);
			}
		}
			
		// la réponse est faite signalée
		_reponseFaite = true;
	
		// vérifie la fin des exercices
		verifieFinExercices();
	}
	
	/**
	 * Echec de l'élève dans l'exercice en cours
	 *	On vérifie que réponse n'a pas déjà été donnée pour
	 *	éviter les effets de bords.
	 */
	public void echec() 
	{
		// traite l'info
		if( !_reponseFaite ) {
			// met à jour le nombre de réponses
			_nbExercices++;
			
			// met à jour l'exercice en cours de l'Epreuve
			if ((_app.getUtilisationDesClasses()) &&
				(_app.getEpreuve() != null)){
				_app.getEpreuve().getExercice().setEchec(_nbExercices);
			}
		}
		
		// la réponse est faite signalée
		_reponseFaite = true;
	
		// vérifie la fin des exercices
		verifieFinExercices();
	}
	
	/**
	 * Vérifie si le nombre d'exercice termine l'épreuve
	 */
	public boolean verifieFinExercices() {
		// dans tous les cas : vérification du nombre d'exercices
		return (_nbExercices>=_app.getNbExercices());
	}
	
	/**
	 * Auto-référence
	 */
	public PanelJeu getThis() {
		return this;
	}
} // PanelJeu
