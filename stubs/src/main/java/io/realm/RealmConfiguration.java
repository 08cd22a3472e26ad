/*
 * Stand-in for the Realm database library's configuration: keeps the settings the app makes.
 */
package io.realm;

import android.content.Context;

public class RealmConfiguration {
    private final Builder builder;

    private RealmConfiguration(Builder builder) {
        this.builder = builder;
    }

    /**
     * Settings are only kept: no Realm file is ever opened, migrated or deleted, so neither
     * migration nor deleteRealmIfMigrationNeeded ever takes effect.
     */
    public static class Builder {
        private final Context context;

        private boolean deleteRealmIfMigrationNeeded;

        private RealmMigration migration;

        private long schemaVersion;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder deleteRealmIfMigrationNeeded() {
            this.deleteRealmIfMigrationNeeded = true;
            return this;
        }

        public Builder migration(RealmMigration migration) {
            this.migration = migration;
            return this;
        }

        public Builder schemaVersion(long schemaVersion) {
            this.schemaVersion = schemaVersion;
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration(this);
        }
    }
}
