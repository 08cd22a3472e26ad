/*
 * Sets up process-wide services when the app starts. It keeps the application as a static context
 * and makes a Realm configuration the default. It then starts crash reporting and the sharing SDK.
 */
package com.qualatro.moequest;

import android.app.Application;
import android.content.Context;

import cn.sharesdk.framework.ShareSDK;

import com.tencent.bugly.crashreport.CrashReport;

import io.realm.DynamicRealm;
import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmMigration;

public class MoeQuestApp extends Application {

  public static Context mAppContext;

  @Override public void onCreate() {
    super.onCreate();
    mAppContext = this;
    // Realm instances opened with the default configuration use schema version 6.
    // deleteRealmIfMigrationNeeded lets Realm drop the stored file rather than fail when the
    // schema does not match.
    RealmConfiguration configuration = new RealmConfiguration.Builder(this).deleteRealmIfMigrationNeeded()
      .migration(new RealmMigration() {
          @Override public void migrate(DynamicRealm realm, long oldVersion, long newVersion) {

          }
      })
      .schemaVersion(6)
      .build();
    Realm.setDefaultConfiguration(configuration);

    CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
    ShareSDK.initSDK(getApplicationContext());

  }

  //--------------------static--------------------

  public static Context getContext() {
    // Returns null until onCreate has run.
    return mAppContext;
  }
}
