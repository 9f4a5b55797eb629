/*
 * Tests the rules that the rest of the program relies on: saving and reloading a configuration,
 * the XML parser, evaluation keys, files and response times, image rotation, skins read from a
 * jar, the multi-board panel and clicks on checkbox list items. One application instance is built
 * before all tests, with its timer stopped and its classes loaded, and is disposed on the Swing
 * thread after the last one. The evaluation tests use the first loaded class and its pupil with id
 * "1". Each test gets its own temporary folder, and the ecrit helper writes UTF-8 files into it.
 */
package net.lornelia.TbiGeneral;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.jar.Attributes;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;

import javax.swing.DefaultListModel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.lornelia.TbiCetidem.Element;
import net.lornelia.TbiCetidem.EpreuveCetidem;
import net.lornelia.TbiCetidem.EvaluationCetidem;
import net.lornelia.TbiCetidem.ExerciceCetidem;
import net.lornelia.TbiCetidem.TbiCetidem;
import net.lornelia.xml.Parseur;

/** Les règles sur lesquelles reposent les travaux : configuration, évaluations, images, skins, listes */
class ReglesTest {

	/**
	 * Shared by every test. It is created once, so data attached to it (the current class, loaded
	 * classes) carries over from one test to the next.
	 */
	private static TbiCetidem _app;
	/**
	 * JUnit injects a fresh empty directory for each test, so files written by one test never
	 * reach another.
	 */
	@TempDir File _dossier;

	@BeforeAll
	static void demarre() throws Exception {
		_app = new TbiCetidem("essais.log");
		_app.stopTimer();
		// Fills the application's class list. Later tests read getLesClasses().get(0) and expect
		// it to hold a pupil with id "1".
		_app.chargeLesClasses(_app._pSelectClasse);
	}

	@AfterAll
	static void arrete() throws Exception {
		// Disposal runs on the event dispatch thread, and the call waits until the window is
		// really closed.
		SwingUtilities.invokeAndWait(() -> _app.dispose());
	}

	/**
	 * Overwrites any existing file of that name with the UTF-8 bytes of the text, and returns the
	 * file so a test can hand its path or URL to the code under test.
	 */
	private File ecrit(String nom, String texte) throws Exception {
		File f = new File(_dossier, nom);
		Files.write(f.toPath(), texte.getBytes("UTF-8"));
		return f;
	}

	// ---- configuration ----

	@Test
	void lEnregistrementNEcritQueLesNomsLusDansLeurOrdreEtCreeLeRepertoire() throws Exception {
		// The configuration bundled in the jar declares two names, x and y, in that order.
		File jar = ecrit("jar.conf", "<configuration>\n\t<x>1</x>\n\t<y>/a/b.png</y>\n</configuration>\n");
		// The "nouveau" subdirectory does not exist yet. Saving must create it.
		File nouveau = new File(_dossier, "nouveau/essai.conf");
		TbiConfGenerale conf = new TbiConfGenerale();
		// la copie du jar, dont le fichier n'est pas encore sur le disque
		assertTrue(conf.chargeConfiguration("9", nouveau.getPath(), jar.toURI().toURL(), true, true));
		// z is never read from either file, so the saved text expected below keeps only x and y,
		// with y changed to 3.
		conf.setConfiguration("9", "y", "3");
		conf.setConfiguration("9", "z", "5");
		assertTrue(conf.sauveConfiguration("9"));
		String ecrit = new String(Files.readAllBytes(nouveau.toPath()), "UTF-8");
		assertEquals("<configuration>\n\t<x>1</x>\n\t<y>3</y>\n</configuration>\n", ecrit);
		// The id "8" was never loaded, so saving it returns false.
		assertFalse(conf.sauveConfiguration("8"));
		// un nom nouveau du fichier du disque vient après les autres ; une valeur avec < et & est relue telle quelle
		File disque = ecrit("disque.conf", "<configuration>\n\t<w>4</w>\n</configuration>\n");
		// Reloading under the same id keeps x and y from the first load, as the expected file
		// below shows.
		assertTrue(conf.chargeConfiguration("9", disque, true, true));
		conf.setConfiguration("9", "y", "a<b & c");
		assertTrue(conf.sauveConfiguration("9"));
		// The value is written escaped (< becomes &lt; and & becomes &amp;), with the names in the
		// order they were read: x, y, then w.
		assertEquals("<configuration>\n\t<x>1</x>\n\t<y>a&lt;b &amp; c</y>\n\t<w>4</w>\n</configuration>\n", new String(Files.readAllBytes(disque.toPath()), "UTF-8"));
		TbiConfGenerale relue = new TbiConfGenerale();
		assertTrue(relue.chargeConfiguration("9", disque, true, true));
		// A second object loading the same file gets back the unescaped text.
		assertEquals("a<b & c", relue.getConfiguration("9", "y"));
	}

	@Test
	void leParseurRefuseDesBalisesCroisees() {
		// The nesting a, b, /a, /b is not properly closed, so the document is invalid.
		assertFalse(new Parseur("<a><b>1</a></b>").isValid());
		Parseur p = new Parseur("<configuration>\n\t<chemin>themes/a b</chemin>\n</configuration>");
		assertTrue(p.isValid());
		// A dotted path walks nested elements, and the space inside the value is kept.
		assertEquals("themes/a b", p.getElement("configuration.chemin"));
		// une balise jamais fermée rend le document invalide ; un attribut sans valeur juste après le = est lu
		assertFalse(new Parseur("<configuration><a>1</a>").isValid());
		Parseur attributs = new Parseur("<configuration><a k= \"v\" l=\" w\">1</a></configuration>");
		assertTrue(attributs.isValid());
		// The first child of the root element, which is the a element.
		net.lornelia.xml.XMLElement a = (net.lornelia.xml.XMLElement)attributs.getEnfant("configuration").get(0);
		// These two expectations fix how the parser reads both attributes: k, with a space after
		// the =, gives an empty string, and l gives a single double-quote character.
		assertEquals("", a.getAttribut("k"));
		assertEquals("\"", a.getAttribut("l"));
	}

	// ---- évaluations ----

	private EvaluationCetidem evaluation(String cle) {
		// Only the key is set, which is enough for the key-based getters tested here.
		EvaluationCetidem e = new EvaluationCetidem(_app);
		e.setCle(cle);
		return e;
	}

	@Test
	void leNiveauDeDifficulteEstLaFinDeLaCle() {
		// The theme part "Mes-Couleurs" itself contains a dash, yet the level is still the last
		// four dash-separated parts, "non-4-peu-0".
		assertEquals("non-4-peu-0", evaluation("TbiCetidem-Mes-Couleurs-non-4-peu-0").getCodeNiveauDifficulte());
	}

	@Test
	void uneEvaluationIllisibleOuDUneClasseInconnueEstRefusee() throws Exception {
		Eleve alice = ((Classe)_app.getLesClasses().get(0)).getEleveById("1");
		// The current class is set first so that the evaluation built below belongs to the pupil's
		// class, which shows up as cp-a in its XML.
		_app.setClasse(alice.getClasse());
		EvaluationCetidem e = evaluation("TbiCetidem-Couleurs-oui-6-moyen-1");
		e.setNom("Couleurs");
		e.start();
		EpreuveCetidem epreuve = new EpreuveCetidem(_app);
		epreuve.setEleve(alice);
		epreuve.start();
		ExerciceCetidem exercice = (ExerciceCetidem)epreuve.getNewExercice();
		exercice.start();
		exercice.setBonneReponse(new Element("rouge", null));
		exercice.addEnregistrement(new Element("rouge", null), 1200, true);
		epreuve.stop();
		e.addEpreuve(epreuve);
		e.stop();
		// The evaluation's own XML, preceded by a standard XML declaration, is the content that
		// the files below are built from.
		String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\" ?>\n" + e.toXml();

		// The file is valid Base64 XML, but its class id is swapped to ce1-b, which the
		// application has not loaded. Reading it must fail with a message saying the class is not
		// present.
		File inconnue = ecrit("inconnue-eval.xml", Base64.encodeString(xml.replace("<classe>cp-a</classe>", "<classe>ce1-b</classe>")));
		Exception refus = assertThrows(Exception.class, () -> new EvaluationCetidem(_app, inconnue.getPath()));
		assertTrue(refus.getMessage().contains("n'est pas présente"));
		// Plain text that is neither Base64 nor XML must also be rejected.
		File illisible = ecrit("illisible-eval.xml", "ceci n'est pas une évaluation");
		assertThrows(Exception.class, () -> new EvaluationCetidem(_app, illisible.getPath()));
		File bonne = ecrit("bonne-eval.xml", Base64.encodeString(xml));
		// The unchanged file reads back, and its single successful answer gives the 1200 ms
		// duration.
		assertEquals(1200, new EvaluationCetidem(_app, bonne.getPath()).getDureeReponse(true));
	}

	@Test
	void laDureeDeReponseEstCelleDesSeulsSucces() {
		EvaluationCetidem e = evaluation("c");
		EpreuveCetidem epreuve = new EpreuveCetidem(_app);
		e.addEpreuve(epreuve);
		ExerciceCetidem exercice = (ExerciceCetidem)epreuve.getNewExercice();
		// With no record at all, the duration is -1.
		assertEquals(-1, e.getDureeReponse(true));
		exercice.addEnregistrement(null, 9000, false);
		exercice.addEnregistrement(null, 3000, true);
		exercice.addEnregistrement(null, 5000, true);
		// With records of 9000 (failed), 3000 and 5000 (both successful), true gives 5000 and
		// false gives 3000. Both results are successful times, and the failed 9000 is the result
		// of neither call.
		assertEquals(5000, e.getDureeReponse(true));
		assertEquals(3000, e.getDureeReponse(false));
	}

	// ---- images ----

	@Test
	void pivoterUneImageLaTourneEtNommeLAngle() throws Exception {
		BufferedImage image = new BufferedImage(40, 20, BufferedImage.TYPE_INT_ARGB);
		// A 40×20 image that is red except for a 10×10 white block in the top-left corner.
		for (int x = 0; x < 40; x++) for (int y = 0; y < 20; y++) image.setRGB(x, y, (x < 10 && y < 10 ? Color.white : Color.red).getRGB());
		File fichier = new File(_dossier, "fleche.png");
		javax.imageio.ImageIO.write(image, "png", fichier);
		Element e = new Element("fleche", fichier.toURI().toURL(), null);
		// A 90° turn appends "90" to the name and swaps the sizes, from 40×20 to 20×40.
		e.pivote(90);
		assertEquals("fleche90", e.getNom());
		assertEquals(20, e.image_fond.getWidth());
		assertEquals(40, e.image_fond.getHeight());
		// le coin blanc en haut à gauche passe en haut à droite
		assertEquals(Color.white.getRGB(), e.image_fond.getRGB(15, 2));
		assertEquals(Color.red.getRGB(), e.image_fond.getRGB(2, 2));
	}

	// ---- skins ----

	@Test
	void unSkinLitSesRessourcesEtSesTraductionsDansSonManifeste() throws Exception {
		Manifest manifeste = new Manifest();
		manifeste.getMainAttributes().put(Attributes.Name.MANIFEST_VERSION, "1.0");
		// One manifest attribute is a resource path inside the jar, and one attribute with the
		// "trad" prefix holds a translation.
		manifeste.getMainAttributes().putValue("ok", "images/ok.png");
		manifeste.getMainAttributes().putValue("tradTitre", "Bonjour");
		File jar = new File(_dossier, "skinEssai.jar");
		JarOutputStream sortie = new JarOutputStream(new FileOutputStream(jar), manifeste);
		// An empty entry is enough for the resource URL to point somewhere inside the jar.
		sortie.putNextEntry(new JarEntry("images/ok.png"));
		sortie.close();
		Skin skin = new Skin(_app, jar.getPath(), "skinEssai");
		assertTrue(skin.getRessource("ok").toString().endsWith(".jar!/images/ok.png"));
		// An attribute with the "trad" prefix is not returned as a resource. Instead,
		// getTraduction looks it up by the name that follows the prefix.
		assertNull(skin.getRessource("tradTitre"));
		assertEquals("Bonjour", skin.getTraduction("Titre"));
		// The skin's display name is its name without the "skin" prefix: "skinEssai" gives
		// "Essai".
		assertEquals("Essai", skin.toString());
		// A jar path that does not exist makes the constructor throw.
		assertThrows(Exception.class, () -> new Skin(_app, new File(_dossier, "absent.jar").getPath(), "skinAbsent"));
	}

	// ---- plateaux multiples ----

	@Test
	void unBoutonDePlateauMontreSonPlateau() throws Exception {
		// The Swing components are built and used on the event dispatch thread. Checked exceptions
		// are wrapped so that they fit the Runnable, and invokeAndWait passes any failure back to
		// the test thread.
		SwingUtilities.invokeAndWait(() -> { try {
			PanelJeuMulti multi = new PanelJeuMulti(_app);
			PanelJeu plateau = new PanelJeu(_app);
			Enchainement enchainement = new Enchainement(_app, "essai", 1);
			enchainement.ajouteTableau(plateau, "Un");
			multi.setEnchainement(enchainement);
			((javax.swing.JButton)((java.util.Vector)ProgrammeTest.champ(multi, "_lesBoutonsPlateaux")).get(0)).doClick();
			// Clicking the first board button (read by reflection from the private field
			// _lesBoutonsPlateaux) must place that board inside the main panel.
			assertSame(multi._pMain, plateau.getParent());
		} catch (Exception e) { throw new RuntimeException(e); } });
	}

	// ---- listes à cases à cocher ----

	@Test
	void unClicSurLaCaseDUnItemDeListeLaCoche() throws Exception {
		ItemObjet item = new ItemObjet(1f);
		DefaultListModel modele = new DefaultListModel();
		modele.addElement(item);
		JListJButton liste = new JListJButton(modele);
		liste.addMouseListener(new JListMouseListener(liste));
		// The renderer paints the item's own component, so the checkbox bounds used below belong
		// to the component that is drawn.
		liste.setCellRenderer((l, valeur, index, choisi, focus) -> ((ItemObjet)valeur).getItem());
		// The list gets a size without being shown, so that getCellBounds returns a real
		// rectangle.
		liste.setSize(300, 100);
		liste.setSelectedIndex(0);
		Rectangle cellule = liste.getCellBounds(0, 0);
		item.setBounds(cellule);
		// The item is laid out at the cell bounds so that its checkbox bounds are computed before
		// the click point is derived from them.
		item.doLayout();
		Rectangle cb = item._cbSelectionne.getBounds();
		// The click point is the checkbox centre, converted to list coordinates by adding the cell
		// origin.
		int x = cellule.x + cb.x + cb.width / 2, y = cellule.y + cb.y + cb.height / 2;
		SwingUtilities.invokeAndWait(() -> liste.dispatchEvent(new MouseEvent(liste, MouseEvent.MOUSE_CLICKED, 0, 0, x, y, 1, false)));
		assertTrue(item.isSelected());
		// A second click on the same row, 2 pixels from the right edge of the cell, must not
		// uncheck the item.
		SwingUtilities.invokeAndWait(() -> liste.dispatchEvent(new MouseEvent(liste, MouseEvent.MOUSE_CLICKED, 0, 0, cellule.width - 2, y, 1, false)));
		assertTrue(item.isSelected());
	}
}
