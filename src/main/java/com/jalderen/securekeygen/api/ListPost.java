package com.jalderen.securekeygen.api;

import java.util.ArrayList;

/**
 * A server answer that carries a list of T in "data".
 */
public class ListPost<T> extends CommonPost {
    private ArrayList<T> data;

    public ArrayList<T> getData() {
        return data;
    }
}
