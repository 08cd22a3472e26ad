/*
 * Stand-in for the Realm database library's schema-less handle, passed to a migration.
 */
package io.realm;

/**
 * Empty here, unlike Realm's DynamicRealm, which gives access to the schema and objects.
 */
public class DynamicRealm {
}
