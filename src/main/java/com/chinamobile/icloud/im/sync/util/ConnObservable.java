package com.chinamobile.icloud.im.sync.util;

import java.util.ArrayList;
import java.util.List;

/** The requests running for a ContactManager, each attached while it runs. */
public class ConnObservable {

    private final List<ConnObserver> observers = new ArrayList<>();

    public synchronized void attach(ConnObserver observer) {
        observers.add(observer);
    }

    public synchronized void detach(ConnObserver observer) {
        observers.remove(observer);
    }
}
