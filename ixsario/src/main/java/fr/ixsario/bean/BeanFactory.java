package fr.ixsario.bean;

import fr.esrf.tangoatk.core.AEntityFactory;
import fr.esrf.tangoatk.core.Device;
import fr.esrf.tangoatk.core.DeviceFactory;
import fr.ixsario.bean.attribute.DefaultAttributeBean;

import java.util.Iterator;

/**
 * <code>fr.ixsario.bean.BeanFactory</code> is a Factory Pattern to create a
 * bean for an Attribute's Address. You have two ways to create a bean for an
 * Address.
 * <p>
 * Firstly you can create a bean compliant with your plugIn.
 * <p>
 * The name of the bean class have to match with the plugIn name or the plugIn's
 * attribute name.
 * <p>
 * If I have a plugIn with the package named &quot;tangoparser&quot; and a
 * plugIn's class named &quot;tgparser.&quot; and an attribute's name
 * &quot;sum.&quot; Here is an example of the package :
 * <p>
 * fr.ixsario.bean.<b>tangoparser</b>.<b>tgparser</b>
 * <p>
 * fr.ixsario.bean.tangoparser.<b>sum</b>
 * <p>
 * The Tango device will be &quot;tangoparser/parser/1.&quot; So I have to add
 * a bean named sum in the plugIn tgparser.
 */
public class BeanFactory {

    /**
     * <code>BEAN_PACKAGE</code> is a static String that gives the base package
     * of the beans.
     */
    protected static final String BEAN_PACKAGE = "fr.ixsario.bean";
    /**
     * <code>inspector</code> is a static PluginInspector that give packages
     * and plugIns packages with the input name ...
     */
    protected static PluginInspector inspector = new PluginInspector(BEAN_PACKAGE, AbstractBean.class);

    /**
     * Main application to test the BeanFactory.
     * 
     * @param args
     */
    public static void main(String[] args) {
        // The device lookups below use this Tango database host; it must be set before the first
        // DeviceFactory call.
        if (System.getProperty("TANGO_HOST") == null) {
            System.setProperty("TANGO_HOST", "tango-host.example:20000");
        }
        try {
            // test path in fr.ixsario.bean.tangoparser.tgparser
            AbstractBean bean = BeanFactory.createBeanOf("dev/tangoparser/parser/sum");
            System.out.println(bean.toString());
            // test if the path exist get the Default bean
            bean = BeanFactory.createBeanOf("dev/tangoparser/parser/mean");
            System.out.println(bean.toString());
            // test if the path exist get the Default bean
            bean = BeanFactory.createBeanOf("tests/salsa/mouse/positionx");
            System.out.println(bean.toString());
            // test if the path is false ...
            AbstractBean badBean = BeanFactory.createBeanOf("tangoparser/parser/mean");
            System.out.println("Address is not an attribute address :");
            System.out.println("==> bean is a default bean : " + badBean.getClass().equals(DefaultAttributeBean.class));
            // test if the path exist get the Default bean
            badBean = BeanFactory.createBeanOf("toto/tangoparser/parser/mean");
            System.out.println("Address is not registered :");
            System.out.println("==> bean is a default bean : " + badBean.getClass().equals(DefaultAttributeBean.class));
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * This static method returns an AbstractBean according to the Address.
     * Any failure falls back to a DefaultAttributeBean.
     * 
     * @param attributeName
     *            attribute Address
     * @return AbstractBean compliant with the Attribute's address
     * @throws InstantiationException
     *             if the class of the AbstractBean cannot be instantiated
     * @throws IllegalAccessException
     *             if the class of the AbstractBean cannot be accessed
     */
    public static AbstractBean createBeanOf(String attributeName) throws InstantiationException,
            IllegalAccessException {
        String clazz = "";
        String device = "";
        String attribute = "";
        Class result = null;
        try {
            device = extractDeviceName(attributeName);
            DeviceFactory df = DeviceFactory.getInstance();
            Device dev = df.getDevice(device);
            // The Tango device class, not the device name, picks the bean package.
            clazz = dev.info().dev_class;
            attribute = extractEntityName(attributeName);
            if (result == null) {
                result = getClassByClassForName(clazz, attribute);
            }
            if (result == null) {
                result = getClassByPlugInInspector(clazz, attribute);
            }
            if (result == null) {
                result = DefaultAttributeBean.class;
            }
            return (AbstractBean) result.newInstance();
        } catch (Exception e) {
            return new DefaultAttributeBean();
        }
    }

    /**
     * This static method returns a class of AbstractBean by using the static
     * forName() of the Class.
     * <p>
     * The method tries to check the AttributeName firstly and checks the
     * clazzName secondly.
     * 
     * @param clazz
     *            name of the clazz
     * @param attribute
     *            name of the attribute
     * @return Class of the bean found with the className.nameOfTheAttribute or
     *         the ClassName.ClassName, or <code>null</code> if none is found.
     */
    private static Class getClassByClassForName(String clazz, String attribute) {
        Class result = null;
        try { // try to get the class firstly with the attribute name
            result = Class.forName(BEAN_PACKAGE + "." + clazz.toLowerCase() + "." + attribute);
            return result;
        } catch (ClassNotFoundException e) {
            try { // try to get the className to get the AbstractBean.
                result = Class.forName(BEAN_PACKAGE + "." + clazz.toLowerCase() + "." + clazz);
                return result;
            } catch (ClassNotFoundException ex) {
                return result;
            }
        }
    }

    /**
     * This static method return a bean from the PlugIn inspector.
     * <p>
     * A class matching the clazzName is kept while searching goes on; a class
     * matching the attributeName wins and stops the search.
     * 
     * @param clazz
     *            name of the clazz
     * @param attribute
     *            name of the attribute
     * @return Class of the bean found with the className.nameOfTheAttribute or
     *         the ClassName.ClassName.
     */
    private static Class getClassByPlugInInspector(String clazz, String attribute) {
        Class result = null;
        for (Iterator it = inspector.plugins(); it.hasNext();) {
            Class claxx = (Class) it.next();
            if (claxx.getName().equalsIgnoreCase(BEAN_PACKAGE + "." + clazz + "." + clazz)) {
                result = claxx;
                // Keep scanning, because an attribute-specific bean later in the list takes
                // precedence.
                continue;
            } else if (claxx.getName().equalsIgnoreCase(BEAN_PACKAGE + "." + clazz + "." + attribute)) {
                result = claxx;
                break;
            }
        }
        return result;
    }

    /**
     * This static method returns the device full name of the attribute
     * Address.
     * 
     * @param entityName
     *            entity Address
     * @return String compliant with the Entity's Device
     */
    public static String extractDeviceName(String entityName) {
        String device = "";
        String[] fullname = entityName.split("/");
        if (fullname.length == 4) {
            device = AEntityFactory.extractDeviceName(entityName);
        }
        if (fullname.length == 2) {
            device = AEntityFactory.extractDeviceName(entityName);
        }
        if (fullname.length == 1) {
            device = entityName;
        } else if (fullname.length == 3) {
            device = entityName;
        }
        return device;
    }

    /**
     * This static method returns the entity (may be an attribute/command/pipe)
     * name of the attribute Address.
     * 
     * @param entityName
     *            entity Address
     * @return String compliant of the attribute,command,pipe name
     */
    public static String extractEntityName(String entityName) {
        String attribute = "";
        String[] fullname = entityName.split("/");
        if (fullname.length == 4) {
            attribute = AEntityFactory.extractEntityName(entityName);
        }
        if (fullname.length == 2) {
            attribute = AEntityFactory.extractEntityName(entityName);
        }
        if (fullname.length == 1) {
            attribute = "";
        } else if (fullname.length == 3) {
            attribute = "";
        }
        return attribute;
    }

}
