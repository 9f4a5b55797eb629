package net.lornelia.xml;

import java.util.Hashtable;
import java.util.StringTokenizer;

/**
 * Classe définissant un bloc XML
 * Il permet de rassembler les données d'une balise (ouverture, fermeture) ou
 * d'un texte entre deux balises.
 * La méthode 'creation' permet de transformer la chaine de caractères en bloc XML.
 *
 */
public class bloc   {
	private String nom;
	private Hashtable liste_attributs;
	private String type;
	private boolean _debug = false;

	public bloc(String n,String t,boolean debug){
		this.nom = "";
		this.liste_attributs = null;
		this.type = "";
		_debug = debug;
		this.creation(n,t);
	}

	public bloc(String n,String t){
		this.nom = "";
		this.liste_attributs = null;
		this.type = "";
		this.creation(n,t);
	}

	/**
	 * Création du bloc XML
	 * @param b Contenu de la balise ou du texte entre deux balises
	 * @param t Type de bloc
	 */
	private void creation(String b,String t){
		// Each loop stops at v_length-1 so the final '>' is never read into the name or an
		// attribute.
		if(_debug) debug("création du bloc '" + b + "' de type '" + t + "'");
		int read_index = 0;
		int v_length = b.length();
		String attribut = "";

		this.type = t;

		// balise de fermeture
		if (this.type.equals("bf")){
			// On ignore tout jusqu'au premier caractères alphanumériques
			while ((read_index < v_length-1) && (((b.charAt(read_index) == '<') || (b.charAt(read_index) == '/')) 
					|| ((b.charAt(read_index) == '\t') || (b.charAt(read_index) == '\r') || (b.charAt(read_index) == '\n') || (b.charAt(read_index) == ' '))))
					read_index++;
			// on lit les caractères jusqu'à '\t' ' ' '\n' '\r'
			while ((read_index < v_length-1) && ((b.charAt(read_index) != ' ') && (b.charAt(read_index) != '\t') 
													&& (b.charAt(read_index) != '\r') && (b.charAt(read_index) != '\n')) ){
				this.nom = this.nom.concat(String.valueOf(b.charAt(read_index)));
				read_index++;
			}
		}

		if (this.type.equals("bo")){
			// On ignore tout jusqu'au premier caractères alphanumériques
			while ((read_index < v_length-1) && ((b.charAt(read_index) == '<') 
					|| ((b.charAt(read_index) == '\t') || (b.charAt(read_index) == '\r') || (b.charAt(read_index) == '\n') || (b.charAt(read_index) == ' '))))
					read_index++;
			// on lit les caractères jusqu'à '\t' ' ' '\n' '\r' (pour le nom de la balise)
			while ((read_index < v_length-1) && ((b.charAt(read_index) != ' ') && (b.charAt(read_index) != '\t') 
													&& (b.charAt(read_index) != '\r') && (b.charAt(read_index) != '\n'))){
				this.nom = this.nom.concat(String.valueOf(b.charAt(read_index)));
				read_index++;
			}

			// Traite les différents attributs de la balise si il y en a
			while (read_index < (v_length - 1)){
				attribut = "";
				// On ignore jusqu'au prochain caractères alphanumériques
				while ((read_index < v_length-1) && ((b.charAt(read_index) == '\t') || (b.charAt(read_index) == '\r') || (b.charAt(read_index) == '\n') || (b.charAt(read_index) == ' ')))
						read_index++;
				// on lit les caractères jusqu'à '\t' ou ' '
				while ((read_index < v_length-1) && ((b.charAt(read_index) != '\t') && (b.charAt(read_index) != ' '))){
					// l'attribut peut tenir sur deux lignes, on ne prends en compte qu'une seule ligne, simplement (!)
					if ((b.charAt(read_index) != '\r') && (b.charAt(read_index) != '\n'))
						attribut = attribut.concat(String.valueOf(b.charAt(read_index)));
					read_index++;
				}

				if (!attribut.equals("") && (attribut.indexOf("=") > 0)){
					// Splitting on every '=' keeps only the first two pieces, so "k=a=b" stores
					// the value a, and "k=" stores an empty value. A repeated key overwrites the
					// earlier one.
					StringTokenizer st = new StringTokenizer(attribut,"=");
					if (this.liste_attributs == null) this.liste_attributs = new Hashtable();
					this.liste_attributs.put(st.nextToken(),st.hasMoreTokens() ? st.nextToken() : "");
					attribut = "";
				}
			}
		}

		if (this.type.equals("txt")){
			// For text, the whole content is kept as it is as the name; Parseur later uses it as
			// the element value.
			this.nom = b;
		}
	}

	public String getType(){
		return this.type;
	}

	public String getNom(){
		return this.nom;
	}

	public Hashtable getListeAttributs(){
		return this.liste_attributs;
	}

	/**
	 * Cette fonction permet d'afficher un message si le mode debug est activé
	 * @param s le message
	 */
	private void debug(String s) {
		if(_debug) System.err.println(Parseur.enteteDebug + s);
	}
}
