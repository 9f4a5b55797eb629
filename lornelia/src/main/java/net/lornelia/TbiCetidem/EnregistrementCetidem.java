package net.lornelia.TbiCetidem;

import net.n3.nanoxml.IXMLElement;
import net.lornelia.TbiGeneral.Eleve;
import net.lornelia.TbiGeneral.Enregistrement;

/*******************************************************************************
Nom de la classe:
		EnregistrementCetidem
		
Description:
		Classe qui donne les informations sur le resultat d'un enregistrement.
*******************************************************************************/
public class EnregistrementCetidem extends Enregistrement 
	{
	/**
	 * Pour que les informations de cet exercice puissent etre serialisees
	 */
	private static final long serialVersionUID = 1L;
	protected Element _choix;
	/*******************************************************************************
	Description de la methode:
			Constructeur
	*******************************************************************************/	
	public EnregistrementCetidem(int rang, int duree, boolean succes, Element choix)
		{
		// Appel du mere
		super(rang,duree,succes);
		
		// Initialiser
		_choix = choix;
		}

	/*******************************************************************************
	Description de la methode:
			Constructeur
	*******************************************************************************/	
	public EnregistrementCetidem(IXMLElement xml) throws Exception
		{
		// Appel du mere
		super(xml);
		
		// Recuperer le choix
		IXMLElement choix = xml.getFirstChildNamed("choix");
		// The stored choice is rebuilt from its name only, as a text element without audio.
		if(choix != null)
			_choix = new Element(choix.getContent(), null);
		else
			throw(new Exception("Le choix de l'enregistrement n'est pas indiqué..."));	
		}

	/*******************************************************************************
	Description de la methode:
		Creer un arbre xml
	*******************************************************************************/	
	public String toXml()
		{
		String enreg = "";
		
		// Ajouter des informations propres a cet enregistrement
		// The choice is written as its name, XML-escaped.
		enreg += "<choix>"+Eleve.echappeXml(_choix.toString())+"</choix>";
		
		// Conjoindre toutes les balises
		enreg = toXmlDebut()+enreg+toXmlFin();
		
		return(enreg);
		}

	/*******************************************************************************
	Description de la methode:
		Retourne le choix
	*******************************************************************************/	
	public Element getChoix()
		{
		return(_choix);
		}
	
	/**
	 * Donne l'information utile a propos de cet enregistrement
	 * @return Description de cet enregistrement
	 */
	public String toString()
		{
		// The date is shown in seconds since the epoch.
		return("EnregistrementCetidem ("+_rang+" / "+_date.getTimeInMillis()/1000+" / "+_duree+" / "+_succes+" / "+_choix+")\n");
		}
	} // Fin de la classe
