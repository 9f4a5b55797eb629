package net.lornelia.TbiCetidem;

import net.n3.nanoxml.IXMLElement;
import net.lornelia.TbiGeneral.Classe;
import net.lornelia.TbiGeneral.Epreuve;
import net.lornelia.TbiGeneral.Exercice;
import net.lornelia.TbiGeneral.TbiApp;

/*******************************************************************************
Nom de la classe:
		EpreuveCetidem
		
Description:
		Gere une epreuve du module Cetidem.
*******************************************************************************/
public class EpreuveCetidem extends Epreuve
	{
	/**
	 * Pour l'immunisation de la classe concernant la serialisation
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Creer une epreuve vierge pour un eleve. Une application doit etre definie au prealable
	 * @param application
	 */
	public EpreuveCetidem(TbiCetidem application)
		{
		// Appel du mere
		super(application);
		}
		
	/**
	 * Creer une epreuve a partir d'un arbre xml.
	 * @throws Exception Une erreur se produit lors de la lecture de l'arbre xml
	 */
	public EpreuveCetidem(TbiCetidem application, Classe classe, IXMLElement parent) throws Exception
		{
		// Appel du mere
		super(application,classe,parent);
		}
	
	/**
	 * Creer une epreuve vierge pour un eleve. Une application doit etre definie au prealable
	 * @param application
	 */
	public EpreuveCetidem(TbiApp application)
		{
		// Appel du mere
		super(application);
		}
		
	/**
	 * Creer une epreuve a partir d'un arbre xml.
	 * @throws Exception Une erreur se produit lors de la lecture de l'arbre xml
	 */
	public EpreuveCetidem(TbiApp application, Classe classe, IXMLElement parent) throws Exception
		{
		// Appel du mere
		super(application,classe,parent);
		}
	
	/**
	 * Retourne un nouvel exercice
	 * @return Le nouvel exercice cree
	 */
	public Exercice getNewExercice()
		{
		// Ajouter l'exercice vierge dans la liste
		_lesExercices.add(new ExerciceCetidem(_eleve,_lesExercices.size()+1));
		// The added exercise is numbered from one, following insertion order.
		return(getExercice());
		}
	
	/**
	 * Creer un nouvel exercice vierge dont les caracteristiques sont preparees
	 * dans un arbre Xml
	 * @return Un nouvel exercice en entier
	 */
	public Exercice getNewExercice(IXMLElement exercice) throws Exception
		{
		// Ajouter l'exercice vierge dans la liste
		_lesExercices.add(new ExerciceCetidem(_eleve,exercice));
		// The number comes from the XML here rather than the list size.
		return(getExercice());
		}
	
	/**
	 * Donne la description synthetique de cette epreuve
	 */
	public String toString()
		{
		// Preciser l'epreuve
		String epreuve = "EpreuveCetidem realisee par "+_eleve.getPrenom()+" ("+ _dateStart.getTimeInMillis() / 1000 +"-"+ _dateStop.getTimeInMillis() / 1000 +")\n";
		
		// Preparer les donnees des exercices de cette epreuve
		for(int c = 0;c < _lesExercices.size();c++)
			epreuve += "\t\t"+_lesExercices.elementAt(c).toString();
		return(epreuve);
		}
	
	/**
	 * Vide la liste des exercices.
	 */
	public void videLesExercices()
		{
		// Removes all exercises.
		_lesExercices.clear();
		}
	} // Fin de la classe EpreuveCetidem
