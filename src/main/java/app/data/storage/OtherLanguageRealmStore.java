package app.data.storage;

import android.content.Context;
import android.util.Log;

import app.util.AdsHelper;

import com.norrinia.conversation.data.model.CateOtherLanguageRealm;
import com.norrinia.conversation.data.model.ConOtherLanguageRealm;

import io.realm.Realm;
import io.realm.RealmConfiguration;

public class OtherLanguageRealmStore implements OtherLanguageStore {

    private Realm realm;
    private Context appContext;

    /**
     * This replaces the process-wide default Realm configuration with this store's file.
     */
    public OtherLanguageRealmStore(Context context) {
        appContext = context;
        Realm.init(context);
        Realm.setDefaultConfiguration(buildConfiguration());
        realm = Realm.getDefaultInstance();
    }

    /**
     * A schema change deletes stored meanings rather than migrating them.
     */
    private RealmConfiguration buildConfiguration() {
        Realm.init(appContext);
        return new RealmConfiguration.Builder()
                .name("cudu_con_other_language.realm")
                .schemaVersion(1)
                .deleteRealmIfMigrationNeeded()
                .build();
    }


    @Override
    public void saveConMeaning(String key,String meaning, String language) {
        // This uses the constructor's instance, so it must run on the thread that built this
        // store.
        realm.beginTransaction();
        // Upsert keyed by buildKey(key, language), with meaning stored alongside.
        realm.copyToRealmOrUpdate(new ConOtherLanguageRealm(AdsHelper.buildKey(key,language),meaning,language));
        realm.commitTransaction();
        Log.d("OtherLanguage","save history ok :"+ AdsHelper.buildKey(key,language));
    }

    @Override
    public String getConMeaning(String key,String language) {
        // This filters the idCon field by buildKey(key, language). A missing row yields an
        // empty string.
        ConOtherLanguageRealm conOtherLanguageRealm = realm.where(ConOtherLanguageRealm.class).equalTo("idCon", AdsHelper.buildKey(key,language)).findFirst();
        String mean = "";
        if (conOtherLanguageRealm != null){
            mean = conOtherLanguageRealm.getMeanWord();
        }
        return mean;
    }

    @Override
    public void saveCateMeaning(String key, String meaning, String language) {
        realm.beginTransaction();
        // Upsert keyed by buildKey(key, language), with meaning stored alongside. Unlike the
        // con variant, nothing is logged.
        realm.copyToRealmOrUpdate(new CateOtherLanguageRealm(AdsHelper.buildKey(key,language),meaning,language));
        realm.commitTransaction();
    }

    @Override
    public String getCateMeaning(String key, String language) {
        // This filters the idCate field by buildKey(key, language). A missing row yields an
        // empty string.
        CateOtherLanguageRealm cateOtherLanguageRealm = realm.where(CateOtherLanguageRealm.class).equalTo("idCate", AdsHelper.buildKey(key,language)).findFirst();
        String mean = "";
        if (cateOtherLanguageRealm != null){
            mean = cateOtherLanguageRealm.getMeanWord();
        }
        return mean;
    }
}
