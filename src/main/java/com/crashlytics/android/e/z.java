/*
 * Holds a report identifier and its files, and serves the first file, its name, a type tag and a
 * read-only view of a map copied from p0.g at construction; remove logs and deletes every file in
 * the array.
 */
package com.crashlytics.android.e;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

class z implements o0 {
  private final File[] a;
  
  private final Map<String, String> b;
  
  private final String c;
  
  public z(String identifier, File[] files) {
    this.a = files;
    // The HashMap copy means later changes to p0.g are not seen here.
    this.b = new HashMap<String, String>(p0.g);
    this.c = identifier;
  }
  
  @Override
  public o0.a_2 n() {
    return o0.a_2.JAVA;
  }
  
  @Override
  public Map<String, String> o() {
    return Collections.unmodifiableMap(this.b);
  }
  
  @Override
  public File[] p() {
    return this.a;
  }
  
  @Override
  public String q() {
    // Needs a non-empty array, as does s(); with zero files both throw
    // ArrayIndexOutOfBoundsException.
    return this.a[0].getName();
  }
  
  @Override
  public String r() {
    return this.c;
  }
  
  @Override
  public void remove() {
    File[] reportFiles = this.a;
    int count = reportFiles.length;
    for (int i = 0; i < count; i++) {
      File file = reportFiles[i];
      io.fabric.sdk.android.c_2.f().e("CrashlyticsCore", "Removing invalid report file at " + file.getPath());
      file.delete();
    } 
  }
  
  @Override
  public File s() {
    return this.a[0];
  }
}
