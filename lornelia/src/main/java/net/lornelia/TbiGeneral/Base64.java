package net.lornelia.TbiGeneral;

import java.nio.charset.StandardCharsets;

/**
 * Base64 - encode et d&eacute;code le texte des fichiers d'&eacute;valuation (texte UTF-8)
 */
public class Base64
{
	/**
	 * encodeString - encode un texte en Base64
	 * @param texte le texte &agrave; encoder
	 * @return String le texte encod&eacute;
	 */
	public static String encodeString(String texte)
	{
		// A null text throws NullPointerException. Using UTF-8 on both sides keeps accented text
		// intact.
		return java.util.Base64.getEncoder().encodeToString(texte.getBytes(StandardCharsets.UTF_8));
	}

	/**
	 * decodeString - d&eacute;code un texte Base64 ; une donn&eacute;e qui n'est pas du Base64
	 * l&egrave;ve une IllegalArgumentException
	 * @param texte le texte encod&eacute;
	 * @return String le texte d&eacute;cod&eacute;
	 */
	public static String decodeString(String texte)
	{
		// The basic decoder also rejects line breaks, so wrapped MIME-style text throws
		// IllegalArgumentException as well.
		return new String(java.util.Base64.getDecoder().decode(texte), StandardCharsets.UTF_8);
	}
}
