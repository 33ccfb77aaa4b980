/*
 * Package-private twin of LanguageListType with the same ArrayList<Language> target; only
 * app.data.repo code can build it, passing a LanguageRepository.
 */
package app.data.repo;

import com.norrinia.conversation.data.model.Language;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * A subclass lets Gson read the generic ArrayList<Language> type at runtime.
 */
class OtherLanguageListType extends TypeToken<ArrayList<Language>> {
    OtherLanguageListType(LanguageRepository repository) {}
}
