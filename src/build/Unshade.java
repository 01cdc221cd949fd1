/*
 * Copies every entry of the input jar to the output jar in the input's order. Class files are
 * first rewritten with ASM so that each type name under the shaded prefix loses its leading
 * org/jetbrains/kotlin/ segment. Every other entry is copied byte for byte.
 */
import java.io.FileOutputStream;
import java.util.Enumeration;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.jar.JarOutputStream;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.commons.ClassRemapper;
import org.objectweb.asm.commons.Remapper;

/**
 * java Unshade.java in.jar out.jar: kotlin-android-extensions is built against kotlin-compiler-embeddable
 * (org.jetbrains.kotlin.com.intellij.*) but kotlin-maven-plugin runs the unshaded kotlin-compiler (com.intellij.*).
 */
public class Unshade {
    static final String SHADED = "org/jetbrains/kotlin/com/intellij/";

    public static void main(String[] a) throws Exception {
        Remapper r = new Remapper() {
            @Override
            public String map(String name) {
                // Example: org/jetbrains/kotlin/com/intellij/psi/PsiElement becomes
                // com/intellij/psi/PsiElement; names outside SHADED come back unchanged.
                return name.startsWith(SHADED) ? name.substring("org/jetbrains/kotlin/".length()) : name;
            }
        };
        try (JarFile in = new JarFile(a[0]); JarOutputStream out = new JarOutputStream(new FileOutputStream(a[1]))) {
            for (Enumeration<JarEntry> e = in.entries(); e.hasMoreElements(); ) {
                JarEntry je = e.nextElement();
                byte[] b = in.getInputStream(je).readAllBytes();
                if (je.getName().endsWith(".class")) {
                    // With flags 0, ASM recomputes neither frames nor stack sizes and writes out
                    // those the reader passed through.
                    ClassWriter w = new ClassWriter(0);
                    new ClassReader(b).accept(new ClassRemapper(w, r), 0);
                    b = w.toByteArray();
                }
                // A fresh JarEntry carries only the name, so the old entry's compressed size,
                // which would not match rewritten bytes, is not carried over.
                out.putNextEntry(new JarEntry(je.getName()));
                out.write(b);
            }
        }
    }
}
