/*
 * Tests the Cetidem evaluation plug-in as the host runs it, using relative paths (classes/,
 * evaluations/TbiCetidem, TbiCetidem/) in the working directory. Before any test, a second class
 * is written, five evaluations are saved through the program's own code, an unreadable file is
 * added, and the host's main is run once to produce tous.pdf and alice.pdf, which the two PDF
 * tests read back. Every other test builds a fresh plug-in for class cp-a through plugin(), whose
 * admin records each message in _messages. The champ helper reads private fields by reflection so
 * the tests can reach the plug-in's lists and checkboxes.
 */
package net.lornelia.pluginCetidem;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JList;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.lowagie.text.pdf.PdfName;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;

import net.lornelia.TbiAdmin.Application;
import net.lornelia.TbiAdmin.ItemEvaluation;
import net.lornelia.TbiAdmin.ItemNiveauDifficulte;
import net.lornelia.TbiAdmin.TbiAdmin;
import net.lornelia.TbiCetidem.Element;
import net.lornelia.TbiCetidem.EpreuveCetidem;
import net.lornelia.TbiCetidem.EvaluationCetidem;
import net.lornelia.TbiCetidem.ExerciceCetidem;
import net.lornelia.TbiGeneral.Classe;
import net.lornelia.TbiGeneral.Eleve;
import net.lornelia.TbiGeneral.Mire;
import net.lornelia.TbiGeneral.Panneau;

/**
 * Les travaux du plug-in, chargé comme par le main du bouche-trou de l'hôte, dans une copie du
 * dossier de travail de l'exemple (sous Xvfb). Les évaluations sont écrites par le code du
 * programme : deux d'Alice le même jour, une de Bruno à un autre niveau, une d'une autre classe,
 * une d'un thème inconnu et un fichier illisible.
 */
class PluginTest {

	/**
	 * JUnit creates a new test instance for each test method, so each test starts with an empty
	 * list of messages.
	 */
	private final List<String> _messages = new ArrayList<String>();

	@BeforeAll
	static void ecritLesEvaluations() throws Exception {
		// Adds class ce1-a with a single pupil, id 1. Its evaluation has to be kept out of the
		// lists and PDFs for cp-a.
		Files.writeString(new File("classes/ce1.xml").toPath(), "<classe><id>ce1-a</id><nom>CE1 A</nom>"
			+ "<eleve><id>1</id><nom>Roux</nom><prenom>Emma</prenom><nomusuel>Emma</nomusuel><present>1</present></eleve></classe>");
		TbiAdmin admin = new TbiAdmin();
		// chargeLesClasses needs the admin's private selection panel, which is fetched by
		// reflection.
		admin.chargeLesClasses((Panneau)champ(admin, "_pSelectClasse"));
		Classe cp = admin.getClasseById("cp-a");
		// Pupil 1 of cp-a gets two evaluations on day 10, at 9 h and 14 h, each with a different
		// wrong first choice. Pupil 2 gets one on day 11 at another level. Pupil 1 also gets one
		// for "Formes", a theme the plug-in cannot find.
		ecritEvaluation(admin, cp.getEleveById("1"), "Couleurs", "oui-6-moyen-1", 10, 9, "rouge180");
		ecritEvaluation(admin, cp.getEleveById("1"), "Couleurs", "oui-6-moyen-1", 10, 14, "bleu90");
		ecritEvaluation(admin, cp.getEleveById("2"), "Couleurs", "non-4-peu-0", 11, 10, null);
		ecritEvaluation(admin, cp.getEleveById("1"), "Formes", "oui-6-moyen-1", 11, 11, null);
		ecritEvaluation(admin, admin.getClasseById("ce1-a").getEleveById("1"), "Couleurs", "oui-6-moyen-1", 11, 12, null);
		// This text is not Base64, so the file counts as one of the two erroneous evaluations
		// reported at load time.
		try (FileWriter w = new FileWriter("evaluations/TbiCetidem/illisible-eval.xml")) { w.write("pas du Base64 !"); }
		admin.dispose();

		// The host's main receives the plug-in class, the class name and the output arguments. It
		// writes tous.pdf and alice.pdf, which are checked only by the PDF tests.
		TbiAdmin.main(new String[] { "net.lornelia.pluginCetidem.pluginEvaluations", "CP A", "tous.pdf", "Alice", "alice.pdf" });
	}

	/** une évaluation de deux exercices (rouge puis bleu), le premier avec ce choix faux d'abord */
	private static void ecritEvaluation(TbiAdmin admin, Eleve eleve, String theme, String niveau, int jour, int heure, String choixFaux) throws Exception {
		// The current class is set before the evaluation is created, so each pupil's evaluation is
		// made under that pupil's class.
		admin.setClasse(eleve.getClasse());
		EvaluationCetidem evaluation = new EvaluationCetidem(admin);
		evaluation.setNom(theme);
		// The level code is the end of the key. For example, "oui-6-moyen-1" is later shown as
		// "visible, 6, moyen, rotation".
		evaluation.setCle("TbiCetidem-" + theme + "-" + niveau);
		evaluation.setNbImages(6);
		evaluation.setQuantiteIdentique("moyen");
		evaluation.setVisibiliteModele("oui");
		// GregorianCalendar months start at 0, so 11 is December. Day 10 therefore prints as
		// 10/12/2026, and each evaluation lasts five minutes.
		evaluation.setDateStart(new GregorianCalendar(2026, 11, jour, heure, 0));
		evaluation.setDateStop(new GregorianCalendar(2026, 11, jour, heure, 5));
		EpreuveCetidem epreuve = new EpreuveCetidem(admin);
		epreuve.setEleve(eleve);
		epreuve.start();
		for (String reponse : new String[] { "rouge", "bleu" }) {
			ExerciceCetidem exercice = (ExerciceCetidem)epreuve.getNewExercice();
			exercice.start();
			exercice.setBonneReponse(new Element(reponse, null));
			exercice.setVisibiliteModele(true);
			// Only the red exercise may get a wrong 1500 ms choice before its correct 4500 ms
			// answer. This is what produces "(1 faute)" and the rotated choice name in the PDF.
			if (choixFaux != null && reponse.equals("rouge")) exercice.addEnregistrement(new Element(choixFaux, null), 1500, false);
			exercice.addEnregistrement(new Element(reponse, null), 4500, true);
			exercice.stop();
		}
		epreuve.stop();
		evaluation.addEpreuve(epreuve);
		// Saved into the folder that the plug-in scans when it loads a class.
		evaluation.enregistrer("evaluations/TbiCetidem");
	}

	/** le plug-in chargé pour CP A comme le fait l'hôte ; ses messages sont gardés */
	private pluginEvaluations plugin() throws Exception {
		TbiAdmin admin = new TbiAdmin() {
			// Messages are captured instead of shown, so the tests can check the load summary and
			// the error texts.
			public void message(String msg, int type, int duree) { _messages.add(msg); }
		};
		admin.chargeLesClasses((Panneau)champ(admin, "_pSelectClasse"));
		admin.setClasse(admin.getClasseById("cp-a"));
		pluginEvaluations plugin = new pluginEvaluations();
		// The application folder "TbiCetidem" holds TbiCetidem.conf, which one test renames for a
		// while.
		plugin.init(admin, new Application(new File("TbiCetidem")));
		return plugin;
	}

	static Object champ(Object o, String nom) throws Exception {
		// The search walks from the object's class up through its superclasses and returns the
		// first field with that name, made accessible. NoSuchFieldException is thrown if no class
		// declares the field.
		for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass())
			for (Field f : c.getDeclaredFields())
				if (f.getName().equals(nom)) { f.setAccessible(true); return f.get(o); }
		throw new NoSuchFieldException(nom);
	}

	private static String texte(String fichier) throws Exception {
		PdfReader lecteur = new PdfReader(fichier);
		String texte = "";
		// PdfReader numbers pages from 1. The text of every page is joined, with one newline after
		// each page.
		for (int i = 1; i <= lecteur.getNumberOfPages(); i++) texte += new PdfTextExtractor(lecteur).getTextFromPage(i) + "\n";
		return texte;
	}

	// ---- chargement ----

	@Test
	void chargeLesThemesLesNiveauxEtLesEvaluationsDeLaClasse() throws Exception {
		pluginEvaluations plugin = plugin();
		JList<?> themes = (JList<?>)champ(plugin, "_listeThemes");
		// Only "Couleurs" is listed, because "Formes" was not found among the themes.
		assertEquals(1, themes.getModel().getSize());
		ItemTheme couleurs = (ItemTheme)themes.getModel().getElementAt(0);
		assertEquals("Couleurs", couleurs.getTheme().getNom());
		// The theme maps to 90 level items, one for each level of the theme, whether or not it has
		// evaluations.
		assertEquals(90, ((HashMap<?, ?>)((HashMap<?, ?>)champ(plugin, "_lesItems")).get(couleurs)).size());
		assertTrue(couleurs.estPresentDansEvaluation());
		// celle de CE1 A est laissée de côté ; le thème inconnu et le fichier illisible sont des erreurs
		assertEquals(3, plugin.getLesItemsEvaluationsSelectionnes(false).size());
		// The summary counts 3 valid evaluations and 2 erroneous ones: the "Formes" evaluation and
		// the unreadable file.
		assertTrue(_messages.contains("Chargement des évaluations du plugin TbiCetidem et la classe CP A : 3 trouvées ! (+ 2 erronnées)"), _messages.toString());
		assertTrue(_messages.stream().anyMatch(m -> m.contains("Impossible de trouver le thème 'Formes'")));
	}

	@Test
	void sansConfigurationLesThemesSontCherchesDansLeDossierDeTravail() throws Exception {
		File conf = new File("TbiCetidem/TbiCetidem.conf"), copie = new File("TbiCetidem/copie.conf");
		// Without its configuration file, the plug-in finds no theme. The file is always renamed
		// back in the finally block, so later tests still load "Couleurs".
		assertTrue(conf.renameTo(copie));
		try {
			plugin();
			assertTrue(_messages.contains("Chargement des thèmes : aucun thème trouvé..."));
		}
		finally { copie.renameTo(conf); }
	}

	// ---- parcours ----

	@Test
	void unThemeMontreSesNiveauxDuPlusFacileEtUnNiveauSesEvaluationsDeLaPlusRecente() throws Exception {
		pluginEvaluations plugin = plugin();
		((JList<?>)champ(plugin, "_listeThemes")).setSelectedIndex(0);
		JList<?> niveaux = (JList<?>)champ(plugin, "_listeNiveaux");
		assertEquals(90, niveaux.getModel().getSize());
		// The first and last entries show the order from easiest to hardest level.
		assertEquals("visible, 2, beaucoup, pas de rotation", ((ItemNiveauDifficulte)niveaux.getModel().getElementAt(0)).getNiveauDifficulte().getIntitule());
		assertEquals("caché, 6, peu, rotation", ((ItemNiveauDifficulte)niveaux.getModel().getElementAt(89)).getNiveauDifficulte().getIntitule());

		for (int i = 0; i < 90; i++)
			if (((ItemNiveauDifficulte)niveaux.getModel().getElementAt(i)).getNiveauDifficulte().getCode().equals("oui-6-moyen-1")) niveaux.setSelectedIndex(i);
		JList<?> evaluations = (JList<?>)champ(plugin, "_listeEvaluations");
		// Both evaluations of pupil 1 at this level are listed with the most recent first: 14 h,
		// then 9 h.
		assertEquals(2, evaluations.getModel().getSize());
		assertEquals(14, ((ItemEvaluation)evaluations.getModel().getElementAt(0)).getEvaluation().getDateStart().get(GregorianCalendar.HOUR_OF_DAY));
		assertEquals(9, ((ItemEvaluation)evaluations.getModel().getElementAt(1)).getEvaluation().getDateStart().get(GregorianCalendar.HOUR_OF_DAY));
	}

	// ---- cases à cocher ----

	@Test
	void tousUnThemeEtUnNiveauCochentCeQuiContientDesEvaluations() throws Exception {
		pluginEvaluations plugin = plugin();
		JCheckBox tous = (JCheckBox)champ(plugin, "_cbThemes");
		// Two clicks check and then uncheck everything, which leaves nothing selected, so no PDF
		// can be generated.
		tous.doClick();
		tous.doClick();
		assertFalse(plugin.generationPDFPossible());
		assertEquals(0, plugin.getLesItemsEvaluationsSelectionnes(true).size());

		ItemTheme couleurs = (ItemTheme)((JList<?>)champ(plugin, "_listeThemes")).getModel().getElementAt(0);
		couleurs.setSelected(true);
		assertTrue(plugin.generationPDFPossible());
		// Checking the theme selects the 3 evaluations of cp-a.
		assertEquals(3, plugin.getLesItemsEvaluationsSelectionnes(true).size());
		int niveauxCoches = 0;
		ItemNiveauDifficulte niveauDeBruno = null;
		for (Object o : ((HashMap<?, ?>)((HashMap<?, ?>)champ(plugin, "_lesItems")).get(couleurs)).keySet()) {
			ItemNiveauDifficulte niveau = (ItemNiveauDifficulte)o;
			if (niveau.isSelected()) niveauxCoches++;
			if (niveau.getNiveauDifficulte().getCode().equals("non-4-peu-0")) niveauDeBruno = niveau;
		}
		// Only the 2 levels that have evaluations are checked, "oui-6-moyen-1" and "non-4-peu-0",
		// out of the 90.
		assertEquals(2, niveauxCoches);

		niveauDeBruno.setSelected(false);
		// Unchecking the level of pupil 2 removes that pupil's single evaluation, which leaves 2.
		assertEquals(2, plugin.getLesItemsEvaluationsSelectionnes(true).size());
	}

	// ---- PDF de tous les élèves ----

	@Test
	void lePDFDeTousLesElevesDonneParThemeSonCartoucheLesTempsEtLesReponses() throws Exception {
		String texte = texte("tous.pdf");
		// The 9 h evaluation shows "10/12/2026" and the 14 h one "10/12/2026-2". The wrong choice
		// "rouge180" is printed as "rouge[pivoté à 180°]" next to "(1 faute)".
		for (String attendu : new String[] { "Classe : CP A", "TbiCetidem 1.0", "Couleurs", "visible, 6, moyen, rotation",
				"caché, 4, peu, pas de rotation", "Alice", "Bruno", "David",
				"10/12/2026[1] - rouge(visible) - (1 faute) : rouge[pivoté à 180°]", "10/12/2026[2] - bleu(visible) - (0 faute !)",
				"10/12/2026-2[1] - rouge(visible) - (1 faute) : bleu[pivoté à 90°]", "11/12/2026[1] - rouge(visible) - (0 faute !)" })
			assertTrue(texte.contains(attendu), attendu + " dans :\n" + texte);
		// The pupil from CE1 A must not appear in the cp-a report.
		assertFalse(texte.contains("Emma"));
		// un graphique des temps par élève sélectionné
		PdfReader lecteur = new PdfReader("tous.pdf");
		assertEquals(3, lecteur.getPageN(1).getAsDict(PdfName.RESOURCES).getAsDict(PdfName.XOBJECT).size());
	}

	// ---- PDF d'un élève et sa mire ----

	@Test
	void lePDFDunEleveDonneSaMireSesTempsEtSesReponses() throws Exception {
		String texte = texte("alice.pdf");
		for (String attendu : new String[] { "Alice (CP A)", "Mire du 10/12/2026", "rouge[pivoté à 180°]", "bleu[pivoté à 90°]" })
			assertTrue(texte.contains(attendu), attendu + " dans :\n" + texte);
		// The single-pupil PDF contains no other pupil.
		assertFalse(texte.contains("Bruno"));

		pluginEvaluations plugin = plugin();
		ItemEvaluation premiere = null;
		for (ItemEvaluation item : plugin.getLesItemsEvaluationsSelectionnes(false))
			if (item.getEvaluation().getDateStart().get(GregorianCalendar.HOUR_OF_DAY) == 9) premiere = item;
		Classe cp = (Classe)champ(plugin, "_laClasseSelectionnee");
		Mire mire = plugin.genereMire(premiere.getEvaluation(), cp.getEleveById("1"));
		// Only 1 of the 2 exercises counts as correct: the blue one was answered right at once,
		// while the red one had a wrong choice first.
		assertEquals(1, champ(mire, "_nbExercicesCorrects"));
		assertEquals(2, champ(mire, "_nbExercices"));
		// Pupil 2 has no test in this evaluation, so no chart is generated and the result is null.
		assertNull(plugin.genereMire(premiere.getEvaluation(), cp.getEleveById("2")));
	}
}
