package in.reddy.raj.lib.util;

import android.util.Log;

/**
 * Encapsulates the Log calls & exception handlers.
 */
public class PrintLog {

    /**
     * Encapsulates the Log.v (Verbose Message), and passes the exception
     * @param TAG      TAG
     * @param description The description for the log
     * @param e         exception object
     */
    public static void print(String TAG, String description, Exception e) {
        // Written at verbose level, which is often filtered out of log output.
        Log.v(TAG, description);
        try{
            // The stack trace goes to standard error, not to the log under TAG. A null e throws
            // here and is swallowed, so callers may pass null.
            e.printStackTrace();
        }catch(Exception e2){}
    }

    /**
     * Encapsulates the Log Message (Verbose)
     * @param TAG      TAG
     * @param description   The description for the log
     */
    public static void print(String TAG,String description) {
        Log.v(TAG, description);
    }


}
