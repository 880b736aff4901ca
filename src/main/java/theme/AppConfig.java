/*
 * Static app configuration: three SHA-256 certificate pin strings, an API base config created when
 * the class loads, and a default ThemeObject.
 */
package theme;

import co.garriren.core.theme.data.api.model.BaseApiConfig;
import co.garriren.core.theme.data.object.ThemeObject;

import java.util.Arrays;
import java.util.List;

public class AppConfig {

    public static final List<String> certificatePins = Arrays.asList(
            "sha256/0ay5P2tVT6/Mp0XskVbqSrAqKXCLZSLbTNScVGCd9Oo=",
            "sha256/YLh1dUR9y6Kja30RrAn7JKnbQG/uEtLMkBgFF2Fuihg=",
            "sha256/Vjs8r4z+80wjNcr1YKepWQboSIRi63WsWXhIMN+eWys="
    );

    static {
        // Static initializers run in source order, so certificatePins is already filled when this
        // runs. The instance is not stored, so any effect comes from the BaseApiConfig
        // constructor, once per class load.
        new BaseApiConfig("api.example/wip/index.php/Api/beta/", "", certificatePins);
    }

    public static final ThemeObject defaultTheme = new ThemeObject("nimbus day", "garriren_day", "");
}
