package co.garriren.core.coreutils.resourcemanager.data.api.model;

import java.util.List;

/** The language-pack service's answer: a list of languages. */
public class LanguagesModel {
    public List<Language> languages;
}
