package fr.ixsario.bean;

import fr.ixsario.bean.attribute.DefaultAttributeBean;
import fr.ixsario.utils.swingworker.SwingWorker;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.util.Objects;
import java.util.Observable;
import java.util.Observer;

import javax.swing.JPanel;

// CHECKSTYLE:OFF

/**
 * Bean panel allows the user to update bean. Just need to set the model with
 * the new address.
 * 
 */
public class SoleilBeanPanel extends JPanel implements Observer {

    private String model;
    private AbstractBean bean = null;
    protected GridBagConstraints beanConstraints = null;

    public SoleilBeanPanel() {
        super();
        initialize();
        model = null;
    }

    /**
     * This method initializes this
     * 
     */
    private void initialize() {
        this.setLayout(new BorderLayout());
        this.setSize(300, 200);
    }

    public String getModel() {
        return model;
    }

    /**
     * Unchanged addresses are ignored. null is stored as "" and hides the current bean. Any other
     * value rebuilds the bean.
     */
    public void setModel(String model) {
        if (this.model == null || !this.model.equals(model)) {
            this.model = model;
            if (this.model != null) {
                refreshGUI();
            } else {
                this.model = "";
                clearGUI();
            }
        }
    }

    private void clearGUI() {
        if (bean != null) {
            bean.setVisible(false);
            bean.setModel(null);
        }
    }

    /**
     * reloads the GUI
     */
    protected void refreshGUI() {
        // construct builds the new bean and finished installs it in the panel, on the event
        // thread, unless the address has changed since.
        SwingWorker worker = new SwingWorker() {
            private final String address = SoleilBeanPanel.this.model;
            private AbstractBean built;

            public Object construct() {
                try {
                    built = BeanFactory.createBeanOf(address);
                } catch (InstantiationException e) {
                    e.printStackTrace();
                    built = new DefaultAttributeBean();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                    built = new DefaultAttributeBean();
                }
                return built;
            }

            public void finished() {
                if (!Objects.equals(address, SoleilBeanPanel.this.model)) {
                    return;
                }
                if (bean != null) {
                    // Detach the old bean from its address before replacing it.
                    bean.setModel(null);
                }
                bean = built;
                // Clear the previous bean so only one component sits in CENTER. Its model is set
                // before it is shown.
                SoleilBeanPanel.this.removeAll();
                getBean().setModel(SoleilBeanPanel.this.model);
                getBean().setVisible(true);
                SoleilBeanPanel.this.add(getBean(), BorderLayout.CENTER);
                SoleilBeanPanel.this.revalidate();
                SoleilBeanPanel.this.repaint();
            }
        };
        worker.start();
    }

    /**
     * The is a method called by the attribute to notify my bean panel.
     * <p>
     * refreshGUI()
     * 
     * @param observable
     *            the observable containing the source list (a ATKController)
     * @param object
     *            the attribute involved in the event refresh.
     */
    @Override
    public void update(Observable observable, Object object) {
        // Any notification rebuilds the bean; both arguments are ignored.
        refreshGUI();
    }

    /**
     * get the bean specificly associated to a device. by default, a
     * defaultAttributeBean
     * 
     * @return the current bean loaded in the GUI
     */
    public AbstractBean getBean() {
        if (bean == null) {
            try {
                bean = new DefaultAttributeBean();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return bean;
    }

    public int getRefreshingTime() {
        // 0 means no bean is loaded yet.
        int result = 0;
        if (bean != null) {
            result = bean.getRefreshingTime();
        }
        return result;
    }

    public void setRefreshingTime(int milliSeconds) {
        // Ignored until a bean exists.
        if (bean != null) {
            bean.setRefreshingTime(milliSeconds);
        }
    }
}
