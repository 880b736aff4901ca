/*
 * Listener passed to LanguageRepository.fetchLanguages by getAllLanguages; it carries the sync
 * arguments so the second stage, downloadLanguages, can run with them once the language list
 * arrives.
 */
package app.locale;

import callback2.LanguageSelectionListener;
import callback2.ProgressCallback;

import co.garriren.core.ApiConnector;
import co.garriren.core.theme.data.api.model.BaseApiConfig;
import co.garriren.core.coreutils.resourcemanager.data.api.model.LanguagesModel;

public class LanguageSyncCallback extends LanguageSelectionListener {

    public final ProgressCallback progressCallback;
    public final int version;
    public final String languageCode;
    public final String suffix;
    public final BaseApiConfig config;
    public final String endpoint;

    public LanguageSyncCallback(ProgressCallback progressCallback, int version, String languageCode, String suffix, BaseApiConfig config, String endpoint) {
        this.progressCallback = progressCallback;
        this.version = version;
        this.languageCode = languageCode;
        this.suffix = suffix;
        this.config = config;
        this.endpoint = endpoint;
    }

    @Override
    public void onLanguageSelected() {
        // Schedules LanguageManager.syncObserver under id 2; that observer's onStart repeats
        // fetchLanguages with the current activeListener.
        ApiConnector.create().scheduleRequest(2, LanguageManager.syncObserver);
    }

    @Override
    public void onLanguagesLoaded(LanguagesModel response) {

        // Cancels the request scheduled under the same id 2 in onLanguageSelected before handling
        // the response.
        ApiConnector.create().cancel(2);

        // A null or empty language list ends the sync with onError and no download.
        if (response == null || response.languages == null || response.languages.size() == 0){
            if (progressCallback != null) progressCallback.onError();
            return;
        }

        LanguageManager.downloadLanguages(version, languageCode, suffix, config, endpoint, new LanguageModelCallback(this));
    }

}
