package net.lornelia.TbiCetidem;

import net.lornelia.TbiGeneral.ApplicationInfo;

/*******************************************************************************
Nom de la classe:
		ApplicationInfoCetidem
		
Description:
		Informations sur l'application Cetidem
*******************************************************************************/
public class ApplicationInfoCetidem extends ApplicationInfo 
	{
	/*******************************************************************************
	Description de la methode:
			Donne la version actuelle de l'application
	*******************************************************************************/
	public String getVersion()
		{
		// Returned as a plain string, so callers compare or display it as text rather than parsing
		// a number.
		return("1.0");
		}

	/*******************************************************************************
	Description de la methode:
			Donne le nom technique de l'application
	*******************************************************************************/
	public String getNom()
		{
		// Technical name of the application, matching the package name.
		return("TbiCetidem");
		}

	/*******************************************************************************
	Description de la methode:
			Donne le mois et l'annee de la conception du programme
	*******************************************************************************/
	public String getMoisConception()
		{
		// Month and year as "MM/YYYY" text.
		return("06/2012");
		}
	}
