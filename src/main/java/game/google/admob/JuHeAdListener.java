/*
 * Callbacks an ad display reports: shown, failed, or closed.
 */
package game.google.admob;

public interface JuHeAdListener {

    public void showSuccess();

    public void showFailed();

    public void close();
}
