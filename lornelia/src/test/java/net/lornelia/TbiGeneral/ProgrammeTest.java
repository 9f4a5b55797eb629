/*
 * End-to-end JUnit tests that drive a TbiCetidem window panel by panel on the example data in the
 * working directory. The data is one class "CP A" with four pupils and a theme "Couleurs" with six
 * elements. Each test gets a fresh application whose timer is stopped and whose evaluations
 * directory is a temporary folder. Every GUI action goes through edt, which runs it on the Swing
 * event thread and then lets the events it posted run too. Clicks are sent as MOUSE_CLICKED events
 * through clic. Private fields are read by reflection through champ. attendQue polls for states
 * that are reached asynchronously, such as sound playback or a dialog appearing.
 */
package net.lornelia.TbiGeneral;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.lornelia.TbiCetidem.Element;
import net.lornelia.TbiCetidem.EnregistrementCetidem;
import net.lornelia.TbiCetidem.EvaluationCetidem;
import net.lornelia.TbiCetidem.ExerciceCetidem;
import net.lornelia.TbiCetidem.PanelTableauJeu;
import net.lornelia.TbiCetidem.TbiCetidem;
import net.lornelia.TbiCetidem.Theme;

/**
 * Les travaux du programme, lancé comme par son main dans le dossier d'essai (copie de l'exemple),
 * sous Xvfb ; le répertoire des évaluations est un dossier temporaire.
 */
class ProgrammeTest {

	private TbiCetidem _app;
	/**
	 * JUnit makes a new empty folder for each test, so evaluation files never carry over from one
	 * test to the next.
	 */
	@TempDir File _evaluations;

	@BeforeEach
	void demarre() throws Exception {
		// The constructor writes its log to logs/essais.log, which lesErreursVontAuJournal reads
		// back.
		_app = new TbiCetidem("essais.log");
		// Stopping the timer keeps the title panel in place until a click, which the first test
		// expects.
		_app.stopTimer();
		// This is set in section "1", the general configuration that getCheminDesEvaluations
		// reads, so saved evaluations land in the temporary folder.
		_app.setConfiguration("1", TbiApp._V_CheminDesEvaluations, _evaluations.getPath());
		// The empty run flushes the events queued while the window was being built, before the
		// test starts checking panels.
		edt(() -> {});
	}

	@AfterEach
	void arrete() throws Exception {
		edt(() -> _app.dispose());
	}

	// ---- outils ----

	static void edt(Runnable r) throws Exception {
		// invokeAndWait blocks until r has finished on the event thread. An exception thrown by r
		// reaches the test wrapped in an InvocationTargetException.
		SwingUtilities.invokeAndWait(r);
		// les évènements postés pendant r (apparition des panneaux...) sont traités à leur tour
		SwingUtilities.invokeAndWait(() -> {});
	}

	static void clic(Component c) {
		// A single click (count 1) at (1,1) with no modifiers, dispatched straight to the
		// component.
		c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, 1, 1, 1, false));
	}

	static Object champ(Object o, String nom) throws Exception {
		// The search walks up from the runtime class, so fields declared in TbiApp or in a panel's
		// superclass are found too. A field in the most derived class wins over one of the same
		// name higher up.
		for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass())
			for (Field f : c.getDeclaredFields())
				if (f.getName().equals(nom)) { f.setAccessible(true); return f.get(o); }
		throw new NoSuchFieldException(nom);
	}

	static void attendQue(BooleanSupplier condition, long ms) throws Exception {
		long fin = System.currentTimeMillis() + ms;
		// The condition is checked every 20 ms. The test fails with "attente dépassée" once ms
		// milliseconds have gone by.
		while (!condition.getAsBoolean()) {
			assertTrue(System.currentTimeMillis() < fin, "attente dépassée");
			Thread.sleep(20);
		}
	}

	private Component visible() {
		// Under CardLayout only the shown card is visible, so this is the current panel, or null
		// if none is.
		for (Component c : _app._pMain.getComponents()) if (c.isVisible()) return c;
		return null;
	}

	private String texteDuMessage() throws Exception {
		return ((ResizeLabelFont)champ(_app._message, "_texte")).getText();
	}

	static <T extends Component> List<T> visibles(Container parent, Class<T> classe) {
		List<T> liste = new ArrayList<T>();
		for (Component c : parent.getComponents()) if (classe.isInstance(c) && c.isVisible()) liste.add(classe.cast(c));
		// Sorting by x puts the components in screen order, left to right, so index 0 is the
		// leftmost.
		liste.sort(Comparator.comparingInt(Component::getX));
		return liste;
	}

	/** du choix de la classe jusqu'au plateau de jeu de l'élève nommé */
	private void vaAuPlateau(String prenom) throws Exception {
		edt(() -> _app.setPanneau("SelectClasseGen"));
		edt(() -> { try { ((JList)champ(_app._pSelectClasse, "_listeClasses")).setSelectedIndex(0); } catch (Exception e) { throw new RuntimeException(e); } });
		choisitLeTheme();
		JPanel eleves = (JPanel)champ(_app._pSelectEleve, "_pEleves");
		for (Component c : eleves.getComponents())
			if (((ItemEleve)c).getEleve().getPrenom().equals(prenom)) edt(() -> clic(c));
	}

	private void choisitLeTheme() throws Exception {
		// After the class choice, the visible panel is the theme list, and index 0 is Couleurs.
		edt(() -> { try { ((JList)champ(visible(), "_listeThemes")).setSelectedIndex(0); } catch (Exception e) { throw new RuntimeException(e); } });
	}

	/** joue le thème jusqu'au bout, avec une coche fausse (puis retirée) au premier exercice */
	private void joueLeTheme() throws Exception {
		PanelJeu plateau = _app._pTableauJeu;
		for (int exercice = 0; exercice < _app.getNbExercices(); exercice++) {
			List<Element> vus = visibles(plateau._pMain, Element.class);
			// The leftmost Element is left out. The six to its right are the choices being counted
			// and clicked.
			List<Element> choix = vus.subList(1, vus.size());
			// With the example settings, each exercise shows six choices, three of them marked
			// identique.
			assertEquals(6, choix.size());
			assertEquals(3, choix.stream().filter(Element::identique).count());
			// On the first exercise a wrong choice is clicked on and then off.
			// lEvaluationEstEcrite... later expects the record of rank 1 to be a failure.
			if (exercice == 0) {
				Element faux = choix.stream().filter(e -> !e.identique()).findFirst().get();
				edt(() -> clic(faux));
				edt(() -> clic(faux));
			}
			for (Element e : choix) if (e.identique()) edt(() -> clic(e));
			if (exercice < _app.getNbExercices() - 1) {
				// The next button only appears after the right choices are found. It is recognised
				// by its image name in toString.
				attendQue(() -> visibles(plateau._pMain, bouton.class).stream().anyMatch(b -> b.toString().contains("suivant.png")), 3000);
				bouton suivant = visibles(plateau._pMain, bouton.class).stream().filter(b -> b.toString().contains("suivant.png")).findFirst().get();
				edt(() -> clic(suivant));
			}
		}
		// The last exercise has no next button. _finOK ends the theme instead.
		bouton finOK = (bouton)champ(plateau, "_finOK");
		attendQue(finOK::isVisible, 3000);
		edt(() -> clic(finOK));
	}

	// ---- titre ----
	@Test
	void leTitreMontreLeLogicielPuisUnClicSurLeLogoPasseALaSuite() throws Exception {
		assertTrue(visible() instanceof PanelTitre);
		assertEquals("TbiCetidem 1.0", _app.getTitle());
		// A click on the application logo leaves the title for the settings panel.
		edt(() -> clic(_app._pTitre._logoApp));
		assertTrue(visible() instanceof PanelConfig);
	}

	// ---- choix de l'écran ----
	@Test
	void avecUnSeulEcranLeChoixDeLEcranEstPasse() throws Exception {
		// With a single screen, asking for the screen choice lands on the settings panel, and the
		// default screen stays the main one.
		edt(() -> _app.setPanneau("SelectEcran"));
		assertTrue(visible() instanceof PanelConfig);
		assertSame(GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice(), _app.getEcran());
		assertTrue(_app.isEcranPrincipal());
	}

	// ---- réglages ----
	@Test
	void lesReglagesEnregistresSontRelusAuDemarrageSuivant() throws Exception {
		// The settings file in the working directory is deleted in finally, so later tests start
		// again from the example settings.
		File conf = new File("TbiCetidem/TbiCetidem.conf");
		try {
			PanelConfig config = _app._pConfig;
			edt(() -> _app.setPanneau("Config"));
			edt(() -> config._brConfPerso.doClick());
			assertTrue(config._pConf.isVisible());
			edt(() -> { config._cbNbExercices.setSelectedItem("2"); clic(config._bEnregistrer); });
			assertTrue(new String(Files.readAllBytes(conf.toPath()), "UTF-8").contains("<nbexercices>2</nbexercices>"));

			// A second instance built from the same files must read back the saved number of
			// exercises.
			TbiCetidem suivante = new TbiCetidem("essais.log");
			suivante.stopTimer();
			assertEquals(2, suivante.getNbExercices());
			edt(() -> suivante.dispose());
		} finally {
			conf.delete();
		}
	}

	@Test
	void suivantAppliqueLesReglagesEtPrecedentRevient() throws Exception {
		PanelConfig config = _app._pConfig;
		edt(() -> _app.setPanneau("Config"));
		edt(() -> { try {
			config._brConfPerso.doClick();
			config._cbNbExercices.setSelectedItem("4");
			((JTextField)champ(config, "_tfCheminDesThemes")).setText("nulle/part");
			clic(config._bSuivant);
		} catch (Exception e) { throw new RuntimeException(e); } });
		assertEquals(4, _app.getNbExercices());
		assertEquals(0, _app.getLesThemes().size());
		assertTrue(visible() instanceof PanelSelectClasseGen);
		edt(() -> _app.setPanneau("Config"));
		edt(() -> clic(config._bPrecedent));
		assertTrue(visible() instanceof PanelConfig);
	}

	@Test
	void unChampDuTbiVideGardeSaValeurEtLeNonDuTbiRevientSurLEcranPrincipal() throws Exception {
		PanelConfig config = _app._pConfig;
		edt(() -> _app.setPanneau("Config"));
		// Width is cleared while the board option is on. The previous value 1024 must survive.
		edt(() -> { config._brConfPerso.doClick(); config._brTbiOui.doClick(); config._tfTbiLargeur.setText(""); clic(config._bSuivant); });
		assertEquals(1024, _app.getLargeurTbi());
		assertTrue(visible() instanceof PanelSelectClasseGen);
		java.awt.GraphicsDevice ecran = _app.getEcran();
		// On a screen that is not the main one, the "no board" option is disabled. Back on the
		// main screen it is enabled again.
		edt(() -> { _app.setEcran(ecran, false); config.init(); });
		assertFalse(config._brTbiNon.isEnabled());
		edt(() -> { _app.setEcran(ecran, true); config.init(); });
		assertTrue(config._brTbiNon.isEnabled());
	}

	// ---- choix de la classe ----
	@Test
	void laClasseChoisieMeneAuChoixDuTheme() throws Exception {
		edt(() -> _app.setPanneau("SelectClasseGen"));
		Classe cp = (Classe)_app.getLesClasses().get(0);
		assertEquals(1, _app.getLesClasses().size());
		assertEquals("CP A", cp.getNom());
		assertEquals(4, cp.getLesEleves().size());
		edt(() -> { try { ((JList)champ(_app._pSelectClasse, "_listeClasses")).setSelectedIndex(0); } catch (Exception e) { throw new RuntimeException(e); } });
		assertSame(cp, _app.getClasse());
		assertEquals("net.lornelia.TbiCetidem.PanelSelectTheme", visible().getClass().getName());
	}

	// ---- choix du thème ----
	@Test
	void lesThemesDuRepertoireOuLAvertissement() throws Exception {
		Theme couleurs = (Theme)_app.getLesThemes().get(0);
		assertEquals("Couleurs", couleurs.getNom());
		assertEquals(6, couleurs.getNbElements());
		edt(() -> { _app.setCheminDesThemes("nulle/part"); _app.chargeLesThemes(); });
		assertEquals(0, _app.getLesThemes().size());
		assertEquals("Chargement des thèmes : aucun thème trouvé...", texteDuMessage());
	}

	// ---- choix de l'élève ----
	@Test
	void lesElevesPresentsPuisLePlateauDeLElevesChoisi() throws Exception {
		edt(() -> _app.setPanneau("SelectClasseGen"));
		edt(() -> { try { ((JList)champ(_app._pSelectClasse, "_listeClasses")).setSelectedIndex(0); } catch (Exception e) { throw new RuntimeException(e); } });
		choisitLeTheme();
		assertTrue(visible() instanceof PanelSelectEleveGen);
		JPanel eleves = (JPanel)champ(_app._pSelectEleve, "_pEleves");
		// Only three of the four pupils of the class get an item, and Chloé is not among them.
		assertEquals(3, eleves.getComponentCount());
		for (Component c : eleves.getComponents()) assertNotEquals("Chloé", ((ItemEleve)c).getEleve().getPrenom());
		ItemEleve alice = (ItemEleve)eleves.getComponent(0);
		edt(() -> clic(alice));
		assertTrue(visible() instanceof PanelTableauJeu);
		assertSame(alice.getEleve(), _app.getEleve());
		// Selecting a pupil also starts an epreuve for that pupil in the current evaluation.
		assertSame(alice.getEleve(), _app.getEpreuve().getEleve());
	}

	// ---- plateau de jeu ----
	@Test
	void unThemeJoueJusquAuOKFinalRevientAuChoixDeLEleve() throws Exception {
		vaAuPlateau("Alice");
		joueLeTheme();
		// The board counts three successes after the full theme.
		assertEquals(3, _app._pTableauJeu._nbSucces);
		assertTrue(_app.getEpreuve().estStopee());
		assertTrue(visible() instanceof PanelSelectEleveGen);
	}

	@Test
	void unThemeAvecTropPeuDImagesDifferentesDonneQuandMemeSesExercices() throws Exception {
		// A three-image theme is built inside the temporary folder. Its rule pairs rouge with
		// carmin, so each of them has only bleu as a different image.
		File trois = new File(_evaluations, "themes/Trois");
		trois.mkdirs();
		for (String f : new String[] {"rouge.png", "rouge.ogg", "carmin.png", "carmin.ogg", "bleu.png", "bleu.ogg", "icon.jpg"})
			Files.copy(new File("themes/Couleurs", f).toPath(), new File(trois, f).toPath());
		Files.write(new File(trois, "description.txt").toPath(), "Trois\nrouge == carmin\n".getBytes("UTF-8"));
		// sans rotation, 6 images dont 2 identiques : rouge et carmin n'ont qu'une image différente, bleu
		_app.setAvecRotation(false);
		// Without rotation and with the "Peu" quantity, the board must still show six choices,
		// only two of them identical.
		_app.setQuantiteIdentique(TbiCetidem._V_QI_Peu);
		edt(() -> { _app.setCheminDesThemes(trois.getParent()); _app.chargeLesThemes(); });
		// Reaching the board must take less than 20 s, otherwise the test fails.
		assertTimeoutPreemptively(java.time.Duration.ofSeconds(20), () -> vaAuPlateau("Alice"));
		List<Element> vus = visibles(_app._pTableauJeu._pMain, Element.class);
		assertEquals(6, vus.size() - 1);
		assertEquals(2, vus.subList(1, vus.size()).stream().filter(Element::identique).count());
	}

	@Test
	void fermerLaDemandeDArretGardeLEvaluation() throws Exception {
		vaAuPlateau("Bruno");
		List<Element> vus = visibles(_app._pTableauJeu._pMain, Element.class);
		// A click on the rightmost element comes first, so the epreuve is not empty.
		edt(() -> clic(vus.get(vus.size() - 1)));
		bouton stop = (bouton)champ(_app._pTableauJeu, "_bStopEvaluation");
		// The stop click is posted with invokeLater so the test thread is not held while the
		// question dialog is open.
		SwingUtilities.invokeLater(() -> clic(stop));
		attendQue(() -> java.util.Arrays.stream(java.awt.Window.getWindows()).anyMatch(w -> w instanceof javax.swing.JDialog && w.isShowing()), 3000);
		java.awt.Window demande = java.util.Arrays.stream(java.awt.Window.getWindows()).filter(w -> w instanceof javax.swing.JDialog && w.isShowing()).findFirst().get();
		// Closing the dialog from its title bar must count as "no". The board stays and the
		// epreuve keeps running.
		edt(() -> demande.dispatchEvent(new WindowEvent(demande, WindowEvent.WINDOW_CLOSING)));
		attendQue(() -> !demande.isShowing(), 3000);
		edt(() -> {});
		assertTrue(visible() instanceof PanelTableauJeu);
		assertFalse(_app.getEpreuve().estStopee());
	}

	// ---- évaluations ----
	@Test
	void lEvaluationEstEcriteRelueEtSaMireSeMontreAuJeuSuivant() throws Exception {
		vaAuPlateau("Alice");
		joueLeTheme();
		// revenir au thème et le choisir de nouveau démarre une nouvelle évaluation : la précédente est écrite
		edt(() -> clic(_app._pSelectEleve._bPrecedent));
		choisitLeTheme();
		File[] fichiers = new File(_evaluations, "TbiCetidem").listFiles();
		assertEquals(1, fichiers.length);
		// The file name is eight digits, a dash, six digits, then the theme name and "-eval.xml".
		assertTrue(fichiers[0].getName().matches("\\d{8}-\\d{6}_Couleurs-eval\\.xml"));

		EvaluationCetidem relue = new EvaluationCetidem(_app, fichiers[0].getPath());
		// The key joins the application directory, the theme and the game settings, and only
		// evaluations with the same key are shown as past results.
		assertEquals("TbiCetidem-Couleurs-oui-6-moyen-1", relue.getCle());
		Epreuve epreuve = relue.getLesEpreuves().get(0);
		assertEquals("Alice", epreuve.getEleve().getPrenom());
		assertEquals(3, epreuve.getLesExercices().size());
		ExerciceCetidem premier = (ExerciceCetidem)epreuve.getLesExercices().get(0);
		// The first exercise holds four records, with the wrong choice at rank 1. Because of it,
		// the epreuve counts two successes, not three.
		assertEquals(4, premier.getLesEnregistrements().size());
		assertFalse(premier.getEnregistrementByRang(1).estUnSucces());
		assertNotEquals(premier.getBonneReponse().getNom(), ((EnregistrementCetidem)premier.getEnregistrementByRang(1)).getChoix().getNom());
		assertEquals(2, epreuve.getNbSucces());

		JPanel eleves = (JPanel)champ(_app._pSelectEleve, "_pEleves");
		edt(() -> clic(eleves.getComponent(0)));
		// The board shows today's result first, then one past result for Alice read from the file
		// written above.
		assertEquals(2, _app._pTableauJeu._pMires.getComponentCount());
	}

	@Test
	void fermerLaFenetreEcritLEvaluationEnCours() throws Exception {
		vaAuPlateau("Bruno");
		List<Element> vus = visibles(_app._pTableauJeu._pMain, Element.class);
		edt(() -> clic(vus.get(vus.size() - 1)));
		// DISPOSE_ON_CLOSE replaces EXIT_ON_CLOSE so the closing event does not end the test JVM.
		// The windowClosing listener still writes the evaluation.
		_app.setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		edt(() -> _app.dispatchEvent(new WindowEvent(_app, WindowEvent.WINDOW_CLOSING)));
		File[] fichiers = new File(_evaluations, "TbiCetidem").listFiles();
		assertEquals(1, fichiers.length);
		assertEquals("Bruno", new EvaluationCetidem(_app, fichiers[0].getPath()).getLesEpreuves().get(0).getEleve().getPrenom());
	}

	// ---- son ----
	/** les fichiers sons.raw* que le bouche-trou de la carte son (stubs/son/asound.conf) écrit ici */
	private static List<File> sonsJoues() {
		// Only files in the working directory whose names start with "sons.raw" are counted.
		File[] sons = new File(".").listFiles((d, n) -> n.startsWith("sons.raw"));
		return sons == null ? List.of() : List.of(sons);
	}

	@Test
	void lesSonsOggSontJouesJusquAuBout() throws Exception {
		List<File> avant = sonsJoues();
		OggPlayer lecteur = _app._oggPlayer;
		// un fichier qui n'est pas un Ogg, puis un Ogg coupé avant ses entêtes : le lecteur reste prêt
		_app.play(new File("themes/Couleurs/rouge.png").toURI().toURL());
		attendQue(() -> { try { return texteDuMessage().contains("Ogg"); } catch (Exception e) { return false; } }, 2000);
		attendQue(lecteur::pret, 2000);
		byte[] ogg = Files.readAllBytes(new File("themes/Couleurs/rouge.ogg").toPath());
		// Only the first 100 bytes of the Ogg file are given, which ends the stream before its
		// headers.
		_app.play(new java.io.ByteArrayInputStream(java.util.Arrays.copyOf(ogg, 100)));
		attendQue(() -> { try { return texteDuMessage().startsWith("Fin de fichier"); } catch (Exception e) { return false; } }, 2000);
		attendQue(lecteur::pret, 2000);
		// A full file is played: the player goes busy and then back to ready.
		_app.play(new File("themes/Couleurs/rouge.ogg").toURI().toURL());
		attendQue(() -> !lecteur.pret(), 2000);
		attendQue(lecteur::pret, 5000);
		// le nom d'un élève se rejoue depuis son début
		_app.chargeLesClasses(_app._pSelectClasse);
		java.io.ByteArrayInputStream nom = ((Classe)_app.getLesClasses().get(0)).getLesEleves().get(0).getItemEleve().getAudio();
		// play(ByteArrayInputStream) resets the stream each time, so the second run starts from
		// the first byte again.
		for (int fois = 0; fois < 2; fois++) {
			_app.play(nom);
			attendQue(() -> !lecteur.pret(), 2000);
			attendQue(lecteur::pret, 5000);
		}
		assertFalse(texteDuMessage().contains("ligne"));
		// un fichier par son, d'échantillons qui ne sont pas tous nuls
		List<File> nouveaux = new ArrayList<File>(sonsJoues());
		nouveaux.removeAll(avant);
		// Three complete sounds are expected: rouge.ogg and the name played twice. The two broken
		// inputs write nothing.
		assertEquals(3, nouveaux.size());
		for (File son : nouveaux) {
			byte[] pcm = Files.readAllBytes(son.toPath());
			// Each new file must hold at least one nonzero byte.
			assertFalse(java.util.Arrays.equals(pcm, new byte[pcm.length]), son + " est muet");
		}
	}

	// ---- skins ----
	@Test
	void leSkinDuRepertoireDonneLesImagesDuJeu() throws Exception {
		// Each jar in the skins directory is a skin named after its file, and the example holds
		// only skinPetits.
		assertEquals(Set.of("skinPetits"), _app.getLesSkins().keySet());
		assertEquals("Petits", _app.getSkin().toString());
		URL ok = _app.getRessource("ok");
		// "ok" comes from inside the skin's jar and is a readable image.
		assertTrue(ok.toString().startsWith("jar:") && ok.toString().endsWith("!/images/ok.png"));
		assertNotNull(ImageIO.read(ok));
		// A name the skin does not supply falls back to the class path resource.
		assertEquals(_app.getClass().getResource("/souris.png"), _app.getRessource("/souris.png"));
		edt(() -> _app.setPanneau("Config"));
		assertSame(_app.getSkin(), ((JComboBox)_app._pConfig._cbSkins).getSelectedItem());
	}

	// ---- journal ----
	@Test
	void lesErreursVontAuJournal() throws Exception {
		// A message of error type also writes the exception to the log file.
		_app.message(new Exception("essai du journal"), TbiApp.MESSAGE_ERREUR);
		assertTrue(new String(Files.readAllBytes(new File("logs/essais.log").toPath()), "UTF-8").contains("java.lang.Exception: essai du journal"));
	}
}
