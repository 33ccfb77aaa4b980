// Stand-in for Realm Java (io.realm): the base class of the objects the in-memory store keeps.
package io.realm;

public abstract class RealmObject {
}
