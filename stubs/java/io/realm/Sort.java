// Stand-in for Realm Java (io.realm): the sort directions of a query.
package io.realm;

public enum Sort {
    ASCENDING, DESCENDING
}
