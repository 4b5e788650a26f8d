package zaltevo.dmv;

import zaltevo.dmv.util.MessageBox;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/*
 * Starts the auto discovery when the initial auto discovery dialog
 * is closed with a positive response.
 */        
final class AutoDiscoveryDialogListener extends WindowAdapter {
    private final MainScreen mainScreen;

    AutoDiscoveryDialogListener(MainScreen mainScreen) {
        this.mainScreen = mainScreen;
    }

    /**
     * windowClosed fires only after the dialog is disposed. Any response other than 15 does
     * nothing.
     */
    public void windowClosed(WindowEvent e) {
        if (((MessageBox)e.getSource()).getResponse() == 15) {
            mainScreen.startAutoDiscoveryThread();
        }
    }
}
