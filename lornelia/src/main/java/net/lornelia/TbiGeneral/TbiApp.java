package net.lornelia.TbiGeneral;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Timer;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.DefaultListModel;
import javax.swing.JFrame;

import net.n3.nanoxml.IXMLElement;

/**
 * TbiApp - fen&ecirc;tre de base des applications de la suite : configuration, panneaux,
 * &eacute;cran d'affichage, ressources et skins, classes et &eacute;l&egrave;ves, &eacute;valuations,
 * journal et son.
 */
public abstract class TbiApp extends JFrame
{
	private static final long serialVersionUID = 1L;

	// types des messages
	public static int MESSAGE_ERREUR = TbiConfGenerale.MESSAGE_ERREUR;
	public static int MESSAGE_INFORMATION = TbiConfGenerale.MESSAGE_INFORMATION;
	public static int MESSAGE_AVERTISSEMENT = TbiConfGenerale.MESSAGE_AVERTISSEMENT;

	// noms des propri&eacute;t&eacute;s de la configuration
	public static String _V_TailleSouris = "taillesouris";
	/**
	 * Property names looked up with getConfiguration, mostly by initSuivantConfiguration.
	 */
	public static String _V_UtilisationTBI = "utilisationtbi";
	public static String _V_LargeurTBI = "largeurtbi";
	public static String _V_HauteurTBI = "hauteurtbi";
	public static String _V_CoordXTBI = "coordxtbi";
	public static String _V_CoordYTBI = "coordytbi";
	public static String _V_UtilisationDesClasses = "utilisationdesclasses";
	public static String _V_NbExercices = "nbexercices";
	public static String _V_NomDuSkin = "nomduskin";
	public static String _V_CheminDesClasses = "chemindesclasses";
	public static String _V_CheminDesSkins = "chemindesskins";
	public static String _V_CheminDesEvaluations = "chemindesevaluations";

	// volume de lecture des sons (de 0 &agrave; 100)
	private static final int VOLUME = 100;

	// les niveaux scolaires, retrouv&eacute;s par leur index
	private static final Niveau[] _lesNiveaux = {
		new Niveau("PS", 0, ""), new Niveau("MS", 1, ""), new Niveau("GS", 2, ""),
		new Niveau("CP", 3, ""), new Niveau("CE1", 4, ""), new Niveau("CE2", 5, ""),
		new Niveau("CM1", 6, ""), new Niveau("CM2", 7, "") };

	/**
	 * Static and null until set; demarreNouvelleEvaluation calls getVersion on it.
	 */
	protected static ApplicationInfo _applicationInfo = null;

	// la configuration et le fichier de sa partie variable
	protected TbiConfGenerale _configuration;
	protected String _fichierConf;

	// les param&egrave;tres lus dans la configuration
	protected int _tailleCurseur = 2;
	protected boolean _avecTbi = false;
	/**
	 * 1024x768 is also the reference size PanelSelectEleveGen scales against, where its ratio is
	 * 1.0.
	 */
	protected int _largeurTbi = 1024;
	protected int _hauteurTbi = 768;
	protected int _xTbi = 0;
	protected int _yTbi = 0;
	protected boolean _utilisationDesClasses = false;
	protected int _nbExercices = 5;
	protected String _nomDuSkin = "";

	// les skins
	protected HashMap<String, Skin> _lesSkins = null;
	protected Skin _skin = null;

	// l'&eacute;cran d'affichage
	protected GraphicsDevice _ecran;
	protected boolean _estEcranPrincipal = true;

	// les panneaux
	protected Color _cFond = Color.gray;
	protected PanelMain _pMain;
	protected Message _message;
	protected PanelTitre _pTitre;
	protected PanelSelectEcran _pSelectEcran;
	protected PanelConfig _pConfig;
	protected PanelJeu _pTableauJeu;
	protected PanelSelectClasseGen _pSelectClasse;
	protected PanelSelectEleveGen _pSelectEleve;
	/**
	 * Ordered card names; getPanneauApresSelectClasse and getPanneauApresSelectEleve read the
	 * first or last one, and an empty list throws NoSuchElementException.
	 */
	protected Vector<String> _panneauxApresSelectClasse = new Vector<String>();
	protected Vector<String> _panneauxApresSelectEleve = new Vector<String>();
	protected Timer _timer;

	// journal et son
	protected Log _log;
	protected OggPlayer _oggPlayer;

	// classes, &eacute;l&egrave;ve et &eacute;valuation en cours
	protected DefaultListModel _lesClasses = null;
	protected Classe _classe = null;
	protected Eleve _eleve = null;
	protected Evaluation _evaluation = null;

	/**
	 * Constructeur : lit la configuration g&eacute;n&eacute;rale (section "1") et pr&eacute;pare la
	 * fen&ecirc;tre, ses panneaux g&eacute;n&eacute;riques et le lecteur de sons
	 * @param sFichierLog le fichier du journal, dans le r&eacute;pertoire logs
	 */
	public TbiApp(String sFichierLog)
	{
		super();
		// The journal is created first, so every later step can log.
		_log = new Log(this, "logs/" + sFichierLog);

		_configuration = new TbiConfGenerale();
		// Section "1" of TbiGeneral.conf must load before any panel is built, because panels read
		// resource names from the configuration; on failure the process exits with status -1.
		if (!_configuration.chargeConfiguration("1", "TbiGeneral.conf", false, false))
			System.exit(-1);

		// fermer la fen&ecirc;tre enregistre l'&eacute;valuation en cours avant de quitter
		setDefaultCloseOperation(EXIT_ON_CLOSE);
		// windowClosing runs before EXIT_ON_CLOSE ends the process, so the current evaluation is
		// written first.
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) { enregistreEvaluation(); }
		});

		_message = new Message(this);
		// Only the 40 pixel height matters; BorderLayout stretches the width.
		_message.setPreferredSize(new Dimension(0, 40));
		_pMain = new PanelMain(this);
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(_pMain, BorderLayout.CENTER);
		getContentPane().add(_message, BorderLayout.SOUTH);

		_pSelectClasse = new PanelSelectClasseGen(this);
		// These card names are the ones passed to setPanneau.
		_pMain.add(_pSelectClasse, "SelectClasseGen");
		_pSelectEleve = new PanelSelectEleveGen(this);
		_pMain.add(_pSelectEleve, "SelectEleveGen");

		_oggPlayer = new OggPlayer(this);
		// With the default settings (_avecTbi false) the window takes the whole default screen
		// until the configuration is applied.
		setEcran(GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice(), true);
	}

	public static ApplicationInfo getApplicationInfo() { return _applicationInfo; }

	/** le r&eacute;pertoire propre &agrave; l'application (celui de ses &eacute;valuations) */
	public String getRepertoireApplication() { return getClass().getSimpleName(); }

	// --------------------------------------------------------------------
	// CONFIGURATION
	// --------------------------------------------------------------------

	public String getConfiguration(String nom) { return _configuration.getConfiguration(nom); }
	public boolean setConfiguration(String section, String nom, String valeur) { return _configuration.setConfiguration(section, nom, valeur); }
	public boolean sauveConfiguration(String section) { return _configuration.sauveConfiguration(section); }

	/** enregistre la configuration propre &agrave; l'application */
	public abstract boolean sauveConfiguration();

	/** lit la configuration dans les param&egrave;tres que les panneaux lisent et modifient */
	public void initSuivantConfiguration()
	{
		// A value that is not an integer throws NumberFormatException, and the settings after it
		// are not applied.
		setTailleCurseur(Integer.parseInt(getConfiguration(_V_TailleSouris)));
		// Only "oui", in any case, turns the option on; any other value turns it off.
		setAvecTbi(getConfiguration(_V_UtilisationTBI).toLowerCase().equals("oui"));
		setLargeurTbi(Integer.parseInt(getConfiguration(_V_LargeurTBI)));
		setHauteurTbi(Integer.parseInt(getConfiguration(_V_HauteurTBI)));
		setXTbi(Integer.parseInt(getConfiguration(_V_CoordXTBI)));
		setYTbi(Integer.parseInt(getConfiguration(_V_CoordYTBI)));
		setUtilisationDesClasses(getConfiguration(_V_UtilisationDesClasses).toLowerCase().equals("oui"));
		setNbExercices(Integer.parseInt(getConfiguration(_V_NbExercices)));
		setSkin(getConfiguration(_V_NomDuSkin));
		// Comes last so the window bounds use the board size and position just read.
		majAffichage();
	}

	public int getTailleCurseur() { return _tailleCurseur; }
	public void setTailleCurseur(int v) { _tailleCurseur = v; }
	public boolean getAvecTbi() { return _avecTbi; }
	public void setAvecTbi(boolean v) { _avecTbi = v; }
	public int getLargeurTbi() { return _largeurTbi; }
	public void setLargeurTbi(int v) { _largeurTbi = v; }
	public int getHauteurTbi() { return _hauteurTbi; }
	public void setHauteurTbi(int v) { _hauteurTbi = v; }
	public int getXTbi() { return _xTbi; }
	public void setXTbi(int v) { _xTbi = v; }
	public int getYTbi() { return _yTbi; }
	public void setYTbi(int v) { _yTbi = v; }
	public boolean getUtilisationDesClasses() { return _utilisationDesClasses; }
	public void setUtilisationDesClasses(boolean v) { _utilisationDesClasses = v; }
	public int getNbExercices() { return _nbExercices; }
	public void setNbExercices(int v) { _nbExercices = v; }
	public String getNomDuSkin() { return _nomDuSkin; }

	// --------------------------------------------------------------------
	// PANNEAUX ET ECRAN
	// --------------------------------------------------------------------

	public void setPanneau(String sNomPanneau) { ((CardLayout)_pMain.getLayout()).show(_pMain, sNomPanneau); }

	public void addPanneauApresSelectClasse(String sNomPanneau) { _panneauxApresSelectClasse.add(sNomPanneau); }
	public void addPanneauApresSelectEleve(String sNomPanneau) { _panneauxApresSelectEleve.add(sNomPanneau); }
	/** le "premier" ou le "dernier" des panneaux qui suivent le choix de la classe */
	public String getPanneauApresSelectClasse(String quel) { return quel.equals("premier") ? _panneauxApresSelectClasse.firstElement() : _panneauxApresSelectClasse.lastElement(); }
	public String getPanneauApresSelectEleve(String quel) { return quel.equals("premier") ? _panneauxApresSelectEleve.firstElement() : _panneauxApresSelectEleve.lastElement(); }

	public void stopTimer()
	{
		// A cancelled Timer cannot be scheduled again, so the field is cleared and a new one is
		// needed.
		if (_timer != null) _timer.cancel();
		_timer = null;
	}

	public JFrame getPFrame() { return this; }
	/**
	 * A new Dimension on each call, so a caller may change it freely.
	 */
	public static Dimension getDimensionPhoto() { return new Dimension(100, 100); }
	/** aucune bande de logo n'est r&eacute;serv&eacute;e en haut des panneaux */
	public int getHauteurLogo() { return 0; }

	public void setEcran(GraphicsDevice ecran, boolean estEcranPrincipal)
	{
		_ecran = ecran;
		_estEcranPrincipal = estEcranPrincipal;
		majAffichage();
	}
	public GraphicsDevice getEcran() { return _ecran; }
	public boolean isEcranPrincipal() { return _estEcranPrincipal; }

	/** occupe l'&eacute;cran choisi, ou la zone du TBI (X, Y, largeur, hauteur) sur cet &eacute;cran */
	public void majAffichage()
	{
		// Screen bounds are in desktop coordinates and the board offsets are added to them, e.g. a
		// second screen at x=1920 with _xTbi 100 puts the window at x=2020.
		Rectangle r = _ecran.getDefaultConfiguration().getBounds();
		if (_avecTbi) setBounds(r.x + _xTbi, r.y + _yTbi, _largeurTbi, _hauteurTbi);
		else setBounds(r);
		validate();
	}

	// --------------------------------------------------------------------
	// RESSOURCES ET SKINS
	// --------------------------------------------------------------------

	/** la ressource du skin courant, sinon celle du jar */
	public URL getRessource(String nom)
	{
		URL url = (_skin != null) ? _skin.getRessource(nom) : null;
		// getClass() is the running subclass, so a name without a leading slash resolves against
		// that subclass's package.
		return (url != null) ? url : getClass().getResource(nom);
	}

	/** la ressource que nomme cette propri&eacute;t&eacute; de la configuration */
	public URL getRessourceByConf(String nom) { return getRessource(getConfiguration(nom)); }

	/** chaque jar du r&eacute;pertoire des skins est un skin, nomm&eacute; comme son fichier */
	public HashMap<String, Skin> getLesSkins()
	{
		// Built once; jars added to the skin directory later are not seen.
		if (_lesSkins == null) {
			_lesSkins = new HashMap<String, Skin>();
			File fichiers[] = new File(getConfiguration(_V_CheminDesSkins)).listFiles();
			if (fichiers != null)
				for (int i = 0; i < fichiers.length; i++)
					if (fichiers[i].isFile() && fichiers[i].getName().endsWith(".jar")) {
						// The file name without ".jar" is the key, e.g. "bleu.jar" gives "bleu".
						String nom = fichiers[i].getName().substring(0, fichiers[i].getName().length() - 4);
						// A jar that fails to load is logged and left out of the map.
						try { _lesSkins.put(nom, new Skin(this, fichiers[i].getPath(), nom)); }
						catch (Exception e) { log(e); }
					}
		}
		return _lesSkins;
	}
	public Skin getSkin() { return _skin; }
	public void setSkin(String nom)
	{
		_nomDuSkin = nom;
		// An unknown name leaves _skin null, so getRessource falls back to the application's jar
		// while _nomDuSkin still keeps the name.
		_skin = getLesSkins().get(nom);
	}

	// --------------------------------------------------------------------
	// CLASSES ET ELEVES
	// --------------------------------------------------------------------

	/** charge les classes du r&eacute;pertoire des classes, le panneau &eacute;tant gris&eacute; pendant ce temps */
	public void chargeLesClasses(Panneau p)
	{
		// Loading runs on the calling thread; each failing file is caught on its own, so the panel
		// is always enabled again.
		p.setEnabled(false);
		DefaultListModel lesClasses = new DefaultListModel();
		File fichiers[] = new File(getConfiguration(_V_CheminDesClasses)).listFiles();
		if (fichiers != null) {
			// Sorting by path lists the classes in file name order.
			Arrays.sort(fichiers);
			for (int i = 0; i < fichiers.length; i++)
				if (fichiers[i].isFile() && fichiers[i].getName().endsWith(".xml"))
					try { lesClasses.addElement(new Classe(this, fichiers[i])); }
					catch (Exception e) { message(e, MESSAGE_AVERTISSEMENT); }
		}
		// The model is swapped only at the end, so readers see the previous list until loading is
		// done.
		_lesClasses = lesClasses;
		p.setEnabled(true);
	}
	public DefaultListModel getLesClasses() { return _lesClasses; }
	public Classe getClasseById(String id)
	{
		// Returns null when classes are not loaded or no id matches.
		if (_lesClasses != null)
			for (int i = 0; i < _lesClasses.size(); i++)
				if (((Classe)_lesClasses.elementAt(i)).getId().equals(id)) return (Classe)_lesClasses.elementAt(i);
		return null;
	}
	public Niveau getNiveau(String idx)
	{
		// The index is compared as text, e.g. "3" gives CP; an unknown index gives null.
		for (int i = 0; i < _lesNiveaux.length; i++)
			if (Integer.toString(_lesNiveaux[i].getIdx()).equals(idx)) return _lesNiveaux[i];
		return null;
	}
	public void setClasse(Classe c) { _classe = c; }
	public Classe getClasse() { return _classe; }
	public Eleve getEleve() { return _eleve; }

	/** l'item d'un &eacute;l&egrave;ve : un clic dessus s&eacute;lectionne l'&eacute;l&egrave;ve */
	public ItemEleveGen genereItemEleve(final Eleve eleve)
	{
		ItemEleve item = new ItemEleve(eleve);
		item.addActionListener(new ActionListener() {
			// A click always reports the pupil as not modified.
			public void actionPerformed(ActionEvent e) { selectionneEleve(eleve, false); }
		});
		return item;
	}

	/** ouvre une &eacute;preuve pour l'&eacute;l&egrave;ve dans l'&eacute;valuation en cours, puis le plateau de jeu */
	public void selectionneEleve(Eleve vEleve, boolean bEstModifie)
	{
		_eleve = vEleve;
		// With no evaluation running, only the current pupil is set and the next panel shown.
		if (_evaluation != null) {
			Epreuve epreuve = getNewEpreuve();
			epreuve.setEleve(vEleve);
			epreuve.start();
			_evaluation.addEpreuve(epreuve);
		}
		// Opens the first panel registered with addPanneauApresSelectEleve.
		setPanneau(getPanneauApresSelectEleve("premier"));
	}

	// --------------------------------------------------------------------
	// EVALUATIONS
	// --------------------------------------------------------------------

	public Evaluation getNewEvaluation() { return new Evaluation(this); }
	public Evaluation getNewEvaluation(String sNomConteneur) throws Exception { return new Evaluation(this, sNomConteneur); }
	public Epreuve getNewEpreuve() { return new Epreuve(this); }
	public Epreuve getNewEpreuve(Classe vClasse, IXMLElement vXML) throws Exception { return new Epreuve(this, vClasse, vXML); }
	public String genereNomEvaluation() { return "Evaluation"; }
	/**
	 * A subclass named X gives the key "X-"; genereMiresEvaluations keeps only saved evaluations
	 * with this exact key.
	 */
	public String genereCleEvaluation() { return getRepertoireApplication() + "-"; }

	public Evaluation getEvaluation() { return _evaluation; }
	public Epreuve getEpreuve() { return (_evaluation != null) ? _evaluation.getEpreuve() : null; }

	/** le r&eacute;pertoire des &eacute;valuations de la configuration g&eacute;n&eacute;rale */
	public String getCheminDesEvaluations() { return getConfiguration(_V_CheminDesEvaluations); }

	/** enregistre l'&eacute;valuation en cours (arr&ecirc;t&eacute;e) puis en d&eacute;marre une nouvelle */
	public void demarreNouvelleEvaluation()
	{
		// The previous evaluation is written first; with none this does nothing.
		enregistreEvaluation();
		_evaluation = getNewEvaluation();
		_evaluation.setNom(genereNomEvaluation());
		_evaluation.setCle(genereCleEvaluation());
		// _applicationInfo must be set before this call.
		_evaluation.setVersionApplication(_applicationInfo.getVersion());
		_evaluation.start();
	}

	/** arr&ecirc;te et &eacute;crit l'&eacute;valuation en cours dans le r&eacute;pertoire des &eacute;valuations de l'application */
	protected void enregistreEvaluation()
	{
		if (_evaluation == null) return;
		// The trial and the evaluation are stopped only if still running, so repeated calls keep
		// their first stop; writing happens every time.
		if ((getEpreuve() != null) && !getEpreuve().estStopee()) getEpreuve().stop();
		if (_evaluation.getDateStop() == null) _evaluation.stop();
		// Written under the evaluations directory, in a folder named after the application class;
		// a failure is shown and logged.
		try { _evaluation.enregistrer(getCheminDesEvaluations() + File.separator + getRepertoireApplication()); }
		catch (Exception e) { message(e, MESSAGE_ERREUR); }
	}

	public void annuleEpreuve()
	{
		if (getEpreuve() != null) _evaluation.annuleEpreuve(getEpreuve());
	}

	public ItemMire genereItemMire(PanelJeu plateau) { return new ItemMire(plateau); }

	/**
	 * Place sous la mire du jour celles des &eacute;preuves pass&eacute;es de l'&eacute;l&egrave;ve courant, de la
	 * plus r&eacute;cente &agrave; la plus ancienne, lues dans les &eacute;valuations enregistr&eacute;es de m&ecirc;me cl&eacute;
	 */
	public void genereMiresEvaluations(PanelJeu plateau, ItemMire mireCourante, Box pMires)
	{
		// The current target is added first, so it always heads the list.
		pMires.removeAll();
		pMires.add(mireCourante);
		// Past results are shown only when classes are used and a pupil is chosen.
		if (_utilisationDesClasses && (_eleve != null)) {
			Vector<Epreuve> lesEpreuves = new Vector<Epreuve>();
			File fichiers[] = new File(getCheminDesEvaluations(), getRepertoireApplication()).listFiles();
			if (fichiers != null)
				for (int i = 0; i < fichiers.length; i++)
					if (fichiers[i].getName().endsWith("-eval.xml"))
						try {
							Evaluation evaluation = getNewEvaluation(fichiers[i].getPath());
							// Classe and Eleve are compared by reference, so a trial matches only
							// when loading yields the very objects already in memory.
							if (evaluation.getCle().equals(genereCleEvaluation()) && (evaluation.getClasse() == _eleve.getClasse()))
								for (int j = 0; j < evaluation.getLesEpreuves().size(); j++)
									if (evaluation.getLesEpreuves().elementAt(j).getEleve() == _eleve)
										lesEpreuves.add(evaluation.getLesEpreuves().elementAt(j));
						}
						catch (Exception e) { log(e); }
			ArrayList<ParametreDeTri> tri = new ArrayList<ParametreDeTri>();
			tri.add(new ParametreDeTri(Epreuve.DATE_DESC, ""));
			// Most recent trial first.
			Collections.sort(lesEpreuves, Epreuve.getComparator(tri));
			for (int i = 0; i < lesEpreuves.size(); i++) {
				ItemMire mire = genereItemMire(plateau);
				mire.setDate(lesEpreuves.elementAt(i).getDateStart());
				mire.setNbExercices(lesEpreuves.elementAt(i).getLesExercices().size());
				mire.setNbExercicesCorrects(lesEpreuves.elementAt(i).getNbSucces());
				pMires.add(mire);
			}
		}
		pMires.revalidate();
	}

	// --------------------------------------------------------------------
	// MESSAGES, JOURNAL ET SON
	// --------------------------------------------------------------------

	/** affiche un message (3 s par d&eacute;faut) ; un message d'erreur va aussi au journal */
	public void message(String msg, int type) { message(msg, type, 3000); }
	public void message(String msg, int type, int duree)
	{
		// Only error messages go to the journal.
		if (type == MESSAGE_ERREUR) _log.log(msg);
		_message.setMessage(msg, type, duree);
	}
	public void message(Exception e, int type)
	{
		log(e);
		// Exceptions are always logged, whatever their type, and shown without the 3 s duration.
		_message.setMessage(e.toString(), type);
	}
	public void log(Exception e) { _log.log(e); }

	/** joue un son Ogg, sauf si un son est d&eacute;j&agrave; en cours */
	public void play(URL url)
	{
		// A sound asked for while another plays is dropped, not queued.
		if ((url == null) || !_oggPlayer.pret()) return;
		try { _oggPlayer.playAudioStream(new BufferedInputStream(url.openStream()), VOLUME); }
		catch (Exception e) { message(e, MESSAGE_ERREUR); }
	}

	/** joue un son Ogg en m&eacute;moire depuis son d&eacute;but, sauf si un son est d&eacute;j&agrave; en cours */
	public void play(ByteArrayInputStream flux)
	{
		if ((flux == null) || !_oggPlayer.pret()) return;
		// reset rewinds to the stream's mark, so the same buffer can be replayed.
		flux.reset();
		_oggPlayer.playAudioStream(new BufferedInputStream(flux), VOLUME);
	}
}
