/*
 * Splits the arguments into input and output pairs, wraps each as a FileMapping and runs the
 * Jetifier processor once over them all with its default config. A trailing unpaired argument is
 * skipped, because the loop needs both a[i] and a[i + 1].
 */
import com.android.tools.build.jetifier.core.config.ConfigParser;
import com.android.tools.build.jetifier.processor.FileMapping;
import com.android.tools.build.jetifier.processor.Processor;
import java.io.File;
import java.util.HashSet;
import java.util.Set;

/** java Jetify.java in1 out1 [in2 out2 ...]: android.support -> androidx, as Gradle's enableJetifier does. */
public class Jetify {
    public static void main(String[] a) {
        Set<FileMapping> m = new HashSet<>();
        for (int i = 0; i + 1 < a.length; i += 2) m.add(new FileMapping(new File(a[i]), new File(a[i + 1])));
        Processor.Companion.createProcessor3(ConfigParser.INSTANCE.loadDefaultConfig(), false, false, true, false, false, null)
                .transform2(m, true, false);
    }
}
