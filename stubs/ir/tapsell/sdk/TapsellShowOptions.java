// Stand-in for the Tapsell ad SDK's show options: holds what the app sets; the stand-in shows no ad.
package ir.tapsell.sdk;

public class TapsellShowOptions {

    private boolean backDisabled;
    private int rotationMode;
    private boolean showDialog;

    public void setBackDisabled(boolean backDisabled) {
        this.backDisabled = backDisabled;
    }

    public void setRotationMode(int rotationMode) {
        this.rotationMode = rotationMode;
    }

    public void setShowDialog(boolean showDialog) {
        this.showDialog = showDialog;
    }
}
