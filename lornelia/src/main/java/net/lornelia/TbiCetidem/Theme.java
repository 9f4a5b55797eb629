/*
 * Builds a theme from one directory: the name and the pairing rules come from description.txt, the
 * icon from icon.jpg, and one Element from each other image with its sound. Everything is read
 * once, in the constructor. Afterwards verifieCompatibilite only asks the rules, in file order,
 * about two element names.
 */
package net.lornelia.TbiCetidem;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.Vector;

import javax.swing.ImageIcon;

import net.lornelia.TbiQuizzSonore.Configuration;

/**
 * Un thème : un répertoire avec description.txt (son nom en première ligne, puis ses règles
 * "==" ou "-="), icon.jpg, et ses éléments (chaque image avec le fichier Ogg de son nom).
 */
public class Theme {

	private static final long serialVersionUID = 1L;
	private String _nom = "";
	private ImageIcon _icone;
	private Vector<Element> _lesElements = new Vector<Element>();
	private Vector<Configuration> _lesConfigurations = new Vector<Configuration>();

	public Theme(File repertoire) throws Exception {
		// The description is read as UTF-8, whatever the platform encoding is.
		BufferedReader lecteur = new BufferedReader(new InputStreamReader(new FileInputStream(new File(repertoire, "description.txt")), "UTF-8"));
		String ligne;
		while ((ligne = lecteur.readLine()) != null) {
			// Lines are trimmed, so blank lines and lines holding only spaces are skipped by the
			// next test.
			ligne = ligne.trim();
			if (ligne.equals("")) continue;
			// The first non-blank line always becomes the name, even if it holds a rule sign.
			// Lines after it with neither sign are ignored.
			if (_nom.equals("")) _nom = ligne;
			else if (ligne.contains(Configuration.CONFIGURATION_TYPE_EQUIVALENCE_CHAR) || ligne.contains(Configuration.CONFIGURATION_TYPE_NON_ACCORD_CHAR))
				_lesConfigurations.add(new Configuration(ligne));
		}
		lecteur.close();
		// A missing name means the description held only blank lines.
		if (_nom.equals("")) throw new Exception("Le nom du thème n'est pas indiqué... [" + repertoire + "]");
		_icone = new ImageIcon(new File(repertoire, "icon.jpg").getPath());

		File fichiers[] = repertoire.listFiles();
		// Files are sorted by path, so elements come in alphabetical order of file name.
		Arrays.sort(fichiers);
		for (int i = 0; i < fichiers.length; i++) {
			String nomFichier = fichiers[i].getName();
			int point = nomFichier.lastIndexOf('.');
			// Without a dot, point is -1 and the whole name becomes the extension. The point > 0
			// test below rejects that case, and also names starting with a dot.
			String extension = nomFichier.substring(point + 1).toLowerCase();
			if (point > 0 && !nomFichier.equals("icon.jpg") && (extension.equals("png") || extension.equals("jpg") || extension.equals("gif"))) {
				String nomElement = nomFichier.substring(0, point);
				// The sound URL is built from the image's base name, for example rouge.png gives
				// rouge.ogg. Whether the file exists is not checked.
				File son = new File(repertoire, nomElement + ".ogg");
				_lesElements.add(new Element(nomElement, fichiers[i].toURI().toURL(), son.toURI().toURL()));
			}
		}
	}

	public String getNom() {return(_nom);}
	public ImageIcon getIcone() {return(_icone);}
	public int getNbElements() {return(_lesElements.size());}
	public Element elementAt(int index) {return(_lesElements.elementAt(index));}

	/**
	 * Le type de la première règle du thème qui lie les deux éléments par leur nom, sinon
	 * Configuration.CONFIGURATION_TYPE_INDIFFERENT_ID
	 */
	public int verifieCompatibilite(Element e1, Element e2) {
		for (int i = 0; i < _lesConfigurations.size(); i++) {
			int type = _lesConfigurations.elementAt(i).acceptable(e1.getNom(), e2.getNom());
			// The first rule that links the two names decides the result. Later rules are never
			// asked.
			if (type != Configuration.CONFIGURATION_TYPE_INDIFFERENT_ID) return type;
		}
		return Configuration.CONFIGURATION_TYPE_INDIFFERENT_ID;
	}

	public String toString() {return(_nom);}
}
