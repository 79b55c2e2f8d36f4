package in.reddy.raj.lib.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Helps in determining states of the Connectivity/Network
 */
public class Network {

    /**
     * Helps in determining state of the network (Whether Available or Not) This will check if there
     * is an active network that can be used
     * @param context Current Context
     * @return Boolean True - if There is an Active Network, False - if there is no active Network
     */
    public static boolean isAvailable(Context context){
        ConnectivityManager mgr = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Returns null when no network is active, so the null check below must stay before the
        // state is read.
        NetworkInfo activeNetwork = mgr.getActiveNetworkInfo();
        // A network that is still connecting counts as available, so a request made right after
        // this can still fail.
        return (activeNetwork != null)?activeNetwork.isConnectedOrConnecting():false;
    }
}
