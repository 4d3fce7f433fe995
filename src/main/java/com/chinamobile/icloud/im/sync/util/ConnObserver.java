package com.chinamobile.icloud.im.sync.util;

/** Told when the connection of a running request is to end (AspHttpClient disconnects it). */
public interface ConnObserver {
    void connChange();
}
