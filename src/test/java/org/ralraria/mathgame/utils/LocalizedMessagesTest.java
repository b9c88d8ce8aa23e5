/*
 * Checks that LocalizedMessages falls back to English under a default locale it has no messages
 * for, and loads English when init gets "en". The default locale is restored afterwards.
 */
package org.ralraria.mathgame.utils;

import static org.junit.Assert.assertEquals;

import java.util.Locale;

import org.junit.Test;
import org.ralraria.mathgame.GameTestApp;

public class LocalizedMessagesTest {

	@Test
	public void knownLanguageLoadsAndUnknownOneFallsBackToEnglish() throws Exception {
		GameTestApp.game();
		Locale locale = Locale.getDefault();
		try {
			Locale.setDefault(new Locale("xx"));
			LocalizedMessages messages = new LocalizedMessages("messages.xml");
			assertEquals("Wave", messages.getMessageString("Wave"));
			messages.init("en");
			assertEquals("Paused", messages.getMessageString("Paused"));
		} finally {
			Locale.setDefault(locale);
		}
	}
}
