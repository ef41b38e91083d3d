package fr.ixsario.application;

import javax.swing.JFrame;

/**
 * Frame of the bean applications. A frame that was never given a size is packed around its
 * content when it is shown.
 */
public class SoleilApplication extends JFrame {

    private static final long serialVersionUID = 1L;

    @Override
    public void setVisible(boolean visible) {
        if (visible && getWidth() == 0 && getHeight() == 0) {
            pack();
        }
        super.setVisible(visible);
    }
}
