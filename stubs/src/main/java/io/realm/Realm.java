/*
 * Stand-in for the Realm database library, which no registry here serves. The app only sets the
 * default configuration at start and stores nothing in it.
 */
package io.realm;

public class Realm {
    private static RealmConfiguration defaultConfiguration;

    public static void setDefaultConfiguration(RealmConfiguration configuration) {
        defaultConfiguration = configuration;
    }
}
