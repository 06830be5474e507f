/*
 * Splash callbacks: continue onward, or the ad display succeeded.
 */
package game.google.admob;

public interface SplashListener {
    public void toNext();

    public void showSuccess();
}
