package com.jalderen.securekeygen.util;

public class Constant {
    /** The FileProvider authority that the manifest declares with @xml/filepaths. */
    public static final String fileProvider = "com.jalderen.securekeygen.fileprovider";
}
