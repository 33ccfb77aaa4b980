/*
 * Stores one meaning string per video and language in a dedicated Realm file, keyed by
 * AdsHelper.buildKey(videoId, language). The constructor makes this file's configuration the
 * process-wide Realm default and keeps one instance that both methods share. Realm instances are
 * tied to the thread that opened them, so calls must come from the thread that built the store.
 */
package app.data.storage;

import android.content.Context;
import android.util.Log;

import app.util.AdsHelper;

import com.norrinia.conversation.data.model.MeanVideoRealm;

import io.realm.Realm;
import io.realm.RealmConfiguration;

public class MeanVideoRealmStore implements MeanVideoStore{

    private Realm realm;
    private Context appContext;

    public MeanVideoRealmStore(Context context) {
        appContext = context;
        Realm.init(context);
        // Overwrites whatever default configuration was set before.
        Realm.setDefaultConfiguration(buildConfiguration());
        realm = Realm.getDefaultInstance();
    }

    private RealmConfiguration buildConfiguration() {
        Realm.init(appContext);
        // A schema version mismatch deletes the file and its saved meanings instead of migrating
        // them.
        return new RealmConfiguration.Builder()
                .name("cudu_mean_video_korean.realm")
                .schemaVersion(1)
                .deleteRealmIfMigrationNeeded()
                .build();
    }


    @Override
    public void saveMeanVideo(String videoId, String meaning, String language) {
        realm.beginTransaction();
        // Upsert keyed by buildKey(videoId, language); a row with that key is replaced.
        realm.copyToRealmOrUpdate(new MeanVideoRealm(AdsHelper.buildKey(videoId,language),meaning,language));
        realm.commitTransaction();
        Log.d("MEANVIDEO","save history ok :"+ AdsHelper.buildKey(videoId,language));
    }

    @Override
    public String getMeanVideoWord(String videoId, String language) {
        MeanVideoRealm meanVideoRealm = realm.where(MeanVideoRealm.class).equalTo("id", AdsHelper.buildKey(videoId,language)).findFirst();
        // An absent row returns an empty string, so callers cannot tell a missing row from a
        // stored empty meaning.
        String mean = "";
        if (meanVideoRealm != null){
            mean = meanVideoRealm.getMeanWord();
        }
        return mean;
    }


}
