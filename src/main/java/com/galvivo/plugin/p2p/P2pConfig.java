package com.galvivo.plugin.p2p;

/**
 * Ports the P2P engine uses, set from the app config before the engine is registered.
 */
public class P2pConfig {
    /**
     * Port of the local server that serves P2P play URLs.
     */
    public static int DOLIT_P2P_LOCAL_SEVER_PORT = 9906;
    /**
     * First and last port of the range the engine connects peers on.
     */
    public static int DOLIT_P2P_PORT_START = 9910;
    public static int DOLIT_P2P_PORT_END = 9960;
}
