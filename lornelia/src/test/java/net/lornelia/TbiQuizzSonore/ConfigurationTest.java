/*
 * Checks how a theme rule line is read. A "==" rule makes the first word and every word after it
 * equivalent, in both directions and with each other. A "-=" rule marks two words as not matching,
 * in either order. A pair the rule does not cover is indifferent, and a line without a right side
 * or with two separators is rejected.
 */
package net.lornelia.TbiQuizzSonore;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

/** Les règles "==" et "-=" d'un thème */
class ConfigurationTest {

	@Test
	void uneRegleLieLeMaitreASesRattachesDansLesDeuxSensEtLesRattachesEntreEux() throws Exception {
		Configuration regle = new Configuration("rouge == carmin grenat");
		assertEquals(Configuration.CONFIGURATION_TYPE_EQUIVALENCE_ID, regle.acceptable("rouge", "carmin"));
		assertEquals(Configuration.CONFIGURATION_TYPE_EQUIVALENCE_ID, regle.acceptable("grenat", "rouge"));
		assertEquals(Configuration.CONFIGURATION_TYPE_EQUIVALENCE_ID, regle.acceptable("carmin", "grenat"));
		// A word paired with itself is not covered by the rule, so it stays indifferent.
		assertEquals(Configuration.CONFIGURATION_TYPE_INDIFFERENT_ID, regle.acceptable("rouge", "rouge"));
		assertEquals(Configuration.CONFIGURATION_TYPE_INDIFFERENT_ID, regle.acceptable("rouge", "bleu"));
		// The pair is asked in the opposite order from the rule and still gives non-accord.
		assertEquals(Configuration.CONFIGURATION_TYPE_NON_ACCORD_ID, new Configuration("chat -= chien").acceptable("chien", "chat"));
		// The dash inside "porte-clé" is not taken for the "-=" separator.
		assertEquals(Configuration.CONFIGURATION_TYPE_NON_ACCORD_ID, new Configuration("porte-clé -= clé").acceptable("clé", "porte-clé"));
	}

	@Test
	void uneRegleSansCoteOuAvecDeuxSeparateursEstRefusee() {
		assertThrows(Exception.class, () -> new Configuration("rouge =="));
		// The second "==" makes the line ambiguous, so the constructor throws.
		assertThrows(Exception.class, () -> new Configuration("rouge == carmin == grenat"));
	}
}
