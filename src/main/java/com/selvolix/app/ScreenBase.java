/*
 * Declares the operations a concrete screen must provide and gives it an optional listener, which
 * notifyShow calls only when one is set.
 */
package com.selvolix.app;

public abstract class ScreenBase {

    public Listener listener;

    public abstract void addButton(String text, int width, int height, int startPosY);

    public abstract void setTitle(String title);

    public abstract String getTitle();

    public abstract void resume();

    public abstract void pause();

    public abstract boolean isFinished();

    public abstract boolean isLoading();

    public abstract boolean isPaused();

    public abstract void reset();

    public abstract String getName();

    public abstract void dispose();

    public final void notifyShow() {
        if (listener != null) {
            listener.onShow();
        }
    }

    /**
     * Callbacks for a screen being shown or hidden; in this class only onShow is called, from
     * notifyShow.
     */
    public interface Listener {

        void onShow();

        void onHide();
    }
}
