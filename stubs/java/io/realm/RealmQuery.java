// Stand-in for Realm Java (io.realm): filters and sorts the objects of one class in the store.
package io.realm;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;

public class RealmQuery<E> {

    private final List<Object> store;
    private final Class<E> type;
    private final List<Object[]> conditions = new ArrayList<>();
    private Comparator<Object> order;

    RealmQuery(List<Object> store, Class<E> type) {
        this.store = store;
        this.type = type;
    }

    public RealmQuery<E> equalTo(String field, String value) {
        conditions.add(new Object[]{field, value});
        return this;
    }

    public RealmQuery<E> equalTo(String field, Integer value) {
        conditions.add(new Object[]{field, value});
        return this;
    }

    public RealmQuery<E> sort(String field) {
        return sort(new String[]{field}, new Sort[]{Sort.ASCENDING});
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public RealmQuery<E> sort(String[] fields, Sort[] orders) {
        order = (a, b) -> {
            for (int i = 0; i < fields.length; i++) {
                Comparable x = (Comparable) Realm.read(a, fields[i]);
                Comparable y = (Comparable) Realm.read(b, fields[i]);
                int c = x == null ? (y == null ? 0 : -1) : (y == null ? 1 : x.compareTo(y));
                if (c != 0) return orders[i] == Sort.ASCENDING ? c : -c;
            }
            return 0;
        };
        return this;
    }

    @SuppressWarnings("unchecked")
    public RealmResults<E> findAll() {
        RealmResults<E> results = new RealmResults<>(store);
        synchronized (store) {
            for (Object object : store) {
                if (object.getClass() != type) continue;
                boolean match = true;
                for (Object[] condition : conditions) {
                    match &= Objects.equals(Realm.read(object, (String) condition[0]), condition[1]);
                }
                if (match) results.add((E) object);
            }
        }
        if (order != null) results.sort(order);
        return results;
    }

    public E findFirst() {
        RealmResults<E> results = findAll();
        return results.isEmpty() ? null : results.get(0);
    }
}
