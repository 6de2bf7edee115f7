// Stand-in for the embedded Node.js runtime (com.nodeapi.server, not served): it starts nothing and
// only records the port its local API is reached on (NodeApiClient, ServerConfig).
package com.nodeapi.server;

import android.content.Context;

public class NodeApi {
    /** Port of the local API on localhost. */
    public static int port = 8111;

    public void fetchNodeCodeWithPort(Context context, int serverPort) {
        port = serverPort;
    }
}
