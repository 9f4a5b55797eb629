package net.lornelia.xml;

import java.util.ArrayList;
import java.util.Hashtable;

public class XMLElement {
	// Nom de l'element (balise)
	private String nom;
	// Valeur son corps (type 'texte')
	private String valeur;
	// Liste de ses enfants
	private ArrayList enfants;
	// Liste des attributs de la tag d'ouverture de la balise
	private Hashtable liste_attributs;
	
	public XMLElement(String n,Hashtable lst_attributs)	{
		this.nom = n;
		// A null value is kept apart from an empty one; getValeur hides the difference and returns
		// "".
		this.valeur = null;
		this.enfants = null;
		this.liste_attributs = lst_attributs;
	}

	public void setValeur(String v)	{
		this.valeur = v;
	}

	public String getValeur()  {
		if (this.valeur != null) return this.valeur;
		else return "";
	}

	public void setNom(String n)  {
		this.nom = n;
	}

	public String getNom()  {
		return this.nom;
	}

	public void addEnfant(XMLElement e) {
		if (this.enfants == null) this.enfants = new ArrayList();
		this.enfants.add(e);
	}

	public void addEnfant(String n) {
		addEnfant(new XMLElement(n,null));
	}

	public String toString() {
		return this.nom + " (" + this.valeur + ") [" + this.liste_attributs + "]";
	}

	/**
	 * Retourne le premier enfant de cet élément XML ayant le nom 'n'
	 * @param n le nom de l'enfant
	 * @return l'élément XML enfant ayant ce nom
	 */
	public XMLElement getEnfant(String n) {
		// Only the first child with that name is returned; use getEnfants to get all of them.
		if (this.enfants != null){
			for (int i = 0; i < this.enfants.size(); i++) {
				XMLElement e = (XMLElement) this.enfants.get(i);
				if (n.equals(e.getNom())) return e;
			}
		}
		return null;
	}

	/**
	 * Returns null, not an empty list, when the element has no children at all, but an empty list
	 * when none of them match.
	 */
	public ArrayList getEnfants(String n) {
		if (this.enfants != null){
			ArrayList enfants_nommes = new ArrayList();
			for (int i = 0; i < this.enfants.size(); i++) {
				XMLElement e = (XMLElement) this.enfants.get(i);
				if (n.equals(e.getNom())) enfants_nommes.add(e);
			}
			return enfants_nommes;
		}
		return null;
	}
	
	public ArrayList getEnfant(){
		return this.enfants;
	}

	/**
	 * Returns "" when the attribute is missing or the tag had no attributes, so an empty attribute
	 * cannot be told apart from an absent one.
	 */
	public String getAttribut(String k) {
		String attribut = "";
		if (this.liste_attributs != null) {
			attribut = (String) this.liste_attributs.get(k);
			// Attribut absent
			if (attribut == null) attribut = "";
			// Suppression des guillemets/apostrophes au cas où ils seraient présents
			if(attribut.length() > 1 && ((attribut.startsWith("\"") && attribut.endsWith("\"")) || (attribut.startsWith("'") && attribut.endsWith("'"))))
				attribut = attribut.substring(1,attribut.length()-1);
		}
		return attribut;
	}
	
}
