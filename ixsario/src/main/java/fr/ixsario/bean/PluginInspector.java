package fr.ixsario.bean;

import java.io.File;
import java.io.IOException;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.jar.JarEntry;

/**
 * Finds the classes of the classpath (class folders and jars) that lie under a base package and
 * extend a given type.
 */
public class PluginInspector {

    private final String basePackage;
    private final Class<?> type;
    private final ClassLoader loader = PluginInspector.class.getClassLoader();

    /**
     * @param basePackage the package to search, with its sub-packages
     * @param type the type the classes must extend
     */
    public PluginInspector(String basePackage, Class<?> type) {
        this.basePackage = basePackage;
        this.type = type;
    }

    /**
     * Scans the classpath.
     * 
     * @return an Iterator of the Classes under the base package that extend the type
     */
    public Iterator<Class<?>> plugins() {
        List<Class<?>> result = new ArrayList<Class<?>>();
        String path = basePackage.replace('.', '/');
        try {
            Enumeration<URL> roots = loader.getResources(path);
            while (roots.hasMoreElements()) {
                URL root = roots.nextElement();
                if ("jar".equals(root.getProtocol())) {
                    JarURLConnection connection = (JarURLConnection) root.openConnection();
                    for (Enumeration<JarEntry> e = connection.getJarFile().entries(); e.hasMoreElements();) {
                        String name = e.nextElement().getName();
                        if (name.startsWith(path + "/")) {
                            addIfPlugin(name, result);
                        }
                    }
                }
                else if ("file".equals(root.getProtocol())) {
                    scanFolder(new File(root.toURI()), path, result);
                }
            }
        }
        catch (IOException e) {
            e.printStackTrace();
        }
        catch (URISyntaxException e) {
            e.printStackTrace();
        }
        return result.iterator();
    }

    private void scanFolder(File folder, String path, List<Class<?>> result) {
        File[] files = folder.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isDirectory()) {
                    scanFolder(file, path + "/" + file.getName(), result);
                }
                else {
                    addIfPlugin(path + "/" + file.getName(), result);
                }
            }
        }
    }

    /**
     * Adds the class of a resource name ("a/b/C.class") when it extends the type; the class is
     * loaded without being initialized.
     */
    private void addIfPlugin(String resource, List<Class<?>> result) {
        if (resource.endsWith(".class")) {
            String name = resource.substring(0, resource.length() - ".class".length()).replace('/', '.');
            try {
                Class<?> clazz = Class.forName(name, false, loader);
                if (type.isAssignableFrom(clazz) && !type.equals(clazz) && !result.contains(clazz)) {
                    result.add(clazz);
                }
            }
            catch (ClassNotFoundException e) {
                // not loadable: not a plugin
            }
            catch (LinkageError e) {
                // its dependencies are missing: not a plugin
            }
        }
    }

}
