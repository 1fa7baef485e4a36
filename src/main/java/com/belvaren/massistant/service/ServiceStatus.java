/*
 * Mutable pair of ints, x and y, with a getter and a setter for each.
 */
package com.belvaren.massistant.service;

public final class ServiceStatus {

    private int x;

    private int y;

    public ServiceStatus(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public final int getX() {
        return x;
    }

    public final void setX(int x) {
        this.x = x;
    }

    public final int getY() {
        return y;
    }

    public final void setY(int y) {
        this.y = y;
    }

}
