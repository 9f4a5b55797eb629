/*
 * Main window of the game. It loads configuration parts "2" and "3", creates the named screens and
 * switches between them, and scans the theme directory. Screen order: title, then screen selection
 * after ten seconds, theme selection after class selection, and the board after student selection.
 * It holds the game settings, which are read from part "3", saved back there by
 * sauveConfiguration, read by PanelTableauJeu and copied into each new evaluation.
 */
package net.lornelia.TbiCetidem;

import java.awt.Cursor;
import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.DefaultListModel;

import net.n3.nanoxml.IXMLElement;
import net.lornelia.TbiGeneral.Classe;
import net.lornelia.TbiGeneral.Eleve;
import net.lornelia.TbiGeneral.Epreuve;
import net.lornelia.TbiGeneral.Evaluation;
import net.lornelia.TbiGeneral.Log;
import net.lornelia.TbiGeneral.PanelSelectEcran;
import net.lornelia.TbiGeneral.TbiApp;

public class TbiCetidem extends TbiApp {
	private static final long serialVersionUID = 1L;
	
	/**
	 * Each public _V_ string is a configuration key, paired with the field holding its value; the
	 * field defaults are replaced by initSuivantConfiguration.
	 */
	public static String _V_NbImagesProposees = "nbimagesproposees";
	private int _nbImagesProposees = 6;
	
	public static String _V_CheminDesThemes = "chemindesthemes";
	private String _cheminDesThemes = ".";
	
	public static String _V_NomPrononce = "nomprononce";
	private boolean _avecNomPrononce = true;

	public static String _V_Rotation = "rotation";
	private boolean _avecRotation = false;
	
	public static String _V_QuantiteIdentique = "quantiteidentique";
	/**
	 * Allowed "quantiteidentique" values, compared with equals in PanelTableauJeu; any other value
	 * gives one identical image.
	 */
	public static String _V_QI_Peu = "peu";
	public static String _V_QI_Moyen = "moyen";
	public static String _V_QI_Beaucoup = "beaucoup";
	private String _quantiteIdentique = _V_QI_Moyen;
	
	public static String _V_VisibiliteModele = "visibilitemodele";
	/**
	 * Allowed "visibilitemodele" values; PanelTableauJeu tests "non" and "aleatoire", so anything
	 * else shows the model.
	 */
	public static String _V_VM_Oui = "oui";
	public static String _V_VM_Non = "non";
	public static String _V_VM_Aleatoire = "aleatoire";
	private String _visibiliteModele = _V_VM_Oui;
	
	private PanelSelectTheme _pSelectTheme;
	/**
	 * Filled by chargeLesThemes and exposed through getLesThemes.
	 */
	private DefaultListModel _lesThemes = null;
	/**
	 * Stays null until setThemeSelectionne; PanelTableauJeu.init and genereNomEvaluation read it
	 * without a null check.
	 */
	private Theme _themeSelectionne = null;

	/**
	 * The process exits with -1 if either configuration part fails to load. Settings are applied
	 * before the board is created, and the board exists before the first setPanneau call, which
	 * uses it. Themes are scanned last, once the theme panel exists and the themes path is set.
	 */
	public TbiCetidem(String sFichierLog) {
		super(sFichierLog);
		
		// Propriété de l'application
		_applicationInfo = new ApplicationInfoCetidem();
		setTitle(_applicationInfo.getNom() + " " + _applicationInfo.getVersion());
		
		_fichierConf = getRepertoireApplication() + "/TbiCetidem.conf";
		_nomDuSkin = "skinPetits";
		
		// Charge la deuxième partie de la configuration de l'application
		if (!_configuration.chargeConfiguration("2", "TbiCetidemApp.conf", false, false))
			System.exit(-1);
		
		// Charge la partie de la configuration variable de l'applicatino
		if (!_configuration.chargeConfiguration("3", _fichierConf, false, false))
			System.exit(-1);
		
		// Liste des thèmes
		_lesThemes = new DefaultListModel();
		
		// Choix de l'écran d'affichage
		_pSelectEcran = new PanelSelectEcran(this);
		_pMain.add(_pSelectEcran, "SelectEcran");
		// Screen names chained after class and student selection; each must match a name given to
		// _pMain.add below.
		addPanneauApresSelectClasse("SelectTheme");
		addPanneauApresSelectEleve("TableauJeu");
		
		// Choix du thème
		_pSelectTheme = new PanelSelectTheme(this);
		_pMain.add(_pSelectTheme, "SelectTheme");
		
		// Titre du jeu
		_pTitre = new PanelTitreCetidem(this);
		_pMain.add(_pTitre, "Titre");
		getContentPane().setBackground(_cFond);
		
		// Initialise suivant les configuration lues précédemment
		initSuivantConfiguration();
		
		// Tableau de jeu
		_pTableauJeu = new PanelTableauJeu(this);
		_pMain.add(_pTableauJeu, "TableauJeu");
		
		// Configuration du jeu
		_pConfig = new PanelConfigCetidem(this);
		_pMain.add(_pConfig, "Config");
		
		// Départ !
		setPanneau("Titre");
		// After ten seconds the title moves on to screen selection and the timer stops; this runs
		// on the timer thread.
		_timer = new Timer();
		_timer.schedule(new TimerTask() {
			public void run() {
				setPanneau("SelectEcran");
				stopTimer();
			}
		}, 10 * 1000);

		setVisible(true);
		
		// Charge les différents thèmes
		chargeLesThemes();
	}
	
	public String getRepertoireApplication() {
		return "TbiCetidem";
	}
	
	/**
	 * A subdirectory becomes a theme only if it holds both description.txt and icon.jpg; a Theme
	 * that fails to build is shown as a warning and skipped. A path that is not a readable
	 * directory makes listFiles return null and yields no themes. The theme panel stays disabled
	 * during the scan, and the count message adds "s" from 2 upward.
	 */
	public void chargeLesThemes() {
		message("Chargement des thèmes...", MESSAGE_INFORMATION, 0);
		_pSelectTheme.setEnabled(false);
		
		_lesThemes.clear();
		
		Theme vTheme = null;
		File vRepertoireDesThemes = new File(getCheminDesThemes());
		File vListeFichiers[] = vRepertoireDesThemes.listFiles();
		if (vListeFichiers != null)
			for(int I=0;I<vListeFichiers.length;I++)
				if (vListeFichiers[I].isDirectory()) {
					File vDescriptif = new File(vListeFichiers[I], "description.txt");
					File vIcone = new File(vListeFichiers[I], "icon.jpg");
					if (vDescriptif.exists() && vIcone.exists())
						try {
							vTheme = new Theme(vListeFichiers[I]);
							_lesThemes.addElement(vTheme);
						} catch (Exception ee) {message(ee, MESSAGE_AVERTISSEMENT);}
				}
		_pSelectTheme.setEnabled(true);
		if (_lesThemes.getSize() > 0)
			message("Chargement des thèmes : " + _lesThemes.getSize() + " trouvé"+(_lesThemes.getSize()>1?"s":"")+" !", MESSAGE_INFORMATION, 3000);
		else
			message("Chargement des thèmes : aucun thème trouvé...", MESSAGE_AVERTISSEMENT, 3000);
	}
	
	public void initSuivantConfiguration() {
		super.initSuivantConfiguration();
		
		// Integer.parseInt throws on a non-numeric value; the boolean settings are true only for
		// "oui" in any case.
		setNbExercices(Integer.parseInt(getConfiguration(_V_NbExercices)));
		setAvecNomPrononce(getConfiguration(_V_NomPrononce).toLowerCase().equals("oui"));
		setNbImagesProposees(Integer.parseInt(getConfiguration(_V_NbImagesProposees)));
		setAvecRotation(getConfiguration(_V_Rotation).toLowerCase().equals("oui"));
		setQuantiteIdentique(getConfiguration(_V_QuantiteIdentique));
		setVisibiliteModele(getConfiguration(_V_VisibiliteModele));
		setCheminDesThemes(getConfiguration(_V_CheminDesThemes));
	}
	
	public void setPanneau(String sNomPanneau) {
		// Leaving the board restores the default cursor and turns off the board's pointer.
		if (!sNomPanneau.equals("TableauJeu")) {
			this.setCursor(Cursor.getDefaultCursor());
			_pTableauJeu.setSouris(false);
		}
		super.setPanneau(sNomPanneau);
	}
	
	// Acces au thème sélectionné
	public Theme getThemeSelectionne() {return(_themeSelectionne);}
	public void setThemeSelectionne(Theme v) {_themeSelectionne = v;}
	
	// Acces au nombre d'images proposées dans les fiches de jeu
	public int getNbImagesProposees() {return(_nbImagesProposees);}
	public void setNbImagesProposees(int v) {_nbImagesProposees = v;}
	
	// Prononce ou non le nom des images
	public void setAvecNomPrononce(boolean v){_avecNomPrononce=v;}
	public boolean getAvecNomPrononce(){return(_avecNomPrononce);}
	
	// Avec ou sans rotation ?
	public boolean getAvecRotation() {return(_avecRotation);}
	public void setAvecRotation(boolean v) {_avecRotation=v;}
	
	// Combien de modèles identiques doivent être présents sur les fiches de jeu
	public String getQuantiteIdentique() {return(_quantiteIdentique);}
	public void setQuantiteIdentique(String v) {_quantiteIdentique=v;}
	
	// Affichage ou non du modèle ?
	public String getVisibiliteModele() {return(_visibiliteModele);}
	public void setVisibiliteModele(String v) {_visibiliteModele=v;}
	
	// Acces au chemin des thèmes
	public String getCheminDesThemes() {return(_cheminDesThemes);}
	public void setCheminDesThemes(String v) {_cheminDesThemes=v;}
	
	/**
	 * Writes every setting to part "3" and returns the result of saving that part.
	 */
	public boolean sauveConfiguration() {
		setConfiguration("3", _V_NbImagesProposees, Integer.toString(_nbImagesProposees));
		setConfiguration("3", _V_NomPrononce, _avecNomPrononce?"oui":"non");
		setConfiguration("3", _V_CheminDesThemes, _cheminDesThemes);
		setConfiguration("3", _V_Rotation, _avecRotation?"oui":"non");
		setConfiguration("3", _V_TailleSouris, Integer.toString(_tailleCurseur));
		setConfiguration("3", _V_UtilisationTBI, _avecTbi?"oui":"non");
		setConfiguration("3", _V_LargeurTBI, Integer.toString(_largeurTbi));
		setConfiguration("3", _V_HauteurTBI, Integer.toString(_hauteurTbi));
		setConfiguration("3", _V_CoordXTBI, Integer.toString(_xTbi));
		setConfiguration("3", _V_CoordYTBI, Integer.toString(_yTbi));
		setConfiguration("3", _V_UtilisationDesClasses, _utilisationDesClasses?"oui":"non");
		setConfiguration("3", _V_NbExercices, Integer.toString(_nbExercices));
		setConfiguration("3", _V_NomDuSkin, getNomDuSkin());
		setConfiguration("3", _V_QuantiteIdentique, _quantiteIdentique);
		setConfiguration("3", _V_VisibiliteModele, _visibiliteModele);
		return sauveConfiguration("3");
	}
	
	// Pour ajouter des classes spécifiques...
	public Epreuve getNewEpreuve() {return new EpreuveCetidem(this);}
	public Epreuve getNewEpreuve(Classe vClasse, IXMLElement vXML) throws Exception {return new EpreuveCetidem(this, vClasse, vXML);}
	
	// Création d'une évaluation selon le type de jeu (à surcharger dans les applis dérivées)...
	public Evaluation getNewEvaluation() {
		EvaluationCetidem vEvaluation = new EvaluationCetidem(this);
		vEvaluation.setNbImages(getNbImagesProposees());
		vEvaluation.setQuantiteIdentique(getQuantiteIdentique());
		vEvaluation.setRotation(getAvecRotation());
		vEvaluation.setVisibiliteModele(getVisibiliteModele());
		return vEvaluation;
	}
	
	// Clef de l'évaluation spécifique de l'application
	public String genereCleEvaluation() {
		// With theme "animaux", visibility "oui", 6 images, "moyen" and no rotation, the suffix is
		// "animaux-oui-6-moyen-0"; with no theme it becomes "--oui-6-moyen-0".
		if (getThemeSelectionne() != null)
			return super.genereCleEvaluation()+getThemeSelectionne().getNom()+"-"+getVisibiliteModele()+"-"+getNbImagesProposees()+"-"+getQuantiteIdentique()+"-"+(getAvecRotation()?"1":"0");
		else
			return super.genereCleEvaluation()+"-"+"-"+getVisibiliteModele()+"-"+getNbImagesProposees()+"-"+getQuantiteIdentique()+"-"+(getAvecRotation()?"1":"0");
	}
	
	// Génère le nom d'une évaluation
	public String genereNomEvaluation() {
		// Needs a selected theme; throws NullPointerException otherwise.
		return getThemeSelectionne().getNom();
	}
	
	// Création d'une évaluation selon les données stockées dans un fichier de sauvegarde
	public Evaluation getNewEvaluation(IXMLElement vXML) throws Exception {
		EvaluationCetidem vEvaluation = new EvaluationCetidem(this);
		// Settings come from the saved XML, not from the current configuration.
		vEvaluation.chargeEvaluation(vXML);
		return vEvaluation;
	}
	
	// Création d'une évaluation sur un conteneur
	public Evaluation getNewEvaluation(String sNomConteneur) throws Exception {
		return new EvaluationCetidem(this, sNomConteneur);
	}
	
	// Action après sélection d'un élèves
	public void selectionneEleve(Eleve vEleve, boolean bEstModifie) {
		// Nom prononcé ?
		if (getAvecNomPrononce()) {
			// The student's recording plays before the shared selection logic runs.
			play(vEleve.getItemEleve().getAudio());
		}
		super.selectionneEleve(vEleve, bEstModifie);
	}
	
	// Accès à la liste des thèmes
	public DefaultListModel getLesThemes() {return(_lesThemes);}
	
	/**
	 * Any exception thrown while building the window is logged through the static logger.
	 */
	public static void main(String[] args) {
		try {new TbiCetidem("TbiCetidem.log");}
		catch(Exception e) {Log.logStatic(e);}
	}
}
