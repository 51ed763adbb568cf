/*
 * Runs Jetifier over archives named on the command line in input and output pairs, rewriting each
 * input into its output with the default mapping config.
 */
import com.android.tools.build.jetifier.core.config.ConfigParser;
import com.android.tools.build.jetifier.processor.*;
import java.io.File;
import java.util.*;

/** Rewrites android.support references in the AARs given as pairs: in out ... */
class Jetify {
    public static void main(String[] a) {
        Set<FileMapping> s = new HashSet<>();
        // Arguments must come in pairs; an unpaired last path ends the run with an index error.
        for (int i = 0; i < a.length; i += 2) s.add(new FileMapping(new File(a[i]), new File(a[i + 1])));
        Processor.Companion.createProcessor3(ConfigParser.INSTANCE.loadDefaultConfig(), false, false, true, false, false, null)
                .transform2(s, true, false);
    }
}
