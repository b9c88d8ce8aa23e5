/*
 * Loads localized strings through a LanguageManager, trying the system locale's language first and
 * falling back to "en". getMessageString forwards the key and the format arguments.
 */
package org.ralraria.mathgame.utils;

import java.util.Locale;

public class LocalizedMessages {
  private static String DEFAULT_LANGUAGE = "en";

  private String language;
  private LanguageManager messages;

  public LocalizedMessages(String messagesFilePath){
    language = Locale.getDefault().getLanguage();
    messages = new LanguageManager(messagesFilePath);

    init(language);
  }

  /**
   * Can be called again to switch language; if the load fails, language becomes "en".
   */
  public void init(String languageName){
    if(messages.loadLanguage(languageName)){
      language = languageName;
    }
    else{
      language = DEFAULT_LANGUAGE;
      messages.loadLanguage(language);
    }
  }

  public String getMessageString(String key, Object ... args){
    return messages.getString(key, args);
  }
}
