package org.ralraria.mathgame.utils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.XmlReader;

import java.text.MessageFormat;

/**
 * Reads the messages of one language from an XML file in the assets:
 * {@code <languages><language name="en"><string key="Level">Level</string>...</language></languages>}
 */
public class LanguageManager {

  private final XmlReader.Element root;
  private final ObjectMap<String, String> strings = new ObjectMap<String, String>();

  public LanguageManager(String messagesFilePath){
    root = new XmlReader().parse(Gdx.files.internal(messagesFilePath));
  }

  /**
   * @return whether the file holds that language; only then are its strings loaded
   */
  public boolean loadLanguage(String languageName){
    for(XmlReader.Element language : root.getChildrenByName("language")){
      if(languageName.equals(language.getAttribute("name"))){
        strings.clear();
        for(XmlReader.Element string : language.getChildrenByName("string")){
          strings.put(string.getAttribute("key"), string.getText());
        }
        return true;
      }
    }
    return false;
  }

  /**
   * Arguments fill the {0}, {1}... placeholders of the message.
   */
  public String getString(String key, Object... args){
    String message = strings.get(key);
    return args.length == 0 ? message : MessageFormat.format(message, args);
  }
}
