/*
 * Plain holder for a host and port, read through getters; fields stay package-visible.
 */
package com.telvovia.stbemu.web;

public class ServerEndpoint {
    public ServerEndpoint(String host, int port) {
        this.host = host;
        this.port = port;
    }

    public String getHost() {
        return host;
    }

    public int getPort() {
        return port;
    }

    String host;
    int port;
}
