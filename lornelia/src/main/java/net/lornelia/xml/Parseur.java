package net.lornelia.xml;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Stack;
import java.util.StringTokenizer;

public class Parseur {

	private boolean isValid = false;
	private XMLElement racine = null;
	private BufferedReader in = null;
	private boolean _debug = false;
	public static String enteteDebug = "XMLParseur : ";
	
	public Parseur(URL u, boolean debug) {
		_debug = debug;
		try {
			in = new BufferedReader(new InputStreamReader(u.openStream()));
			init();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try { if (in != null) in.close(); } catch (IOException e) {}
		}
	}

	public Parseur(URL u){
		this(u,false);
	}

	public Parseur(String s,boolean debug){
		_debug = debug;
		debug("contenu : " + s);
		try {
			in = new BufferedReader(new InputStreamReader(new ByteArrayInputStream(s.getBytes())));
			init();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public Parseur(String s){
		this(s,false);
	}
	
	/**
	 * Cette fonction permet d'afficher un message si le mode debug est activé
	 * @param s le message
	 */
	private void debug(String s) {
		if(_debug) System.err.println(enteteDebug + s);
	}

	private void init() throws IOException{
		// Initialisation des variables
		this.racine = new XMLElement("",null);
		this.isValid = false;
		String contenu = "";
		Boolean ouvert_ferme = false;
		Boolean ouvert = false;
		Boolean commence = false;
		LinkedList lst_bloc = new LinkedList();
		bloc b;
		int c;
		Stack pile = new Stack();

		debug("Debut de l'analyse");

		// Récupération du flux de données
		// En enlevant les \r,\n,\t
		boolean derniere_balise = false;
		// First pass: the character stream is cut into a list of opening ("bo"), closing ("bf")
		// and text ("txt") blocks.
		while((c = in.read()) != -1){
			// début d'une balise
			if ((char) c == '<'){
				derniere_balise = false;
				ouvert_ferme = true;
				commence = false;
				// Si le contenu n'est pas null alors c'est une balise texte
				// On l'ajoute à la liste
				if (!contenu.equals("")) lst_bloc.add(new bloc(contenu,"txt",_debug));
				ouvert = true;
				contenu = "<";
			} 
			// Fin de la balise
			else if ((char) c == '>'){
				ouvert_ferme = false;
				commence = false;
				contenu = contenu.concat(">");
				// Si c'est une balise ouverture
				// On l'ajoute à la liste
				if (ouvert) lst_bloc.add(new bloc(contenu,"bo",_debug));
				// sinon c'est une balise fermeture, on l'ajoute à la liste
				else lst_bloc.add(new bloc(contenu,"bf",_debug));
				contenu = "";
				derniere_balise = true;
			} else if ((char) c == '/'){
				derniere_balise = false;
				// A '/' means a closing tag only when it comes before any name character inside a
				// tag; elsewhere it is kept as text. A self-closing "<a/>" becomes an opening block
				// "a/" that is never closed.
				if (!commence && ouvert && ouvert_ferme)
					ouvert = false; 
				else contenu = contenu.concat(String.valueOf((char) c));
			} 
			// \t \r ou \n ne sont pas ajoutés à la chaine de caractère
			else if ((((char) c != '\t') && ((char) c != '\r') && ((char) c != '\n')) 
				|| (((char) c == ' ') && (derniere_balise))){
				contenu = contenu.concat(String.valueOf((char) c));
				derniere_balise = false;
				if (((char) c != ' ') && ouvert_ferme && !commence)
					commence = true;
			}
			// Text made only of blanks is dropped, so whitespace between tags never makes a text
			// block.
			if (contenu.trim().equals("")) contenu = "";
		}

		// On ajoute la racine à la pile
		// puis on itère la liste
		// si aucune erreur n'intervient alors le document est valid
		pile.push(this.racine);
		this.isValid = true;
		// Second pass: a stack rebuilds the tree; any closing name that does not match the element
		// on top makes the document invalid.
		while (lst_bloc.size() > 0){

			b = (bloc) lst_bloc.poll();

			// Uniquement dans le cas des balises d'ouverture,
			// on crée un element XML et on l'empile
			if (b.getType().equals("bo")){
				XMLElement e = new XMLElement(b.getNom(),
						b.getListeAttributs());
				pile.push(e);
				debug("Empilage de " + e);
			}

			// Uniquement dans le cas des balises de fermeture
			// on dépile l'élément et on l'ajoute aux enfants du haut de la pile
			if (b.getType().equals("bf")){
				// An extra closing tag pops the root, and the following peek on the empty stack
				// throws EmptyStackException.
				XMLElement e = (XMLElement) pile.pop();
				debug("Depilage de " + e);
				if (e.getNom().equals(b.getNom()))
					((XMLElement) pile.peek()).addEnfant(e);
				else {
					debug(e.getNom() + " != " + b.getNom());
					this.isValid = false;
					return;
				}
			}

			// Uniquement dans le cas des balises de type 'texte'
			if (b.getType().equals("txt")){
				XMLElement e = (XMLElement) pile.peek();
				// An element holds only one text value; a second text block, such as text on both
				// sides of a child, makes the document invalid.
				if (!e.getValeur().equals("")) {
					debug(e.getValeur() + " != \"\"");
					this.isValid = false;
					return;
				} 
				else	{
					e.setValeur(b.getNom().replace("&lt;","<").replace("&gt;",">").replace("&amp;","&"));
					debug("Haut de pile : " + b.getNom());
				}
			}
		}
		// An element still open at the end (unclosed or self-closing tag) makes the document invalid.
		if (pile.size() != 1) this.isValid = false;
	}

	public boolean isValid(){
		return isValid;
	}

	/**
	 * Paths are names joined by dots, for example "a.b" means the first child named "b" of the
	 * first "a". A missing name gives null and a NullPointerException.
	 */
	public String getElement(String chemin){
		StringTokenizer st = new StringTokenizer(chemin,".");
		XMLElement e = this.racine;
		while (st.hasMoreTokens())
			e = e.getEnfant(st.nextToken());

		return e.getValeur();
	}

	/**
	 * Returns the list itself, not a copy; it is null when the element has no children.
	 */
	public ArrayList getEnfant(String chemin){
		StringTokenizer st = new StringTokenizer(chemin,".");
		XMLElement e = this.racine;
		while (st.hasMoreTokens())
			e = e.getEnfant(st.nextToken());

		return e.getEnfant();
	}
}
