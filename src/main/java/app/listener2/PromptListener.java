/*
 * Listener with two no-argument events: a click and a prompt.
 */
package app.listener2;

public interface PromptListener {
    void onClick();

    void onPrompt();
}
