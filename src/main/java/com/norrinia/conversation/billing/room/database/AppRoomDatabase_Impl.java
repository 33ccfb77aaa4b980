/*
 * Defines the schema of the billing database as two tables: billing_sku_details, keyed by sku_id,
 * and billing_purchase_details, keyed by purchase_token, each with a separate index on sku_id. f
 * builds one anonymous callback whose methods create the tables, drop them, react to open events
 * and check the on-disk layout against the expected one. It then passes that callback, with fields
 * of the configuration, into the helper it returns. e lists the two table names, and billingDao
 * lazily builds a single BillingDao_Impl tied to this database.
 */
package com.norrinia.conversation.billing.room.database;

import androidx.room.f_2;
import androidx.room.i;
import androidx.room.k;
import androidx.room.r.e_2;

import b.p.a.b_2;
import b.p.a.c_2;

import common.billing.app.data.room.dao.BillingDao;
import common.billing.app.data.room.dao.BillingDao_Impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AppRoomDatabase_Impl extends AppRoomDatabase {
  private volatile BillingDao _billingDao;

  @Override
  protected c_2 f(androidx.room.a configuration) {
    // The first string after the callback is the same value that a writes into room_master_table.
    // If the schema changes, both places must change together.
    final k _openCallback = new k(configuration, new k.a(1) {
      @Override
      public void a(b_2 _db) {
        // IF NOT EXISTS lets a run again on a file that already holds these tables without
        // failing. sku_id is both the primary key and separately indexed.
        _db.o("CREATE TABLE IF NOT EXISTS `billing_sku_details` (`sku_id` TEXT NOT NULL, `sku_type` TEXT NOT NULL, `sku_price` TEXT NOT NULL, `original_json` TEXT NOT NULL, PRIMARY KEY(`sku_id`))");
        _db.o("CREATE INDEX IF NOT EXISTS `index_billing_sku_details_sku_id` ON `billing_sku_details` (`sku_id`)");
        _db.o("CREATE TABLE IF NOT EXISTS `billing_purchase_details` (`purchase_token` TEXT NOT NULL, `order_id` TEXT NOT NULL, `sku_id` TEXT NOT NULL, `purchase_time` INTEGER NOT NULL, PRIMARY KEY(`purchase_token`))");
        _db.o("CREATE INDEX IF NOT EXISTS `index_billing_purchase_details_sku_id` ON `billing_purchase_details` (`sku_id`)");
        _db.o("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE keeps a single row with id 42, so running this again overwrites the
        // stored value instead of adding a row.
        _db.o("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '3a0f83309b0fb274e1c7b7d5ecf37668')");
      }

      @Override
      public void b(b_2 _db) {
        // b discards every stored SKU and purchase row. It then calls b on each entry of g in list
        // order. When g is null, only the drops run.
        _db.o("DROP TABLE IF EXISTS `billing_sku_details`");
        _db.o("DROP TABLE IF EXISTS `billing_purchase_details`");
        if (AppRoomDatabase_Impl.this.g != null) {
          int _size = AppRoomDatabase_Impl.this.g.size();
          for (int _i = 0; _i < _size; _i++) {
            ((i.b_2) AppRoomDatabase_Impl.this.g.get(_i)).b(_db);
          }
        }
      }

      @Override
      protected void c(b_2 _db) {
        // c does no table work; it only calls a on each entry of g, and does nothing when g is
        // null.
        if (AppRoomDatabase_Impl.this.g != null) {
          int _size = AppRoomDatabase_Impl.this.g.size();
          for (int _i = 0; _i < _size; _i++) {
            ((i.b_2) AppRoomDatabase_Impl.this.g.get(_i)).a(_db);
          }
        }
      }

      @Override
      public void d(b_2 _db) {
        // _db is stored in a_4 before m and the entries' c run, so those calls already see the
        // field set.
        AppRoomDatabase_Impl.this.a_4 = _db;
        AppRoomDatabase_Impl.this.m(_db);
        if (AppRoomDatabase_Impl.this.g != null) {
          int _size = AppRoomDatabase_Impl.this.g.size();
          for (int _i = 0; _i < _size; _i++) {
            ((i.b_2) AppRoomDatabase_Impl.this.g.get(_i)).c(_db);
          }
        }
      }

      @Override
      public void f(b_2 _db) {
        androidx.room.r.c_2.a(_db);
      }

      // Compares the expected schema of each table with the one found on disk
      @Override
      protected k.b_2 g(b_2 _db) {
        final HashMap<String, e_2.a> _columnsBillingSkuDetails = new HashMap<String, e_2.a>(4);
        // Only the key column gets 1 in the fourth argument, matching the PRIMARY KEY declared in
        // a; every other column gets 0. All four columns are marked true, like their NOT NULL
        // declarations.
        _columnsBillingSkuDetails.put("sku_id", new e_2.a("sku_id", "TEXT", true, 1, null, 1));
        _columnsBillingSkuDetails.put("sku_type", new e_2.a("sku_type", "TEXT", true, 0, null, 1));
        _columnsBillingSkuDetails.put("sku_price", new e_2.a("sku_price", "TEXT", true, 0, null, 1));
        _columnsBillingSkuDetails.put("original_json", new e_2.a("original_json", "TEXT", true, 0, null, 1));
        final HashSet<e_2.b_2> _foreignKeysBillingSkuDetails = new HashSet<e_2.b_2>(0);
        final HashSet<e_2.d_2> _indicesBillingSkuDetails = new HashSet<e_2.d_2>(1);
        _indicesBillingSkuDetails.add(new e_2.d_2("index_billing_sku_details_sku_id", false, Arrays.asList("sku_id")));
        final e_2 _infoBillingSkuDetails = new e_2("billing_sku_details", _columnsBillingSkuDetails, _foreignKeysBillingSkuDetails, _indicesBillingSkuDetails);
        final e_2 _existingBillingSkuDetails = e_2.a(_db, "billing_sku_details");
        // Checking stops at the first table that differs: the result carries false and a message
        // with both descriptions, and billing_purchase_details is not examined.
        if (! _infoBillingSkuDetails.equals(_existingBillingSkuDetails)) {
          return new k.b_2(false, "billing_sku_details(com.norrinia.conversation.billing.room.entity.BillingSkuDetails).\n"
                  + " Expected:\n" + _infoBillingSkuDetails + "\n"
                  + " Found:\n" + _existingBillingSkuDetails);
        }
        final HashMap<String, e_2.a> _columnsBillingPurchaseDetails = new HashMap<String, e_2.a>(4);
        _columnsBillingPurchaseDetails.put("purchase_token", new e_2.a("purchase_token", "TEXT", true, 1, null, 1));
        _columnsBillingPurchaseDetails.put("order_id", new e_2.a("order_id", "TEXT", true, 0, null, 1));
        _columnsBillingPurchaseDetails.put("sku_id", new e_2.a("sku_id", "TEXT", true, 0, null, 1));
        _columnsBillingPurchaseDetails.put("purchase_time", new e_2.a("purchase_time", "INTEGER", true, 0, null, 1));
        final HashSet<e_2.b_2> _foreignKeysBillingPurchaseDetails = new HashSet<e_2.b_2>(0);
        final HashSet<e_2.d_2> _indicesBillingPurchaseDetails = new HashSet<e_2.d_2>(1);
        _indicesBillingPurchaseDetails.add(new e_2.d_2("index_billing_purchase_details_sku_id", false, Arrays.asList("sku_id")));
        final e_2 _infoBillingPurchaseDetails = new e_2("billing_purchase_details", _columnsBillingPurchaseDetails, _foreignKeysBillingPurchaseDetails, _indicesBillingPurchaseDetails);
        final e_2 _existingBillingPurchaseDetails = e_2.a(_db, "billing_purchase_details");
        if (! _infoBillingPurchaseDetails.equals(_existingBillingPurchaseDetails)) {
          return new k.b_2(false, "billing_purchase_details(com.norrinia.conversation.billing.room.entity.BillingPurchaseDetails).\n"
                  + " Expected:\n" + _infoBillingPurchaseDetails + "\n"
                  + " Found:\n" + _existingBillingPurchaseDetails);
        }
        // This result, true with no message, is reached only when both tables matched.
        return new k.b_2(true, null);
      }

      @Override
      public void e(b_2 _db) {
      }
    }, "3a0f83309b0fb274e1c7b7d5ecf37668", "ee1c4e4ab54278acaa253e020b71d037");
    // The helper settings take configuration.b, configuration.c and the callback built above. The
    // helper itself comes from configuration.a, which receives the finished settings.
    final c_2.b_2.a _sqliteConfig = c_2.b_2.a(configuration.b);
    _sqliteConfig.c(configuration.c);
    _sqliteConfig.b(_openCallback);
    final c_2.b_2 _config = _sqliteConfig.a();
    final c_2 _helper = configuration.a.a(_config);
    return _helper;
  }

  @Override
  protected f_2 e() {
    // Both maps are empty because there are no shadow tables and no views. The names passed to f_2
    // are exactly the two tables created in a.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new f_2(this, _shadowTablesMap, _viewTables, "billing_sku_details","billing_purchase_details");
  }

  @Override
  public BillingDao billingDao() {
    // This uses double-checked locking on the volatile field, with this as the lock. The first
    // caller builds one BillingDao_Impl, and later callers get it without locking.
    if (_billingDao != null) {
      return _billingDao;
    } else {
      synchronized(this) {
        if(_billingDao == null) {
          _billingDao = new BillingDao_Impl(this);
        }
        return _billingDao;
      }
    }
  }
}
