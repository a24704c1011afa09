// Stand-in for finddreams languagelib (com.finddreams.languagelib.OnChangeLanguageEvent): the bus event
// MultiLanguageUtil posts after the language changed.
package com.finddreams.languagelib;

public class OnChangeLanguageEvent {
    public final int languageType;

    public OnChangeLanguageEvent(int languageType) {
        this.languageType = languageType;
    }
}
