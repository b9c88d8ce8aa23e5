package org.ralraria.mathgame.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Locale;

import org.junit.Test;
import org.ralraria.mathgame.GameTestApp;

public class LocalizedMessagesTest {

	@Test
	public void knownLanguageLoadsAndUnknownOneFallsBackToEnglish() throws Exception {
		GameTestApp.game();
		LanguageManager manager = new LanguageManager("messages.xml");
		assertTrue(manager.loadLanguage("en"));
		assertEquals("Paused", manager.getString("Paused"));
		assertFalse(manager.loadLanguage("xx"));

		Locale locale = Locale.getDefault();
		try {
			Locale.setDefault(new Locale("xx"));
			assertEquals("Wave", new LocalizedMessages("messages.xml").getMessageString("Wave"));
		} finally {
			Locale.setDefault(locale);
		}
	}
}
