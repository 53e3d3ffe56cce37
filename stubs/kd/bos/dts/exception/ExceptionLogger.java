// Stand-in for the platform's ExceptionLogger.
package kd.bos.dts.exception;

import java.io.PrintWriter;
import java.io.StringWriter;

public class ExceptionLogger {
    public static String getStack(Throwable e) {
        StringWriter stack = new StringWriter();
        e.printStackTrace(new PrintWriter(stack));
        return stack.toString();
    }
}
