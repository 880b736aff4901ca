/*
 * Final listener of a language sync: reports the result of downloadLanguages to the owner's
 * ProgressCallback and stores the owner's version when the strings load.
 */
package app.locale;

import callback2.LanguageChangeListener;

import co.garriren.core.coreutils.resourcemanager.data.api.model.LanguagesModel;

public class LanguageModelCallback extends LanguageChangeListener {

    public final LanguageSyncCallback owner;

    public LanguageModelCallback(LanguageSyncCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onLanguagesLoaded(LanguagesModel response) {
        // onSuccess runs before saveVersion, so code inside that callback still reads the previous
        // stored version.
        if (this.owner.progressCallback != null) this.owner.progressCallback.onSuccess();
        LanguageManager.saveVersion(this.owner.version, this.owner.suffix);
    }

    @Override
    public void onLanguageChanged() {
        if (this.owner.progressCallback != null) this.owner.progressCallback.onError();
    }

}
