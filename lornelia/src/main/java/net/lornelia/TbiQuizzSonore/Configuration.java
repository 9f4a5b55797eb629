package net.lornelia.TbiQuizzSonore;

import java.util.StringTokenizer;
import java.util.Vector;
import java.util.regex.Pattern;

public class Configuration {

	private static final long serialVersionUID = 1L;
	
	private String _elementMaitre;
	private Vector<String> _lesElementsRataches;
	private int _type;
	
	public static int CONFIGURATION_TYPE_INDIFFERENT_ID = 0;
	public static int CONFIGURATION_TYPE_EQUIVALENCE_ID = 1;
	public static String CONFIGURATION_TYPE_EQUIVALENCE_CHAR = "==";
	public static int CONFIGURATION_TYPE_NON_ACCORD_ID = 2;
	public static String CONFIGURATION_TYPE_NON_ACCORD_CHAR = "-=";

	
	/**
	 * A string holding neither marker leaves both fields null, and acceptable() then throws
	 * NullPointerException.
	 */
	public Configuration(String s) throws Exception {
		// Only the first "==" or "-=" marker matters for the type; if both appear, the second
		// check wins, so the type becomes non-agreement and the fields are parsed again.
		if (s.indexOf(CONFIGURATION_TYPE_EQUIVALENCE_CHAR) >= 0) {
			_type = CONFIGURATION_TYPE_EQUIVALENCE_ID;
			analyse(CONFIGURATION_TYPE_EQUIVALENCE_CHAR ,s);
		}
		if (s.indexOf(CONFIGURATION_TYPE_NON_ACCORD_CHAR) >= 0) {
			_type = CONFIGURATION_TYPE_NON_ACCORD_ID;
			analyse(CONFIGURATION_TYPE_NON_ACCORD_CHAR ,s);
		}
	}

	/**
	 * @param separateur le séparateur entre l'élément maître et les éléments rattachés
	 * @param texte la configuration à analyser
	 * @throws Exception si la configuration est mal formée
	 */
	private void analyse(String separateur, String texte) throws Exception {
		// Splits on the whole two-character separator, so a name may hold a '-' or a '='.
		// "a == b c" gives "a " and " b c".
		String[] cotes = texte.split(Pattern.quote(separateur), -1);
		// Exactly one master and one group of attached elements are allowed; a missing side or a
		// second separator throws.
		if (cotes.length != 2 || cotes[0].trim().equals("")) throw new Exception("Mauvaise configuration : " + texte);
		_elementMaitre = cotes[0].trim();
		// Attached elements are separated by spaces only; a tab stays inside a name.
		StringTokenizer st2 = new StringTokenizer(cotes[1].trim(), " ");
		if (st2 == null || st2.countTokens() == 0) throw new Exception("Mauvaise configuration : " + texte);
		_lesElementsRataches = new Vector<String>();
		while (st2.hasMoreTokens()) {
			_lesElementsRataches.add(st2.nextToken());
		}
	}
	
	/**
	 * Cette fonction retourne le type de la configuration si les deux éléments y correspondent
	 * @param e1 premier élément
	 * @param e2 second élément
	 * @return le type de la configuration, ou CONFIGURATION_TYPE_INDIFFERENT_ID sinon
	 */
	public int acceptable(String e1, String e2) {
		// A master paired with an attached element, in either order, or two attached elements
		// together, match; the master paired with itself does not.
		if (e1.equals(_elementMaitre)) {
			if (_lesElementsRataches.contains(e2)) return _type;
		} else if (e2.equals(_elementMaitre)) {
			if (_lesElementsRataches.contains(e1)) return _type;
		} else if (_lesElementsRataches.contains(e1) && _lesElementsRataches.contains(e2)) return _type;
		return CONFIGURATION_TYPE_INDIFFERENT_ID;
	}
}
