package net.lornelia.TbiCetidem;

import java.awt.Color;
import java.awt.FlowLayout;
import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.util.Calendar;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

import net.lornelia.TbiGeneral.bouton;

/**
 * Représente une ligne d'exercice de l'application
 *
 */
class LigneExercice {

	private static final long serialVersionUID=1L;
	private TbiCetidem _app;//L'application
	private Element _eModele;//Le modèle à reconnaitre
	private Theme _theme;//Pour mémoriser le thème auquel appartient cet exercice
	private int _nbChoix;//Le nombre de choix possibles
	private bouton _bOK;//Bouton en cas de réussite
	private bouton _bKO;//Bouton en cas d'échec ou bouton neutre en mode non mémbre

	private bouton _bSuivant;//Bouton suivant mode membre
	private bouton _pi;//Affiche le modele une fois validé
	private JPanel _pModele;//Support de la couleur de fond du modèle
	private JPanel _pChoix;//Support de la couleur de fond des choix
	private JPanel _pSmileys;//Support de la couleur de fond des smileys mode menbre pour indiquer sa progression

	private JPanel _pMain;//Conteneur de tous ces composants
	private Vector <Element> _lesChoix;//Liste des choix proposés
	private boolean _exerciceOK = false;//Mémorise la réussite de l'exercice

	private PanelTableauJeu _plateau = null;//Mémorise la référence du plateau pour avertir d'un succés ou higlight un UAE

	private boolean _devoile = false;//Drapeau indiquant si le modèle a été dévoilé ou non

	private ExerciceCetidem _exercice = null;//Mémorise l'exercice pour Cetidem
	private boolean _estDernierExercice = false;//Drapeau indiquant s'il s'agit du dernier exercice du thème. En ce cas, ne pas afficher le bouton suivant
	private boolean _modeleVisible = true;//Drapeau indiquant s'il faut dévoiler le modèle après une bonne réponse



	/**
	 * Constructeur
	 * @param cetidem Instance de TbiCetidem pour avoir accès à l'application
	 * @param jeu le plateau de jeu à appeler lors d'une réussite
	 * @param panel Le Panel principal qui va contenir les composants de cette ligne d'exercice
	 * @param element Le modèle principal à reconnaitre dans cette ligne d'exercice
	 * @param theme Le thème auquel appartient cet exercice (pour gérer les exercices de fin de thème)
	 * @param lesElements Le vecteur contenant lmensemble des choix possibles
	 * @param modeleVisible drapeau indiquant si le modèle doit être dévoilé après une bonne réponse
	 */
	public LigneExercice(TbiCetidem cetidem, PanelTableauJeu jeu, JPanel panel, Element element, Theme theme, Vector <Element> lesElements, boolean modeleVisible) {
		_app=cetidem;
		_plateau = jeu;
		_pMain=panel;
		_eModele=element;
		_theme=theme;
		_lesChoix = lesElements;
		// Number of choices is fixed here from the vector size; later changes to the vector do not
		// update the layout count used in agenceLesComposants.
		_nbChoix = _lesChoix.size();
		_modeleVisible = modeleVisible;

		// Each button is created in its own try so one missing skin resource only logs; but the
		// later add and setVisible calls assume all four exist.
		try {_bOK = new bouton(cetidem.getSkin().getRessource("ok"));}catch(Exception e){cetidem.log(e);}
		try {_bKO = new bouton(cetidem.getSkin().getRessource("ko"));}catch(Exception e){cetidem.log(e);}
		// The "suivant" and "pi" buttons report to the game board, which then asks
		// pointeBoutonSuivant / pointeCetExercice which line owns the click.
		try {_bSuivant = new bouton(cetidem.getSkin().getRessource("suivant"));_bSuivant.addActionListener(jeu);}catch(Exception e){cetidem.log(e);}
		try {_pi = new bouton(cetidem.getSkin().getRessource("pi"));_pi.addActionListener(jeu);}catch(Exception e){cetidem.log(e);}

		_pModele = new JPanel();
		_pModele.setBackground(Color.black);
		_pModele.setOpaque(true);

		_pChoix = new JPanel(new FlowLayout(FlowLayout.CENTER, 10, 0));
		_pChoix.setOpaque(false);
		_pChoix.setBorder(BorderFactory.createLineBorder(Color.black));

		_pSmileys = new JPanel();
		_pSmileys.setOpaque(false);
		_pSmileys.setBorder(BorderFactory.createLineBorder(Color.black));


		//Ajoute tous les composants au contaneur
		_pMain.add(element);
		_pMain.add(_pi);
		_pMain.add(_pModele);
		// Choices start hidden and are only shown by devoileExercice, so the student cannot see
		// them before the line is revealed.
		for (int i = 0 ; i < lesElements.size() ; i++) {
			Element e = lesElements.elementAt(i);
			e.setVisible(false);
			_pMain.add(e);
		}
		_pMain.add(_pChoix);
		_pMain.add(_bSuivant);
		_pMain.add(_bOK);
		_pMain.add(_bKO);
		_pMain.add(_pSmileys);

		_bOK.setVisible(false);
		_bKO.setVisible(false);
		_bSuivant.setVisible(false);
		_eModele.setVisible(false);
	}


	/**
	 * Indique s'il s'agit du dernier exercice ou pas, et supprime le bouton suivant si c'est le cas
	 * @param estDernierExercice
	 */
	public void setDernierExercice(boolean estDernierExercice) {
		_estDernierExercice = estDernierExercice;
		if (_estDernierExercice) {
			// The button is removed from the container and nulled, so every later use of _bSuivant
			// must check for null, as the layout and success code do.
			_pMain.remove(_bSuivant);
			_bSuivant = null;
		}
	}


	/**
	 * Fonction de gestion de l'agencement des composants
	 * @param x
	 * @param y
	 * @param w
	 * @param h
	 */
	public void agenceLesComposants(int x, int y, int w, int h) {

		int sep = w / 40;//Séparateur entre l'agencement des images
		// One slot for the model, one per choice, one for the ok/ko/suivant slot: with 4 choices
		// and w=800, sep=20, wComp=(800-7*20)/6=110.
		int NbComp = 1+ _nbChoix + 1;//Le nombre de composants
		int wComp = (w - (NbComp + 1) * sep) / NbComp;//Recalcul le séparateur pour centrer tous les objets

		// Squares are kept: if the row is too low, the size is capped at h and the spare width is
		// spread into the separators instead.
		if (wComp > h) {//Prendre en compte si la hauteur disponible est moindre
			wComp = h;
			sep = (w -  wComp * NbComp) / (NbComp + 1);
		}
		int hComp = wComp;

		//Agencement du modèle
		_eModele.setBounds(x + sep, y + (h - hComp) / 2, wComp, hComp);
		// The pi button shares the model's exact bounds, so only one of the two may be visible at
		// a time.
		_pi.setBounds(x + sep, y + (h - hComp) / 2, wComp, hComp);
		_pModele.setBounds(x + sep / 2, y + (h - hComp) / 4, wComp + sep, hComp + (h - hComp) / 2);

		//Agencement des images proposées
		int xDep = x + sep + wComp + sep;
		int yDep = y + (h - hComp) / 2;
		int yDep1 = y + (h - hComp) / 4;
		for (int i = 0 ; i < _lesChoix.size() ; i++) {
			_lesChoix.elementAt(i).setBounds(xDep, yDep, wComp, hComp);
			xDep += sep + wComp;
		}
		// The width equals w minus the model slot and the right slot on each side.
		_pChoix.setBounds(x + sep + wComp + sep/2, yDep1, w - sep - wComp - sep/2 - (sep+ wComp + sep/2), (hComp + h)/2);

		// OK, KO and Suivant share the same rightmost square; visibility decides which one shows.
		_bOK.setBounds(x + w - sep - wComp, yDep, wComp, hComp);
		_bKO.setBounds(x + w - sep - wComp, yDep, wComp, hComp);
		if (_bSuivant != null) {
			_bSuivant.setBounds(x + w - sep - wComp, yDep, wComp, hComp);
		}
		_pSmileys.setBounds(x + w - sep - wComp - sep/2, yDep1, wComp + sep, (hComp + h)/2);
	}


	/**
	 * Montre les choix et le modèle de l'exercice
	 */
	public void devoileExercice() {

		_devoile = true;
		_bKO.setVisible(true);//Afficher un bouton 'pas encore'
		// When the model must stay hidden, the pi button stands in its place instead.
		if (_modeleVisible) {
			_pi.setVisible(false);
			_eModele.setVisible(true);
		}
		else {
			_pi.setVisible(true);
			_eModele.setVisible(false);
		}
		for (int i = 0 ; i < _lesChoix.size() ; i++) _lesChoix.elementAt(i).setVisible(true);
	}


	/**
	 * Indique si cette ligne d'exercice a été dévoilée ou non
	 * @return vrai/faux
	 */
	public boolean estDevoile() {return _devoile;}


	/**
	 * Gestion de la visibilité de l'exercice
	 * @param v
	 */
	public void setVisible(boolean v) {
		// The model, OK and Suivant are always hidden here, even when showing; showing goes
		// through devoileExercice, which decides about the model.
		_eModele.setVisible(false);
		_bOK.setVisible(false);
		if (_bSuivant != null) _bSuivant.setVisible(false);
		_bKO.setVisible(v);
		_pi.setVisible(v);
		_pModele.setVisible(v);
		_pChoix.setVisible(v);
		_pSmileys.setVisible(v);
		if (v) devoileExercice();
		else for (int i = 0 ; i < _lesChoix.size() ; i++) _lesChoix.elementAt(i).setVisible(false);
	}


	/**
	 * Mémorise les informations relatives à l'exercice, pour l'évaluation éventuelle
	 */
	public void setExercice(ExerciceCetidem e) {
		_exercice = e;
		// The model is handed to the exercise as the right answer, so setExercice must follow
		// construction, not be called with null.
		_exercice.setBonneReponse(_eModele);
		_exercice.setVisibiliteModele(_modeleVisible);
	}




	//################################################################

	/**
	 * Indique si le bouton pi a été pressé pour cette ligne d'exercice
	 * @param b
	 * @return vrai / faux
	 */
	public boolean pointeCetExercice(bouton b) {

		return (b == _pi);
	}

	
	/**
	 * Indique si le bouton suivant a été pressé pour cet exercice
	 * @param b
	 * @return vrai / faux
	 */
	public boolean pointeBoutonSuivant(bouton b) {

		return ((_bSuivant != null) && (b == _bSuivant));
	}

	
	/**
	 * Met à jour les composants de l'exercice
	 * @param e L'élément sélectionné ou dé-sélectionné
	 * @param c Le drapeau indiquant s'il s'agit d'un ajout ou d'un retrait
	 */
	public void majExercice(Element e, boolean c) {

		if (_lesChoix.contains(e)) {
			// Once solved, further clicks on the choices are ignored so the result and recorded
			// timings cannot change.
			if (_exerciceOK) return;

			e.setCoche(c);
			//Evaluation de l'exercice
			if ((_exercice != null) && (e.estCoche())) {
				// Only ticking is recorded, with the elapsed milliseconds since the exercise
				// start, cast to int.
				_exercice.addEnregistrement(e, (int)(Calendar.getInstance().getTimeInMillis() - _exercice.getDateStart().getTimeInMillis()), e.identique());
			}

			// Success needs every identical item ticked and every other item unticked; an extra
			// wrong tick blocks success just as a missing right one does.
			boolean ok = true;
			for (int i = 0 ; i < _lesChoix.size() ; i++) {
				Element eTmp = _lesChoix.elementAt(i);
				//le UAE peut apparaitre de 2 manières différentes, par le fait que le modèle ait été sélectionné, ou par le fait que l'item identique ne soit pas sélectionné
				if (((eTmp.estCoche()) && (!eTmp.identique())) ||
					((!eTmp.estCoche()) && (eTmp.identique()))) ok = false;
			}

			if (ok) {//Cacher ou montrer les boutons ok / ko
				// stop is called once only, since _exerciceOK set just below blocks any later
				// pass.
				if (_exercice != null) _exercice.stop();//On ajoute l'exercice à la stack
				_bOK.setVisible(true);
				_bKO.setVisible(false);
				_exerciceOK = true;
				_plateau.succes();

				_bOK.faitApparaitre(false, 0, 2000);
				//Mettre en transition clignotement de l'exercice sauf en mode non membre
				if (_bSuivant != null) _bSuivant.faitApparaitre(true, 500, 2000);

			}
			else {
				_bOK.setVisible(false);
				if (_bSuivant != null) _bSuivant.setVisible(false);
				_bKO.setVisible(true);
			}
		}
	}


	/**
	 * Indique si l'exercice est terminé avec succes.
	 * @return vrai ou faux selon l'état du flag _exerciceOK
	 */
	public boolean fini() {return _exerciceOK;}


	/**
	 * Indique si l'élément passé comme paramètre est le modèle de cet exercice
	 * @param e
	 * @return vrai / faux
	 */
	public boolean estLeModele(Element e) {
		return (e == _eModele);
	}


	/**
	 * Lance l'écoute de l'exercice par Cetidem, c'est à dire le prononcé du modèle de l'exercice.
	 * Requiert de passer ma référence cetidem en paramètre.
	 */
	public void ecoute(TbiCetidem cetidem) {
		// The URL goes through a URI round trip, which raises URISyntaxException for names that
		// are not valid URIs; both failures are shown as an error message.
		try {cetidem.play(_eModele.getURLNom().toURI().toURL());}
		catch (MalformedURLException e) {cetidem.message(e.toString(), _app.MESSAGE_ERREUR);}
		catch (URISyntaxException e) {cetidem.message(e.toString(), _app.MESSAGE_ERREUR);}
	}


}
