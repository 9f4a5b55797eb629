/*
 * Keeps named sections of name/value settings read from XML files, and writes a section back to
 * the file it was last read from. Each section is a map with three entries: "conf" maps names to
 * values, "pos" maps zero-padded order keys to names so that saving keeps first-read order, and
 * "chemin" holds the path under the key "chemin". The URL loader creates a section on its first
 * load and merges later loads into it. The other two loaders only pick a URL and call it, and
 * sauveConfiguration needs a prior load of the section.
 */
package net.lornelia.TbiGeneral;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.TreeMap;

import javax.swing.JOptionPane;

import net.lornelia.xml.Parseur;
import net.lornelia.xml.XMLElement;

public class TbiConfGenerale {

	private static final long serialVersionUID = 1L;

	private TreeMap<String, HashMap<String, HashMap<String, String>>> _configuration;
	static public int MESSAGE_ERREUR = 1;
	static public int MESSAGE_INFORMATION = 2;
	static public int MESSAGE_AVERTISSEMENT = 3;
	private String _fichierConf = "TbiGeneral.conf";
	private File _fileFichierConf;

	/**
	 * Retourne la valeur d'une propriété, cherchée dans toutes les sections
	 * 
	 * @return String
	 */
	public String getConfiguration(String nom) {
		String retour = null;
		// Sections are visited in the TreeMap's sorted name order, and each non-empty value
		// replaces the previous one. So the last section by name that has the setting wins, and
		// the result is null when none has it or all values are empty.
		for (String s : _configuration.keySet()) {
			String r = getConfiguration(s, nom);
			if (r == null || r.equals(""))
				continue;
			retour = r;
		}
		return retour;
	}

	public String getConfiguration(String section, String nom) {
		String retour = null;
		// Returns null when the section was never loaded or has no such name.
		HashMap<String, HashMap<String, String>> s = _configuration.get(section);
		if (s != null) {
			HashMap<String, String> conf = s.get("conf");
			if (conf != null)
				retour = conf.get(nom);
		}
		return retour;
	}

	public String getFichierConfigurationGenerale() {
		String retour = "";
		try {
			// Gives the file as a URL string, and falls back to the bare file name on a malformed
			// URL.
			retour = _fileFichierConf.toURI().toURL().toString();
		} catch (MalformedURLException e) {
			retour = _fichierConf;
		}
		return retour;
	}

	/**
	 * Permet de fixer une configuration
	 * 
	 * @param section
	 * @param nom
	 * @param valeur
	 * @return boolean
	 */
	public boolean setConfiguration(String section, String nom, String valeur) {
		// Only a section that was loaded is updated; for an unknown section nothing is stored and
		// false is returned. A name that was in no loaded file gets a value here but no "pos"
		// entry, so sauveConfiguration does not write it.
		HashMap<String, HashMap<String, String>> s = _configuration.get(section);
		if (s != null) {
			HashMap<String, String> conf = s.get("conf");
			conf.put(nom, valeur);
			return true;
		}
		return false;
	}

	public boolean chargeConfiguration(String section, String lienDsJar, boolean silencieux, boolean obligatoire) {
		boolean r = false;
		URL url = getClass().getResource("/" + lienDsJar);
		// Reads the classpath copy at /lienDsJar first, as required. Only if that succeeds does it
		// read the file at the same relative path, whose values overwrite the classpath ones and
		// whose absolute path becomes the save target. A missing classpath copy makes the call
		// return false without touching the file.
		if (chargeConfiguration(section, lienDsJar, url, silencieux, true))
			r = chargeConfiguration(section, new File(lienDsJar), silencieux, obligatoire);
		return r;
	}

	/**
	 * Charge le fichier de configuration générale
	 */
	public boolean chargeConfiguration(String section, File fichier, boolean silencieux, boolean obligatoire) {
		boolean retour = true;
		if (fichier.exists()) {
			try {
				retour = chargeConfiguration(section, fichier.getAbsolutePath(), fichier.toURI().toURL(), silencieux,
						obligatoire);
			} catch (MalformedURLException e) {
				if (!silencieux && obligatoire) {
					retour = false;
					message("\nLe chemin du fichier de configuration " + fichier.getAbsolutePath()
							+ " n'est pas valide...", TbiConfGenerale.MESSAGE_INFORMATION);
				}
			}
		} else {
			// A missing file that isn't obligatoire is not an error: true is returned and nothing
			// is loaded.
			if (obligatoire) {
				retour = false;
				if (!silencieux)
					message("\nLe fichier de configuration " + fichier.getAbsolutePath()
							+ " est introuvable ou non accessible...\n", TbiConfGenerale.MESSAGE_ERREUR);
			}
		}
		return (retour);
	}

	/**
	 * Charge le fichier de configuration en XML
	 */
	public boolean chargeConfiguration(String section, String chemin, URL url, boolean silencieux, boolean obligatoire) {
		LinkedList<String> derniereLigne = new LinkedList<String>();
		ArrayList<XMLElement> listeXML = null;
		String nomValeurCourant = null;
		boolean retour = true;
		// The section tree is created on the first load through this method.
		if (_configuration == null)
			_configuration = new TreeMap<String, HashMap<String, HashMap<String, String>>>();
		if (url == null) {
			if (obligatoire) {
				retour = false;
				if (!silencieux)
					message("\nLe fichier de configuration '" + chemin + "' est introuvable ou non accessible...\n",
							TbiConfGenerale.MESSAGE_ERREUR);
			}
		} else {
			Parseur pp = new Parseur(url);
			if (!pp.isValid()) {
				retour = false;
				if (!silencieux)
					message("\nLe fichier de configuration " + url + " n'est pas valide...\n",
							TbiConfGenerale.MESSAGE_ERREUR);
			} else {
				// Each element Parseur returns for "configuration" becomes one setting, from its
				// name to its value. A null list loads nothing but still registers the section and
				// its path.
				listeXML = pp.getEnfant("configuration");
				HashMap<String, HashMap<String, String>> s = _configuration.get(section);
				HashMap<String, String> conf = null;
				HashMap<String, String> position = null;
				HashMap<String, String> fchemin = null;
				// On the first load of a section its three maps are created. On a reload they are
				// reused and only the path is replaced, so saving goes to the last file read.
				if (s == null) {
					s = new HashMap<String, HashMap<String, String>>();
					conf = new HashMap<String, String>();
					position = new HashMap<String, String>();
					fchemin = new HashMap<String, String>();
					fchemin.put("chemin", chemin);
					s.put("conf", conf);
					s.put("pos", position);
					s.put("chemin", fchemin);
					_configuration.put(section, s);
				} else {
					conf = s.get("conf");
					position = s.get("pos");
					fchemin = s.get("chemin");
					fchemin.put("chemin", chemin);
				}

				String pos = null;
				boolean existe = false;
				NumberFormat formatter = new DecimalFormat("000");
				if (listeXML != null) {
					for (int i = 0; i < listeXML.size(); i++) {
						existe = false;
						XMLElement e = listeXML.get(i);
						// Linear search of the names already placed: a name seen in an earlier
						// file, or earlier in this one, keeps its original key.
						for (String st : position.keySet()) {
							if (position.get(st).equals(e.getNom())) {
								existe = true;
								break;
							}
						}
						// The value is always replaced, so for a name repeated in one file the
						// last element wins.
						conf.put(e.getNom(), e.getValeur());
						if (!existe) {
							// Keys are 1-based and zero-padded, as in "001", "002", so a string
							// sort matches reading order up to 999 entries. A new name in a later
							// file takes the next key, after the names already read.
							pos = formatter.format(position.size() + 1);
							position.put(pos, e.getNom());
						}
					}
				}
			}
		}
		return (retour);
	}

	/**
	 * Affiche un message à l'écran dans un dialogue
	 */
	public void message(String message, int type) {
		// Each dialog is modal and blocks the caller until closed. A type other than the three
		// constants shows nothing.
		if (type == TbiConfGenerale.MESSAGE_ERREUR)
			JOptionPane.showMessageDialog(null, message, "Message", JOptionPane.ERROR_MESSAGE);
		if (type == TbiConfGenerale.MESSAGE_AVERTISSEMENT)
			JOptionPane.showMessageDialog(null, message, "Message", JOptionPane.WARNING_MESSAGE);
		if (type == TbiConfGenerale.MESSAGE_INFORMATION)
			JOptionPane.showMessageDialog(null, message, "Message", JOptionPane.INFORMATION_MESSAGE);
	}

	public boolean sauveConfiguration(String section) {
		HashMap<String, HashMap<String, String>> s = _configuration.get(section);
		// A section that was never loaded can't be saved.
		if (s == null)
			return false;
		HashMap<String, String> fchemin = s.get("chemin");
		HashMap<String, String> conf = s.get("conf");
		HashMap<String, String> position = s.get("pos");
		File fichier = new File(fchemin.get("chemin"));
		// le répertoire du fichier est créé s'il n'existe pas encore
		fichier.getAbsoluteFile().getParentFile().mkdirs();
		// The file is rewritten entirely from the section's maps: only names with a "pos" key are
		// written, one element per line under a configuration root.
		try {
			PrintWriter fichierOut = new PrintWriter(
					new BufferedWriter(new OutputStreamWriter(new FileOutputStream(fichier), "UTF-8")));

			List<String> listeClef = new ArrayList<String>();
			for (String s2 : position.keySet())
				listeClef.add(s2);
			// Sorting the padded keys restores first-read order, for example "002" before "010".
			Collections.sort(listeClef);

			String valeur = null;
			String nom = null;
			fichierOut.println("<configuration>");
			for (String s2 : listeClef) {
				nom = position.get(s2);
				valeur = conf.get(nom);
				// Values are written with &, < and > escaped, which Parseur reads back; a name
				// without a value is written as "null".
				fichierOut.println("\t<" + nom + ">" + Eleve.echappeXml(valeur) + "</" + nom + ">");
			}
			fichierOut.println("</configuration>");
			fichierOut.close();
			// PrintWriter does not throw on write errors, so checkError after close is where a
			// failed write shows up, and it is reported as false.
			if (fichierOut.checkError()) return false;
			fichierOut = null;
		} catch (Exception e) {
			// Any exception, such as a file that can't be opened, is logged and reported as false.
			Log.logStatic(e);
			return false;
		}
		return true;
	}

	public String toString() {
		String chaine = "";

		// Each section name is followed by its three maps as HashMap prints them, so entry order
		// inside a section is not fixed.
		for (String s : _configuration.keySet()) {
			chaine += "\n\t" + s + ": \n";
			HashMap<String, HashMap<String, String>> section = _configuration.get(s);
			chaine += section.toString();
		}

		return chaine;
	}

}
