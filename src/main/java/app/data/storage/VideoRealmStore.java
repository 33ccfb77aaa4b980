/*
 * Persists video records in a dedicated Realm file. Bulk saves insert only ids not yet stored,
 * single saves and updates overwrite, and reads return detached copies, either sorted or filtered.
 * Every method opens an instance from buildConfiguration() and closes it before returning, so the
 * lists it returns stay usable afterwards. The constructor also installs that configuration as the
 * Realm default.
 */
package app.data.storage;

import android.content.Context;

import com.norrinia.conversation.data.model.MVideo;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class VideoRealmStore implements VideoStore{

    private Realm realm;
    private Context appContext;

    public VideoRealmStore(Context context) {
        appContext = context;
        Realm.init(context);
        Realm.setDefaultConfiguration(buildConfiguration());
        realm = Realm.getDefaultInstance();
    }

    private RealmConfiguration buildConfiguration() {
        Realm.init(appContext);
        return new RealmConfiguration.Builder()
                .name("cudu_conversation_ko_video.realm")
                .schemaVersion(1)
                .deleteRealmIfMigrationNeeded()
                .build();
    }


    @Override
    public void saveVideos(List<MVideo> videos) {
        Realm mRealm = Realm.getInstance(buildConfiguration());
        try {
            mRealm.beginTransaction();
            for (MVideo video : videos){
                // Every incoming object gets a timestamp, even the ones skipped below, and
                // getAllVideos orders by this value within each isSee value.
                video.setDateTime(new Date());
                // A video already stored under this _id is kept as it is, so its stored fields,
                // favorite included, survive a repeated save.
                MVideo existingVideo = mRealm.where(MVideo.class).equalTo("_id", video.get_id()).findFirst();
                video.setEn(video.getSub());
                if (existingVideo == null){
                    // Reached only for new ids. The query sees earlier writes from this same
                    // transaction, so an id that repeats within the list is stored once.
                    mRealm.copyToRealmOrUpdate(video);
                }
            }
            mRealm.commitTransaction();
        } finally {
            // A failure leaves nothing half written and no transaction open.
            if (mRealm.isInTransaction()) mRealm.cancelTransaction();
            mRealm.close();
        }
    }

    @Override
    public void updateVideo(MVideo video) {
        Realm mRealm = Realm.getInstance(buildConfiguration());
        mRealm.beginTransaction();
        // An upsert by primary key that replaces every stored field with this object's values.
        mRealm.copyToRealmOrUpdate(video);
        mRealm.commitTransaction();
        mRealm.close();
    }

    @Override
    public List<MVideo> getFavoriteVideos() {
        Realm mRealm = Realm.getInstance(buildConfiguration());
        // Only rows whose favorite equals 1 match.
        RealmResults<MVideo> results = mRealm.where(MVideo.class)
                .equalTo("favorite",1)
                .findAll();
        List<MVideo> list = new ArrayList<>();
        list.addAll(mRealm.copyFromRealm(results));
        mRealm.close();
        return list;
    }

    @Override
    public void saveVideo(MVideo video) {
        Realm mRealm = Realm.getInstance(buildConfiguration());
        mRealm.beginTransaction();
        // The same write as updateVideo: the whole stored object is replaced, or inserted if
        // absent.
        mRealm.copyToRealmOrUpdate(video);
        mRealm.commitTransaction();
        mRealm.close();
    }

    @Override
    public List<MVideo> getAllVideos() {
        Realm mRealm = Realm.getInstance(buildConfiguration());
        // Lower isSee values come first, then the newest dateTime; for example, two unseen videos
        // come before a seen one, with the more recently saved of the two first.
        RealmResults<MVideo> results = mRealm.where(MVideo.class)
                .sort(new String[] {"isSee", "dateTime"}, new Sort[] {Sort.ASCENDING, Sort.DESCENDING})
                .findAll();
        List<MVideo> list = new ArrayList<>();
        // Detached copies, which stay usable after the instance is closed.
        list.addAll(mRealm.copyFromRealm(results));
        mRealm.close();
        return list;
    }

}
