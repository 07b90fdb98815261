/*
 * Carries one boolean, isLink, set at construction and changeable through setLink.
 */
package com.ellefen.one_day.event;

public class NetworkStateEvent {
    private boolean isLink = false;

    public NetworkStateEvent(boolean isLink) {
        this.isLink = isLink;
    }

    public boolean isLink() {
        return isLink;
    }

    public void setLink(boolean link) {
        isLink = link;
    }
}
