/*
 * Declares a readiness notification and one that delivers an ApiConfigListResponse.
 */
package app.callbacks2;

import app.api.model.ApiConfigListResponse;

public interface EventListener {
    void onReady();
    
    void onEvent(final ApiConfigListResponse response);
}
