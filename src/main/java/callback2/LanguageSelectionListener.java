package callback2;

import co.garriren.core.coreutils.resourcemanager.data.api.model.LanguagesModel;

/**
 * Callback base that reports a language selection and delivers a loaded LanguagesModel.
 */
public abstract class LanguageSelectionListener {
    public abstract void onLanguageSelected();
    public abstract void onLanguagesLoaded(LanguagesModel model);
}
