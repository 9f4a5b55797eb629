/*
 * Builds and runs one session of image-matching exercises on the game board. init copies the
 * selected theme's elements, keeps one element from each group of equivalent ones, and picks up to
 * the configured number of exercises at random. For each pick it builds a LigneExercice around a
 * shuffled set of candidate images from distribueElements. Every element and button reports to
 * actionPerformed, which plays names, updates all lines, advances, replays or ends the session.
 * nouvelExercice shows one line at a time, indexed by the inherited counter _nbExercices, and does
 * nothing until init has set _init.
 */
package net.lornelia.TbiCetidem;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.util.Collections;
import java.util.Vector;

import net.lornelia.TbiGeneral.PanelJeu;
import net.lornelia.TbiGeneral.TbiApp;
import net.lornelia.TbiGeneral.bouton;
import net.lornelia.TbiQuizzSonore.Configuration;

public class PanelTableauJeu extends PanelJeu {
	private static final long serialVersionUID = 1L;
	
	/**
	 * Exercise lines in display order, rebuilt by each init; nouvelExercice indexes it by
	 * _nbExercices and the lookup helpers scan it in full.
	 */
	private Vector<LigneExercice> _lesExercices;
	/**
	 * Final confirmation button, built once from the skin's "ok" resource and reused by later init
	 * calls; it stays null if building it throws.
	 */
	private bouton _finOK;
	
	/**
	 * The null layout means children keep the bounds set in init and agenceLesComposants.
	 */
	public PanelTableauJeu(TbiCetidem appli) {
		super(appli);
		_pMain.setLayout(null);
		_pMain.addComponentListener(this);
		_pEvaluations.setVisible(true);
	}

	/**
	 * Rebuilds the whole session, so it needs a selected theme in TbiCetidem; the board is cleared
	 * first, which also drops the lines of any earlier run.
	 */
	public void init() {
		// 0. Dégage le panneau...
		_pMain.removeAll();
		_pMain.repaint();
		
		// 1. Crée le bouton validant le choix...
		if (_finOK == null) {
			try {
				_finOK = new bouton(_app.getSkin().getRessource("ok"));
				_finOK.addActionListener(this);
			}
			catch(Exception e) {_app.log(e);}
		}	
		if (_finOK != null) {
			// Added hidden at opacity 0 so afficheFinExercice can reveal it once every line is
			// done.
			_finOK.setOpacite(0.0f);
			_finOK.setVisible(false);
			_pMain.add(_finOK);
			
			// Positionnement dans la carre centrée
			Dimension vTailleCourante = _pMain.getSize();
			// The side is half the shorter dimension, centred: an 800x600 board gives side 300 at
			// (250,150). A board not yet laid out has size 0, so the button is 0 by 0 there.
			int nCote = vTailleCourante.width>vTailleCourante.height ? vTailleCourante.height : vTailleCourante.width;
			nCote = nCote / 2;
			_finOK.setBounds((vTailleCourante.width-nCote)/2, (vTailleCourante.height-nCote)/2, nCote, nCote);
		}
		
		// 2. Initialise les exercices
		_lesExercices = new Vector<LigneExercice>();
		
		// 3. Copie et construit au hasard les LigneExercice
		Theme vMonTheme = ((TbiCetidem)_app).getThemeSelectionne();
		// A copy, so the removals below leave the theme untouched.
		Vector<Element> vMesElements = new Vector<Element>();
		for(int nCpt=0; nCpt<vMonTheme.getNbElements(); nCpt++)
			vMesElements.addElement(vMonTheme.elementAt(nCpt));

		// 3.1a. Si des élément sont compatibles n'en conserve qu'un...
		Collections.shuffle(vMesElements);
		// Each pass removes at most one element equivalent to an earlier one and then restarts,
		// because the removal shifts indices. bFini is set only when a pass reaches the last pair
		// with no removal. For [A,B,C] with A≡C, the first pass drops C and the second pass over
		// [A,B] ends the loop. The shuffle decides which member of a group survives.
		boolean bFini = false;
		while (!bFini && vMesElements.size() > 1) {
			for(int nCpt1=0;nCpt1<vMesElements.size()-1;nCpt1++) {
				boolean bSupprime=false;
				for(int nCpt2=nCpt1+1;nCpt2<vMesElements.size();nCpt2++) {
					if (vMonTheme.verifieCompatibilite(vMesElements.elementAt(nCpt1), vMesElements.elementAt(nCpt2)) == Configuration.CONFIGURATION_TYPE_EQUIVALENCE_ID) {
						vMesElements.removeElementAt(nCpt2);
						bSupprime = true;
						break;
					}
					else if (nCpt1==vMesElements.size()-2 && nCpt2 == vMesElements.size()-1)
						bFini=true;
				}
				if (bSupprime) break;
			}
		}

		// 3.1b. On limite à la limite définie par ailleurs
		int nNb;
		// Takes the smaller of the configured count and the distinct elements left: 10 configured
		// with 7 left gives 7.
		if (_app.getNbExercices() <= vMesElements.size())
			nNb = _app.getNbExercices();
		else
			nNb = vMesElements.size();

		// 3.2. Construit un à un les LigneExercice
		Vector<Element> vElementsUtilises = new Vector<Element>();
		for(int nCpt = 0; nCpt<nNb;nCpt++) {
			// Choisit un element et le supprime des candidats restants
			Element vMonElement = vMesElements.elementAt((int)(Math.random()*vMesElements.size()));
			// The pick is removed from the candidates, so no two lines share a model.
			vMesElements.removeElement(vMonElement);
			
			// Définit la visibilité du modèle
			boolean bValide = true;
			// Flag handed to LigneExercice under the "model visibility" heading: false for "non",
			// false with probability 1/2 for "aleatoire", and true for "oui" or any other value.
			if (((TbiCetidem)_app).getVisibiliteModele().equals(TbiCetidem._V_VM_Non) || (((TbiCetidem)_app).getVisibiliteModele().equals(TbiCetidem._V_VM_Aleatoire) && Math.random() >= 0.5))
				bValide = false;
			
			// Crée la LigneExercice et l'ajoute au panneau
			LigneExercice vLigne = new LigneExercice((TbiCetidem)_app, this, _pMain, vMonElement, vMonTheme, distribueElements(vMonElement, vMonTheme, ((TbiCetidem)_app).getNbImagesProposees(), ((TbiCetidem)_app).getAvecRotation(), ((TbiCetidem)_app).getQuantiteIdentique()), bValide);
			// Lines start hidden; nouvelExercice reveals them one at a time.
			vLigne.setVisible(false);
			_lesExercices.add(vLigne);
			
			// Est-ce le dernier exercice ?
			if (nCpt==nNb-1)
				vLigne.setDernierExercice(true);
		}
		super.init();
			
		// 3. Lance les exercices
		_mireCourante.setNbExercices(_lesExercices.size());
		// Must be set before nouvelExercice, which returns at once while _init is false.
		_init = true;
		nouvelExercice();
	}

	/**
	 * Number of images equivalent to the model to place, from the grid size and the density
	 * setting. For example, 6 images with "moyen" gives 3. A size outside 2 to 6 or an unknown
	 * setting gives 1.
	 */
	private int getNbElementsIdentiques(int nNb, String sQuantiteIdentique) {
		if (sQuantiteIdentique.equals(TbiCetidem._V_QI_Peu)) {
			switch (nNb) {
				case 2: return 1;
				case 3: return 1;
				case 4: return 1;
				case 5: return 1;
				case 6: return 2;
			}
		}
		if (sQuantiteIdentique.equals(TbiCetidem._V_QI_Moyen)) {
			switch (nNb) {
				case 2: return 1;
				case 3: return 1;
				case 4: return 2;
				case 5: return 2;
				case 6: return 3;
			}
		}
		if (sQuantiteIdentique.equals(TbiCetidem._V_QI_Beaucoup)) {
			switch (nNb) {
				case 2: return 1;
				case 3: return 2;
				case 4: return 3;
				case 5: return 4;
				case 6: return 5;
			}
		}
		return 1;
	}

	/**
	 * Returns nNbImages cloned elements in random order. They are filled first with the identical
	 * ones: theme elements equivalent to the model, then clones of the model itself when those run
	 * short. The rest are rotated clones of the model or non-equivalent theme elements. Each
	 * returned element reports to this panel and has its identique flag set.
	 */
	private Vector<Element> distribueElements(Element vElement, Theme vMonTheme, int nNbImages, boolean bAvecRotation, String sQuantiteIdentique) {
		Vector<Element> vElements = new Vector<Element>();
		Vector<Element> vElements2 = new Vector<Element>();
		Vector<Element> vIdentiques = new Vector<Element>();
		Vector<Element> vImages = new Vector<Element>();
		
		// The model is skipped by reference. vElements is the pool that draws consume, vElements2
		// the full list used once the pool is empty, and vIdentiques the equivalents.
		for (int nCpt=0;nCpt<vMonTheme.getNbElements();nCpt++)
			if (vMonTheme.elementAt(nCpt) != vElement) {
				vElements.addElement(vMonTheme.elementAt(nCpt));
				vElements2.addElement(vMonTheme.elementAt(nCpt));
				if (vMonTheme.verifieCompatibilite(vElement, vMonTheme.elementAt(nCpt)) == Configuration.CONFIGURATION_TYPE_EQUIVALENCE_ID)
					vIdentiques.addElement(vMonTheme.elementAt(nCpt));
			}
		// The model also reports here; actionPerformed uses estUnModele so model clicks only play
		// its name.
		vElement.addActionListener(this);
		
		// Elements identiques selon le critère
		int nNbIdentiques = getNbElementsIdentiques(nNbImages, sQuantiteIdentique);
		
		// Met les éléments identiques
		int nCpt3 = 0;
		Element vCloneIdentique = null;
		// Draws equivalents without replacement. A clone that throws is logged, and its slot is
		// still counted, so the set ends up one image short.
		while (nCpt3<nNbIdentiques && nCpt3<vIdentiques.size()) {
			try {
				vCloneIdentique = vIdentiques.elementAt((int)(Math.random()*vIdentiques.size()));
				vIdentiques.removeElement(vCloneIdentique);
				vCloneIdentique=(Element)vCloneIdentique.clone();
				vCloneIdentique.addActionListener(this);
				vCloneIdentique.setIdentique(true);
				vImages.addElement(vCloneIdentique);
			}
			catch(Exception e) {vCloneIdentique = null;_app.log(e);}
			nCpt3++;
		}
		// Tops up with copies of the model: "beaucoup" on 6 images needs 5, so 2 equivalents give
		// 3 model clones.
		while (nCpt3<nNbIdentiques) {
			try {
				vCloneIdentique=(Element)vElement.clone();
				vCloneIdentique.addActionListener(this);
				vCloneIdentique.setIdentique(true);
				vImages.addElement(vCloneIdentique);
			}
			catch(Exception e) {vCloneIdentique = null;_app.log(e);}
			nCpt3++;
		}
		
		// Met les éléments différents
		int I;
		for(I=nCpt3;I<nNbImages;I++) {
			Element vNouvelElement = null;
			double nHasard = Math.random();
			// With rotation on, about half the slots get a rotated clone of the model. A draw up
			// to 0.667 turns it 90°, up to 0.833 turns it 180°, and above that 270°, each about
			// one chance in six. These clones are marked as not identical.
			if (bAvecRotation && nHasard >= 0.5) {
				try {
					vNouvelElement = (Element)vElement.clone();
					if (nHasard <= 0.666666666)
						vNouvelElement.pivote(90);
					else if (nHasard <= 0.8333333333)
						vNouvelElement.pivote(180);
					else
						vNouvelElement.pivote(270);
				}
				catch(Exception e) {vNouvelElement = null;_app.log(e);}
			}
			if (vNouvelElement == null) {
				// Draws until the element is not equivalent to the model; an equivalent pick leaves the
				// unused pool. Once that pool is empty it draws from the full list, so repeats are
				// possible; if every other element is equivalent this loop never ends.
				do
					if (vElements.size() > 0) {
						vNouvelElement = vElements.elementAt((int)(Math.random() * vElements.size()));
						if (vMonTheme.verifieCompatibilite(vElement, vNouvelElement) != Configuration.CONFIGURATION_TYPE_EQUIVALENCE_ID) break;
						vElements.removeElement(vNouvelElement);
					}
					else {
						vNouvelElement = vElements2.elementAt((int)(Math.random() * vElements2.size()));
						if (vMonTheme.verifieCompatibilite(vElement, vNouvelElement) != Configuration.CONFIGURATION_TYPE_EQUIVALENCE_ID) break;
					}
				while (true);
				// Only a pick taken from the pool is removed; a fallback pick from vElements2
				// leaves nothing to remove.
				if (vElements.size() > 0) vElements.removeElement(vNouvelElement);
				try {
					// The grid holds a copy rather than the theme's own element; if cloning
					// throws, the theme element itself is used.
					vNouvelElement = (Element)vNouvelElement.clone();
				}
				catch(Exception ex) {_app.log(ex);}
			}
			vNouvelElement.addActionListener(this);
			vNouvelElement.setIdentique(false);
			vImages.addElement(vNouvelElement);
		}
		
		// Mixes identical and different images, which were appended in that order.
		Collections.shuffle(vImages);
		
		return vImages;
	}

	/**
	 * True when any exercise line reports the element as its model.
	 */
	private boolean estUnModele(Element vElement) {
		for(int nCpt=0;nCpt<_lesExercices.size();nCpt++)
			if (_lesExercices.elementAt(nCpt).estLeModele(vElement)) return true;
		return false;
	}
	
	/**
	 * The superclass handles the event first. A click on an element plays its name when names are
	 * enabled, and always for a model; a non-model also toggles its checked state on every line.
	 * Among buttons, OK clears the board and ends the session, a line's next button advances, and
	 * any other button is handled as a replay request.
	 */
	public void actionPerformed(ActionEvent actionEvent) {
		super.actionPerformed(actionEvent);
		
		Object vObject = actionEvent.getSource();
		
		if (vObject instanceof Element) {
			Element vElement = (Element)vObject;
			
			if (((TbiCetidem)_app).getAvecNomPrononce() || estUnModele(vElement))
				try {_app.play(vElement.getURLNom().toURI().toURL());}
				catch(MalformedURLException e) {_app.message(e.toString(), TbiApp.MESSAGE_ERREUR);}
				catch(URISyntaxException e) {_app.message(e.toString(), TbiApp.MESSAGE_ERREUR);}
	
			// Met à jour les info...
			if (!estUnModele(vElement))
				majExercice(vElement, !vElement.estCoche());
		}
		
		if (vObject instanceof bouton) {
			if (vObject == _finOK) {
				_pMain.removeAll();
				finExercice();
			}
			else {
				if (estBoutonSuivant((bouton)vObject))
					nouvelExercice();
				else
					ecouteExercice((bouton)vObject);
			}
		}
	}

	private void majExercice(Element vElement, boolean bValide) {
		// Broadcast to every line; each LigneExercice decides whether the element is its own.
		for(int nCpt1=0;nCpt1<_lesExercices.size();nCpt1++)
			_lesExercices.elementAt(nCpt1).majExercice(vElement, bValide);
	}
	
	private boolean estBoutonSuivant(bouton vFin) {
		for(int nCpt1=0;nCpt1<_lesExercices.size();nCpt1++)
			if (_lesExercices.elementAt(nCpt1).pointeBoutonSuivant(vFin)) return true;
		return false;
	}
	
	private void ecouteExercice(bouton vEc) {
		for(int nCpt1=0;nCpt1<_lesExercices.size();nCpt1++) {
			LigneExercice vLigneEx = _lesExercices.elementAt(nCpt1);
			// Only the first line that claims the button replays.
			if (vLigneEx.pointeCetExercice(vEc)) {
				vLigneEx.ecoute(((TbiCetidem)_app));
				break;
			}
		}
	}
	
	/**
	 * All lines get the same slot: full width, a third of the height left after the logo, placed
	 * one third down. A 900-high board with a 90 logo gives height 270 at y 270. Only the current
	 * line is visible.
	 */
	public void agenceLesComposants() {
		super.agenceLesComposants();
		
		Rectangle vPos = _pMain.getBounds();
		_largeurPlateau = vPos.width;
		_hauteurPlateau = vPos.height;
		
		int nX = 0;
		int nLargeur = _largeurPlateau;
		int nHeight = (_hauteurPlateau - _app.getHauteurLogo()) / 3;
		int nY = nHeight;
		for(int nCpt1=0;nCpt1<_lesExercices.size();nCpt1++)
			_lesExercices.elementAt(nCpt1).agenceLesComposants(nX, nY, nLargeur, nHeight);

		revalidate();
	}
	
	public void nouvelExercice() {
		if (!_init) return;
		
		super.nouvelExercice();
		
		// After the superclass call, _nbExercices is the index of the line to show, and the
		// previous one is hidden.
		if (_nbExercices < _app.getNbExercices()) {
			// Cache l'exercice précédent
			if (_nbExercices > 0) _lesExercices.elementAt(_nbExercices - 1).setVisible(false);
			// In class mode, the current trial's exercise record is attached to the line when one
			// exists.
			if (_app.getUtilisationDesClasses()) {
				if (_app.getEpreuve() != null) {
					if (_app.getEpreuve().getExercice() != null)
						_lesExercices.elementAt(_nbExercices).setExercice((ExerciceCetidem)_app.getEpreuve().getExercice());
				}
			}
			_lesExercices.elementAt(_nbExercices).setVisible(true);
		}		
	}
	
	public boolean verifieFinExercices() {
		// Once the counter reaches the number of lines built, the OK button is revealed and true
		// tells the caller the session is over.
		if (_nbExercices >= _lesExercices.size()) {
			afficheFinExercice();
			return true;
		}
		return false;
	}
	
	public void afficheFinExercice() {
		_finOK.faitApparaitre(true, 0, 2000);
	}
}
