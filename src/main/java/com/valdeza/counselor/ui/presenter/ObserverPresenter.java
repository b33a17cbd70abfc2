/*
 * A presenter that registers as a `java.util.Observer` but ignores every notification.
 */
package com.valdeza.counselor.ui.presenter;

import java.util.Observable;
import java.util.Observer;

public class ObserverPresenter extends BasePresenter implements Observer {
    @Override
    public void update(Observable o, Object arg) {

    }
}
