package callback2;

import co.garriren.core.coreutils.resourcemanager.data.api.model.LanguagesModel;

/**
 * Callback base that reports a language change and delivers a loaded LanguagesModel.
 */
public abstract class LanguageChangeListener {
    public abstract void onLanguageChanged();
    public abstract void onLanguagesLoaded(LanguagesModel model);
}
