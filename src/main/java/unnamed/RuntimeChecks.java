package unnamed;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Arrays;
import java.util.List;

/**
 * Errors: a property used before it was set, and a throwable as a host API error answer.
 */
public final class RuntimeChecks {
    private RuntimeChecks() {
    }

    public static void throwUninitialized(String propertyName) {
        throw new IllegalStateException("lateinit property " + propertyName + " has not been initialized");
    }

    /** The error answer: the exception's class name, its text and its stack trace. */
    public static List<Object> wrapError(Throwable exception) {
        StringWriter trace = new StringWriter();
        exception.printStackTrace(new PrintWriter(trace));
        return Arrays.asList(exception.getClass().getSimpleName(), exception.toString(), trace.toString());
    }
}
