/*
 * A Robolectric shadow for ClassUtils.getFileNameByPackageName that returns the fully qualified
 * names of classes directly inside a package, found through the test class loader. It reads both
 * directories and jars, and it skips subpackages.
 */
package com.dorlero.app;

import android.content.Context;
import com.alibaba.android.arouter.utils.ClassUtils;
import java.io.File;
import java.net.JarURLConnection;
import java.net.URL;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Set;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** ARouter looks for its generated route classes in the APK's dex files; under Robolectric list them from the class path. */
@Implements(ClassUtils.class)
public class ShadowClassUtils {
    @Implementation
    public static Set<String> getFileNameByPackageName(Context context, String packageName) throws Exception {
        // A set, so a class found under more than one class-path root is listed once.
        Set<String> names = new HashSet<>();
        String dir = packageName.replace('.', '/');
        // getResources returns every class-path root that holds the package directory, so classes
        // spread across several directories and jars are all found.
        Enumeration<URL> urls = ShadowClassUtils.class.getClassLoader().getResources(dir);
        while (urls.hasMoreElements()) {
            URL url = urls.nextElement();
            if (url.getProtocol().equals("file")) {
                // listFiles returns null when the path cannot be listed, which is treated as an
                // empty directory; subdirectories reach add but are dropped there, since they lack
                // .class.
                File[] files = new File(url.toURI()).listFiles();
                for (File f : files == null ? new File[0] : files) {
                    add(names, packageName, f.getName());
                }
            } else if (url.getProtocol().equals("jar")) {
                JarURLConnection c = (JarURLConnection) url.openConnection();
                // With caching off, this connection gets its own JarFile, so closing it in
                // try-with-resources cannot close one that other loaders share.
                c.setUseCaches(false);
                try (JarFile jar = c.getJarFile()) {
                    for (Enumeration<JarEntry> e = jar.entries(); e.hasMoreElements(); ) {
                        String n = e.nextElement().getName();
                        // Keeps only entries directly in the package: with dir com/x,
                        // com/x/A.class passes, while com/x/sub/B.class has another slash after
                        // the prefix and is skipped.
                        if (n.startsWith(dir + "/") && n.indexOf('/', dir.length() + 1) < 0) {
                            add(names, packageName, n.substring(dir.length() + 1));
                        }
                    }
                }
            }
        }
        return names;
    }

    private static void add(Set<String> names, String pkg, String file) {
        // Drops the six characters of ".class": package com.x and file A.class give com.x.A, and a
        // nested A$B.class becomes com.x.A$B.
        if (file.endsWith(".class")) names.add(pkg + "." + file.substring(0, file.length() - 6));
    }
}
