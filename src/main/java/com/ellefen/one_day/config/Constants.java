/*
 * Holds one base server address string as a shared constant.
 */
package com.ellefen.one_day.config;

public class Constants {
    public static final String HOST = "http://www.api-host.example/";
}
