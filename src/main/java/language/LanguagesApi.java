package language;

import co.garriren.core.coreutils.resourcemanager.data.api.model.LanguagesModel;

import r00.c_2;
import r00.e_2;
import r00.o_2;

import retrofit2.b_2;

public interface LanguagesApi {
    @e_2
    @o_2("client/resources/languages")
    b_2<LanguagesModel> getLanguages(@c_2("version") int version,
                                     @c_2("app") String appId,
                                     @c_2("format") String format);

    @e_2
    @o_2("client/resources/strings")
    b_2<LanguagesModel> getStrings(@c_2("version") int version,
                                   @c_2("app") String appId,
                                   @c_2("langs") String codes,
                                   @c_2("format") String format);
}
