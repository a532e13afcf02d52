/*
 * Plain holder pairing a fragment name with an int position, with no checks on either, starting as
 * null and 0.
 */
package com.talvotra.dto;

public class BackStackDTO {
    private String nameFragment;
    private int position;

    public String getNameFragment() {
        return nameFragment;
    }

    public void setNameFragment(String nameFragment) {
        this.nameFragment = nameFragment;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
