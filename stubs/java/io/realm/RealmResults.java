// Stand-in for Realm Java (io.realm): the objects a query found, still held by the store.
package io.realm;

import java.util.ArrayList;
import java.util.List;

public class RealmResults<E> extends ArrayList<E> {

    private final List<Object> store;

    RealmResults(List<Object> store) {
        this.store = store;
    }

    public boolean deleteAllFromRealm() {
        synchronized (store) {
            for (E object : this) store.remove(object);
        }
        clear();
        return true;
    }
}
