/*
 * Keeps the news list in its own Realm file: saveNews replaces the stored rows with a new list,
 * and the getters read them back. Each method opens its own instance from buildConfiguration().
 * The constructor also installs that configuration as the process-wide default.
 */
package app.data.storage;

import android.content.Context;

import com.norrinia.conversation.data.model.News;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

public class NewsRealmStore implements NewsStore {

    private Realm realm;
    private Context appContext;

    public NewsRealmStore(Context context) {
        appContext = context;
        Realm.init(context);
        Realm.setDefaultConfiguration(buildConfiguration());
        realm = Realm.getDefaultInstance();
    }

    private RealmConfiguration buildConfiguration() {
        Realm.init(appContext);
        return new RealmConfiguration.Builder()
                .name("cudu_conversation.realm")
                .schemaVersion(2)
                .deleteRealmIfMigrationNeeded()
                .build();
    }


    @Override
    public void saveNews(List<News> listNewsRes) {
        Realm mRealm = Realm.getInstance(buildConfiguration());
        try {
            mRealm.beginTransaction();
            RealmResults<News> results = mRealm.where(News.class).findAll();
            // Old rows are cleared only for a non-empty list, so an empty list leaves the stored
            // news as it was.
            if (listNewsRes != null && listNewsRes.size() > 0 ){
                results.deleteAllFromRealm();
            }
            // This runs in the same transaction as the delete, so the replacement commits as one
            // step.
            mRealm.copyToRealmOrUpdate(listNewsRes);
            mRealm.commitTransaction();
        } finally {
            // A failure leaves the old rows in place and no transaction open.
            if (mRealm.isInTransaction()) mRealm.cancelTransaction();
            mRealm.close();
        }
    }

    @Override
    public List<News> getChannelNews() {
        Realm mRealm = Realm.getInstance(buildConfiguration());
        // Returns live results: category Channel, sorted ascending by priority. The instance stays
        // open because these results read through it.
        List<News> listNewsRes = mRealm.where(News.class).equalTo("category", "Channel").sort("priority").findAll();
        return listNewsRes;
    }

    @Override
    public List<News> getAllNews() {
        Realm mRealm = Realm.getInstance(buildConfiguration());
        RealmResults<News> results = mRealm.where(News.class)
                .findAll();
        List<News> list = new ArrayList<>();
        // Detached copies keep the list readable once the instance is closed.
        list.addAll(mRealm.copyFromRealm(results));
        mRealm.close();
        return list;
    }
}
